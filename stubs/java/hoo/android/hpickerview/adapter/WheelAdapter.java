/*
 * Stand-in for the maker's picker library (hoo.android.hpickerview): data source of a WheelView.
 */
package hoo.android.hpickerview.adapter;

/**
 * 滚轮数据：项数、第 index 项（显示为其 toString）、某项的下标（没有时为 -1）。
 */
public interface WheelAdapter {
    int getItemsCount();

    Object getItem(int index);

    int indexOf(Object o);
}
