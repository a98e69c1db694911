/*
 * Sends name, phone, unit and password from a registration form to the remote "register" API when
 * the register button is tapped. A loading dialog covers the request. On the reply "1" the
 * fragment pops itself off the back stack and shows a success toast. Any other reply or a failure
 * is shown as a toast, and the form stays open.
 */
package com.ralrinex.fragment;

import android.os.Bundle;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.melvetix.net.RequestCallback;
import com.melvetix.net.RequestParameter;
import com.ralrinex.base.AppBaseFragment;
import com.ralrinex.engine.RemoteService;
import com.ralrinex.gaoqin_zw.R;
import com.ralrinex.ui.MyToast;

import java.util.ArrayList;

public class RegistFragment extends AppBaseFragment {

	@Bind(R.id.edt_regist_name)
	EditText edtName;
	@Bind(R.id.edt_regist_phone)
	EditText edtPhone;
	@Bind(R.id.edt_regist_unit)
	EditText edtUnit;
	@Bind(R.id.edt_regist_pwd)
	EditText edtPwd;

	@Override
	protected void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_regist, true);

	}

	@Override
	protected void initVariables() {
	}

	@Override
	protected void loadData() {

	}

	@OnClick(R.id.btn_regist_regist)
	public void regist() {
		showLoadingDialog("正在注册");
		RequestCallback callback = new AbstractRequestCallback() {
			@Override
			public void onSuccess(String content) {
				dismissLoadingDlg();
				// Only the reply "1" counts as success. Otherwise the form stays open and shows the
				// reply.
				if ("1".equals(content)) {
					// popBackStack is asynchronous, so getContext on the next line still returns
					// the attached activity.
					getActivity().getSupportFragmentManager().popBackStack();
					MyToast.createToast(getContext(), "注册成功");
				} else {
					MyToast.createToast(getContext(), content);
				}
			}

			@Override
			public void onFail(String errorMessage) {
				super.onFail(errorMessage);
				MyToast.createToast(getActivity(), errorMessage);
			}
		};
		// Field values are sent exactly as typed, with no checks here, so empty fields go out as
		// empty strings.
		ArrayList<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("phoneNum", edtPhone.getText().toString()));
		params.add(new RequestParameter("companyName", edtUnit.getText().toString()));
		params.add(new RequestParameter("name", edtName.getText().toString()));
		params.add(new RequestParameter("password", edtPwd.getText().toString()));
		RemoteService.getInstance().invoke(getActivity(), "register", params, callback);
	}

}
