/*
 * Horizontal tab strip. addTab gives each view an equal share of the width and a click handler. A
 * click, whether from the user or from setCurrentItem, marks only that child as selected and
 * reports the old and new index to the listener. lastSelectedIndex starts at 0 and is updated
 * after the listener runs, so the listener always sees the previous index.
 */
package com.widget.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 标签栏
 */
public class TabHost extends LinearLayout {

    int selectedColor;

    int normalColor;

    int lastSelectedIndex = 0;

    onTabChangedListner onTabChangedListner;

    public TabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public void setOnTabChangedListner(TabHost.onTabChangedListner onTabChangedListner) {
        this.onTabChangedListner = onTabChangedListner;
    }


    public void addTab(View view) {
        view.setClickable(true);

        // A width of zero with weight 1 splits the strip equally among all tabs.
        LayoutParams params = new LayoutParams(
                0,
                LayoutParams.MATCH_PARENT,
                1.0f
        );
        params.gravity = Gravity.CENTER_VERTICAL;
        this.addView(view, params);

        initClickListener(view);
    }

    public void setCurrentItem(int index) {
        // Goes through the click handler, so selection state and the listener behave as for a tap.
        // index must be a valid child index.
        getChildAt(index).performClick();
    }

    public void initClickListener(View view) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int childIndex = getChildIndex(v);
                //更新选中状态
                updateSelectedState(childIndex);
                //通知选中项改变
                if (onTabChangedListner != null) {
                    onTabChangedListner.onTabChanged(lastSelectedIndex, childIndex, v);
                }


                // Recorded after notifying, so the first callback reports 0 as the last index even
                // if no tab was selected before.
                lastSelectedIndex = childIndex;
            }
        });
    }


    private int getChildIndex(View v) {
        // Falls back to 0 when v is not a child of this strip.
        int index = 0;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) == v) {
                index = i;
                break;
            }
        }
        return index;
    }

    public void updateSelectedState(int selectedIndex) {
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            if (i == selectedIndex) {
                childView.setSelected(true);
            } else {
                childView.setSelected(false);
            }

        }
    }


    public interface onTabChangedListner {
        void onTabChanged(int lastIndex, int newIndex, View selectedView);
    }
}
