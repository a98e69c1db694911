/*
 * Fills GzbgFragment's lvNews and topbar from the inflated layout, casting the list view to the
 * field's type, and sets both fields back to null on unbind.
 */
package com.ralrinex.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.ralrinex.gaoqin_zw.R;

public class GzbgFragment$$ViewBinder<T extends GzbgFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_news, "field 'lvNews'");
    target.lvNews = finder.castView(view, R.id.lv_news, "field 'lvNews'");
    view = finder.findRequiredView(source, R.id.ly_news_top_bar, "field 'topbar'");
    target.topbar = view;
  }

  @Override public void unbind(T target) {
    target.lvNews = null;
    target.topbar = null;
  }
}
