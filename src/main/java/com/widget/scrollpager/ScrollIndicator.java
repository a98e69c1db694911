/*
 * Row of page-indicator dots. init takes views made by the caller and lays them out as 10dp
 * squares with equal side margins. setCurrentItem moves the selected state from the recorded
 * position to a new one. selectedPos is the only record of which dot is marked, and init must run
 * before setCurrentItem so that the children exist.
 */
package com.widget.scrollpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.PhoneStateUtils;

import java.util.ArrayList;
import java.util.List;

public class ScrollIndicator extends LinearLayout {

    public View viewIndicator;

    /**
     * Left and right margin in pixels for each dot; init overwrites it before any dot is added.
     */
    public int itemPadding = 10;

    public int selectedPos = 0;// 默认为0

    public int indicatorCount = 0;// 默认为0

    public int indicatorLayoutId = 0;

    LayoutInflater inflater;

    List<View> childViews = new ArrayList<>();

    public ScrollIndicator(Context context) {
        super(context);
    }

    public ScrollIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(int padding, List<View> views) {
        itemPadding = padding;


        this.childViews = views;
        // addIndicator reads childViews and itemPadding, so both are set first. The count equals
        // views.size(), which keeps get(i) in range.
        addIndicator(views.size());
        inflater = LayoutInflater.from(getContext());
    }

    public void setSelectIndex(int pos) {
        // Only records the position; no child's selected state changes here.
        selectedPos = pos;
    }

    public void addIndicator(int count) {
        // 先清除以前所有的指示器
        this.removeAllViews();
        for (int i = 0; i < count; i++) {

            // 添加指示器
            LayoutParams param = new LayoutParams(
                    PhoneStateUtils.dip2px(getContext(), 10),
                    PhoneStateUtils.dip2px(getContext(), 10)
            );
            param.leftMargin = itemPadding;
            param.rightMargin = itemPadding;
            this.addView(childViews.get(i), param);
        }
    }


    public void setCurrentItem(int index) {
        // Clears the dot recorded as selected before marking the new one. Both indexes must be
        // valid child indexes.
        this.getChildAt(selectedPos).setSelected(false);

        selectedPos = index;
        this.getChildAt(selectedPos).setSelected(true);

    }
}
