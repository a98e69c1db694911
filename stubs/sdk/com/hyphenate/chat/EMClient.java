// Stand-in for the Easemob chat SDK's com.hyphenate.chat.EMClient (the SDK is not served); only what the project
// calls. The "server" is ChatServer; login accepts any non-empty user and password.
package com.hyphenate.chat;

import android.text.TextUtils;

import com.hyphenate.EMCallBack;

public class EMClient {

    private static final EMClient instance = new EMClient();

    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMContactManager contactManager = new EMContactManager();
    private volatile String currentUser;
    private volatile String currentUserNick;

    public static EMClient getInstance() {
        return instance;
    }

    /** Runs on a background thread like the SDK's, so the callback arrives off the main thread. */
    public void login(final String username, final String password, final EMCallBack callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(username)) {
                    callback.onError(101, "user name is empty");
                } else if (TextUtils.isEmpty(password)) {
                    callback.onError(102, "password is empty");
                } else {
                    currentUser = username;
                    callback.onSuccess();
                }
            }
        }).start();
    }

    public void logout(boolean unbindToken) {
        currentUser = null;
        currentUserNick = null;
    }

    /** The logged-in user, or null. */
    public String getCurrentUser() {
        return currentUser;
    }

    public boolean updateCurrentUserNick(String nickname) {
        if (currentUser == null) {
            return false;
        }
        currentUserNick = nickname;
        return true;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }
}
