/*
 * Builds a wine transfer form, seeded with one wine if the launching intent passes one, and sends
 * it to the server. State lives in three parallel structures: wineBeans holds the wines in display
 * order, mapWine maps a wine id to its chosen cabinets, and mapCellar maps a composite
 * wine-and-cabinet key to the bottle items picked there. reflushUI redraws everything as three
 * nested layers (addLayout1 for wines, addLayout2 for cabinets, addLayout3 for items) after each
 * change. Picking or editing wines happens in other screens, whose results onActivityResult merges
 * back into the maps. Submit runs checkEdit, then callNet builds the form body and hands it to
 * submit; the success callbacks flag other screens for refresh and close this one.
 */
package com.evrivex.pandacellar.wine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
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
 * @describes 转让
 */
public class TransferWineActivity extends BCallbackAct implements OnItemClickListener, OnDismissListener {

    /**
     * Request code for the item-editing screen opened from a wine row's edit icon; its result
     * replaces the wine at `index`. The search screen uses 1001 instead.
     */
    private static final int CODE_NEW_TO_WEINEITEM = 1002;

    //iv
    @ViewInject(R.id.imb_toolbar_left)
    private ImageButton mImageButtonToolBarLeft;              //左边返回按钮
    @ViewInject(R.id.tv_toolbar_right)
    private TextView mTvToolBarRight;              //右边按钮
    @ViewInject(R.id.view_status)
    private View mViewStatus;                  //顶部沉浸式

    @ViewInject(R.id.tv_top_title)
    private TextView mTvTitle;

    @ViewInject(R.id.waiting_view)
    private WaitingView waitingView;

    //tv
    @ViewInject(R.id.tv_btn)
    private TextView mTvBtn;

    /**
     * Built in initTimePicker and opened from the time text and its arrow icon (both tag 2); the
     * chosen time is written into the view passed to show().
     */
    TimePickerView pvTime;

    @ViewInject(R.id.tv_time)
    private TextView mTvTime;

    //ImageView
    @ViewInject(R.id.imv_time_right)
    private ImageView mIvTime;

    @ViewInject(R.id.layout_add_1)
    private LinearLayout mLayoutAdd;
    @ViewInject(R.id.layout_add_item)
    private LinearLayout mLayoutAddItem;
    @ViewInject(R.id.btn_submit)
    private Button mBtnSubmit;
    @ViewInject(R.id.iv_add_xh)
    private ImageView mIvAddXh;
    @ViewInject(R.id.edt_title)
    private EditText mEdtTitle;
    @ViewInject(R.id.edt_remark)
    private EditText mEdtRemark;

    /**
     * Wine id to the cabinets chosen for that wine. The list order decides the order of cabinet
     * rows drawn under each wine when the list is expanded.
     */
    private ArrayMap<String, ArrayList<CellarBean>> mapWine = new ArrayMap<>();
    /**
     * Key is wine id + cabinet id + cabinet name joined with no separator, e.g. id "12", cabinet
     * id "3", name "A" gives "123A"; value is the list of bottle items picked in that cabinet.
     * callNet sends its values as "list", and checkEdit treats an empty map as no wine chosen.
     */
    private ArrayMap<String, ArrayList> mapCellar = new ArrayMap<>();
    /**
     * Wines in display order. Each wine's getSelectNum is its bottle total; the +/- buttons keep
     * it in step with the item and cabinet counts, and onActivityResult recomputes it as the sum
     * of item counts.
     */
    private List<WineBean> wineBeans;
    /**
     * Read from the launching intent and only forwarded to the search screen.
     */
    private int pageType;

    @Override
    protected void initView(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_drinktransfer);
        ViewUtils.inject(this);
    }

    @Override
    public void init() {

        SysStatusBarUtil.setTransparentBar(this, Color.TRANSPARENT
                , null, R.id.
                        statusbarutil_fake_status_bar_view,
                R.id.
                        statusbarutil_translucent_view);

        // Sizes the placeholder status view to the real status bar height, since the bar was just
        // made transparent.
        setmViewStatusHeight();
        mTvTitle.setText("转移");
        mTvToolBarRight.setVisibility(View.GONE);
        // initData sets the title again, so its text is the one shown.
        initData();
        initTimePicker();
    }

    /**
     * @desc 读取传入的藏酒信息并初始化列表
     */
    private void initData() {
        // When "wine" is present, "wItem" is also required: its price is read without a null
        // check.
        Intent intent = getIntent();
        WineBean wineBean = (WineBean) intent.getParcelableExtra("wine");
        WineSimpleBean mWineItemBean = (WineSimpleBean) intent.getParcelableExtra("wItem");
        String cabId = intent.getStringExtra("cabId");
        String cabName = intent.getStringExtra("cabName");
        pageType = intent.getIntExtra("pageType", 0);

        mTvTitle.setText("转让");
        wineBeans = new ArrayList<>();
        // The form starts with the current time, in the same minute format the picker writes.
        Date date = DateUtils.getDate();
        mTvTime.setText(getTime(date));

        ArrayList<WineSimpleBean> items = new ArrayList<>();
        ArrayList<CellarBean> cellarBeans = new ArrayList<>();

        // Seeds one wine with a count of 1, one cabinet from cabId/cabName, and one item under
        // that cabinet's composite key. The price text is cut at its unit suffix to get a default
        // transfer price, e.g. "120元/瓶" gives "120".
        if (wineBean != null) {
            LogUtil.printE("1111111111111111:" + wineBean.getId());
            wineBean.setSelectNum(1);
            wineBeans.add(wineBean);
            String price = mWineItemBean.getPrice();
            if (BaseStringUtil.isNotEmpty(price)){
                String[] split = price.split("元/瓶");
                if (split != null && split.length > 0) {
                    mWineItemBean.setTurnprice(split[0]);
                }
            }
            items.add(mWineItemBean);

            cellarBeans.add(new CellarBean(cabId, cabName));
            mapWine.put(wineBean.getId(), cellarBeans);
            // cellarBeans holds a single entry here, so this runs once and stores the items list
            // under one composite key.
            for (int i = 0; i < cellarBeans.size(); i++) {
                mapCellar.put(wineBean.getId() + cellarBeans.get(i).getCabinetid()
                        + cellarBeans.get(i).getCabinet(), items);
            }
            // The container is still empty at this point, so the single row is drawn directly
            // instead of through reflushUI.
            addLayout1(wineBean, 0);
        }

        // Caps the title field at 50 characters and the remark field at 1000.
        BaseStringUtil.lengthFilter(this, mEdtTitle, 50, null, null, null);
        BaseStringUtil.lengthFilter(this, mEdtRemark, 1000, null, null, null);
    }

    /**
     * When true, wine rows are drawn without their cabinet and item sublists; the tv_btn click
     * (tag 3) toggles it.
     */
    private boolean isClose = false;

    /**
     * Clears the container and redraws every wine, passing each one's list index as position.
     * Views hold no state beyond what is drawn, so every change to counts, maps or open flags ends
     * here.
     */
    private void reflushUI() {
        mLayoutAdd.removeAllViews();
        if (wineBeans != null)
            for (int i = 0; i < wineBeans.size(); i++) {
                LogUtil.printE("reflushUI:" + wineBeans.get(i) + " id:"
                        + wineBeans.get(i).getId());
                addLayout1(wineBeans.get(i), i);
            }

    }

    /**
     * @desc 时间
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        // Minute precision, no seconds; callNet sends this same text as "createtime".
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    /**
     * @desc 时间选择
     */
    private void initTimePicker() {

        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        // Calendar months are zero-based, so 0 is January.
        Calendar startDate = Calendar.getInstance();
        startDate.set(1970, 0, 23);
        // The range ends at the moment the picker is built, so later times cannot be chosen.
        Calendar endDate = Calendar.getInstance();       //设置时间
        //时间选择器
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            // v is the view passed to show(), which is always mTvTime, so the cast holds.
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                ((TextView) v).setText(getTime(date));
            }
        })
                .setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("年", "月", "日", "点", "分", "")
                .isCenterLabel(false)
                .setDividerColor(Color.DKGRAY)
                .setContentSize(21)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setBackgroundId(0xFFFFFF).setDecorView(null)
                .build();
    }

    //设置状态栏高度
    private void setmViewStatusHeight() {
        // Sized only when the layout has the status placeholder view.
        if (mViewStatus != null) {
            SysStatusBarUtil.setViewLinearLayoutParams(App.getContext(),//获取状态栏高度
                    mViewStatus);
        }
    }

    /**
     * Tags route clicks in onClick: 1 back, 2 time picker, 3 expand/collapse, 5 submit, 6 pick
     * wines. The add-item layout and the add icon share tag 6, and the time text and its icon
     * share tag 2.
     */
    @Override
    public void setTagAndListener() {
        addClick(new ViewModel(mImageButtonToolBarLeft, 1));
        addClick(new ViewModel(mTvTime, 2));
        addClick(new ViewModel(mIvTime, 2));
        addClick(new ViewModel(mTvBtn, 3));
        addClick(new ViewModel(mLayoutAddItem, 6));
        addClick(new ViewModel(mBtnSubmit, 5));
        addClick(new ViewModel(mIvAddXh, 6));
    }


    @Override
    public void onClick(View v) {
        Intent intent = null;
        intent = new Intent(this, AddWineGetDatasActivity.class);
        switch ((int) v.getTag()) {
            case 1:
                onBackPressed();
                break;
            case 2:
                pvTime.show(mTvTime);
                break;
            case 3:
                // Flips the collapsed state before the redraw; the button then names the action
                // the next tap will perform.
                isClose = !isClose;
                reflushUI();
                if (isClose) {
                    mTvBtn.setText("展开全部");
                } else {
                    mTvBtn.setText("收起全部");
                }
                break;
            case 5:
                // Nothing is sent unless every form check passes; checkEdit has already shown a
                // toast otherwise.
                if (checkEdit())
                    callNet();
                break;
            case 6:
                // Opens the wine search screen and passes the current selection so it can show it:
                // the wine list under "wineBeans", each wine's cabinets under its id, and each
                // cabinet's items under its composite key. The nested checks mean nothing is
                // attached unless all three collections are non-empty.
                intent = new Intent(TransferWineActivity.this,
                        SearchMyWineAct.class);
                intent.putExtra("pageType", pageType);
                intent.putExtra("xhType", 4);
                if (wineBeans != null && wineBeans.size() > 0) {
                    if (mapWine != null && mapWine.size() > 0) {
                        if (mapCellar != null && mapCellar.size() > 0) {
                            intent.putParcelableArrayListExtra("wineBeans",
                                    (ArrayList) wineBeans);
                            ArrayList<CellarBean> cellarBeans;
                            ArrayList wineItemBeans;
                            for (WineBean wineBean : wineBeans) {
                                cellarBeans = mapWine.get(wineBean.getId());
                                if (cellarBeans != null && cellarBeans.size() > 0) {
                                    intent.putExtra(wineBean.getId(), cellarBeans);
                                    for (CellarBean mCellarBean : cellarBeans) {
                                        wineItemBeans = mapCellar.get(wineBean.getId() +
                                                mCellarBean.getCabinetid() + mCellarBean.getCabinet());
                                        if (wineItemBeans != null && wineItemBeans.size() > 0) {
                                            intent.putExtra(wineBean.getId() + mCellarBean.getCabinetid() +
                                                    mCellarBean.getCabinet(), wineItemBeans);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Results come back to onActivityResult, which acts only on result code 1000.
                startActivityForResult(intent, 1001);
                break;
        }
    }

    /**
     * Shows the waiting view first. When submit returns false it is hidden in the failure state
     * right away; otherwise it stays up, and fail and successLogic each hide it if it is still
     * showing.
     */
    private void callNet() {
        waitingView.show();
        FormBody.Builder instanceSession = OkHttpUtils.
                getBuilderInstanceSession(App.
                        getContext());
        boolean result;
        StringBuffer BASE_URL = new StringBuffer().
                append("https://cellar.example/wine/v3/")
                .append("turn.php");
        // createtime comes from the picker text and givename from the title field, which checkEdit
        // requires; drinkremarks is added only when the remark is non-empty.
        instanceSession.add("createtime", mTvTime.getText().toString());
        instanceSession.add("givename", mEdtTitle.getText().toString());
        if (BaseStringUtil.isNotEmpty(mEdtRemark.getText().toString()))
            instanceSession.add("drinkremarks", mEdtRemark.getText().toString());
        LogUtil.printE("list:" + BaseStringUtil.spilt2Values(mapCellar));
        // Every selected item list in mapCellar goes into a single "list" form field.
        instanceSession.add("list", BaseStringUtil.spilt2Values(mapCellar));
        FormBody body = instanceSession.build();
        // Prefers the shared App.client and falls back to the helper's client instance when it is
        // null.
        result = submit(App.client != null ? App.client : OkHttpUtils.
                getOkHttpClientInstance(App.
                        getContext()), body, BASE_URL.
                toString());

        LogUtil.printE("result:" + result);
        if (!result)
            waitingView.hideAfterOperateFailure();
    }


    /**
     * Description 提交editView逻辑
     */
    private boolean checkEdit() {

        // Checks run in order, and the first failure shows a toast and stops: title, time, at
        // least one mapCellar entry, then no wine with a count of 0.
        if (!BaseStringUtil.isNotEmpty(mEdtTitle.getText().toString())) {
            ToastUtil.showShort("请输入转让人员");
            return false;
        }
        if (!BaseStringUtil.isNotEmpty(mTvTime.getText().toString())) {
            ToastUtil.showShort("请选择时间");
            return false;
        }
        if (mapCellar == null || mapCellar.size() < 1) {
            ToastUtil.showShort("请选择藏酒");
            return false;
        }
        if (wineBeans != null && wineBeans.size() > 0) {
            for (WineBean mWineBean : wineBeans) {
                // A wine count can reach 0 after onActivityResult sums items with no selection, or
                // when no cabinets come back.
                if (mWineBean.getSelectNum() == 0) {
                    ToastUtil.showShort("消耗的藏酒项不能为0");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Inflates one wine row with name, alias (hidden when empty), bottle count, winery with
     * country, and region, using placeholder text for missing values. Unless the list is
     * collapsed, it appends one cabinet row per mapWine entry. The row is added to the container
     * only when the wine id is non-empty.
     */
    private void addLayout1(final WineBean wineBean, final int position) {
        final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view1 = inflater.inflate(R.layout.item_layout_xh1, null);
        final TextView tvName = (TextView) view1.findViewById(R.id.tv_wine_name);
        final TextView tvAlias = (TextView) view1.findViewById(R.id.tv_alias);
        final TextView tvNum = (TextView) view1.findViewById(R.id.tv_wine_num);
        final TextView tvWinery = (TextView) view1.findViewById(R.id.tv_kind);
        final TextView tvCountry = (TextView) view1.findViewById(R.id.tv_kind1);


        final WineBean bean = wineBean;
        ImageView imvDelDetails = (ImageView) view1.findViewById(R.id.iv_edit);

        imvDelDetails.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Records which list slot is being edited; the CODE_NEW_TO_WEINEITEM result
                // replaces wineBeans at this index.
                index = position;
                Intent intent = new Intent(TransferWineActivity.this, XHWineTransferItemActivity.class);
                // The cabinets sent come from the wine bean itself rather than from mapWine; items
                // are attached per composite key only when that cabinet has any.
                List<CellarBean> cabinets = wineBean.getCabinets();
                ArrayList<CellarBean> cellarBeans = new ArrayList<>();

                if (cabinets != null && cabinets.size() > 0) {

                    ArrayList<WineSimpleBean> items;

                    for (CellarBean bean1 : cabinets) {
                        cellarBeans.add(bean1);
                        items = mapCellar.get(wineBean.getId() + bean1.getCabinetid() + bean1.getCabinet());
                        if (items != null && items.size() > 0)
                            intent.putExtra(wineBean.getId() + bean1.getCabinetid() + bean1.getCabinet(), items);
                    }
                    if (cellarBeans.size() > 0)
                        intent.putExtra(wineBean.getId(), cellarBeans);
                }
                intent.putExtra("wineBean", wineBean);
                startActivityForResult(intent, CODE_NEW_TO_WEINEITEM);
            }
        });

        if (bean != null) {
            if (BaseStringUtil.isNotEmpty((bean.getWine()))) {
                tvName.setText(bean.getWine());
            }
            if (!TextUtils.isEmpty(bean.getAlias())) {
                tvAlias.setVisibility(View.VISIBLE);
                tvAlias.setText(bean.getAlias());
            } else {
                tvAlias.setVisibility(View.GONE);
            }

            // tvNum is passed down to the item rows so their +/- buttons can update this total in
            // place without a redraw.
            tvNum.setText(bean.getSelectNum() + "瓶");
            // getWineryInfo, getCountryInfo and getAreaInfo are dereferenced directly, so each
            // wine must carry all three.
            tvWinery.setText("酒庄：" + (BaseStringUtil.isNotEmpty(bean.getWineryInfo().getWinery()) ?
                    bean.getWineryInfo().getWinery() : "酒庄(暂无)") +
                    " (" + (BaseStringUtil.isNotEmpty(bean.getCountryInfo().getCountry()) ? bean.getCountryInfo().getCountry() : "国家(暂无)") + ")");
            // A region of ">" after trimming counts as missing, just like empty text.
            tvCountry.setText("产区：" + (BaseStringUtil.isNotEmpty(bean.getAreaInfo().getArea()) && !">".equals(bean.getAreaInfo().getArea().trim()) ? bean.getAreaInfo().getArea() : "产区(暂无)"));
            if (BaseStringUtil.isNotEmpty(bean.getId())) {
                // Collapsed rows skip the sublists but are still added below.
                if (!isClose) {
                    List<CellarBean> cellarBeans = mapWine.get(bean.getId());

                    final LinearLayout layout = (LinearLayout) view1.findViewById(R.id.layout_add_2);

                    if (cellarBeans != null) {
                        LogUtil.printE("cellarBeans:" + cellarBeans);
                        View view2;
                        for (int i = 0; i < cellarBeans.size(); i++) {
                            LogUtil.printE("getCabinet:" + cellarBeans.get(i));
                            view2 = addLayout2(bean, cellarBeans.get(i), tvNum);
                            layout.addView(view2);
                        }

                    }
                }
                mLayoutAdd.addView(view1);
            }
        }

    }

    /**
     * Position of the wine whose edit screen was last opened from its row.
     */
    private int index;

    /**
     * Builds a cabinet row with its item rows from mapCellar. Collapsed rows show at most 3 items
     * and open rows show all of them; the toggle appears only when there are more than 3. For
     * example, 5 items show 3 rows while collapsed and 5 once opened. Item rows are built only
     * when the cabinet id is non-empty.
     */
    private View addLayout2(WineBean wineBean, final CellarBean cellarBean, final TextView tvNum) {
        final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view1 = inflater.inflate(R.layout.item_layout_xh2, null);
        final TextView tvName = (TextView) view1.findViewById(R.id.tv_cellar_name);
        final TextView tvShowAll = (TextView) view1.findViewById(R.id.show_all);
        if (BaseStringUtil.isNotEmpty(cellarBean.getCabinet())) {
            tvName.setText(cellarBean.getCabinet());
        }

        LinearLayout layout = (LinearLayout) view1.findViewById(R.id.layout_add_3);

        if (BaseStringUtil.isNotEmpty(cellarBean.getCabinetid())) {
            ArrayList<WineSimpleBean> wineSimpleBeans = mapCellar.get(wineBean.getId() + cellarBean.getCabinetid() + cellarBean.getCabinet());
            // A null item list gives size 0 in both branches, so the loop below never reads from
            // null.
            int size = 3;
            if (wineSimpleBeans != null && wineSimpleBeans.size() > 3) {
                tvShowAll.setVisibility(View.VISIBLE);
            } else tvShowAll.setVisibility(View.GONE);
            if (cellarBean.isOpen()) {
                if (wineSimpleBeans != null) {
                    size = wineSimpleBeans.size();
                } else size = 0;
                tvShowAll.setText("收起");

            } else {
                if (wineSimpleBeans != null) {
                    size = wineSimpleBeans.size() > 3 ? 3 : wineSimpleBeans.size();
                } else size = 0;
                tvShowAll.setText("展开更多");
            }

            tvShowAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The open flag lives on the CellarBean, which is shared with mapWine, so it
                    // survives the full redraw that follows.
                    boolean open = cellarBean.isOpen();
                    cellarBean.setOpen(!open);
                    reflushUI();
                }
            });

            for (int j = 0; j < size; j++) {
                layout.addView(addLayout3(wineBean, cellarBean, wineSimpleBeans.get(j), tvNum));
            }
        }
        return view1;
    }

    /**
     * Builds one bottle-item row: capacity, year with price ("NV年" shown as "NV"), transfer price
     * or the original-price label, and the selected quantity. The +/- handlers change the item,
     * cabinet and wine counts together.
     */
    private View addLayout3(final WineBean wineBean, final CellarBean cellarBean, final WineSimpleBean mWineItemBean, final TextView tvNum) {
        final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view3 = inflater.inflate(R.layout.item_layout_xh_transfer3, null);
        final TextView tvInfo = (TextView) view3.findViewById(R.id.tv_info);
        final EditText edt = (EditText) view3.findViewById(R.id.edt_num);
        final ImageView imvDel = (ImageView) view3.findViewById(R.id.imv_del);
        final ImageView imvAdd = (ImageView) view3.findViewById(R.id.imv_add);
        final TextView tvCapactiy = (TextView) view3.findViewById(R.id.tv_capacity);
        final TextView tvTurnPrice = (TextView) view3.findViewById(R.id.tv_transfer_price);

        tvCapactiy.setText(mWineItemBean.getCapacity());


        LogUtil.printE("mWineItemBean:" + mWineItemBean);
        if (mWineItemBean != null && BaseStringUtil.isNotEmpty(mWineItemBean.getYear())) {
            tvInfo.setText((("NV年".equals(mWineItemBean.getYear())) ? "NV" : mWineItemBean.getYear()) + "  (" + mWineItemBean.getPrice()
                    + ")");
            tvTurnPrice.setText(BaseStringUtil.isNotEmpty(mWineItemBean.getTurnprice()) ? mWineItemBean.getTurnprice() + "元/瓶转让" : "原价转让");
            // A freshly drawn item with count 0 is counted as 1; this happens only when the year
            // is non-empty.
            if (mWineItemBean.getSelectNum() == 0)
                mWineItemBean.setSelectNum(1);
            edt.setText(mWineItemBean.getSelectNum() + "");
        }
        // Stock comes from text such as "6瓶", which gives 6; text that is not a number once the
        // unit is removed makes parseInt throw NumberFormatException.
        final int nowCount = Integer.parseInt(mWineItemBean.getNowcount().replace("瓶", ""));
        // The add icon shows as disabled once the selection reaches the stock.
        if (mWineItemBean.getSelectNum() >= nowCount)
            imvAdd.setImageResource(R.drawable.icon_addwine_dis);
        else imvAdd.setImageResource(R.drawable.icon_addwine_nor);

        imvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = mWineItemBean.getSelectNum();
                int selectNum = wineBean.getSelectNum();
                int selectNum1 = cellarBean.getSelectNum();
                // Only below stock: for example, an item at 2 of stock 3 goes to 3, raising the
                // cabinet and wine totals by one each, and the add icon then turns disabled.
                if (num < nowCount) {

                    wineBean.setSelectNum(++selectNum);
                    cellarBean.setSelectNum(++selectNum1);
                    tvNum.setText(selectNum + "瓶");
                    mWineItemBean.setSelectNum(++num);
                    edt.setText(num + "");

                    imvDel.setImageResource(R.drawable.icon_delwine_nor);
                }
                if (num >= nowCount)
                    imvAdd.setImageResource(R.drawable.icon_addwine_dis);
                else imvAdd.setImageResource(R.drawable.icon_addwine_nor);
            }
        });
        imvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = mWineItemBean.getSelectNum();
                int selectNum = wineBean.getSelectNum();
                int selectNum1 = cellarBean.getSelectNum();
                // Above 1, the three counts drop by one together. At 1 the item is not lowered to
                // 0; a confirm dialog asks to remove it instead.
                if (num > 1) {
                    mWineItemBean.setSelectNum(--num);
                    cellarBean.setSelectNum(--selectNum1);
                    wineBean.setSelectNum(--selectNum);
                    tvNum.setText(selectNum + "瓶");
                    edt.setText(num + "");
                    if (num == 0)
                        imvDel.setImageResource(R.drawable.icon_delwine_dis);
                    else imvDel.setImageResource(R.drawable.icon_delwine_nor);
                    // After any decrement the item is below stock, so add is enabled again.
                    imvAdd.setImageResource(R.drawable.icon_addwine_nor);
                } else {
                    // Alert type 1 carries wine, cabinet, item and count view in this order;
                    // onItemClick casts them back by the same positions.
                    showAlert("删除", "是否删除", null, "取消", 1, new Object[]{wineBean, cellarBean, mWineItemBean, tvNum}, AlertView.Style.Alert, new String[]{"删除"}, null);
                }
            }
        });
        return view3;
    }

    /**
     * @description 封装dialog
     */
    private void showAlert(String title, String msg, String enterBtnText, String cancleBtnText, int type, Object o, AlertView.Style style, String[] stringArray, String[] otherText) {
        AlertView mAlertView = new AlertView(title, msg, enterBtnText, cancleBtnText, stringArray, otherText,
                this, style, this, false, new int[]{
                getResources().getColor(R.color.black1),
                getResources().getColor(R.color.red3),
                getResources().getColor(R.color.black1)
        }).setCancelable(true).setOnDismissListener(this);
        LogUtil.printE("mAlertView:" + mAlertView);
        mAlertView.setAlertType(type);
        mAlertView.setObject(o);
        mAlertView.show();
    }

    @Override
    public void onDismiss(Object o) {

    }

    @Override
    public void onItemClick(Object o, int position) {
        // Only position 0, the single "删除" button passed by imvDel, triggers removal; -1 is
        // ignored.
        LogUtil.printE(" o:" + o + "  position:" + position);
        /*点击itme*/
        if (position != -1) {
            AlertView mAlertView = (AlertView) o;
            Object[] objs = (Object[]) mAlertView.getObject();

            if (position == 0 && objs != null && objs.length > 0) {

                WineBean bean = (WineBean) objs[0];
                CellarBean cellarBean = (CellarBean) objs[1];
                WineSimpleBean mWineItemBean = (WineSimpleBean) objs[2];
                TextView textView = (TextView) objs[3];

                if (bean != null) {
                    ArrayList<CellarBean> habitats = mapWine.get(bean.getId());
                    ArrayList<WineSimpleBean> wineItems = mapCellar.get(bean.getId() + cellarBean.getCabinetid() + cellarBean.getCabinet());

                    if (habitats != null) {

                        // Removing the item takes one bottle off the wine, since only items at a
                        // count of 1 reach this dialog.
                        int selectNum = bean.getSelectNum();
                        bean.setSelectNum(--selectNum);

                        // When the wine reaches 0 it leaves wineBeans. If it was the last wine,
                        // mapCellar is emptied; otherwise only this cabinet's key is removed. The
                        // mapWine entry is left in place.
                        if (bean.getSelectNum() == 0) {
                            wineBeans.remove(bean);
                            if (wineBeans.size() < 1) {
                                mapCellar.clear();
                            } else {
                                mapCellar.remove(bean.getId() + cellarBean.getCabinetid() + cellarBean.getCabinet());
                            }
                        } else {
                            // The cabinet is dropped from the wine only when the wine has other
                            // cabinets and this was the cabinet's last bottle.
                            if (isCellarObject(bean.getCabinets(), cellarBean) && bean.getCabinets().size() > 1 && wineItems != null && wineItems.size() <= 1) {
                                habitats.remove(cellarBean);
                                bean.setCabinets(habitats);

                                // Writes the updated bean back into every slot with the same id.
                                if (wineBeans != null && wineBeans.size() > 0)
                                    for (int k = 0; k < wineBeans.size(); k++) {
                                        if (wineBeans.get(k).getId().equals(bean.getId())) {
                                            wineBeans.set(k, bean);
                                        }
                                    }
                            }
                            textView.setText(bean.getSelectNum() + "瓶");
                            // wineItems is the same list object stored in mapCellar, so this
                            // removes the item from the selection itself.
                            wineItems.remove(mWineItemBean);
                        }
                    }
                    // Redraws so cabinet rows and counts match the maps.
                    reflushUI();
                }
            }
        }

    }

    /**
     * Removes the wine's cellar list and the item lists of those cellars.
     */
    private void removeCellarItems(String wineId) {
        // Used before a wine's selection is replaced, so keys for cabinets no longer chosen do not
        // linger. For example, wine "12" with cabinets 3/A and 4/B replaced by 3/A alone loses
        // "124B" here, and "123A" is rewritten by the caller.
        ArrayList<CellarBean> oldCellars = mapWine.remove(wineId);
        if (oldCellars != null) {
            for (CellarBean oldCellar : oldCellars) {
                mapCellar.remove(wineId + oldCellar.getCabinetid() + oldCellar.getCabinet());
            }
        }
    }

    /**
     * Matches on cabinet id only, ignoring the name; every listed bean must have a non-null id.
     */
    private boolean isCellarObject(List<CellarBean> cellarBeans, CellarBean cellarBean){
        for (CellarBean bean : cellarBeans) {
            if (bean.getCabinetid()
                    .equals(cellarBean.getCabinetid()))
                return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Two request codes are handled, and each needs result code 1000. 1001 comes from the
        // search screen and either replaces or appends a wine; CODE_NEW_TO_WEINEITEM comes from
        // the edit screen and replaces the slot at `index`.
        super.onActivityResult(requestCode, resultCode, data);

        LogUtil.printE("onActivityResult  +======>requestCode;" + requestCode + "  resultCode:" + resultCode + "   data:" + data);
        if (requestCode == 1001 && resultCode == 1000) {
            // Result code 1000 is taken to mean data is present; it is read without a null check.
            WineBean wineBean1 = (WineBean) data.getParcelableExtra("mWineBean");

            // App.isHas picks replace over append and is reset here so the next result defaults to
            // append.
            if (App.isHas) {
                App.isHas = false;

                if (wineBean1 != null && BaseStringUtil.isNotEmpty(wineBean1.getId())) {

                    LogUtil.printE("onActivityResult  +======>id;" + wineBean1.getId());
                    LogUtil.printE("1111111111111111:" + wineBean1.getId());
                    ArrayList<CellarBean> cellarBeans = data.getParcelableArrayListExtra(wineBean1
                            .getId());
                    int num = 0;
                    if (cellarBeans != null && cellarBeans.size() > 0) {

                        ArrayList<WineSimpleBean> items;
                        // Old cabinet keys for this wine are dropped before the new cabinets and
                        // items are stored.
                        removeCellarItems(wineBean1.getId());
                        mapWine.put(wineBean1.getId(), cellarBeans);

                        for (CellarBean cellarBean : cellarBeans) {
                            if (cellarBean!= null && BaseStringUtil.isNotEmpty(cellarBean.getCabinetid())) {
                                items = data.getParcelableArrayListExtra(wineBean1.getId()
                                        + cellarBean.getCabinetid() + cellarBean.getCabinet());
                                mapCellar.remove(wineBean1.getId()
                                        + cellarBean.getCabinetid() + cellarBean.getCabinet());
                                mapCellar.put(wineBean1.getId()
                                        + cellarBean.getCabinetid() + cellarBean.getCabinet(), items);
                                wineBean1.setSelectNum(1);

                                if (items != null) {
                                    for (WineSimpleBean itemBean : items) {
                                        // The wine total becomes the sum of its item counts, e.g.
                                        // items at 2 and 1 give 3; no cabinets returned leaves it
                                        // at 0, which checkEdit rejects.
                                        num += itemBean.getSelectNum();
                                    }
                                }
                            }
                        }
                    }
                    wineBean1.setSelectNum(num);

                    // Puts the updated wine back at the list position given by App.isIndex.
                    wineBeans.remove(App.isIndex);
                    wineBeans.add(App.isIndex, wineBean1);
                    reflushUI();
                }
            } else {
                // Append path: mapWine and mapCellar entries are written without clearing old keys
                // first, and the wine is added at the end of the list.
                if (wineBean1 != null && BaseStringUtil.isNotEmpty(wineBean1.getId())) {

                    LogUtil.printE("onActivityResult  +======>id;" + wineBean1.getId());
                    ArrayList<CellarBean> cellarBeans = data.getParcelableArrayListExtra(wineBean1
                            .getId());
                    int num = 0;
                    if (cellarBeans != null && cellarBeans.size() > 0) {

                        ArrayList<WineSimpleBean> items;
                        mapWine.put(wineBean1.getId(), cellarBeans);

                        for (CellarBean cellarBean : cellarBeans) {
                            if (cellarBean != null && BaseStringUtil.isNotEmpty(cellarBean.getCabinetid())) {
                                items = data.getParcelableArrayListExtra(wineBean1.getId()
                                        + cellarBean.getCabinetid() + cellarBean.getCabinet());
                                mapCellar.put(wineBean1.getId()
                                        + cellarBean.getCabinetid() + cellarBean.getCabinet(), items);

                                if (items != null) {
                                    for (WineSimpleBean itemBean : items) {
                                        num += itemBean.getSelectNum();
                                    }
                                }
                            }
                        }
                    }

                    wineBean1.setSelectNum(num);
                    wineBeans.add(wineBean1);

                    // Redraws so the new wine and its sublists appear.
                    reflushUI();
                }
            }
        }

        if (requestCode == CODE_NEW_TO_WEINEITEM && resultCode == 1000) {
            WineBean wineBean1 = (WineBean) data.getParcelableExtra("mWineBean");

            // Same merge as the replace path above, but the slot comes from `index`, set when this
            // wine's edit icon was tapped.
            if (wineBean1 != null && BaseStringUtil.isNotEmpty(wineBean1.getId())) {

                LogUtil.printE("onActivityResult  +======>id;" + wineBean1.getId());
                ArrayList<CellarBean> cellarBeans = data.getParcelableArrayListExtra(wineBean1
                        .getId());
                int num = 0;
                if (cellarBeans != null && cellarBeans.size() > 0) {

                    ArrayList<WineSimpleBean> items;
                    // Clears this wine's old cabinet and item keys before storing the edited ones.
                    removeCellarItems(wineBean1.getId());
                    mapWine.put(wineBean1.getId(), cellarBeans);

                    for (CellarBean cellarBean : cellarBeans) {
                        if (cellarBean!= null && BaseStringUtil.isNotEmpty(cellarBean.getCabinetid())) {
                            items = data.getParcelableArrayListExtra(wineBean1.getId()
                                    + cellarBean.getCabinetid() + cellarBean.getCabinet());
                            mapCellar.remove(wineBean1.getId()
                                    + cellarBean.getCabinetid() + cellarBean.getCabinet());
                            mapCellar.put(wineBean1.getId()
                                    + cellarBean.getCabinetid() + cellarBean.getCabinet(), items);
                            wineBean1.setSelectNum(1);

                            if (items != null) {
                                for (WineSimpleBean itemBean : items) {
                                    num += itemBean.getSelectNum();
                                }
                            }
                        }
                    }
                }

                wineBean1.setSelectNum(num);
                // Replaces the edited wine in place, so its row stays at the same position after
                // the redraw.
                wineBeans.remove(index);
                wineBeans.add(index, wineBean1);
                reflushUI();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Statistics pause and resume both report under this activity's class name.
        onStatisticsResume(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        onStatisticsPause(this.getClass().getName());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the slide-back animation as the screen closes.
        overridePendingTransition(R.anim.slide_in_left,
                R.anim.slide_out_right);
        finish();
    }

    //修改java层的返回键的逻辑
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through onBackPressed for its animation; false is returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        }
        return false;
    }

    @Override
    public void success(JsonElement data) {
        // Marks the cellar and notes screens for refresh; the waiting view is left for
        // successLogic or fail.
        CellarFragment.isRef = true;
        NotesFragment.isRef = true;
    }

    @Override
    public void fail() {
        //失败时的UI变化
        if (waitingView.isShowing())
            waitingView.hideAfterOperateFailure();

    }

    /**
     * Hides the waiting view, flags the cellar, notes, main, used-wine, wine-item and main
     * activity screens for refresh, sets MainActivity.loc to 3 and closes this screen.
     */
    @Override
    public void successLogic(Object o) {
        //逻辑完成之后的UI变化
        if (waitingView.isShowing())
            waitingView.hide();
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
        // Delegates the shared post-request logic to App with this activity as the callback
        // target.
        App.
                logic(this);
    }

}
