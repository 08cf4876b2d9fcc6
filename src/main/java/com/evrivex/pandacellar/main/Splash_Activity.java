/*
 * Picks the first screen at launch from a saved flag, starts it, and finishes so that Back does
 * not return here.
 */
package com.evrivex.pandacellar.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evrivex.pandacellar.personal.LoginActivity;
import com.evrivex.pandacellar.util.UserPref;

/**
 * 启动页：第一次使用打开新手引导（引导结束时会标记并再次启动这里），以后打开登录页（已登录时登录页直接进入主页）。
 */
public class Splash_Activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag defaults to false, so a fresh install opens the guide.
        Class<?> next = UserPref.getPref().getFirstUsed() ? LoginActivity.class : NewbieGuideActivity.class;
        startActivity(new Intent(this, next));
        finish();
    }
}
