/*
 * Looks up four required views in the fragment's layout by resource id, casts each to the type of
 * the matching field on the target fragment and stores it there, then wires a debounced click on
 * the top-bar right button to the fragment's addNew. unbind clears the same four fields, so the
 * fragment's view fields are usable only between bind and unbind.
 */
package com.hyphenate.chatuidemo.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralrinex.gaoqin_zw.R;

public class MessageContainerFragment$$ViewBinder<T extends MessageContainerFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.viewpager_message, "field 'viewPager'");
        target.viewPager = finder.castView(view, R.id.viewpager_message, "field 'viewPager'");
        view = finder.findRequiredView(source, R.id.indicator_message, "field 'indicator'");
        target.indicator = finder.castView(view, R.id.indicator_message, "field 'indicator'");
        view = finder.findRequiredView(source, R.id.tv_top_bar_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_top_bar_title, "field 'tvTitle'");
        // One view serves as both the btnRight field and the click source, so the lookup
        // description names both; ButterKnife reports that text if the view is missing from the
        // layout.
        view = finder.findRequiredView(source, R.id.imgbtn_top_bar_right, "field 'btnRight' and method 'addNew'");
        target.btnRight = finder.castView(view, R.id.imgbtn_top_bar_right, "field 'btnRight'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.addNew();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields drops the fragment's references to the views; the click listener
        // stays on the view itself.
        target.viewPager = null;
        target.indicator = null;
        target.tvTitle = null;
        target.btnRight = null;
    }
}
