/*
 * Logs a user in in two stages. login sends the typed phone number and password to the remote
 * service. On success it caches profile fields from the JSON reply, resets the shared User and
 * calls loginToIM. loginToIM checks its input, closes the local chat database, logs out any
 * earlier IM session and signs in to the chat client with the same phone number and password. Only
 * when that IM login succeeds is IS_LOGIN saved and this page popped off the back stack.
 */
package com.ralrinex.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.chatuidemo.db.DemoDBManager;
import com.hyphenate.chatuidemo.db.UserDao;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.melvetix.net.RequestParameter;
import com.ralrinex.base.App;
import com.ralrinex.base.AppBaseFragment;
import com.ralrinex.engine.RemoteService;
import com.ralrinex.entity.User;
import com.ralrinex.gaoqin_zw.R;
import com.ralrinex.ui.MyToast;
import com.ralrinex.utils.SettingUtils;

import java.util.ArrayList;

public class LoginFragment extends AppBaseFragment {
    @Bind(R.id.edt_login_phone)
    EditText edtPhone;
    @Bind(R.id.edt_login_pwd)
    EditText edtPwd;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_login,true);
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void loadData() {

    }

    @OnClick(R.id.btn_login_login)
    public void login() {
        // The dialog stays up across both stages and is closed by the IM callbacks or by the catch
        // below.
        showLoadingDialog("登录中");
        AbstractRequestCallback callback = new AbstractRequestCallback() {
            @Override
            public void onSuccess(String content) {
                try {
                    // Reads phoneNum, companyName and name from the reply and stores each one
                    // under its own SettingUtils key.
                    JSONObject obj = JSONObject.parseObject(content);
                    String phoneNumber = obj.getString("phoneNum");//添加缓存信息
                    SettingUtils.savePre(SettingUtils.TYPE.PHONE, phoneNumber);
                    String unitName = obj.getString("companyName");
                    SettingUtils.savePre(SettingUtils.TYPE.UNIT_NAME, unitName);
                    String nickName = obj.getString("name");
                    SettingUtils.savePre(SettingUtils.TYPE.NAME, nickName);
                    // This must be set before loginToIM, because the IM success callback trims it;
                    // a reply without a name leaves it blank.
                    App.currentUserNick = nickName == null ? "" : nickName;
                    //缓存当前用户信息
                    User user = User.getInstance();
                    // The shared User is overwritten with blank values and sex -1, then saved,
                    // replacing whatever profile it held.
                    user.setCity("");
                    user.setHeadimgurl("");
                    user.setNickname("");
                    user.setSex(-1);
                    user.setProvince("");
                    user.save();//缓存用户信息
                    //登录到聊天
                    loginToIM();
                } catch (Exception e) {
                    // Any failure here skips the IM login, so the user stays on this page and is
                    // told so.
                    Log.e(LoginFragment.class.getSimpleName(), "", e);
                    dismissLoadingDlg();
                    MyToast.createToast(getActivity(), getString(R.string.Login_failed));
                }
            }

            @Override
            public void onFail(String errorMessage) {
                super.onFail(errorMessage);
                MyToast.createToast(getActivity(), errorMessage);
            }
        };
        ArrayList<RequestParameter> parameters = new ArrayList<RequestParameter>();
        // The raw text of both boxes is sent as phoneNum and password; the emptiness checks come
        // only later, in loginToIM.
        parameters.add(new RequestParameter("phoneNum", edtPhone.getText().toString()));
        parameters.add(new RequestParameter("password", edtPwd.getText().toString()));
        RemoteService.getInstance().invoke(getActivity(), "login", parameters, callback);
    }

    //登录到聊天
    public void loginToIM() {
        // The IM account uses the same phone number and password that the remote service just
        // accepted.
        String currentUsername = edtPhone.getText().toString();
        String currentPassword = edtPwd.getText().toString();

        // Each failing check shows a toast and returns before any IM state is changed.
        if (!EaseCommonUtils.isNetWorkConnected(getActivity())) {
            Toast.makeText(getActivity(), R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
            return;
        } else if (TextUtils.isEmpty(currentUsername)) {
            Toast.makeText(getActivity(), R.string.User_name_cannot_be_empty, Toast.LENGTH_SHORT).show();
            return;
        } else if (TextUtils.isEmpty(currentPassword)) {
            Toast.makeText(getActivity(), R.string.Password_cannot_be_empty, Toast.LENGTH_SHORT).show();
            return;
        }

        // close DemoDB before login
        DemoDBManager.getInstance().closeDB();

        // The earlier IM session is logged out before the new user name is set, so the sign-in
        // below starts with no session.
        EMClient.getInstance().logout(true);

        // The user name is set on the helper before login, ahead of the contact fetch that
        // follows.
        DemoHelper.getInstance().setCurrentUserName(currentUsername);

        DemoHelper.getInstance().asyncFetchContactsFromServer(null);

        // Held here: the callback may come after the user has left this page.
        final FragmentActivity activity = getActivity();
        // call login method
        EMClient.getInstance().login(currentUsername, currentPassword, new EMCallBack() {

            @Override
            public void onSuccess() {
                // Groups and conversations are loaded into memory before the nick update and
                // contact refresh below.
                dismissLoadingDlg();
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();


                // update current user's display name
                boolean updatenick = EMClient.getInstance().updateCurrentUserNick(App.currentUserNick.trim());
                // A failed nick update is only logged; the login still completes.
                if (!updatenick) {
                    Log.e("LoginActivity", "update current user nick fail");
                }

                DemoHelper.getInstance().getUserProfileManager().asyncGetCurrentUserInfo();
                // Cached contacts are cleared and then fetched again from the server for the newly
                // signed-in user.
                UserDao userDao = new UserDao(App.getInstance());
                userDao.clearContacts();
                DemoHelper.getInstance().asyncFetchContactsFromServer(null);

                //关闭当前登录页
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The flag is saved before popping, so IndexFragment.onResume sees it when
                        // shown again. A page already left is not popped again.
                        SettingUtils.savePre(SettingUtils.TYPE.IS_LOGIN, true);
                        if (isAdded()) activity.getSupportFragmentManager().popBackStack();
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(final int code, final String message) {
                Log.e(LoginFragment.class.getSimpleName(), code + " " + message);
                dismissLoadingDlg();
                // The toast is built on the main thread and reads Login_failed followed by the
                // error code and message, separated by spaces.
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        dismissLoadingDlg();
                        Toast.makeText(activity, activity.getString(R.string.Login_failed) + " " + code + " " + message, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}
