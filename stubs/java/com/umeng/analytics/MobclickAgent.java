/*
 * Stand-in for Umeng analytics' MobclickAgent (com.umeng.analytics). The real SDK sends page and event statistics
 * to Umeng's servers, which no run here may reach; these calls record and send nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }
}
