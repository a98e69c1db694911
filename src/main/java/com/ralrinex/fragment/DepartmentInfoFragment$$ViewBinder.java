/*
 * Hooks each of five clickable layouts in a DepartmentInfoFragment's view to one of its show
 * methods, so that a tap on a layout opens the matching page. findRequiredView stops binding if an
 * id is absent from the layout. Each listener is a DebouncingOnClickListener, which ignores rapid
 * repeat taps, so one quick double tap does not replace the fragment twice.
 */
package com.ralrinex.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralrinex.gaoqin_zw.R;

public class DepartmentInfoFragment$$ViewBinder<T extends DepartmentInfoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The third argument is used only in the error message raised when this id is not found.
    view = finder.findRequiredView(source, R.id.ly_zwxx_bmxx, "method 'showBMXX'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showBMXX();
      }
    });
    view = finder.findRequiredView(source, R.id.ly_zwxx_xzxx, "method 'showXZXX'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showXZXX();
      }
    });
    view = finder.findRequiredView(source, R.id.ly_zwxx_zwgw, "method 'showZWGW'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showZWGW();
      }
    });
    view = finder.findRequiredView(source, R.id.ly_zwxx_gzbg, "method 'showGZBG'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showGZBG();
      }
    });
    view = finder.findRequiredView(source, R.id.ly_zwxx_hot, "method 'showHot'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showHot();
      }
    });
  }

  /**
   * Nothing is cleared here, because bind stores no views in fields of the target.
   */
  @Override public void unbind(T target) {
  }
}
