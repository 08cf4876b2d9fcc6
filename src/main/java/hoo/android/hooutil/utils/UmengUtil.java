/*
 * Wraps each MobclickAgent call in the same gate, open(), which decides whether to forward the
 * call and logs it in one step.
 */
package hoo.android.hooutil.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 友盟统计：isOpen 为 false 时不统计，isDebug 为 true 时把每次统计写入日志；HBaseApp.setUmeng 设置这两个开关
 */
public class UmengUtil {

    public static boolean isOpen = true;
    public static boolean isDebug = false;

    public static void onPageStart(String pageName) {
        if (open("onPageStart " + pageName)) {
            MobclickAgent.onPageStart(pageName);
        }
    }

    public static void onPageEnd(String pageName) {
        if (open("onPageEnd " + pageName)) {
            MobclickAgent.onPageEnd(pageName);
        }
    }

    public static void onResume(Context context) {
        if (open("onResume " + context.getClass().getSimpleName())) {
            MobclickAgent.onResume(context);
        }
    }

    public static void onPause(Context context) {
        if (open("onPause " + context.getClass().getSimpleName())) {
            MobclickAgent.onPause(context);
        }
    }

    public static void onEvent(Context context, String eventId) {
        if (open("onEvent " + eventId)) {
            MobclickAgent.onEvent(context, eventId);
        }
    }

    private static boolean open(String log) {
        // Each caller builds the log text even when statistics are off; only the print is skipped.
        // Logging happens only while isOpen is true, so isDebug alone prints nothing.
        if (isOpen && isDebug) {
            LogUtil.printE("umeng", log);
        }
        return isOpen;
    }
}
