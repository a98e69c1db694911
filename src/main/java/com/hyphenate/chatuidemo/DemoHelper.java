package com.hyphenate.chatuidemo;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chatuidemo.db.UserDao;
import com.hyphenate.easeui.domain.EaseUser;
import com.melvetix.net.UrlConfigManager;
import com.ralrinex.base.App;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Glue between the app and the chat SDK: the current user, and the contacts named through the
 * app server's "syncUserInfo" address and kept by UserDao.
 */
public class DemoHelper {

    private static DemoHelper instance;

    private Context appContext;
    private String username;
    private UserProfileManager userProManager;

    public synchronized static DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    public void init(Context context) {
        appContext = context;
    }

    public void setCurrentUserName(String username) {
        this.username = username;
    }

    /** The saved contacts, user name -> user. */
    public Map<String, EaseUser> getContactList() {
        return new UserDao(appContext).getContactList();
    }

    /**
     * On a background thread: takes the contact names from the chat server, asks the app server
     * for their names (App.syncUserInfo) and saves them. callback may be null.
     */
    public void asyncFetchContactsFromServer(final EMCallBack callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<EaseUser> users = new ArrayList<>();
                for (String name : EMClient.getInstance().contactManager().getAllContactsFromServer()) {
                    users.add(new EaseUser(name));
                }
                List<EaseUser> named = App.getInstance().syncUserInfo(syncUrl(), users);
                for (EaseUser user : users) {
                    for (EaseUser one : named) {
                        if (one.getUsername().equals(user.getUsername())) {
                            user.setNick(one.getNick());
                        }
                    }
                }
                new UserDao(appContext).saveContactList(users);
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        }).start();
    }

    private String syncUrl() {
        return UrlConfigManager.findURL(appContext, "syncUserInfo").getUrl();
    }

    public synchronized UserProfileManager getUserProfileManager() {
        if (userProManager == null) {
            userProManager = new UserProfileManager();
        }
        return userProManager;
    }

    /**
     * The current user's own profile (its nickname).
     */
    public class UserProfileManager {

        private EaseUser currentUser;

        public EaseUser getCurrentUserInfo() {
            return currentUser;
        }

        /** On a background thread: names the current user through App.syncUserInfo. */
        public void asyncGetCurrentUserInfo() {
            final String name = username;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    EaseUser user = new EaseUser(name);
                    List<EaseUser> named = App.getInstance().syncUserInfo(syncUrl(), Collections.singletonList(user));
                    if (!named.isEmpty()) {
                        user.setNick(named.get(0).getNick());
                    }
                    currentUser = user;
                }
            }).start();
        }
    }
}
