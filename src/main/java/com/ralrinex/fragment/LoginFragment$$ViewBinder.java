/*
 * Binds LoginFragment's phone and password fields to their layout views and wires the login button
 * to login through a debouncing click listener, so a quick double tap sends one request.
 */
package com.ralrinex.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralrinex.gaoqin_zw.R;

public class LoginFragment$$ViewBinder<T extends LoginFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edt_login_phone, "field 'edtPhone'");
    target.edtPhone = finder.castView(view, R.id.edt_login_phone, "field 'edtPhone'");
    view = finder.findRequiredView(source, R.id.edt_login_pwd, "field 'edtPwd'");
    target.edtPwd = finder.castView(view, R.id.edt_login_pwd, "field 'edtPwd'");
    view = finder.findRequiredView(source, R.id.btn_login_login, "method 'login'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.login();
      }
    });
  }

  /**
   * Only the two text fields are cleared; the button keeps its listener.
   */
  @Override public void unbind(T target) {
    target.edtPhone = null;
    target.edtPwd = null;
  }
}
