/*
 * Builds a filter from a cellar, a capacity, a set of five types, a time range, and two numeric
 * ranges (quantity and kind). init restores earlier choices from the launching intent's extras,
 * onClick dispatches each tap by the number the view was registered with, and onActivityResult
 * takes the answers from the cellar and capacity pickers. setType and setTimeType keep the
 * selection fields and the red/black highlight colours in step. On submit, both ranges are
 * checked, everything is packed into an IfBean, and the bean is returned with result code 1000.
 */
package com.evrivex.pandacellar.notes;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrivex.pandacellar.App;
import com.evrivex.pandacellar.R;
import com.evrivex.pandacellar.bean.IfBean;
import com.evrivex.pandacellar.cellar.SelCapacityActivity;
import com.evrivex.pandacellar.cellar.view.SelectCellarActivity;
import hoo.android.hooutil.view.activity.BaseMainActivity;
import com.evrivex.pandacellar.wine.AddWineGetDatasActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import hoo.android.hooutil.model.ViewModel;
import hoo.android.hooutil.utils.BaseStringUtil;
import hoo.android.hooutil.utils.LogUtil;
import hoo.android.hooutil.utils.SysStatusBarUtil;
import hoo.android.hooutil.utils.ToastUtil;
import hoo.android.hpickerview.TimePickerView2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class NotesShaiActivity extends BaseMainActivity {

    @ViewInject(R.id.view_status) private View mViewStatus;//透明状态栏

    @ViewInject(R.id.imb_toolbar_left) private ImageButton mImageButtonToolBarLeft;//返回
    @ViewInject(R.id.tv_toolbar_right) private TextView mTvToolBarRight;//确定
    @ViewInject(R.id.tv_top_title) private TextView mTvTitle;//标题

    @ViewInject(R.id.ll_select_cellar) private LinearLayout mLlSelectCellar;//酒窖选择
    @ViewInject(R.id.tv_cellar_name) private TextView tv_cellar_name;//酒窖名称
    /**
     * Cellar name and id come from the incoming IfBean or from the cellar picker. The submit step
     * copies them only when both are non-empty.
     */
    private String cabName;
    private String cabid;


    @ViewInject(R.id.tv_type_all) private TextView tv_type_all;//类型 选中全部类型
    @ViewInject(R.id.tv_type_1) private TextView tv_type_1;//类型 入库
    @ViewInject(R.id.tv_type_2) private TextView tv_type_2;//类型 饮用
    @ViewInject(R.id.tv_type_3) private TextView tv_type_3;//类型 赠予
    @ViewInject(R.id.tv_type_4) private TextView tv_type_4;//类型 转让
    @ViewInject(R.id.tv_type_5) private TextView tv_type_5;//类型 其他

    @ViewInject(R.id.tv_time_1) private TextView tv_time_1;//最近所有
    @ViewInject(R.id.tv_time_2) private TextView tv_time_2;//最近一周
    @ViewInject(R.id.tv_time_3) private TextView tv_time_3;//最近一个月
    @ViewInject(R.id.tv_time_4) private TextView tv_time_4;//最近六个月
    @ViewInject(R.id.tv_time_5) private TextView tv_time_5;//自定义时间段
    @ViewInject(R.id.tv_time_5_str) private TextView tv_time_5_str;//自定义时间
    /**
     * Start and end of the custom range, each formatted yyyy-MM-dd by the picker callback. They
     * stay null until a range has been picked.
     */
    private String dateStr1, dateStr2;

    @ViewInject(R.id.ll_capacity) private LinearLayout ll_capacity;
    @ViewInject(R.id.tv_capa_name) private TextView tv_capa_name;//容量名称
    @ViewInject(R.id.iv_capacity) private ImageView iv_capacity;
    /**
     * capacity is the label shown and sent back; capacity_value is the matching id returned by the
     * capacity picker.
     */
    private String capacity;
    private String capacity_value;

    @ViewInject(R.id.wine_num_1) private EditText wine_num_1;//筛选条件 数量
    @ViewInject(R.id.wine_num_2) private EditText wine_num_2;
    private String wineNum;
    private String wineNumJson;
    @ViewInject(R.id.kind_num_1) private EditText kind_num_1;//筛选条件 种类
    @ViewInject(R.id.kind_num_2) private EditText kind_num_2;
    private String kindNum;
    private String kindNumJson;


    @ViewInject(R.id.btn_submit) private Button btn_submit;

    TimePickerView2 pvTime1, pvTime2;

    /**
     * Selected time option: 1 to 4 are the preset ranges and 5 is the custom range. At submit, a
     * value above 0 marks the filter as set.
     */
    private int timeType = 0;
    private String timeTypeStr = "";
    private String timeTypeStrJson = "";

    /**
     * Slot k holds k+1 while type k+1 is selected and 0 otherwise. noteTypeStr holds the matching
     * label from arr, or an empty string once deselected; its slots are null until first touched.
     */
    private int[] noteType = new int[5];
    private String[] noteTypeStr = new String[5];

    /**
     * Labels indexed by type id minus one, so type 3 maps to arr[2].
     */
    String[] arr = {"入库", "饮用", "赠予", "转让", "其他"};

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Android requires this to be called before setContentView adds content. The layout must
        // exist before ViewUtils.inject can bind the @ViewInject fields.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_note_shai);
        ViewUtils.inject(this);
    }

    /**
     * Type ids sent by the caller. init replaces this list with the intent extra, which may be
     * null.
     */
    private ArrayList<Integer> list_type = new ArrayList<>();

    @Override
    public void init() {
        SysStatusBarUtil.setTransparentBar(this, 0, null, R.id.statusbarutil_fake_status_bar_view, R.id.statusbarutil_translucent_view);
        setmViewStatusHeight();
        mTvTitle.setText("筛选条件设置");
        mTvToolBarRight.setVisibility(View.GONE);

        Intent intent = getIntent();
        // Earlier filter state is passed in: the bean, the chosen type ids, and the time option.
        // When the timeType extra is absent it defaults to 1, so the first time option is
        // highlighted.
        IfBean ifBean = intent.getParcelableExtra("ifBean");
        list_type = intent.getIntegerArrayListExtra("list_type");
        timeType = intent.getIntExtra("timeType", 1);
        wineNumJson = intent.getStringExtra("wineNumJson");
        // Cellar and capacity labels are restored only when the bean says some condition was set.
        if (ifBean != null && ifBean.isHas()) {
            initIfBean(ifBean);
        }
        initTimePicker();
        // Each id is replayed through setType, which toggles. An id listed twice ends deselected,
        // and an id of 6 selects all five.
        if (list_type != null && list_type.size() > 0) {
            for (int i = 0; i < list_type.size(); i++) {
                setType(list_type.get(i));
                LogUtil.printLog("缓存已选中的 == " + list_type.get(i).toString());
            }
        }
        if (timeType != 0) {
            setTimeType(timeType);
        }
    }

    /**
     * Copies cellar and capacity into the fields read at submit. Labels are overwritten only for
     * non-empty values, so the layout's default text stays otherwise.
     */
    private void initIfBean(IfBean ifBean) {
        cabid = ifBean.getCellarId();
        cabName = ifBean.getCellar();
        capacity = ifBean.getCapacity();
        capacity_value = ifBean.getCapacityvalue();
        if (BaseStringUtil.isNotEmpty(cabName))
            tv_cellar_name.setText(cabName);
        if (BaseStringUtil.isNotEmpty(capacity))
            tv_capa_name.setText(capacity);
    }

    private void setmViewStatusHeight() {
        if (mViewStatus != null) {
            SysStatusBarUtil.setViewLinearLayoutParams(App.getContext(), mViewStatus);
        }
    }

    @Override
    public void setTagAndListener() {
        // The numbers paired here are the cases onClick switches on through the view's tag.
        // Several views share a number so they act as one control: 22 for the custom time row and
        // its text, 33 for the capacity row, label and icon.
        addClick(new ViewModel(mImageButtonToolBarLeft, 1));
        addClick(new ViewModel(mTvToolBarRight, 2));

        addClick(new ViewModel(mLlSelectCellar, 3));

        addClick(new ViewModel(tv_type_all, 4));
        addClick(new ViewModel(tv_type_1, 5));
        addClick(new ViewModel(tv_type_2, 8));
        addClick(new ViewModel(tv_type_3, 9));
        addClick(new ViewModel(tv_type_4, 10));
        addClick(new ViewModel(tv_type_5, 11));

        addClick(new ViewModel(btn_submit, 17));

        addClick(new ViewModel(tv_time_1, 18));
        addClick(new ViewModel(tv_time_2, 19));
        addClick(new ViewModel(tv_time_3, 20));
        addClick(new ViewModel(tv_time_4, 21));
        addClick(new ViewModel(tv_time_5, 22));
        addClick(new ViewModel(tv_time_5_str, 22));

        addClick(new ViewModel(tv_capa_name, 33));
        addClick(new ViewModel(ll_capacity, 33));
        addClick(new ViewModel(iv_capacity, 33));
    }

    @Override
    public void onClick(View view) {
        int index = (int) view.getTag();
        Intent intent = new Intent();
        switch (index) {
            case 1://返回
                onBackPressed();
                break;
            case 2://确定
                break;
            case 3://酒窖
                // The current cellar id is passed so the picker can show it. The reply comes back
                // under request 1002.
                intent.putExtra("cabid", cabid);
                intent.putExtra("pageType", 1);
                intent.setClass(this, SelectCellarActivity.class);
                startActivityForResult(intent, 1002);
                break;
            case 33://容量
                intent.setClass(this, SelCapacityActivity.class);
                // The current capacity label is forwarded unless it is the "no limit" text. The
                // reply comes back under request 777.
                if (!"不限".equals(tv_capa_name.getText().toString()))
                    intent.putExtra("capacity", tv_capa_name.getText().toString());
                startActivityForResult(intent, 777);
                break;
            // Tag 4 always selects all five types; it does not toggle them off.
            case 4://选中全部
                setType(6);
                break;
            case 5://入库
                setType(1);
                break;
            case 7://品种
                intent.setClass(this, AddWineGetDatasActivity.class);
                intent.putExtra("pageTitle", "选择葡萄种类");
                intent.putExtra("type", 4);
                startActivityForResult(intent, 1006);
                break;
            case 8://饮用
                setType(2);
                break;
            case 9://赠予
                setType(3);
                break;
            case 10://转让
                setType(4);
                break;
            case 11://其他
                setType(5);
                break;
            case 17://提交
                // A fresh bean is built on every submit, so a condition left empty here is not
                // carried over from the incoming bean.
                Intent intent1 = new Intent();//筛选条件
                IfBean ifBean = new IfBean();
                if (BaseStringUtil.isNotEmpty(cabid) && BaseStringUtil.isNotEmpty(cabName)) {
                    ifBean.setCellarId(cabid);
                    ifBean.setCellar(cabName);
                    ifBean.setHas(true);
                }
                // A capacity equal to the "all" label is treated as no condition.
                if (BaseStringUtil.isNotEmpty(capacity) && !capacity.equals("全部")) {
                    ifBean.setCapacity(capacity);
                    ifBean.setCapacityvalue(capacity_value);
                    ifBean.setHas(true);
                }
                // Any selected type marks the filter as set. The type arrays themselves are always
                // written into the bean.
                for (int q : noteType) {
                    if (q > 0) ifBean.setHas(true);
                }
                ifBean.setNoteType(noteType);
                ifBean.setNoteTypeStr(noteTypeStr);
                if (timeType > 0) {
                    ifBean.setHas(true);
                    ifBean.setTimeType1(timeType);
                    ifBean.setTimeTypeStr1(timeTypeStr);
                    ifBean.setTimeTypeStrJosn(timeTypeStrJson);
                }
                // A range counts only when the start box is filled. A start without an end, or a
                // start above the end, shows a toast and returns, so the screen stays open.
                // Example: 3 and 10 store the text with 3 and 10 and a JSON form of [3, 10]; 10
                // and 3 are rejected. An end with no start is ignored.
                if (BaseStringUtil.isNotEmpty(wine_num_1.getText().toString())) {
                    if (BaseStringUtil.isNotEmpty(wine_num_2.getText().toString())) {
                        int num_1 = Integer.parseInt(wine_num_1.getText().toString());
                        int num_2 = Integer.parseInt(wine_num_2.getText().toString());
                        if (num_1 > num_2) {
                            ToastUtil.showShort("结束数量不能小于开始数量");
                            return;
                        } else {
                            int NUM[] = new int[2];
                            NUM[0] = num_1;
                            NUM[1] = num_2;
                            ifBean.setWineNum("数量:" + num_1 + "至" + num_2);
                            ifBean.setWineNumJson(BaseStringUtil.spilt2Json(NUM));
                            ifBean.setHas(true);
                        }
                    } else {
                        ToastUtil.showShort("请输入终止数量");
                        return;
                    }
                }
                // Same rule as the quantity range, applied to the kind boxes.
                if (BaseStringUtil.isNotEmpty(kind_num_1.getText().toString())) {
                    if (BaseStringUtil.isNotEmpty(kind_num_2.getText().toString())) {
                        int num_1 = Integer.parseInt(kind_num_1.getText().toString());
                        int num_2 = Integer.parseInt(kind_num_2.getText().toString());
                        if (num_1 > num_2) {
                            ToastUtil.showShort("结束种类不能小于开始种类");
                            return;
                        } else {
                            int NUM[] = new int[2];
                            NUM[0] = num_1;
                            NUM[1] = num_2;
                            ifBean.setKindNum("种类:" + num_1 + "至" + num_2);
                            ifBean.setKindNumJson(BaseStringUtil.spilt2Json(NUM));
                            ifBean.setHas(true);
                        }
                    } else {
                        ToastUtil.showShort("请输入终止种类");
                        return;
                    }
                }
                // When nothing was set, the result still carries code 1000 but has no ifBean
                // extra.
                if (ifBean.isHas())
                    intent1.putExtra("ifBean", ifBean);
                setResult(1000, intent1);
                finish();
                break;
            case 18://最近
                setTimeType(1);
                break;
            case 19://最近
                setTimeType(2);
                break;
            case 20://最近
                setTimeType(3);
                break;
            case 21://最近
                setTimeType(4);
                break;
            case 22://时间
                // Passing tv_time_5_str makes it the view the selection callback writes the range
                // into.
                pvTime1.show(tv_time_5_str);
                break;
        }
    }

    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    private String getTime2(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Both initial dates are today. Selection is limited to the span from day 23 of month 0 of
     * 1800 up to today; Calendar months count from 0, so month 0 is January.
     */
    private void initTimePicker() {
        Calendar selectedDate1 = Calendar.getInstance();
        Calendar selectedDate2 = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(1800, 00, 23);
        Calendar endDate = Calendar.getInstance();

        pvTime1 = new TimePickerView2.Builder(this, new TimePickerView2.OnTimeSelectListener2() {
            @Override
            public void onTimeSelect(Date date1, Date date2, View v) {//选中事件回调
                // v is the view passed to show(), so here it is tv_time_5_str. The callback writes
                // both dates into it, then marks option 5 as chosen.
                TextView tv = (TextView) v;
                dateStr1 = getTime(date1);
                dateStr2 = getTime(date2);
                tv.setText(dateStr1 + "至" + dateStr2);
                setTimeType(5);
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "点", "分", "")
                .isCenterLabel(false)
                .setDividerColor(getResources().getColor(R.color.black_10alpha))
                .setContentSize(18)
                .setDate(selectedDate1, selectedDate2)
                .setRangDate(startDate, endDate)
                .setBackgroundId(0x00FFFFFF)
                .setDecorView(null)
                .isCyclic(true)
                .build();

    }

    /**
     * All five time labels are first reset to black, and then only the chosen one is turned red,
     * so exactly one stays highlighted. Options 1 to 4 clear the custom range text. Option 5
     * builds its text and JSON from dateStr1 and dateStr2, so it reads the last picked dates.
     */
    private void setTimeType(int i) {
        tv_time_1.setTextColor(getResources().getColor(R.color.black1));
        tv_time_2.setTextColor(getResources().getColor(R.color.black1));
        tv_time_3.setTextColor(getResources().getColor(R.color.black1));
        tv_time_4.setTextColor(getResources().getColor(R.color.black1));
        tv_time_5.setTextColor(getResources().getColor(R.color.black1));
        switch (i) {
            case 1:
                tv_time_1.setTextColor(getResources().getColor(R.color.red3));
                timeType = 1;
                timeTypeStr = "全部";
                tv_time_5_str.setText("");
                break;
            case 2:
                tv_time_2.setTextColor(getResources().getColor(R.color.red3));
                timeType = 2;
                timeTypeStr = "过去一周";
                tv_time_5_str.setText("");
                break;
            case 3:
                tv_time_3.setTextColor(getResources().getColor(R.color.red3));
                timeType = 3;
                timeTypeStr = "过去一个月";
                tv_time_5_str.setText("");
                break;
            case 4:
                tv_time_4.setTextColor(getResources().getColor(R.color.red3));
                timeType = 4;
                timeTypeStr = "过去六个月";
                tv_time_5_str.setText("");
                break;
            case 5:
                tv_time_5.setTextColor(getResources().getColor(R.color.red3));
                timeType = 5;
                timeTypeStr = dateStr1 + "至" + dateStr2;
                // timeTypeStrJson is only assigned in this case.
                timeTypeStrJson = BaseStringUtil.spilt2Array(new String[]{dateStr1, dateStr2});
                break;
        }
    }

    /**
     * Ids 1 to 5 each toggle their own slot. For example, setType(2) with noteType[1] at 0 stores
     * 2 and the second label, then turns tv_type_2 red; a second call resets the slot to 0 and ""
     * and turns the label black. Id 6 sets every slot and colour without toggling; other ids
     * change nothing.
     */
    private void setType(int i) {
        //1:入库; 2:饮用; 3:赠予; 4:转让; 5:其他; 6:全部;
        if (i == 6) {
            for (int ii = 0; ii < 5; ii++) {
                noteType[ii] = ii + 1;
                noteTypeStr[ii] = arr[ii];
            }
            tv_type_1.setTextColor(getResources().getColor(R.color.red3));
            tv_type_2.setTextColor(getResources().getColor(R.color.red3));
            tv_type_3.setTextColor(getResources().getColor(R.color.red3));
            tv_type_4.setTextColor(getResources().getColor(R.color.red3));
            tv_type_5.setTextColor(getResources().getColor(R.color.red3));
            return;
        }
        if (i == 1) {
            if (noteType[i - 1] > 0) {
                tv_type_1.setTextColor(getResources().getColor(R.color.black1));
                noteType[i - 1] = 0;
                noteTypeStr[i - 1] = "";
            } else {
                noteTypeStr[i - 1] = arr[i - 1];
                noteType[i - 1] = i;
                tv_type_1.setTextColor(getResources().getColor(R.color.red3));
            }
        }
        if (i == 2) {
            if (noteType[i - 1] > 0) {
                tv_type_2.setTextColor(getResources().getColor(R.color.black1));
                noteType[i - 1] = 0;
                noteTypeStr[i - 1] = "";
            } else {
                noteTypeStr[i - 1] = arr[i - 1];
                noteType[i - 1] = i;
                tv_type_2.setTextColor(getResources().getColor(R.color.red3));
            }
        }
        if (i == 3) {
            if (noteType[i - 1] > 0) {
                tv_type_3.setTextColor(getResources().getColor(R.color.black1));
                noteType[i - 1] = 0;
                noteTypeStr[i - 1] = "";
            } else {
                noteTypeStr[i - 1] = arr[i - 1];
                noteType[i - 1] = i;
                tv_type_3.setTextColor(getResources().getColor(R.color.red3));
            }
        }
        if (i == 4) {
            if (noteType[i - 1] > 0) {
                tv_type_4.setTextColor(getResources().getColor(R.color.black1));
                noteType[i - 1] = 0;
                noteTypeStr[i - 1] = "";
            } else {
                noteTypeStr[i - 1] = arr[i - 1];
                noteType[i - 1] = i;
                tv_type_4.setTextColor(getResources().getColor(R.color.red3));
            }
        }
        if (i == 5) {
            if (noteType[i - 1] > 0) {
                tv_type_5.setTextColor(getResources().getColor(R.color.black1));
                noteType[i - 1] = 0;
                noteTypeStr[i - 1] = "";
            } else {
                noteTypeStr[i - 1] = arr[i - 1];
                noteType[i - 1] = i;
                tv_type_5.setTextColor(getResources().getColor(R.color.red3));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both pickers answer with result code 1000. Any other code, such as backing out of the
        // picker, leaves the current selection unchanged.
        if (requestCode == 1002 && resultCode == 1000) {
            if (data != null) {
                cabName = data.getStringExtra("cabName");
                tv_cellar_name.setText(cabName);

                cabid = data.getStringExtra("cabid");
                LogUtil.printE("cabName:" + cabName + "  cabid:" + cabid);
            }
        }
        if (requestCode == 777 && resultCode == 1000) {
            if (data != null) {
                // result_ml is the label shown and sent back as capacity; result_mlid is stored as
                // capacity_value.
                capacity = data.getStringExtra("result_ml");
                capacity_value = data.getStringExtra("result_mlid");
                tv_capa_name.setText(capacity);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The statistics hooks are paired in onResume and onPause and keyed by this class's name.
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
        // The slide animation is applied before finish, so closing the screen slides it out to the
        // right.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is routed through onBackPressed, so it uses the same animation and
        // finish path.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        }
        return false;
    }
}
