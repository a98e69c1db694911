/*
 * Callback that is given the ScrollItem whose page was tapped in ScrollViewPager.
 */
package com.widget.scrollpager;

public interface OnScrollItemClickListener {

    void onItemClick(ScrollItem item);

}
