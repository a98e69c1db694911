/*
 * Shows a screen with a phone-number field and an OK button. Pressing OK stores the field's text
 * as the PHONE setting through SettingUtils, then pops this fragment off the activity's back
 * stack.
 */
package com.ralrinex.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrinex.base.AppBaseFragment;
import com.ralrinex.gaoqin_zw.R;
import com.ralrinex.utils.SettingUtils;

/**
 * 绑定手机: the entered number is saved as PHONE, then the screen goes back.
 */
public class BindMobileFragment extends AppBaseFragment {
    EditText edtPhone;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_bind_mobile, true);
        ((TextView) rootView.findViewById(R.id.tv_top_bar_title)).setText("绑定手机");
        // The field is kept so bindMobile can read it on each press.
        edtPhone = (EditText) rootView.findViewById(R.id.edt_bind_mobile_phone);
        rootView.findViewById(R.id.btn_bind_mobile_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindMobile();
            }
        });
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void loadData() {

    }

    public void bindMobile() {
        // Stores the text exactly as typed, empty included, and it replaces any earlier PHONE
        // value.
        SettingUtils.savePre(SettingUtils.TYPE.PHONE, edtPhone.getText().toString());
        // Leaves the screen right after saving, so the previous fragment shows again.
        getActivity().getSupportFragmentManager().popBackStack();
    }
}
