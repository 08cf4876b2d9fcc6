/*
 * Writes a debug log, and String.valueOf turns a null msg into the text null.
 */
package com.evrivex.pandacellar.util.newlog;

import android.util.Log;

/**
 * 调试日志
 */
public class ZLogUtil {

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
