/*
 * Binds DepartmentListActivity's department list, title and confirm button from the given source
 * view, and routes confirm-button clicks to finishSelect. unbind clears the same three fields so
 * the activity stops holding the views.
 */
package com.ralrinex.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralrinex.gaoqin_zw.R;

public class DepartmentListActivity$$ViewBinder<T extends DepartmentListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.lv_departments, "field 'lvDepartment'");
        target.lvDepartment = finder.castView(view, R.id.lv_departments, "field 'lvDepartment'");
        view = finder.findRequiredView(source, R.id.tv_top_bar_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_top_bar_title, "field 'tvTitle'");
        // One lookup serves both the field and the click handler, so the description string names
        // both uses for the error raised when the view is absent.
        view = finder.findRequiredView(source, R.id.btn_top_bar_right, "field 'btnSend' and method 'finishSelect'");
        target.btnSend = finder.castView(view, R.id.btn_top_bar_right, "field 'btnSend'");
        // Clicks go through ButterKnife's debouncing listener, which drops repeat taps that arrive
        // before the first has been handled, before finishSelect is called.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.finishSelect();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.lvDepartment = null;
        target.tvTitle = null;
        target.btnSend = null;
    }
}
