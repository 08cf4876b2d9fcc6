/*
 * Builds the year breakdown of the cellar as a pie chart and as a horizontal bar list, and lets
 * the user switch between the two. Data arrives through the static mMainDateBean handed to
 * newInstance. init and onResume both call initChartData, which fills the parallel arrays
 * mParties, mP and mBottle for the pie and a list of BarRateBean rows for the bar list. It then
 * calls initChart and initBar to show them, or shows the empty image when there is nothing to
 * draw. The pie/bar choice lives in the static MainFragment.isHorizontal, so the choice made here
 * is read by setHorizontal every time the data is redrawn.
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
import com.evrivex.pandacellar.bean.YearCountBean;
import com.evrivex.pandacellar.bean.YearRateBean;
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

public class MainYearFragment extends BaseLazyFragment implements OnChartValueSelectedListener {
    /**
     * Single shared instance handed out by newInstance; it is created once and reused on every
     * later call.
     */
    private static BaseLazyFragment fragment;
    private static final String ARG_INFO_ENTITY = MainYearFragment.class.getSimpleName();
    private InfoEntity info;
    /**
     * Data source for initChartData, replaced on every newInstance call even when the cached
     * fragment is returned.
     */
    private static MainDateBean mMainDateBean;
    @ViewInject(R.id.imv_kong)
    private ImageView imv_kong;
    @ViewInject(R.id.chart1)
    private PieChart mPieChart;
    @ViewInject(R.id.tv_show)
    private TextView mTvShow;
    @ViewInject(R.id.tv_show1)
    private TextView mTvShow1;
    @ViewInject(R.id.iv_changle)
    private ImageView iv_changle;
    @ViewInject(R.id.ll_pie)
    private LinearLayout ll_pie;
    @ViewInject(R.id.ll_bar)
    private LinearLayout ll_bar;
    @ViewInject(R.id.rl_data)
    private RelativeLayout rl_data;
    @ViewInject(R.id.tv_show_num)
    private TextView mTvShowNum;
    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    @ViewInject(R.id.tv_count)
    private TextView tv_count;
    @ViewInject(R.id.tv_count_country)
    private TextView tv_count_country;
    /**
     * mP, mParties and mBottle are parallel arrays indexed by pie slice, so index i in each
     * describes the same slice.
     */
    private float[] mP; // 酒瓶比例
    private String[] mParties;//年份
    private String[] mBarData;
    private String[] mBottle; //瓶数
    /**
     * Total bottles over every year entry, duplicates included, shown under the bar list.
     */
    int sum;
    private Handler handler = new Handler();
    BarAdapter adapter;
    /**
     * Largest single count seen, used to scale bar widths; it is reset only in init, so repeated
     * initChartData calls from onResume keep the largest value seen since then.
     */
    float maxCount = 0;

    /**
     * Selects what initChartData loads; only 0 fills the year data, any other value leaves the
     * arrays empty and shows the empty image.
     */
    public static int position;
    LinearLayoutManager layoutManager;

    /**
     * On the first call, the info entity goes into the arguments and title. Later calls only swap
     * the static data bean and return the same fragment.
     */
    public static BaseLazyFragment newInstance(InfoEntity info, MainDateBean mainDateBean) {
        mMainDateBean = mainDateBean;
        synchronized (MainYearFragment.class) {
            if (fragment == null) {
                fragment = new MainYearFragment();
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
        info = (InfoEntity) bundle.getParcelable(ARG_INFO_ENTITY);
    }

    @Override
    public View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_area, container, false);
        // Binds every @ViewInject field to the inflated view; the fields are null until this has
        // run.
        ViewUtils.inject(this, v);
        return v;
    }

    @Override
    protected void setDefaultFragmentTitle(String defaultTitle) {

    }

    /**
     * 重新刷新数据
     *
     * @param info
     */
    @Override
    public void refreshData(InfoEntity info) {
        if (info != null) {
            this.info = info;
            // Keeps the arguments bundle in step with the new info, so initVariables reads it if
            // it runs again.
            Bundle arguments = getArguments();
            if (arguments != null) {
                arguments.putParcelable(ARG_INFO_ENTITY, this.info);
            }
            // A hidden fragment is marked for a forced load instead of being refreshed now.
            if (isFragmentVisible()) {
                initData();
            } else {
                // 下次等它显示的时候，强制刷新 forceRefresh
                setForceLoad(true);
            }
        }
    }

    @Override
    public void init() {
        super.init();
        maxCount = 0;
        // The layout manager must be set before initBar attaches an adapter, or the RecyclerView
        // lays out nothing.
        layoutManager = new LinearLayoutManager(mAct);
        recyclerView.setLayoutManager(layoutManager);

        if (mMainDateBean != null)
            initChartData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds both charts each time the fragment returns to the foreground, so a bean swapped
        // in by newInstance shows up.
        if (mMainDateBean != null)
            initChartData();
    }

    /**
     * Resets the text and arrays, then rebuilds the slices and bar rows from the year list.
     * Finally it picks between the data view and the empty image, and reapplies the pie/bar
     * toggle.
     */
    public void initChartData() {
        mTvShow.setText("");
        mTvShow1.setText("");
        int size = 0;
        sum = 0;
        mParties = new String[0];
        mP = new float[0];
        mBottle = new String[0];
        List<BaseBean> barList = new ArrayList<>();
        // Suffix for the "共 N 个" labels; it stays empty outside the year view.
        String title = position == 0 ? "年份" : "";
        if (position == 0) {
            YearCountBean yearBean = mMainDateBean.getYearCount();
            if (yearBean != null) {
                List<YearRateBean> yearList = yearBean.getCatelist();
                if (yearList != null && yearList.size() > 0) {
                    size = yearList.size();
                    mParties = new String[size];
                    mP = new float[size];
                    mBottle = new String[size];
                    // merge entries of the same year into the pie slices
                    for (int i = 0; i < size; i++) {
                        YearRateBean country = yearList.get(i);
                        // Each entry is compared with the earlier slots; a year already present is
                        // merged into the first matching slot.
                        if (i != 0) {
                            for (int j = 0; j < i; j++) {
                                if (mParties[j].equals(country.getYear())) {
                                    // Merging adds the percentages after stripping either percent
                                    // sign, and adds the bottle counts. For example, "1990" at 20%
                                    // with 3 bottles plus "1990" at 5% with 1 bottle gives one
                                    // slot of 25 and "4".
                                    mP[j] += Float.parseFloat(country.getPercentage().replace("％", "").replace("%", ""));
                                    int count = Integer.valueOf(mBottle[j]);
                                    int newCount = Integer.valueOf(country.getCount());
                                    mBottle[j] = String.valueOf(count + newCount);
                                    break;
                                } else {
                                    // The new year is written at slot i only once the last earlier
                                    // slot has failed to match; otherwise slot i keeps its default
                                    // values.
                                    if (j == i - 1) {
                                        mParties[i] = country.getYear();
                                        mP[i] = Float.parseFloat(country.getPercentage().replace("％", "").replace("%", ""));
                                        mBottle[i] = country.getCount();
                                    }
                                }
                            }
                        } else {
                            mParties[i] = country.getYear();
                            mP[i] = Float.parseFloat(country.getPercentage().replace("％", "").replace("%", ""));
                            mBottle[i] = country.getCount();
                        }


                        // maxCount is taken over the raw entries, not the merged sums.
                        float bean = Float.parseFloat(country.getCount());
                        if (bean > maxCount) {
                            maxCount = bean;
                        }
                    }

                    for (int i = 0; i < size; i++) {
                        YearRateBean country = yearList.get(i);
                        BarRateBean bean = new BarRateBean();
                        // Bar width is the count's share of maxCount times the screen width. For
                        // example, 30 bottles with maxCount 60 on a 1080-pixel screen gives 540.
                        int width = DensityUtil.getScreenWidth(mAct);
                        float countBean = Float.parseFloat(country.getCount());
                        sum += countBean;
                        float viewWidth = countBean / maxCount;
                        bean.setCount(country.getCount() + "瓶");
                        // The "NV年" year is shown as plain "NV" in the bar list.
                        if ("NV年".equals(country.getYear())) {
                            bean.setName("NV");
                        } else {
                            bean.setName(country.getYear());
                        }
                        bean.setPercentage(country.getPercentage());
                        int newWidth = (int) (viewWidth * width);
                        bean.setViewWidth(newWidth);

                        // Later entries are matched by display name against the rows built so far,
                        // and new names are appended after the last row fails to match.
                        if (i != 0) {

                            for (int j = 0; j < barList.size(); j++) {
                                BarRateBean date = (BarRateBean) barList.get(j);
                                if (date.getName().equals(bean.getName())) {
                                    // A duplicate name averages rather than sums: counts 10 and 5
                                    // give 15 / 2 = 7 in integer division. Percentages and widths
                                    // are halved the same way, and here only the full-width ％ sign
                                    // is stripped.
                                    int f1 = Integer.valueOf(date.getCount().replace("瓶", "")) + Integer.valueOf(country.getCount());
                                    date.setCount(f1 / 2 + "瓶");
                                    float f2 = Float.valueOf(date.getPercentage().replace("％", "")) + Float.valueOf(country.getPercentage().replace("％", ""));
                                    date.setPercentage(f2 / 2 + "％");
                                    int viewWidth2 = (date.getViewWidth() + newWidth) / 2;
                                    date.setViewWidth(viewWidth2);
                                    barList.set(j, date);
                                    break;
                                } else {
                                    if (j == barList.size() - 1) {
                                        barList.add(bean);
                                    }
                                }
                            }

                        } else {
                            barList.add(bean);
                        }
                    }
                } else {
                    // With an empty year list, the arrays are reset to zero length and the empty
                    // image replaces the data area.
                    barList.clear();
                    mParties = new String[0];
                    mP = new float[0];
                    mBottle = new String[0];
                    imv_kong.setVisibility(View.VISIBLE);
                    rl_data.setVisibility(View.GONE);
                }
            }
        }

        // A non-empty mP is the only test for showing data, so the bar list is drawn only when the
        // pie has slices.
        if (mP != null && mP.length > 0) {
            imv_kong.setVisibility(View.GONE);
            rl_data.setVisibility(View.VISIBLE);
            // size is the raw entry count before merging, and it becomes the number in the pie's
            // centre text.
            initChart(size, title);
            initBar(barList, title);
        } else {
            imv_kong.setVisibility(View.VISIBLE);
            rl_data.setVisibility(View.GONE);
        }

        // Reapplied after every rebuild so the visible layout follows the shared toggle.
        setHorizontal();
    }

    private void initBar(List<BaseBean> list, String title) {
        // Row count after merging, so duplicate years are counted once here.
        tv_count_country.setText("共" + list.size() + "个" + title);
        tv_count.setText(sum + "瓶");
        adapter = new BarAdapter(list, mAct);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    private void initChart(int bottleNumb, String title) {

        // Percent mode makes the chart draw each slice's share of the total of mP.
        mPieChart.setUsePercentValues(true);
        mPieChart.setLogEnabled(false);
        mPieChart.getDescription().setEnabled(false);
        mPieChart.setExtraOffsets(5, 10, 5, 5);
        mPieChart.setDragDecelerationFrictionCoef(0.95f);
        // Despite its name, bottleNumb carries the number of year entries.
        mPieChart.setCenterText(generateCenterSpannableText(bottleNumb + "", title));
        mPieChart.setDrawHoleEnabled(true);
        mPieChart.setHoleColor(Color.WHITE);
        mPieChart.setTransparentCircleColor(Color.WHITE);
        mPieChart.setTransparentCircleAlpha(110);
        mPieChart.setHoleRadius(58f);
        mPieChart.setTransparentCircleRadius(61f);
        mPieChart.setDragDecelerationEnabled(false);
        mPieChart.setDrawCenterText(true);
        mPieChart.setRotationAngle(0);
        mPieChart.setRotationEnabled(true);
        mPieChart.setHighlightPerTapEnabled(true);
        mPieChart.setOnChartValueSelectedListener(this);
        // Data must be set before animateY, since the animation plays over the current data.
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

        // entry label styling
        mPieChart.setEntryLabelColor(Color.WHITE);
        mPieChart.setEntryLabelTextSize(12f);
        // Runs after the 500 ms entry animation, forcing the caption to show the slice under the
        // probe point.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setShowText(true);
            }
        }, 1000);
    }


    /**
     * Builds one slice per slot of mP, labelled with that slot's bottle count.
     */
    private void setData() {
        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();

        // IMPORTANT: In a PieChart, no values (Entry) should have the same
        // xIndex (even if from different DataSets), since no values can be
        // drawn above each other.
        int pLenH = mP.length;
        for (int i = 0; i < pLenH; i++) {
            entries.add(new PieEntry(mP[i], mBottle[i]));
        }

        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setSliceSpace(2f);
        dataSet.setSelectionShift(2f);
        ArrayList<Integer> colors = new ArrayList<Integer>();

        // Slice colours cycle through MATERIAL_COLORS, the same table setShowText indexes with a
        // modulo so caption colours match.
        for (int c : ColorTemplate.MATERIAL_COLORS)
            colors.add(c);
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

    /**
     * Index of the slice last written to the caption; setShowText compares against it to skip
     * redundant updates.
     */
    int localX = 0;

    @Override
    public void onValueSelected(Entry e, Highlight h) {
    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * 松开手指
     */
    @Override
    public void onValueChangle() {
        // After a drag ends, the caption changes only if a different slice has come under the
        // probe point.
        setShowText(false);
    }

    /**
     * Reads the slice under a fixed point and writes its year, percentage and bottle count into
     * the two captions. The year comes from mParties and the numbers from mP and mBottle at the
     * same index.
     */
    private void setShowText(boolean isShow) {
        LogUtil.printE("x:" + mPieChart.getPivotX() + "   y:" + mPieChart.getPivotY());
        // The probe point is the pivot x and twice the pivot y minus 100. With the pivot at the
        // view centre, that is 100 pixels above the bottom edge.
        Highlight tempH = mPieChart.getHighlightByTouchPoint(mPieChart.getPivotX(), mPieChart.getPivotY() * 2 - 100);
        LogUtil.printE("tempH:" + tempH);
        // Updates only when a slice is hit and it differs from localX. Because localX starts at 0,
        // slice 0 is shown only through the isShow path.
        if (tempH != null && localX != (int) tempH.getX()) {
            localX = (int) tempH.getX();
            mTvShow.setText(("" + ("NV年".equals(mParties[localX]) ? "NV" : mParties[localX]) + "     ") + mP[localX] + "%");
            mTvShow1.setText(mBottle[localX] + "瓶");
            mTvShow.setTextColor(ColorTemplate.MATERIAL_COLORS[localX % ColorTemplate.MATERIAL_COLORS.length]);
            mTvShow1.setTextColor(ColorTemplate.MATERIAL_COLORS[localX % ColorTemplate.MATERIAL_COLORS.length]);

        } else if (isShow && tempH != null) {
            // The forced path from the delayed runnable rewrites the caption even when the slice
            // index is unchanged.
            localX = (int) tempH.getX();
            mTvShow.setText(("" + ("NV年".equals(mParties[localX]) ? "NV" : mParties[localX]) + "     ") + mP[localX] + "%");
            mTvShow1.setText(mBottle[localX] + "瓶");
            mTvShow.setTextColor(ColorTemplate.MATERIAL_COLORS[localX % ColorTemplate.MATERIAL_COLORS.length]);
            mTvShow1.setTextColor(ColorTemplate.MATERIAL_COLORS[localX % ColorTemplate.MATERIAL_COLORS.length]);
        }
    }


    /**
     * Builds "共 N 个" plus the title, with the number enlarged 1.5 times and all text in one dark
     * colour.
     */
    private SpannableString generateCenterSpannableText(String count, String title) {

        SpannableString s = new SpannableString("共 " + count + " 个" + title);
        // The span starts at 2, just after "共 ", and covers only the digits. For count "12" it
        // spans characters 2 to 4.
        s.setSpan(new RelativeSizeSpan(1.5f), 2, count.length() + 2, 0);
        s.setSpan(new ForegroundColorSpan(ColorTemplate.rgb("#1A191F")), 0, s.length(), 0);
        return s;
    }


    @Override
    public void setTagAndListener() {
        // onClick dispatches on the view's tag, and case 1 there is the id registered here for
        // iv_changle.
        addClick(new ViewModel(iv_changle, 1));

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        int vTag = (int) v.getTag();
        switch (vTag) {
            case 1:
                // Flips the shared flag, so the choice also holds for the next rebuild.
                MainFragment.isHorizontal = !MainFragment.isHorizontal;
                setHorizontal();
                break;
        }
    }

    /**
     * When the flag is set, shows the bar list with the pie-chart icon; otherwise it shows the pie
     * with the histogram icon, so the icon always offers the other view.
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
