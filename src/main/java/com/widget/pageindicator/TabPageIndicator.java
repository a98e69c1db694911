/*
 * Shows one equal-width text tab for each ViewPager page and keeps the highlighted tab in step
 * with the pager both ways. A tap calls setCurrentItem, which moves the pager and selects the tab.
 * A swipe reaches onPageSelected through the pager listener that setViewPager installs. An extra
 * listener set with setOnPageChangeListener gets every pager callback forwarded to it.
 */
package com.widget.pageindicator;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 标签页指示器: 每页一个标签, 标题取自适配器的getPageTitle, 点击切换页面.
 */
public class TabPageIndicator extends LinearLayout implements PageIndicator {

    /**
     * Selected tabs use the first color and all others the default, so calling setSelected on a
     * tab is enough to restyle its text.
     */
    private static final ColorStateList TAB_TEXT_COLOR = new ColorStateList(
            new int[][]{{android.R.attr.state_selected}, {}}, new int[]{0xFF1E6FD9, 0xFF555555});

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;

    public TabPageIndicator(Context context) {
        super(context);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setViewPager(ViewPager view) {
        viewPager = view;
        // Takes the pager's single listener slot and replaces any listener set there before.
        // Others must register through setOnPageChangeListener to keep receiving events.
        viewPager.setOnPageChangeListener(this);
        // Builds the tabs from the pager's adapter, so the adapter must be set before setViewPager
        // is called.
        notifyDataSetChanged();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void notifyDataSetChanged() {
        // Every tab is rebuilt from scratch, so after the page count or titles change this must be
        // called again.
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each click handler keeps its own copy of the index.
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tab.setTextColor(TAB_TEXT_COLOR);
            // Adapters that also supply icons get the icon on the left side of the tab text.
            if (adapter instanceof IconPagerAdapter) {
                tab.setCompoundDrawablesWithIntrinsicBounds(((IconPagerAdapter) adapter).getIconResId(i), 0, 0, 0);
            }
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(index);
                }
            });
            // A width of 0 with weight 1 shares the width equally; with four pages, each tab takes
            // a quarter.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Highlights the tab for the page the pager is already on.
        selectTab(viewPager.getCurrentItem());
    }

    @Override
    public void setCurrentItem(int item) {
        viewPager.setCurrentItem(item);
        // The tab is highlighted at once, without waiting for the pager's callback.
        selectTab(item);
    }

    /**
     * An index outside the tab range leaves every tab unselected.
     */
    private void selectTab(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        // A swipe moves the selection too.
        selectTab(position);
        if (listener != null) listener.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) listener.onPageScrollStateChanged(state);
    }
}
