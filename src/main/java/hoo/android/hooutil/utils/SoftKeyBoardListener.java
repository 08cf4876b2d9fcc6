/*
 * Detects the soft keyboard opening and closing from jumps in the window's visible height, and
 * reports them through OnSoftKeyBoardChangeListener. setListener is the only entry point. It
 * builds an instance whose layout observer stays registered on the decor view. That instance keeps
 * the last settled height between layout passes.
 */
package hoo.android.hooutil.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 通过根布局可见高度的变化判断软键盘的弹出与收起
 */
public class SoftKeyBoardListener {

    /**
     * 可见高度变化超过这个值(px)才算软键盘变化
     */
    private static final int MIN_KEYBOARD_HEIGHT = 200;

    private final View rootView;
    private int rootViewVisibleHeight;
    private OnSoftKeyBoardChangeListener listener;

    private SoftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                // The first layout pass only records the baseline height.
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                int diff = rootViewVisibleHeight - visibleHeight;
                // diff is positive when the visible area shrank. Example: a baseline of 1800 and a
                // new height of 1000 give diff 800, which is over 200, so keyBoardShow(800) fires.
                // The baseline moves only on such jumps, so changes of 200 px or less never fire.
                if (diff > MIN_KEYBOARD_HEIGHT) {
                    listener.keyBoardShow(diff);
                    rootViewVisibleHeight = visibleHeight;
                } else if (-diff > MIN_KEYBOARD_HEIGHT) {
                    listener.keyBoardHide(-diff);
                    rootViewVisibleHeight = visibleHeight;
                }
            }
        });
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        // The listener field is set before this method returns, ahead of any later layout pass
        // that reads it.
        new SoftKeyBoardListener(activity).listener = listener;
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }
}
