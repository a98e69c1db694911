/*
 * Presents a six-entry menu in which every tap builds a fresh fragment and passes it to
 * replaceFragment, so no page instance is reused between taps. The first entry opens a
 * GqrcFragment that loads items of type "gqly". The other five open NewsFragment, each with its
 * own numeric type string, a title and a back button.
 */
package com.ralrinex.fragment;

import android.os.Bundle;

import butterknife.OnClick;

import com.ralrinex.base.AppBaseFragment;
import com.ralrinex.gaoqin_zw.R;

public class GqlvFragment extends AppBaseFragment {

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_gqly_info, true);
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void loadData() {

    }

    @OnClick(R.id.ly_lv_zx)
    public void showZX() {
        // The title and type are set before replaceFragment because GqrcFragment reads the title
        // when it builds its views and sends the type as wxType on every request. Since "gqly" is
        // not "gqxw", taps on its items use the scrolling web view.
        GqrcFragment fragment = new GqrcFragment();
        fragment.setTitle("旅游咨询");
        fragment.setType("gqly");
        replaceFragment(fragment);
    }

    @OnClick(R.id.ly_ly_walk)
    public void showWalk() {
        NewsFragment fragment = new NewsFragment();
        fragment.setType("9229");
        fragment.setTitle("行在高青");
        fragment.isShowBack(true);
        replaceFragment(fragment);
    }

    @OnClick(R.id.ly_ly_live)
    public void showLive() {
        NewsFragment fragment = new NewsFragment();
        fragment.setType("9228");
        fragment.setTitle("住在高青");
        fragment.isShowBack(true);
        replaceFragment(fragment);
    }

    @OnClick(R.id.ly_ly_shop)
    public void showShop() {
        NewsFragment fragment = new NewsFragment();
        fragment.setType("9227");
        fragment.setTitle("购在高青");
        fragment.isShowBack(true);
        replaceFragment(fragment);
    }

    @OnClick(R.id.ly_ly_eat)
    public void showEat() {
        NewsFragment fragment = new NewsFragment();
        fragment.setType("9226");
        fragment.setTitle("吃在高青");
        fragment.isShowBack(true);
        replaceFragment(fragment);
    }

    @OnClick(R.id.ly_ly_meili)
    public void showML() {
        NewsFragment fragment = new NewsFragment();
        fragment.setType("330");
        fragment.setTitle("美丽高青");
        fragment.isShowBack(true);
        replaceFragment(fragment);
    }
}
