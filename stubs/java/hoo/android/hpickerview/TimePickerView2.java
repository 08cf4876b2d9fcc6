/*
 * Stand-in for the maker's picker library (hoo.android.hpickerview): a date range picker (two rows of wheels,
 * start and end, see BasePickerView); confirm hands both picked Dates and the view given to show() to
 * OnTimeSelectListener2.
 */
package hoo.android.hpickerview;

import android.content.Context;
import android.view.View;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView2 extends BasePickerView {
    private final OnTimeSelectListener2 listener;

    TimePickerView2(Builder builder) {
        super(builder, 2);
        listener = builder.listener;
    }

    @Override
    void onSelect(Date[] dates, View v) {
        listener.onTimeSelect(dates[0], dates[1], v);
    }

    public interface OnTimeSelectListener2 {
        void onTimeSelect(Date date1, Date date2, View v);
    }

    public static class Builder extends BaseBuilder<Builder> {
        private final OnTimeSelectListener2 listener;

        public Builder(Context context, OnTimeSelectListener2 listener) {
            super(context);
            this.listener = listener;
        }

        /** 开始、结束两行初始选中的时间，默认当前时间 */
        public Builder setDate(Calendar date1, Calendar date2) {
            dates[0] = date1;
            dates[1] = date2;
            return this;
        }

        public TimePickerView2 build() {
            return new TimePickerView2(this);
        }
    }
}
