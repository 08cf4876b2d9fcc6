/*
 * Keeps the logged-in user, the saved phone number and password, the guide-seen flag and the login
 * flag in one private SharedPreferences file. It exposes them through a single eagerly created
 * instance. Each call looks up the preferences again through HBaseApp's context, and every write
 * uses apply.
 */
package com.evrivex.pandacellar.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.evrivex.pandacellar.bean.UserBean;
import com.google.gson.Gson;

import hoo.android.hooutil.HBaseApp;

/**
 * 本地保存的用户信息：登录用户（UserBean 的 JSON）、登录手机号和密码、首次使用标记、登录状态。
 */
public class UserPref {

    private static final String NAME = "user_pref";
    private static final String KEY_USER = "user";
    private static final String KEY_TEL = "login_tel";
    private static final String KEY_PWD = "login_pwd";
    private static final String KEY_FIRST_USED = "first_used";
    private static final String KEY_NEW_USED_LOGIN = "new_used_login";

    /**
     * The instance holds no state of its own; every value lives in SharedPreferences.
     */
    private static final UserPref pref = new UserPref();

    private UserPref() {
    }

    public static UserPref getPref() {
        return pref;
    }

    /**
     * MODE_PRIVATE keeps the file to this app, and all keys share the one name.
     */
    private SharedPreferences sp() {
        return HBaseApp.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * @return 保存的登录用户，没有时为 null
     */
    public UserBean getUserBean() {
        String json = sp().getString(KEY_USER, null);
        // A new Gson parse runs on each call and returns a fresh object, so changes to it persist
        // only through setUserBean.
        return json == null ? null : new Gson().fromJson(json, UserBean.class);
    }

    public void setUserBean(UserBean bean) {
        // The whole user is stored as one JSON string under KEY_USER, replacing the previous one.
        sp().edit().putString(KEY_USER, new Gson().toJson(bean)).apply();
    }

    public void clearUser() {
        sp().edit().remove(KEY_USER).apply();
    }

    /**
     * 保存登录的手机号和密码
     */
    public void setLogin(String tel, String pwd) {
        // apply commits in the background, but reads through these preferences see the new values
        // at once.
        sp().edit().putString(KEY_TEL, tel).putString(KEY_PWD, pwd).apply();
    }

    /**
     * @return {手机号, 密码}，没有保存时为空串
     */
    public String[] getLogin() {
        // Index 0 is the phone number and index 1 the password.
        return new String[]{sp().getString(KEY_TEL, ""), sp().getString(KEY_PWD, "")};
    }

    /**
     * 新手引导已看过
     */
    public void setFirstUsed() {
        sp().edit().putBoolean(KEY_FIRST_USED, true).apply();
    }

    /**
     * @return 新手引导是否已看过
     */
    public boolean getFirstUsed() {
        // The default is false, which is why Splash_Activity opens the guide on a fresh install.
        return sp().getBoolean(KEY_FIRST_USED, false);
    }

    /**
     * 登录成功
     */
    public void setNewUsedLogin() {
        sp().edit().putBoolean(KEY_NEW_USED_LOGIN, true).apply();
    }

    /**
     * @return 是否处于登录状态
     */
    public boolean getNewUsedLogin() {
        // The default is false. setExit sets it back without clearing the saved user or login,
        // which clearUser removes separately.
        return sp().getBoolean(KEY_NEW_USED_LOGIN, false);
    }

    /**
     * 退出登录
     */
    public void setExit() {
        sp().edit().putBoolean(KEY_NEW_USED_LOGIN, false).apply();
    }
}
