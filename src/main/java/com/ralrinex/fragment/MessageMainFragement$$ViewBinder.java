/*
 * Binds MessageMainFragement's view pager, tab indicator and back button to their views, and sends
 * clicks on the top bar's right button to addNew through a debouncing listener; unbind clears the
 * three fields.
 */
package com.ralrinex.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralrinex.gaoqin_zw.R;

public class MessageMainFragement$$ViewBinder<T extends MessageMainFragement> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewpager_message, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewpager_message, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.indicator_message_type, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.indicator_message_type, "field 'indicator'");
    // The view with id btn_go_back is stored as btnImage; the fragment later changes its icon and
    // visibility.
    view = finder.findRequiredView(source, R.id.btn_go_back, "field 'btnImage'");
    target.btnImage = finder.castView(view, R.id.btn_go_back, "field 'btnImage'");
    view = finder.findRequiredView(source, R.id.btn_top_bar_right, "method 'addNew'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addNew();
      }
    });
  }

  @Override public void unbind(T target) {
    target.viewPager = null;
    target.indicator = null;
    target.btnImage = null;
  }
}
