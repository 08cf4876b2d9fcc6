/*
 * Shows a price breakdown from a shared MainDateBean as either a pie chart or a list of horizontal
 * bars, switched by the static MainFragment.isHorizontal flag. newInstance stores the bean
 * statically and hands back one cached fragment. init and onResume then call initChartData, which
 * fills three parallel arrays (price labels, percentages, bottle counts) and passes them to
 * initChart/setData for the pie and to initBar for the bars. Tapping a slice rotates it under a
 * fixed marker point, and setShowText reads the slice at that point into the two caption views.
 * setHorizontal decides which layout is visible after every rebuild and every tap of the toggle
 * icon.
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
import com.evrivex.pandacellar.bean.MainDateBean;
import com.evrivex.pandacellar.bean.PriceCountBean;
import com.evrivex.pandacellar.bean.PriceRateBean;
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
import hoo.android.hooutil.utils.ToastUtil;
import hoo.android.hooutil.view.fragment.BaseLazyFragment;
import hoo.android.hooutil.view.fragment.InfoEntity;

import java.util.ArrayList;
import java.util.List;

public class MainPriceFragment extends BaseLazyFragment implements
        OnChartValueSelectedListener {
    /**
     * The argument key is the class's simple name; newInstance and refreshData write it, and
     * initVariables reads it.
     */
    private static final String ARG_INFO_ENTITY = MainPriceFragment.class.getSimpleName();
    @ViewInject(R.id.ll_pie)
    private LinearLayout ll_pie;
    @ViewInject(R.id.rl_data)
    private RelativeLayout rl_data;
    @ViewInject(R.id.ll_bar)
    private LinearLayout ll_bar;
    LinearLayoutManager layoutManager;
    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    @ViewInject(R.id.tv_count)
    private TextView tv_count;
    @ViewInject(R.id.tv_count_country)
    private TextView tv_count_country;
    @ViewInject(R.id.iv_changle)
    private ImageView iv_changle;
    @ViewInject(R.id.tv_show_num)
    private TextView mTvShowNum;
    @ViewInject(R.id.tv_show1)
    private TextView mTvShow1;
    @ViewInject(R.id.tv_show)
    private TextView mTvShow;
    @ViewInject(R.id.chart1)
    private PieChart mPieChart;
    @ViewInject(R.id.imv_kong)
    private ImageView imv_kong;
    private BarAdapter adapter;
    private InfoEntity info;
    /**
     * mParties, mP and mBottle are indexed by slice number and always get the same length, so a
     * slice index from the chart is valid for all three.
     */
    private String[] mParties;
    private float[] mP;
    private String[] mBottle;
    /**
     * Static, so every newInstance call overwrites it, even when it returns the already cached
     * fragment.
     */
    private static MainDateBean mMainDateBean;
    private static BaseLazyFragment fragment;
    /**
     * Only the value 0 makes initChartData load data; any other value produces the empty view.
     */
    public static int position;
    private Handler handler = new Handler();


    /**
     * The bean is stored before the lock on every call, but the arguments and title are set only
     * when the fragment is first created. Later calls return the same instance, and their info
     * argument is ignored.
     */
    public static BaseLazyFragment newInstance(InfoEntity info, MainDateBean mainDateBean) {
        mMainDateBean = mainDateBean;
        synchronized (MainPriceFragment.class) {
            if (fragment == null) {
                fragment = new MainPriceFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable(ARG_INFO_ENTITY, info);
                fragment.setArguments(bundle);
                if (info != null) {
                    fragment.setTitle(info.getTitle());
                }
            }
        }
        return fragment;
    }

    @Override
    public void initVariables(Bundle bundle) {
        info = bundle.getParcelable(ARG_INFO_ENTITY);
    }

    @Override
    public View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_area, container, false);
        // Fills the @ViewInject fields from the inflated view; init depends on this having run,
        // because it uses recyclerView.
        ViewUtils.inject(this, view);
        return view;
    }

    @Override
    public void initData() {

    }

    @Override
    protected void setDefaultFragmentTitle(String title) {

    }

    /**
     * Keeps the arguments bundle in step with the latest info so initVariables reads it back. Both
     * branches lead to initData, which has no body here, so redrawing happens through init and
     * onResume.
     */
    @Override
    public void refreshData(InfoEntity info) {
        if (info != null) {
            this.info = info;
            Bundle arguments = getArguments();
            if (arguments != null) {
                arguments.putParcelable(ARG_INFO_ENTITY, this.info);
            }
            if (isFragmentVisible()) {
                initData();
            } else {
                setForceLoad(true);
            }
        }
    }

    @Override
    public void init() {
        super.init();
        // maxCount is reset only here, not in initChartData, so later onResume rebuilds scale the
        // bars against the largest count seen since init.
        maxCount = 0f;
        layoutManager = new LinearLayoutManager(mAct);
        recyclerView.setLayoutManager(layoutManager);
        if (mMainDateBean!=null){
            initChartData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMainDateBean!=null){
            initChartData();
        }
    }

    float maxCount = 0f;
    int sum;
    String id;
    /**
     * Clears the captions and arrays first, so any path that loads nothing ends in the empty-image
     * state.
     */
    public void initChartData() {
        mTvShow.setText("");
        mTvShow1.setText("");
        sum=0;
        mParties = new String[0];
        mP = new float[0];
        mBottle = new String[0];
        String count="";
        String unit="";
        List<BaseBean> barRateBeans = new ArrayList<>();
        PriceCountBean bottleCount = null;
        // Only position 0 fills the arrays. Otherwise count and unit stay empty and mP stays
        // empty.
        if (position == 0) {
            bottleCount = mMainDateBean.getPriceCount();
            if (bottleCount!=null){
                count = bottleCount.getTotalPrice();
                List<PriceRateBean> percentage = bottleCount.getCatelist();
                // For example, two entries priced "A" at "40%" with 10 bottles and "B" at "60%"
                // with 5 bottles give arrays of length 2 and maxCount 10.
                if (percentage != null && percentage.size() > 0) {
                    int size = percentage.size();
                    mParties = new String[size];
                    mP = new float[size];
                    mBottle = new String[size];
                    for (int i = 0; i < size; i++) {
                        PriceRateBean percentageBean = percentage.get(i);
                        mParties[i] = percentageBean.getPrice();
                        // Strips both full-width and ASCII percent signs, so "25.5%" becomes
                        // 25.5f; a non-numeric string throws NumberFormatException.
                        mP[i] = Float.parseFloat(percentageBean.getPercentage().replace("％", "").replace("%", ""));
                        mBottle[i] = percentageBean.getCount();
                        float Count = Float.parseFloat(percentageBean.getCount());
                        if (Count > maxCount) {
                            maxCount = Count;
                        }
                    }
                    // This second pass needs maxCount from the finished first pass, because every
                    // bar width is relative to it.
                    for (int i = 0; i < size; i++) {
                        PriceRateBean percentageBean = percentage.get(i);
                        BarRateBean b = new BarRateBean();
                        int screenWidth = DensityUtil.getScreenWidth(mAct);
                        float Count = Float.parseFloat(percentageBean.getCount());
                        // The running sum is truncated at each step: counts 2.5 and 2.5 give
                        // (int)2.5 = 2, then (int)4.5 = 4.
                        sum = (int) (sum+Count);
                        // On a 1080px screen, counts 10 and 5 give widths 1080 and 540. If every
                        // count is 0, v is 0/0 = NaN, and (int) of NaN is 0.
                        float v = Count / maxCount;
                        b.setCount(percentageBean.getCount()+"瓶");
                        b.setName(percentageBean.getPrice());
                        b.setPercentage(percentageBean.getPercentage());
                        b.setViewWidth((int) (screenWidth * v));
                        barRateBeans.add(b);
                    }
                } else {
                    // An empty or null category list shows the empty image; unit is still set to
                    // the currency suffix below.
                    barRateBeans.clear();
                    mParties = new String[0];
                    mP = new float[0];
                    mBottle = new String[0];
                    imv_kong.setVisibility(View.VISIBLE);
                    rl_data.setVisibility(View.GONE);
                }
                unit = "元";
            }
        }
        // The visible state depends only on whether mP has entries, so a non-zero position always
        // shows the empty image.
        if (mP!=null&&mP.length>0){
            imv_kong.setVisibility(View.GONE);
            rl_data.setVisibility(View.VISIBLE);
            initChart(count, unit);
            initBar(barRateBeans, count+unit);
        }else {
            imv_kong.setVisibility(View.VISIBLE);
            rl_data.setVisibility(View.GONE);
        }
        // Reapplied after each rebuild because initChartData changes the visibility of rl_data but
        // not of the pie and bar containers.
        setHorizontal();
    }

    private void initBar(List<BaseBean> barRateBeans, String count) {
        // count arrives with the unit already appended by initChartData.
        tv_count_country.setText("共"+count);
        tv_count.setText(sum+"瓶");
        adapter = new BarAdapter(barRateBeans, mAct);
        recyclerView.setAdapter(adapter);
    }

    /**
     * countBottle is the total price and text is its unit; both go into the centre label.
     */
    private void initChart(String countBottle, String text) {
        mPieChart.setUsePercentValues(true);
        mPieChart.setLogEnabled(false);
        mPieChart.getDescription().setEnabled(false);
        mPieChart.setExtraOffsets(5, 10, 5, 5);
        mPieChart.setDragDecelerationFrictionCoef(0.95f);
        mPieChart.setCenterText(generateCenterSpannableText(countBottle + "", text + ""));
        mPieChart.setDrawHoleEnabled(true);
        mPieChart.setHoleColor(Color.WHITE);
        mPieChart.setTransparentCircleColor(Color.WHITE);
        mPieChart.setTransparentCircleAlpha(110);
        mPieChart.setHoleRadius(58f);
        mPieChart.setTransparentCircleRadius(61f);
        mPieChart.setDragDecelerationEnabled(false);
        mPieChart.setDrawCenterText(true);
        // Reset to 0 on each rebuild, which undoes any rotation left over from earlier slice taps.
        mPieChart.setRotationAngle(0);
        // enable rotation of the chart by touch
        mPieChart.setRotationEnabled(true);
        mPieChart.setHighlightPerTapEnabled(true);

        // add a selection listener
        mPieChart.setOnChartValueSelectedListener(this);
        // The data must be set before animateY, which animates the loaded entries.
        setData();
        mPieChart.animateY(500, Easing.EasingOption.EaseInOutQuad);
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
        // show the slice under the marker once the animation has settled
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setShowText(true);
            }
        }, 1000);
    }

    private void setData() {

        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();

        // Each slice's value is its percentage and its label is its bottle count. Because
        // setUsePercentValues is on, the values shown are relative to the sum of mP.
        for (int i = 0; i < mP.length; i++) {
            entries.add(new PieEntry(mP[i], mBottle[i]));
        }
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setSliceSpace(2f);
        dataSet.setSelectionShift(2f);

        ArrayList<Integer> colors = new ArrayList<Integer>();

        // Slice i takes MATERIAL_COLORS[i % length]; setShowText uses the same modulo so the
        // caption colour matches the slice.
        for (int c : ColorTemplate.MATERIAL_COLORS)
            colors.add(c);

        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        mPieChart.setData(data);
        // Clears any highlight from the previous data before redrawing.
        mPieChart.highlightValues(null);
        mPieChart.invalidate();
        mPieChart.setLogEnabled(true);
    }


    /**
     * Index of the slice currently shown in the captions; it starts at 0.
     */
    private int localX = 0;

    @Override
    public void onValueSelected(Entry e, Highlight h) {

        if (h == null)
            return;
        // For a pie chart, the highlight's x is the slice index, which is why it can index the
        // angle arrays.
        int tempX = (int) h.getX();
        if (mPieChart.getDrawAngles() != null && mPieChart.getDrawAngles().length > 0 && tempX < mPieChart.getDrawAngles().length) {
            // Rotates so the middle of the tapped slice sits at 90 degrees, under the marker.
            mPieChart.setRotationAngle(90 - (mPieChart.getAbsoluteAngles()[tempX] - mPieChart.getDrawAngles()[tempX] / 2));
        }
    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * Refreshes the captions without forcing, so nothing changes unless a different slice now sits
     * under the marker.
     */
    @Override
    public void onValueChangle() {
        setShowText(false);
    }

    /**
     * With isNeedChange false, only a change of slice index updates the captions. With true, the
     * current slice is always rewritten, which initChart needs: slice 0 matches the initial localX
     * and would otherwise never be shown.
     */
    private void setShowText(boolean isNeedChange) {
        LogUtil.printE("x:" + mPieChart.getPivotX() + "   y:" + mPieChart.getPivotY());
        // Probes a point 100px above twice the pivot Y; with the pivot at the centre of a
        // 600px-tall chart, that is y = 500, near the bottom edge.
        Highlight tempH = mPieChart.getHighlightByTouchPoint(mPieChart.getPivotX(), mPieChart.getPivotY() * 2 - 100);
        LogUtil.printE("tempH:" + tempH);
        if (tempH != null && localX != (int) tempH.getX()) {

            localX = (int) tempH.getX();
            mTvShow.setText(mParties[localX] + "     " + mP[localX] + "%");
            mTvShow1.setText(mBottle[localX] + "瓶");
            mTvShow.setTextColor(ColorTemplate.MATERIAL_COLORS[localX % ColorTemplate.MATERIAL_COLORS.length]);
            mTvShow1.setTextColor(ColorTemplate.MATERIAL_COLORS[localX % ColorTemplate.MATERIAL_COLORS.length]);

        } else if (isNeedChange && tempH != null) {

            localX = (int) tempH.getX();
            mTvShow.setText(mParties[localX] + "     " + mP[localX] + "%");
            mTvShow1.setText(mBottle[localX] + "瓶");
            mTvShow.setTextColor(ColorTemplate.MATERIAL_COLORS[localX % ColorTemplate.MATERIAL_COLORS.length]);
            mTvShow1.setTextColor(ColorTemplate.MATERIAL_COLORS[localX % ColorTemplate.MATERIAL_COLORS.length]);
        }
    }

    /**
     * 设置中心文本
     *
     * @return 中心文本
     */
    private SpannableString generateCenterSpannableText(String countBottle, String text) {

        // The four-character label plus the newline takes indices 0 to 4, so the amount starts at
        // index 5. With "1200", the 1.5x span covers indices 5 to 9 and leaves the unit at normal
        // size.
        SpannableString s = new SpannableString("总计价值" + "\n" + (countBottle) + text);
        s.setSpan(new RelativeSizeSpan(1.5f), 5, (countBottle + "").length() + 5, 0);
        // A single colour over the whole text, label and unit included.
        s.setSpan(new ForegroundColorSpan(ColorTemplate.rgb("#1A191F")), 0, s.length(), 0);
        return s;
    }

    @Override
    public void setTagAndListener() {
        // Tag 1 marks the toggle icon; onClick reads it back from the view's tag.
        addClick(new ViewModel(iv_changle, 1));
    }

    @Override
    public void onClick(View view) {
        // The unchecked cast assumes every clickable view was tagged with an Integer through
        // addClick.
        int tag = (int) view.getTag();
        if (tag == 1) {
            // The flag lives on MainFragment as a static, so flipping it here affects every screen
            // that reads it.
            MainFragment.isHorizontal = !MainFragment.isHorizontal;
            setHorizontal();
        }
    }

    /**
     * The icon always shows the mode the user can switch to: the pie icon while the bars are
     * visible, and the histogram icon while the pie is visible.
     */
    public void setHorizontal() {
        if (MainFragment.isHorizontal) {
            iv_changle.setImageResource(R.drawable.home_btn_piechart);
            ll_pie.setVisibility(View.GONE);
            ll_bar.setVisibility(View.VISIBLE);
        } else {
            iv_changle.setImageResource(R.drawable.icon_home_btn_histogram);
            ll_pie.setVisibility(View.VISIBLE);
            ll_bar.setVisibility(View.GONE);
        }
    }
}
