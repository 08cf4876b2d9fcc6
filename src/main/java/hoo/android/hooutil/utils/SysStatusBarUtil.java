/*
 * Lets content draw under the status bar and moves views so they clear it. setTransparentBar
 * switches the window to a colored or transparent bar with the layout behind it. It can then push
 * a given view down by the bar height. Otherwise a placeholder sized with
 * setViewLinearLayoutParams fills that space. Both paths read the height from getStatusBarHeight.
 */
package hoo.android.hooutil.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 沉浸式状态栏：内容延伸到状态栏下，由布局顶部的占位 View 撑出状态栏高度
 */
public class SysStatusBarUtil {

    /**
     * 设置状态栏颜色（0 为透明）并让内容延伸到状态栏下
     *
     * @param needOffsetView    需要下移状态栏高度的 View，可为 null
     * @param fakeStatusBarId   以前加入的假状态栏 View 的 id，存在时隐藏
     * @param translucentViewId 以前加入的半透明遮罩 View 的 id，存在时隐藏
     */
    public static void setTransparentBar(Activity activity, int color, View needOffsetView,
                                         int fakeStatusBarId, int translucentViewId) {
        Window window = activity.getWindow();
        // The translucent flag would override setStatusBarColor, and the window must draw system
        // bar backgrounds for the color to show.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        View decorView = window.getDecorView();
        // Existing flags are kept through OR. LAYOUT_FULLSCREEN puts content under the bar, and
        // LAYOUT_STABLE keeps the layout from shifting when the bars change.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // findViewById returns null for an id that is not in the window, and hide skips null.
        hide(decorView.findViewById(fakeStatusBarId));
        hide(decorView.findViewById(translucentViewId));
        if (needOffsetView != null) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) needOffsetView.getLayoutParams();
            // The bar height is added to the current margin, so a second call on the same view
            // moves it down again. The view's layout params must be MarginLayoutParams.
            lp.topMargin += getStatusBarHeight(activity);
            needOffsetView.setLayoutParams(lp);
        }
    }

    private static void hide(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * 把占位 View 的高度设为状态栏高度
     */
    public static void setViewLinearLayoutParams(Context context, View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // The view must already have layout params, as it does once it is inflated inside a
        // layout.
        lp.height = getStatusBarHeight(context);
        view.setLayoutParams(lp);
    }

    /**
     * 状态栏文字和图标用深色（浅色背景时使用），dark 为 false 时恢复浅色
     */
    public static void MIUISetStatusBarLightMode(Window window, boolean dark) {
        View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (dark) {
            // Setting the light-status-bar bit makes the icons dark. Clearing it makes them light
            // again and leaves the other flags alone.
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Looks up the system dimension by name and returns 0 when the platform has none.
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
