/*
 * Stand-in for the maker's picker library (hoo.android.hpickerview): a date/time picker (one row of wheels,
 * see BasePickerView); confirm hands the picked Date and the view given to show() to OnTimeSelectListener.
 */
package hoo.android.hpickerview;

import android.content.Context;
import android.view.View;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {
    private final OnTimeSelectListener listener;

    TimePickerView(Builder builder) {
        super(builder, 1);
        listener = builder.listener;
    }

    @Override
    void onSelect(Date[] dates, View v) {
        listener.onTimeSelect(dates[0], v);
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder extends BaseBuilder<Builder> {
        private final OnTimeSelectListener listener;

        public Builder(Context context, OnTimeSelectListener listener) {
            this(context, listener, false);
        }

        /**
         * @param nv 为 true 时年份滚轮最前面多一项 "NV"（无年份），选中它时回调的年份为起始年份减一
         */
        public Builder(Context context, OnTimeSelectListener listener, boolean nv) {
            super(context);
            this.listener = listener;
            this.nv = nv;
        }

        /** 初始选中的时间，默认当前时间 */
        public Builder setDate(Calendar date) {
            dates[0] = date;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
