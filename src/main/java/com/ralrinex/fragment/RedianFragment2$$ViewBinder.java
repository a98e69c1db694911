/*
 * Attaches RedianFragment2's list, top bar and pull-to-refresh layout to the views with ids
 * lv_news, ly_news_top_bar and refresh_content in the source. The list and the layout are cast to
 * their field types, and unbind nulls all three.
 */
package com.ralrinex.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.ralrinex.gaoqin_zw.R;

public class RedianFragment2$$ViewBinder<T extends com.ralrinex.fragment.RedianFragment2> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_news, "field 'lvNews'");
    target.lvNews = finder.castView(view, R.id.lv_news, "field 'lvNews'");
    view = finder.findRequiredView(source, R.id.ly_news_top_bar, "field 'topbar'");
    target.topbar = view;
    view = finder.findRequiredView(source, R.id.refresh_content, "field 'refreshContent'");
    // castView fails, naming the quoted field, if the view is not of the field's type.
    target.refreshContent = finder.castView(view, R.id.refresh_content, "field 'refreshContent'");
  }

  @Override public void unbind(T target) {
    target.lvNews = null;
    target.topbar = null;
    target.refreshContent = null;
  }
}
