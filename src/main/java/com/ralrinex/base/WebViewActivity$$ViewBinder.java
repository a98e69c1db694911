/*
 * Binds the five views of WebViewActivity by resource id when ButterKnife binds the activity. It
 * clears them on unbind, so the activity holds no view references afterwards.
 */
package com.ralrinex.base;

import android.view.View;

import butterknife.ButterKnife;

import com.ralrinex.gaoqin_zw.R;

public class WebViewActivity$$ViewBinder<T extends WebViewActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description if the id is absent from the
        // inflated layout. castView then casts the view to the field's declared type.
        view = finder.findRequiredView(source, R.id.webview_content, "field 'webviewContent'");
        target.webviewContent = finder.castView(view, R.id.webview_content, "field 'webviewContent'");
        view = finder.findRequiredView(source, R.id.tv_top_bar_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_top_bar_title, "field 'tvTitle'");

        view = finder.findRequiredView(source, R.id.tv_webview_time, "field 'tvTime'");
        target.tvTime = finder.castView(view,R.id.tv_webview_time, "field 'tvTime'");
        view = finder.findRequiredView(source, R.id.tv_webview_editor, "field 'tvEditor'");
        target.tvEditor = finder.castView(view,R.id.tv_webview_editor, "field 'tvEditor'");
        view = finder.findRequiredView(source, R.id.tv_webview_title, "field 'tvContentTitle'");
        target.tvContentTitle = finder.castView(view,R.id.tv_webview_title, "field 'tvContentTitle'");
    }

    @Override
    public void unbind(T target) {
        // Nulling each bound field releases the view hierarchy; any field added to bind needs a
        // matching line here.
        target.webviewContent = null;
        target.tvTitle = null;

        target.tvTime = null;
        target.tvEditor = null;
        target.tvContentTitle = null;

    }
}
