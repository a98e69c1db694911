/*
 * Shows two NewsFragment pages, created with different type strings, in a view pager under a tab
 * indicator.
 */
package com.ralrinex.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.Bind;

import com.widget.pageindicator.TabPageIndicator;
import com.ralrinex.base.AppBaseFragment;
import com.ralrinex.gaoqin_zw.R;

public class NewsContainerFragment extends AppBaseFragment {
    @Bind(R.id.indicator_news)
    TabPageIndicator indicator;
    ViewPager vpNews;

    NewsFragment fragmentJRGQ;
    NewsFragment fragmentTZGG;

    /**
     * Both pages are made once here and reused by the adapter, which hands back the same two
     * instances on every request.
     */
    @Override
    protected void initVariables() {
        fragmentJRGQ = new NewsFragment();
        fragmentJRGQ.setType("461");
        fragmentTZGG = new NewsFragment();
        fragmentTZGG.setType("47");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_news_containter, false);
        // The pager is looked up by hand from rootView, so it exists only after setContentView has
        // run.
        vpNews = (ViewPager) rootView.findViewById(R.id.viewpager_news);
    }

    @Override
    protected void loadData() {
        // loadData needs vpNews from initViews and both pages from initVariables. Position 0 maps
        // to fragmentJRGQ titled 今日高青, and any other position maps to fragmentTZGG.
        vpNews.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public Fragment getItem(int pos) {
                return pos == 0 ? fragmentJRGQ : fragmentTZGG;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0?"今日高青":"通知公告";
            }
        });
        indicator.setViewPager(vpNews);
        vpNews.setCurrentItem(0);
    }

    /**
     * References are cleared before super.onDestroy so that the pages and the pager can be
     * collected.
     */
    @Override
    public void onDestroy() {
        vpNews = null;
        fragmentJRGQ = null;
        fragmentTZGG = null;
        System.gc();
        super.onDestroy();
    }
}
