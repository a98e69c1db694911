/*
 * Binds the five views of WebViewNoScrollActivity plus its top bar container by resource id, and
 * clears all six on unbind. Every lookup must succeed, because findRequiredView fails with the
 * quoted field description when the id is missing from the layout.
 */
package com.ralrinex.base;

import android.view.View;

import butterknife.ButterKnife;

import com.ralrinex.gaoqin_zw.R;

public class WebViewNoScrollActivity$$ViewBinder<T extends WebViewNoScrollActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.webview_content, "field 'webviewContent'");
        target.webviewContent = finder.castView(view, R.id.webview_content, "field 'webviewContent'");
        view = finder.findRequiredView(source, R.id.tv_top_bar_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_top_bar_title, "field 'tvTitle'");

        view = finder.findRequiredView(source, R.id.tv_webview_time, "field 'tvTime'");
        // castView casts the found view to the declared type of the target field.
        target.tvTime = finder.castView(view,R.id.tv_webview_time, "field 'tvTime'");
        view = finder.findRequiredView(source, R.id.tv_webview_editor, "field 'tvEditor'");
        target.tvEditor = finder.castView(view,R.id.tv_webview_editor, "field 'tvEditor'");
        view = finder.findRequiredView(source, R.id.tv_webview_title, "field 'tvContentTitle'");
        target.tvContentTitle = finder.castView(view,R.id.tv_webview_title, "field 'tvContentTitle'");

        view = finder.findRequiredView(source, R.id.ly_top_bar, "field 'lyTopBar'");
        // No cast is needed because lyTopBar is declared as a plain View.
        target.lyTopBar = view;

    }

    @Override
    public void unbind(T target) {
        target.webviewContent = null;
        target.tvTitle = null;

        target.tvTime = null;
        target.tvEditor = null;
        target.tvContentTitle = null;
        // Every field set in bind is cleared here, lyTopBar included, so the activity keeps no
        // reference to the old layout.
        target.lyTopBar = null;

    }
}
