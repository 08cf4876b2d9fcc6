/*
 * Shows cellar statistics grouped by country, region or winery, picked by the static position, as
 * either a pie chart or a list of bars, switched by the shared MainFragment.isHorizontal flag.
 * onResume calls initChartData whenever the static mMainDateBean is set. initChartData fills the
 * parallel arrays mParties, mP and mBottle plus a list of bar beans, then calls initChart (which
 * calls setData and later setShowText), initBar and setHorizontal in that order. Tapping a slice
 * rotates it under a fixed reading point, and setShowText writes the slice found at that point
 * into the two labels.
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
import com.evrivex.pandacellar.bean.AreaCountBean;
import com.evrivex.pandacellar.bean.AreaRateBean;
import com.evrivex.pandacellar.bean.BarRateBean;
import com.evrivex.pandacellar.bean.CountryCountBean;
import com.evrivex.pandacellar.bean.CountryRateBean;
import com.evrivex.pandacellar.bean.MainDateBean;
import com.evrivex.pandacellar.bean.WineryCountBean;
import com.evrivex.pandacellar.bean.WineryRateBean;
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
import hoo.android.hooutil.utils.BaseStringUtil;
import hoo.android.hooutil.utils.DensityUtil;
import hoo.android.hooutil.utils.LogUtil;
import hoo.android.hooutil.view.fragment.BaseLazyFragment;
import hoo.android.hooutil.view.fragment.InfoEntity;

import java.util.ArrayList;
import java.util.List;

public class MainAreaFragment extends BaseLazyFragment implements OnChartValueSelectedListener {


    /**
     * The argument key is the class's simple name, used both when storing and when reading the
     * InfoEntity.
     */
    private static final String ARG_INFO_ENTITY = MainAreaFragment.class.getSimpleName();
    /**
     * Static, so every instance shares it; newInstance overwrites it on each call, even when it
     * returns the existing fragment.
     */
    private static MainDateBean mMainDateBean;
    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Single cached fragment; once created, later newInstance calls return it unchanged.
     */
    private static BaseLazyFragment fragment;
    private InfoEntity info;
    private Handler handler = new Handler();
    String id;
    @ViewInject(R.id.iv_changle)
    private ImageView iv_changle;


    @ViewInject(R.id.ll_bar)
    private LinearLayout ll_bar;

    @ViewInject(R.id.tv_count)
    private TextView tv_count;
    @ViewInject(R.id.tv_count_country)
    private TextView tv_count_country;

    private BarAdapter adapter;


    @ViewInject(R.id.imv_kong)
    private ImageView imv_kong;


    /**
     * Static selector read only by initChartData's switch; any value other than 0, 1 or 2 leaves
     * the arrays empty, so the empty image is shown.
     */
    public static int position = 0;//0 Country //1 area //2 winery

    /**
     * Largest item count of the current group, used as the denominator for bar widths so the
     * biggest item spans the full screen width.
     */
    float maxCount = 0;
    LinearLayoutManager layoutManager;

    /**
     * The lock means only the first call creates the fragment and stores info in its arguments;
     * later calls only replace mMainDateBean, and their info argument is ignored.
     */
    public static BaseLazyFragment newInstance(final InfoEntity info, MainDateBean myBean) {

        mMainDateBean = myBean;

        synchronized (MainAreaFragment.class) {

            if (fragment == null) {

                fragment = new MainAreaFragment();

                Bundle args = new Bundle();
                args.putParcelable(ARG_INFO_ENTITY, info);
                fragment.setArguments(args);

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
        View v = inflater.inflate(R.layout.fragment_area, container, false);
        // Fills every @ViewInject field from the inflated view; any method that touches those
        // fields must run after this.
        ViewUtils.inject(this, v);
        return v;
    }

    @Override
    public void initData() {
    }

    @Override
    public void refreshData(InfoEntity info) {
        // A null info is ignored, so the previous info stays in place.
        if (info == null) return;
        this.info = info;
        Bundle args = getArguments();
        if (args != null) {
            // Writes the new info back into the arguments so they match the field.
            args.putParcelable(ARG_INFO_ENTITY, this.info);
        }
        if (this.isFragmentVisible()) {
            //force update or other operation.
            initData();
        } else {//which is be hidden and cached.
            // While hidden, nothing reloads now; the force-load flag is set instead.
            setForceLoad(true);
        }
    }

    @Override
    public void init() {
        super.init();
        // maxCount is also reset at the start of every initChartData call.
        maxCount = 0;
        // The bar list needs a layout manager before initBar sets its adapter.
        layoutManager = new LinearLayoutManager(mAct);
        recyclerView.setLayoutManager(layoutManager);


    }


    @Override
    protected void setDefaultFragmentTitle(String title) {

    }

    /**
     * Index of the slice whose text is currently shown; setShowText compares against it to skip
     * rewriting unchanged labels.
     */
    private int localX = 0;




    /**
     * Each case runs two passes over the same list: the first fills the arrays and finds maxCount,
     * the second builds bar beans whose width is count / maxCount × screen width. For counts 10
     * and 5 on a 1080-pixel screen, the widths are 1080 and 540. Counts and percentages are parsed
     * with Float.parseFloat, so a non-numeric string throws NumberFormatException.
     */
    public void initChartData() {
        // Clears the slice labels left over from the previous data before they are rebuilt.
        mTvShow.setText("");
        mTvShow1.setText("");

        List<BaseBean> list = new ArrayList<>();

        int count = 0;
        String prefix = "";
        // sum, maxCount and the arrays restart for each call.
        sum = 0;
        maxCount = 0;
        mParties = new String[0];
        mP = new float[0];
        mBottle = new String[0];
        switch (position) {
            case 0:
                prefix = "国家";
                // If the group bean is null, the arrays stay empty, and the check after the switch
                // shows the empty image.
                CountryCountBean m = mMainDateBean.getCountryCount();
                if (m != null) {
                    List<CountryRateBean> countryRateBeans = m.getCatelist();
                    if (countryRateBeans == null || countryRateBeans.size() <= 0) {
                        list.clear();
                        mParties = new String[0];
                        mP = new float[0];
                        mBottle = new String[0];
                        imv_kong.setVisibility(View.VISIBLE);
                        rl_data.setVisibility(View.GONE);
                    } else {
                        count = countryRateBeans.size();
                        mParties = new String[countryRateBeans.size()];
                        mP = new float[countryRateBeans.size()];
                        mBottle = new String[countryRateBeans.size()];
                        for (int i = 0; i < countryRateBeans.size(); i++) {
                            CountryRateBean cb = countryRateBeans.get(i);
                            // The display name is the translation when it is non-empty, otherwise
                            // the raw country.
                            mParties[i] = BaseStringUtil.isNotEmpty(cb.getTranslation()) ? cb.getTranslation() : cb.getCountry();
                            // Both full-width and ASCII percent signs are stripped before parsing,
                            // so "12.5%" becomes 12.5.
                            mP[i] = Float.parseFloat(cb.getPercentage().replace("％", "").replace("%", ""));
                            mBottle[i] = cb.getCount();
                            float f = Float.parseFloat(cb.getCount());
                            if (f > maxCount) {
                                maxCount = f;
                            }
                        }
                        for (int i = 0; i < countryRateBeans.size(); i++) {
                            CountryRateBean ca = countryRateBeans.get(i);
                            BarRateBean bb = new BarRateBean();

                            int screwidth = DensityUtil.getScreenWidth(MainAreaFragment.this.mAct);
                            float f = Float.parseFloat(ca.getCount());
                            // sum is an int, so this compound assignment truncates after each add:
                            // counts 2.5 and 2.5 give 2, then 4.
                            sum += f;
                            // maxCount is at least this f after the first pass, so the ratio stays
                            // within 1 when counts are non-negative.
                            int proWidth = (int) ((f / maxCount) * screwidth);


                            bb.setCount(ca.getCount() + "瓶");
                            bb.setName(BaseStringUtil.isNotEmpty(ca.getTranslation()) ? ca.getTranslation() : ca.getCountry());
                            bb.setPercentage(ca.getPercentage());

                            bb.setViewWidth(proWidth);
                            list.add(bb);
                        }
                    }
                }
                break;
            case 1:
                prefix = "产区";
                AreaCountBean a = mMainDateBean.getAreaCount();
                if (a != null) {
                    List<AreaRateBean> areaRateBeans = a.getCatelist();


                    if (areaRateBeans == null || areaRateBeans.size() <= 0) {
                        list.clear();
                        mParties = new String[0];
                        mP = new float[0];
                        mBottle = new String[0];
                        imv_kong.setVisibility(View.VISIBLE);
                        rl_data.setVisibility(View.GONE);
                    } else {
                        count = areaRateBeans.size();
                        mParties = new String[areaRateBeans.size()];
                        mP = new float[areaRateBeans.size()];
                        mBottle = new String[areaRateBeans.size()];
                        for (int i = 0; i < areaRateBeans.size(); i++) {
                            AreaRateBean cb = areaRateBeans.get(i);
                            mParties[i] = BaseStringUtil.isNotEmpty(cb.getTranslation()) ? cb.getTranslation() : cb.getArea();
                            mP[i] = Float.parseFloat(cb.getPercentage().replace("％", "").replace("%", ""));
                            mBottle[i] = cb.getCount();

                            float f = Float.parseFloat(cb.getCount());
                            if (f > maxCount) {
                                maxCount = f;
                            }
                        }
                        for (int i = 0; i < areaRateBeans.size(); i++) {
                            AreaRateBean ca = areaRateBeans.get(i);
                            BarRateBean bb = new BarRateBean();

                            int screwidth = DensityUtil.getScreenWidth(MainAreaFragment.this.mAct);
                            float f = Float.parseFloat(ca.getCount());
                            sum += f;
                            int proWidth = (int) ((f / maxCount) * screwidth);
                            bb.setCount(ca.getCount() + "瓶");
                            bb.setName(BaseStringUtil.isNotEmpty(ca.getTranslation()) ? ca.getTranslation() : ca.getArea());
                            bb.setPercentage(ca.getPercentage());
                            bb.setViewWidth(proWidth);
                            list.add(bb);
                        }
                    }
                }

                break;

            case 2:
                prefix = "酒庄";
                WineryCountBean b = mMainDateBean.getWineryCount();
                if (b != null) {
                    List<WineryRateBean> wineryRateBeans = b.getCatelist();

                    if (wineryRateBeans == null || wineryRateBeans.size() <= 0) {
                        list.clear();
                        mParties = new String[0];
                        mP = new float[0];
                        mBottle = new String[0];
                        imv_kong.setVisibility(View.VISIBLE);
                        rl_data.setVisibility(View.GONE);
                    } else {
                        count = wineryRateBeans.size();
                        mParties = new String[wineryRateBeans.size()];
                        mP = new float[wineryRateBeans.size()];
                        mBottle = new String[wineryRateBeans.size()];
                        for (int i = 0; i < wineryRateBeans.size(); i++) {
                            WineryRateBean cb = wineryRateBeans.get(i);
                            mParties[i] = BaseStringUtil.isNotEmpty(cb.getTranslation()) ? cb.getTranslation() : cb.getWinery();
                            mP[i] = Float.parseFloat(cb.getPercentage().replace("％", "").replace("%", ""));
                            mBottle[i] = cb.getCount();
                            float f = Float.parseFloat(cb.getCount());
                            if (f > maxCount) {
                                maxCount = f;
                            }
                        }
                        for (int i = 0; i < wineryRateBeans.size(); i++) {
                            WineryRateBean ca = wineryRateBeans.get(i);
                            BarRateBean bb = new BarRateBean();

                            int screwidth = DensityUtil.getScreenWidth(MainAreaFragment.this.mAct);
                            float f = Float.parseFloat(ca.getCount());
                            sum += f;
                            int proWidth = (int) ((f / maxCount) * screwidth);
                            bb.setCount(ca.getCount() + "瓶");
                            bb.setName(BaseStringUtil.isNotEmpty(ca.getTranslation()) ? ca.getTranslation() : ca.getWinery());
                            bb.setPercentage(ca.getPercentage());
                            bb.setViewWidth(proWidth);
                            list.add(bb);
                        }
                    }

                }


                break;
        }


        // Whether mP has entries decides between the charts and the empty image; count and prefix
        // come from whichever case filled it.
        if (mP != null && mP.length > 0) {
            imv_kong.setVisibility(View.GONE);
            rl_data.setVisibility(View.VISIBLE);
            initChart(count, prefix);
            // initBar runs after the switch because it shows the sum accumulated in the second
            // pass.
            initBar(list, prefix);
            // Reapplies the shared pie/bar choice so the newly filled view matches the toggle.
            setHorizontal();
        } else {//没有数据
            imv_kong.setVisibility(View.VISIBLE);
            rl_data.setVisibility(View.GONE);
        }
    }

    /**
     * Running total of bottles across the current group, shown by initBar.
     */
    int sum = 0;

    private void initBar(List<BaseBean> list, String prefix) {
        // The number shown is the count of bar beans, which equals the number of items in the
        // group.
        tv_count_country.setText("共" + list.size() + "个" + prefix);
        tv_count.setText(sum + "瓶");
        adapter = new BarAdapter(list, mAct);
        recyclerView.setAdapter(adapter);


    }

    @ViewInject(R.id.tv_show_num)
    private TextView mTvShowNum;

    @ViewInject(R.id.tv_show)
    private TextView mTvShow;
    @ViewInject(R.id.tv_show1)
    private TextView mTvShow1;

    @ViewInject(R.id.ll_pie)
    private LinearLayout ll_pie;

    @ViewInject(R.id.rl_data)
    private RelativeLayout rl_data;

    private String[] mParties;

    private String[] mBottle;


    private float[] mP;


    @ViewInject(R.id.chart1)
    private PieChart mPieChart;


    @Override
    public void onResume() {
        super.onResume();
        // Without data there is nothing to build, so the labels and charts keep their previous
        // state.
        if (mMainDateBean != null) {
            initChartData();
        }

    }

    /**
     * num is the item count shown in the hole's center text; prefix names the grouping.
     */
    private void initChart(int num, String prefix) {
        mPieChart.setUsePercentValues(true);
        mPieChart.setLogEnabled(false);
        mPieChart.getDescription().setEnabled(false);
        mPieChart.setExtraOffsets(5, 10, 5, 5);
        mPieChart.setDragDecelerationFrictionCoef(0.95f);
        //圆的中间显示的内容
        mPieChart.setCenterText(generateCenterSpannableText(num + "", prefix));
        mPieChart.setDrawHoleEnabled(true);
        mPieChart.setHoleColor(Color.WHITE);
        mPieChart.setTransparentCircleColor(Color.WHITE);
        mPieChart.setTransparentCircleAlpha(110);
        // Hole and translucent ring radii are percentages of the chart radius, leaving a thin
        // 3-percent ring.
        mPieChart.setHoleRadius(58f);
        mPieChart.setTransparentCircleRadius(61f);
        mPieChart.setDragDecelerationEnabled(false);
        mPieChart.setDrawCenterText(true);
        mPieChart.setRotationAngle(0);
        mPieChart.setRotationEnabled(true);
        mPieChart.setHighlightPerTapEnabled(true);
        mPieChart.setOnChartValueSelectedListener(this);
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
        // Runs after the 500 ms animation has finished, forcing the labels to show the slice under
        // the reading point even if localX already matches.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setShowText(true);
            }
        }, 1000);

    }

    /**
     * Each slice's value is its percentage and its label is the bottle-count string, both taken by
     * index from the arrays filled in initChartData.
     */
    private void setData() {
        //数据的来源
        ArrayList<PieEntry> entries = new ArrayList<>();
        for (int i = 0, len = mP.length; i < len; i++) {
            entries.add(new PieEntry(mP[i], mBottle[i]));
        }
        //设置数据
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setSliceSpace(2f);
        dataSet.setSelectionShift(2f);
        ArrayList<Integer> colors = new ArrayList<>();
        // Slices take MATERIAL_COLORS in order, cycling when there are more slices; setShowText
        // uses the same modulo so the text color matches the slice.
        for (int color : ColorTemplate.MATERIAL_COLORS) {
            colors.add(color);
        }
        dataSet.setColors(colors);
        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        mPieChart.setData(data);
        // Clears any highlight left from the previous data set.
        mPieChart.highlightValues(null);
        mPieChart.invalidate();
        mPieChart.setLogEnabled(true);
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        if (h != null) {
            // The highlight's x is the index of the tapped entry in the data set.
            int x = (int) h.getX();
            // Skips the rotation when the angle arrays are missing or the index is out of range.
            // Example: a first slice of 90 degrees has absolute angle 90, so the rotation becomes
            // 90 − (90 − 45) = 45.
            if (mPieChart.getDrawAngles() != null && mPieChart.getDrawAngles().length > 0 && x < mPieChart.getDrawAngles().length) {
                // Rotates so the middle of the tapped slice sits at 90 degrees, under the marker.
                mPieChart.setRotationAngle(90 - (mPieChart.getAbsoluteAngles()[x] - mPieChart.getDrawAngles()[x] / 2.0f));

            }

        }


    }

    @Override
    public void onNothingSelected() {
    }


    /**
     * Called when the chart's values change; passing false means the labels are rewritten only if
     * a different slice now sits under the reading point.
     */
    @Override
    public void onValueChangle() {
        setShowText(false);
    }

    private void setShowText(boolean isShowText) {
        LogUtil.printE("x:" + mPieChart.getPivotX() + "   y:" + mPieChart.getPivotY());
        // Pivot defaults to the view's center, so the point is the center x and 100 pixels above
        // the bottom. For a view 600 high, y is 2 × 300 − 100 = 500, the 90-degree position where
        // onValueSelected rotates slices.
        Highlight tempH = mPieChart.getHighlightByTouchPoint(mPieChart.getPivotX(), mPieChart.getPivotY() * 2 - 100);
        LogUtil.printE("tempH:" + tempH);
        // The first branch fires whenever the slice index changes; the second rewrites the same
        // slice only on the forced call.
        if (tempH != null && localX != (int) tempH.getX()) {
            localX = (int) tempH.getX();
            mTvShow.setText(mParties[localX] + "     " + mP[localX] + "%");
            mTvShow1.setText(mBottle[localX] + "瓶");
            // The modulo keeps the index inside the color table even when there are more slices
            // than colors.
            mTvShow.setTextColor(ColorTemplate.MATERIAL_COLORS[localX % ColorTemplate.MATERIAL_COLORS.length]);
            mTvShow1.setTextColor(ColorTemplate.MATERIAL_COLORS[localX % ColorTemplate.MATERIAL_COLORS.length]);

        } else if (isShowText && tempH != null) {
            localX = (int) tempH.getX();
            mTvShow.setText(mParties[localX] + "     " + mP[localX] + "%");
            mTvShow1.setText(mBottle[localX] + "瓶");
            mTvShow.setTextColor(ColorTemplate.MATERIAL_COLORS[localX % ColorTemplate.MATERIAL_COLORS.length]);
            mTvShow1.setTextColor(ColorTemplate.MATERIAL_COLORS[localX % ColorTemplate.MATERIAL_COLORS.length]);
        }
    }

    /**
     * Builds "共 N 个" plus the prefix, with the number enlarged 1.5 times. For num "12", the size
     * span covers indices 2 to 4, exactly the digits after "共 ".
     */
    private SpannableString generateCenterSpannableText(String num, String prefix) {

        String allSt = "共 " + num + " 个" + prefix;
        SpannableString s = new SpannableString(allSt);
        s.setSpan(new RelativeSizeSpan(1.5f), 2, num.length() + 2, 0);
        s.setSpan(new ForegroundColorSpan(ColorTemplate.rgb("#1A191F")), 0, s.length(), 0);
        return s;
    }


    @Override
    public void setTagAndListener() {
        addClick(new ViewModel(iv_changle, 1));
    }

    @Override
    public void onClick(View view) {
        // Tag 1 is the one registered for iv_changle in setTagAndListener.
        int specId = (int) view.getTag();
        switch (specId) {
            case 1:
                // The flag lives on MainFragment, so the chosen pie/bar mode persists across data
                // reloads.
                MainFragment.isHorizontal = MainFragment.isHorizontal ? false : true;
                setHorizontal();
                break;
        }
    }

    /**
     * In bar mode, the icon shows the pie-chart image to offer switching back, and the reverse in
     * pie mode.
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
