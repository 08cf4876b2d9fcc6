/*
 * Stand-in for the maker's picker library (hoo.android.hpickerview): the shared part of the time pickers.
 * A bottom panel built in code (cancel/confirm bar over one or two rows of WheelViews for year, month, day,
 * hour, minute, second), laid over the activity's content view, or in a Dialog when isDialog(true).
 * The wheels keep the picked date inside the range given by setRangDate; confirm hands the date(s) to
 * the subclass's callback together with the view given to show().
 */
package hoo.android.hpickerview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import hoo.android.hpickerview.adapter.ArrayWheelAdapter;
import hoo.android.hpickerview.lib.WheelView;

public abstract class BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[] TOPS = {0, 11, 31, 23, 59, 59};

    final BaseBuilder<?> p;
    private final Wheels[] groups;
    private View target;
    private FrameLayout overlay;
    private Dialog dialog;

    BasePickerView(BaseBuilder<?> p, int count) {
        this.p = p;
        groups = new Wheels[count];
        if (p.start == null) {
            p.start = Calendar.getInstance();
            p.start.set(1900, 0, 1, 0, 0, 0);
        }
        if (p.end == null) {
            p.end = Calendar.getInstance();
            p.end.set(2100, 11, 31, 23, 59, 59);
        }
    }

    /** 确定时回调，dates 依次为各行选中的日期，v 为 show 时传入的 View */
    abstract void onSelect(Date[] dates, View v);

    public void show(View v) {
        target = v;
        if (overlay == null && dialog == null) {
            build();
        }
        if (isShowing()) {
            return;
        }
        if (dialog != null) {
            dialog.show();
        } else {
            ViewGroup parent = p.decorView != null ? p.decorView
                    : (ViewGroup) ((Activity) p.context).findViewById(android.R.id.content);
            parent.addView(overlay);
        }
    }

    public boolean isShowing() {
        return dialog != null ? dialog.isShowing() : overlay != null && overlay.getParent() != null;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        } else if (isShowing()) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
    }

    private void build() {
        Context c = p.context;
        LinearLayout panel = new LinearLayout(c);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setClickable(true);

        LinearLayout bar = new LinearLayout(c);
        panel.addView(bar);
        TextView cancel = text("取消", 16);
        cancel.setOnClickListener(v -> dismiss());
        bar.addView(cancel);
        bar.addView(new View(c), new LinearLayout.LayoutParams(0, 1, 1));
        TextView submit = text("确定", 16);
        submit.setTextColor(0xFFE53935);
        submit.setOnClickListener(v -> confirm());
        bar.addView(submit);

        for (int g = 0; g < groups.length; g++) {
            if (groups.length > 1) {
                panel.addView(text(g == 0 ? "开始" : "结束", 14));
            }
            LinearLayout row = new LinearLayout(c);
            row.setGravity(Gravity.CENTER_VERTICAL);
            panel.addView(row);
            groups[g] = new Wheels(p.dates[g], row);
        }

        if (p.dialog) {
            dialog = new Dialog(c);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(panel);
        } else {
            overlay = new FrameLayout(c);
            overlay.setBackgroundColor(p.backgroundId);
            overlay.setClickable(true);
            overlay.setOnClickListener(v -> dismiss());
            overlay.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
    }

    private void confirm() {
        Date[] dates = new Date[groups.length];
        for (int g = 0; g < groups.length; g++) {
            groups[g].refresh();
            dates[g] = groups[g].date();
        }
        onSelect(dates, target);
        dismiss();
    }

    private TextView text(String s, int sp) {
        TextView tv = new TextView(p.context);
        tv.setText(s);
        tv.setTextSize(sp);
        int pad = (int) (12 * p.context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad / 2);
        return tv;
    }

    /** 一行滚轮：sel 为六个字段的选中值，lo/hi 为各滚轮当前的取值范围 */
    private final class Wheels {
        final int[] sel = new int[6];
        final int[] lo = new int[6];
        final int[] hi = {-1, -1, -1, -1, -1, -1};
        final WheelView[] wheels = new WheelView[6];

        Wheels(Calendar init, LinearLayout row) {
            Calendar c = init != null ? init : Calendar.getInstance();
            for (int i = 0; i < 6; i++) {
                sel[i] = c.get(FIELDS[i]);
                if (p.type[i]) {
                    WheelView w = new WheelView(p.context);
                    w.setCyclic(p.cyclic);
                    if (p.dividerColor != 0) {
                        w.setDividerColor(p.dividerColor);
                    }
                    w.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, p.contentSize,
                            p.context.getResources().getDisplayMetrics()));
                    w.setOnItemSelectedListener(index -> refresh());
                    row.addView(w, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                    if (p.centerLabel && p.labels[i] != null && !p.labels[i].isEmpty()) {
                        row.addView(text(p.labels[i], 14));
                    }
                    wheels[i] = w;
                }
            }
            refresh();
        }

        /** 读出各滚轮的值，按起止日期重算每个字段的范围（高位字段等于起点/终点时低位才受限）并校正 */
        void refresh() {
            boolean atStart = true;
            boolean atEnd = true;
            for (int i = 0; i < 6; i++) {
                int f = FIELDS[i];
                if (wheels[i] != null && hi[i] >= lo[i]) {
                    sel[i] = lo[i] + wheels[i].getCurrentItem();
                }
                int l = atStart ? p.start.get(f) : i == 2 ? 1 : 0;
                int h = atEnd ? p.end.get(f) : i == 2 ? daysIn(sel[0], sel[1]) : TOPS[i];
                if (i == 0 && p.nv) {
                    l--;
                }
                sel[i] = Math.max(l, Math.min(h, sel[i]));
                if (wheels[i] != null) {
                    if (l != lo[i] || h != hi[i]) {
                        List<String> items = new ArrayList<>();
                        for (int v = l; v <= h; v++) {
                            items.add(label(i, v));
                        }
                        wheels[i].setAdapter(new ArrayWheelAdapter(items));
                    }
                    wheels[i].setCurrentItem(sel[i] - l);
                }
                lo[i] = l;
                hi[i] = h;
                atStart &= sel[i] == p.start.get(f);
                atEnd &= sel[i] == p.end.get(f);
            }
        }

        private String label(int i, int v) {
            if (i == 0 && p.nv && v == p.start.get(Calendar.YEAR) - 1) {
                return "NV";
            }
            return (i == 1 ? v + 1 : v) + (p.centerLabel || p.labels[i] == null ? "" : p.labels[i]);
        }

        Date date() {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(sel[0], sel[1], sel[2], sel[3], sel[4], sel[5]);
            return c.getTime();
        }
    }

    private static int daysIn(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** 各时间选择器 Builder 共用的设置，每个 setter 返回 Builder 本身 */
    @SuppressWarnings("unchecked")
    public abstract static class BaseBuilder<B extends BaseBuilder<B>> {
        final Context context;
        boolean[] type = {true, true, true, true, true, true};
        String[] labels = {"", "", "", "", "", ""};
        boolean centerLabel;
        boolean cyclic;
        boolean dialog;
        boolean nv;
        int dividerColor;
        int contentSize = 18;
        int backgroundId = 0x60000000;
        Calendar start;
        Calendar end;
        final Calendar[] dates = new Calendar[2];
        ViewGroup decorView;

        BaseBuilder(Context context) {
            this.context = context;
        }

        /** 年、月、日、时、分、秒各自是否显示 */
        public B setType(boolean[] type) {
            this.type = type;
            return (B) this;
        }

        public B setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            labels = new String[]{year, month, day, hours, mins, seconds};
            return (B) this;
        }

        /** true 只在滚轮右侧显示一次单位，false 每一项都带单位 */
        public B isCenterLabel(boolean centerLabel) {
            this.centerLabel = centerLabel;
            return (B) this;
        }

        public B setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return (B) this;
        }

        /** 滚轮文字大小（sp） */
        public B setContentSize(int contentSize) {
            this.contentSize = contentSize;
            return (B) this;
        }

        /** 可选的起止时间 */
        public B setRangDate(Calendar start, Calendar end) {
            this.start = start;
            this.end = end;
            return (B) this;
        }

        /** 面板外遮罩的颜色 */
        public B setBackgroundId(int backgroundId) {
            this.backgroundId = backgroundId;
            return (B) this;
        }

        /** 面板加到哪个 ViewGroup，null 为 Activity 的内容区 */
        public B setDecorView(ViewGroup decorView) {
            this.decorView = decorView;
            return (B) this;
        }

        /** 滚轮是否循环滚动 */
        public B isCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return (B) this;
        }

        /** 以 Dialog 显示（例如从 PopupWindow 中打开时） */
        public B isDialog(boolean dialog) {
            this.dialog = dialog;
            return (B) this;
        }
    }
}
