/*
 * Attaches XzxxFragment's list, cast to its field type, and its top bar to views in the source by
 * id, and nulls both in unbind.
 */
package com.ralrinex.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.ralrinex.gaoqin_zw.R;

public class XzxxFragment$$ViewBinder<T extends com.ralrinex.fragment.XzxxFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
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
