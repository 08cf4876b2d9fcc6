/*
 * Shows statistics for one wine as two pie charts, one split by vintage year and one by unit
 * price, with two tabs switching between the current-stock set ("now") and the all-entries set
 * ("all"). init reads the wine from the launching intent, styles both charts and sends the first
 * "now" request from a new thread. success parses each reply into the cache slot chosen by
 * requestType, and successLogic redraws the selected tab through initChartData. After a redraw,
 * and on each onValueChangle call, setShowText finds the slice under a fixed probe point of each
 * chart and writes its label, percentage and bottle count into the caption views.
 */
package com.evrivex.pandacellar.cellar.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.evrivex.pandacellar.App;
import com.evrivex.pandacellar.R;
import com.evrivex.pandacellar.bean.MainDateBean;
import com.evrivex.pandacellar.bean.PriceRateBean;
import com.evrivex.pandacellar.bean.WineBean;
import com.evrivex.pandacellar.bean.YearRateBean;
import hoo.android.hooutil.view.activity.BCallbackAct;
import com.evrivex.pandacellar.util.OkHttpUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import hoo.android.charting.animation.Easing;
import hoo.android.charting.charts.PieChart;
import hoo.android.charting.components.Legend;
import hoo.android.charting.data.Entry;
import hoo.android.charting.data.PieData;
import hoo.android.charting.data.PieDataSet;
import hoo.android.charting.data.PieEntry;
import hoo.android.charting.formatter.PercentFormatter;
import hoo.android.charting.highlight.Highlight;
import hoo.android.charting.listener.OnChartValueSelectedListener;
import hoo.android.charting.utils.ColorTemplate;
import hoo.android.hooutil.model.ViewModel;
import hoo.android.hooutil.utils.BaseStringUtil;
import hoo.android.hooutil.utils.LogUtil;
import hoo.android.hooutil.utils.SysStatusBarUtil;
import hoo.android.waitingview.ui.WaitingView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

/**
 * Both pie charts register this activity as their OnChartValueSelectedListener in initChart.
 */
public class SingleCountActivity extends BCallbackAct implements OnChartValueSelectedListener {

    /**
     * Parallel arrays for the vintage chart, indexed by slice: year labels and bottle counts, with
     * the percentages in mP1; initChart1 reallocates all three at the list's size, so a slice
     * index from the chart is valid in each.
     */
    private String[] mParties1, mBottle1;
    /**
     * Same layout for the price chart, with price labels instead of years, filled by initChart2.
     */
    private String[] mParties2, mBottle2;
    /**
     * Slice values parsed from the percentage strings, e.g. "12.5%" becomes 12.5f; the captions
     * also print them.
     */
    private float[] mP1, mP2;

    @ViewInject(R.id.view_status)
    private View mViewStatus;
    @ViewInject(R.id.tv_show)
    private TextView mTvShow;
    @ViewInject(R.id.tv_show1)
    private TextView mTvShow1;
    @ViewInject(R.id.tv_show2)
    private TextView mTvShow2;
    @ViewInject(R.id.tv_show3)
    private TextView mTvShow3;
    @ViewInject(R.id.tv_num)
    private TextView tv_num;
    @ViewInject(R.id.tv_remark)
    private TextView tv_remark;
    @ViewInject(R.id.tv_kind)
    private TextView tv_kind;
    @ViewInject(R.id.tv_now)
    private TextView tv_now;
    @ViewInject(R.id.tv_all)
    private TextView tv_all;
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.imb_toolbar_left)
    private ImageButton mImageButtonToolBarLeft;
    @ViewInject(R.id.tv_toolbar_right)
    private TextView mTvToolBarRight;
    @ViewInject(R.id.tv_top_title)
    private TextView mTvTitle;
    @ViewInject(R.id.waiting_view)
    private WaitingView waitingView;
    @ViewInject(R.id.layout_now)
    private LinearLayout layout_now;
    @ViewInject(R.id.layout_all)
    private LinearLayout layout_all;
    /**
     * Selected tab: 0 for current stock, 1 for all entries; only these two values are ever
     * assigned, and initChartData picks its bean and texts by it.
     */
    @ViewInject(R.id.tv_marg)
    private int countType = 0;

    @ViewInject(R.id.chart1)
    private PieChart mPieChart1;
    @ViewInject(R.id.chart2)
    private PieChart mPieChart2;

    private WineBean wineBean;//传过来的葡萄酒对象

    /**
     * Cache of the parsed "now" reply; null until that reply arrives, and onClick requests it
     * again only while it is null.
     */
    private MainDateBean mMainDateBean1;
    /**
     * Same cache for the "all" reply.
     */
    private MainDateBean mMainDateBean2;
    /**
     * The data set of the request last sent, numbered as countType. success() stores the reply by
     * it, so a tab switch while the reply is on its way doesn't move it into the other slot.
     */
    private volatile int requestType = 0;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The window feature is requested before setContentView, as Android requires features to
        // be set before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_single_count);
        // Fills every @ViewInject field from the inflated layout, so it must follow setContentView
        // and come before any of those views is used.
        ViewUtils.inject(this);
    }

    private void setmViewStatusHeight() {
        if (mViewStatus != null) {
            // Skipped when the layout has no view_status view, leaving the field null.
            SysStatusBarUtil.setViewLinearLayoutParams(App.getContext(), mViewStatus);
        }
    }

    @Override
    public void setTagAndListener() {
        // These numbers match the cases in onClick: 1 goes back, 2 selects the all-entries tab, 3
        // the current-stock tab.
        addClick(new ViewModel(mImageButtonToolBarLeft, 1));
        addClick(new ViewModel(layout_all, 2));
        addClick(new ViewModel(layout_now, 3));
    }

    @Override
    public void init() {
        SysStatusBarUtil.setTransparentBar(this, 0, null, R.id.statusbarutil_fake_status_bar_view, R.id.statusbarutil_translucent_view);//沉静式状态栏
        setmViewStatusHeight();
        mTvToolBarRight.setVisibility(View.GONE);

        // The caller must pass a WineBean under "wineBean"; without it the title line throws a
        // NullPointerException.
        wineBean = getIntent().getParcelableExtra("wineBean");
        mTvTitle.setText(wineBean.getWine() + "");
        // The charts are styled here, before the request thread starts, so a reply never finds
        // them unconfigured.
        initChart();
        // The first load is the current-stock set, matching countType's starting value 0.
        new Thread(new Runnable() {
            @Override
            public void run() {
                sendNet("now");
            }
        }).start();
    }

    @Override
    public void onClick(View view) {
        // Each tab case restyles both tabs, then shows that tab's data from its cache when loaded,
        // or otherwise starts a request for it.
        switch ((Integer) view.getTag()) {
            case 1:
                onBackPressed();
                break;
            case 2:
                layout_all.setBackgroundResource(R.drawable.shape_red_r4_);
                layout_now.setBackgroundResource(R.drawable.shape_bg_gray_4);
                tv_all.setTextColor(mContext.getResources().getColor(R.color.red3));
                tv_now.setTextColor(mContext.getResources().getColor(R.color.black_50alpha));
                // countType must change before initChartData runs, since it selects which cache
                // that method reads.
                countType = 1;
                if (mMainDateBean2 == null) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            sendNet("all");
                        }
                    }).start();
                } else {
                    initChartData();
                }
                break;
            case 3:
                countType = 0;
                layout_all.setBackgroundResource(R.drawable.shape_bg_gray_4);
                layout_now.setBackgroundResource(R.drawable.shape_red_r4_);
                tv_now.setTextColor(mContext.getResources().getColor(R.color.red3));
                tv_all.setTextColor(mContext.getResources().getColor(R.color.black_50alpha));
                if (mMainDateBean1 == null) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            sendNet("now");
                        }
                    }).start();
                } else {
                    initChartData();
                }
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
        // The slide animations are set after the close begins, so they take the place of the
        // default exit transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through onBackPressed for its animation; the method returns false for
        // every key, back included.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        }
        return false;
    }

    /**
     * Parses the reply into a MainDateBean and draws nothing itself; successLogic is the method
     * that redraws.
     */
    @Override
    public void success(JsonElement jsonElement) {
        Gson gson = new GsonBuilder().serializeNulls().create();
        if (requestType == 0) {
            // When either emptiness check fails, the slot keeps its previous value.
            if (BaseStringUtil.isNotEmpty(jsonElement) && BaseStringUtil.isNotEmpty(jsonElement.toString())) {
                mMainDateBean1 = gson.fromJson(jsonElement, MainDateBean.class);
            }
        } else {
            if (BaseStringUtil.isNotEmpty(jsonElement) && BaseStringUtil.isNotEmpty(jsonElement.toString())) {
                mMainDateBean2 = gson.fromJson(jsonElement, MainDateBean.class);
            }
        }
    }

    @Override
    public void fail() {
        // Only the loading view is hidden; the cached beans and the charts stay as they were.
        if (waitingView.isShowing()) {
            waitingView.hide();
        }
    }

    @Override
    public void successLogic(Object o) {
        // Redraws the tab selected now, reading that tab's cached bean.
        initChartData();
    }

    @Override
    public void logic() {
        App.logic(this);
    }

    /**
     * 发送请求获取数据
     */
    private void sendNet(String type) {
        FormBody.Builder builder = OkHttpUtils.getBuilderInstanceSession(App.getContext());
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("https://www.cellar.example/wine/v3/").append("singleCount.php");

        // Each id comes from the WineBean or one of its nested info objects, all of which must be
        // non-null here.
        builder.add("countryid", wineBean.getCountryInfo().getCountryid());
        LogUtil.printE("countryid:" + wineBean.getCountryInfo().getCountryid());
        builder.add("wineid", wineBean.getWineid());
        LogUtil.printE("wineid:" + wineBean.getWineid());
        builder.add("colorid", wineBean.getColorid());
        LogUtil.printE("colorid:" + wineBean.getColorid());
        builder.add("typeid", wineBean.getTypeid());
        LogUtil.printE("typeid:" + wineBean.getTypeid());
        builder.add("grapetypeid", wineBean.getGrapeInfo().getGrapetypeid());
        LogUtil.printE("grapetypeid:" + wineBean.getGrapeInfo().getGrapetypeid());
        builder.add("wineryid", wineBean.getWineryInfo().getWineryid());
        LogUtil.printE("wineryid:" + wineBean.getWineryInfo().getWineryid());
        builder.add("areaid", wineBean.getAreaInfo().getAreaid());
        LogUtil.printE("areaid:" + wineBean.getAreaInfo().getAreaid());
        // countData is "now" or "all", as passed by init and onClick.
        builder.add("countData", type);
        LogUtil.printE("countData:" + type);
        // requestType is set before submit so the reply to this request is filed by it; any type
        // other than "all" counts as 0.
        requestType = "all".equals(type) ? 1 : 0;
        FormBody requestBody = builder.build();
        // Uses the shared App.client when present, else the OkHttpUtils client; the loading view
        // is hidden here when submit returns false.
        boolean submit = submit(App.client != null ? App.client : OkHttpUtils.getOkHttpClientInstance(App.getContext()), requestBody, stringBuffer.toString());
        if (!submit) {
            waitingView.hide();
        }
    }

    /**
     * Styles both charts identically: percent values, a white hole with a slightly wider
     * translucent ring, touch rotation without fling, tap highlighting, a 500 ms vertical
     * animation and a vertical legend at the top right outside the chart.
     */
    private void initChart() {

        mPieChart1.setUsePercentValues(true);


        mPieChart1.setLogEnabled(false);

        mPieChart1.getDescription().setEnabled(false);
        mPieChart1.setExtraOffsets(5, 10, 5, 5);

        mPieChart1.setDragDecelerationFrictionCoef(0.95f);

        mPieChart1.setDrawHoleEnabled(true);
        mPieChart1.setHoleColor(Color.WHITE);

        mPieChart1.setTransparentCircleColor(Color.WHITE);
        mPieChart1.setTransparentCircleAlpha(110);

        mPieChart1.setHoleRadius(58f);
        mPieChart1.setTransparentCircleRadius(61f);

        mPieChart1.setDragDecelerationEnabled(false);

        mPieChart1.setDrawCenterText(true);

        mPieChart1.setRotationAngle(0);
        // enable rotation of the chart by touch
        mPieChart1.setRotationEnabled(true);
        mPieChart1.setHighlightPerTapEnabled(true);

        mPieChart1.setOnChartValueSelectedListener(this);

        mPieChart1.animateY(500, Easing.EasingOption.EaseInOutQuad);

        Legend l1 = mPieChart1.getLegend();
        l1.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l1.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l1.setOrientation(Legend.LegendOrientation.VERTICAL);
        l1.setDrawInside(false);
        l1.setXEntrySpace(7f);
        l1.setYEntrySpace(0f);
        l1.setYOffset(0f);

        // entry label styling
        mPieChart1.setEntryLabelColor(Color.WHITE);
        mPieChart1.setEntryLabelTextSize(12f);

        mPieChart1.setLogEnabled(false);


        mPieChart2.setLogEnabled(false);
        mPieChart2.setUsePercentValues(true);

        mPieChart2.getDescription().setEnabled(false);
        mPieChart2.setExtraOffsets(5, 10, 5, 5);

        mPieChart2.setDragDecelerationFrictionCoef(0.95f);

        mPieChart2.setDrawHoleEnabled(true);
        mPieChart2.setHoleColor(Color.WHITE);

        mPieChart2.setTransparentCircleColor(Color.WHITE);
        mPieChart2.setTransparentCircleAlpha(110);

        mPieChart2.setHoleRadius(58f);
        mPieChart2.setTransparentCircleRadius(61f);

        mPieChart2.setDragDecelerationEnabled(false);

        mPieChart2.setDrawCenterText(true);

        mPieChart2.setRotationAngle(0);
        // enable rotation of the chart by touch
        mPieChart2.setRotationEnabled(true);
        mPieChart2.setHighlightPerTapEnabled(true);

        mPieChart2.setOnChartValueSelectedListener(this);

        mPieChart2.animateY(500, Easing.EasingOption.EaseInOutQuad);

        Legend l2 = mPieChart2.getLegend();
        l2.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l2.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l2.setOrientation(Legend.LegendOrientation.VERTICAL);
        l2.setDrawInside(false);
        l2.setXEntrySpace(7f);
        l2.setYEntrySpace(0f);
        l2.setYOffset(0f);

        // entry label styling
        mPieChart2.setEntryLabelColor(Color.WHITE);
        mPieChart2.setEntryLabelTextSize(12f);

        mPieChart2.setLogEnabled(false);

    }

    /**
     * The bean for the current countType must already be loaded, or this throws. The vintage chart
     * gets the vintage count as its centre figure and the price chart the price count. The slice
     * captions are refreshed 1.5 s later.
     */
    public void initChartData() {
        // Only the vintage captions are blanked here, and setShowText refills them after the
        // delay; the price captions are blanked by initChart2, and only when its list is empty.
        mTvShow.setText("");
        mTvShow1.setText("");
        String totalYears = "";
        String totalWines = "";
        String kind = "";
        String mark = "";
        String catelist = "";
        String catelist1="";
        MainDateBean mainDateBean=null;
        switch (countType) {
            case 0:
                mainDateBean = mMainDateBean1;
                totalYears = mainDateBean.getYearCount().getTotalYear();
                totalWines = mainDateBean.getYearCount().getTotalWines();
                kind = "现库存";
                mark = "现有可供支配的藏酒库存数";
                catelist=" 个年份";
                catelist1=" 种单价";
                break;
            case 1:
                mainDateBean = mMainDateBean2;
                totalYears = mainDateBean.getYearCount().getTotalYear();
                // The all-entries total comes from priceCount, while the current-stock total above
                // comes from yearCount.
                totalWines = mainDateBean.getPriceCount().getTotalWines();
                kind = "总录入";
                mark = "藏酒录入总量数据统计";
                catelist=" 个年份";
                catelist1=" 种单价";
                break;
        }
        tv_kind.setText(kind);
        tv_num.setText(totalWines);
        tv_remark.setText(mark);
        initChart1(mainDateBean,catelist,totalYears);
        // The price chart's centre figure is the number of price kinds, passed in the parameter
        // named totalyear.
        initChart2(mainDateBean,catelist1,mainDateBean.getPriceCount().getPriceKind());

        // The true flag makes setShowText write the captions even when the probed slice index
        // equals the last one, which is needed because the lines above blanked them.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setShowText(true);
            }
        }, 1500);
    }

    private void initChart2(MainDateBean mainDateBean,String type,String totalyear) {
        List<PriceRateBean> catelist = mainDateBean.getPriceCount().getCatelist();
        // With a null or empty list the chart is emptied, so no slice of the other tab stays.
        if (catelist != null && catelist.size() > 0) {
            mParties2 = new String[catelist.size()];
            mP2 = new float[catelist.size()];
            mBottle2 = new String[catelist.size()];
            for (int i = 0; i < catelist.size(); i++) {
                PriceRateBean priceRateBean = catelist.get(i);
                mParties2[i] = priceRateBean.getPrice();
                // Both the full-width and the ASCII percent sign are stripped, so "12.5％" and
                // "12.5%" both give 12.5f; any other non-numeric text makes parseFloat throw
                // NumberFormatException.
                mP2[i] = Float.parseFloat(priceRateBean.getPercentage().replace("％", "").replace("%", ""));
                mBottle2[i] = priceRateBean.getCount();
            }
            mPieChart2.setCenterText(generateCenterSpannableText(totalyear,type));
            mPieChart2.setData(setData(mP2, mBottle2));
            // Clears any slice highlight left from the previous data before the redraw.
            mPieChart2.highlightValues(null);
            mPieChart2.invalidate();
        } else {
            mPieChart2.setCenterText(generateCenterSpannableText(totalyear,type));
            mPieChart2.setData(null);
            // Blanked here because initChartData clears only mTvShow and mTvShow1.
            mTvShow2.setText("");
            mTvShow3.setText("");
        }
    }

    /**
     * Mirrors initChart2 for the year list, filling mParties1, mP1 and mBottle1; in the empty case
     * it clears no captions, since initChartData already blanked mTvShow and mTvShow1.
     */
    private void initChart1(MainDateBean mainDateBean,String type,String totalyear) {
        List<YearRateBean> catelist = mainDateBean.getYearCount().getCatelist();
        if (catelist != null && catelist.size() > 0) {
            mParties1 = new String[catelist.size()];
            mP1 = new float[catelist.size()];
            mBottle1 = new String[catelist.size()];
            for (int i = 0; i < catelist.size(); i++) {
                YearRateBean yearRateBean = catelist.get(i);
                mParties1[i] = yearRateBean.getYear();
                mP1[i] = Float.parseFloat(yearRateBean.getPercentage().replace("％", "").replace("%", ""));
                mBottle1[i] = yearRateBean.getCount();
            }
            mPieChart1.setCenterText(generateCenterSpannableText(totalyear,type));
            mPieChart1.setData(setData(mP1, mBottle1));
            mPieChart1.highlightValues(null);
            mPieChart1.invalidate();
        } else {
            mPieChart1.setCenterText(generateCenterSpannableText(totalyear,type));
            mPieChart1.setData(null);
        }
    }

    /**
     * Builds one entry per slice, with the percentage as its value and the bottle count as its
     * label, so slice i matches index i of the label arrays; bottles must be at least as long as
     * p.
     */
    private PieData setData(float[] p, String[] bottles) {
        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
        for (int i = 0; i < p.length; i++) {
            entries.add(new PieEntry(p[i], bottles[i]));
        }
        PieDataSet dataSet = new PieDataSet(entries, "");

        dataSet.setSliceSpace(2f);
        dataSet.setSelectionShift(2f);

        ArrayList<Integer> colors = new ArrayList<Integer>();
        for (int c : ColorTemplate.MATERIAL_COLORS)
            colors.add(c);
        // setShowText colours the captions from this same palette, using the slice index modulo
        // its length.
        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        return data;
    }

    /**
     * Slice index last written to each chart's captions, starting at 0; setShowText compares
     * against it to skip rewriting the same slice.
     */
    int localX1 = 0;
    int localX2 = 0;

    private void setShowText(boolean flag) {
        // With the default centre pivot, pivotY * 2 equals the view height, so each chart is
        // probed 100 px above its bottom edge on its vertical centre line, e.g. at y = 500 in a
        // 600 px high chart; with no slice there the Highlight is null and those captions are left
        // unchanged.
        Highlight highlightByTouchPoint1 = mPieChart1.getHighlightByTouchPoint(mPieChart1.getPivotX(), mPieChart1.getPivotY() * 2 - 100);
        Highlight highlightByTouchPoint2 = mPieChart2.getHighlightByTouchPoint(mPieChart2.getPivotX(), mPieChart2.getPivotY() * 2 - 100);
        // Rewrites only when the probed slice differs from localX1, unless flag forces it.
        // Example: after a reload the probe still finds slice 0 while localX1 is 0, so without the
        // flag the blanked captions would stay empty.
        if (highlightByTouchPoint1 != null && localX1 != (int) highlightByTouchPoint1.getX()) {
            localX1 = (int) highlightByTouchPoint1.getX();
            String reallyParties = mParties1[localX1];
            // The label "NV年" is shown as "NV"; every other label is shown as it is.
            if ("NV年".equals(reallyParties)) {
                reallyParties = "NV";
            }
            // Float concatenation prints at least one decimal digit, so 12.5f shows as "12.5%" and
            // 30f as "30.0%".
            mTvShow.setText("" + reallyParties
                    + "     " + mP1[localX1] + "%");
            mTvShow1.setText(mBottle1[localX1] + "瓶");
            // Index modulo palette length, e.g. slice 7 in a palette of 5 colours takes colour 2.
            mTvShow.setTextColor(ColorTemplate.MATERIAL_COLORS[localX1 % ColorTemplate.MATERIAL_COLORS.length]);
            mTvShow1.setTextColor(ColorTemplate.MATERIAL_COLORS[localX1 % ColorTemplate.MATERIAL_COLORS.length]);
        } else {
            if (flag) {
                if (highlightByTouchPoint1 != null) {
                    localX1 = (int) highlightByTouchPoint1.getX();
                    String reallyParties = mParties1[localX1];
                    if ("NV年".equals(reallyParties)) {
                        reallyParties = "NV";
                    }
                    mTvShow.setText("" + reallyParties
                            + "     " + mP1[localX1] + "%");
                    mTvShow1.setText(mBottle1[localX1] + "瓶");
                    mTvShow.setTextColor(ColorTemplate.MATERIAL_COLORS[localX1 % ColorTemplate.MATERIAL_COLORS.length]);
                    mTvShow1.setTextColor(ColorTemplate.MATERIAL_COLORS[localX1 % ColorTemplate.MATERIAL_COLORS.length]);
                }
            }
        }
        // Same rule for the price chart with localX2, mTvShow2 and mTvShow3; price labels get no
        // "NV" rewrite.
        if (highlightByTouchPoint2 != null && localX2 != (int) highlightByTouchPoint2.getX()) {
            localX2 = (int) highlightByTouchPoint2.getX();
            mTvShow2.setText(mParties2[localX2]
                    + "     " + mP2[localX2] + "%");
            mTvShow3.setText(mBottle2[localX2] + "瓶");
            mTvShow2.setTextColor(ColorTemplate.MATERIAL_COLORS[localX2 % ColorTemplate.MATERIAL_COLORS.length]);
            mTvShow3.setTextColor(ColorTemplate.MATERIAL_COLORS[localX2 % ColorTemplate.MATERIAL_COLORS.length]);
        } else {
            if (flag) {
                if (highlightByTouchPoint2 != null) {
                    localX2 = (int) highlightByTouchPoint2.getX();
                    mTvShow2.setText(mParties2[localX2]
                            + "     " + mP2[localX2] + "%");
                    mTvShow3.setText(mBottle2[localX2] + "瓶");
                    mTvShow2.setTextColor(ColorTemplate.MATERIAL_COLORS[localX2 % ColorTemplate.MATERIAL_COLORS.length]);
                    mTvShow3.setTextColor(ColorTemplate.MATERIAL_COLORS[localX2 % ColorTemplate.MATERIAL_COLORS.length]);
                }
            }
        }
    }

    /**
     * Builds "共 " + str + desc and enlarges only str by 1.5x, its span starting at index 2 after
     * "共" and the space. Example: str "12" and desc " 个年份" give "共 12 个年份", with indices 2 to 3
     * enlarged. str must not be null, since its length sets the span end.
     */
    private SpannableString generateCenterSpannableText(String str,String desc) {
        SpannableString s = new SpannableString("共 "+str+desc);
        s.setSpan(new RelativeSizeSpan(1.5f), 2, 2 + str.length(), 0);
        s.setSpan(new ForegroundColorSpan(ColorTemplate.rgb("#1A191F")), 0, s.length(), 0);
        return s;
    }

    @Override
    public void onNothingSelected() {

    }

    @Override
    public void onValueChangle() {
        // Passes false, so the captions change only when the slice under the probe point changes.
        setShowText(false);
    }

    @Override
    public void onValueSelected(Entry entry, Highlight highlight) {
    }
}
