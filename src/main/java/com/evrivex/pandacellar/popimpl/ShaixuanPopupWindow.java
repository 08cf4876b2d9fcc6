/*
 * Builds a filter popup where the user picks a stock scope ("all" or "now"), a time range (all,
 * one week, one month, six months, or a custom pair of days from a date picker) and a set of
 * cellars shown as tappable chips. The constructor restores an earlier choice from its string
 * arguments and highlights the matching options. It then creates the date picker, hands the
 * inflated view to the base class and builds the chips. Chip selection is kept in listSelect and
 * written back as a comma-joined id string to the static objStr1, which all instances share and
 * which outlives the popup. The OK button sends the four choice strings to the callback with code
 * 10 and dismisses; the more-cellars entries start SelectCellarActivity for request 1002 on the
 * host activity, and setObjStr1 rebuilds the chips from whatever objStr1 then holds.
 */
package com.evrivex.pandacellar.popimpl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrivex.pandacellar.App;
import com.evrivex.pandacellar.R;
import com.evrivex.pandacellar.bean.CellarBean;
import com.evrivex.pandacellar.cellar.view.SelectCellarActivity;

import hoo.android.hooutil.pop.HBasePop;
import hoo.android.hooutil.utils.BaseStringUtil;
import hoo.android.hooutil.utils.DateUtils;
import hoo.android.hooutil.utils.DensityUtil;
import hoo.android.hooutil.utils.LogUtil;
import hoo.android.hpickerview.TimePickerView2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Relies on inherited members (mContext, hBasePopCallback, init, dismiss and the static objStr1
 * and objStr2) and overrides onClick and setTagAndListener, so the fixed options reach one switch
 * through their tags 1 to 9.
 */
public class ShaixuanPopupWindow extends HBasePop {

    /**
     * Root of the inflated pop_shaixuan layout; every fixed view below is looked up from it, and
     * it is the view handed to init.
     */
    private View mMenuView;
    private LinearLayout layout_all, layout_now,
            layout_time_all, layout_time_week, layout_time_month, layout_time_year, layout_time_cus,
            ll_cellars;

    private TextView tv_all, tv_now,
            tv_time_all, tv_time_week, tv_time_month, tv_time_year, tv_time_cus, tv_time_cus_str, tv_cellar_more;
    private Button btn_ok;

    /**
     * countData holds "all" or "now"; countTime holds "all", "oneweek", "onemonth", "sixmonth" or
     * "custom"; customTime is the raw range string; dateStr1 and dateStr2 are the yyyy-MM-dd start
     * and end, set by the picker or parsed from customTime.
     */
    private String countData, countTime, customTime, dateStr1, dateStr2;

    /**
     * Usable row width in pixels for the cellar chips, recomputed on every reflushLayout.
     */
    int layoutWidth = 0;
    /**
     * Running total of laid-out chip widths plus their 10 px margins; it is set to layoutWidth
     * once the "..." chip is placed, so any later chip is hidden.
     */
    int countWidth = 0;
    /**
     * Source list for the chips; each chip's view id is its index here, which Onclick uses to find
     * its bean.
     */
    List<CellarBean> listDatas;
    /**
     * Beans whose chips are currently selected; its order decides the order of ids in objStr1.
     */
    private List<CellarBean> listSelect = new ArrayList<CellarBean>();

    /**
     * countData, countTime and customTime restore an earlier choice, and objStr1 is a
     * comma-separated list of cabinet ids to preselect; any of them may be empty.
     */
    public ShaixuanPopupWindow(Activity mContext, PopupWindow.OnDismissListener dismissListener
            , List<CellarBean> listDatas
            , final HBasePopCallback hCallback
            , String countData, String countTime, String customTime, String objStr1) {
        super(mContext);
        this.listDatas = listDatas;
        this.hBasePopCallback = hCallback;
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_shaixuan, null);
        btn_ok = (Button) mMenuView.findViewById(R.id.btn_ok);
        layout_all = (LinearLayout) mMenuView.findViewById(R.id.layout_all);
        layout_now = (LinearLayout) mMenuView.findViewById(R.id.layout_now);

        layout_time_all = (LinearLayout) mMenuView.findViewById(R.id.layout_time_all);
        layout_time_week = (LinearLayout) mMenuView.findViewById(R.id.layout_time_week);
        layout_time_month = (LinearLayout) mMenuView.findViewById(R.id.layout_time_month);
        layout_time_year = (LinearLayout) mMenuView.findViewById(R.id.layout_time_year);
        layout_time_cus = (LinearLayout) mMenuView.findViewById(R.id.layout_time_cus);

        ll_cellars = (LinearLayout) mMenuView.findViewById(R.id.ll_cellars);

        tv_all = (TextView) mMenuView.findViewById(R.id.tv_all);
        tv_now = (TextView) mMenuView.findViewById(R.id.tv_now);

        tv_time_all = (TextView) mMenuView.findViewById(R.id.tv_time_all);
        tv_time_week = (TextView) mMenuView.findViewById(R.id.tv_time_week);
        tv_time_month = (TextView) mMenuView.findViewById(R.id.tv_time_month);
        tv_time_year = (TextView) mMenuView.findViewById(R.id.tv_time_year);

        tv_time_cus = (TextView) mMenuView.findViewById(R.id.tv_time_cus);
        tv_time_cus_str = (TextView) mMenuView.findViewById(R.id.tv_time_cus_str);

        tv_cellar_more = (TextView) mMenuView.findViewById(R.id.tv_cellar_more);

        // A non-empty countData is stored unchanged, but only "now" highlights the current-stock
        // option and any other value highlights "all". When it is empty, countData becomes "all"
        // and the views keep their layout defaults.
        if (BaseStringUtil.isNotEmpty(countData)) {
            this.countData = countData;
            if ("now".equals(this.countData)) {
                layout_all.setBackgroundResource(R.drawable.shape_b10_gray_r4_);
                layout_now.setBackgroundResource(R.drawable.shape_red_r4_);
                tv_now.setTextColor(mContext.getResources().getColor(R.color.red3));
                tv_all.setTextColor(mContext.getResources().getColor(R.color.black_50alpha));

            } else {
                layout_all.setBackgroundResource(R.drawable.shape_red_r4_);
                layout_now.setBackgroundResource(R.drawable.shape_b10_gray_r4_);
                tv_all.setTextColor(mContext.getResources().getColor(R.color.red3));
                tv_now.setTextColor(mContext.getResources().getColor(R.color.black_50alpha));

            }
        } else {
            //默认为全部
            this.countData = "all";
        }

        // A non-empty countTime is stored as given; a value matching none of the five branches is
        // kept with no highlight change, and an empty one becomes "all".
        if (BaseStringUtil.isNotEmpty(countTime)) {
            this.countTime = countTime;
            if ("all".equals(this.countTime)) {
                layout_time_all.setBackgroundResource(R.drawable.shape_red_r4_);

                layout_time_week.setBackgroundResource(R.drawable.shape_b10_gray_r4_);
                layout_time_month.setBackgroundResource(R.drawable.shape_b10_gray_r4_);
                layout_time_year.setBackgroundResource(R.drawable.shape_b10_gray_r4_);
                layout_time_cus.setBackgroundResource(R.drawable.shape_b10_gray_r4_);

                tv_time_all.setTextColor(mContext.getResources().getColor(R.color.red3));
                tv_time_week.setTextColor(mContext.getResources().getColor(R.color.black_50alpha));
                tv_time_month.setTextColor(mContext.getResources().getColor(R.color.black_50alpha));
                tv_time_year.setTextColor(mContext.getResources().getColor(R.color.black_50alpha));
                tv_time_cus.setTextColor(mContext.getResources().getColor(R.color.black_50alpha));
                tv_time_cus_str.setText("");

            } else if ("oneweek".equals(this.countTime)) {
                layout_time_all.setBackgroundResource(R.drawable.shape_b10_gray_r4_);

                layout_time_week.setBackgroundResource(R.drawable.shape_red_r4_);
                layout_time_month.setBackgroundResource(R.drawable.shape_b10_gray_r4_);
                layout_time_year.setBackgroundResource(R.drawable.shape_b10_gray_r4_);
                layout_time_cus.setBackgroundResource(R.drawable.shape_b10_gray_r4_);

                tv_time_all.setTextColor(mContext.getResources().getColor(R.color.black_50alpha));
                tv_time_week.setTextColor(mContext.getResources().getColor(R.color.red3));
                tv_time_month.setTextColor(mContext.getResources().getColor(R.color.black_50alpha));
                tv_time_year.setTextColor(mContext.getResources().getColor(R.color.black_50alpha));
                tv_time_cus.setTextColor(mContext.getResources().getColor(R.color.black_50alpha));
                tv_time_cus_str.setText("");

            } else if ("onemonth".equals(this.countTime)) {
                layout_time_all.setBackgroundResource(R.drawable.shape_b10_gray_r4_);

                layout_time_week.setBackgroundResource(R.drawable.shape_b10_gray_r4_);
                layout_time_month.setBackgroundResource(R.drawable.shape_red_r4_);
                layout_time_year.setBackgroundResource(R.drawable.shape_b10_gray_r4_);
                layout_time_cus.setBackgroundResource(R.drawable.shape_b10_gray_r4_);

                tv_time_all.setTextColor(mContext.getResources().getColor(R.color.black_50alpha));
                tv_time_week.setTextColor(mContext.getResources().getColor(R.color.black_50alpha));
                tv_time_month.setTextColor(mContext.getResources().getColor(R.color.red3));
                tv_time_year.setTextColor(mContext.getResources().getColor(R.color.black_50alpha));
                tv_time_cus.setTextColor(mContext.getResources().getColor(R.color.black_50alpha));
                tv_time_cus_str.setText("");

            } else if ("sixmonth".equals(this.countTime)) {
                layout_time_all.setBackgroundResource(R.drawable.shape_b10_gray_r4_);

                layout_time_week.setBackgroundResource(R.drawable.shape_b10_gray_r4_);
                layout_time_month.setBackgroundResource(R.drawable.shape_b10_gray_r4_);
                layout_time_year.setBackgroundResource(R.drawable.shape_red_r4_);
                layout_time_cus.setBackgroundResource(R.drawable.shape_b10_gray_r4_);

                tv_time_all.setTextColor(mContext.getResources().getColor(R.color.black_50alpha));
                tv_time_week.setTextColor(mContext.getResources().getColor(R.color.black_50alpha));
                tv_time_month.setTextColor(mContext.getResources().getColor(R.color.black_50alpha));
                tv_time_year.setTextColor(mContext.getResources().getColor(R.color.red3));
                tv_time_cus.setTextColor(mContext.getResources().getColor(R.color.black_50alpha));
                tv_time_cus_str.setText("");

            } else if ("custom".equals(this.countTime)) {
                layout_time_all.setBackgroundResource(R.drawable.shape_b10_gray_r4_);

                layout_time_week.setBackgroundResource(R.drawable.shape_b10_gray_r4_);
                layout_time_month.setBackgroundResource(R.drawable.shape_b10_gray_r4_);
                layout_time_year.setBackgroundResource(R.drawable.shape_b10_gray_r4_);
                layout_time_cus.setBackgroundResource(R.drawable.shape_red_r4_);

                tv_time_all.setTextColor(mContext.getResources().getColor(R.color.black_50alpha));
                tv_time_week.setTextColor(mContext.getResources().getColor(R.color.black_50alpha));
                tv_time_month.setTextColor(mContext.getResources().getColor(R.color.black_50alpha));
                tv_time_year.setTextColor(mContext.getResources().getColor(R.color.black_50alpha));
                tv_time_cus.setTextColor(mContext.getResources().getColor(R.color.red3));
                // The accepted form is a bracketed, quoted, comma-separated pair such as
                // ["yyyy-MM-dd","yyyy-MM-dd"]; brackets and quotes are stripped and the rest is
                // split on the comma. this.customTime is stored before parsing, so the raw string
                // is returned on OK even if parsing fails.
                if (BaseStringUtil.isNotEmpty(customTime)) {
                    this.customTime = customTime;
                    try {
                        customTime = customTime.replace("[", "").replace("]", "");
                        customTime = customTime.replace("\"", "");
                        String[] time = customTime.split(",");
                        Date beginTime = DateUtils.strToDate(time[0], "yyyy-MM-dd");
                        Date endTime = DateUtils.strToDate(time[1], "yyyy-MM-dd");
                        dateStr1 = time[0];
                        dateStr2 = time[1];
                        tv_time_cus_str.setText(getTime(beginTime) + " - " + getTime(endTime));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

        } else {
            //默认为全部
            this.countTime = "all";
        }

        // The static value is only overwritten when the argument is non-empty, so an empty
        // argument keeps what an earlier popup or chip taps left there.
        if (BaseStringUtil.isNotEmpty(objStr1)) {
            ShaixuanPopupWindow.objStr1 = objStr1;
        }
        // Consumes every touch it receives by returning true; it is passed to the base init
        // together with the view.
        View.OnTouchListener onTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        };

        // The picker has to exist before tag 7 can be clicked, because that case calls
        // pvTime1.show directly.
        initTimePicker(mContext);

        init(mMenuView, dismissListener, R.style.PopAnimationTop, true, 0, onTouchListener, -1, -2);

        reflushLayout();
    }

    /**
     * Rebuilds the cellar chip row from listDatas and the static objStr1. It clears the old chips,
     * listSelect and countWidth first, so it can run again whenever objStr1 changes. Chips are
     * added right away, but whether each one fits is only decided after layout, in its own global
     * layout callback.
     */
    private void reflushLayout() {
        countWidth = 0;
        ll_cellars.removeAllViews();
        listSelect.clear();
        // The row width is the screen width minus dip2px(20), computed fresh here so countWidth is
        // compared against the current screen.
        layoutWidth = DensityUtil.getScreenWidth(mContext) - DensityUtil.dip2px(mContext, 20);
        LogUtil.printE("layoutWidth:" + layoutWidth);
        String[] objStr1 = null;
        if (BaseStringUtil.isNotEmpty(ShaixuanPopupWindow.objStr1)) {
            // Split on plain commas with no trimming, so each id must match getCabinetid exactly
            // to count as selected.
            objStr1 = ShaixuanPopupWindow.objStr1.split(",");
        }
        if (listDatas != null) {
            int i = 0;
            for (CellarBean cellarBean : listDatas) {
                boolean isSelected = false;
                // Every id is compared against the bean, so a repeated id in objStr1 still marks
                // the bean only once.
                if (objStr1 != null && objStr1.length > 0) {
                    for (String str : objStr1) {
                        if (str.equals(cellarBean.getCabinetid())) {
                            isSelected = true;
                        }
                    }
                }
                // The index i becomes the chip's view id, which keeps chip ids equal to their
                // positions in listDatas.
                final TextView textView = getTextView(i, isSelected, cellarBean.getCabinet());

                if (isSelected) {
                    // listSelect is filled here, before any layout, so it matches the preselected
                    // ids even for chips that end up hidden or turned into "...".
                    listSelect.add(cellarBean);
                }
                textView.setText(cellarBean.getCabinet());
                final ViewTreeObserver vto = textView.getViewTreeObserver();
                // A chip's width is zero until it has been laid out, so the fit check waits for
                // the global layout pass.
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself first, so each chip adds to countWidth only
                        // once; otherwise every later relayout would add its width again.
                        textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        // 剩余宽度不够时，用"..."代替，点击进入酒窖选择页
                        if (countWidth + textView.getWidth() + 10 < layoutWidth && countWidth + textView.getWidth() + 20 < layoutWidth) {
                            // 10 is the right margin set in getTextView, so countWidth tracks the
                            // real space used.
                            countWidth = (countWidth + textView.getWidth() + 10);
                        } else if (countWidth >= layoutWidth) {
                            // A "..." chip is already shown, so chips after it are hidden.
                            textView.setVisibility(View.GONE);
                        } else {
                            // Pinning countWidth to layoutWidth makes the next branch hide every
                            // chip whose callback runs after this one.
                            countWidth = layoutWidth;
                            textView.setText("...");
                            // This replaces the chip's Onclick, so the "..." chip opens the cellar
                            // selector instead of toggling a bean. Unlike tag 9, it sends no
                            // hiddenButton extra.
                            textView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent();
                                    // The current selection is passed as "cabid" so the selector
                                    // can show it. The result goes to the host activity under
                                    // request 1002, not to this popup.
                                    if (ShaixuanPopupWindow.objStr1 != null) {
                                        intent.putExtra("cabid", ShaixuanPopupWindow.objStr1);
                                    }
                                    intent.putExtra("pageType", 1);
                                    intent.putExtra("pageType1", 3);
                                    intent.setClass(mContext, SelectCellarActivity.class);
                                    ((Activity) mContext).startActivityForResult(intent, 1002);
                                }
                            });
                        }

                    }
                });

                ll_cellars.addView(textView);
                i++;
                if ("...".equals(textView)) {
                    return;
                }

            }
        }

    }

    /**
     * Builds one chip, coloured red for selected or grey for unselected, with its own Onclick that
     * starts from the same selected state.
     */
    private TextView getTextView(int i, boolean isSelected, String cabinet) {
        final TextView textView = new TextView(App.getContext());
        if (isSelected) {
            textView.setBackgroundResource(R.drawable.shape_red_r4_);
            textView.setTextColor(mContext.getResources().getColor(R.color.red3));
        } else {
            textView.setBackgroundResource(R.drawable.shape_b10_gray_r4_);
            textView.setTextColor(mContext.getResources().getColor(R.color.black_50alpha));
        }
        textView.setText(cabinet);
        textView.setGravity(Gravity.CENTER);
        // setTextSize with a bare float uses sp units, while the margin and padding below are raw
        // pixels.
        textView.setTextSize(13);
        // Onclick reads this id back as the index into listDatas, so the id must stay equal to the
        // chip's position.
        textView.setId(i);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 10 px right margin is the same 10 that reflushLayout adds per chip.
        params.setMargins(0, 0, 10, 0);
        textView.setPadding(20, 15, 20, 15);

        textView.setLayoutParams(params);
        textView.setSingleLine(true);
        textView.setOnClickListener(new Onclick(textView, isSelected));
        return textView;
    }

    /**
     * Rebuilds the chips from the current static objStr1, dropping any chip taps not yet written
     * there. Call it after objStr1 has changed outside this popup.
     */
    public void setObjStr1() {
        LogUtil.printE("obj1:" + objStr1 + " ,obj2:" + objStr2);
        reflushLayout();
    }

    @Override
    public void onClick(View v) {
        // Only the views tagged in setTagAndListener reach this switch; chips carry their own
        // Onclick listeners.
        switch ((Integer) v.getTag()) {
            case 1://全部 全部
                layout_all.setBackgroundResource(R.drawable.shape_red_r4_);
                layout_now.setBackgroundResource(R.drawable.shape_b10_gray_r4_);
                tv_all.setTextColor(mContext.getResources().getColor(R.color.red3));
                tv_now.setTextColor(mContext.getResources().getColor(R.color.black_50alpha));
                // countData only switches between "all" and "now" here; the constructor may have
                // stored another value.
                countData = "all";
                break;
            case 2://当前存货
                layout_all.setBackgroundResource(R.drawable.shape_b10_gray_r4_);
                layout_now.setBackgroundResource(R.drawable.shape_red_r4_);
                tv_now.setTextColor(mContext.getResources().getColor(R.color.red3));
                tv_all.setTextColor(mContext.getResources().getColor(R.color.black_50alpha));
                countData = "now";
                break;
            case 3://时间 全部
                layout_time_all.setBackgroundResource(R.drawable.shape_red_r4_);
                layout_time_week.setBackgroundResource(R.drawable.shape_b10_gray_r4_);
                layout_time_month.setBackgroundResource(R.drawable.shape_b10_gray_r4_);
                layout_time_year.setBackgroundResource(R.drawable.shape_b10_gray_r4_);
                layout_time_cus.setBackgroundResource(R.drawable.shape_b10_gray_r4_);
                tv_time_all.setTextColor(mContext.getResources().getColor(R.color.red3));
                tv_time_week.setTextColor(mContext.getResources().getColor(R.color.black_50alpha));
                tv_time_month.setTextColor(mContext.getResources().getColor(R.color.black_50alpha));
                tv_time_year.setTextColor(mContext.getResources().getColor(R.color.black_50alpha));
                tv_time_cus.setTextColor(mContext.getResources().getColor(R.color.black_50alpha));
                // Cases 3 to 6 do not clear customTime, so it can still hold an earlier range;
                // countTime shows which range applies.
                countTime = "all";
                tv_time_cus_str.setText("");
                break;
            case 4://时间 一周
                layout_time_all.setBackgroundResource(R.drawable.shape_b10_gray_r4_);
                layout_time_week.setBackgroundResource(R.drawable.shape_red_r4_);
                layout_time_month.setBackgroundResource(R.drawable.shape_b10_gray_r4_);
                layout_time_year.setBackgroundResource(R.drawable.shape_b10_gray_r4_);
                layout_time_cus.setBackgroundResource(R.drawable.shape_b10_gray_r4_);

                tv_time_all.setTextColor(mContext.getResources().getColor(R.color.black_50alpha));
                tv_time_week.setTextColor(mContext.getResources().getColor(R.color.red3));
                tv_time_month.setTextColor(mContext.getResources().getColor(R.color.black_50alpha));
                tv_time_year.setTextColor(mContext.getResources().getColor(R.color.black_50alpha));
                tv_time_cus.setTextColor(mContext.getResources().getColor(R.color.black_50alpha));

                countTime = "oneweek";
                tv_time_cus_str.setText("");
                break;
            case 5:    //时间 一月
                layout_time_all.setBackgroundResource(R.drawable.shape_b10_gray_r4_);
                layout_time_week.setBackgroundResource(R.drawable.shape_b10_gray_r4_);
                layout_time_month.setBackgroundResource(R.drawable.shape_red_r4_);
                layout_time_year.setBackgroundResource(R.drawable.shape_b10_gray_r4_);
                layout_time_cus.setBackgroundResource(R.drawable.shape_b10_gray_r4_);

                tv_time_all.setTextColor(mContext.getResources().getColor(R.color.black_50alpha));
                tv_time_week.setTextColor(mContext.getResources().getColor(R.color.black_50alpha));
                tv_time_month.setTextColor(mContext.getResources().getColor(R.color.red3));
                tv_time_year.setTextColor(mContext.getResources().getColor(R.color.black_50alpha));
                tv_time_cus.setTextColor(mContext.getResources().getColor(R.color.black_50alpha));

                countTime = "onemonth";
                tv_time_cus_str.setText("");
                break;
            case 6:    //时间 六个月
                layout_time_all.setBackgroundResource(R.drawable.shape_b10_gray_r4_);
                layout_time_week.setBackgroundResource(R.drawable.shape_b10_gray_r4_);
                layout_time_month.setBackgroundResource(R.drawable.shape_b10_gray_r4_);
                layout_time_year.setBackgroundResource(R.drawable.shape_red_r4_);
                layout_time_cus.setBackgroundResource(R.drawable.shape_b10_gray_r4_);

                tv_time_all.setTextColor(mContext.getResources().getColor(R.color.black_50alpha));
                tv_time_week.setTextColor(mContext.getResources().getColor(R.color.black_50alpha));
                tv_time_month.setTextColor(mContext.getResources().getColor(R.color.black_50alpha));
                tv_time_year.setTextColor(mContext.getResources().getColor(R.color.red3));
                tv_time_cus.setTextColor(mContext.getResources().getColor(R.color.black_50alpha));

                countTime = "sixmonth";
                tv_time_cus_str.setText("");
                break;
            case 7://自定义
                // Choosing custom does not change countTime by itself. Only a confirmed picker
                // selection calls setTime, which sets "custom".
                pvTime1.show(tv_time_cus_str);
                break;
            case 8://完成
                // The callback receives the values in a fixed order: scope, time range, custom
                // range string, then the comma-joined cabinet ids.
                String[] objStr = new String[]{countData, countTime, customTime, objStr1};
                // 10 is the code this popup passes with its result to the shared callback.
                hBasePopCallback.hPopCallback(objStr, 10);
                dismiss();
                break;
            case 9://添加更多酒窖
                // Same launch as the "..." chip, but it also sends hiddenButton 1; both use
                // request 1002 on the host activity.
                Intent intent2 = new Intent();
                if (objStr1 != null) {
                    intent2.putExtra("cabid", objStr1);
                }
                intent2.putExtra("pageType", 1);
                intent2.putExtra("pageType1", 3);
                intent2.putExtra("hiddenButton", 1);
                intent2.setClass(mContext, SelectCellarActivity.class);
                ((Activity) mContext).startActivityForResult(intent2, 1002);
                break;
        }

    }

    /**
     * Marks the custom option as chosen after the picker confirms, and stores the range. It must
     * run after dateStr1 and dateStr2 are set, because customTime is built from them.
     */
    private void setTime() {
        layout_time_all.setBackgroundResource(R.drawable.shape_b10_gray_r4_);
        layout_time_week.setBackgroundResource(R.drawable.shape_b10_gray_r4_);
        layout_time_month.setBackgroundResource(R.drawable.shape_b10_gray_r4_);
        layout_time_year.setBackgroundResource(R.drawable.shape_b10_gray_r4_);
        layout_time_cus.setBackgroundResource(R.drawable.shape_red_r4_);

        tv_time_all.setTextColor(mContext.getResources().getColor(R.color.black_50alpha));
        tv_time_week.setTextColor(mContext.getResources().getColor(R.color.black_50alpha));
        tv_time_month.setTextColor(mContext.getResources().getColor(R.color.black_50alpha));
        tv_time_year.setTextColor(mContext.getResources().getColor(R.color.black_50alpha));
        tv_time_cus.setTextColor(mContext.getResources().getColor(R.color.red3));
        countTime = "custom";

        // customTime is built from the two yyyy-MM-dd strings, and the constructor parses that
        // kind of string when the popup is opened again.
        customTime = BaseStringUtil.spilt2Array(new String[]{dateStr1, dateStr2});
        LogUtil.printE("countTime:" + countTime + "  customTime:" + customTime);
    }

    /**
     * Called by the base class; the tag numbers set here are the case labels onClick switches on,
     * so adding an option means adding both a tag and a case.
     */
    @Override
    protected void setTagAndListener() {
        layout_all.setOnClickListener(this);
        layout_now.setOnClickListener(this);
        layout_time_all.setOnClickListener(this);
        layout_time_week.setOnClickListener(this);
        layout_time_month.setOnClickListener(this);
        layout_time_year.setOnClickListener(this);
        layout_time_cus.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
        tv_cellar_more.setOnClickListener(this);

        layout_all.setTag(1);
        layout_now.setTag(2);
        layout_time_all.setTag(3);
        layout_time_week.setTag(4);
        layout_time_month.setTag(5);
        layout_time_year.setTag(6);
        layout_time_cus.setTag(7);
        btn_ok.setTag(8);
        tv_cellar_more.setTag(9);

    }

    /**
     * Formats a date for the label with year, month and day markers; a new formatter is made on
     * each call.
     */
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        return format.format(date);
    }

    /**
     * Formats a date as yyyy-MM-dd for dateStr1 and dateStr2, the same pattern the constructor
     * parses.
     */
    private String getTime1(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Range picker shown by tag 7; it writes its result back into tv_time_cus_str and the date
     * fields.
     */
    TimePickerView2 pvTime1;

    /**
     * Builds a year-month-day range picker whose two initial values are both now. Its selectable
     * range runs from the year 1800 up to the current moment.
     */
    private void initTimePicker(Context mContext) {
        //时间选择器
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar selectedEndDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so 0 here is January.
        startDate.set(1800, 0, 23);
        Calendar endDate = Calendar.getInstance();
        //时间选择器
        pvTime1 = new TimePickerView2.Builder(mContext, new TimePickerView2.OnTimeSelectListener2() {
            @Override
            public void onTimeSelect(Date date1, Date date2, View v) {//选中事件回调
                // The view is cast to TextView, so show must be given a TextView; tag 7 passes
                // tv_time_cus_str.
                TextView textView = (TextView) v;
                dateStr1 = getTime1(date1);
                dateStr2 = getTime1(date2);
                textView.setText(getTime(date1) + " - " + getTime(date2));
                // setTime runs after both date strings are assigned, so customTime picks up the
                // new pair.
                setTime();
            }
        })
                .isDialog(true)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "点", "分", "")
                .isCenterLabel(false)
                .setDividerColor(mContext.getResources().getColor(R.color.black_10alpha))
                .setContentSize(18)
                .setDate(selectedDate, selectedEndDate)
                .setRangDate(startDate, endDate)
                .setBackgroundId(0x00FFFFFF) //设置外部遮罩颜色
                .setDecorView(null)
                .isCyclic(true)
                .build();
    }

    /**
     * Toggle listener for one chip. It holds that chip's own selected state and rewrites
     * listSelect and the static objStr1 on every tap.
     */
    private class Onclick implements View.OnClickListener {
        private TextView textView;
        /**
         * Starts from the preselection passed by getTextView and flips on each tap, independent of
         * other chips.
         */
        private boolean isCheck;

        private Onclick(TextView textView, boolean isCheck) {
            this.textView = textView;
            this.isCheck = isCheck;

        }

        @Override
        public void onClick(View v) {
            isCheck = !isCheck;
            if (isCheck) {
                // The bean is looked up through the chip's id, which getTextView set to its index
                // in listDatas.
                listSelect.add(listDatas.get(textView.getId()));
                textView.setBackgroundResource(R.drawable.shape_red_r4_);
                textView.setTextColor(mContext.getResources().getColor(R.color.red3));
            } else {
                listSelect.remove(listDatas.get(textView.getId()));
                textView.setBackgroundResource(R.drawable.shape_b10_gray_r4_);
                textView.setTextColor(mContext.getResources().getColor(R.color.black_50alpha));
            }
            // Joins the ids in listSelect order with commas; for example, selecting ids A then B
            // gives "A,B", and clearing every chip leaves an empty string.
            StringBuffer stringBuffer = new StringBuffer(0);

            for (int i = 0; i < listSelect.size(); i++) {
                stringBuffer.append(listSelect.get(i).getCabinetid());
                if (i < listSelect.size() - 1 && listSelect.size() > 1) {
                    stringBuffer.append(",");
                }
            }
            // Writing to the static field makes the new selection visible to the OK callback, to
            // the selector launches and to any later popup.
            objStr1 = stringBuffer.toString();
            LogUtil.printE("objStr1:" + objStr1);

            // setLayoutParams requests a new layout of the chip, but its global layout listener
            // has already removed itself, so countWidth is not changed.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                    , ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 10, 0);
            textView.setPadding(20, 15, 20, 15);
            textView.setLayoutParams(params);
        }
    }
}
