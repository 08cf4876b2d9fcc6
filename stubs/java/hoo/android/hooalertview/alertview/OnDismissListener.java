/*
 * Stand-in for the maker's AlertView library (hoo.android.hooalertview): dismiss callback of AlertView.
 */
package hoo.android.hooalertview.alertview;

/**
 * 弹框关闭回调，o 为 AlertView 本身。点击按钮时先回调 onItemClick，再关闭并回调此方法。
 */
public interface OnDismissListener {
    void onDismiss(Object o);
}
