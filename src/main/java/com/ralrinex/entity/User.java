/*
 * Holds the current user's profile as one shared instance backed by the private "user" preferences
 * file. The first getInstance call creates the instance and loads every field from storage.
 * Setters change only the in-memory copy until save writes all five fields back. clear wipes the
 * file and reloads, which puts the instance back on its default values.
 */
package com.ralrinex.entity;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralrinex.base.App;

/**
 * 当前用户的微信资料, kept in the "user" preferences of the app. A sex of -1 means no profile.
 */
public class User {
    private static User instance;

    private String nickname;
    private String headimgurl;
    private int sex;
    private String province;
    private String city;

    /**
     * The instance is created and loaded on the first call; every later call returns the same
     * object and does not read storage again.
     */
    public static User getInstance() {
        if (instance == null) {
            instance = new User();
            instance.load();
        }
        return instance;
    }

    private static SharedPreferences getPreferences() {
        return App.getInstance().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    /**
     * Missing keys fall back to "" for the text fields and -1 for sex, so a fresh install reads as
     * having no profile.
     */
    private void load() {
        SharedPreferences sp = getPreferences();
        nickname = sp.getString("nickname", "");
        headimgurl = sp.getString("headimgurl", "");
        sex = sp.getInt("sex", -1);
        province = sp.getString("province", "");
        city = sp.getString("city", "");
    }

    /**
     * Writes all five fields together with commit, which returns only after the write finishes, so
     * a following load sees the new values.
     */
    public void save() {
        getPreferences().edit()
                .putString("nickname", nickname)
                .putString("headimgurl", headimgurl)
                .putInt("sex", sex)
                .putString("province", province)
                .putString("city", city)
                .commit();
    }

    /**
     * After the file is cleared, load runs again so the fields show the defaults ("" and -1)
     * instead of the old profile.
     */
    public void clear() {
        getPreferences().edit().clear().commit();
        load();
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
