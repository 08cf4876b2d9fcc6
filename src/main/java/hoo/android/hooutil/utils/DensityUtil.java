/*
 * Converts dp to pixels and reads the screen width.
 */
package hoo.android.hooutil.utils;

import android.content.Context;

/**
 * dp 与 px 的换算和屏幕尺寸
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 rounds to the nearest pixel. Example: 10dp at density 2.75 is 27.5, which
        // gives 28.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
