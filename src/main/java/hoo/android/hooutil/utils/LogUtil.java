/*
 * Writes error and info logs under a fixed tag. All output is gated by the static IsDebug switch,
 * which HBaseApp.setLogDebug changes.
 */
package hoo.android.hooutil.utils;

import android.util.Log;

/**
 * 日志输出，IsDebug 为 false 时不输出
 */
public class LogUtil {
    private static final String TAG = "hoo";

    public static boolean IsDebug = true;

    public static void printE(String msg) {
        printE(TAG, msg);
    }

    public static void printE(String tag, String msg) {
        if (IsDebug) {
            // String.valueOf turns a null message into "null".
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void printLog(String msg) {
        if (IsDebug) {
            Log.i(TAG, String.valueOf(msg));
        }
    }
}
