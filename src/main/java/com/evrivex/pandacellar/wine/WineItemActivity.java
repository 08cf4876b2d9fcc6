/*
 * Shows the details of one stored wine. The screen has a header with the wine's name, origin, kind
 * and stock summary, one tab per storage cabinet, and a paged list of that cabinet's bottles. The
 * bean arrives in the launching intent, and init sends a detail request built from its ids.
 * success parses each reply into a WineBean, and successLogic either rebuilds the tabs and header
 * from it or appends a further page to the list. The parallel arrays CHANNELS, CHANNELSID and
 * CHANNERLPAGE are indexed by currentPage, and together with page they decide, through isMorePage,
 * whether a reply is a full load or a further page. A toolbar menu opens the add, edit, record and
 * statistics screens or a delete confirmation, and delWine sends the delete request whose success
 * closes the screen.
 */
package com.evrivex.pandacellar.wine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrivex.pandacellar.App;
import com.evrivex.pandacellar.R;
import com.evrivex.pandacellar.adapter.recycle.WineItemAdapter;
import com.evrivex.pandacellar.bean.CellarBean;
import com.evrivex.pandacellar.bean.WineBean;
import com.evrivex.pandacellar.bean.WineSimpleBean;
import com.evrivex.pandacellar.cellar.view.SingleCountActivity;
import com.evrivex.pandacellar.fragment.CellarFragment;
import com.evrivex.pandacellar.fragment.MainFragment;
import com.evrivex.pandacellar.notes.SingleNotesActivity;
import com.evrivex.pandacellar.popimpl.SharedPopupWindow;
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
import hoo.android.hooutil.model.ShareModel;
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

import okhttp3.FormBody;

/**
 * 藏酒详情
 *
 */
public class WineItemActivity extends BCallbackAct implements RecyclerHolderCallback, OnItemClickListener, OnDismissListener {

    /**
     * 为 true 时 onResume 重新请求数据
     */
    public static boolean isRef = false;
    private List<InfoEntity> infoEntities = new ArrayList<>();

    @ViewInject(R.id.view_status)
    private View mViewStatus;
    @ViewInject(R.id.tv_top_title)
    private TextView mTvTitle;
    @ViewInject(R.id.imb_toolbar_left)
    private ImageButton mImageButtonToolBarLeft;
    @ViewInject(R.id.iv_right_1)
    private ImageView mIvRightMore;
    @ViewInject(R.id.iv_right_2)
    private ImageView mIvRightShare;
    /**
     * Holds the header view with the tabs as well as the bottle rows. switchPages replaces its
     * data and successLogic appends to it.
     */
    private WineItemAdapter adapter;

    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.xrefreshview)
    private XRefreshView xRefreshView;

    private LinearLayoutManager layoutManager;
    /* Header */
    private TextView mTvName;
    /**
     * These header views are found in initRecycle, so they are null until it has run and
     * initIntent can fill them.
     */
    private TextView mTvAlias;
    private TextView mTvCountryName;
    private TextView mTvFactory;
    private TextView mTvWinery;
    private TextView mTvKind;
    private TextView mTvInfo;
    private TextView mTvSelect;
    private MagicIndicator mMagicIndicator;
    /* Header end */
    @ViewInject(R.id.waiting_view)
    private WaitingView waitingView;
    @ViewInject(R.id.view_show_pop)
    private View view_show_pop;

    private ImageLoader mImageLoader;
    /**
     * Starts as the bean from the intent and is replaced by each full-load reply. callNet, share,
     * the menu and delete all read it, and callNet expects it and its country, grape, area and
     * winery info to be non-null.
     */
    private WineBean mWineBean;
    /**
     * Bean parsed from a further-page reply. successLogic reads only its first cabinet and appends
     * that cabinet's rows to the selected tab.
     */
    private WineBean mPageBean;
    private CommonNavigatorAdapter commonNavigatorAdapter;
    /**
     * Keeps the tab bar's selection; handlePageSelected is called on it after each full load and
     * on every tab click.
     */
    private FragmentContainerHelper mFragmentContainerHelper = new FragmentContainerHelper();
    private CommonNavigator mCommonNavigator;


    private String[] CHANNELS;//标题
    private String[] CHANNELSID;//存酒地点id
    private int[] CHANNERLPAGE;//记录分栏的当前页码

    /**
     * Initial backing list handed to the adapter in initRecycle.
     */
    List<BaseBean> mList = new ArrayList<>();
    /**
     * Counts full loads. It starts at 1, which is also the page init requests, and successLogic
     * raises it after each full-load reply, so isMorePage is false for the first reply and can
     * only be true afterwards.
     */
    int page = 1;
    /**
     * It indexes CHANNELS, CHANNELSID and CHANNERLPAGE, so it must stay below their length;
     * initIntent resets it to 0 when a reload brings fewer cabinets.
     */
    private int currentPage = 0;//默认第一页
    /**
     * Id and name of the selected cabinet. The id is sent as the cabinet parameter for further
     * pages, and both are passed to UsedWineAct.
     */
    private String currentCabId;
    private String currentCabName;
    private boolean isTextViewTree = false;
    /**
     * Page count of the selected cabinet, parsed in switchPages from its total_page text. It
     * starts at 1, and callNet refuses any page above it.
     */
    private int total_page = 1;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // 取消标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_item_wine);
        // Fills the @ViewInject fields from the layout just set, so it must follow setContentView;
        // the injected views are null before this.
        ViewUtils.inject(this);
    }

    @Override
    public void init() {
        SysStatusBarUtil.setTransparentBar(this, 0, null,
                R.id.statusbarutil_fake_status_bar_view, R.id.statusbarutil_translucent_view);
        // Sizes the status placeholder after the bar has been made transparent.
        setmViewStatusHeight();

        mTvTitle.setText("藏酒详情");

        // The caller's bean under the key wineBean; its ids form the first detail request.
        mWineBean = getIntent().getParcelableExtra("wineBean");

        // Must run before callNet: it builds the adapter and finds the header views that
        // initIntent fills when the reply arrives.
        initRecycle();

        mImageLoader = new ImageLoader(App.getContext());

        waitingView.show();
        // page is 1 here, so callNet sends only the wine ids, without cabinet or page, and the
        // reply is handled as a full load.
        callNet(page);

    }

    /**
     * Rebuilds the tab arrays and the header from mWineBean after a full load. Each cabinet
     * becomes one tab whose page counter starts at 1; for example, three cabinets give three
     * titles, three ids and counters {1, 1, 1}. With cabinets present it also refreshes the tab
     * bar, selects currentPage and shows that cabinet's rows.
     */
    private void initIntent(boolean isShow) {
        if (mWineBean != null) {
            isTextViewTree = false;
            List<CellarBean> cabinets = mWineBean.getCabinets();
            if (cabinets != null) {
                int size = cabinets.size();
                if (size > 0) {
                    CHANNELS = new String[size];
                    CHANNELSID = new String[size];
                    CHANNERLPAGE = new int[size];
                    for (int i = 0; i < size; i++) {
                        CellarBean cellarBean = cabinets.get(i);
                        LogUtil.printE("getCabinet:" + cellarBean.getCabinet());
                        CHANNELS[i] = cellarBean.getCabinet();
                        CHANNELSID[i] = cellarBean.getCabinetid();
                        CHANNERLPAGE[i] = 1;
                    }
                    LogUtil.printE("CHANNELS:" + CHANNELS);
                    // currentPage keeps the tab chosen before a reload, so the same cabinet stays
                    // selected. If it is not smaller than the new cabinet count, the first tab is used.
                    if (currentPage >= size) {
                        currentPage = 0;
                    }
                    currentCabId = CHANNELSID[currentPage];
                    // The first call creates the navigator; later calls only notify it, and its
                    // adapter reads CHANNELS afresh, so the new arrays are picked up.
                    initMagicIndicator();

                    // false selects the tab without animation, so a reload shows the same cabinet
                    // without animating the tab bar.
                    mFragmentContainerHelper.handlePageSelected(currentPage, false);
                    switchPages(currentPage);
                } else{
                    // With an empty cabinet list the arrays are empty and no tab is built;
                    // onLoadMore's length check then sends no page request.
                    CHANNELS = new String[size];
                    CHANNELSID = new String[size];
                    CHANNERLPAGE = new int[size];
                }

            } else{
                // A missing cabinet list is treated like an empty one, so after a full load with a
                // non-null bean the arrays are never null.
                CHANNELS = new String[0];
                CHANNELSID = new String[0];
                CHANNERLPAGE = new int[0];
            }

            mTvName.setText(mWineBean.getWine());
            if (!TextUtils.isEmpty(mWineBean.getAlias())) {
                mTvAlias.setVisibility(View.VISIBLE);
                mTvAlias.setText(mWineBean.getAlias());
            } else {
                mTvAlias.setVisibility(View.GONE);
            }

            // An exception while filling the header, such as a missing winery, country or area
            // info object, is caught here. The header fields after the failing line then keep
            // their earlier text for this load.
            try {
                // Produces 酒庄：<winery> (<country>), with 酒庄(暂无) or 国家(暂无) in place of an empty
                // value.
                mTvCountryName.setText("酒庄：" + (BaseStringUtil.isNotEmpty(mWineBean.getWineryInfo().getWinery())? mWineBean.getWineryInfo().getWinery():"酒庄(暂无)") + " (" + (BaseStringUtil.isNotEmpty(mWineBean.getCountryInfo().getCountry())? mWineBean.getCountryInfo().getCountry():"国家(暂无)") + ")");
                mTvFactory.setText("产区：" + (BaseStringUtil.isNotEmpty(mWineBean.getAreaInfo().getArea())? mWineBean.getAreaInfo().getArea():"产区(暂无)"));
                mTvSelect.setText(mWineBean.getTotal_count() + "");
                // Color, type and grape are joined with a spaced bar, giving A  |  B  |  C.
                StringBuffer mStringBuffer = new StringBuffer(0);
                mStringBuffer.append(mWineBean.getStrColor());
                mStringBuffer.append("  |  ");
                mStringBuffer.append(mWineBean.getStrType());
                mStringBuffer.append("  |  ");
                mStringBuffer.append(mWineBean.getStrGrape());

                mTvKind.setText(mStringBuffer.toString());

                StringBuffer mStringBuffer2 = new StringBuffer(0);
                mStringBuffer2.append("库存共");
                // Reads as 库存共N瓶 M种年份 总价值P元, then a new line and 分别存放于K个存酒地点, with the four totals
                // taken from the bean.
                mStringBuffer2.append(mWineBean.getTotal_count()).append("瓶 ").append(mWineBean.getTotal_year()).append("种年份").append(" 总价值").append(mWineBean.getTotal_price()).append("元\n").append("分别存放于").append(mWineBean.getTotal_cabinet()).append("个存酒地点");
                mTvInfo.setText(mStringBuffer2.toString());

            } catch (Exception e) {
            }
        }
    }

    /**
     * Makes the tab at index current and shows its rows from the last full-load bean. CHANNELSID
     * and CHANNELS are read before any bounds check, so index must be valid for them. When the
     * cabinet has rows, the adapter data is replaced by them; an empty or missing list leaves the
     * rows already shown.
     */
    private void switchPages(final int index) {
        currentPage = index;
        currentCabId = CHANNELSID[currentPage];
        currentCabName = CHANNELS[index];
        if (mWineBean != null) {
            List<CellarBean> cabinets = mWineBean.getCabinets();

            // The size check covers a bean whose cabinet list is shorter than the tab arrays.
            if (cabinets != null && index < cabinets.size()) {
                CellarBean cellarBean = cabinets.get(index);
                if (cellarBean != null) {
                    List<WineSimpleBean> wineSimpleBeans = cellarBean.getList();
                    if (BaseStringUtil.isNotEmpty(cellarBean.getTotal_page())) {
                        // For example, "3" sets total_page to 3, so callNet allows pages 1 to 3
                        // for this tab. An empty value keeps the previous count.
                        total_page = Integer.parseInt(cellarBean.getTotal_page());
                    }

                    // A fresh list rather than the adapter's own, so the previous tab's rows are
                    // dropped, not merged.
                    List<BaseBean> newData = new ArrayList<>();

                    if (wineSimpleBeans != null && wineSimpleBeans.size() > 0) {
                        newData.addAll(wineSimpleBeans);
                        adapter.setData(newData);
                    }
                }
            }
        }
    }


    private void initMagicIndicator() {
        if (commonNavigatorAdapter == null) {
            CommonNavigator commonNavigator = new CommonNavigator(this);
            // Reads CHANNELS and CHANNELSID when called rather than copying them, so
            // notifyDataSetChanged after initIntent reflects the new arrays.
            commonNavigatorAdapter = new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    // Zero tabs while CHANNELS is still null, before the first full load.
                    return CHANNELS == null ? 0 : CHANNELS.length;
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int index) {
                    SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                    simplePagerTitleView.setText(CHANNELS[index]);
                    simplePagerTitleView.setTextSize(14);
                    simplePagerTitleView.setNormalColor(getResources().getColor(R.color.black_30alpha));
                    simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.red3));
                    // Each title captures its own index. A click selects that tab with animation,
                    // updates the cabinet id and name, and shows the cabinet's rows from the
                    // full-load bean. The tab's page counter is left unchanged, while switchPages
                    // resets total_page from that cabinet.
                    simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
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
                    // No indicator view is supplied to the navigator; the title colors above mark
                    // the selection.
                    return null;
                }
            };
            commonNavigator.setAdapter(commonNavigatorAdapter);
            mMagicIndicator.setNavigator(commonNavigator);
            mFragmentContainerHelper.attachMagicIndicator(mMagicIndicator);
        } else {
            commonNavigatorAdapter.notifyDataSetChanged();
        }

    }

    /**
     * 给 viewStatus 设置高度
     */
    private void setmViewStatusHeight() {
        if (mViewStatus != null) {
            // Sizes the placeholder through the status bar helper; this is skipped when the layout
            // has no view_status.
            SysStatusBarUtil.setViewLinearLayoutParams(App.getContext(), (View) mViewStatus);
        }
    }

    /**
     * share() makes view_show_pop visible with the share popup, and this listener hides it again
     * when the popup closes.
     */
    private PopupWindow.OnDismissListener ondis = new PopupWindow.OnDismissListener() {

        @Override
        public void onDismiss() {
            view_show_pop.setVisibility(View.GONE);
        }
    };


    @Override
    public void setTagAndListener() {
        // Tags 1, 2 and 3 are read back in onClick to tell the back, more and share buttons apart.
        addClick(new ViewModel(mImageButtonToolBarLeft, 1));
        addClick(new ViewModel(mIvRightMore, 2));
        addClick(new ViewModel(mIvRightShare, 3));
    }

    @Override
    public void onClick(View v) {
        // The tag set in setTagAndListener, an Integer unboxed by the cast.
        int id = (int) v.getTag();
        switch (id) {
            case 1://back
                onBackPressed();
                break;
            case 2:// more
                // Both branches pass the same items: a destructive 删除 and four actions. Alert tag
                // 1 marks this sheet as the menu, and onItemClick maps positions 0 to 3 to the
                // actions and 4 to the delete confirmation.
                if ("1".equals(mWineBean.getIs_custom())) {
                    showAlert(null, null, null, "取消", 1,
                            null, AlertView.Style.ActionSheet, new String[]{"删除"}, new String[]{"增加藏酒库存", "编辑",
                                    "查看藏酒库存记录", "数据统计"});
                } else {
                    showAlert(null, null, null, "取消", 1,
                            null, AlertView.Style.ActionSheet, new String[]{"删除"}, new String[]{ "增加藏酒库存",
                                    "编辑", "查看藏酒库存记录", "数据统计"});
                }
                break;
            case 3://share
                share();
                break;
        }
    }

    /**
     * Builds a share card from mWineBean and shows it at the bottom, over view_show_pop. The text
     * is the wine name followed by ，产自 and the non-empty country, area and winery joined by
     * dashes. With country A and winery C but no area it reads <name>，产自A-C; with none of them it
     * is just <name>.
     */
    private void share() {
        ShareModel shareModel = new ShareModel();

        shareModel.setTitle("红酒管家");
        StringBuffer mStringBuffer = new StringBuffer();
        List<String> mDizhi = new ArrayList<>();

        if (mWineBean.getCountryInfo() != null && BaseStringUtil.isNotEmpty(mWineBean.getCountryInfo().getCountry())) {
            mDizhi.add(mWineBean.getCountryInfo().getCountry());
        }
        if (mWineBean.getAreaInfo() != null && BaseStringUtil.isNotEmpty(mWineBean.getAreaInfo().getArea())) {
            mDizhi.add(mWineBean.getAreaInfo().getArea());
        }
        if (mWineBean.getWineryInfo() != null && BaseStringUtil.isNotEmpty(mWineBean.getWineryInfo().getWinery())) {
            mDizhi.add(mWineBean.getWineryInfo().getWinery());
        }
        if (mDizhi.size() > 0) {
            int size = mDizhi.size();
            mStringBuffer.append("，产自");
            for (int i = 0; i < size; i++) {

                // Puts a dash before every part after the first.
                if (i > 0 && i <= size - 1) {
                    mStringBuffer.append("-");
                }
                mStringBuffer.append(mDizhi.get(i));
            }
        }
        shareModel.setType(2);
        shareModel.setContent(mWineBean.getWine() + mStringBuffer.toString());
        // The link carries the logged-in user's id from App.localUser and the wine id, so
        // App.localUser must be set.
        shareModel.setUrl("https://api.cellar.example/wine/detailsShare.php?uid=" + App.localUser.getU_id() + "&id=" + mWineBean.getId());
        SharedPopupWindow pop = new SharedPopupWindow(this, ondis, shareModel);
        // Made visible before the popup shows; ondis hides it again on dismiss.
        view_show_pop.setVisibility(View.VISIBLE);
        pop.showAtLocation(view_show_pop, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Shows an AlertView with this activity as both the item-click and the dismiss listener. tag
     * is stored with setAlertType and read back in onItemClick, which is how the menu (1) and the
     * delete confirmation (2) are told apart. object is attached with setObject, and the three
     * colors go to the constructor in the order black, red, black.
     */
    private void showAlert(String message, String title, String destructive, String cancel, int tag,
                           Object object, AlertView.Style style, String[] strings,
                           String[] strings1) {
        int[] colors = new int[]{getResources().getColor(R.color.black1), getResources().getColor(R.color.red3),
                getResources().getColor(R.color.black1)};
        AlertView mAlertView = new AlertView(message, title, destructive, cancel, strings, strings1, this,
                style, this, false, colors)
                .setCancelable(true).setOnDismissListener(this);
        LogUtil.printE("mAlertView:" + mAlertView);
        mAlertView.setAlertType(tag);
        mAlertView.setObject(object);
        mAlertView.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only defers to the base class; no request codes are handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onResume() {
        super.onResume();
        onStatisticsResume(this.getClass().getName());
        // isRef is static, so another screen can set it before this one resumes. Resetting the
        // selected tab's counter to 1 makes isMorePage false, so the reply is handled as a full
        // load that rebuilds the tabs and header.
        if (isRef) {
            if (CHANNERLPAGE != null) {
                CHANNERLPAGE[currentPage] = 1;
            }
            callNet(1);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        onStatisticsPause(this.getClass().getName());
    }

    // back
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide transition is applied after the default back handling, and then the activity
        // finishes.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through onBackPressed so the same transition applies. false is returned
        // for every key, including back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        }
        return false;
    }

    @Override
    public void success(JsonElement json) {
        // A full-load bean replaces the one taken from the intent. Later requests, the menu actions
        // and delWine all read from it. A further-page bean is kept in mPageBean.
        Gson gson = new GsonBuilder().serializeNulls().create();
        // An empty reply leaves both beans unchanged, so successLogic then works on the previous
        // data.
        if (BaseStringUtil.isNotEmpty(json)) {
            WineBean bean = gson.fromJson(json, WineBean.class);
            // Uses the same isMorePage test that successLogic applies to choose its path.
            if (isMorePage()) {
                mPageBean = bean;
            } else {
                mWineBean = bean;
            }
        }
    }

    @Override
    public void fail() {
        // Cleared so that a later successful reply is not taken as a completed delete.
        isDelete = false;
        if (waitingView.isShowing()) {
            waitingView.hide();
        }
        if (CHANNERLPAGE != null) {
            // A counter of 1 means the failed request was a full load, so only the refresh is
            // stopped. Otherwise a further page failed and its counter is stepped back, for
            // example from 3 to 2, so the next load-more asks for page 3 again.
            if (CHANNERLPAGE[currentPage] == 1) {
                xRefreshView.stopRefresh();
            } else {
                xRefreshView.stopLoadMore(false);
                CHANNERLPAGE[currentPage] = CHANNERLPAGE[currentPage] - 1;
            }
        }

    }

    /**
     * Set from submit's result in delWine and cleared in fail. While it is true, successLogic
     * finishes the screen and flags MainFragment and CellarFragment for refresh.
     */
    boolean isDelete = false;

    /**
     * True only after the first full load has raised page and while the selected tab's counter is
     * not 1. Example: after the first reply, page is 2 and the counters are 1, so it is false. A
     * load-more raises the counter to 2, making it true, and a pull-down refresh resets it to 1,
     * making it false again.
     */
    private boolean isMorePage() {
        return page != 1 && CHANNERLPAGE != null && CHANNERLPAGE[currentPage] != 1;
    }

    @Override
    public void successLogic(Object o) {
        // finish() does not return from this method, so the steps below still run for the delete
        // reply.
        if (isDelete) {
            finish();
            MainFragment.isRef = true;
            CellarFragment.isRef = true;
        }
        if (waitingView.isShowing()) {
            waitingView.hide();
        }
        // Further page: the reply's first cabinet is taken as the selected tab's cabinet, and its
        // rows are appended to a copy of the adapter's data.
        if (isMorePage()) {
            xRefreshView.stopLoadMore(false);
            if (mPageBean != null) {
                List<CellarBean> cabinets = mPageBean.getCabinets();
                if (cabinets != null) {
                    int size = cabinets.size();
                    if (size > 0) {
                        CellarBean cellarBean = cabinets.get(0);
                        if (cellarBean != null) {
                            List<WineSimpleBean> wineSimpleBeans = cellarBean.getList();
                            List<BaseBean> newData = new ArrayList<>();

                            if (adapter.getData() != null) {
                                newData.addAll(adapter.getData());
                            }
                            newData.addAll(wineSimpleBeans);
                            adapter.setData(newData);
                        }
                    }
                    // When the counter reaches total_page, for example page 3 of 3, load-more is
                    // marked complete.
                    if (CHANNERLPAGE[currentPage] == total_page) {
                        xRefreshView.setLoadComplete(true);
                    }
                } else {
                    // A reply bean without a cabinet list steps the counter back, so the same page
                    // is asked for again.
                    CHANNERLPAGE[currentPage] = CHANNERLPAGE[currentPage] - 1;
                }
            } else {
                // No parsed page bean also steps the counter back.
                CHANNERLPAGE[currentPage] = CHANNERLPAGE[currentPage] - 1;
            }
        } else {
            // Full load: page moves past 1 so that later replies can be further pages, the refresh
            // is stopped, and the tabs and header are rebuilt from the new mWineBean.
            page++;
            xRefreshView.stopRefresh();
            initIntent(true);
        }
    }

    @Override
    public void logic() {
        App.logic(this);
    }

    /**
     * Posts the detail request for page mPage through the base class submit. Page 1 sends only the
     * wine's ids. Any higher page also sends the selected cabinet id and the page number, so that
     * reply holds rows for that cabinet.
     */
    private void callNet(int mPage) {
        // Past the last page no request is sent. For example, with total_page 2, a load-more that
        // raised the counter to 3 steps it back to 2, marks loading complete and stops the
        // load-more spinner.
        if (mPage > total_page) {
            waitingView.hide();
            CHANNERLPAGE[currentPage] = CHANNERLPAGE[currentPage] - 1;
            xRefreshView.setLoadComplete(true);
            xRefreshView.stopLoadMore();

            return;
        }

        // The builder comes from OkHttpUtils with its session fields, and the wine's ids are added
        // to it below.
        FormBody.Builder mBuilder = OkHttpUtils.getBuilderInstanceSession(App.getContext());
        StringBuffer mStringBuffer = new StringBuffer();
        mStringBuffer.append("https://api.cellar.example/wine/v3/");
        mStringBuffer.append("details.php");
        mBuilder.add("countryid", mWineBean.getCountryInfo().getCountryid());//国家id
        mBuilder.add("wineid", mWineBean.getWineid());//酒品id
        mBuilder.add("colorid", mWineBean.getColorid());//红酒颜色
        mBuilder.add("typeid", mWineBean.getTypeid());//酒品种类id
        mBuilder.add("grapetypeid", mWineBean.getGrapeInfo().getGrapetypeid());//葡萄品种id
        mBuilder.add("areaid", mWineBean.getAreaInfo().getAreaid());//产区id
        mBuilder.add("wineryid", mWineBean.getWineryInfo().getWineryid());//酒庄id
        if (mPage > 1) {
            mBuilder.add("cabinet", currentCabId);//存酒柜的id
            mBuilder.add("page", String.valueOf(mPage));//页码
        }
        FormBody requestBody = mBuilder.build();
        // Uses the shared App.client when it is set, otherwise the client from OkHttpUtils. A
        // false result hides the waiting view here.
        boolean result = submit(App.client != null ? App.client : OkHttpUtils.getOkHttpClientInstance(App.getContext()), requestBody, mStringBuffer.toString());
        LogUtil.printE("result:" + result);
        if (!result) {
            waitingView.hide();
        }
    }


    @Override
    public void onItemClick(Object o, final int position) {
        LogUtil.printE(" o:" + o + "  position:" + position);
        if (position == -1) {
            return;
        }
        Intent mIntent = new Intent();
        int tag = ((AlertView) o).getAlertType();
        ((AlertView) o).getObject();
        if (tag == 2) {//删除确认弹窗
            if (position == 0) {
                // new Handler() needs a Looper on the current thread and throws without one, so
                // one is prepared when missing.
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                LogUtil.printE("删除");
                // delWine runs 100 ms later on this thread's Looper, with the mWineBean current at
                // that time.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        delWine(mWineBean);
                    }
                }, 100);
            }

        } else {
            // The two branches differ only at position 1, where the second one also passes type
            // 别人的 to AddWineActivity.
            if ("1".equals(mWineBean.getIs_custom())) {
                switch (position) {
                    case 0:
                        // Passes the wine's name, alias, country, area, area id, winery, type id,
                        // color id and grape as separate extras, not the bean.
                        mIntent.setClass(WineItemActivity.this, AddWineSubmitActivity.class);
                        mIntent.putExtra("wName", mWineBean.getWine());
                        mIntent.putExtra("alias", mWineBean.getAlias());
                        mIntent.putExtra("wCountry", mWineBean.getCountryInfo().getCountry());
                        mIntent.putExtra("wUnit", mWineBean.getAreaInfo().getArea());
                        mIntent.putExtra("areaid", mWineBean.getAreaInfo().getAreaid());
                        mIntent.putExtra("wChatuau", mWineBean.getWineryInfo().getWinery());
                        mIntent.putExtra("wType", mWineBean.getTypeid());
                        mIntent.putExtra("wColor", mWineBean.getColorid());
                        mIntent.putExtra("wKind", mWineBean.getGrapeInfo().getGrape());
                        startActivity(mIntent);
                        Log.e("asd","点击了 WineItemActivity    0 =="+mWineBean.getAreaInfo().getAreaid());
                        break;
                    case 1:
                        mIntent.setClass(WineItemActivity.this, AddWineActivity.class);
                        mIntent.putExtra("wineBean", mWineBean);
                        startActivity(mIntent);
                        break;
                    case 2:
                        mIntent.setClass(WineItemActivity.this, SingleNotesActivity.class);
                        mIntent.putExtra("wineBean", mWineBean);
                        startActivity(mIntent);
                        break;
                    case 3:
                        mIntent.setClass(WineItemActivity.this, SingleCountActivity.class);
                        mIntent.putExtra("wineBean", mWineBean);
                        startActivity(mIntent);
                        break;
                    case 4:
                        // The confirmation opens 600 ms later through the inherited superHandler,
                        // with alert tag 2 so that its tap reaches the delete branch above.
                        superHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showAlert("删除藏酒", "是否删除藏酒", null, "取消", 2,
                                        null, AlertView.Style.Alert, new String[]{"确定"}, null);
                            }
                        }, 600);
                        break;
                    default:
                        break;
                }
            } else {

                switch (position) {
                    case 0:
                        mIntent.setClass(WineItemActivity.this, AddWineSubmitActivity.class);
                        mIntent.putExtra("wName", mWineBean.getWine());
                        mIntent.putExtra("alias", mWineBean.getAlias());
                        mIntent.putExtra("wCountry", mWineBean.getCountryInfo().getCountry());
                        mIntent.putExtra("wUnit", mWineBean.getAreaInfo().getArea());
                        mIntent.putExtra("areaid", mWineBean.getAreaInfo().getAreaid());
                        mIntent.putExtra("wChatuau", mWineBean.getWineryInfo().getWinery());
                        mIntent.putExtra("wType", mWineBean.getTypeid());
                        mIntent.putExtra("wColor", mWineBean.getColorid());
                        mIntent.putExtra("wKind", mWineBean.getGrapeInfo().getGrape());
                        startActivity(mIntent);
                        Log.e("asd","点击了 WineItemActivity    1 =="+mWineBean.getAreaInfo().getAreaid());
                        break;
                    case 1:
                        mIntent.setClass(WineItemActivity.this, AddWineActivity.class);
                        mIntent.putExtra("wineBean", mWineBean);
                        // Set only when is_custom is not "1".
                        mIntent.putExtra("type", "别人的");
                        startActivity(mIntent);
                        break;
                    case 2:
                        mIntent.setClass(WineItemActivity.this, SingleNotesActivity.class);
                        mIntent.putExtra("wineBean", mWineBean);
                        startActivity(mIntent);
                        break;
                    case 3:
                        mIntent.setClass(WineItemActivity.this, SingleCountActivity.class);
                        mIntent.putExtra("wineBean", mWineBean);
                        startActivity(mIntent);
                        break;
                    case 4:
                        superHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showAlert("删除藏酒", "是否删除藏酒", null, "取消", 2,
                                        null, AlertView.Style.Alert, new String[]{"确定"}, null);
                            }
                        }, 600);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Sets up the list, its header and the pull-to-refresh container. The header layout comes from
     * the adapter and holds the text views and the MagicIndicator, so the tabs scroll with the
     * rows. Pull-down reloads from page 1, and pull-up requests the selected tab's next page.
     */
    private void initRecycle() {
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setHasFixedSize(true);
        // mList is created at declaration, so it is the list the adapter receives.
        adapter = new WineItemAdapter(this, mList == null ? new ArrayList<>() : mList);
        adapter.setmHolderCallBack(this);

        LinearLayout headerView = (LinearLayout) adapter
                .setHeaderView(R.layout.item_recycler_header_wineitem, recyclerView);
        mTvName = (TextView) headerView.findViewById(R.id.tv_name);
        mTvAlias = (TextView) headerView.findViewById(R.id.tv_alias);
        mTvCountryName = (TextView) headerView.findViewById(R.id.tv_country_name);
        mTvFactory = (TextView) headerView.findViewById(R.id.tv_factory);
        mTvWinery = (TextView) headerView.findViewById(R.id.tv_winery);
        mTvKind = (TextView) headerView.findViewById(R.id.tv_kind);
        mTvInfo = (TextView) headerView.findViewById(R.id.tv_info);
        mTvSelect = (TextView) headerView.findViewById(R.id.tv_select);
        //header
        mMagicIndicator = (MagicIndicator) headerView.findViewById(R.id.magic_indicator);

        xRefreshView.setSilenceLoadMore(true);
        layoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Load-more is silent, starts on release rather than automatically, and pull-up stays
        // enabled after loading is complete.
        xRefreshView.setPinnedTime(10);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.enableReleaseToLoadMore(true);
        xRefreshView.enableRecyclerViewPullUp(true);
        xRefreshView.enablePullUpWhenLoadCompleted(true);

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

        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

            @Override
            public void onRefresh(boolean pullDown) {
                // Resets only the selected tab's counter to 1, which makes the reply a full load
                // that rebuilds every tab.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (CHANNERLPAGE != null && CHANNERLPAGE.length > 0) {
                            CHANNERLPAGE[currentPage] = 1;
                        }
                        callNet(1);
                    }
                }, 0L);
            }

            @Override
            public void onLoadMore(boolean silence) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Raises the selected tab's counter first, for example from 1 to 2, and
                        // requests that page. fail, successLogic or callNet step it back when that
                        // page cannot be used. With no tabs, no request is sent.
                        if (CHANNERLPAGE != null && CHANNERLPAGE.length > 0) {
                            CHANNERLPAGE[currentPage] = CHANNERLPAGE[currentPage] + 1;
                            callNet(CHANNERLPAGE[currentPage]);
                        }
                    }
                }, 500L);
            }
        });
    }

    @Override
    public void recyclerCallback(int tag, String str, Object obj, int position) {
        // Tag 1 from the adapter means a bottle row was tapped; it opens UsedWineAct with the
        // wine, that row and the selected cabinet.
        if (tag == 1) {
            WineSimpleBean wItem = (WineSimpleBean) obj;
            Intent intent = new Intent(this, UsedWineAct.class);
            intent.putExtra("wine", mWineBean);
            intent.putExtra("wItem", wItem);
            intent.putExtra("cabId", currentCabId);
            intent.putExtra("cabName", currentCabName);
            LogUtil.printE("currentCabName:" + currentCabName);
            LogUtil.printE("currentCabId:" + currentCabId);
            startActivity(intent);
        }
    }

    /**
     * 删除酒
     *
     * @param wine
     */
    protected void delWine(WineBean wine) {
        // Sends the delete request built from wine. Each id is added only when present, and the
        // ids of all cabinets are joined through BaseStringUtil.spilt2Array. Years and keyword are
        // added when set. submit's result goes into isDelete, so a successful reply makes
        // successLogic close the screen; a false result hides the waiting view as a failed
        // operation.
        waitingView.show();
        FormBody.Builder mBuilder = OkHttpUtils.getBuilderInstanceSession(App.getContext());
        StringBuffer mStringBuffer = new StringBuffer();
        mStringBuffer.append("https://api.cellar.example/wine/v3/");
        mStringBuffer.append("delWines.php");
        if (BaseStringUtil.isNotEmpty(wine.getWineid())) {
            LogUtil.printE("wineid:" + wine.getWineid());
            mBuilder.add("wineid", wine.getWineid());

        }

        if (wine.getCountryInfo() != null && BaseStringUtil.isNotEmpty(wine.getCountryInfo().getCountryid())) {
            LogUtil.printE("countryid:" + wine.getCountryInfo().getCountryid());
            mBuilder.add("countryid", wine.getCountryInfo().getCountryid());

        }

        if (BaseStringUtil.isNotEmpty(wine.getTypeid())) {
            LogUtil.printE("typeid:" + wine.getTypeid());
            mBuilder.add("typeid", wine.getTypeid());
        }
        if (BaseStringUtil.isNotEmpty(wine.getColorid())) {
            LogUtil.printE("colorid:" + wine.getColorid());
            mBuilder.add("colorid", wine.getColorid());

        }

        if (wine.getGrapeInfo() != null && BaseStringUtil.isNotEmpty(wine.getGrapeInfo().getGrapetypeid())) {
            LogUtil.printE("grapetypeid:" + wine.getGrapeInfo().getGrapetypeid());

            mBuilder.add("grapetypeid", wine.getGrapeInfo().getGrapetypeid());

        }

        if (wine.getWineryInfo() != null && BaseStringUtil.isNotEmpty(wine.getWineryInfo().getWineryid())) {
            LogUtil.printE("wineryid:" + wine.getWineryInfo().getWineryid());
            mBuilder.add("wineryid", wine.getWineryInfo().getWineryid());

        }
        if (wine.getAreaInfo() != null && BaseStringUtil.isNotEmpty(wine.getAreaInfo().getAreaid())) {
            LogUtil.printE("areaid:" + wine.getAreaInfo().getAreaid());
            mBuilder.add("areaid", wine.getAreaInfo().getAreaid());
        }

        // Ids come from every cabinet of the wine, not only the selected tab.
        if (wine.getCabinets() != null) {
            List<String> mWine = new ArrayList<>();
            for (int i = 0, size = wine.getCabinets().size(); i < size; i++) {
                mWine.add(wine.getCabinets().get(i).getCabinetid());
            }
            if (mWine.size() > 0) {
                LogUtil.printE("cabinetid:" + BaseStringUtil.spilt2Array(mWine));
                mBuilder.add("cabinetid", BaseStringUtil.spilt2Array(mWine));
            }
        }
        LogUtil.printE("yearInfo:" + wine.getYearInfo());
        if (wine.getYearInfo() != null) {
            LogUtil.printE("year:" + BaseStringUtil.spilt2Array(wine.getYearInfo()));
            mBuilder.add("year", BaseStringUtil.spilt2Array(wine.getYearInfo()));
        }
        if (BaseStringUtil.isNotEmpty(wine.getKeyword())) {
            LogUtil.printE("keyword:" + wine.getKeyword());
            mBuilder.add("keyword", wine.getKeyword());
        }

        FormBody requestBody = mBuilder.build();

        isDelete = submit(App.client != null ? App.client : OkHttpUtils.getOkHttpClientInstance(App.getContext()), requestBody, mStringBuffer.toString());
        LogUtil.printE("发送状态：" + isDelete);
        if (!isDelete) {
            waitingView.hideAfterOperateFailure();
        }
    }

    @Override
    public void onDismiss(Object o) {

    }


}
