/*
 * Records cellar wines leaving the collection as one event, with a title, a time, a remark and a
 * chosen bottle count per vintage item, then posts it to the server. Three in-memory collections
 * hold the selection: wineBeans lists the chosen wines in display order, mapWine maps a wine id to
 * its cellars, and mapCellar maps a composite key of wine id, cabinet id and cabinet name to the
 * vintage items picked in that cellar. Selections arrive from the intent, from the wine search
 * screen (request 1001) and from the per-wine item editor (request 1002), always through extras
 * keyed by those same ids and composite keys. Every change to the collections is followed by
 * reflushUI, which rebuilds the nested wine, cellar and item rows from scratch. Submitting
 * validates the form, sends mapCellar as the "list" field and, on success, raises refresh flags on
 * other screens before finishing.
 */
package com.evrivex.pandacellar.wine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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
import com.evrivex.pandacellar.bean.CellarBean;
import com.evrivex.pandacellar.bean.WineBean;
import com.evrivex.pandacellar.bean.WineSimpleBean;
import com.evrivex.pandacellar.fragment.CellarFragment;
import com.evrivex.pandacellar.fragment.MainFragment;
import com.evrivex.pandacellar.fragment.NotesFragment;
import com.evrivex.pandacellar.main.MainActivity;
import hoo.android.hooutil.view.activity.BCallbackAct;
import com.evrivex.pandacellar.util.OkHttpUtils;
import com.google.gson.JsonElement;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import hoo.android.hooalertview.alertview.AlertView;
import hoo.android.hooalertview.alertview.OnDismissListener;
import hoo.android.hooalertview.alertview.OnItemClickListener;
import hoo.android.hooutil.model.ViewModel;
import hoo.android.hooutil.utils.BaseStringUtil;
import hoo.android.hooutil.utils.DateUtils;
import hoo.android.hooutil.utils.LogUtil;
import hoo.android.hooutil.utils.SysStatusBarUtil;
import hoo.android.hooutil.utils.ToastUtil;
import hoo.android.hpickerview.TimePickerView;
import hoo.android.waitingview.ui.WaitingView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.FormBody;

/**
 * 其他
 */
public class OtherWineActivity extends BCallbackAct implements OnItemClickListener, OnDismissListener {

    @ViewInject(R.id.view_status)
    private View mViewStatus;
    @ViewInject(R.id.imb_toolbar_left)
    private ImageButton mImageButtonToolBarLeft;
    @ViewInject(R.id.tv_top_title)
    private TextView mTvTitle;
    @ViewInject(R.id.tv_toolbar_right)
    private TextView mTvToolBarRight;
    @ViewInject(R.id.tv_time)
    private TextView mTvTime;
    @ViewInject(R.id.imv_time_right)
    private ImageView mIvTime;

    @ViewInject(R.id.edt_title)
    private EditText mEdtTitle;

    @ViewInject(R.id.tv_btn)
    private TextView mTvBtn;
    @ViewInject(R.id.layout_add_item)
    private LinearLayout mLayoutAddItem;
    @ViewInject(R.id.layout_add_1)
    private LinearLayout mLayoutAdd;

    @ViewInject(R.id.btn_submit)
    private Button mBtnSubmit;
    @ViewInject(R.id.iv_add_xh)
    private ImageView mIvAddXh;
    @ViewInject(R.id.edt_remark)
    private EditText mEdtRemark;
    @ViewInject(R.id.waiting_view)
    private WaitingView waitingView;
    /**
     * Chosen from the intent extra "pageType": 1, 2, 3 and 4 select the drink, gift, transfer and
     * other titles; any other value keeps the title set in init.
     */
    private int pageType;
    /**
     * Wines currently selected, in row order; positions here are the positions used by index and
     * App.isIndex when a wine is replaced.
     */
    private List<WineBean> wineBeans;
    /**
     * When true, addLayout1 draws only the wine rows and skips every cellar and item row beneath
     * them.
     */
    private boolean isClose = false;

    // 添加的戴选择的wineBean,cellarBean,wineSimpleBean
    private ArrayMap<String, ArrayList<CellarBean>> mapWine = new ArrayMap<>();
    /**
     * Keyed by wine id + cabinet id + cabinet name concatenated as strings, e.g. wine "12",
     * cabinet id "3", cabinet "A" gives "123A"; the same concatenation is used for intent extras,
     * so both sides must build it identically.
     */
    private ArrayMap<String, ArrayList> mapCellar = new ArrayMap<>();
    /**
     * Position in wineBeans of the wine whose edit icon was last tapped; the 1002 result replaces
     * the wine at this position.
     */
    private int index;

    @Override
    protected void initView(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_drinkother);
        ViewUtils.inject(this);
    }

    /**
     * Runs after initView; the title set here is the fallback that initData overrides for page
     * types 1 to 3.
     */
    @Override
    public void init() {
        SysStatusBarUtil.setTransparentBar(this, 0, null, R.id.statusbarutil_fake_status_bar_view, R.id.statusbarutil_translucent_view);
        setmViewStatusHeight();
        mTvTitle.setText("其他");
        mTvToolBarRight.setVisibility(View.GONE);
        initData();
        initTimePicker();

    }

    /**
     * Seeds the screen from the launching intent: if a "wine" extra is present, that wine starts
     * selected with a count of 1, in the cabinet named by "cabId"/"cabName", holding the single
     * "wItem" item. Without it the lists stay empty and the user must add wines through the search
     * screen.
     */
    private void initData() {
        Intent intent = getIntent();
        WineBean wineBean = intent.getParcelableExtra("wine");
        WineSimpleBean wineItem = intent.getParcelableExtra("wItem");
        String cabinetId = intent.getStringExtra("cabId");
        String cabinetName = intent.getStringExtra("cabName");
        pageType = intent.getIntExtra("pageType", 0);
        // The time field starts at the current moment so a submission always has a time even if
        // the picker is never opened.
        Date date = DateUtils.getDate();
        mTvTime.setText(getTime(date));

        if (pageType == 1) {
            mTvTitle.setText("饮用");
        } else if (pageType == 2) {
            mTvTitle.setText("赠予");
        } else if (pageType == 3) {
            mTvTitle.setText("转让");
        } else if (pageType == 4) {
            mTvTitle.setText("其他");
        }

        ArrayList<WineSimpleBean> wineSimpleBeans = new ArrayList<>();
        ArrayList<CellarBean> cellarBeans = new ArrayList<>();
        wineBeans = new ArrayList<>();
        if (wineBean != null) {
            // The preselected wine starts at one bottle so it passes the non-zero check in
            // checkEdit.
            wineBean.setSelectNum(1);
            wineBeans.add(wineBean);
            wineSimpleBeans.add(wineItem);
            cellarBeans.add(new CellarBean(cabinetId, cabinetName));
            // With at most one wine added above, this loop runs zero or one time and builds
            // exactly one mapWine entry and one mapCellar entry.
            for (int i = 0; i < wineBeans.size(); i++) {
                mapWine.put(wineBeans.get(i).getId(), cellarBeans);
                for (int j = 0; j < cellarBeans.size(); j++) {
                    mapCellar.put(wineBean.getId() + cellarBeans.get(j).getCabinetid() + cellarBeans.get(j).getCabinet(), wineSimpleBeans);
                }
                addLayout1(wineBeans.get(i), i);
            }
        }

        //设置长度限制
        BaseStringUtil.lengthFilter(this, mEdtTitle, 50, null, null, null);
        // Title input is capped at 50 characters and the remark at 1000.
        BaseStringUtil.lengthFilter(this, mEdtRemark, 1000, null, null, null);
    }

    /**
     * Throws away every row and redraws from wineBeans, mapWine and mapCellar; this is how count
     * changes, deletions, collapse toggles and returned selections become visible, so callers
     * change the collections first and call this last.
     */
    private void reflushUI() {
        // 恢复初始化界面
        mLayoutAdd.removeAllViews();
        if (wineBeans != null) {
            for (int i = 0; i < wineBeans.size(); i++) {
                LogUtil.printE("reflushUI:" + wineBeans.get(i) + " id:" + wineBeans.get(i).getId());
                addLayout1(wineBeans.get(i), i);
            }
        }

    }

    /**
     * Formats to minute precision in 24-hour form, the same pattern written by the picker callback
     * and sent as "createtime".
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    TimePickerView pvTime;
    /**
     * Builds the picker once; it offers year, month, day, hour and minute (no seconds), limited
     * from 23 January 1970 up to the moment this method runs, and starts at the current time.
     */
    private void initTimePicker() {

        //时间选择器
        Calendar selectedDate = Calendar.getInstance();//系统当前时间

        Calendar startDate = Calendar.getInstance();//设置最早时间

        // Calendar months are zero-based, so month 0 here is January.
        startDate.set(1970, 0, 23);

        Calendar endDate = Calendar.getInstance();

        Context context = this;
        // The selected date is written into whichever view was passed to pvTime.show, which
        // onClick always passes as mTvTime.
        pvTime = new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener()  {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                ((TextView)v).setText(getTime(date));
            }
        })
                .setType(new boolean[]{true, true, true, true, true, false}) //分别对应年月日时分秒
                .setLabel("年","月","日","点","分","")
                .isCenterLabel(false)
                .setDividerColor(Color.DKGRAY)
                .setContentSize(21)
                .setDate(selectedDate)
                .setRangDate(startDate,endDate)
                .setBackgroundId(0xffffff)
                .setDecorView(null)
                .build();

    }


    //设置状态栏的高度
    private void setmViewStatusHeight() {
        // Null check guards against a layout that lacks view_status; otherwise the view is sized
        // to the status bar height.
        if (mViewStatus != null) {
            SysStatusBarUtil.setViewLinearLayoutParams(App.getContext(), mViewStatus);
        }
    }

    /**
     * Tags drive onClick: 1 goes back, 2 opens the time picker (text and icon), 3 toggles
     * collapse, 4 opens the wine search (row and icon), 5 submits.
     */
    @Override
    public void setTagAndListener() {
        addClick(new ViewModel(mImageButtonToolBarLeft, 1));
        addClick(new ViewModel(mTvTime, 2));
        addClick(new ViewModel(mIvTime, 2));
        addClick(new ViewModel(mTvBtn, 3));
        addClick(new ViewModel(mLayoutAddItem, 4));
        addClick(new ViewModel(mBtnSubmit, 5));
        addClick(new ViewModel(mIvAddXh, 4));
    }

    /**
     * Dispatches on the integer tag registered in setTagAndListener; the tag must be an Integer or
     * the cast fails.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        intent = new Intent(this, AddWineGetDatasActivity.class);
        int tag = (int) v.getTag();
        switch (tag) {
            case 1:
                onBackPressed();
                break;
            case 2:
                //显示时间框
                pvTime.show(mTvTime);
                break;
            case 3:  // 收起或展开全部
                // The flag is flipped before reflushUI so the redraw already uses the new state;
                // the button label then offers the opposite action.
                isClose = !isClose;
                reflushUI();
                if (isClose) {
                    mTvBtn.setText("展开全部");
                } else {
                    mTvBtn.setText("收起全部");
                }
                break;
            case 4:
                intent = new Intent(this, SearchMyWineAct.class);
                intent.putExtra("pageType", pageType);

                // 把已经选择的传递回去
                if (wineBeans != null && wineBeans.size() > 0 && mapWine != null &&
                        mapWine.size() > 0 && mapCellar != null && mapCellar.size() > 0) {
                    // The cast holds because wineBeans is always created as an ArrayList in
                    // initData.
                    intent.putParcelableArrayListExtra("wineBeans", (ArrayList<? extends Parcelable>) wineBeans);
                    for (WineBean wineBean : wineBeans) {
                        ArrayList<CellarBean> cellarBeans = mapWine.get(wineBean.getId());
                        if (cellarBeans != null && cellarBeans.size() > 0) {
                            intent.putExtra(wineBean.getId(), cellarBeans);
                            for (CellarBean cellarBean : cellarBeans) {
                                ArrayList<WineSimpleBean> wineSimpleBeanList = mapCellar.get(wineBean.getId() + cellarBean.getCabinetid() + cellarBean.getCabinet());
                                if (wineSimpleBeanList != null && wineSimpleBeanList.size() > 0) {
                                    intent.putExtra(wineBean.getId() + cellarBean.getCabinetid() + cellarBean.getCabinet(), wineSimpleBeanList);
                                }
                            }
                        }
                    }
                }
                // Results come back in onActivityResult under request code 1001 and are applied
                // only for result code 1000.
                startActivityForResult(intent, 1001);
                break;
            case 5:
                // 网络请求提交数据
                Log.e("sdddsdsds", "sdasdasdasd === " + mapCellar.toString());
                // Nothing is sent unless every field check passes; checkEdit has already shown the
                // reason when it fails.
                if (checkEdit()) {
                    callNet();
                }
                break;
        }
    }

    /**
     * Shows the waiting view, builds a session form from the current fields and hands it to
     * submit; the response later reaches success/successLogic or fail from the callback base
     * class.
     */
    private void callNet() {
        waitingView.show();

        FormBody.Builder formBuilder = OkHttpUtils.getBuilderInstanceSession(App.getContext());

        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("https://www.wine-service.example/wine/v3/").append("other.php");
        formBuilder.add("createtime", mTvTime.getText().toString());
        formBuilder.add("title", mEdtTitle.getText().toString());
        // The remark is optional, so the "drinkremarks" field is sent only when it has text.
        if (BaseStringUtil.isNotEmpty(mEdtRemark.getText().toString())) {
            formBuilder.add("drinkremarks", mEdtRemark.getText().toString());
        }
        // mapCellar is flattened into one string for "list"; this map is the only source of the
        // submitted wines, items and counts.
        formBuilder.add("list", BaseStringUtil.spilt2Values(mapCellar));
        FormBody formBody = formBuilder.build();
        // Uses the shared App.client when one exists, otherwise asks OkHttpUtils for a client.
        boolean result = submit(App.client == null ? OkHttpUtils.getOkHttpClientInstance(App.getContext()) : App.client, formBody, stringBuffer.toString());
        LogUtil.printE("result:" + result);
        // A false return means the request was not started, so the waiting view is dismissed here
        // because no callback will do it.
        if (!result) {
            waitingView.hideAfterOperateFailure();
        }
    }

    /**
     * Checks run in order title, time, selected items, then per-wine counts, and stop at the first
     * failure with a toast, so only one message is shown per tap.
     */
    private boolean checkEdit() {
        if (!BaseStringUtil.isNotEmpty(mEdtTitle.getText().toString())) {
            ToastUtil.showShort("请输入标题");
            return false;
        }
        if (!BaseStringUtil.isNotEmpty(mTvTime.getText().toString())) {
            ToastUtil.showShort("请选择时间");
            return false;
        }
        if (mapCellar == null || mapCellar.size() <= 0) {
            ToastUtil.showShort("请选择藏酒");
            return false;
        }

        //查询每一个藏酒消耗不能为0
        if (wineBeans != null && wineBeans.size() > 0) {
            for (WineBean wineSimpleBean : wineBeans) {
                if (wineSimpleBean.getSelectNum() == 0) {
                    ToastUtil.showShort("消耗的藏酒项不能为0");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Inflates one wine row and appends it to mLayoutAdd, then, unless collapsed, adds one cellar
     * row per entry of mapWine for this wine. The row's count view is passed down so item buttons
     * can update the wine total without a full redraw.
     */
    private void addLayout1(final WineBean wineBean, final int position) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_layout_xh1, null);
        TextView nameView = (TextView) view.findViewById(R.id.tv_wine_name);
        TextView otherNameView = (TextView) view.findViewById(R.id.tv_alias);
        TextView numView = (TextView) view.findViewById(R.id.tv_wine_num);
        TextView textView = (TextView) view.findViewById(R.id.tv_kind);
        TextView textView2 = (TextView) view.findViewById(R.id.tv_kind1);

        ImageView editView = (ImageView) view.findViewById(R.id.iv_edit);
        editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remembered so the 1002 result can replace the wine at this same position.
                index = position;
                Intent intent = new Intent(OtherWineActivity.this, XHWineItemActivity.class);
                // The cellars sent to the editor come from the wine's own cabinets, not from
                // mapWine; each item list is attached only when mapCellar has one for that cellar.
                List<CellarBean> cellarBeanList = wineBean.getCabinets();
                ArrayList<CellarBean> cList = new ArrayList<>();
                if (cellarBeanList != null && cellarBeanList.size() > 0) {
                    for (CellarBean cellarBean : cellarBeanList) {
                        cList.add(cellarBean);
                        ArrayList<WineSimpleBean> wineSimpleBeanList = mapCellar.get(wineBean.getId() + cellarBean.getCabinetid() + cellarBean.getCabinet());
                        if (wineSimpleBeanList != null && wineSimpleBeanList.size() > 0) {
                            intent.putExtra(wineBean.getId() + cellarBean.getCabinetid() + cellarBean.getCabinet(), wineSimpleBeanList);
                        }
                    }
                    if (cList.size() > 0) {
                        intent.putExtra(wineBean.getId(), cList);
                    }
                }
                intent.putExtra("wineBean", wineBean);
                // The edited wine returns in onActivityResult under request code 1002.
                startActivityForResult(intent, 1002);
            }
        });

        if (wineBean != null) {
            if (BaseStringUtil.isNotEmpty(wineBean.getWine())) {
                nameView.setText(wineBean.getWine());
            }

            if (!TextUtils.isEmpty(wineBean.getAlias())) {
                otherNameView.setVisibility(View.VISIBLE);
                otherNameView.setText(wineBean.getAlias());
            } else {
                otherNameView.setVisibility(View.GONE);
            }
            numView.setText(wineBean.getSelectNum() + "瓶");

            // Winery, country and area info objects are dereferenced directly, so each must be
            // non-null on any wine shown here; empty names fall back to "(暂无)" placeholders.
            textView.setText("酒庄：" + ((BaseStringUtil.isNotEmpty(wineBean.getWineryInfo().getWinery()) ? wineBean.getWineryInfo().getWinery() : "酒庄(暂无)") + " (" +
                    (BaseStringUtil.isNotEmpty(wineBean.getCountryInfo().getCountry()) ? wineBean.getCountryInfo().getCountry() : "国家(暂无)") + ")"));
            // An area that is only ">" after trimming is treated as missing and shows the
            // placeholder.
            textView2.setText("产区：" + ((BaseStringUtil.isNotEmpty(wineBean.getAreaInfo().getArea()) && !">".equals(wineBean.getAreaInfo().getArea().trim())) ? wineBean.getAreaInfo().getArea() : "产区(暂无)"));

            // Wines without an id are never attached, so they stay in wineBeans but produce no
            // row.
            if (BaseStringUtil.isNotEmpty(wineBean.getId())) {
                if (!isClose) {
                    List<CellarBean> listLast = mapWine.get(wineBean.getId());
                    LinearLayout layout_add_2 = (LinearLayout) view.findViewById(R.id.layout_add_2);
                    if (listLast != null) {
                        for (int i = 0; i < listLast.size(); i++) {
                            layout_add_2.addView(addLayout2(wineBean, listLast.get(i), numView));
                        }
                    }
                }
                mLayoutAdd.addView(view);
            }
        }
    }

    /**
     * Builds one cellar row listing its items from mapCellar; collapsed cellars show at most three
     * items. For example, with 5 items a closed cellar shows 3 and "展开更多", an open one shows all 5
     * and "收起"; with 3 or fewer the toggle is hidden.
     */
    private View addLayout2(final WineBean wineBean, final CellarBean cellarBean, final TextView numView) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_layout_xh2, null);
        TextView cellarName = (TextView) view.findViewById(R.id.tv_cellar_name);
        final TextView showAll = (TextView) view.findViewById(R.id.show_all);
        if (BaseStringUtil.isNotEmpty(cellarBean.getCabinet())) {
            cellarName.setText(cellarBean.getCabinet());
        }

        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.layout_add_3);

        int num;
        ArrayList<WineSimpleBean> beans;
        if (BaseStringUtil.isNotEmpty(cellarBean.getCabinetid())) {
            beans = mapCellar.get(wineBean.getId() + cellarBean.getCabinetid() + cellarBean.getCabinet());
            if (beans != null && beans.size() > 3) {
                showAll.setVisibility(View.VISIBLE);
            } else {
                showAll.setVisibility(View.GONE);
            }
            // The open state is stored on the CellarBean itself so it survives the full rebuild
            // done by reflushUI.
            if (cellarBean.isOpen()) {
                num = beans == null ? 0 : beans.size();
                showAll.setText("收起");
            } else {
                // Clamps to three when collapsed; a missing list yields zero rows.
                num = beans == null ? 0 : beans.size() > 3 ? 3 : beans.size();
                showAll.setText("展开更多");
            }
            showAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isOpen = cellarBean.isOpen();
                    // Flip the bean's state and redraw everything rather than patching this row.
                    cellarBean.setOpen(!isOpen);
                    reflushUI();
                }
            });
        } else {
            // A cellar with no cabinet id has no mapCellar key to look up and shows no items.
            beans = null;
            num = 0;
        }

        for (int i = 0; i < num; i++) {
            linearLayout.addView(addLayout3(wineBean, cellarBean, beans.get(i), numView));
        }
        return view;
    }

    /**
     * Builds one item row with year, price, capacity and a count editor; the add and delete
     * buttons keep three counters in step: the item's, the cellar's and the wine's, then refresh
     * the wine row's count text.
     */
    private View addLayout3(final WineBean wineBean, final CellarBean cellarBean, final WineSimpleBean mWineItemBean, final TextView numView) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_layout_xh3, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_info);
        final EditText edt_num = (EditText) view.findViewById(R.id.edt_num);
        final ImageView imv_del = (ImageView) view.findViewById(R.id.imv_del);
        final ImageView imv_add = (ImageView) view.findViewById(R.id.imv_add);
        TextView showAll = (TextView) view.findViewById(R.id.tv_capacity);
        showAll.setText(mWineItemBean.getCapacity());
        LogUtil.printE("mWineItemBean:" + mWineItemBean);

        // When the year is present the count shown is at least 1, since a zero count is raised to
        // 1 here.
        if (mWineItemBean != null && BaseStringUtil.isNotEmpty(mWineItemBean.getYear())) {
            // A year of "NV年" is shown as "NV", followed by the price in brackets.
            textView.setText((("NV年".equals(mWineItemBean.getYear()) ? "NV" : mWineItemBean.getYear()) + "  (" + mWineItemBean.getPrice() + ")"));
            if (mWineItemBean.getSelectNum() == 0) {
                mWineItemBean.setSelectNum(1);
            }
            edt_num.setText("" + mWineItemBean.getSelectNum());
        }

        // Stock on hand comes from nowcount with the "瓶" suffix stripped, e.g. "3瓶" gives 3; any
        // other non-numeric text makes parseInt throw NumberFormatException.
        final int parseInt = Integer.parseInt(mWineItemBean.getNowcount().replace("瓶", ""));
        if (mWineItemBean.getSelectNum() >= parseInt) {
            imv_add.setImageResource(R.drawable.icon_addwine_dis);
        } else {
            imv_add.setImageResource(R.drawable.icon_addwine_nor);
        }

        // Increments only while the item count is below stock; e.g. with stock 3 and count 2, a
        // tap raises item, cellar and wine counts by one to 3 and the icon turns disabled.
        imv_add.setOnClickListener(v -> {
            int selectNum = mWineItemBean.getSelectNum();
            int wineSelectNum = wineBean.getSelectNum();
            int cellarSelectNum = cellarBean.getSelectNum();
            if (selectNum < parseInt) {
                wineSelectNum++;
                wineBean.setSelectNum(wineSelectNum);
                cellarSelectNum++;
                cellarBean.setSelectNum(cellarSelectNum);
                selectNum++;
                mWineItemBean.setSelectNum(selectNum);
                numView.setText(wineSelectNum + "瓶");
                edt_num.setText("" + selectNum);
                imv_del.setImageResource(R.drawable.icon_delwine_nor);
            }
            if (selectNum >= parseInt) {
                imv_add.setImageResource(R.drawable.icon_addwine_dis);
            } else {
                imv_add.setImageResource(R.drawable.icon_addwine_nor);
            }
        });

        imv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int selectNum = mWineItemBean.getSelectNum();
                int wineSelectNum = wineBean.getSelectNum();
                int cellarSelectNum = cellarBean.getSelectNum();
                // At one bottle a further tap asks for confirmation; the row's wine, cellar, item
                // and count view travel with the alert so onItemClick can finish the removal.
                if (selectNum <= 1) {
                    //展示alertview
                    showAlert("删除", "是否删除", null, "取消", 1,
                            new Object[]{wineBean, cellarBean, mWineItemBean, numView}, AlertView.Style.Alert, new String[]{"删除"}, null);

                } else {
                    // Above one bottle the three counters drop together, e.g. item 3, wine 5
                    // become item 2, wine 4, and the add icon is re-enabled since the count is now
                    // below stock.
                    wineSelectNum--;
                    wineBean.setSelectNum(wineSelectNum);
                    cellarSelectNum--;
                    cellarBean.setSelectNum(cellarSelectNum);
                    selectNum--;
                    mWineItemBean.setSelectNum(selectNum);
                    numView.setText(wineSelectNum + "瓶");
                    edt_num.setText("" + selectNum);
                    if (selectNum == 0) {
                        imv_del.setImageResource(R.drawable.icon_delwine_dis);
                    } else {
                        imv_del.setImageResource(R.drawable.icon_delwine_nor);
                    }
                    imv_add.setImageResource(R.drawable.icon_addwine_nor);
                }
            }
        });
        return view;
    }

    /**
     * Wraps AlertView with fixed button colours, registering this activity for both item clicks
     * and dismissal, and stores alertType and the payload object on the view so onItemClick can
     * read them back.
     */
    private void showAlert(String title, String msg, String str1, String des, int alertType, Object object,
                           AlertView.Style style, String[] str2, String[] str3) {
        int[] ints = {getResources().getColor(R.color.black1), getResources().getColor(R.color.red3), getResources().getColor(R.color.black1)};
        AlertView mAlertView;
        mAlertView = new AlertView(title, msg, str1, des, str2, str3,
                this, style, this, false, ints)
                .setCancelable(true)
                .setOnDismissListener(this);
        LogUtil.printE("mAlertView:" + mAlertView);
        mAlertView.setAlertType(alertType);
        mAlertView.setObject(object);
        mAlertView.show();
    }

    @Override
    public void onDismiss(Object o) {
    }

    /**
     * Handles the delete confirmation; a position of -1 is ignored, and position 0 is the single
     * "删除" button passed by addLayout3.
     */
    @Override
    public void onItemClick(Object o, int position) {
        LogUtil.printE(" o:" + o + "  position:" + position);
        if (position == -1) {
            return;
        }
        Object object = ((AlertView) o).getObject();
        // The payload is always the four-element array built in addLayout3: wine, cellar, item,
        // count view.
        Object[] o1 = (Object[]) object;
        switch (position) {
            case 0:
                if (o1 != null && o1.length > 0) {
                    WineBean wineBean = (WineBean) o1[0];
                    CellarBean cellarBean = (CellarBean) o1[1];
                    WineSimpleBean wineSimpleBean = (WineSimpleBean) o1[2];
                    TextView numView = (TextView) o1[3];

                    if (wineBean != null) {
                        //更新对应的wineBean和Map中的wineSimpleBeans
                        ArrayList<CellarBean> cellarBeans = mapWine.get(wineBean.getId());
                        ArrayList<WineSimpleBean> wineSimpleBeans = mapCellar.get(wineBean.getId() + cellarBean.getCabinetid() + cellarBean.getCabinet());
                        if (cellarBeans != null) {
                            // Deleting the last bottle of an item takes one bottle off the wine
                            // total.
                            wineBean.setSelectNum(wineBean.getSelectNum() - 1);
                            // If the wine reaches zero it leaves the list; when it was the last
                            // wine all item lists are cleared, otherwise only this cellar's list
                            // is dropped.
                            if (wineBean.getSelectNum() == 0) {
                                wineBeans.remove(wineBean);
                                //判断wineBeans是否为空
                                int size1 = wineBeans.size();
                                if (size1 < 1) {
                                    mapCellar.clear();
                                } else {
                                    //删除对应的mapCellar
                                    mapCellar.remove(wineBean.getId() + cellarBean.getCabinetid() + cellarBean.getCabinet());
                                }
                            } else {
                                // 更新cellarBeans和wineSimpleBeans对应的mapcellars
                                if (isCellarObject(wineBean.getCabinets(),cellarBean) && wineBean.getCabinets().size() > 1 && wineSimpleBeans != null && wineSimpleBeans.size() <= 1) {
                                    cellarBeans.remove(cellarBean);
                                    wineBean.setCabinets(cellarBeans);
                                    // 替换wineBeans里面id相同的wineBean
                                    if (wineBeans != null && wineBeans.size() > 0) {
                                        for (int i = 0; i < wineBeans.size(); i++) {
                                            // Writes the updated bean back into every list slot
                                            // holding a wine with the same id.
                                            if (wineBeans.get(i).getId().equals(wineBean.getId())) {
                                                wineBeans.set(i, wineBean);
                                            }
                                        }
                                    }
                                }
                                //刷新数量
                                numView.setText(wineBean.getSelectNum() + "瓶");
                                wineSimpleBeans.remove(wineSimpleBean);
                            }
                        }
                        // Redraws after either branch so deleted rows disappear.
                        reflushUI();
                    }
                }
                break;
        }
    }

    /**
     * Removes the wine's cellar list and the item lists of those cellars.
     */
    private void removeCellarItems(String wineId) {
        ArrayList<CellarBean> oldCellars = mapWine.remove(wineId);
        if (oldCellars != null) {
            for (CellarBean oldCellar : oldCellars) {
                mapCellar.remove(wineId + oldCellar.getCabinetid() + oldCellar.getCabinet());
            }
        }
    }

    /**
     * 判断列表中是否有与cellarBean相同cabinetid的项
     */
    private boolean isCellarObject(List<CellarBean> cellarBeans1,CellarBean cellarBean) {
        for (CellarBean cellarBean2 : cellarBeans1) {
            if (cellarBean2.getCabinetid().equals(cellarBean.getCabinetid())) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == 1000) {
            WineBean mWineBean = data.getParcelableExtra("mWineBean");

            // App.isHas marks that the search screen returned a wine already in the list; the flag
            // is reset at once and the wine at App.isIndex is replaced instead of appended.
            if (App.isHas) {
                App.isHas = false;
                if (mWineBean != null && BaseStringUtil.isNotEmpty(mWineBean.getId())) {
                    LogUtil.printE("onActivityResult  " + "+======>id;" + mWineBean.getId());
                    ArrayList<CellarBean> cellarBeanList = data.getParcelableArrayListExtra(mWineBean.getId());
                    int totalCount = 0;
                    if (cellarBeanList != null && cellarBeanList.size() > 0) {
                        // Old cellars and their item lists are cleared first so a cellar dropped
                        // in the search screen does not keep items here.
                        removeCellarItems(mWineBean.getId());
                        mapWine.put(mWineBean.getId(), cellarBeanList);
                        for (CellarBean cellarBean : cellarBeanList) {
                            if (cellarBean != null && BaseStringUtil.isNotEmpty(cellarBean.getCabinetid())) {
                                ArrayList<WineSimpleBean> wineSimpleBeanList = data.getParcelableArrayListExtra(mWineBean.getId() + cellarBean.getCabinetid() + cellarBean.getCabinet());
                                mapCellar.remove(mWineBean.getId() + cellarBean.getCabinetid() + cellarBean.getCabinet());
                                mapCellar.put(mWineBean.getId() + cellarBean.getCabinetid() + cellarBean.getCabinet(), wineSimpleBeanList);
                                // This per-cellar value is overwritten by the summed total once
                                // the loop ends.
                                mWineBean.setSelectNum(1);
                                int tempCount = 0;
                                if (wineSimpleBeanList != null) {
                                    for (WineSimpleBean wineSimpleBean : wineSimpleBeanList) {
                                        tempCount += wineSimpleBean.getSelectNum();
                                    }
                                }
                                totalCount += tempCount;
                            }
                        }
                    }
                    mWineBean.setSelectNum(totalCount);

                    wineBeans.remove(App.isIndex);
                    wineBeans.add(App.isIndex, mWineBean);
                    reflushUI();
                }
                // Returns so the replaced wine is not also appended by the branch below.
                return;
            }
            // A new wine: its cellars and items are added without clearing anything, and the wine
            // is appended at the end.
            if (mWineBean != null && BaseStringUtil.isNotEmpty(mWineBean.getId())) {
                LogUtil.printE("onActivityResult  " + "+======>id;" + mWineBean.getId());
                ArrayList<CellarBean> cellarBeanList = data.getParcelableArrayListExtra(mWineBean.getId());
                int totalCount = 0;
                if (cellarBeanList != null && cellarBeanList.size() > 0) {
                    mapWine.put(mWineBean.getId(), cellarBeanList);
                    for (CellarBean cellarBean : cellarBeanList) {
                        if (cellarBean != null && BaseStringUtil.isNotEmpty(cellarBean.getCabinetid())) {
                            ArrayList<WineSimpleBean> wineSimpleBeanList = data.getParcelableArrayListExtra(mWineBean.getId() + cellarBean.getCabinetid() + cellarBean.getCabinet());
                            mapCellar.put(mWineBean.getId() + cellarBean.getCabinetid() + cellarBean.getCabinet(), wineSimpleBeanList);

                            int tempCount = 0;
                            if (wineSimpleBeanList != null) {
                                for (WineSimpleBean wineSimpleBean : wineSimpleBeanList) {
                                    tempCount += wineSimpleBean.getSelectNum();
                                }
                            }
                            totalCount += tempCount;
                        }
                    }
                }
                mWineBean.setSelectNum(totalCount);

                wineBeans.add(mWineBean);
                reflushUI();
            }
        }

        // Result from the item editor for the wine at index; its previous cellars are cleared
        // before the returned ones are stored.
        if (requestCode == 1002 && resultCode == 1000) {
            WineBean mWineBean = data.getParcelableExtra("mWineBean");
            if (mWineBean != null && BaseStringUtil.isNotEmpty(mWineBean.getId())) {
                LogUtil.printE("onActivityResult  " + "+======>id;" + mWineBean.getId());
                ArrayList<CellarBean> cellarBeanList = data.getParcelableArrayListExtra(mWineBean.getId());
                int totalCount = 0;
                if (cellarBeanList != null && cellarBeanList.size() > 0) {
                    removeCellarItems(mWineBean.getId());
                    mapWine.put(mWineBean.getId(), cellarBeanList);

                    for (CellarBean cellarBean : cellarBeanList) {
                        if (cellarBean != null && BaseStringUtil.isNotEmpty(cellarBean.getCabinetid())) {
                            ArrayList<WineSimpleBean> wineSimpleBeanList = data.getParcelableArrayListExtra(mWineBean.getId() + cellarBean.getCabinetid() + cellarBean.getCabinet());
                            mapCellar.remove(mWineBean.getId() + cellarBean.getCabinetid() + cellarBean.getCabinet());
                            mapCellar.put(mWineBean.getId() + cellarBean.getCabinetid() + cellarBean.getCabinet(), wineSimpleBeanList);

                            mWineBean.setSelectNum(1);

                            int tempCount = 0;
                            // No null check here, so the editor must return an item list for every
                            // cellar that has a cabinet id.
                            for (WineSimpleBean wineSimpleBean : wineSimpleBeanList) {
                                tempCount += wineSimpleBean.getSelectNum();
                            }
                            totalCount += tempCount;
                        }
                    }

                }
                mWineBean.setSelectNum(totalCount);

                // remove(int) removes by position, so the edited wine is swapped in place and
                // keeps its row order.
                wineBeans.remove(index);
                wineBeans.add(index, mWineBean);
                reflushUI();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        onStatisticsResume(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        onStatisticsPause(this.getClass().getName());
    }

    /**
     * The custom slide animation is applied after super so it replaces the default exit
     * transition.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        }
        return false;
    }

    @Override
    public void success(JsonElement jsonObject) {
        CellarFragment.isRef = true;
        NotesFragment.isRef = true;
    }

    @Override
    public void fail() {
        if (waitingView.isShowing()) {
            waitingView.hideAfterOperateFailure();
        }
    }

    @Override
    public void successLogic(Object t) {
        if (waitingView.isShowing()) {
            waitingView.hide();
        }
        CellarFragment.isRef = true;
        NotesFragment.isRef = true;
        MainFragment.isRef = true;
        UsedWineAct.isRef = true;
        WineItemActivity.isRef = true;
        MainActivity.isRef = true;
        MainActivity.loc = 3;
        finish();
    }

    @Override
    public void logic() {
        App.logic(this);
    }
}
