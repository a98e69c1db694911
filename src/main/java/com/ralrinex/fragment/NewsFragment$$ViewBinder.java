/*
 * Binds the news list, top bar and back button of a NewsFragment to views found by id in source,
 * and unbind clears those three fields again.
 */
package com.ralrinex.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.ralrinex.gaoqin_zw.R;

public class NewsFragment$$ViewBinder<T extends NewsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_news, "field 'lvNews'");
    // castView gives the list its XListView type; the top bar and back button stay plain View.
    target.lvNews = finder.castView(view, R.id.lv_news, "field 'lvNews'");
    view = finder.findRequiredView(source, R.id.ly_news_top_bar, "field 'topbar'");
    target.topbar = view;
    view = finder.findRequiredView(source, R.id.btn_go_back, "field 'btnGoBack'");
    target.btnGoBack = view;
  }

  @Override public void unbind(T target) {
    target.lvNews = null;
    target.topbar = null;
    target.btnGoBack = null;
  }
}
