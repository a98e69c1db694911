/*
 * Hooks six clickable layouts of a GqlvFragment's view to its show methods, with one debounced
 * click listener for each view id. A quick repeat tap is ignored, so a single double tap does not
 * stack two fragments. A missing id makes findRequiredView stop binding and report the method
 * named in the third argument.
 */
package com.ralrinex.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralrinex.gaoqin_zw.R;

public class GqlvFragment$$ViewBinder<T extends GqlvFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The first entry uses the ly_lv_ prefix and the rest use ly_ly_; each id must match the
    // layout exactly or binding stops here.
    view = finder.findRequiredView(source, R.id.ly_lv_zx, "method 'showZX'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showZX();
      }
    });
    view = finder.findRequiredView(source, R.id.ly_ly_walk, "method 'showWalk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showWalk();
      }
    });
    view = finder.findRequiredView(source, R.id.ly_ly_live, "method 'showLive'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showLive();
      }
    });
    view = finder.findRequiredView(source, R.id.ly_ly_shop, "method 'showShop'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showShop();
      }
    });
    view = finder.findRequiredView(source, R.id.ly_ly_eat, "method 'showEat'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showEat();
      }
    });
    view = finder.findRequiredView(source, R.id.ly_ly_meili, "method 'showML'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showML();
      }
    });
  }

  /**
   * This is empty because no view is held in a field of the target.
   */
  @Override public void unbind(T target) {
  }
}
