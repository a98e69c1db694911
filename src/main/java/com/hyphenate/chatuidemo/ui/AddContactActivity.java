/*
 * Reads a user name from the text field and sends a contact request through the chat SDK. On
 * success it resyncs the saved contacts with nicknames before closing. The request is sent on the
 * UI thread, while the sync runs on DemoHelper's background thread. The sync's success callback is
 * moved back with runOnUiThread before it shows a toast or finishes.
 */
package com.hyphenate.chatuidemo.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chatuidemo.DemoHelper;
import com.ralrinex.gaoqin_zw.R;

/**
 * 添加好友: adds the entered user name as a contact, names it through the contact sync, then goes
 * back to the list.
 */
public class AddContactActivity extends Activity {

    private EditText edtUsername;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_add_contact);
        edtUsername = (EditText) findViewById(R.id.edt_add_contact_username);
        findViewById(R.id.btn_add_contact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addContact();
            }
        });
    }

    public void addContact() {
        // The input is trimmed so that an entry of only spaces counts as empty and is rejected
        // below.
        String username = edtUsername.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            Toast.makeText(this, "请输入用户名", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // Any exception from the SDK call shows its message and returns, so no contact sync
            // starts after a failed request.
            EMClient.getInstance().contactManager().addContact(username, "加个好友吧");
        } catch (Exception e) {
            Toast.makeText(this, "添加好友失败: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        // Back to the list once the new contact is saved with its nickname.
        DemoHelper.getInstance().asyncFetchContactsFromServer(new EMCallBack() {
            @Override
            public void onSuccess() {
                // onSuccess arrives on the sync's worker thread, so the toast and finish are
                // posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(AddContactActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
            }

            @Override
            public void onError(int code, String error) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }
}
