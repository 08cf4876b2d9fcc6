/*
 * Shows one drinking record passed in the launching intent, fetches its full details from the
 * server, and lists the record's wines grouped by cabinet, with one tab per cabinet in the list
 * header. Data flows from init through callNet to the base class's submit; success stores the
 * parsed response in mNotesBean, and successLogic either finishes after a delete or hands the bean
 * to initIntent, which builds the cabinet tabs, while switchPages fills the adapter. Per-tab page
 * counters in CHANNERLPAGE, together with page, total_page and isDelete, decide whether a response
 * is a refresh, a load-more or a delete result. initRecycle must run before any response arrives,
 * because it creates the header views and indicator those callbacks write into.
 */
package com.evrivex.pandacellar.notes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrivex.pandacellar.App;
import com.evrivex.pandacellar.R;
import com.evrivex.pandacellar.adapter.recycle.NotesItemAdapter;
import com.evrivex.pandacellar.bean.CellarBean;
import com.evrivex.pandacellar.bean.NotesBean;
import com.evrivex.pandacellar.bean.NotesWineBean;
import com.evrivex.pandacellar.bean.WineSimpleBean;
import com.evrivex.pandacellar.fragment.CellarFragment;
import com.evrivex.pandacellar.fragment.MainFragment;
import com.evrivex.pandacellar.fragment.NotesFragment;
import hoo.android.hooutil.view.activity.BCallbackAct;
import com.evrivex.pandacellar.util.ImageLoader;
import com.evrivex.pandacellar.util.OkHttpUtils;
import com.evrivex.pandacellar.viewpager.ScaleTransitionPagerTitleView;
import com.evrivex.pandacellar.wine.AddWineActivity;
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
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;

/**
 * 酒记详情
 */
public class NotesItemAddActivity extends BCallbackAct
        implements RecyclerHolderCallback, OnItemClickListener, OnDismissListener {

    @ViewInject(R.id.view_status)
    private View mViewStatus;

    @ViewInject(R.id.waiting_view)
    private WaitingView waitingView;

    @ViewInject(R.id.xrefreshview)
    private XRefreshView xRefreshView;//下拉刷新，上拉加载组件

    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    @ViewInject(R.id.tv_top_title)
    private TextView mTvTitle;

    private List<InfoEntity> infoEntities = new ArrayList<>();
    /**
     * Tracks which tab is selected and drives the indicator once attachMagicIndicator has linked
     * them in initMagicIndicator.
     */
    private FragmentContainerHelper mFragmentContainerHelper = new FragmentContainerHelper();
    /**
     * Looked up from the adapter's header view in initRecycle, not injected, because the indicator
     * lives inside the list header.
     */
    private MagicIndicator mMagicIndicator;

    @ViewInject(R.id.imb_toolbar_left)
    private ImageButton mImageButtonToolBarLeft;//返回
    @ViewInject(R.id.iv_right_1)
    private ImageView mIvRightMore;
    @ViewInject(R.id.iv_right_2)
    private ImageView mIvRightShare;

    /**
     * These header views are found in initRecycle and written by initIntent after each detail
     * response.
     */
    private TextView mTvName;
    private TextView mTvAlias;
    private TextView mTvCountryName;
    private TextView mTvFactory;
    private TextView mTvWinery;
    private TextView mTvKind;
    private TextView mTvInfo;
    private TextView mTvSelect;

    private LinearLayoutManager layoutManager; //Linear布局管理器
    /**
     * Initial backing list handed to the adapter; later content is replaced through
     * adapter.setData instead.
     */
    List<BaseBean> mList = new ArrayList<>();//私用自定义基类进行封装
    private NotesItemAdapter adapter;
    /**
     * Counts detail responses handled on the refresh path: it starts at 1 and successLogic
     * increments it after each one, so any value other than 1 means the first load has finished.
     */
    int page = 1;
    /**
     * Index of the selected tab, shared by CHANNELS, CHANNELSID, CHANNERLPAGE and cabinets, which
     * all use the same ordering.
     */
    private int currentPage = 0;//记录当前选中的页卡位置

    private ImageLoader mImageLoader;//图片加载器

    /**
     * 自定义ItemRecyclerView数据处理
     */
    ArrayMap<Integer, String> map_Cellar = new ArrayMap<>();
    /**
     * One CellarBean per distinct cabinet id, rebuilt in initIntent from map_Cellar; ArrayMap
     * orders keys by hash code, and an Integer's hash is its value, so ids 12 and 3 give tabs in
     * the order 3, 12.
     */
    List<CellarBean> cabinets = new ArrayList<>();

    /**
     * CHANNELS, CHANNELSID and CHANNERLPAGE are parallel arrays sized to cabinets, so index i is
     * always the same cabinet in all three.
     */
    private String[] CHANNELS;//适配器显示的title
    private String[] CHANNELSID;//适配器切换id
    /**
     * Page counter per tab: it is reset to 1 when the tabs are built or refreshed, incremented
     * before each load-more, and decremented again when a load-more fails or returns nothing.
     */
    private int[] CHANNERLPAGE;//适配器切换page
    /**
     * Sent as the cabinetid parameter only for requests beyond page 1, so it must match the tab
     * being paged.
     */
    private String currentCabId;//当前藏柜ID
    private String currentCabName;//当前藏柜名称
    /**
     * Defaults to 1, so until a cabinet reports its own total_page, callNet refuses any load-more
     * beyond the first page.
     */
    private int total_page = 1;//总共页数

    /**
     * Starts as the "bean" extra from the intent and is replaced by the parsed server response in
     * success; callNet and delWine read its recordid, and onItemClick reads its status.
     */
    private NotesBean mNotesBean;//藏酒数据

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Android requires window features to be requested before setContentView, so this order
        // cannot be swapped.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_item_wine);
        // Injection has to follow setContentView so the annotated ids resolve against the inflated
        // layout.
        ViewUtils.inject(this);//初始化ViewBinging
    }

    @Override
    public void init() {
        // Status-bar setup runs before setmViewStatusHeight, which sizes the placeholder view to
        // the bar's height.
        SysStatusBarUtil.setTransparentBar(NotesItemAddActivity.this, 0, null, R.id.statusbarutil_fake_status_bar_view, R.id.statusbarutil_translucent_view);
        setmViewStatusHeight();
        Intent intent = getIntent();
        // callNet reads getRecordid from this bean without a null check, so the activity depends
        // on being launched with a "bean" extra.
        mNotesBean = (NotesBean) intent.getParcelableExtra("bean");
        mTvTitle.setText("\u589e\u52a0\u85cf\u9152-\u8be6\u60c5");
        mIvRightShare.setVisibility(View.GONE);

        //1.初始化下拉刷新，上拉加载RecyclerView和XRefreshView
        initRecycle();
        // Created after initRecycle, but nothing in this class calls it.
        mImageLoader = new ImageLoader(App.getContext());

        waitingView.show();
        // page is still 1 here, so the first request sends only recordid and fetches the whole
        // record.
        callNet(page);
    }

    /**
     * 处理接口访问返回intent数据
     */
    private void initIntent(boolean flag) {
        // Each NotesWineBean in winesList is processed in turn, and each pass rebuilds cabinets,
        // the tabs and the header texts, so with several entries the last one is what stays on
        // screen.
        if (this.mNotesBean != null) {
            List<NotesWineBean> winesList = this.mNotesBean.getWinesList();//获取酒信息
            if (winesList != null && winesList.size() > 0) {

                for (NotesWineBean notesWineBean : winesList) {

                    //获取藏酒信息
                    List<WineSimpleBean> list = notesWineBean.getList();
                    //首先遍历，得到新的集合数据
                    for (WineSimpleBean wineBean : list) {
                        // Integer.parseInt throws NumberFormatException for a non-numeric cabinet
                        // id; repeated ids collapse into one key, and a later name for the same id
                        // replaces the earlier one.
                        map_Cellar.put(Integer.parseInt(wineBean.getCabinetid()), wineBean.getCabinet());
                    }

                    //2.根据的到的集合，遍历key值，得到对应头部标签对应的数据
                    Set<Map.Entry<Integer, String>> cellerEntries = map_Cellar.entrySet();

                    // Cleared on every pass so the tabs do not collect duplicates across entries
                    // or refreshes.
                    cabinets.clear();//清除之前的存储

                    //遍历value
                    for (Map.Entry<Integer, String> cellarMap : cellerEntries) {
                        CellarBean mCellarBeanNew = new CellarBean(String.valueOf(cellarMap.getKey()), cellarMap.getValue());
                        List<WineSimpleBean> list1 = new ArrayList<>();
                        //遍历list
                        for (WineSimpleBean mParseWineBean : list) {
                            if (mParseWineBean.getCabinetid().equals(String.valueOf(cellarMap.getKey()))) {
                                // Builds the display count by appending a fixed suffix to the
                                // bottle count; the bean is changed in place, so the same object
                                // in the source list also carries the new text.
                                mParseWineBean.setNowcount(mParseWineBean.getCount() + "\u74f6");
                                list1.add(mParseWineBean);
                            }
                        }
                        mCellarBeanNew.setList(list1);
                        cabinets.add(mCellarBeanNew);

                    }


                    //原先数据处理
                    int cellarSize = cabinets.size();
                    // With no cabinets the arrays keep their previous values (null on the first
                    // load), and no tabs are built.
                    if (cellarSize > 0) {
                        CHANNELS = new String[cellarSize];
                        CHANNELSID = new String[cellarSize];
                        CHANNERLPAGE = new int[cellarSize];

                        for (int i = 0; i < cellarSize; i++) {
                            CellarBean mCellar = cabinets.get(i);
                            CHANNELS[i] = mCellar.getCabinet();
                            CHANNELSID[i] = mCellar.getCabinetid();
                            // Every tab starts paging again from 1 whenever the tabs are rebuilt.
                            CHANNERLPAGE[i] = 1;
                        }
                        // currentPage keeps its previous value, so a pull-to-refresh reselects the
                        // tab at the same index instead of jumping back to the first.
                        currentCabId = CHANNELSID[currentPage];
                        initMagicIndicator();
                        // Moves the indicator to the current tab before switchPages puts that
                        // cabinet's wines into the list.
                        mFragmentContainerHelper.handlePageSelected(currentPage, false);//默认切换到第一个页卡
                        switchPages(currentPage);
                    }

                    mTvName.setText(notesWineBean.getWine());//酒名
                    if (!TextUtils.isEmpty(notesWineBean.getAlias())) {
                        mTvAlias.setVisibility(View.VISIBLE);
                        mTvAlias.setText(notesWineBean.getAlias());//别名
                    } else {
                        mTvAlias.setVisibility(View.GONE);
                    }
                    // Each missing part is replaced by its own placeholder text, so this line is
                    // always shown, even when both parts are empty.
                    mTvCountryName.setText("\u9152\u5e84\uff1a" + (BaseStringUtil.isNotEmpty(notesWineBean.getWinery()) ? notesWineBean.getWinery() : "\u9152\u5e84(\u6682\u65e0)") + " ("
                            + (BaseStringUtil.isNotEmpty(notesWineBean.getCountry()) ? notesWineBean.getCountry() : "\u56fd\u5bb6(\u6682\u65e0)") + ")");//国家-酒庄
                    // An area that is empty or only ">" after trimming counts as missing and shows
                    // the placeholder.
                    mTvFactory.setText("\u4ea7\u533a\uff1a" + (BaseStringUtil.isNotEmpty(notesWineBean.getArea()) && !">".equals(notesWineBean.getArea().trim()) ? notesWineBean.getArea() : "\u4ea7\u533a(\u6682\u65e0)"));//产区
                    StringBuffer kindBuff = new StringBuffer("");
                    if (BaseStringUtil.isNotEmpty(kindBuff.toString())) {
                        mTvKind.setVisibility(View.VISIBLE);
                        mTvKind.setText(kindBuff.toString());//品类
                    } else {
                        mTvKind.setVisibility(View.GONE);
                    }

                    StringBuffer stringBuffer = new StringBuffer("");
                    // Builds the info line: the record time on its own line, then the total bottle
                    // count and the total value, each with its fixed label.
                    stringBuffer.append(this.mNotesBean.getTime() + "\n");
                    stringBuffer.append("\u5171").append(notesWineBean.getTotalcount()).append("\u74f6 ");
                    stringBuffer.append("  \u603b\u4ef7\u503c").append(notesWineBean.getTotalprice()).append("\u5143 ");

                    mTvInfo.setText(stringBuffer.toString());//时间、数量、总价值
                }

            }
        }
    }

    /**
     * 切换俩层
     * 参数是当前页卡的位置
     */
    private void switchPages(int page) {
        //记录当前页卡
        this.currentPage = page;
        // Keeps currentCabId in step with the tab shown, because later load-more requests send it
        // as cabinetid.
        currentCabId = CHANNELSID[this.currentPage];
        currentCabName = CHANNELS[page];

        if (cabinets == null || page >= cabinets.size()) {
            return;
        }


        CellarBean cellarBean = cabinets.get(page);
        if (cellarBean != null) {
            List<WineSimpleBean> wineList = cellarBean.getList();
            // total_page changes only when the cabinet reports a non-empty value, otherwise the
            // previous limit stays; a non-numeric value makes parseInt throw.
            if (BaseStringUtil.isNotEmpty(cellarBean.getTotal_page())) {
                total_page = Integer.parseInt(cellarBean.getTotal_page());
            }

            List<BaseBean> itemList = new ArrayList<>();
            // An empty or missing list leaves the adapter's current items in place rather than
            // clearing them.
            if (wineList != null && wineList.size() > 0) {

                itemList.addAll(wineList);

                adapter.setData(itemList);
            }
        }
    }

    /**
     * 初始化MagicIndicator
     */
    private void initMagicIndicator() {
        // The navigator and adapter are built only once; later calls just notify, so the count and
        // titles are read again from the current CHANNELS.
        if (commonNavigatorAdapter == null) {
            CommonNavigator commonNavigator = new CommonNavigator(this);
            commonNavigatorAdapter = new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    // Returns 0 before the tab arrays exist, so no titles are drawn until
                    // initIntent fills CHANNELS.
                    return CHANNELS == null ? 0 : CHANNELS.length;
                }

                //绘制小Title
                @Override
                public IPagerTitleView getTitleView(Context context, final int index) {
                    final SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                    simplePagerTitleView.setText(CHANNELS[index]);
                    simplePagerTitleView.setTextSize(14);
                    simplePagerTitleView.setNormalColor(getResources().getColor(R.color.black_30alpha));
                    simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.red3));
                    simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A tab click updates the indicator first, then the cabinet fields,
                            // and switchPages swaps the list contents without any network request.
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
                    // No indicator line is drawn, so only the title colour and scaling mark the
                    // selected tab.
                    return null;
                }
            };
            commonNavigator.setAdapter(commonNavigatorAdapter);
            mMagicIndicator.setNavigator(commonNavigator);

            //FragmentContainerHelper关联MagicIndicator
            mFragmentContainerHelper.attachMagicIndicator(mMagicIndicator);
        } else {
            commonNavigatorAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置状态栏高度
     */
    private void setmViewStatusHeight() {
        // Runs only when the layout has the status placeholder view; otherwise it does nothing.
        if (mViewStatus != null) {
            SysStatusBarUtil.setViewLinearLayoutParams(App.getContext(), mViewStatus);
        }
    }

    @Override
    public void setTagAndListener() {
        // The numbers given here are matched against the view tags in onClick; tag 3 has no case
        // there, and its view is hidden in init.
        addClick(new ViewModel(mImageButtonToolBarLeft, 1));
        addClick(new ViewModel(mIvRightMore, 2));
        addClick(new ViewModel(mIvRightShare, 3));
    }

    @Override
    public void onClick(View view) {
        // Unboxing the tag throws if a view reaches here without an Integer tag.
        int tag = (int) view.getTag();
        switch (tag) {
            case 1:
                onBackPressed();
                break;

            // Opens the action sheet with alert type 1 and a single button, so pressing that
            // button reaches onItemClick with type 1 and position 0, the status check.
            case 2:
                //删除菜单
                showAlert(null, null, null, "\u53d6\u6d88",
                        1, null, AlertView.Style.ActionSheet, new String[]{"\u5220\u9664"}, null);
                break;
        }
    }

    private void showAlert(String title, String message, String cancel, String destruct,
                           int mAlertType, Object obj, AlertView.Style mStyle, String[] otherButtonTitleArray,
                           String[] colors) {
        // Passing this as the listener sends the button clicks to onItemClick; the colour array
        // supplies three colours taken from resources.
        AlertView mAlertView = new AlertView(title, message, cancel, destruct, otherButtonTitleArray, colors, NotesItemAddActivity.this, mStyle, this, false, new int[]{getResources().getColor(R.color.black1), getResources().getColor(R.color.red3), getResources().getColor(R.color.black1)});
        mAlertView.setCancelable(true).setOnDismissListener(this);
        LogUtil.printE("mAlertView:" + mAlertView);
        // onItemClick reads the alert type back from the view to tell the menu sheet (1) from the
        // confirm dialogs (2).
        mAlertView.setAlertType(mAlertType);
        mAlertView.setObject(obj);
        mAlertView.show();
    }

    /**
     * 监听函数返回值
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Statistics use the class name as the page key, matching the call in onPause.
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
        // The slide animation is applied after super.onBackPressed, and finish is then called
        // explicitly.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled on key down; the method returns false for every key and never calls
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        }

        return false;
    }

    @Override
    public void success(JsonElement data) {
        Gson mGson = new GsonBuilder().serializeNulls().create();
        // Empty data leaves mNotesBean unchanged, so the bean from the intent or the last response
        // stays in use.
        if (BaseStringUtil.isNotEmpty(data)) {
            mNotesBean = mGson.fromJson(data, NotesBean.class);
        }
    }

    /**
     * 网络访问失败的回调
     */
    @Override
    public void fail() {
        if (waitingView.isShowing()) {
            waitingView.hide();
        }
        // Clearing the flag makes the next successful response be handled as detail data, not as a
        // delete result.
        isDelete = false;

        // With no tabs yet, or with the tab on its first page, the failure ends a refresh;
        // otherwise it ends a load-more and steps the counter back, so counter 3 becomes 2 and the
        // next pull asks for page 3 again.
        if (CHANNERLPAGE == null || CHANNERLPAGE[currentPage] == 1) {
            xRefreshView.stopRefresh();
        } else {
            xRefreshView.stopLoadMore(false);
            //服务器接口结束，将当前的页数回滚至当前结束页数
            CHANNERLPAGE[currentPage]--;
        }
    }

    @Override
    public void successLogic(Object o) {
        if (waitingView.isShowing()) {
            waitingView.hide();
        }

        // isDelete is true only while a delete request accepted by delWine is pending, so this
        // branch handles the delete response.
        if (isDelete) {
            //删除成功
            isDelete = false;
            //刷新上一个界面
            CellarFragment.isRef = true;
            NotesFragment.isRef = true;
            MainFragment.isRef = true;

            finish();
            return;
        }

        // Load-more path: needs the first load done (page > 1) and the tab counter past 1; a
        // refresh resets the counter to 1, so it always takes the else branch.
        if (page != 1 && CHANNERLPAGE[currentPage] != 1) {//上拉加载
            xRefreshView.stopLoadMore(false);

            if (mNotesBean != null) {
                if (cabinets != null) {
                    int cabinetSize = cabinets.size();
                    if (currentPage < cabinetSize) {
                        CellarBean mCellarBean = cabinets.get(0);
                        if (mCellarBean != null) {
                            List<WineSimpleBean> wineList = mCellarBean.getList();

                            List<BaseBean> itemList = new ArrayList<>();
                            // New items are added after the ones already shown, so the list grows
                            // instead of being replaced.
                            if (adapter.getData() != null) {
                                itemList.addAll(adapter.getData());
                            }
                            itemList.addAll(wineList);

                            adapter.setData(itemList);
                        }
                    }

                    // Load-more is turned off only when the counter exactly equals total_page.
                    if (CHANNERLPAGE[currentPage] == total_page) {
                        xRefreshView.setLoadComplete(true);
                    }
                } else {
                    // No usable data came back, so the counter steps back to the last page that
                    // did load.
                    CHANNERLPAGE[currentPage]--;
                }
            } else {
                CHANNERLPAGE[currentPage]--;
            }

        } else {//下拉刷新
            // page keeps rising on every refresh, so after the first response it is never 1 again.
            page++;
            xRefreshView.stopRefresh();
            //解析数据，得到规范的数据进行显示
            initIntent(true);
        }
    }

    @Override
    public void logic() {
        App.logic(this);
    }

    private void callNet(int page) {

        //当前页，大于最大页，直接返回不进行访问
        if (page > total_page) {
            waitingView.hide();
            CHANNERLPAGE[currentPage]--;
            xRefreshView.setLoadComplete(true);
            xRefreshView.stopLoadMore();
            return;
        }

        FormBody.Builder builder = OkHttpUtils.getBuilderInstanceSession(App.getContext());
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("https://www.service.example/wine/v3/").append("drinkDetails.php");

        // recordid is always sent and read without a null check, so mNotesBean must be set before
        // any request.
        builder.add("recordid", mNotesBean.getRecordid());
        // Page 1 fetches the whole record with all cabinets; later pages add the current cabinet
        // and page number.
        if (page > 1) {
            builder.add("cabinetid", currentCabId);
            builder.add("page", String.valueOf(page));
        }

        FormBody body = builder.build();
        // submit comes from the base class and reports whether the request was sent; the shared
        // App.client is used when present, and on false the spinner is hidden here.
        boolean okRun = submit(App.client != null ? App.client : OkHttpUtils.getOkHttpClientInstance(App.getContext()), body, stringBuffer.toString());
        LogUtil.printE("result:" + okRun);
        if (!okRun) {
            waitingView.hide();
        }
    }

    /**
     * 请求功能的回调接口
     */
    @Override
    public void recyclerCallback(int adapter, String data, Object obj, int position) {

    }

    @Override
    public void onItemClick(Object object, int position) {
        LogUtil.printE(" o:" + object + "  position:" + position);
        // A position of -1 is ignored.
        if (position == -1) {
            return;
        }
        Intent intent = new Intent();
        AlertView mAlertView = (AlertView) object;
        int mAlertViewType = mAlertView.getAlertType();
        mAlertView.getObject();
        // Type 2 is every confirm dialog opened from this screen; only its first button, position
        // 0, starts the delete.
        if (mAlertViewType == 2) {
            if (position == 0) {//确定删除
                delWine();
            }
        } else {
            switch (position) {

                case 0:
                    // The record's status picks the dialog: "1" and "4" show a confirm button that
                    // leads to delWine, "2" and "3" show only the cancel text, and any other or
                    // empty status shows nothing.
                    if (BaseStringUtil.isNotEmpty(mNotesBean.getStatus())) {
                        String status = mNotesBean.getStatus();
                        if ("1".equals(status)) {
                            // Each follow-up dialog is posted 600 ms later instead of being shown
                            // directly from inside the sheet's click callback.
                            superHandler.postDelayed(new Runnable() {
                                                         @Override
                                                         public void run() {
                                                             showAlert("\u5220\u9664\u63d0\u793a", "\u76f8\u5173\u85cf\u9152\u4e0d\u5b58\u5728\uff0c\u662f\u5426\u6e05\u9664\u6b64\u8bb0\u5f55", null, "\u53d6\u6d88",
                                                                     2, null, AlertView.Style.Alert, new String[]{"\u786e\u5b9a"}, null);
                                                         }
                                                     }
                                    , 600);
                        } else if ("2".equals(status)) {
                            superHandler.postDelayed(new Runnable() {
                                                         @Override
                                                         public void run() {
                                                             showAlert("\u5220\u9664\u63d0\u793a", "\u90e8\u5206\u85cf\u9152\u5730\u70b9\u4e0d\u5b58\u5728\uff0c\u6b64\u8bb0\u5f55\u4e0d\u53ef\u5220\u9664", null, "\u53d6\u6d88",
                                                                     2, null, AlertView.Style.Alert, null, null);
                                                         }
                                                     }
                                    , 600);
                        } else if ("3".equals(status)) {
                            superHandler.postDelayed(new Runnable() {
                                                         @Override
                                                         public void run() {
                                                             showAlert("\u5220\u9664\u63d0\u793a", "\u5f53\u524d\u85cf\u9152\u5e93\u5b58\u4e0d\u8db3\uff0c\u6b64\u8bb0\u5f55\u4e0d\u53ef\u5220\u9664", null, "\u53d6\u6d88",
                                                                     2, null, AlertView.Style.Alert, null, null);
                                                         }
                                                     }
                                    , 600);
                        } else if ("4".equals(status)) {
                            superHandler.postDelayed(new Runnable() {
                                                         @Override
                                                         public void run() {
                                                             showAlert("\u5220\u9664\u63d0\u793a", "\u786e\u8ba4\u662f\u5426\u5220\u9664\u6b64\u8bb0\u5f55", null, "\u53d6\u6d88",
                                                                     2, null, AlertView.Style.Alert, new String[]{"\u786e\u5b9a"}, null);
                                                         }
                                                     }
                                    , 600);
                        }
                    }
                    break;
                //添加酒
                case 1:
                    // Opens AddWineActivity with the current record under the "wineBean" extra.
                    intent.setClass(NotesItemAddActivity.this, AddWineActivity.class);
                    intent.putExtra("wineBean", mNotesBean);
                    startActivity(intent);
                    break;
                case 2:
                case 3:
                    break;
                case 4:
                    // Shows the same type-2 confirm dialog, so confirming it also goes through
                    // delWine.
                    superHandler.postDelayed(new Runnable() {
                                                 @Override
                                                 public void run() {
                                                     showAlert("\u5220\u9664\u85cf\u9152", "\u786e\u5b9a\u5220\u9664\u6b64\u8bb0\u5f55\uff1f", null, "\u53d6\u6d88",
                                                             2, null, AlertView.Style.Alert, new String[]{"\u786e\u5b9a"}, null);
                                                 }
                                             }
                            , 600);

                    break;
            }
        }

    }

    private void initRecycle() {
        // Orientation 1 is LinearLayout.VERTICAL, so a divider is drawn between rows.
        recyclerView.addItemDecoration(new DividerItemDecoration(
                NotesItemAddActivity.this, 1));//设置分割线
        recyclerView.setHasFixedSize(true);//保证Item高度固定以便提高效率

        //adapter初始化
        adapter = new NotesItemAdapter(NotesItemAddActivity.this, mList == null ? new ArrayList<BaseBean>() : mList);
        //adapter设置监听
        adapter.setmHolderCallBack(NotesItemAddActivity.this);

        // The header is inflated through the adapter, and every header field below is found inside
        // it; those fields stay null until this runs.
        View headerView = adapter.setHeaderView(R.layout.item_recycler_header_wineitem, recyclerView);

        mTvName = (TextView) headerView.findViewById(R.id.tv_name);
        mTvAlias = (TextView) headerView.findViewById(R.id.tv_alias);
        mTvCountryName = (TextView) headerView.findViewById(R.id.tv_country_name);
        mTvFactory = (TextView) headerView.findViewById(R.id.tv_factory);
        mTvWinery = (TextView) headerView.findViewById(R.id.tv_winery);
        mTvKind = (TextView) headerView.findViewById(R.id.tv_kind);
        mTvInfo = (TextView) headerView.findViewById(R.id.tv_info);
        mTvSelect = (TextView) headerView.findViewById(R.id.tv_select);
        LinearLayout mLlSelect = (LinearLayout) headerView.findViewById(R.id.ll_select);
        // The selection row in the header is hidden on this screen.
        mLlSelect.setVisibility(View.GONE);

        mMagicIndicator = (MagicIndicator) headerView.findViewById(R.id.magic_indicator);

        // Silent load-more is on, with auto-load off and pull-up on, so paging starts only when
        // the user pulls at the bottom.
        xRefreshView.setSilenceLoadMore(true);//设置为静默加载模式
        layoutManager = new LinearLayoutManager(NotesItemAddActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        xRefreshView.setPinnedTime(10);

        xRefreshView.setMoveForHorizontal(true);//设置滑动冲突
        xRefreshView.setPullLoadEnable(true);//是否可以上拉加载
        xRefreshView.setAutoLoadMore(false);//是否自动加载更多
        xRefreshView.enableReleaseToLoadMore(true);//是否可以在内容满一页时候释放加载更多
        xRefreshView.enableRecyclerViewPullUp(true);//是否可以在recyclerview滑动到底部的时候上拉加载
        xRefreshView.enablePullUpWhenLoadCompleted(true);//是否可以在加载完成后上拉布局

        //RecyclerView滑动监听
        xRefreshView.setOnRecyclerViewScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        //Rcyclerview加载的监听
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // A refresh resets the current tab's counter to 1 and requests page 1, which
                // reloads the whole record and rebuilds every tab through initIntent.
                final Handler startTextHandler = new Handler();
                Runnable starttextRunnable = new Runnable() {

                    public void run() {//在这里加载网络数据等动作
                        if (CHANNERLPAGE != null) {
                            CHANNERLPAGE[currentPage] = 1;
                        }
                        callNet(1);
                    }
                };
                startTextHandler.postDelayed(starttextRunnable, 0);
            }

            @Override
            public void onLoadMore(boolean isPullUp) {
                final Handler starttextHandler = new Handler();
                // Before any tabs exist there is nothing to page, so the pull simply ends.
                Runnable startextRunnable = new Runnable() {

                    public void run() {//在这里加载网络数据等动作
                        if (CHANNERLPAGE == null) {
                            xRefreshView.stopLoadMore();
                            return;
                        }
                        // Pre-increments the current tab's counter and requests that page; fail
                        // and successLogic step it back when nothing arrives.
                        callNet(++CHANNERLPAGE[currentPage]);
                    }
                };
                // Load-more is delayed by 500 ms, while refresh is posted with no delay.
                starttextHandler.postDelayed(startextRunnable, 500);
            }
        });

    }

    /**
     * Null until the first initMagicIndicator call, which uses it to choose between building the
     * navigator and just notifying it.
     */
    private CommonNavigatorAdapter commonNavigatorAdapter;
    /**
     * Set from submit's result in delWine and cleared in fail or successLogic, so it marks whether
     * a pending response belongs to a delete.
     */
    private boolean isDelete = false;

    protected void delWine() {
        waitingView.show();
        FormBody.Builder builder = OkHttpUtils.getBuilderInstanceSession(App.getContext());
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("https://www.service.example/wine/v3/").append("delRecord.php");
        // recordid is added only when it is non-empty; otherwise the delete request goes out with
        // only the session fields from the builder.
        if (BaseStringUtil.isNotEmpty(mNotesBean.getRecordid())) {
            LogUtil.printE("recordid:" + mNotesBean.getRecordid());
            builder.add("recordid", mNotesBean.getRecordid());
        }

        FormBody body = builder.build();
        // The flag is true only when submit accepted the request, which routes the matching
        // response to the delete branch of successLogic.
        isDelete = submit(App.client == null ? OkHttpUtils.getOkHttpClientInstance(App.getContext()) : App.client, body, stringBuffer.toString());
        LogUtil.printE("\u53d1\u9001\u72b6\u6001\uff1a" + isDelete);
        if (!isDelete) {
            // A request that was not sent clears the spinner right away, because isDelete is
            // already false.
            waitingView.hideAfterOperateFailure();
        }
    }

    @Override
    public void onDismiss(Object o) {
    }
}
