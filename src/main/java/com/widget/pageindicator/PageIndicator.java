package com.widget.pageindicator;

import android.support.v4.view.ViewPager;

/**
 * The indicator registers itself as the ViewPager's page change listener, so other code should
 * receive page events through setOnPageChangeListener. Otherwise it would replace the indicator as
 * listener.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
    /**
     * Bind the indicator to a ViewPager. Sets listener of the ViewPager to
     * this indicator.
     */
    public void setViewPager(ViewPager view, int page);

    /**
     * Bind the indicator to a ViewPager. Sets listener of the ViewPager to
     * this indicator.
     */
    public void setViewPager(ViewPager view);

    /**
     * Set the current page of both the ViewPager and indicator.
     */
    public void setCurrentItem(int item);

    /**
     * Set a page change listener which will receive forwarded events.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /**
     * Notify the indicator that the fragment list has changed.
     */
    public void notifyDataSetChanged();
}
