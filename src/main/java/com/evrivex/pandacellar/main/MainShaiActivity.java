/*
 * Shows a filter screen for cellar statistics where the user picks a data scope (all or current)
 * and a time range (all, week, month, the year button, or a custom two-date span). initView sets
 * the layout and lets xUtils fill the annotated view fields, init styles the status bar and title
 * and builds the date-range picker, and setTagAndListener registers each tappable layout with a
 * number. onClick switches on that number, gives the chosen option the highlight drawable and
 * colour and the rest of its group the plain ones, and records the choice in countData or
 * countTime. The custom option opens the picker, whose callback stores both dates, shows them in
 * tv_time_cus_str and calls setTime.
 */
package com.evrivex.pandacellar.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrivex.pandacellar.App;
import com.evrivex.pandacellar.R;
import hoo.android.hooutil.view.activity.BaseMainActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import hoo.android.hooutil.model.ViewModel;
import hoo.android.hooutil.utils.BaseStringUtil;
import hoo.android.hooutil.utils.LogUtil;
import hoo.android.hooutil.utils.SysStatusBarUtil;
import hoo.android.hpickerview.TimePickerView2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MainShaiActivity extends BaseMainActivity {

    @ViewInject(R.id.tv_top_title)
    private TextView mTvTitle;
    @ViewInject(R.id.view_status)
    private View mViewStatus;
    @ViewInject(R.id.ll_top_main)
    private LinearLayout mLLTopMain;
    @ViewInject(R.id.iv_or_top)
    private ImageView iv_or_top;

    @ViewInject(R.id.layout_all)
    private LinearLayout layout_all;
    @ViewInject(R.id.layout_now)
    private LinearLayout layout_now;
    @ViewInject(R.id.tv_all)
    private TextView tv_all;
    @ViewInject(R.id.tv_now)
    private TextView tv_now;

    @ViewInject(R.id.layout_time_all)
    private LinearLayout layout_time_all;
    @ViewInject(R.id.layout_time_week)
    private LinearLayout layout_time_week;
    @ViewInject(R.id.layout_time_month)
    private LinearLayout layout_time_month;
    @ViewInject(R.id.layout_time_year)
    private LinearLayout layout_time_year;
    @ViewInject(R.id.layout_time_cus)
    private LinearLayout layout_time_cus;
    @ViewInject(R.id.tv_time_all)
    private TextView tv_time_all;
    @ViewInject(R.id.tv_time_week)
    private TextView tv_time_week;
    @ViewInject(R.id.tv_time_month)
    private TextView tv_time_month;
    @ViewInject(R.id.tv_time_year)
    private TextView tv_time_year;
    @ViewInject(R.id.tv_time_cus)
    private TextView tv_time_cus;
    @ViewInject(R.id.tv_time_cus_str)
    private TextView tv_time_cus_str;

    /**
     * Built once by initTimePicker from init and reused by every tap on the custom option, so it
     * is null until init has run.
     */
    TimePickerView2 pvTime1;

    /**
     * Stays null until one of the scope buttons (tags 2 and 3) is tapped.
     */
    private String countData;//全部（all）和当前值（now）
    /**
     * Tags 4 to 7 set this directly; "custom" is set only in setTime after the picker returns a
     * range, so tapping the custom button alone keeps the previous value.
     */
    private String countTime;//时间范围 全部（all），本周（oneweek），本月（onemonth），六个月（sixmonth），自定义（custom）

    /**
     * Start and end of the custom range in yyyy-MM-dd form from getTime1, written by the picker
     * callback just before setTime reads them.
     */
    private String dateStr1;
    private String dateStr2;
    /**
     * Built in setTime from dateStr1 and dateStr2 with BaseStringUtil.spilt2Array; null until a
     * range has been picked.
     */
    private String customTime;//自定义的日期区间串

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Window features must be requested before setContentView adds content, otherwise Android
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_main_shaixuan);
        // Fills every @ViewInject field from the layout set just above, so it must follow
        // setContentView; any of those fields read earlier is null.
        ViewUtils.inject(this);


    }


    @Override
    public void init() {
        SysStatusBarUtil.setTransparentBar(this, 0, null, R.id.statusbarutil_fake_status_bar_view, R.id.statusbarutil_translucent_view);
        setmViewStatusHeight();
        mTvTitle.setText("酒窖数据统计");
        iv_or_top.setImageResource(R.drawable.icon_home_up);

        // The picker is created here once; later taps only call show on it.
        initTimePicker(this);
    }

    /**
     * Applies the same selection styling as tags 4 to 7 but with the custom option highlighted,
     * then stores the custom state. It relies on dateStr1 and dateStr2 having been set by the
     * picker callback first, since it packs them into customTime.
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

        String[] strs = new String[2];
        strs[0] = dateStr1;
        strs[1] = dateStr2;

        customTime = BaseStringUtil.spilt2Array(strs);


        LogUtil.printE("countTime:" + countTime + "  customTime:" + customTime);

    }

    /**
     * Display form with year, month and day characters, used only for the text shown in the view;
     * a new formatter is made per call with the default locale.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        return format.format(date);

    }

    /**
     * Machine form yyyy-MM-dd kept in dateStr1 and dateStr2 as the filter state rather than shown.
     */
    private String getTime1(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);

    }

    private void setType(int type) {
    }

    private void setColor(int color) {
    }

    /**
     * The range picker is limited from startDate up to the current moment (endDate is taken at
     * build time). In the builder chain the six setType flags line up with the six labels, and
     * only the first three, the year, month and day columns, are enabled.
     */
    private void initTimePicker(Context context) {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(1800, 0, 23);
        Calendar endDate = Calendar.getInstance();
        pvTime1 = new TimePickerView2.Builder(context, new TimePickerView2.OnTimeSelectListener2() {
            @Override
            public void onTimeSelect(Date date1, Date date2, View v) {
                // The view is whatever show() was given; tag 8 passes tv_time_cus_str, so this
                // cast holds only while show receives a TextView.
                TextView tv_time = (TextView) v;

                // Both strings are set before setTime runs, because setTime builds customTime from
                // them.
                dateStr1 = getTime1(date1);
                dateStr2 = getTime1(date2);
                String str1 = getTime(date1);
                String str2 = getTime(date2);

                tv_time.setText(str1 + " - " + str2);

                setTime();


            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "点", "分", "")
                .isCenterLabel(false)
                .setDividerColor(context.getResources().getColor(R.color.black_10alpha))
                .setContentSize(18)
                .setRangDate(startDate, endDate)
                .setBackgroundId(0x00FFFFFF) //设置externalView背景，
                .setDecorView(null)
                .isCyclic(true)
                .build();

    }

    /**
     * 设状态栏的view高度
     */
    private void setmViewStatusHeight() {
        // Skips the sizing when injection found no status view in the layout.
        if (mViewStatus != null) {
            SysStatusBarUtil.setViewLinearLayoutParams(App.getContext(), mViewStatus);
        }
    }

    @Override
    public void setTagAndListener() {

        // These numbers are the cases onClick switches on after reading v.getTag(); changing one
        // here means changing its case too.
        addClick(new ViewModel(mLLTopMain, 1));
        addClick(new ViewModel(layout_all, 2));
        addClick(new ViewModel(layout_now, 3));

        addClick(new ViewModel(layout_time_all, 4));
        addClick(new ViewModel(layout_time_week, 5));
        addClick(new ViewModel(layout_time_month, 6));
        addClick(new ViewModel(layout_time_year, 7));
        addClick(new ViewModel(layout_time_cus, 8));


    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // The tag is unboxed to int, so a view reaching here without an Integer tag would throw.
        int tag = (int) v.getTag();
        switch (tag) {
            case 1://top
                onBackPressed();
                break;

            // The two scope buttons form one group: tapping either highlights it and resets the
            // other, so exactly one stays highlighted after the first tap.
            case 2://all
                layout_all.setBackgroundResource(R.drawable.shape_red_r4_);
                layout_now.setBackgroundResource(R.drawable.shape_b10_gray_r4_);
                tv_all.setTextColor(mContext.getResources().getColor(R.color.red3));
                tv_now.setTextColor(mContext.getResources().getColor(R.color.black_50alpha));
                countData = "all";

                break;

            case 3://now
                layout_all.setBackgroundResource(R.drawable.shape_b10_gray_r4_);
                layout_now.setBackgroundResource(R.drawable.shape_red_r4_);
                tv_now.setTextColor(mContext.getResources().getColor(R.color.red3));
                tv_all.setTextColor(mContext.getResources().getColor(R.color.black_50alpha));

                countData = "now";

                break;

            // Tags 4 to 7 each highlight their own button, reset the other four including custom,
            // and set countTime: 4 gives "all", 5 "oneweek", 6 "onemonth", 7 "sixmonth".
            case 4://time all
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

                countTime = "all";
                break;

            case 5://week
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
                break;

            case 6://month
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

                break;

            case 7://year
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
                break;

            // Only opens the picker; styling and countTime change later, in onTimeSelect, once a
            // range is confirmed.
            case 8://custom

                pvTime1.show(tv_time_cus_str);

                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Statistics are keyed by the full class name, and onPause reports the same key so the two
        // calls pair up.
        onStatisticsResume(getClass().getName());

    }

    @Override
    protected void onPause() {
        super.onPause();
        onStatisticsPause(getClass().getName());

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The transition is set while the activity is finishing so the slide animations replace
        // the default exit animation.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();

    }

    /**
     * 返回键交给 onBackPressed 处理，其余按键不做处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        }
        // Returns false for every key, including back after onBackPressed has already run.
        return false;
    }


}
