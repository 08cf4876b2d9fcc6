/*
 * Shows a breakdown of bottles by category, drawn either as a pie chart with a hole or as a list
 * of horizontal bars, depending on a flag shared through MainFragment. newInstance stores the data
 * bean in a static field and always returns one cached fragment. Each onResume calls
 * initChartData, which, for position 0, turns the kind list into three parallel arrays for the pie
 * and a list of BarRateBean rows for the bars. It then shows either the empty image or both views.
 * Two text views above the pie show the slice found at a fixed point on the chart: once a second
 * after building, and again on each onValueChangle callback.
 */
package com.evrivex.pandacellar.fragment.main;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrivex.pandacellar.R;
import com.evrivex.pandacellar.adapter.recycle.BarAdapter;
import com.evrivex.pandacellar.bean.BarRateBean;
import com.evrivex.pandacellar.bean.KindCountBean;
import com.evrivex.pandacellar.bean.KindRateBean;
import com.evrivex.pandacellar.bean.MainDateBean;
import com.evrivex.pandacellar.fragment.MainFragment;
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
import hoo.android.hooutil.model.BaseBean;
import hoo.android.hooutil.model.ViewModel;
import hoo.android.hooutil.utils.DensityUtil;
import hoo.android.hooutil.utils.LogUtil;
import hoo.android.hooutil.view.fragment.BaseLazyFragment;
import hoo.android.hooutil.view.fragment.InfoEntity;

import java.util.ArrayList;
import java.util.List;

public class MainKindFragment extends BaseLazyFragment implements OnChartValueSelectedListener {


    /**
     * Bundle key for the InfoEntity: the class's simple name, used by newInstance, initVariables
     * and refreshData alike.
     */
    private final static String ARG_INFO_ENTITY = MainKindFragment.class.getSimpleName();
    /**
     * Created once and reused, so calls to newInstance after the first do not change its arguments
     * or title.
     */
    private static BaseLazyFragment fragment;
    /**
     * Static, so each newInstance call replaces the data this fragment reads on its next onResume.
     */
    private static MainDateBean mMainDateBean;
    @ViewInject(R.id.chart1)
    private PieChart mPieChart;
    /**
     * Parallel arrays indexed by slice: mParties holds type labels, mBottle holds count strings
     * and mP holds percentage numbers. setShowText reads all three at the highlighted index.
     */
    private String[] mParties;
    private String[] mBottle;
    private float[] mP;
    @ViewInject(R.id.tv_show_num)
    private TextView mTvShowNum;
    @ViewInject(R.id.tv_show)
    private TextView mTvShow;
    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Total bottles, reset at the start of initChartData. Each += of a float casts the result back
     * to int.
     */
    int sum;
    /**
     * Selects which breakdown initChartData builds; only 0 is handled, so any other value leaves
     * count at 0 and shows the empty image.
     */
    public static int position;
    private InfoEntity info;
    LinearLayoutManager layoutManager;
    private BarAdapter adapter;
    @ViewInject(R.id.imv_kong)
    private ImageView imv_kong;
    @ViewInject(R.id.rl_data)
    private RelativeLayout rl_data;
    @ViewInject(R.id.ll_pie)
    private LinearLayout ll_pie;
    @ViewInject(R.id.ll_bar)
    private LinearLayout ll_bar;
    @ViewInject(R.id.tv_count_country)
    private TextView tv_count_country;
    @ViewInject(R.id.tv_count)
    private TextView tv_count;
    @ViewInject(R.id.iv_changle)
    private ImageView iv_changle;
    @ViewInject(R.id.tv_show1)
    private TextView mTvShow1;
    private Handler handler = new Handler();
    /**
     * Largest single count, which becomes the full-screen bar width. It is reset to 0 in init but
     * not in initChartData.
     */
    float   maxCount = 0f;
    /**
     * Index of the slice whose text is shown. Starts at 0, so setShowText needs its force flag to
     * fill the text the first time.
     */
    private int localX=0;

    /**
     * Stores the data bean on every call, but builds and configures the fragment only on the first
     * call.
     */
    public static BaseLazyFragment newInstance(InfoEntity info, MainDateBean mainDateBean) {
        mMainDateBean = mainDateBean;
        synchronized (MainKindFragment.class) {
            if (fragment == null) {
                fragment = new MainKindFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable(ARG_INFO_ENTITY, info);
                fragment.setArguments(bundle);
                if (info != null)
                    fragment.setTitle(info.getTitle());
            }
        }
        return fragment;
    }

    @Override
    protected void setDefaultFragmentTitle(String title) {

    }

    @Override
    public void initVariables(Bundle savedInstanceState) {
        // Reads the entity under the same key that newInstance and refreshData write.
        info = savedInstanceState.getParcelable(ARG_INFO_ENTITY);
    }

    @Override
    public View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_area, container, false);
        // Fills every @ViewInject field from the inflated layout; every later method that touches
        // those views depends on this.
        ViewUtils.inject(this, view);
        return view;
    }

    @Override
    public void refreshData(InfoEntity info) {
        // A null info is ignored, keeping the previous one.
        if (info != null) {
            this.info = info;
            Bundle bundle = getArguments();
            if (bundle != null) {
                getArguments().putParcelable(ARG_INFO_ENTITY, this.info);
            }

            // Loads now when visible; otherwise it only calls setForceLoad(true).
            if (isFragmentVisible()) {
                initData();
            } else {
                setForceLoad(true);
            }
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void init() {
        super.init();
        maxCount = 0f;
        // The layout manager is set here, before initBar attaches an adapter.
        layoutManager = new LinearLayoutManager(mAct);
        recyclerView.setLayoutManager(layoutManager);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the chart and bars on every resume, but only once newInstance has supplied
        // data.
        if (mMainDateBean != null)
            initChartData();


    }

    public void initChartData() {
        mTvShow.setText("");
        mTvShow1.setText("");
        sum = 0;
        List<BaseBean> baseBeanList = new ArrayList<>();
        String title = "";
        int count = 0;
        switch (position) {
            case 0:
                title = "颜色";
                KindCountBean kind = mMainDateBean.getKindCount();
                if (kind != null) {
                    List<KindRateBean> kindRateBeans = kind.getCatelist();
                    if (kindRateBeans != null && kindRateBeans.size() > 0) {
                        count = kindRateBeans.size();
                        mParties = new String[count];
                        mP = new float[count];
                        mBottle = new String[count];
                        for (int i = 0; i < count; i++) {
                            KindRateBean kindRateBean = kindRateBeans.get(i);
                            mParties[i] = kindRateBean.getType();
                            // Removes both the full-width and the ASCII percent sign before
                            // parsing, so "12.5%" becomes 12.5. A non-numeric value throws
                            // NumberFormatException.
                            mP[i] = Float.parseFloat(kindRateBean.getPercentage().replace("％", "").replace("%", ""));
                            mBottle[i] = kindRateBean.getCount();
                            // This first pass only finds the maximum, so the second pass can scale
                            // every bar against it.
                            float tempCount = Float.parseFloat(kindRateBean.getCount());
                            if (tempCount > maxCount) {
                                maxCount = tempCount;
                            }
                        }
                        for (int i = 0; i < count; i++) {
                            KindRateBean kindRateBean = kindRateBeans.get(i);
                            BarRateBean barRateBean = new BarRateBean();
                            int maxWidth = DensityUtil.getScreenWidth(mAct);
                            float tempCount = Float.parseFloat(kindRateBean.getCount());
                            sum += tempCount;
                            // Example: with counts 10 and 4, max 10 and a screen width of 1080,
                            // the bars get widths 1080 and 432.
                            float rate = tempCount / maxCount;
                            float width = maxWidth * rate;
                            barRateBean.setCount(kindRateBean.getCount() + "瓶");
                            barRateBean.setName(kindRateBean.getType());
                            barRateBean.setPercentage(kindRateBean.getPercentage());
                            barRateBean.setViewWidth((int) width);
                            baseBeanList.add(barRateBean);

                        }
                    } else {
                        // An empty list gives zero-length arrays, and the empty image replaces the
                        // data area.
                        baseBeanList.clear();
                        mParties = new String[count];
                        mP = new float[count];
                        mBottle = new String[count];
                        imv_kong.setVisibility(View.VISIBLE);
                        rl_data.setVisibility(View.GONE);
                    }
                }
                break;
        }
        // count stays 0 when the kind bean or its list is missing or empty, or when position is
        // not 0, so every one of those cases shows the empty image.
        if (mP == null || count <= 0) {
            imv_kong.setVisibility(View.VISIBLE);
            rl_data.setVisibility(View.GONE);
        } else {
            imv_kong.setVisibility(View.GONE);
            rl_data.setVisibility(View.VISIBLE);
            initChart(count, title);
            initBar(baseBeanList, title);
        }
        // Runs after every rebuild, so only the pie or the bar layout is visible, matching the
        // shared flag.
        setHorizontal();
    }

    private void initBar(List<BaseBean> baseBeanList, String title) {
        // Example: three rows with the title 颜色 give "共3种颜色".
        tv_count_country.setText("共" + baseBeanList.size() + "种" + title);
        tv_count.setText(sum + "瓶");
        adapter = new BarAdapter(baseBeanList, mAct);
        recyclerView.setAdapter(adapter);
    }

    private void initChart(int count, String centerTitle) {
        // Slices show each value as a share of the total, formatted later by PercentFormatter.
        mPieChart.setUsePercentValues(true);
        mPieChart.setLogEnabled(false);
        mPieChart.getDescription().setEnabled(false);
        mPieChart.setExtraOffsets(5, 10, 5, 5);
        mPieChart.setDragDecelerationFrictionCoef(0.95f);
        //中间的文字
        mPieChart.setCenterText(generateCenterSpannableText("" + count, centerTitle));

        mPieChart.setDrawHoleEnabled(true);
        mPieChart.setHoleColor(Color.WHITE);

        mPieChart.setTransparentCircleColor(Color.WHITE);
        mPieChart.setTransparentCircleAlpha(110);

        mPieChart.setHoleRadius(58f);
        mPieChart.setTransparentCircleRadius(61f);
        mPieChart.setDragDecelerationEnabled(false);

        mPieChart.setDrawCenterText(true);

        mPieChart.setRotationAngle(0);
        // enable rotation of the chart by touch
        mPieChart.setRotationEnabled(true);
        // Tapping a slice highlights it, which moves the slice set by setSelectionShift outward.
        mPieChart.setHighlightPerTapEnabled(true);

        // add a selection listener
        mPieChart.setOnChartValueSelectedListener(this);
        if (mP != null && mP.length > 0) {
            // Entries are built only when there is at least one percentage.
            setData();
        }

        // Animates the slices in over 500 ms.
        mPieChart.animateY(500, Easing.EasingOption.EaseInOutQuad);

        /*for default legend*/
        Legend l = mPieChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);
        mPieChart.setEntryLabelColor(Color.WHITE);
        mPieChart.setEntryLabelTextSize(12f);

        // Runs after the 500 ms animation, forcing the text to show whichever slice sits at the
        // probe point even if its index equals localX.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setShowText(true);
            }
        }, 1000);
    }


    private void setData() {
        ArrayList<PieEntry> entries = new ArrayList<>();
        int count = mP.length;
        for (int i = 0; i < count; i++) {
            // The value is the percentage and the label is the bottle count string, so labels show
            // counts, not type names.
            entries.add(new PieEntry(mP[i], mBottle[i]));
        }

        PieDataSet dataSet = new PieDataSet(entries, "");

        dataSet.setSliceSpace(2f);
        //间距增长值，点击时扩大间距
        dataSet.setSelectionShift(2f);

        ArrayList<Integer> colors = new ArrayList<>();

        // Slices take colors from MATERIAL_COLORS in order, wrapping around, and setShowText uses
        // the same palette modulo its length so the text color matches the slice.
        for (int c : ColorTemplate.MATERIAL_COLORS)
            colors.add(c);


        dataSet.setColors(colors);
        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        mPieChart.setData(data);

        // undo all highlights
        mPieChart.highlightValues(null);
        mPieChart.invalidate();
        // Logging is off while the chart is set up in initChart and is switched on only after the
        // data is set.
        mPieChart.setLogEnabled(true);
    }


    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }

    @Override
    public void onValueChangle() {
        // Not forced: the text changes only when the slice under the probe point changes.
        setShowText(false);
    }


    /**
     * Finds the slice at a fixed probe point on the chart and copies its label, percentage and
     * count into the two text views.
     */
    private void setShowText(boolean isForce) {
        //点击时改变文字，并设置文字颜色和点击颜色一致
        LogUtil.printE("x:"+mPieChart.getPivotX()+"   y:"+mPieChart.getPivotY());
         // Probe point: the horizontal pivot, and twice the vertical pivot minus 100. With the
         // pivot left at the view center, that is 100 px above the bottom edge, centered.
         Highlight tempH = mPieChart.getHighlightByTouchPoint(mPieChart.getPivotX(), mPieChart.getPivotY()*2 - 100);
        LogUtil.printE("tempH:"+tempH);

        // The first branch fires when the slice index changes, and the second when isForce is set;
        // both write the same text and colors.
        if (tempH != null && localX != (int) tempH.getX()) {
            localX = (int) tempH.getX();
            mTvShow.setText(mParties[localX] + "     " + mP[localX] + "%");
            mTvShow1.setText(mBottle[localX] + "瓶");
            // Uses the same modulo as the slice colors, so index 5 with a four-color palette gets
            // color 1.
            mTvShow.setTextColor(ColorTemplate.MATERIAL_COLORS[localX % ColorTemplate.MATERIAL_COLORS.length]);
            mTvShow1.setTextColor(ColorTemplate.MATERIAL_COLORS[localX % ColorTemplate.MATERIAL_COLORS.length]);
        } else if (isForce && tempH != null) {
            localX = (int) tempH.getX();
            mTvShow.setText(mParties[localX] + "     " + mP[localX] + "%");
            mTvShow1.setText(mBottle[localX] + "瓶");
            mTvShow.setTextColor(ColorTemplate.MATERIAL_COLORS[localX % ColorTemplate.MATERIAL_COLORS.length]);
            mTvShow1.setTextColor(ColorTemplate.MATERIAL_COLORS[localX % ColorTemplate.MATERIAL_COLORS.length]);
        }
    }


    private SpannableString generateCenterSpannableText(String count, String title) {

        // Example: count "3" and title 颜色 give "共 3 种颜色"; the size span covers indexes 2 to 3,
        // which is exactly the number.
        SpannableString s = new SpannableString("共 " + count + " 种" + title);
        s.setSpan(new RelativeSizeSpan(1.5f), 2, 2 + count.length(), 0);
        // Applies one dark color to the whole center text.
        s.setSpan(new ForegroundColorSpan(ColorTemplate.rgb("#1A191F")), 0, s.length(), 0);
        return s;
    }

    @Override
    public void setTagAndListener() {
        // Registers the toggle icon with tag 1, the value onClick switches on.
        addClick(new ViewModel(iv_changle,1));
    }

    @Override
    public void onClick(View v) {
        // The tag is cast to int, so each view routed here must carry an Integer tag.
        int index = (int) v.getTag();
        switch (index){
            case 1:
                // The flag lives on MainFragment, so the chosen mode is shared beyond this
                // fragment and outlasts a rebuild.
                MainFragment.isHorizontal=!MainFragment.isHorizontal;
                setHorizontal();
                break;
        }
    }

    public void setHorizontal(){
        // The icon shows the mode the click would switch to: the pie icon while bars show, and the
        // histogram icon while the pie shows.
        if (MainFragment.isHorizontal) {
            iv_changle.setImageResource(R.drawable.home_btn_piechart);
            ll_pie.setVisibility(View.GONE);
            ll_bar.setVisibility(View.VISIBLE);
        }else{
            iv_changle.setImageResource(R.drawable.icon_home_btn_histogram);
            ll_pie.setVisibility(View.VISIBLE);
            ll_bar.setVisibility(View.GONE);
        }
    }
}
