/*
 * Shows either a sign-in panel or the signed-in user's profile, chosen from saved preferences each
 * time the fragment resumes. updateUIState reads the login flag and phone from SettingUtils and
 * toggles the panels. When signed in, it fills the profile from the User singleton and from the
 * saved name, phone and unit. loadUserId fetches and caches a user id for the saved phone when
 * none is stored yet. Buttons open the login, registration and phone binding screens, start a
 * WeChat authorization request, or sign out by clearing User and the saved keys.
 */
package com.ralrinex.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.PhoneStateUtils;
import com.alibaba.fastjson.JSONObject;
import com.hyphenate.chat.EMClient;
import com.melvetix.net.RequestCallback;
import com.melvetix.net.RequestParameter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.ralrinex.base.AppBaseFragment;
import com.ralrinex.engine.RemoteService;
import com.ralrinex.entity.User;
import com.ralrinex.gaoqin_zw.R;
import com.ralrinex.ui.MyToast;
import com.ralrinex.utils.SettingUtils;
import com.ralrinex.utils.SettingUtils.TYPE;
import com.ralrinex.utils.StringUtil;

import java.util.ArrayList;

/**
 * @Description: 个人中心
 *
 */
public class PersonCenterFragment extends AppBaseFragment {

    @Bind(R.id.ly_person_login)
    ViewGroup lyLogin;
    @Bind(R.id.ly_person_center)
    ViewGroup lyPersonCenter;
    @Bind(R.id.tv_pcenter_name)
    TextView tvName;
    @Bind(R.id.tv_pcenter_sex)
    TextView tvSex;
    @Bind(R.id.tv_pcenter_loc)
    TextView tvLocal;
    @Bind(R.id.img_pcenter_header)
    ImageView imgHeader;
    @Bind(R.id.tv_pcenter_phone)
    TextView tvPhone;
    @Bind(R.id.ly_pcenter_phone)
    LinearLayout lyPcenterPhone;
    @Bind(R.id.btn_pcenter_bind_mobile)
    Button btnBindPhone;
    @Bind(R.id.ly_pcenter_sex)
    View lySex;
    @Bind(R.id.ly_pcenter_loc)
    View lyLoc;
    @Bind(R.id.ly_pcenter_department)
    View lyDepartment;
    @Bind(R.id.tv_pcenter_department)
    TextView tvDepart;
    @Bind(R.id.ly_pcenter_divicer_sex)
    View diverSex;
    @Bind(R.id.ly_pcenter_divicer_loc)
    View diverLoc;

    /**
     * Created in initViews and used by wxLogin, so wxLogin needs initViews to have run first.
     */
    IWXAPI api;

    @Override
    protected void initViews(Bundle savedInstanceState) {

        setContentView(R.layout.fragment_person_center, true);
        api = WXAPIFactory.createWXAPI(getActivity(), "WX_APP_ID_PLACEHOLDER", true);
        // This view has no annotation binding, so its listener is attached by hand through
        // rootView.
        rootView.findViewById(R.id.tv_wx_login).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                wxLogin();
            }
        });

    }

    @Override
    protected void initVariables() {

    }

    @Override
    public void onResume() {

        super.onResume();
        updateUIState();

    }

    public void updateUIState() {

        // Both values come from saved preferences, so the screen reflects whatever the last login
        // or quit stored.
        final boolean isLogin = SettingUtils.getPre(TYPE.IS_LOGIN, false);
        final String phone = SettingUtils.getPre(TYPE.PHONE, null);

        // The phone row and the bind button are exclusive: a blank phone shows only the bind
        // button.
        if (StringUtil.isBlank(phone)) {
            lyPcenterPhone.setVisibility(View.GONE);
            btnBindPhone.setVisibility(View.VISIBLE);
        } else {
            lyPcenterPhone.setVisibility(View.VISIBLE);
            btnBindPhone.setVisibility(View.GONE);
            tvPhone.setText("手机 ：" + SettingUtils.getPre(TYPE.PHONE, ""));
        }

        // Signed out: show the login panel and erase the saved phone. The phone row above was
        // already set from the value read before this erase.
        if (!isLogin) {
            lyLogin.setVisibility(View.VISIBLE);
            lyPersonCenter.setVisibility(View.GONE);
            SettingUtils.savePre(TYPE.PHONE, "");

        } else {
            lyLogin.setVisibility(View.GONE);
            lyPersonCenter.setVisibility(View.VISIBLE);
            // Both calls may set tvName. The second always does and runs last, so its saved name
            // is what stays shown.
            updateWxUserInfo();
            updteLoginUserInfo();
        }

    }

    @Override
    protected void loadData() {

    }

    @OnClick(R.id.btn_login)
    public void login() {

        replaceFragment(new LoginFragment());
    }

    @OnClick(R.id.btn_pcenter_quite)
    public void quit() {

        // logout local
        User.getInstance().clear();
        // Login flag, phone and user id are cleared before updateUIState, so it shows the login
        // panel.
        SettingUtils.savePre(TYPE.IS_LOGIN, false);
        SettingUtils.savePre(TYPE.PHONE, "");
        SettingUtils.savePre(TYPE.USER_ID, "");
        updateUIState();
        updteLoginUserInfo();
        SettingUtils.savePre(TYPE.UNIT_NAME, "");

        // Also signs out of the Hyphenate chat client; the true argument asks it to unbind the
        // device token.
        EMClient.getInstance().logout(true);

    }

    @OnClick(R.id.btn_pcenter_bind_mobile)
    public void bindMobile() {

        replaceFragment(new BindMobileFragment());
    }

    public void wxLogin() {

        MyToast.createToast(getActivity(), "开始进行微信绑定...");
        // send oauth request
        api.registerApp("WX_APP_ID_PLACEHOLDER");
        final SendAuth.Req req = new SendAuth.Req();
        req.openId = "WX_APP_ID_PLACEHOLDER";
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        api.sendReq(req);

    }

    @OnClick(R.id.btn_regist)
    public void regist() {

        replaceFragment(new RegistFragment());
    }

    public void updateWxUserInfo() {

        final User user = User.getInstance();
        // A sex of -1 hides the sex and location rows with their dividers and leaves the name
        // untouched. Any other value fills them, with 1 shown as male and every other value, for
        // example 2, as female.
        if (user.getSex() == -1) {
            lySex.setVisibility(View.GONE);
            lyLoc.setVisibility(View.GONE);
            diverLoc.setVisibility(View.GONE);
            diverSex.setVisibility(View.GONE);
        } else {
            lySex.setVisibility(View.VISIBLE);
            lyLoc.setVisibility(View.VISIBLE);
            diverLoc.setVisibility(View.VISIBLE);
            diverSex.setVisibility(View.VISIBLE);
            tvName.setText("姓名: " + user.getNickname());
            tvSex.setText("性别: " + ((user.getSex() == 1) ? "男" : "女"));
            tvLocal.setText("地区: " + user.getProvince() + user.getCity());
        }
        // The avatar is loaded from the head image URL in both cases.
        ImageLoader.getInstance().displayImage(user.getHeadimgurl(), imgHeader);

    }

    public void updteLoginUserInfo() {

        // May start a network request without waiting for it, so the fields below use the values
        // already saved.
        loadUserId();
        tvName.setText("姓名: " + SettingUtils.getPre(TYPE.NAME, ""));
        // An empty saved unit name hides the department row. Otherwise tvSex is reused to show the
        // saved phone and tvDepart shows the unit.
        if (SettingUtils.getPre(TYPE.UNIT_NAME, "").equals("")) {
            lyDepartment.setVisibility(View.GONE);
        } else {
            lyDepartment.setVisibility(View.VISIBLE);
            tvSex.setText("手机: " + SettingUtils.getPre(TYPE.PHONE, ""));
            tvDepart.setText("部门： " + SettingUtils.getPre(TYPE.UNIT_NAME, ""));
        }

    }

    /**
     * @Description: 获取ID
     * @return void
     */
    public void loadUserId() {

        // Without a saved phone there is nothing to look up, and with a cached user id there is
        // nothing to do. So the request runs only until one id has been saved.
        if (StringUtil.isBlank(SettingUtils.getPre(TYPE.PHONE, "")))
            return;
        if (!(StringUtil.isBlank(SettingUtils.getPre(TYPE.USER_ID, "")))) {
            return;
        }
        showLoadingDialog(null);
        RequestCallback callback = new AppBaseFragment.AbstractRequestCallback() {
            @Override
            public void onSuccess(String content) {

                JSONObject obj = JSONObject.parseObject(content);

                // isIn equal to 1 marks an inner user. getInteger returns an Integer that is
                // unboxed for this comparison, so the response must contain isIn.
                boolean isInner = obj.getInteger("isIn") == 1;
                String userId = obj.getString("userId");
                SettingUtils.savePre(TYPE.USER_ID, userId);
                SettingUtils.savePre(TYPE.IS_INNER, isInner);
                // After caching, the top back-stack entry is popped and the keyboard hidden.
                getActivity().getSupportFragmentManager().popBackStack();
                PhoneStateUtils.hideKeyboard(getContext());
                dismissLoadingDlg();
            }

            @Override
            public void onFail(String errorMessage) {
                super.onFail(errorMessage);
                // On failure nothing is saved, so the next call tries again.
                MyToast.createToast(getActivity(), errorMessage);
            }
        };

        ArrayList<RequestParameter> params = new ArrayList<RequestParameter>();
        // The saved phone is the only parameter sent to getUserId.
        params.add(new RequestParameter("phoneNum", SettingUtils.getPre(TYPE.PHONE, "")));
        RemoteService.getInstance().invoke(getActivity(), "getUserId", params, callback);
    }
}
