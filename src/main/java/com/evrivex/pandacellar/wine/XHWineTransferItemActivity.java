/*
 * Lets the user pick, cabinet by cabinet, how many bottles of one wine to transfer and at what
 * price, then returns those picks to the caller. init reads the wine and any earlier picks from
 * the launching intent into mapCellar, shows the waiting view and requests the wine details with
 * callNet. success stores the parsed WineBean, and successLogic acts on it: the first reply builds
 * the per-cabinet tabs and the shared listItem lists, and later replies either refresh or append a
 * further page for the current cabinet. Tab clicks call switchPages, which copies saved counts and
 * prices onto the rows shown. The confirm button gathers rows with a count above zero, insists on
 * a transfer price, and returns them keyed by wine id plus cabinet id plus cabinet name.
 */
package com.evrivex.pandacellar.wine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.ArrayMap;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrivex.pandacellar.App;
import com.evrivex.pandacellar.R;
import com.evrivex.pandacellar.adapter.recycle.WineItemXhTransferAdapter;
import com.evrivex.pandacellar.bean.CellarBean;
import com.evrivex.pandacellar.bean.WineBean;
import com.evrivex.pandacellar.bean.WineSimpleBean;
import hoo.android.hooutil.view.activity.BCallbackAct;
import com.evrivex.pandacellar.util.ImageLoader;
import com.evrivex.pandacellar.util.OkHttpUtils;
import com.evrivex.pandacellar.viewpager.ScaleTransitionPagerTitleView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import hoo.android.hooalertview.alertview.AlertView;
import hoo.android.hooalertview.alertview.OnDismissListener;
import hoo.android.hooalertview.alertview.OnItemClickListener;
import hoo.android.hooutil.model.BaseBean;
import hoo.android.hooutil.model.ViewModel;
import hoo.android.hooutil.utils.BaseStringUtil;
import hoo.android.hooutil.utils.LogUtil;
import hoo.android.hooutil.utils.SysStatusBarUtil;
import hoo.android.hooutil.utils.ToastUtil;
import androidx.recyclerview.widget.DividerItemDecoration;
import hoo.android.hooutil.view.fragment.InfoEntity;
import hoo.android.hviewpagerindicator.FragmentContainerHelper;
import hoo.android.hviewpagerindicator.MagicIndicator;
import hoo.android.hviewpagerindicator.buildins.commonnavigator.CommonNavigator;
import hoo.android.hviewpagerindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import hoo.android.hviewpagerindicator.buildins.commonnavigator.abs.IPagerIndicator;
import hoo.android.hviewpagerindicator.buildins.commonnavigator.abs.IPagerTitleView;
import hoo.android.hviewpagerindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import hoo.android.waitingview.ui.WaitingView;
import hoo.android.xrefresh.XRefreshView;
import hoo.android.xrefresh.callback.RecyclerHolderCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

public class XHWineTransferItemActivity extends BCallbackAct implements RecyclerHolderCallback, OnItemClickListener, OnDismissListener {
    // 每个酒柜对应的藏酒列表
    public static List<List<WineSimpleBean>> listItem = new ArrayList<>();
    // 界面组件
    @ViewInject(R.id.waiting_view)
    private WaitingView waitingView;
    @ViewInject(R.id.tv_cancel)
    private TextView tv_cancel;
    @ViewInject(R.id.tv_ok)
    private TextView tv_ok;
    @ViewInject(R.id.rl_button)
    private RelativeLayout rl_button;
    @ViewInject(R.id.imb_toolbar_left)
    private ImageButton mImageButtonToolBarLeft;
    @ViewInject(R.id.tv_toolbar_right)
    private TextView mTvRight;
    @ViewInject(R.id.tv_top_title)
    private TextView mTvTitle;
    @ViewInject(R.id.view_status)
    private View mViewStatus;
    @ViewInject(R.id.iv_right_1)
    private ImageLoader mImageLoader;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.xrefreshview)
    private XRefreshView xRefreshView;
    // 数据
    private LinearLayoutManager layoutManager;
    private WineItemXhTransferAdapter adapter;
    private List<InfoEntity> infoEntities = new ArrayList<>();
    // magicindicator
    private String[] CHANNELS;
    private String[] CHANNELSID;
    /**
     * Per-tab page counters: onLoadMore raises the current one before requesting, and each failing
     * or empty path lowers it again so the next pull asks for the same page.
     */
    private int[] CHANNERLPAGE;
    /**
     * Picks passed in by the caller, keyed by wine id + cabinet id + cabinet name; only the first
     * build of listItem reads them.
     */
    private ArrayMap<String, ArrayList<WineSimpleBean>> mapCellar = new ArrayMap<>();
    private FragmentContainerHelper mFragmentContainerHelper = new FragmentContainerHelper();
    private MagicIndicator mMagicIndicator;
    private CommonNavigator mCommonNavigator;
    /**
     * Empty starting data for the adapter; real rows arrive through switchPages.
     */
    private List<BaseBean> mList = new ArrayList<>();
    // 当前酒款及分页状态
    private WineBean mWineBean;
    /**
     * Holds a reply for a further page of the current cabinet, so mWineBean keeps the full
     * first-page data for all cabinets.
     */
    private WineBean mPageBean;
    /**
     * Starts at 1 so success routes the first reply into mWineBean; successLogic moves it past 1
     * and it is only ever compared with 1 afterwards.
     */
    private int page = 1;
    /**
     * Index of the selected tab in the cabinet arrays, not a page number.
     */
    private int currentPage = 0;
    private boolean isFrist = true;
    /**
     * Running total of restored counts; it grows only while initIntent runs with isTotal true.
     */
    private int sumCount = 0;
    private String currentCabId;
    private String currentCabName;

    /**
     * Page count of the shown cabinet, set by switchPages; callNet refuses any page number above
     * it.
     */
    private int total_page = 1;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // requestWindowFeature has to be called before setContentView, and ViewUtils.inject can
        // only fill the @ViewInject fields once the layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_item_wine_xh);
        ViewUtils.inject(this);
    }

    @Override
    public void init() {

        SysStatusBarUtil.setTransparentBar(this, 0, null, R.id.statusbarutil_fake_status_bar_view, R.id.statusbarutil_translucent_view);
        setmViewStatusHeight();

        mTvTitle.setText("选择藏酒");

        Intent intent = getIntent();
        // listItem is static, so lists left from an earlier visit are dropped before the new ones
        // are built.
        listItem.clear();
        mWineBean = intent.getParcelableExtra("wineBean");
        if (mWineBean != null && BaseStringUtil.isNotEmpty(mWineBean.getId())) {
            LogUtil.printE("onActivityResult  +======>id;" + mWineBean.getId());
            int sum = 0;
            // The caller stores its cabinets under the wine id alone and each cabinet's picks
            // under the wine id, cabinet id and cabinet name joined together; for id "12", cabinet
            // id "3" and name "A" the key is "123A".
            ArrayList<CellarBean> beans = intent.getParcelableArrayListExtra(mWineBean.getId());
            if (beans != null && beans.size() > 0) {
                for (CellarBean bean : beans) {
                    if (bean != null && BaseStringUtil.isNotEmpty(bean.getCabinetid())) {
                        ArrayList<WineSimpleBean> beans1 = intent.getParcelableArrayListExtra(mWineBean.getId() + bean.getCabinetid() + bean.getCabinet());
                        if (beans1 != null && beans1.size() > 0) {
                            mapCellar.put(mWineBean.getId() + bean.getCabinetid() + bean.getCabinet(), beans1);
                            for (WineSimpleBean wineSimpleBean : beans1) {
                                // Adds up the counts across every passed-in cabinet, so the wine
                                // starts with the total of all earlier picks.
                                sum += wineSimpleBean.getSelectNum();
                                LogUtil.printE("WineSimpleBean====================>price:" + wineSimpleBean.getTurnprice());
                            }

                        }
                    }
                }
            }
            mWineBean.setSelectNum(sum);
        }
        mTvRight.setText("确定");
        // The adapter and the header views tv_select and mMagicIndicator are created here, and
        // initIntent uses them when the first reply arrives.
        initRecycle();
        mImageLoader = new ImageLoader(App.getContext());

        waitingView.show();
        // page is still 1, so this request carries no cabinet or page parameters.
        callNet(page);
    }

    /**
     * Rebuilds the tab arrays from mWineBean's cabinets and resets each page counter to 1. With
     * isTotal true it also fills listItem, copying the count and price of each earlier pick onto
     * the row with the same wid and adding the counts to sumCount, then builds the tabs and shows
     * the tab at currentPage. With false, listItem, the tabs and the shown rows are left alone.
     */
    private void initIntent(boolean isTotal) {
        if (mWineBean != null) {
            List<CellarBean> mlistBeans = mWineBean.getCabinets();
            if (mlistBeans != null) {
                int length = mlistBeans.size();
                if (length > 0) {
                    // New arrays are made on each call, so each page counter starts again at 1.
                    CHANNELS = new String[length];
                    CHANNELSID = new String[length];
                    CHANNERLPAGE = new int[length];
                    LogUtil.printE("size====1====>" + listItem.size());

                    for (int i = 0; i < length; i++) {
                        CellarBean cellarBean = mlistBeans.get(i);
                        CHANNELS[i] = cellarBean.getCabinet();
                        CHANNELSID[i] = cellarBean.getCabinetid();

                        if (isTotal) {
                            List<WineSimpleBean> list = cellarBean.getList();
                            List<WineSimpleBean> listSimpleBeen = new ArrayList<>();
                            List<WineSimpleBean> selects = mapCellar.get(mWineBean.getId() + cellarBean.getCabinetid() + cellarBean.getCabinet());
                            if (selects != null && selects.size() > 0) {
                                for (WineSimpleBean simpleBean : list) {
                                    for (WineSimpleBean s : selects) {
                                        // Rows and picks are matched by wid. When a wid occurs in
                                        // several picks, each one adds to sumCount and the last
                                        // one decides the row's values.
                                        if (s.getWid().equals(simpleBean.getWid())) {
                                            sumCount = sumCount + s.getSelectNum();
                                            simpleBean.setSelectNum(s.getSelectNum());
                                            simpleBean.setTurnprice(s.getTurnprice());
                                        }
                                    }
                                    listSimpleBeen.add(simpleBean);
                                }
                                listItem.add(listSimpleBeen);
                            } else {
                                // With no earlier picks the cabinet's own list object from the
                                // reply is stored, not a copy.
                                listItem.add(list);
                            }
                        }

                        CHANNERLPAGE[i] = 1;
                    }
                    mWineBean.setSelectNum(sumCount);
                    // The adapter gets the header's tv_select view and the restored total.
                    adapter.setmTvShow(tv_select);
                    adapter.setSumCount(mWineBean.getSelectNum());
                    LogUtil.printE("size====2====>" + listItem.size());
                    // Needed before any further page is requested, since callNet sends
                    // currentCabId with every page above 1.
                    currentCabId = CHANNELSID[currentPage];

                    if (isTotal) {
                        initMagicIndicator();
                        mFragmentContainerHelper.handlePageSelected(currentPage, false);
                        switchPages(currentPage);
                    }

                }
            }
        }
    }


    /**
     * Shows the cabinet at index. It updates the current tab fields, takes total_page from the
     * cabinet when one is given, and rebuilds the rows from the cabinet's list in mWineBean. For
     * each row it copies the count and price from any listItem row of this tab with the same wid
     * and a count above 0. listItem must already hold an entry for index.
     */
    private void switchPages(int index) {
        currentPage = index;
        currentCabId = CHANNELSID[currentPage];
        currentCabName = CHANNELS[index];
        if (mWineBean != null) {
            List<CellarBean> mlistBeans = mWineBean.getCabinets();
            if (mlistBeans != null) {
                int length = mlistBeans.size();
                if (index < length) {
                    CellarBean cellarBean = mlistBeans.get(index);
                    if (cellarBean != null) {
                        List<WineSimpleBean> list = cellarBean.getList();
                        if (BaseStringUtil.isNotEmpty(cellarBean.getTotal_page())) {
                            // Integer.parseInt throws on text that is not a number; an empty value
                            // keeps the previous total_page.
                            total_page = Integer.parseInt(cellarBean.getTotal_page());
                        }
                        List<BaseBean> listSimpleBeen = new ArrayList<>();
                        if (list != null && list.size() > 0) {
                                    for (WineSimpleBean simpleBean : list) {
                                        // 恢复已选数量和转让价格
                                        for (WineSimpleBean mS : listItem.get(currentPage)) {
                                            if (mS.getSelectNum() > 0) {
                                                if (mS.getWid().equals(simpleBean.getWid())) {
                                                    simpleBean.setSelectNum(mS.getSelectNum());
                                                    simpleBean.setTurnprice(mS.getTurnprice());
                                                }
                                            }
                                        }
                                            listSimpleBeen.add(simpleBean);

                                    }
                                // The adapter is told the tab index before it gets the rows.
                                adapter.setCurrent(index);
                                adapter.setData(listSimpleBeen);

                        }
                    }
                }
            }
        }
    }


    /**
     * Requests one page of the wine's details. A page number above total_page sends nothing: it
     * lowers the counter that onLoadMore raised and marks loading complete. With total_page 3, a
     * pull that raised the counter to 4 brings it back to 3.
     */
    private void callNet(int pageNum) {
        if (pageNum > total_page) {
            waitingView.hide();
            CHANNERLPAGE[currentPage]--;
            xRefreshView.setLoadComplete(true);
            return;
        }
        FormBody.Builder builder = OkHttpUtils.getBuilderInstanceSession(App.getContext());
        String url = "https://www.winecellar.example/wine/v3/" + "details.php";
        // Each nested info object (country, grape, area, winery) must be non-null, or building the
        // form fails before any request.
        builder.add("countryid", mWineBean.getCountryInfo().getCountryid());
        builder.add("wineid", mWineBean.getWineid());
        builder.add("colorid", mWineBean.getColorid());
        builder.add("typeid", mWineBean.getTypeid());
        builder.add("grapetypeid", mWineBean.getGrapeInfo().getGrapetypeid());
        builder.add("areaid", mWineBean.getAreaInfo().getAreaid());
        builder.add("wineryid", mWineBean.getWineryInfo().getWineryid());
        // The first page is asked for without a cabinet; a later page names currentCabId, and
        // successLogic reads only the first cabinet of such a reply.
        if (pageNum > 1) {
            builder.add("cabinet", currentCabId);
            builder.add("page", String.valueOf(pageNum));
        }
        FormBody body = builder.build();
        // App.client is used when it exists. A false result means the request did not go out, so
        // the waiting view is hidden here because no callback will do it.
        boolean result = submit(App.client != null ? App.client : OkHttpUtils.getOkHttpClientInstance(App.getContext()), body, url);
        LogUtil.printE("result:" + result);
        if (!result) {
            waitingView.hide();
        }
    }

    /**
     * Routing depends on the counter: before the first reply page is 1, so that reply becomes
     * mWineBean. After a refresh the counter is 1, so the reply replaces mWineBean again. A
     * load-more reply, with a counter of 2 or more, goes to mPageBean.
     */
    @Override
    public void success(JsonElement json) {
        Gson gson = new GsonBuilder().serializeNulls().create();
        if (BaseStringUtil.isNotEmpty(json)) {
            // A further page holds only the current cabinet, so it is kept in mPageBean.
            WineBean bean = gson.fromJson(json, WineBean.class);
            if (page != 1 && CHANNERLPAGE != null && CHANNERLPAGE[currentPage] != 1) {
                mPageBean = bean;
            } else {
                mWineBean = bean;
            }
    }
    }

    /**
     * A null counter array or a counter of 1 means the failed call was a first load or refresh.
     * Otherwise a load-more failed and its increment is undone, so a counter of 3 drops to 2 and
     * the next pull asks for page 3 again.
     */
    @Override
    public void fail() {
        if (waitingView.isShowing()) {
            waitingView.hide();
        }
        if (CHANNERLPAGE == null || CHANNERLPAGE[currentPage] == 1) {
            xRefreshView.stopRefresh();
        } else {
            xRefreshView.stopLoadMore(false);
            CHANNERLPAGE[currentPage] = CHANNERLPAGE[currentPage] - 1;
        }
    }

    @Override
    public void successLogic(Object data) {
        if (waitingView.isShowing()) {
            waitingView.hide();
        }
        // The first response builds the tabs, lists and indicator. Because page is moved past 1
        // here, later responses are routed by the current tab's page counter.
        if (isFrist) {
            isFrist = false;
            page = 2;
            xRefreshView.stopRefresh();
            // Builds listItem, the tabs and the first tab's rows from the new mWineBean.
            initIntent(true);
        } else {
            // Refresh path: initIntent(false) rebuilds the tab arrays from the new mWineBean and
            // resets every counter to 1, while listItem and the shown rows stay as they were.
            if (page == 1 || CHANNERLPAGE[currentPage] == 1) {
                page++;
                xRefreshView.stopRefresh();
                initIntent(false);
            } else {
                xRefreshView.stopLoadMore(false);
                if (mPageBean != null) {
                    List<CellarBean> mlistBeans = mPageBean.getCabinets();
                    if (mlistBeans != null) {
                        int length = mlistBeans.size();
                        if (length > 0) {
                            // A further-page reply carries the current cabinet first, and only
                            // that one is used.
                            CellarBean cellarBean = mlistBeans.get(0);
                            if (cellarBean != null) {
                                List<WineSimpleBean> list = cellarBean.getList();
                                List<BaseBean> listSimpleBeen = new ArrayList<>();
                                // The rows already shown are kept, and the new page is added after
                                // them.
                                if (adapter.getData() != null) {
                                    listSimpleBeen.addAll(adapter.getData());
                                }
                                listSimpleBeen.addAll(list);
                                // The picks are kept in listItem by row position, so the new rows join it too.
                                listItem.get(currentPage).addAll(list);
                                adapter.setData(listSimpleBeen);
                            }
                        }
                        // Once the counter equals total_page, the refresh view is told that there
                        // is nothing more to load.
                        if (CHANNERLPAGE[currentPage] == total_page) {
                            xRefreshView.setLoadComplete(true);
                        }
                    } else {
                        // With no cabinets in the reply, or no page bean at all, the increment
                        // from onLoadMore is taken back.
                        CHANNERLPAGE[currentPage] = CHANNERLPAGE[currentPage] - 1;
                    }
                } else {
                    CHANNERLPAGE[currentPage] = CHANNERLPAGE[currentPage] - 1;
                }
            }
        }
    }

    @Override
    public void logic() {
        App.logic(this);
    }

    /**
     * Builds one tab per entry of CHANNELS with no indicator line. A click marks the tab in
     * mFragmentContainerHelper, records the cabinet id and name, and calls switchPages to show
     * that cabinet's rows. mMagicIndicator comes from the list header, so initRecycle must have
     * run first.
     */
    private void initMagicIndicator() {
        mCommonNavigator = new CommonNavigator(this);
        mCommonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return CHANNELS == null ? 0 : CHANNELS.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(CHANNELS[index]);
                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.black_30alpha));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.red3));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mFragmentContainerHelper.handlePageSelected(index);
                        currentCabId = CHANNELSID[index];
                        currentCabName = CHANNELS[index];
                        switchPages(index);
                    }
                });

                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return null;
            }
        });

        mMagicIndicator.setNavigator(mCommonNavigator);
        mFragmentContainerHelper.attachMagicIndicator(mMagicIndicator);
    }

    /**
     * Sizes the status bar placeholder view; it does nothing if the layout has no such view.
     */
    private void setmViewStatusHeight() {
        if (mViewStatus != null) {
            SysStatusBarUtil.setViewLinearLayoutParams(App.getContext(), mViewStatus);
        }
    }

    //设置点击事件
    @Override
    public void setTagAndListener() {

        // onClick switches on these numbers, reading them back from each view's tag: 1 goes back
        // and 5 confirms the selection.
        addClick(new ViewModel(mImageButtonToolBarLeft, 1));
        addClick(new ViewModel(mTvRight, 5));
    }

    @Override
    public void onClick(View v) {
        int tag = (Integer) v.getTag();
        switch (tag) {
            case 1:
                onBackPressed();
                break;
            case 2:
                showAlert(null, null, null, "取消", 1, null, AlertView.Style.ActionSheet, new String[]{"删除"}, new String[]{"增加藏酒库存", "编辑", "查看藏酒库存记录", "数据统计"});
                break;
            case 3:
                break;
            case 4:
                listItem.clear();
                onBackPressed();
                break;
            case 5:
                // 每个酒柜选中的藏酒以 酒ID+柜ID+柜名 为 key 回传
                Intent intent = new Intent();
                ArrayList<CellarBean> mCellarBean = new ArrayList<>();
                List<CellarBean> cellars = mWineBean.getCabinets();

                for (int i = 0; i < listItem.size(); i++) {
                    List<WineSimpleBean> list1 = listItem.get(i);
                    // listItem is walked by index against the cabinet list, so it must not hold
                    // more entries than mWineBean has cabinets.
                    CellarBean cellar = cellars.get(i);
                    ArrayList<WineSimpleBean> list2 = new ArrayList<>();
                    for (WineSimpleBean simpleBean : list1) {
                        if (simpleBean.getSelectNum() > 0) {
                            // A chosen row without a price stops the whole confirm with a toast,
                            // and nothing is returned.
                            if (BaseStringUtil.isNotEmpty(simpleBean.getTurnprice())) {
                                list2.add(simpleBean);
                            } else {
                                ToastUtil.showShort("请输入转让价格");
                                return;
                            }
                        }
                    }
                    // Cabinets with no chosen rows are left out of the result.
                    if (list2.size() > 0) {
                        mCellarBean.add(cellar);
                        intent.putExtra(mWineBean.getId() + cellar.getCabinetid() + cellar.getCabinet(), list2);
                    }
                }
                if (mCellarBean.size() > 0) {
                    intent.putExtra("mWineBean", mWineBean);
                    intent.putExtra(mWineBean.getId(), mCellarBean);
                    // Sent with result code 1000; when no cabinet has picks, the user gets a toast
                    // and stays on the screen.
                    setResult(1000, intent);
                    onBackPressed();
                } else {
                    ToastUtil.showLong("您还没有选择藏酒");
                }


                break;
        }
    }

    /**
     * Builds and shows an AlertView that reports item clicks and dismissals to this activity.
     * alertType and the object are stored on the view so onItemClick can read them back and tell
     * which alert was used.
     */
    private void showAlert(String title, String msg, String cancel, String others,
                           int alertType, Object o, AlertView.Style style, String[] destructives, String[] data2) {
        AlertView mAlertView = new AlertView(title, msg, cancel, others, destructives, data2,
                this, style, this, false,
                new int[]{getResources().getColor(R.color.black1),
                        getResources().getColor(R.color.red3),
                        getResources().getColor(R.color.black1)}
        )
                .setCancelable(true)
                .setOnDismissListener(this);
        LogUtil.printE("mAlertView:" + mAlertView);
        mAlertView.setAlertType(alertType);
        mAlertView.setObject(o);
        mAlertView.show();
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

    /**
     * Plays the slide-out animation and finishes the activity.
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


    /**
     * Ignores position -1. An alert of type 2, the delete confirm, does nothing. For the action
     * sheet, position 0 opens AddWineSubmitActivity with the wine's fields, 1 opens
     * AddWineActivity with the bean, and 4 shows the delete confirm.
     */
    @Override
    public void onItemClick(Object o, int position) {

        LogUtil.printE(" o:" + o + "  position:" + position);
        if (position != -1) {
            {
                Intent intent = new Intent();
                AlertView alertView = (AlertView) o;
                int type = alertView.getAlertType();
                Object obj = alertView.getObject();
                if (type == 2) {
                } else {
                    switch (position) {
                        case 0:
                            //增加藏酒库存
                            intent.setClass(this, AddWineSubmitActivity.class);
                            intent.putExtra("wName", mWineBean.getWine());
                            intent.putExtra("wCountry", mWineBean.getCountryInfo().getCountry());
                            intent.putExtra("wUnit", mWineBean.getAreaInfo().getArea());
                            intent.putExtra("areaid", mWineBean.getAreaInfo().getAreaid());
                            intent.putExtra("wChatuau", mWineBean.getWineryInfo().getWinery());
                            intent.putExtra("wType", mWineBean.getTypeid());
                            intent.putExtra("wColor", mWineBean.getColorid());
                            intent.putExtra("wKind", mWineBean.getGrapeInfo().getGrapetypeid());
                            startActivity(intent);
                            Log.e("asd", "点击了 XHWineTransferItemActivity    0 ==" + mWineBean.getAreaInfo().getAreaid());
                            break;
                        case 1:
                            //编辑
                            intent.setClass(this, AddWineActivity.class);
                            intent.putExtra("wineBean", mWineBean);
                            startActivity(intent);
                            break;
                        case 2:
                            //查看藏酒库存记录
                            break;
                        case 3:
                            //数据统计
                            break;
                        case 4:
                            //删除
                            superHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showAlert("删除藏酒", "是否删除藏酒", null, "取消", 2, null, AlertView.Style.Alert, new String[]{"确定"}, null);
                                }
                            }, 600);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    @Override
    public void onDismiss(Object o) {
    }

    /**
     * Sets up the list with a header that holds the cabinet tabs and tv_select. It also wires the
     * refresh view: a pull-down reloads page 1 and a pull-up asks for the next page of the current
     * cabinet.
     */
    private void initRecycle() {
        recyclerView.addItemDecoration(new DividerItemDecoration(XHWineTransferItemActivity.this, LinearLayoutManager.VERTICAL));
        recyclerView.setHasFixedSize(true);
        adapter = new WineItemXhTransferAdapter(this, mList == null ? new ArrayList<>() : mList);
        adapter.setmHolderCallBack(this);

        // setHeaderView returns the inflated header, and the fields mMagicIndicator and tv_select
        // are taken from it.
        LinearLayout linearLayout = (LinearLayout) adapter.setHeaderView(R.layout.item_recycler_header_winexh_transfer, recyclerView);
        mMagicIndicator = (MagicIndicator) linearLayout.findViewById(R.id.magic_indicator);
        tv_select = (TextView) linearLayout.findViewById(R.id.tv_select);
        xRefreshView.setSilenceLoadMore(true);

        layoutManager = new LinearLayoutManager(this);
        //为RecyclerView设置布局管理器
        recyclerView.setLayoutManager(layoutManager);
        //为RecyclerView设置适配器
        recyclerView.setAdapter(adapter);


        xRefreshView.setPinnedTime(10);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setAutoLoadMore(false);

        xRefreshView.enableReleaseToLoadMore(true);
        xRefreshView.enableRecyclerViewPullUp(true);
        xRefreshView.enablePullUpWhenLoadCompleted(true);

        xRefreshView.setOnRecyclerViewScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });


        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean pullToRefresh) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // Before the first reply there are no tabs yet, so page 1 is simply
                        // requested again.
                        if (CHANNERLPAGE == null) {
                            callNet(1);
                            return;
                        }
                        // Refreshing any tab calls callNet(1), which sends no cabinet, so the
                        // whole wine is reloaded.
                        CHANNERLPAGE[currentPage] = 1;
                        callNet(CHANNERLPAGE[currentPage]);
                    }
                }, 0);
            }

            @Override
            public void onLoadMore(boolean pullToRefresh) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // Before the first reply there is nothing to page through, so the
                        // load-more state is just ended.
                        if (CHANNERLPAGE == null) {
                            xRefreshView.stopLoadMore(false);
                            return;
                        }
                        // The counter is raised first; callNet, fail and successLogic lower it
                        // again when no page is added.
                        ++CHANNERLPAGE[currentPage];
                        callNet(CHANNERLPAGE[currentPage]);

                    }
                }, 500);
            }
        });
    }

    /**
     * Flag 1 opens UsedWineAct for the tapped row, passing the wine, the row and the current
     * cabinet's id and name.
     */
    @Override
    public void recyclerCallback(int flag, String rKey, Object o, int position) {
        if (flag == 1) {
            WineSimpleBean wineSimpleBean = (WineSimpleBean) o;
            Intent intent = new Intent(XHWineTransferItemActivity.this, UsedWineAct.class);
            intent.putExtra("wine", mWineBean);
            intent.putExtra("wItem", wineSimpleBean);
            intent.putExtra("cabId", currentCabId);
            intent.putExtra("cabName", currentCabName);
            LogUtil.printE("currentCabName:"+currentCabName);
            LogUtil.printE("currentCabId:"+currentCabId);

            startActivity(intent);
        }
    }

    /**
     * Header text view found in initRecycle and given to the adapter in initIntent.
     */
    private TextView tv_select;
}
