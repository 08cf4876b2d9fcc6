/*
 * Stand-in for the maker's picker library (hoo.android.hpickerview): selection callback of WheelView.
 */
package hoo.android.hpickerview.listener;

/**
 * 滚轮停在新的一项时回调其下标（0 起）。
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
