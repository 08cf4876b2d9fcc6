/*
 * Stand-in for the maker's picker library (hoo.android.hpickerview): a scrollable wheel of values, built on
 * the platform NumberPicker (drag/fling, optional wrap-around), fed by a WheelAdapter.
 */
package hoo.android.hpickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import hoo.android.hpickerview.adapter.WheelAdapter;
import hoo.android.hpickerview.listener.OnItemSelectedListener;

public class WheelView extends NumberPicker {
    private WheelAdapter adapter;
    private boolean cyclic = true;
    private Paint divider;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 只能滚动选择，不弹出输入法
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    /** 换数据后停在第 0 项（不回调监听） */
    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        String[] values = new String[Math.max(adapter.getItemsCount(), 1)];
        for (int i = 0; i < values.length; i++) {
            values[i] = i < adapter.getItemsCount() ? String.valueOf(adapter.getItem(i)) : "";
        }
        setDisplayedValues(null);
        setMinValue(0);
        setValue(0);
        setMaxValue(values.length - 1);
        setDisplayedValues(values);
        setWrapSelectorWheel(cyclic);
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    /** 只移动滚轮，不回调 OnItemSelectedListener */
    public void setCurrentItem(int index) {
        setValue(Math.max(0, Math.min(index, getMaxValue())));
    }

    public int getCurrentItem() {
        return getValue();
    }

    /** 用户滚动到新的一项时回调 */
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        setOnValueChangedListener((picker, oldVal, newVal) -> listener.onItemSelected(newVal));
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        setWrapSelectorWheel(cyclic);
    }

    /** 选中项上下两条分隔线的颜色 */
    public void setDividerColor(int color) {
        setSelectionDividerHeight(0);
        divider = new Paint();
        divider.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (divider != null) {
            // NumberPicker 显示三行，中间一行为选中项
            float row = getHeight() / 3f;
            float line = getResources().getDisplayMetrics().density;
            canvas.drawRect(0, row - line, getWidth(), row, divider);
            canvas.drawRect(0, 2 * row, getWidth(), 2 * row + line, divider);
        }
    }
}
