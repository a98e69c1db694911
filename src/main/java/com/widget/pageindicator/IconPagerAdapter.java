package com.widget.pageindicator;

/**
 * Supplies one icon resource per page index, from 0 to getCount() - 1.
 */
public interface IconPagerAdapter {
    /**
     * Get icon representing the page at {@code index} in the adapter.
     */
   public int getIconResId(int index);
 
    // From PagerAdapter
    /**
     * @return Number of pages the adapter will present.
     */
    public int getCount();
}
