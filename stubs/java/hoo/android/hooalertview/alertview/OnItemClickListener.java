/*
 * Stand-in for the maker's AlertView library (hoo.android.hooalertview): button callback of AlertView.
 */
package hoo.android.hooalertview.alertview;

/**
 * 按钮点击回调。o 为 AlertView 本身；position：取消按钮为 -1，其余按钮按显示顺序 0..n-1。
 */
public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
