/*
 * Connects the views of PersonCenterFragment to its fields by id and routes four button clicks to
 * its methods. bind looks up each required view in source and casts it where the field has a
 * specific widget type. It then attaches debounced click listeners that call bindMobile, login,
 * quit and regist. unbind nulls only the fifteen view fields, leaving the click listeners on the
 * views.
 */
package com.ralrinex.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralrinex.gaoqin_zw.R;

public class PersonCenterFragment$$ViewBinder<T extends PersonCenterFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, and the quoted description names
    // the field or method in that error.
    view = finder.findRequiredView(source, R.id.ly_person_login, "field 'lyLogin'");
    target.lyLogin = finder.castView(view, R.id.ly_person_login, "field 'lyLogin'");
    view = finder.findRequiredView(source, R.id.ly_person_center, "field 'lyPersonCenter'");
    target.lyPersonCenter = finder.castView(view, R.id.ly_person_center, "field 'lyPersonCenter'");
    view = finder.findRequiredView(source, R.id.tv_pcenter_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_pcenter_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_pcenter_sex, "field 'tvSex'");
    target.tvSex = finder.castView(view, R.id.tv_pcenter_sex, "field 'tvSex'");
    view = finder.findRequiredView(source, R.id.tv_pcenter_loc, "field 'tvLocal'");
    target.tvLocal = finder.castView(view, R.id.tv_pcenter_loc, "field 'tvLocal'");
    view = finder.findRequiredView(source, R.id.img_pcenter_header, "field 'imgHeader'");
    target.imgHeader = finder.castView(view, R.id.img_pcenter_header, "field 'imgHeader'");
    view = finder.findRequiredView(source, R.id.tv_pcenter_phone, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, R.id.tv_pcenter_phone, "field 'tvPhone'");
    view = finder.findRequiredView(source, R.id.ly_pcenter_phone, "field 'lyPcenterPhone'");
    target.lyPcenterPhone = finder.castView(view, R.id.ly_pcenter_phone, "field 'lyPcenterPhone'");
    // This button is both stored in btnBindPhone and given a click handler, so its description
    // names both.
    view = finder.findRequiredView(source, R.id.btn_pcenter_bind_mobile, "field 'btnBindPhone' and method 'bindMobile'");
    target.btnBindPhone = finder.castView(view, R.id.btn_pcenter_bind_mobile, "field 'btnBindPhone'");
    // DebouncingOnClickListener drops a click that arrives right after another, so a quick double
    // tap calls bindMobile once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.bindMobile();
        }
      });
    // The row and divider fields are plain View, so they are assigned without castView.
    view = finder.findRequiredView(source, R.id.ly_pcenter_sex, "field 'lySex'");
    target.lySex = view;
    view = finder.findRequiredView(source, R.id.ly_pcenter_loc, "field 'lyLoc'");
    target.lyLoc = view;
    view = finder.findRequiredView(source, R.id.ly_pcenter_department, "field 'lyDepartment'");
    target.lyDepartment = view;
    view = finder.findRequiredView(source, R.id.tv_pcenter_department, "field 'tvDepart'");
    target.tvDepart = finder.castView(view, R.id.tv_pcenter_department, "field 'tvDepart'");
    view = finder.findRequiredView(source, R.id.ly_pcenter_divicer_sex, "field 'diverSex'");
    target.diverSex = view;
    view = finder.findRequiredView(source, R.id.ly_pcenter_divicer_loc, "field 'diverLoc'");
    target.diverLoc = view;
    // The login, quit and register buttons have no field; they are looked up only to attach their
    // click handlers.
    view = finder.findRequiredView(source, R.id.btn_login, "method 'login'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.login();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_pcenter_quite, "method 'quit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.quit();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_regist, "method 'regist'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.regist();
        }
      });
  }

  /**
   * Only fields are cleared here; the listeners attached in bind still hold target.
   */
  @Override public void unbind(T target) {
    target.lyLogin = null;
    target.lyPersonCenter = null;
    target.tvName = null;
    target.tvSex = null;
    target.tvLocal = null;
    target.imgHeader = null;
    target.tvPhone = null;
    target.lyPcenterPhone = null;
    target.btnBindPhone = null;
    target.lySex = null;
    target.lyLoc = null;
    target.lyDepartment = null;
    target.tvDepart = null;
    target.diverSex = null;
    target.diverLoc = null;
  }
}
