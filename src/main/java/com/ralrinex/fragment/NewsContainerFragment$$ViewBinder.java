/*
 * Finds the tab indicator in NewsContainerFragment's layout and stores it in the indicator field;
 * unbind sets it back to null.
 */
package com.ralrinex.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.ralrinex.gaoqin_zw.R;

public class NewsContainerFragment$$ViewBinder<T extends NewsContainerFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.indicator_news, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.indicator_news, "field 'indicator'");
  }

  @Override public void unbind(T target) {
    target.indicator = null;
  }
}
