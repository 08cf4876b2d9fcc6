/*
 * Shows a PopupWindow below an anchor view. The first overload keeps showAsDropDown, but on API 24
 * and up it first shrinks a MATCH_PARENT height to the room below the anchor. The second overload
 * places the popup itself at window coordinates on API 24 and up, and uses showAsDropDown below
 * that.
 */
package com.evrivex.pandacellar.test;

import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;

/**
 * 在 anchor 下方显示 PopupWindow。
 * Android 7.0 (API 24) 起，高度为 MATCH_PARENT 的弹窗用 showAsDropDown 会盖住整个屏幕，这里改为 anchor 以下的高度。
 */
public class POPWindowsShowUtils {

    public static void showAsDropDown(PopupWindow popupWindow, View anchor, int xoff, int yoff) {
        // Only a MATCH_PARENT height is resized; fixed and WRAP_CONTENT heights pass through
        // unchanged.
        if (Build.VERSION.SDK_INT >= 24 && popupWindow.getHeight() == ViewGroup.LayoutParams.MATCH_PARENT) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            // The new height is the screen height minus the anchor's visible bottom, e.g. 1920 −
            // 300 = 1620 px. The window keeps this fixed height, so a later call on the same
            // window skips the resize.
            popupWindow.setHeight(anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom);
        }
        popupWindow.showAsDropDown(anchor, xoff, yoff);
    }

    /**
     * API 24 起按窗口坐标显示在 anchor 下方（showAsDropDown 在 7.0 上位置不准）
     */
    public static void showAsDropDown(PopupWindow popupWindow, View anchor, int xoff, int yoff, FragmentActivity activity) {
        if (Build.VERSION.SDK_INT >= 24) {
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            // Places the popup at the anchor's window x plus xoff and at the anchor's bottom plus
            // yoff. For an anchor at (40, 200) that is 100 high, with zero offsets, that gives
            // (40, 300).
            popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY,
                    location[0] + xoff, location[1] + anchor.getHeight() + yoff);
        } else {
            popupWindow.showAsDropDown(anchor, xoff, yoff);
        }
    }
}
