/*
 * Stand-in for the maker's AlertView library (hoo.android.hooalertview): a modal alert or bottom action
 * sheet, built in code and laid over the activity's content view (android.R.id.content), with an optional
 * input box, an int alert type and an attached object. Tapping a button calls back with its position
 * (cancel -1, the others 0..n-1) and dismisses.
 */
package hoo.android.hooalertview.alertview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlertView {

    public enum Style {
        ActionSheet, Alert
    }

    private final Context context;
    private final Style style;
    private final OnItemClickListener onItemClickListener;
    private final String cancel;
    /** 按钮文字，先 others 后 destructive，下标即回调的 position */
    private final List<String> items = new ArrayList<>();
    private final int othersCount;
    private final boolean showEdit;
    /** 依次为普通按钮、destructive 按钮、取消按钮的文字颜色 */
    private final int[] colors;

    private String title;
    private String msg;
    private String hint;
    private String editText;
    private boolean cancelable;
    private OnDismissListener onDismissListener;
    private int alertType;
    private Object object;

    private EditText mEditText;
    private FrameLayout rootView;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener onItemClickListener) {
        this(title, msg, null, cancel, destructive, others, context, style, onItemClickListener);
    }

    /**
     * @param hint 输入框提示语，非空时显示输入框
     */
    public AlertView(String title, String msg, String hint, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener onItemClickListener) {
        this(title, msg, hint, cancel, destructive, others, context, style, onItemClickListener, false, null);
    }

    /**
     * @param showEdit 为 true 时即使没有提示语也显示输入框
     * @param colors   普通按钮、destructive 按钮、取消按钮的文字颜色
     */
    public AlertView(String title, String msg, String hint, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener onItemClickListener, boolean showEdit, int[] colors) {
        this.title = title;
        this.msg = msg;
        this.hint = hint;
        this.cancel = cancel;
        this.context = context;
        this.style = style;
        this.onItemClickListener = onItemClickListener;
        this.showEdit = showEdit;
        this.colors = colors != null && colors.length >= 3 ? colors : new int[]{0xFF333333, 0xFFE53935, 0xFF666666};
        if (others != null) {
            items.addAll(Arrays.asList(others));
        }
        othersCount = items.size();
        if (destructive != null) {
            items.addAll(Arrays.asList(destructive));
        }
    }

    public void setAlertView(String title, String msg, String hint) {
        this.title = title;
        this.msg = msg;
        this.hint = hint;
    }

    /**
     * @param editText 输入框的初始内容
     */
    public void setAlertView(String title, String msg, String hint, String editText) {
        setAlertView(title, msg, hint);
        this.editText = editText;
    }

    public AlertView setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public AlertView setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    public int getAlertType() {
        return alertType;
    }

    public void setAlertType(int alertType) {
        this.alertType = alertType;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    /** 当前显示的输入框，没有输入框时为 null */
    public EditText getmEditText() {
        return mEditText;
    }

    public boolean isShowing() {
        return rootView != null && rootView.getParent() != null;
    }

    public void show() {
        if (isShowing()) {
            return;
        }
        rootView = build();
        ((ViewGroup) ((Activity) context).findViewById(android.R.id.content)).addView(rootView);
    }

    public void dismiss() {
        if (!isShowing()) {
            return;
        }
        ((ViewGroup) rootView.getParent()).removeView(rootView);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(this);
        }
    }

    private void onButton(int position) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(this, position);
        }
        dismiss();
    }

    private FrameLayout build() {
        boolean sheet = style == Style.ActionSheet;
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(0x60000000);
        root.setClickable(true);
        root.setOnClickListener(v -> {
            if (cancelable) {
                dismiss();
            }
        });

        // column 居中（Alert）或贴底（ActionSheet），内含主体 box，ActionSheet 另有单独的取消按钮块
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setPadding(dp(sheet ? 10 : 40), 0, dp(sheet ? 10 : 40), dp(sheet ? 10 : 0));
        root.addView(column, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, sheet ? Gravity.BOTTOM : Gravity.CENTER));
        LinearLayout box = panel(column);

        if (notEmpty(title)) {
            TextView tv = text(title, 0xFF333333, 17);
            tv.setTypeface(Typeface.DEFAULT_BOLD);
            box.addView(tv);
        }
        if (notEmpty(msg)) {
            box.addView(text(msg, 0xFF666666, 14));
        }
        mEditText = null;
        if (notEmpty(hint) || showEdit) {
            mEditText = new EditText(context);
            mEditText.setSingleLine(true);
            mEditText.setHint(hint);
            mEditText.setText(editText);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(dp(16), dp(4), dp(16), dp(8));
            box.addView(mEditText, lp);
        }

        // Alert 且恰好两个按钮时横排（取消在左），其余情况竖排；ActionSheet 的取消按钮单独放在底部
        boolean row = !sheet && cancel != null && items.size() == 1;
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(row ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        box.addView(buttons);
        if (row) {
            addButton(buttons, cancel, -1, true);
        }
        for (int i = 0; i < items.size(); i++) {
            addButton(buttons, items.get(i), i, row);
        }
        if (cancel != null && !row) {
            if (sheet) {
                LinearLayout cancelBox = panel(column);
                ((LinearLayout.LayoutParams) cancelBox.getLayoutParams()).topMargin = dp(8);
                addButton(cancelBox, cancel, -1, false);
            } else {
                addButton(buttons, cancel, -1, false);
            }
        }
        return root;
    }

    private LinearLayout panel(LinearLayout column) {
        LinearLayout p = new LinearLayout(context);
        p.setOrientation(LinearLayout.VERTICAL);
        p.setClickable(true);
        p.setBackground(round(Color.WHITE));
        column.addView(p, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return p;
    }

    private void addButton(LinearLayout parent, String label, int position, boolean weighted) {
        int color = position == -1 ? colors[2] : position < othersCount ? colors[0] : colors[1];
        TextView b = text(label, color, 16);
        b.setGravity(Gravity.CENTER);
        b.setMinHeight(dp(48));
        b.setClickable(true);
        b.setOnClickListener(v -> onButton(position));
        parent.addView(b, weighted ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private TextView text(String s, int color, int sp) {
        TextView tv = new TextView(context);
        tv.setText(s);
        tv.setTextColor(color);
        tv.setTextSize(sp);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(dp(16), dp(10), dp(16), dp(6));
        return tv;
    }

    private GradientDrawable round(int color) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        d.setCornerRadius(dp(8));
        return d;
    }

    private int dp(int v) {
        return (int) (v * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static boolean notEmpty(String s) {
        return s != null && !s.isEmpty();
    }
}
