/*
 * Stand-in for the maker's picker library (hoo.android.hpickerview): a WheelAdapter over a List.
 */
package hoo.android.hpickerview.adapter;

import java.util.List;

/**
 * 以 List 为数据的滚轮适配器；给出 length 时最多显示前 length 项。
 */
public class ArrayWheelAdapter implements WheelAdapter {
    private final List items;
    private final int length;

    public ArrayWheelAdapter(List items) {
        this(items, Integer.MAX_VALUE);
    }

    public ArrayWheelAdapter(List items, int length) {
        this.items = items;
        this.length = length;
    }

    @Override
    public int getItemsCount() {
        return Math.min(items.size(), length);
    }

    @Override
    public Object getItem(int index) {
        return index >= 0 && index < getItemsCount() ? items.get(index) : "";
    }

    @Override
    public int indexOf(Object o) {
        int i = items.indexOf(o);
        return i < getItemsCount() ? i : -1;
    }
}
