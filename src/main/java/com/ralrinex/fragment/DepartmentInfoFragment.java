/*
 * Serves as a menu screen whose five tappable entries each build a new list fragment, give it a
 * title and, where used, a type string, then hand it to replaceFragment. Three entries open
 * NewsFragment with a back button, one opens GzbgFragment and one opens RedianFragment.
 */
package com.ralrinex.fragment;

import android.os.Bundle;

import butterknife.OnClick;

import com.ralrinex.base.AppBaseFragment;
import com.ralrinex.gaoqin_zw.R;

public class DepartmentInfoFragment extends AppBaseFragment {

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_department_info, true);
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void loadData() {

    }

    @OnClick(R.id.ly_zwxx_bmxx)
    public void showBMXX() {
        NewsFragment fragment = new NewsFragment();
        fragment.setType("341");
        fragment.setTitle("部门信息");
        fragment.isShowBack(true);
        replaceFragment(fragment);
    }

    @OnClick(R.id.ly_zwxx_xzxx)
    public void showXZXX() {
        NewsFragment fragment = new NewsFragment();
        fragment.setType("117");
        fragment.setTitle("乡镇信息");
        fragment.isShowBack(true);
        replaceFragment(fragment);
    }

    @OnClick(R.id.ly_zwxx_zwgw)
    public void showZWGW() {
        NewsFragment fragment = new NewsFragment();
        fragment.setType("46");
        fragment.setTitle("政务公文");
        fragment.isShowBack(true);
        replaceFragment(fragment);
    }

    @OnClick(R.id.ly_zwxx_gzbg)
    public void showGZBG() {
        // No type is set because GzbgFragment's requests carry only a page number under its
        // default "loadGZBG" key.
        GzbgFragment fragment = new GzbgFragment();
        fragment.setTitle("工作报告");
        replaceFragment(fragment);
    }

    @OnClick(R.id.ly_zwxx_hot)
    public void showHot() {
        // Unlike the NewsFragment entries, this entry and the report entry do not call isShowBack.
        RedianFragment fragment = new RedianFragment();
        fragment.setType("item");
        fragment.setTitle("热点");
        replaceFragment(fragment);
    }
}
