/*
 * Drives the wine filter settings screen. The user picks a cellar, country, area, winery, grape,
 * wine type, color, year range and capacity, and the screen returns the choices as an IfBean. An
 * IfBean passed in the launching intent pre-fills the fields. Each list choice opens another
 * screen for a result, and onActivityResult stores the returned id and name pair. On submit, only
 * the non-empty choices are packed into a new IfBean, which is returned with result code 1000. The
 * static App.isShaiCheck flag drives the no-year switch, and choosing a year range turns it off
 * and hides the switch row.
 */
package com.evrivex.pandacellar.wine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.evrivex.pandacellar.App;
import com.evrivex.pandacellar.R;
import com.evrivex.pandacellar.bean.IfBean;
import com.evrivex.pandacellar.cellar.SelCapacityActivity;
import com.evrivex.pandacellar.cellar.view.SelectCellarActivity;
import hoo.android.hooutil.view.activity.BaseMainActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import hoo.android.hooalertview.alertview.AlertView;
import hoo.android.hooalertview.alertview.OnItemClickListener;
import hoo.android.hooutil.model.ViewModel;
import hoo.android.hooutil.utils.BaseStringUtil;
import hoo.android.hooutil.utils.LogUtil;
import hoo.android.hooutil.utils.SysStatusBarUtil;
import hoo.android.hooutil.utils.ToastUtil;
import hoo.android.hpickerview.TimePickerView3;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 筛选条件设置
 */
public class WineShaiActivity extends BaseMainActivity {
    /**
     * Spacer under the transparent status bar; setmViewStatusHeight sizes it and skips it when the
     * layout lacks it.
     */
    @ViewInject(R.id.view_status)
    private View mViewStatus;
    @ViewInject(R.id.tv_top_title)
    private TextView mTvTitle;

    /**
     * 顶部toolbar
     */
    @ViewInject(R.id.imb_toolbar_left)
    private ImageButton mImageButtonToolBarLeft;
    /**
     * init sets its text to the clear label, and its click tag 2 opens the clear confirmation
     * dialog.
     */
    @ViewInject(R.id.tv_toolbar_right)
    private TextView mTvToolBarRight;
    /**
     * Click tag 3 opens the cellar selection screen with request code 1002.
     */
    @ViewInject(R.id.ll_select_cellar)
    private LinearLayout mLlSelectCellar;

    /**
     * 酒窖名称
     */
    @ViewInject(R.id.tv_cellar_name)
    private TextView tv_cellar_name;

    /**
     * 葡萄酒类型
     */
    @ViewInject(R.id.tv_type_all)
    private TextView mTvWineTypeAll;
    /**
     * setType turns the chosen one of the four wine type views (all, 1, 2, 3) red3 and the other
     * three black1.
     */
    @ViewInject(R.id.tv_wine_type1)
    private TextView mTvWineType1;
    @ViewInject(R.id.tv_wine_type2)
    private TextView mTvWineType2;
    @ViewInject(R.id.tv_wine_type3)
    private TextView mTvWineType3;

    /**
     * 产地
     */
    @ViewInject(R.id.ll_select_country)
    private LinearLayout ll_select_country;
    @ViewInject(R.id.tv_country_name)
    private TextView tv_country_name;
    /**
     * Click tag 5 works only after a country is chosen, because the area list is requested by
     * countryId.
     */
    @ViewInject(R.id.ll_select_area)
    private LinearLayout ll_select_area;
    @ViewInject(R.id.tv_area_name)
    private TextView tv_area_name;
    /**
     * Click tag 6 also needs a country, since the winery list is requested by countryId.
     */
    @ViewInject(R.id.ll_select_winery)
    private LinearLayout ll_select_winery;
    @ViewInject(R.id.tv_chateau_name)
    private TextView tv_chateau_name;
    /**
     * 颜色
     */
    @ViewInject(R.id.tv_color_all)
    private TextView mTvColorAll;
    /**
     * setColor highlights the chosen one of the four color views (all, red, white, pink) the same
     * way.
     */
    @ViewInject(R.id.tv_color_red)
    private TextView mTvColorRed;
    @ViewInject(R.id.tv_color_white)
    private TextView mTvColorWhite;
    @ViewInject(R.id.tv_color_pink)
    private TextView mTvColorPink;

    /**
     * 葡萄
     */
    @ViewInject(R.id.ll_select_grape)
    private LinearLayout ll_select_grape;
    @ViewInject(R.id.tv_kind_name)
    private TextView tv_kind_name;

    /**
     * 年份
     */
    @ViewInject(R.id.ll_year)
    private LinearLayout ll_year;
    /**
     * Shows the chosen year range as "start - end". It is one of the three views with click tag 16
     * and is passed to the picker, which writes its label back into it.
     */
    @ViewInject(R.id.tv_year_name)
    private TextView mTvYearName;

    /**
     * 容量
     */
    @ViewInject(R.id.tv_capa_name)
    private TextView tv_capa_name;
    /**
     * The row, its label and its arrow all share click tag 19, so a tap anywhere on the row opens
     * the capacity screen.
     */
    @ViewInject(R.id.ll_capacity)
    private LinearLayout ll_capacity;
    @ViewInject(R.id.iv_capacity)
    private ImageView iv_capacity;
    @ViewInject(R.id.iv_year)
    private ImageView iv_year;

    /**
     * Click tag 17 builds the result IfBean and finishes the screen.
     */
    @ViewInject(R.id.btn_submit)
    private Button btn_submit;


    /**
     * 选中项的id
     */
    private String cabid;
    /**
     * Each filter is kept as an id and display name pair; submit sends a pair only when both are
     * non-empty, and clearing sets both to null.
     */
    private String countryId;
    private String areaId;
    private String wineryId;
    private String grapeId;

    /**
     * 选中项的名称
     */
    private String cabName;
    private String countryName;
    private String areaName;
    private String wineryName;
    private String grapeName;

    /**
     * Text labels for wineType and colorType, written by setType and setColor; both are empty for
     * the "all" choice.
     */
    private String wineTypeStr;
    private String colorTypeStr;

    /**
     * Year range as "start-end", coming from the picker or from the incoming bean. A non-empty
     * value hides the no-year switch row.
     */
    private String year;

    /**
     * Capacity text returned by SelCapacityActivity; "全部" is stored but left out at submit.
     */
    private String capacity;

    /**
     * Id returned with the capacity text; it is submitted only together with capacity.
     */
    private String capacity_value;

    /**
     * Built by initTimePicker from init; click tag 16 calls show on it, so it must exist before
     * the first click.
     */
    TimePickerView3 pvTime1;
    /**
     * Formatted start and end years of the last picker selection.
     */
    private String dateStr1;
    private String dateStr2;
    /**
     * 不限年份选择
     */
    @ViewInject(R.id.sb_nv)
    private Switch sb_nv;
    /**
     * Container of the no-year switch; it is hidden whenever a year range is set, so the two
     * choices never show together.
     */
    @ViewInject(R.id.rl_nv)
    private RelativeLayout rl_nv;
    @ViewInject(R.id.view_nv)
    private View view_nv;
    ViewGroup vv;


    @Override
    protected void initView(Bundle savedInstanceState) {
        // Android requires window features to be requested before setContentView adds content,
        // otherwise it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_wine_shai);
        // Fills every @ViewInject field from the layout; init and setTagAndListener read these
        // fields and would hit nulls without this call.
        ViewUtils.inject(this);
    }

    @Override
    public void init() {
        SysStatusBarUtil.setTransparentBar(this, 0, null, R.id.statusbarutil_fake_status_bar_view, R.id.statusbarutil_translucent_view);
        // Must come after the transparent-bar setup so the spacer gets the status bar height.
        setmViewStatusHeight();

        /**
         * 筛选器有没有年份记录切换年份和不限按钮
         */
        if (App.isShaiCheck) {
            // A true shared flag shows the switch row and checks the switch, so an earlier no-year
            // choice is visible again.
            rl_nv.setVisibility(View.VISIBLE);
            view_nv.setVisibility(View.VISIBLE);
            sb_nv.setChecked(true);
        } else {
            // The flag is false here: the switch is only unchecked and the row visibility stays as
            // the layout sets it.
            sb_nv.setChecked(false);
        }

        // The listener is registered after the initial setChecked, so that call does not write the
        // flag back.
        sb_nv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The static flag changes at once and stays changed after this screen closes, even
                // if the user leaves without submitting.
                App.isShaiCheck = isChecked;
            }
        });


        mTvTitle.setText("筛选条件设置");
        mTvToolBarRight.setText("清空");
        // Fields are pre-filled only when the incoming bean says it holds at least one filter; a
        // missing extra gives null and is skipped.
        IfBean ifBean = this.getIntent().getParcelableExtra("ifBean");
        if (ifBean != null) {
            if (ifBean.isHas())
                initIfBean(ifBean);
        }

        /*-------------年份----------------*/
        initTimePicker(this);
        /*-------------年份 end----------------*/
    }

    private boolean isf = true;

    /**
     * Copies every field from the bean first, then updates only the labels whose values are
     * non-empty, so empty ones keep the layout text.
     */
    private void initIfBean(IfBean ifBean) {
        cabid = ifBean.getCellarId();
        cabName = ifBean.getCellar();
        countryId = ifBean.getCountryId();
        countryName = ifBean.getCoutry();
        areaId = ifBean.getAreaId();
        areaName = ifBean.getArea();
        wineryId = ifBean.getWineryId();
        wineryName = ifBean.getWinery();
        grapeId = ifBean.getGrapeId();
        grapeName = ifBean.getGrapeStr();


        year = ifBean.getYear();
        wineTypeStr = ifBean.getWineTypeStr();
        colorTypeStr = ifBean.getColorTypeStr();
        capacity = ifBean.getCapacity();
        capacity_value = ifBean.getCapacityvalue();
        // setType runs after wineTypeStr was copied at the start and replaces it with its own
        // label. For example, a wine type of "2" gives wineType 2, which highlights mTvWineType2
        // and sets "气泡酒".
        if (BaseStringUtil.isNotEmpty(ifBean.getWineType())) {
            // Integer.parseInt throws NumberFormatException if the stored type is not a decimal
            // number.
            wineType = Integer.parseInt(ifBean.getWineType());
            setType(wineType);
        }
        // Same pattern for color: a stored "3" selects pink and resets colorTypeStr to "粉红".
        if (BaseStringUtil.isNotEmpty(ifBean.getColorType())) {
            colorType = Integer.parseInt(ifBean.getColorType());
            setColor(colorType);
        }
        if (BaseStringUtil.isNotEmpty(cabName)) {
            tv_cellar_name.setText(cabName);
        }
        if (BaseStringUtil.isNotEmpty(countryName)) {
            tv_country_name.setText(countryName);
        }
        if (BaseStringUtil.isNotEmpty(areaName)) {
            tv_area_name.setText(areaName);
        }
        if (BaseStringUtil.isNotEmpty(wineryName)) {
            tv_chateau_name.setText(wineryName);
        }
        if (BaseStringUtil.isNotEmpty(grapeName)) {
            tv_kind_name.setText(grapeName);
        }
        // A saved year range excludes the no-year option, so the flag is cleared and the switch
        // row hidden, as onTimeSelect does.
        if (BaseStringUtil.isNotEmpty(year)) {
            mTvYearName.setText(year);
            App.isShaiCheck = false;
            rl_nv.setVisibility(View.GONE);
            view_nv.setVisibility(View.GONE);
        }
        if (BaseStringUtil.isNotEmpty(capacity)) {
            tv_capa_name.setText(capacity);
        }
    }


    /**
     * 设置状态栏高度
     */
    private void setmViewStatusHeight() {
        // Guards against layouts without the status spacer.
        if (mViewStatus != null) {
            SysStatusBarUtil.setViewLinearLayoutParams(App.getContext(), mViewStatus);
        }
    }

    @Override
    public void setTagAndListener() {
        // Each view gets an int tag that onClick switches on. Several views share tag 16 or 19, so
        // a whole row reacts to a tap.
        addClick(new ViewModel(mImageButtonToolBarLeft, 1));
        addClick(new ViewModel(mTvToolBarRight, 2));
        addClick(new ViewModel(mLlSelectCellar, 3));
        addClick(new ViewModel(ll_select_country, 4));
        addClick(new ViewModel(ll_select_area, 5));
        addClick(new ViewModel(ll_select_winery, 6));
        addClick(new ViewModel(ll_select_grape, 7));
        addClick(new ViewModel(mTvWineTypeAll, 8));
        addClick(new ViewModel(mTvWineType1, 9));
        addClick(new ViewModel(mTvWineType2, 10));
        addClick(new ViewModel(mTvWineType3, 11));
        addClick(new ViewModel(mTvColorAll, 12));
        addClick(new ViewModel(mTvColorRed, 13));
        addClick(new ViewModel(mTvColorWhite, 14));
        addClick(new ViewModel(mTvColorPink, 15));
        addClick(new ViewModel(mTvYearName, 16));
        addClick(new ViewModel(ll_year, 16));
        addClick(new ViewModel(iv_year, 16));
        addClick(new ViewModel(btn_submit, 17));
        addClick(new ViewModel(tv_capa_name, 19));
        addClick(new ViewModel(ll_capacity, 19));
        addClick(new ViewModel(iv_capacity, 19));
    }


    /**
     * 清空弹窗
     */
    AlertView mAlertView;
    /**
     * Placeholder label for "no filter"; the capacity click compares the label to it before
     * passing the current value on.
     */
    private final String NoControl = "不限";

    /**
     * The dialog and its listener are built once on first use. Later calls only reset the title
     * and message through setAlertView, then set the type and show it.
     */
    private void showAlert(String title, String msg, int type) {
        if (mAlertView == null) {
            mAlertView = new AlertView(title, msg, "取消", new String[]{"确定"}, null, this, AlertView.Style.Alert,
                    new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            // Only item position 0 clears the filters; any other position just
                            // closes the dialog and leaves all state unchanged.
                            if (position == 0) {
                                tv_cellar_name.setText(NoControl);
                                tv_country_name.setText(NoControl);
                                tv_area_name.setText(NoControl);
                                tv_chateau_name.setText(NoControl);
                                tv_kind_name.setText(NoControl);
                                mTvYearName.setText(NoControl);
                                tv_capa_name.setText(NoControl);

                                // Setting both codes to 0 and running setType and setColor resets
                                // the highlights and empties both text labels.
                                wineType = 0;
                                colorType = 0;

                                setType(wineType);
                                setColor(colorType);

                                // Nulling every id, name, year and capacity makes submit leave
                                // them all out, so the returned intent carries no bean.
                                cabid = null;
                                cabName = null;
                                countryId = null;
                                countryName = null;
                                areaId = null;
                                areaName = null;
                                wineryId = null;
                                wineryName = null;
                                grapeId = null;
                                grapeName = null;
                                year = null;
                                capacity = null;
                                capacity_value = null;
                                // The year is cleared, so the switch row that a year range had
                                // hidden is shown again.
                                if (rl_nv.getVisibility() == View.GONE) {
                                    rl_nv.setVisibility(View.VISIBLE);
                                    view_nv.setVisibility(View.VISIBLE);
                                }
                                // setChecked now fires the listener registered in init, which
                                // writes the same false value to the shared flag.
                                App.isShaiCheck = false;
                                sb_nv.setChecked(App.isShaiCheck);
                            }

                        }
                    }).setCancelable(true);
        } else {
            mAlertView.setAlertView(title, msg, null);
        }
        mAlertView.setAlertType(type);
        mAlertView.show();
    }

    @Override
    public void onClick(View view) {
        // Shared by the cases that start another screen; submit builds its own result intent
        // instead.
        Intent intent = new Intent();
        // Unboxes the view's tag, so a clicked view with a null or non-Integer tag would throw
        // here.
        switch ((int) view.getTag()) {
            case 1:
                onBackPressed();
                break;
            case 2: //清空
                showAlert("清空筛选条件", "确定清空所有筛选条件", 4);
                break;
            case 3: //跳转到酒窖选择界面
                // The current cellar id goes along; the answer is read in onActivityResult under
                // request code 1002.
                intent.putExtra("cabid", cabid);
                intent.putExtra("pageType", 1);
                intent.setClass(this, SelectCellarActivity.class);
                startActivityForResult(intent, 1002);
                break;
            case 4: //选择国家
                // AddWineGetDatasActivity serves four lists, told apart by type 1 to 4 and
                // answered under request codes 1003 to 1006.
                intent.setClass(this, AddWineGetDatasActivity.class);
                intent.putExtra("pageTitle", "选择国家");
                intent.putExtra("type", 1);
                startActivityForResult(intent, 1003);
                break;
            case 5: //选择产区
                // Both area and winery lists depend on the chosen country; without one the user
                // only gets a toast.
                if (BaseStringUtil.isNotEmpty(countryId)) {
                    intent.setClass(this, AddWineGetDatasActivity.class);
                    intent.putExtra("pageTitle", "选择产区");
                    intent.putExtra("type", 2);
                    intent.putExtra("countryid", countryId);
                    startActivityForResult(intent, 1004);
                } else
                    ToastUtil.showShort("请先选择国家");
                break;
            case 6: //选择酒庄
                if (BaseStringUtil.isNotEmpty(countryId)) {
                    intent.setClass(this, AddWineGetDatasActivity.class);
                    intent.putExtra("pageTitle", "选择酒庄");
                    intent.putExtra("countryid", countryId);
                    intent.putExtra("type", 3);
                    startActivityForResult(intent, 1005);
                } else
                    ToastUtil.showShort("请先选择国家");
                break;
            case 7: //选择葡萄种类
                intent.setClass(this, AddWineGetDatasActivity.class);
                intent.putExtra("pageTitle", "选择葡萄种类");
                intent.putExtra("type", 4);
                startActivityForResult(intent, 1006);
                break;
            case 8: //全部
                // Cases 8 to 11 map to wineType 0 to 3, and case 8 means no wine type filter.
                wineType = 0;
                setType(wineType);
                break;
            case 9: //静止类型
                wineType = 1;
                setType(wineType);
                break;
            case 10: //气泡类型
                wineType = 2;
                setType(wineType);
                break;
            case 11: //加强酒
                wineType = 3;
                setType(wineType);
                break;
            case 12: //颜色全部
                // Cases 12 to 15 map to colorType 0 to 3 the same way.
                colorType = 0;
                setColor(colorType);
                break;
            case 13: //红色
                colorType = 1;
                setColor(colorType);
                break;
            case 14: //白色
                colorType = 2;
                setColor(colorType);
                break;
            case 15: //粉色
                colorType = 3;
                setColor(colorType);
                break;
            case 16: //年份范围
                // The year label is handed to the picker and comes back as the View in
                // onTimeSelect, where it is cast to TextView.
                pvTime1.show(mTvYearName);
                break;
            case 17:
                //保存筛选条件
                Intent intent1 = new Intent();
                // A fresh bean; setHas(true) is called only when at least one filter below is
                // present.
                IfBean ifBean = new IfBean();
                // A pair is sent only if both id and name are non-empty. For example, a country id
                // with a null name is dropped.
                if (BaseStringUtil.isNotEmpty(cabid) && BaseStringUtil.isNotEmpty(cabName)) {
                    ifBean.setCellarId(cabid);
                    ifBean.setCellar(cabName);
                    ifBean.setHas(true);
                }
                if (BaseStringUtil.isNotEmpty(countryId) && BaseStringUtil.isNotEmpty(countryName)) {
                    ifBean.setCountryId(countryId);
                    ifBean.setCoutry(countryName);
                    ifBean.setHas(true);
                }
                if (BaseStringUtil.isNotEmpty(areaId) && BaseStringUtil.isNotEmpty(areaName)) {
                    ifBean.setAreaId(areaId);
                    ifBean.setArea(areaName);
                    ifBean.setHas(true);
                }
                if (BaseStringUtil.isNotEmpty(wineryId) && BaseStringUtil.isNotEmpty(wineryName)) {
                    ifBean.setWineryId(wineryId);
                    ifBean.setWinery(wineryName);
                    ifBean.setHas(true);
                }
                if (BaseStringUtil.isNotEmpty(grapeId) && BaseStringUtil.isNotEmpty(grapeName)) {
                    ifBean.setGrapeId(grapeId);
                    ifBean.setGrapeStr(grapeName);
                    ifBean.setHas(true);
                }


                LogUtil.printE("wineType:" + wineType + "   wineTypeStr:" + wineTypeStr + "   colorType:" + colorType + "  colorTypeStr:" + colorTypeStr);
                // Code 0 means "all", so only 1 to 3 becomes a filter, stored as a decimal string
                // that initIfBean parses back.
                if (wineType > 0) {
                    ifBean.setHas(true);
                    ifBean.setWineType(wineType + "");
                    ifBean.setWineTypeStr(wineTypeStr);
                }
                if (colorType > 0) {
                    ifBean.setHas(true);
                    ifBean.setColorType(colorType + "");
                    ifBean.setColorTypeStr(colorTypeStr);
                }
                if (BaseStringUtil.isNotEmpty(year)) {
                    ifBean.setYear(year);
                    ifBean.setHas(true);
                }
                // A "全部" capacity counts as no filter. For example, picking "全部" shows the
                // placeholder label, and submit skips both capacity fields.
                if (BaseStringUtil.isNotEmpty(capacity) && !capacity.equals("全部")) {
                    ifBean.setCapacity(capacity);
                    ifBean.setCapacityvalue(capacity_value);
                    ifBean.setHas(true);
                }

                // With no filter set, the result intent carries no bean, so a receiver reading the
                // extra gets null.
                if (ifBean.isHas())
                    intent1.putExtra("ifBean", ifBean);
                // The screen returns code 1000 whether or not a bean is attached.
                this.setResult(1000, intent1);
                this.finish();
                break;
            case 19:
                //选择容量
                intent.setClass(this, SelCapacityActivity.class);

                // The current capacity is passed only when it is a real value, not the
                // placeholder.
                if (!NoControl.equals(tv_capa_name.getText().toString())) {
                    intent.putExtra("capacity", tv_capa_name.getText().toString());

                }

                // The answer is read in onActivityResult under request code 777.
                startActivityForResult(intent, 777);
                break;
        }
    }

    /**
     * Sets up the year range picker. The starting selection is the current year minus 10, for
     * example a current year Y gives Y-10. The range runs from a fixed lower bound in 1800 (the
     * month argument is zero-based) up to now.
     */
    private void initTimePicker(Context context) {
        Calendar selectedDate = Calendar.getInstance();
        // selectedDate and today start from the same instant; only the year of selectedDate is
        // moved back.
        Calendar today = Calendar.getInstance();
        selectedDate.set(Calendar.YEAR, today.get(Calendar.YEAR) - 10);  //设置初始年份
        Calendar startDate = Calendar.getInstance();
        startDate.set(1800, 0, 23);
        Calendar endDate = Calendar.getInstance();

        //时间选择器
        pvTime1 = new TimePickerView3.Builder(context, new TimePickerView3.OnTimeSelectListener2() {
            @Override
            public void onTimeSelect(Date date1, Date date2, View v) {

                // Both dates are reduced to their year. For example, picking 1990 and 1995 shows
                // "1990 - 1995" and stores year as "1990-1995".
                TextView tv = (TextView) v;
                dateStr1 = getTime(date1);
                dateStr2 = getTime(date2);
                tv.setText(dateStr1 + " - " + dateStr2);
                year = dateStr1 + "-" + dateStr2;
                // A chosen range and "no year" exclude each other, so the flag is cleared and the
                // switch row hidden.
                if (BaseStringUtil.isNotEmpty(year)) {
                    App.isShaiCheck = false;
                    rl_nv.setVisibility(View.GONE);
                    view_nv.setVisibility(View.GONE);
                } else {
                    rl_nv.setVisibility(View.VISIBLE);
                    view_nv.setVisibility(View.VISIBLE);
                }
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "点", "分", "")
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setDividerColor(context.getResources().getColor(R.color.black_10alpha))
                .setContentSize(18)
                .setDate(selectedDate, today)
                .setRangDate(startDate, endDate)
                .setBackgroundId(0x00FFFFFF) //设置外部遮罩颜色
                .setDecorView(null)
                .isCyclic(true)
                .build();
    }


    /**
     * initIfBean and the clear dialog restore these codes, and submit sends a code only when it is
     * above 0.
     */
    private int wineType = 0;//0表示全部 1表示静止类型 2表示起泡类型 3表示加强类型
    private int colorType = 0;//0表示全部 1表示红色 2表示白色 3表示粉色

    /**
     * Formats only the four-digit year, using a new formatter with the default locale on each
     * call.
     */
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy");
        return format.format(date);
    }


    //酒类型选择
    private void setType(int type) {
        // Highlights the chosen wine type view in red3, sets the others to black1 and stores the
        // matching label. A type outside 0 to 3 changes nothing.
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

    //颜色选择
    private void setColor(int color) {
        // Same scheme for color: the chosen view turns red3 and colorTypeStr gets its label, and
        // codes outside 0 to 3 are ignored.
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

        // Each branch needs both its own request code and result code 1000. Any other result, such
        // as the user backing out, keeps the current choice.
        if (requestCode == 1002 && resultCode == 1000) {
            if (data != null) {
                // A missing extra gives null, which clears the label text and later keeps the
                // cellar out of the submitted bean.
                cabName = data.getStringExtra("cabName");
                tv_cellar_name.setText(cabName);
                cabid = data.getStringExtra("cabid");
                LogUtil.printE("cabName:" + cabName + "  cabid:" + cabid);

            }

        } else if (requestCode == 1003 && resultCode == 1000) {

            if (data != null) {
                String sId = data.getStringExtra("sId");
                // Area and winery belong to a country, so a different non-empty country id resets
                // them to empty. For example, switching from id "5" to "7" resets both, while
                // picking "5" again keeps them.
                if (BaseStringUtil.isNotEmpty(sId) && !sId.equals(countryId)) {
                    tv_area_name.setText(NoControl);
                    tv_chateau_name.setText(NoControl);
                    areaId = "";
                    areaName = "";
                    wineryId = "";
                    wineryName = "";
                }
                // countryId takes the returned id even when it is empty, which then blocks the
                // area and winery lists.
                countryId = sId;
                countryName = data.getStringExtra("sName");
                tv_country_name.setText(countryName);


            }

        } else if (requestCode == 1004 && resultCode == 1000) {

            if (data != null) {
                // The area pair is stored as returned; submit checks that both parts are
                // non-empty.
                areaId = data.getStringExtra("sId");
                areaName = data.getStringExtra("sName");
                tv_area_name.setText(areaName);

            }

        } else if (requestCode == 1005 && resultCode == 1000) {

            if (data != null) {
                wineryId = data.getStringExtra("sId");
                wineryName = data.getStringExtra("sName");
                tv_chateau_name.setText(wineryName);
            }

        } else if (requestCode == 1006 && resultCode == 1000) {

            if (data != null) {
                grapeId = data.getStringExtra("sId");
                grapeName = data.getStringExtra("sName");
                tv_kind_name.setText(grapeName);
            }

        } else if (requestCode == 777 && resultCode == 1000) {
            if (data != null) {
                // The text and its id are stored together, and submit sends them together.
                capacity = data.getStringExtra("result_ml");
                capacity_value = data.getStringExtra("result_mlid");
                // A "全部" result is still stored in capacity, but the label shows the "不限"
                // placeholder; submit skips that value.
                if (!"全部".equals(capacity))
                    tv_capa_name.setText(capacity);
                else
                    tv_capa_name.setText(NoControl);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports this class name to the statistics hook on every resume.
        onStatisticsResume(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        onStatisticsPause(getClass().getName());
    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes the screen; the slide animation then replaces the
        // default transition, and finish is called again.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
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
