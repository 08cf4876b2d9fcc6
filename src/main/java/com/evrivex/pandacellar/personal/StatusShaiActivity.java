/*
 * Provides a screen where the user sets filter conditions for a list: cellar, country, area,
 * winery, grape variety, wine type, wine colour and a year range. An incoming IfBean is read from
 * the intent and used to pre-fill the screen, but only when its has flag is true. Each selector
 * opens another screen with startActivityForResult, and onActivityResult stores the returned id
 * and name in fields here. The type and colour rows and the year picker also write to fields
 * directly. On submit, onClick copies every complete condition into a new IfBean and returns it to
 * the caller with result code 1000.
 */
package com.evrivex.pandacellar.personal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrivex.pandacellar.App;
import com.evrivex.pandacellar.R;
import com.evrivex.pandacellar.bean.IfBean;
import com.evrivex.pandacellar.cellar.view.SelectCellarActivity;
import hoo.android.hooutil.view.activity.BaseMainActivity;
import com.evrivex.pandacellar.wine.AddWineGetDatasActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import hoo.android.hooutil.model.ViewModel;
import hoo.android.hooutil.utils.BaseStringUtil;
import hoo.android.hooutil.utils.DateUtils;
import hoo.android.hooutil.utils.LogUtil;
import hoo.android.hooutil.utils.SysStatusBarUtil;
import hoo.android.hooutil.utils.ToastUtil;
import hoo.android.hpickerview.TimePickerView3;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Holds the current filter state in plain fields that are shared by initIfBean, onClick,
 * onActivityResult and the picker callback. The views are bound by ViewUtils.inject in initView,
 * so any code that touches them must run after that call.
 */
public class StatusShaiActivity extends BaseMainActivity {
    /**
     * Spacer view that setmViewStatusHeight sizes to the status bar, because init makes the system
     * bar transparent.
     */
    @ViewInject(R.id.view_status)
    private View mViewStatus;

    @ViewInject(R.id.imb_toolbar_left)
    private ImageButton mImageButtonToolBarLeft;
    @ViewInject(R.id.tv_top_title)
    private TextView mTvTitle;
    @ViewInject(R.id.tv_toolbar_right)
    private TextView mTvToolBarRight;

    //TODO 酒窖
    @ViewInject(R.id.ll_select_cellar)
    private LinearLayout mLlSelectCellar;
    /**
     * Selected cellar name and id, filled from the incoming bean or from the result of request
     * 1002; submit keeps the cellar only when both are non-empty.
     */
    private String cabName, cabid;
    @ViewInject(R.id.tv_cellar_name)
    private TextView tv_cellar_name;

    //TODO 国家
    @ViewInject(R.id.ll_select_country)
    private LinearLayout ll_select_country;
    @ViewInject(R.id.tv_country_name)
    private TextView tv_country_name;

    //TODO 产区
    @ViewInject(R.id.ll_select_area)
    private LinearLayout ll_select_area;
    @ViewInject(R.id.tv_area_name)
    private TextView tv_area_name;

    //TODO 酒庄
    @ViewInject(R.id.ll_select_winery)
    private LinearLayout ll_select_winery;
    @ViewInject(R.id.tv_chateau_name)
    private TextView tv_chateau_name;

    //TODO 葡萄种类
    @ViewInject(R.id.ll_select_grape)
    private LinearLayout ll_select_grape;
    @ViewInject(R.id.tv_kind_name)
    private TextView tv_kind_name;

    /**
     * Ids returned by the picker screens; an area or winery can only be picked after countryId is
     * set, and changing the country clears the area and winery ids.
     */
    private String countryId, areaId, wineryId, grapeId;
    /**
     * Display names paired with the ids above; submit includes a condition only when its id and
     * its name are both non-empty.
     */
    private String countryName, areaName, wineryName, grapeName;


    //TODO 葡萄酒类型
    @ViewInject(R.id.tv_type_all)
    private TextView mTvWineTypeAll;
    @ViewInject(R.id.tv_wine_type1)
    private TextView mTvWineType1;
    @ViewInject(R.id.tv_wine_type2)
    private TextView mTvWineType2;
    @ViewInject(R.id.tv_wine_type3)
    private TextView mTvWineType3;
    /**
     * Selected wine type, where 0 is the all button and 1 to 3 match the three type views; submit
     * sends it only when it is greater than 0.
     */
    private int wineType = 0;

    //TODO 葡萄酒颜色
    @ViewInject(R.id.tv_color_all)
    private TextView mTvColorAll;
    @ViewInject(R.id.tv_color_red)
    private TextView mTvColorRed;
    @ViewInject(R.id.tv_color_white)
    private TextView mTvColorWhite;
    @ViewInject(R.id.tv_color_pink)
    private TextView mTvColorPink;
    /**
     * Selected colour, with the same scheme as wineType: 0 is all, and 1 to 3 are the red, white
     * and pink views.
     */
    private int colorType = 0;
    /**
     * Label for colorType; setColor rewrites it on every valid selection and sets it to an empty
     * string for 0.
     */
    private String colorTypeStr;


    @ViewInject(R.id.tv_year_name)
    private TextView mTvYearName;
    //TODO 年份
    @ViewInject(R.id.ll_year)
    private LinearLayout ll_year;
    @ViewInject(R.id.iv_year)
    private ImageView iv_year;
    /**
     * dateStr1 and dateStr2 are the start and end years from the picker; year joins them with a
     * hyphen, with no spaces, and submit sends that string.
     */
    private String dateStr1, dateStr2, year;
    /**
     * Range picker built in initTimePicker; it must exist before a tag 16 click, and init builds
     * it after initIfBean.
     */
    TimePickerView3 pvTime1;

    //TODO 提交
    @ViewInject(R.id.btn_submit)
    private Button btn_submit;

    /**
     * requestWindowFeature must come before setContentView or Android throws, and inject must come
     * after it so the annotated fields find their views instead of staying null.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        // 取消状态标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_wine_shai);
        ViewUtils.inject(this);
    }

    @Override
    public void init() {
        // Makes the status bar transparent; the spacer sized on the next line keeps the toolbar
        // clear of it.
        SysStatusBarUtil.setTransparentBar(this, Color.TRANSPARENT, null, R.id.statusbarutil_fake_status_bar_view, R.id.statusbarutil_translucent_view);
        setmViewStatusHeight();

        mTvTitle.setText("筛选条件设置");
        mTvToolBarRight.setVisibility(View.GONE);

        //TODO 接收数据并根据数据显示筛选条件
        IfBean ifBean = getIntent().getParcelableExtra("ifBean");
        // A missing bean, or one whose has flag is false, leaves every field at its default: type
        // and colour 0, and ids null.
        if (ifBean != null) {
            if (ifBean.isHas()) {
                initIfBean(ifBean);
            }
        }

        //TODO 日期选择器初始化
        initTimePicker(this);
    }

    /**
     * Copies every value from the bean into the fields, including wineTypeStr and colorTypeStr. It
     * then re-derives the highlight and label for type and colour, and shows the names that are
     * present; empty names leave the layout's default text in place.
     */
    private void initIfBean(IfBean bean) {
        cabid = bean.getCellarId();
        cabName = bean.getCellar();

        countryId = bean.getCountryId();
        countryName = bean.getCoutry();

        areaId = bean.getAreaId();
        areaName = bean.getArea();

        wineryId = bean.getWineryId();
        wineryName = bean.getWinery();

        grapeId = bean.getGrapeId();
        grapeName = bean.getGrapeStr();

        year = bean.getYear();

        wineTypeStr = bean.getWineTypeStr();
        colorTypeStr = bean.getColorTypeStr();

        // The bean stores the type as a string, so it must hold an integer; Integer.parseInt
        // throws NumberFormatException on any other non-empty text. For example, "2" sets wineType
        // to 2, and setType then replaces the copied wineTypeStr with its own label for type 2. A
        // value outside 0 to 3 keeps the copied label and highlights nothing.
        if (BaseStringUtil.isNotEmpty(bean.getWineType()))
        {
            wineType = Integer.parseInt(bean.getWineType());
            setType(wineType);
        }
        // Same parsing as for the type above: for example, "1" highlights the red view and sets
        // colorTypeStr from setColor, not from the bean.
        if (BaseStringUtil.isNotEmpty(bean.getColorType()))
        {
            colorType= Integer.parseInt(bean.getColorType());
            setColor(colorType);
        }

        if (BaseStringUtil.isNotEmpty(cabName))
        {
            tv_cellar_name.setText(cabName);
        }
        if (BaseStringUtil.isNotEmpty(countryName))
        {
            tv_country_name.setText(countryName);
        }
        if (BaseStringUtil.isNotEmpty(areaName))
        {
            tv_area_name.setText(areaName);
        }
        if (BaseStringUtil.isNotEmpty(wineryName))
        {
            tv_chateau_name.setText(wineryName);
        }
        if (BaseStringUtil.isNotEmpty(grapeName))
        {
            tv_kind_name.setText(grapeName);
        }
        if (BaseStringUtil.isNotEmpty(year))
        {
            mTvYearName.setText(year);
        }
    }

    /**
     * The null check covers a layout that has no view with this id.
     */
    private void setmViewStatusHeight() {
        if (mViewStatus != null) {
            SysStatusBarUtil.setViewLinearLayoutParams(App.getContext(), mViewStatus);
        }
    }

    /**
     * The int given to each ViewModel is the tag that onClick switches on. Three views share tag
     * 16, so tapping the year text, its row or its icon all open the same picker.
     */
    @Override
    public void setTagAndListener() {
        addClick(new ViewModel(mImageButtonToolBarLeft, 1));
        addClick(new ViewModel(mTvToolBarRight, 2));

        //TODO 酒窖选择
        addClick(new ViewModel(mLlSelectCellar, 3));
        //TODO 国家选择
        addClick(new ViewModel(ll_select_country, 4));
        //TODO 产区选择
        addClick(new ViewModel(ll_select_area, 5));
        //TODO 酒庄选择
        addClick(new ViewModel(ll_select_winery, 6));
        //TODO 葡萄种类选择
        addClick(new ViewModel(ll_select_grape, 7));

        //TODO 葡萄酒类型
        addClick(new ViewModel(mTvWineTypeAll, 8));
        addClick(new ViewModel(mTvWineType1, 9));
        addClick(new ViewModel(mTvWineType2, 10));
        addClick(new ViewModel(mTvWineType3, 11));

        //TODO 葡萄酒颜色
        addClick(new ViewModel(mTvColorAll, 12));
        addClick(new ViewModel(mTvColorRed, 13));
        addClick(new ViewModel(mTvColorWhite, 14));
        addClick(new ViewModel(mTvColorPink, 15));

        //TODO 年份
        addClick(new ViewModel(mTvYearName, 16));
        addClick(new ViewModel(ll_year, 16));
        addClick(new ViewModel(iv_year, 16));

        //TODO 提交
        addClick(new ViewModel(btn_submit, 17));

    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent();

        // Casting the tag to int assumes every clickable view got an Integer tag from
        // setTagAndListener; a view with no tag would fail on unboxing.
        switch ((int) v.getTag()) {
            case 1:
                onBackPressed();
                break;
            case 2:
                break;

            case 3://TODO 酒窖选择

                // Sends the current cellar id with pageType 1; a chosen cellar comes back through
                // onActivityResult with request code 1002.
                i.putExtra("cabid", cabid);
                i.putExtra("pageType", 1);
                i.setClass(this, SelectCellarActivity.class);
                startActivityForResult(i, 1002);
                break;
            case 4://TODO 国家选择

                // Countries, areas, wineries and grapes all use one screen, told apart by the type
                // extra (1 to 4). Each uses its own request code, 1003 to 1006, which
                // onActivityResult uses to route the reply.
                i.setClass(this, AddWineGetDatasActivity.class);
                i.putExtra("pageTitle", "选择国家");
                i.putExtra("type", 1);
                startActivityForResult(i, 1003);
                break;

            case 5://TODO 产区选择

                // Areas depend on the country, so the picker only opens once countryId is
                // non-empty; otherwise a toast asks for a country first.
                if (BaseStringUtil.isNotEmpty(countryId)) {
                    i.setClass(this, AddWineGetDatasActivity.class);
                    i.putExtra("pageTitle", "选择产区");
                    i.putExtra("type", 2);
                    i.putExtra("countryid", countryId);
                    startActivityForResult(i, 1004);
                } else {
                    ToastUtil.showShort("请先选择国家");
                }
                break;
            case 6: //TODO 酒庄选择

                // Wineries are listed per country too, so this has the same countryId precondition
                // as the area picker.
                if (BaseStringUtil.isNotEmpty(countryId)) {
                    i.setClass(this, AddWineGetDatasActivity.class);
                    i.putExtra("pageTitle", "选择酒庄");
                    i.putExtra("countryid", countryId);
                    i.putExtra("type", 3);
                    startActivityForResult(i, 1005);
                } else {
                    ToastUtil.showShort("请先选择国家");
                }
                break;
            case 7://TODO 葡萄种类选择

                i.setClass(this, AddWineGetDatasActivity.class);
                i.putExtra("pageTitle", "选择葡萄种类");
                i.putExtra("type", 4);
                startActivityForResult(i, 1006);
                break;
            case 8://TODO 葡萄酒类型全部
                // Each type button stores its number and calls setType, which updates the
                // highlight and the label that is sent on submit.
                wineType = 0;
                setType(wineType);
                break;
            case 9://TODO 葡萄酒类型 1
                wineType = 1;
                setType(wineType);
                break;
            case 10://TODO 葡萄酒类型 2
                wineType = 2;
                setType(wineType);
                break;
            case 11://TODO 葡萄酒类型 3
                wineType = 3;
                setType(wineType);
                break;

            case 12://TODO 葡萄酒颜色全部
                colorType = 0;
                setColor(colorType);
                break;
            case 13://TODO 葡萄酒颜色1
                colorType = 1;
                setColor(colorType);
                break;
            case 14://TODO 葡萄酒颜色2
                colorType = 2;
                setColor(colorType);
                break;
            case 15://TODO 葡萄酒颜色3
                colorType = 3;
                setColor(colorType);
                break;

            case 16://TODO 年份
                // The year text view is passed to show and arrives as v in onTimeSelect, which
                // casts it to TextView and writes the chosen range into it.
                pvTime1.show(mTvYearName);
                break;

            case 17://TODO 提交

                // Builds a fresh bean, so only conditions that pass the checks below are returned.
                // has becomes true as soon as any one condition is set.
                Intent i2=new Intent();
                IfBean ifBean=new IfBean();
                if (BaseStringUtil.isNotEmpty(cabid)
                        && BaseStringUtil.isNotEmpty(cabName))
                {
                    ifBean.setCellarId(cabid);
                    ifBean.setCellar(cabName);
                    ifBean.setHas(true);
                }
                if (BaseStringUtil.isNotEmpty(countryId)
                        && BaseStringUtil.isNotEmpty(countryName))
                {
                    ifBean.setCountryId(countryId);
                    ifBean.setCoutry(countryName);
                    ifBean.setHas(true);
                }

                if (BaseStringUtil.isNotEmpty(areaId)
                        && BaseStringUtil.isNotEmpty(areaName))
                {
                    ifBean.setAreaId(areaId);
                    ifBean.setArea(areaName);
                    ifBean.setHas(true);
                }

                if (BaseStringUtil.isNotEmpty(wineryId)
                        && BaseStringUtil.isNotEmpty(wineryName))
                {
                    ifBean.setWineryId(wineryId);
                    ifBean.setWinery(wineryName);
                    ifBean.setHas(true);
                }
                if (BaseStringUtil.isNotEmpty(grapeId)
                        && BaseStringUtil.isNotEmpty(grapeName))
                {
                    ifBean.setGrapeId(grapeId);
                    ifBean.setGrapeStr(grapeName);
                    ifBean.setHas(true);
                }

                LogUtil.printE("wineType:"+wineType+"   wineTypeStr:"+wineTypeStr+"   colorType:"+colorType+"  colorTypeStr:"+colorTypeStr);
                // 0 means all types, so nothing is sent. For example, wineType 3 is sent as the
                // string "3" together with its label.
                if (wineType > 0 ) {
                    ifBean.setHas(true);
                    ifBean.setWineType(wineType + "");
                    ifBean.setWineTypeStr(wineTypeStr);
                }

                if (colorType > 0) {
                    ifBean.setHas(true);
                    ifBean.setColorType(colorType + "");
                    ifBean.setColorTypeStr(colorTypeStr);
                }
                if (BaseStringUtil.isNotEmpty(year))
                {
                    ifBean.setYear(year);
                    ifBean.setHas(true);
                }

                // With no condition set, the result intent carries no ifBean extra. The caller
                // still gets result code 1000 and must treat a missing extra as no filter.
                if (ifBean.isHas())
                {
                    i2.putExtra("ifBean",ifBean);
                }

                setResult(1000,i2);
                finish();
                break;
        }
    }

    /**
     * Keeps only the four-digit year of the date, using a new formatter in the default locale on
     * each call.
     */
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy");
        return format.format(date);
    }

    private void initTimePicker(Context context) {
        //默认选中区间：起始为当前年减10，结束为当前日期
        Calendar selectedDate1 = Calendar.getInstance();
        Calendar selectedDate2 = Calendar.getInstance();
        int currentYear = selectedDate2.get(Calendar.YEAR);
        selectedDate1.set(Calendar.YEAR, currentYear - 10);//开始年份

        //可选范围：1800-01-23 至今
        Calendar startDate2 = Calendar.getInstance();
        // Calendar months are zero-based, so 0 is January; the lower limit is the 23rd of January
        // 1800, and endDate2 caps the range at the current moment.
        startDate2.set(1800, 0, 23);
        Calendar endDate2 = Calendar.getInstance();


        pvTime1 = new TimePickerView3.Builder(context, new TimePickerView3.OnTimeSelectListener2() {
            @Override
            public void onTimeSelect(Date date1, Date date2, View v) {
                // Both dates are cut to their years. The view shows them with spaces around the
                // hyphen, while year stores them without spaces, and that stored form is what gets
                // submitted and later shown again by initIfBean.
                TextView view1 = (TextView) v;
                dateStr1 = getTime(date1);
                dateStr2 = getTime(date2);
                DateUtils.compareTo(date1, date2);
                view1.setText(dateStr1 + " - " + dateStr2);
                year = dateStr1 + "-" + dateStr2;
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})//分别对应 年月日时分秒的显示
                .setLabel("年", "月", "日", "点", "分", "")
                .isCenterLabel(false)//是否使用缩放文字效果
                .setDividerColor(context.getResources().getColor(R.color.black_10alpha))
                .setContentSize(18)
                .setDate(selectedDate1, selectedDate2)//设置中心date
                .setRangDate(startDate2, endDate2)
                .setBackgroundId(0x00FFFFFF)//设置外部透明 遮罩背景
                .setDecorView(null)
                .isCyclic(true)//是否可以循环滚动无限循环
                .build();
    }

    /**
     * Label for wineType, set by setType; it is an empty string for 0 and is sent with the type on
     * submit.
     */
    private String wineTypeStr;

    /**
     * Turns the chosen button red3 and the other three black1, and sets wineTypeStr to that type's
     * label. A type outside 0 to 3 changes nothing.
     */
    private void setType(int type) {
        if (type == 0) {
            wineTypeStr = "";
            mTvWineTypeAll.setTextColor(getResources().getColor(R.color.red3));
            mTvWineType1.setTextColor(getResources().getColor(R.color.black1));
            mTvWineType2.setTextColor(getResources().getColor(R.color.black1));
            mTvWineType3.setTextColor(getResources().getColor(R.color.black1));
        } else if (type == 1) {
            wineTypeStr = "静止酒";
            mTvWineTypeAll.setTextColor(getResources().getColor(R.color.black1));
            mTvWineType1.setTextColor(getResources().getColor(R.color.red3));
            mTvWineType2.setTextColor(getResources().getColor(R.color.black1));
            mTvWineType3.setTextColor(getResources().getColor(R.color.black1));
        } else if (type == 2) {
            wineTypeStr = "气泡酒";
            mTvWineTypeAll.setTextColor(getResources().getColor(R.color.black1));
            mTvWineType2.setTextColor(getResources().getColor(R.color.red3));
            mTvWineType1.setTextColor(getResources().getColor(R.color.black1));
            mTvWineType3.setTextColor(getResources().getColor(R.color.black1));
        } else if (type == 3) {
            wineTypeStr = "加强酒";
            mTvWineTypeAll.setTextColor(getResources().getColor(R.color.black1));
            mTvWineType3.setTextColor(getResources().getColor(R.color.red3));
            mTvWineType2.setTextColor(getResources().getColor(R.color.black1));
            mTvWineType1.setTextColor(getResources().getColor(R.color.black1));
        }
    }

    /**
     * Works like setType for the colour row: it highlights one of the four views in red3 and sets
     * colorTypeStr. A colour outside 0 to 3 changes nothing.
     */
    private void setColor(int color) {
        if (color == 0) {
            colorTypeStr = "";
            mTvColorAll.setTextColor(getResources().getColor(R.color.red3));
            mTvColorRed.setTextColor(getResources().getColor(R.color.black1));
            mTvColorWhite.setTextColor(getResources().getColor(R.color.black1));
            mTvColorPink.setTextColor(getResources().getColor(R.color.black1));
        } else if (color == 1) {
            colorTypeStr = "红";
            mTvColorAll.setTextColor(getResources().getColor(R.color.black1));
            mTvColorRed.setTextColor(getResources().getColor(R.color.red3));
            mTvColorWhite.setTextColor(getResources().getColor(R.color.black1));
            mTvColorPink.setTextColor(getResources().getColor(R.color.black1));
        } else if (color == 2) {
            colorTypeStr = "白";
            mTvColorAll.setTextColor(getResources().getColor(R.color.black1));
            mTvColorRed.setTextColor(getResources().getColor(R.color.black1));
            mTvColorWhite.setTextColor(getResources().getColor(R.color.red3));
            mTvColorPink.setTextColor(getResources().getColor(R.color.black1));
        } else if (color == 3) {
            colorTypeStr = "粉红";
            mTvColorAll.setTextColor(getResources().getColor(R.color.black1));
            mTvColorRed.setTextColor(getResources().getColor(R.color.black1));
            mTvColorWhite.setTextColor(getResources().getColor(R.color.black1));
            mTvColorPink.setTextColor(getResources().getColor(R.color.red3));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Only replies with result code 1000 are used; any other code, such as a cancelled picker,
        // leaves the current values unchanged.
        if (requestCode == 1002 && resultCode == 1000) {//TODO 酒窖选择结果回调
            if (data != null) {
                cabName = data.getStringExtra("cabName");
                tv_cellar_name.setText(cabName);
                cabid = data.getStringExtra("cabid");
                LogUtil.printE("cabName:" + cabName+"  cabid:"+cabid);
            }
        } else if (requestCode == 1003 && resultCode == 1000) {//TODO 国家选择结果回调
            if (data != null) {
                String sId = data.getStringExtra("sId");
                // Area and winery belong to a country, so choosing a different non-empty country
                // clears both of them and shows the unrestricted label. Picking the same country
                // again keeps them.
                if (BaseStringUtil.isNotEmpty(sId) && !sId.equals(countryId)) {
                    tv_area_name.setText("不限");
                    tv_chateau_name.setText("不限");

                    areaId = "";
                    areaName = "";
                    wineryId = "";
                    wineryName = "";
                }

                // This is assigned even when sId is empty, which sets countryId to empty and
                // blocks the area and winery pickers again.
                countryId = sId;
                countryName = data.getStringExtra("sName");
                tv_country_name.setText(countryName);
            }
        } else if (requestCode == 1004 && resultCode == 1000) {//TODO 产区选择结果回调
            if (data != null) {
                // The area and winery replies only replace their own id and name; they do not
                // check that the choice matches the current country.
                areaId = data.getStringExtra("sId");
                areaName = data.getStringExtra("sName");
                tv_area_name.setText(areaName);
            }
        } else if (requestCode == 1005 && resultCode == 1000) {//TODO 酒庄选择结果回调
            if (data != null) {
                wineryId = data.getStringExtra("sId");
                wineryName = data.getStringExtra("sName");
                tv_chateau_name.setText(wineryName);
            }
        } else if (requestCode == 1006 && resultCode == 1000) {//TODO 葡萄种类选择结果回调
            if (data != null) {
                grapeId = data.getStringExtra("sId");
                grapeName = data.getStringExtra("sName");
                tv_kind_name.setText(grapeName);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the screen to the statistics hooks in the base class by its class name; onPause
        // below closes the same entry.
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
        // Plays the slide-out animation when the screen closes; finish is also called directly
        // after it.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is sent to onBackPressed, which returns no result to the caller. Every key
        // returns false, so the event is reported as not consumed.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onBackPressed();
                break;
            default:
                break;
        }
        return false;
    }


}
