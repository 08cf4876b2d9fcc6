/*
 * Shows toasts with the application Context from HBaseApp, so no Activity is needed.
 * HBaseApp.onCreate must have run first.
 */
package hoo.android.hooutil.utils;

import android.widget.Toast;

import hoo.android.hooutil.HBaseApp;

/**
 * 使用应用 Context 的 Toast
 */
public class ToastUtil {

    public static void showShort(String msg) {
        Toast.makeText(HBaseApp.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(String msg) {
        Toast.makeText(HBaseApp.getContext(), msg, Toast.LENGTH_LONG).show();
    }
}
