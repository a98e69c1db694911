/*
 * Lets the user pick departments and members and returns their ids to the calling activity. It
 * first fetches the user's departments, then requests each department's members one at a time in a
 * chained series, and builds the list only after the last reply. The deparments field is shared
 * between loading and finishSelect. The department objects in it get their members attached in
 * place, so the adapter and the result builder read the same data.
 */
package com.ralrinex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.melvetix.net.RequestCallback;
import com.melvetix.net.RequestParameter;
import com.ralrinex.adapter.DepartmentListAdapter;
import com.ralrinex.base.AppBaseActivity;
import com.ralrinex.engine.Department;
import com.ralrinex.engine.Member;
import com.ralrinex.engine.RemoteService;
import com.ralrinex.gaoqin_zw.R;
import com.ralrinex.ui.MyToast;
import com.ralrinex.utils.SettingUtils;

import java.util.ArrayList;
import java.util.List;

public class DepartmentListActivity extends AppBaseActivity {
    @Bind(R.id.lv_departments)
    ListView lvDepartment;

    @Bind(R.id.tv_top_bar_title)
    TextView tvTitle;

    @Bind(R.id.btn_top_bar_right)
    Button btnSend;

    DepartmentListAdapter adapter;

    /**
     * Replaced wholesale by the parsed reply in loadDepartment; loadMembers then fills in each
     * entry's members.
     */
    private List<Department> deparments = new ArrayList<>();


    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_depatment_list);
        tvTitle.setText("发送成员");
        btnSend.setVisibility(View.VISIBLE);
        btnSend.setText("确定");
    }

    @Override
    protected void loadData() {
        loadDepartment();
    }


    private void loadDepartment() {
        // The dialog stays up across the whole chain of requests and is dismissed here only when
        // the department list is empty or the last member list arrives.
        showLoadingDialog(null);
        RequestCallback callback = new AbstractRequestCallback() {
            @Override
            public void onSuccess(String content) {
                deparments = JSONArray.parseArray(content, Department.class);

                // 没有部门时直接显示空列表
                if (deparments == null) {
                    deparments = new ArrayList<>();
                }
                if (deparments.isEmpty()) {
                    dismissLoadingDlg();
                    updateListView();
                    return;
                }

                // The list is non-empty here, so index 0 is in range for the first member request.
                loadMembers(deparments, 0);

            }

            @Override
            public void onFail(String errorMessage) {
                super.onFail(errorMessage);
                MyToast.createToast(getActivity(), errorMessage);
            }
        };

        // The user id comes from saved settings and defaults to an empty string when none is
        // stored.
        ArrayList<RequestParameter> params = new ArrayList<>();
        params.add(new RequestParameter("userId", SettingUtils.getPre(SettingUtils.TYPE.USER_ID, "")));
        RemoteService.getInstance().invoke(getActivity(), "getDepInfo", params, callback);
    }

    // 依次加载每个部门的成员,全部加载完后刷新列表
    private void loadMembers(final List<Department> deparments, final int pos) {
        // pos must be a valid index. Each success either recurses with pos + 1 or, at the last
        // department, ends the chain. For three departments, requests go out for 0, then 1, then
        // 2, and the list is built after the third reply. After a failure no further request is
        // sent and the list is not built here.
        final Department department = deparments.get(pos);
        RequestCallback callback = new AbstractRequestCallback() {
            @Override
            public void onSuccess(String content) {
                List<Member> members = JSON.parseArray(content, Member.class);

                // Sets members on the Department object that is already inside deparments, so no
                // copy has to be written back.
                department.setMembers(members);

                if (pos + 1 == deparments.size()) {
                    dismissLoadingDlg();
                    updateListView();
                } else {
                    loadMembers(deparments, pos + 1);
                }
            }

            @Override
            public void onFail(String errorMessage) {
                super.onFail(errorMessage);
                MyToast.createToast(getActivity(), errorMessage);
            }
        };

        ArrayList<RequestParameter> params = new ArrayList<>();
        params.add(new RequestParameter("depId", department.getId()));
        RemoteService.getInstance().invoke(getActivity(), "getDepUserInfo", params, callback);

    }


    public void updateListView() {
        // A fresh adapter is created over the current list on each call instead of refreshing an
        // existing one.
        adapter = new DepartmentListAdapter(getActivity(), deparments, R.layout.list_item_department);
        lvDepartment.setAdapter(adapter);
    }


    @OnClick(R.id.btn_top_bar_right)
    public void finishSelect() {
        // Builds two pipe-separated id strings. Selected departments 3 and 7 give "3|7". A
        // separator is added only when the builder already holds text, so there is no leading or
        // trailing pipe. With nothing selected, both strings are empty.
        StringBuilder sbDeparts = new StringBuilder();
        StringBuilder sbMembers = new StringBuilder();

        for (int i = 0; i < deparments.size(); i++) {
            Department department = deparments.get(i);

            if (department.isSelected()) {
                if (sbDeparts.length() > 0) {
                    sbDeparts.append("|");
                }

                sbDeparts.append(department.getId());
            }


            // Members are scanned in every department, selected or not, so a member id can be
            // returned without its department's id.
            List<Member> members = department.getMembers();
            for (int j = 0; j < members.size(); j++) {
                Member member = members.get(j);
                if (member.isSelected()) {
                    if (sbMembers.length() > 0) {
                        sbMembers.append("|");
                    }

                    sbMembers.append(member.getUserId());
                }
            }
        }

        Intent intent = new Intent();
        intent.putExtra("deptIds", sbDeparts.toString());
        intent.putExtra("memberIds", sbMembers.toString());
        // The caller receives the deptIds and memberIds extras with RESULT_OK; this button never
        // returns a cancelled result.
        setResult(Activity.RESULT_OK, intent);

        finish();
    }
}
