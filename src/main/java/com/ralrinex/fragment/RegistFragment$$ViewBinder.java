/*
 * Attaches RegistFragment's four registration text fields by id and connects the register button
 * to its regist method. The button uses a DebouncingOnClickListener, which ignores further clicks
 * until it re-enables itself, so a quick double tap sends one registration.
 */
package com.ralrinex.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralrinex.gaoqin_zw.R;

public class RegistFragment$$ViewBinder<T extends com.ralrinex.fragment.RegistFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edt_regist_name, "field 'edtName'");
    target.edtName = finder.castView(view, R.id.edt_regist_name, "field 'edtName'");
    view = finder.findRequiredView(source, R.id.edt_regist_phone, "field 'edtPhone'");
    target.edtPhone = finder.castView(view, R.id.edt_regist_phone, "field 'edtPhone'");
    view = finder.findRequiredView(source, R.id.edt_regist_unit, "field 'edtUnit'");
    target.edtUnit = finder.castView(view, R.id.edt_regist_unit, "field 'edtUnit'");
    view = finder.findRequiredView(source, R.id.edt_regist_pwd, "field 'edtPwd'");
    target.edtPwd = finder.castView(view, R.id.edt_regist_pwd, "field 'edtPwd'");
    // The button has no field; it is looked up only so the click listener can be attached.
    view = finder.findRequiredView(source, R.id.btn_regist_regist, "method 'regist'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.regist();
      }
    });
  }

  /**
   * Only the four text fields are cleared; the click listener stays on the button.
   */
  @Override public void unbind(T target) {
    target.edtName = null;
    target.edtPhone = null;
    target.edtUnit = null;
    target.edtPwd = null;
  }
}
