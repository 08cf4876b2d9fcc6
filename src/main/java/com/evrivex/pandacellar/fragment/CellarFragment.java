/*
 * Shows the signed-in user's wine list as a paged list with pull-to-refresh, and lets the user
 * filter, sort, search, delete and share entries. Filter state sits in string fields and chip
 * lists; every change to it resets `page` to 1 and calls `callNet`, which posts the page number,
 * the sort order and each non-empty filter as form fields. `success` parses the reply into
 * `mList`, appending unless `page` is 1, and `successLogic` hands a fresh copy to the adapter and
 * updates the refresh view's state. `fail` rolls back a failed load-more and sets `isRef` so the
 * next resume retries. `init` must run `initRecycle` before any request or chip work, because the
 * adapter and the chip rows inside its header are created there.
 */
package com.evrivex.pandacellar.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrivex.pandacellar.App;
import com.evrivex.pandacellar.R;
import com.evrivex.pandacellar.adapter.recycle.WineAdapter;
import com.evrivex.pandacellar.bean.CellarBean;
import com.evrivex.pandacellar.bean.IfBean;
import com.evrivex.pandacellar.bean.WineBean;
import com.evrivex.pandacellar.main.MainActivity;
import com.evrivex.pandacellar.popimpl.OrderPopupWindow;
import com.evrivex.pandacellar.popimpl.SharedPopupWindow;
import com.evrivex.pandacellar.test.POPWindowsShowUtils;
import com.evrivex.pandacellar.util.OkHttpUtils;
import com.evrivex.pandacellar.util.UserPref;
import com.evrivex.pandacellar.util.newlog.ZLogUtil;
import com.evrivex.pandacellar.wine.UsedWineAct;
import com.evrivex.pandacellar.wine.WineShaiActivity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import hoo.android.hooalertview.alertview.AlertView;
import hoo.android.hooalertview.alertview.OnDismissListener;
import hoo.android.hooalertview.alertview.OnItemClickListener;
import hoo.android.hooutil.model.BaseBean;
import hoo.android.hooutil.model.ShareModel;
import hoo.android.hooutil.model.ViewModel;
import hoo.android.hooutil.pop.HBasePop;
import hoo.android.hooutil.utils.BaseStringUtil;
import hoo.android.hooutil.utils.LogUtil;
import hoo.android.hooutil.utils.SysStatusBarUtil;
import hoo.android.hooutil.utils.ToastUtil;
import hoo.android.hooutil.view.adapter.recycler.HolderRecyclerAdapter;
import androidx.recyclerview.widget.DividerItemDecoration;
import hoo.android.hooutil.view.auto.AutoNewLineLinearLayout;
import hoo.android.hooutil.view.auto.AutoNewLineTextView;
import hoo.android.hooutil.view.fragment.BaseFragmentCallBack;
import hoo.android.waitingview.ui.WaitingView;
import hoo.android.xrefresh.XRefreshView;
import hoo.android.xrefresh.callback.RecyclerHolderCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

/**
 * Besides the base fragment's request callbacks, it receives row actions from the adapter, the
 * chosen entry from the sort popup, and the button click and dismissal of the keyword dialog.
 */
public class CellarFragment extends BaseFragmentCallBack implements RecyclerHolderCallback, HBasePop.HBasePopCallback, HolderRecyclerAdapter.OnItemClicklistener, OnItemClickListener, OnDismissListener {
    @ViewInject(R.id.tv_top_title)
    private TextView mTvTitle;
    @ViewInject(R.id.xrefreshview)
    XRefreshView xRefreshView;
    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Last page number reported by the server. Load-more only asks for a new page while `page` is
     * below it, and `successLogic` marks loading complete when `page` reaches it. It starts at 1
     * so nothing is requested beyond the first page before a reply arrives.
     */
    private int total_page = 1;
    private WineAdapter adapter;
    /**
     * Rows gathered across pages. A reply for page 1 clears it first, and a reply for a later page
     * appends to it.
     */
    List<WineBean> mList = new ArrayList<>();
    @ViewInject(R.id.waiting_view)
    private WaitingView mWaitingView;
    @ViewInject(R.id.tv_order)
    private TextView tv_order;
    /**
     * Sort order sent as `createtime`. It is the 1-based index of the chosen popup entry, so the
     * default "1" is the first entry, and picking the third entry (position 2) sends "3".
     */
    private String creatime = "1";
    /**
     * Stays true until the first successful load. After that, `onResume` reloads only when `isRef`
     * has been raised.
     */
    private boolean isFrist = true;
    @ViewInject(R.id.iv_order_or)
    private ImageView iv_order_or;
    @ViewInject(R.id.imv_kong)
    private ImageView imv_kong;
    @ViewInject(R.id.view_show_pop)
    private View view_show_pop;
    @ViewInject(R.id.view_order)
    private View view_order;
    @ViewInject(R.id.fl_cellar_consume)
    private FrameLayout fl_cellar_consume;
    private int id = 0;

    /**
     * Paired with `showPop`, which turns the arrow up when the sort popup opens; this listener
     * turns it back down on close.
     */
    private PopupWindow.OnDismissListener ondis = new PopupWindow.OnDismissListener() {
        public void onDismiss() {
            iv_order_or.setImageResource(R.drawable.icon_wine_down);
        }
    };
    /**
     * Hides the overlay that `share` makes visible before showing its popup.
     */
    private PopupWindow.OnDismissListener ondis1 = new PopupWindow.OnDismissListener() {
        public void onDismiss() {
            view_show_pop.setVisibility(View.GONE);
        }
    };
    @ViewInject(R.id.iv_cellar_consume)
    private ImageView mIvCellarConsume;
    //搜索按钮
    @ViewInject(R.id.iv_cellar_search)
    private ImageView mIvCellarSearch;
    @ViewInject(R.id.tv_shaixuan)
    private TextView mTvShaixuan;
    private LinearLayout customHeaderView;
    /**
     * Holds all the chip rows. It is shown once any filter is set and hidden when every chip group
     * is empty.
     */
    private LinearLayout Line;
    private AutoNewLineLinearLayout mAutoArea;
    private AutoNewLineLinearLayout mAutoWinery;
    private AutoNewLineLinearLayout mAutoCellar;
    private AutoNewLineLinearLayout mAutoLayout;
    private AutoNewLineLinearLayout mAutoKeyWord;
    /**
     * Filter values from the filter screen. Ids are sent with requests and names are shown on
     * chips. `cabid` and `cabName` are comma-joined lists kept in the same order, so the nth id
     * belongs to the nth name, and `removeHeaderItem` relies on that pairing.
     */
    private String cabid, cabName, countryId, countryName, areaId, areaName, wineryId, wineryName, grapeId, grapeName,
            year, wineType, colorType, wineTypeStr, colorTypeStr, capacity, capacityvalue;
    /**
     * Chip texts per group: autoList1 holds area and capacity, autoList3 holds grape, year, wine
     * type and colour, autoList4 holds the search keyword, and autoList5 holds the winery/country
     * line.
     */
    private List<String> autoList1 = new ArrayList<>();
    private List<String> autoList3 = new ArrayList<>();
    private List<String> autoList4 = new ArrayList<>();
    private List<String> autoList5 = new ArrayList<>();
    private String keyWords;
    /**
     * Page currently requested. The value 1 means a refresh, and the request handlers compare
     * against it to choose between stopping the refresh and stopping load-more.
     */
    private int page = 1;
    LinearLayoutManager layoutManager;
    @ViewInject(R.id.layout_order)
    private LinearLayout layout_order;
    /**
     * Static flag. `fail` sets it, and `onResume` then reloads page 1 and clears it, provided the
     * first load has already succeeded.
     */
    public static boolean isRef;
    AlertView mAlertView;
    @ViewInject(R.id.view_pop_bottom)
    private View mPopShowBottom;
    @ViewInject(R.id.view_show_gray)
    private View mPopWindowGray;
    /**
     * Read from `UserPref` in `init` and on every resume. Each user action and refresh checks it
     * together with `App.localUser` and otherwise sends the user to `App.logic`.
     */
    boolean isNewUsedLogin;
    //状态栏上方View
    @ViewInject(R.id.view_status)
    private View mViewStatus;

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast means this fragment must be attached to a `MainActivity`; any other host throws
        // `ClassCastException`.
        mAct = (MainActivity) activity;
    }

    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cellar, container, false);
        // Fills every `@ViewInject` field from the inflated layout, so those fields are usable
        // only after this method returns.
        ViewUtils.inject(this, view);
        return view;
    }

    public void init() {
        setmViewStatusHeight();

        mTvTitle.setText("藏酒");
        // Must come before any request or chip update, since it creates the adapter and looks up
        // the header chip rows.
        initRecycle();
        page = 1;
        //判断是否为新用户
        isNewUsedLogin = UserPref.getPref().getNewUsedLogin();
    }

    /**
     * 设置顶部状态栏
     */
    private void setmViewStatusHeight() {
        // The status-bar spacer is sized only when the layout supplied it.
        if (mViewStatus != null) {
            SysStatusBarUtil.setViewLinearLayoutParams(App.getContext(), mViewStatus);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with `onPageEnd` in `onPause`, so each visit is counted once.
        MobclickAgent.onPageStart("Main_NoticeFrag");
        //判断是否为新用户
        isNewUsedLogin = UserPref.getPref().getNewUsedLogin();
        //新用户登录并且不为空
        if (isNewUsedLogin && App.localUser != null) {
            // On the first visit `isFrist` is true and page 1 loads. Later resumes reload only if
            // `isRef` is set, for example after a failed request, so returning to the tab does not
            // refetch every time.
            if (isRef && !isFrist) {
                ZLogUtil.debug("isRef", "JINRU");
                isRef = false;
                page = 1;
                callNet(page);
            } else if (isFrist) {
                isRef = false;
                page = 1;
                callNet(page);
            }
            //旧用户或空用户时，显示空背景
        } else {
            // A signed-out or not-yet-registered user gets the empty image and no request is made.
            imv_kong.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Main_NoticeFrag");
    }

    public void setTagAndListener() {
        // The number in each `ViewModel` is what `onClick` reads back through `getTag`. Both
        // consume views share 2 and so open the same screen.
        addClick(new ViewModel(mTvShaixuan, 1));
        addClick(new ViewModel(mIvCellarConsume, 2));
        addClick(new ViewModel(fl_cellar_consume, 2));
        addClick(new ViewModel(mIvCellarSearch, 3));
        addClick(new ViewModel(layout_order, 4));
    }

    /**
     * Every branch needs a logged-in new user; otherwise `App.logic(mAct)` handles the login step
     * instead.
     */
    public void onClick(View v) {
        Intent intent = new Intent();
        switch ((int) v.getTag()) {
            case 1:
                if (isNewUsedLogin && App.localUser != null) {
                    //跳转筛选界面
                    IfBean bean = new IfBean();
                    // Each id/name pair is copied only when both halves are non-empty. `setHas`
                    // marks that at least one filter exists, and only then is the bean attached so
                    // the filter screen can open prefilled.
                    if (BaseStringUtil.isNotEmpty(cabid) && BaseStringUtil.isNotEmpty(cabName)) {
                        bean.setCellarId(cabid);
                        bean.setCellar(cabName);
                        bean.setHas(true);
                    }
                    if (BaseStringUtil.isNotEmpty(countryId) && BaseStringUtil.isNotEmpty(countryName)) {
                        bean.setCountryId(countryId);
                        bean.setCoutry(countryName);
                        bean.setHas(true);
                    }
                    if (BaseStringUtil.isNotEmpty(areaId) && BaseStringUtil.isNotEmpty(areaName)) {
                        bean.setAreaId(areaId);
                        bean.setArea(areaName);
                        bean.setHas(true);
                    }
                    if (BaseStringUtil.isNotEmpty(wineryId) && BaseStringUtil.isNotEmpty(wineryName)) {
                        bean.setWineryId(wineryId);
                        bean.setWinery(wineryName);
                        bean.setHas(true);
                    }
                    if (BaseStringUtil.isNotEmpty(grapeId) && BaseStringUtil.isNotEmpty(grapeName)) {
                        bean.setGrapeId(grapeId);
                        bean.setGrapeStr(grapeName);
                        bean.setHas(true);
                    }
                    if (BaseStringUtil.isNotEmpty(wineType) && BaseStringUtil.isNotEmpty(wineTypeStr)) {
                        bean.setHas(true);
                        bean.setWineType("" + wineType);
                        bean.setWineTypeStr(wineTypeStr);
                    }
                    if (BaseStringUtil.isNotEmpty(colorType) && BaseStringUtil.isNotEmpty(colorTypeStr)) {
                        bean.setHas(true);
                        bean.setColorType("" + colorType);
                        bean.setColorTypeStr(colorTypeStr);
                    }
                    if (BaseStringUtil.isNotEmpty(year)) {
                        bean.setYear(year);
                        bean.setHas(true);
                    }
                    // Only `capacity` is tested here; `capacityvalue`, the value later sent to the
                    // server, is copied along with it.
                    if (BaseStringUtil.isNotEmpty(capacity)) {
                        bean.setCapacity(capacity);
                        bean.setCapacityvalue(capacityvalue);
                        bean.setHas(true);
                    }
                    if (bean.isHas()) {
                        intent.putExtra("ifBean", bean);
                    }
                    intent.setClass(mAct, WineShaiActivity.class);
                    // Request code 1001 is matched in `onActivityResult` together with result code
                    // 1000 from the filter screen.
                    startActivityForResult(intent, 1001);
                } else {
                    App.logic(mAct);
                }
                break;
            case 2:
                if (isNewUsedLogin && App.localUser != null) {
                    //新用户去添加已喝藏酒界面
                    intent.setClass(mAct, UsedWineAct.class);
                    startActivity(intent);
                    mAct.overridePendingTransition(R.anim.down_to_up, R.anim.main_none);
                } else {
                    App.logic(mAct);
                }
                break;
            case 3:
                if (isNewUsedLogin && App.localUser != null) {
                    // Alert type 1 with no attached object; `onDismiss` resets the type to 0
                    // afterwards.
                    showAlert("搜索关键字", null, "请输入搜索关键字", 1, null);
                } else {
                    App.logic(mAct);
                }
                break;
            case 4:
                //排序筛选
                if (isNewUsedLogin && App.localUser != null) {
                    showPop();
                } else {
                    App.logic(mAct);
                }
                break;

        }
    }

    /**
     * 排序筛选
     */
    private void showPop() {
        // The order of these entries matters, because `hPopCallback` turns the chosen position
        // into the `createtime` value: position 0 sends "1" and position 5 sends "6".
        List<String> list = new ArrayList<>();
        list.add("创建时间：由近及远");
        list.add("创建时间：由远及近");
        list.add("剩余存量：由多到少");
        list.add("剩余存量：由少到多");
        list.add("藏酒总量：由多到少");
        list.add("藏酒总量：由少到多");
        iv_order_or.setImageResource(R.drawable.icon_wine_up);
        // `pos` is the last position chosen, passed so the popup receives the current sort choice.
        POPWindowsShowUtils.showAsDropDown(new OrderPopupWindow(mAct, ondis, list, this, pos), view_order, 0, 0);
    }

    /**
     * 搜索关键字弹窗
     *
     * @param title
     * @param message
     * @param hintStr
     * @param alertType
     * @param object
     */
    private void showAlert(String title, String message, String hintStr, int alertType, Object object) {
        // The dialog is built once and reused. Later calls only replace its title, message and
        // hint, and the fragment stays registered as both click and dismiss listener.
        if (mAlertView == null) {
            mAlertView = new AlertView(title, message, hintStr, "取消", new String[]{"搜索"}, null, mAct, AlertView.Style.Alert, this)
                    .setCancelable(false).setOnDismissListener(this);
        } else {
            mAlertView.setAlertView(title, message, hintStr);
        }
        mAlertView.setAlertType(alertType);
        mAlertView.setObject(object);
        mAlertView.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result from the filter screen with code 1000 is handled here; other results leave
        // the filters untouched.
        if (requestCode == 1001 && resultCode == 1000) {
            IfBean bean = data.getParcelableExtra("ifBean");
            // A missing bean means the filter screen returned no filters, so the else branch
            // clears every filter, every chip and the keyword.
            if (bean != null) {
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
                wineType = bean.getWineType();
                colorType = bean.getColorType();
                wineTypeStr = bean.getWineTypeStr();
                colorTypeStr = bean.getColorTypeStr();
                capacity = bean.getCapacity();
                capacityvalue = bean.getCapacityvalue();
                // The keyword list autoList4 is not cleared here; it survives a new filter choice
                // unless every filter field turns out empty below.
                autoList1.clear();
                autoList3.clear();
                autoList5.clear();
                if (BaseStringUtil.isNotEmpty(areaName)) {
                    autoList1.add("产区：" + areaName);
                }
                if (BaseStringUtil.isNotEmpty(capacity)) {
                    autoList1.add(capacity);
                }
                // Winery and country share one chip. A winery "W" with country "C" gives "酒庄：W
                // (C)". A winery with no country, or a country with no winery, gets a placeholder
                // for the missing part.
                if (BaseStringUtil.isNotEmpty(wineryName)) {
                    if (BaseStringUtil.isNotEmpty(countryName)) {
                        autoList5.add("酒庄：" + wineryName + " (" + countryName + ")");
                    } else {
                        autoList5.add("酒庄：" + wineryName + " 国家(暂无)");
                    }
                } else {
                    if (BaseStringUtil.isNotEmpty(countryName)) {
                        autoList5.add("酒庄：酒庄(暂无) (" + countryName + ")");
                    }
                }
                if (BaseStringUtil.isNotEmpty(grapeName)) {
                    autoList3.add(grapeName);
                }
                if (BaseStringUtil.isNotEmpty(year)) {
                    autoList3.add(year);
                }
                if (BaseStringUtil.isNotEmpty(wineTypeStr)) {
                    autoList3.add(wineTypeStr);
                }
                if (BaseStringUtil.isNotEmpty(colorTypeStr)) {
                    autoList3.add(colorTypeStr);
                }
                // Any non-empty filter field shows the chip area. If none is set, the keyword and
                // all chip rows are cleared as well.
                if (BaseStringUtil.isNotEmpty(cabid) || BaseStringUtil.isNotEmpty(cabName) || BaseStringUtil.isNotEmpty(countryId) || BaseStringUtil.isNotEmpty(countryName) || BaseStringUtil.isNotEmpty(areaId) || BaseStringUtil.isNotEmpty(areaName) || BaseStringUtil.isNotEmpty(wineryId) || BaseStringUtil.isNotEmpty(wineryName) || BaseStringUtil.isNotEmpty(grapeId) || BaseStringUtil.isNotEmpty(grapeName) || BaseStringUtil.isNotEmpty(year) || BaseStringUtil.isNotEmpty(wineType) || BaseStringUtil.isNotEmpty(colorType) || BaseStringUtil.isNotEmpty(wineTypeStr) || BaseStringUtil.isNotEmpty(colorTypeStr) || BaseStringUtil.isNotEmpty(capacity)) {
                    Line.setVisibility(View.VISIBLE);
                } else {
                    autoList4.clear();
                    mAutoKeyWord.removeAllViews();
                    mAutoWinery.removeAllViews();
                    mAutoLayout.removeAllViews();
                    mAutoCellar.removeAllViews();
                    mAutoArea.removeAllViews();
                    Line.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                }
            } else {
                cabid = "";
                cabName = "";
                countryId = "";
                countryName = "";
                areaId = "";
                areaName = "";
                wineryId = "";
                wineryName = "";
                grapeId = "";
                grapeName = "";
                year = "";
                wineType = "";
                colorType = "";
                wineTypeStr = "";
                colorTypeStr = "";
                capacity = "";
                autoList1.clear();
                autoList3.clear();
                autoList5.clear();
                //全部删除
                autoList4.clear();
                mAutoKeyWord.removeAllViews();
                mAutoWinery.removeAllViews();
                mAutoLayout.removeAllViews();
                mAutoCellar.removeAllViews();
                mAutoArea.removeAllViews();

                Line.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            }
            // Every chip group is rebuilt from the lists just filled, an empty one too, so a
            // cleared filter loses its chip. The cellar chips come from `cabName` directly.
            addHeaderItem(1);
            addHeaderItem(5);
            if (BaseStringUtil.isNotEmpty(cabName)) {
                addHeaderItem(2);
            } else {
                mAutoCellar.removeAllViews();
            }
            addHeaderItem(3);
            // Every filter change restarts paging from the first page with the new fields.
            page = 1;
            callNet(page);
        }

    }


    /**
     * 请求成功回调
     */
    public void success(JsonElement result) {
        Gson gson = new GsonBuilder().serializeNulls().create();
        LogUtil.printE("success:" + result);
        // A non-empty reply is parsed as a JSON object; Gson's `getAsJsonObject` throws if the
        // reply is some other kind of JSON value.
        if (BaseStringUtil.isNotEmpty(result) && BaseStringUtil.isNotEmpty(result.toString())) {
            JsonParser parse = new JsonParser();
            JsonObject json = parse.parse(result.toString()).getAsJsonObject();
            // Clearing here, before appending, is what makes a refresh replace the list while a
            // load-more extends it.
            if (page == 1) {
                mList.clear();
            }
            if (json != null) {
                JsonElement tempJsonElement = json.get("pagedata");
                LogUtil.printE("tempJsonElement" + tempJsonElement);
                if (BaseStringUtil.isNotEmpty(tempJsonElement) && BaseStringUtil.isNotEmpty(tempJsonElement.toString())) {
                    // The `pagedata` array is mapped to `WineBean`s and appended; a missing or
                    // empty array adds nothing.
                    List<WineBean> tempList = gson.fromJson(tempJsonElement, new TypeToken<List<WineBean>>() {
                    }.getType());
                    if (tempList != null) {
                        mList.addAll(tempList);
                    }
                }
                JsonElement tempJsonCount = json.get("total_page");
                if (BaseStringUtil.isNotEmpty(tempJsonCount)) {
                    // `total_page` is taken from the element's text. It drives the load-more check
                    // and the load-complete flag.
                    total_page = Integer.parseInt(tempJsonCount.toString());
                }
            }


        } else {
            //成功，无参数返回 删除时刷新数据
            if (isDel) {
                isDel = false;
                page = 1;
                callNet(page);
            } else {
                if (page == 1) {
                    mList.clear();

                }
            }
        }
    }

    /**
     * 请求失败回调
     */
    public void fail() {
        // Raising `isRef` makes the next `onResume` retry the load.
        isRef = true;
        // The delete flag is read before it is reset, because the page rollback below depends on
        // whether this failure came from a delete.
        boolean wasDel = isDel;
        isDel = false;
        //隐藏view
        mWaitingView.hideAfterOperateFailure();
        // A failed first page only ends the pull-to-refresh animation. A failed later page also
        // ends load-more, with the `false` argument.
        if (page == 1) {
            xRefreshView.stopRefresh();
        } else {
            // `onLoadMore` increments `page` before the request, so it is stepped back on failure.
            // The next load-more then asks for the same page again. A failed delete requested no
            // page, so `page` stays as it is.
            if (!wasDel) {
                page--;
            }
            xRefreshView.stopLoadMore(false);
        }
        // Whether the list is empty decides whether the placeholder image is shown. `isShai`, set
        // by the last `callNet`, chooses the filtered empty image over the home one.
        if (mList != null) {
            if (mList.size() == 0) {
                imv_kong.setVisibility(View.VISIBLE);
                if (isShai) {
                    imv_kong.setImageResource(R.drawable.xuan_kong);
                } else {
                    imv_kong.setImageResource(R.drawable.home_kong);
                }
            } else {
                imv_kong.setVisibility(View.GONE);
            }
        } else {
            imv_kong.setVisibility(View.VISIBLE);
            if (isShai) {
                imv_kong.setImageResource(R.drawable.xuan_kong);
            } else {
                imv_kong.setImageResource(R.drawable.home_kong);
            }
        }
    }

    /**
     * 成功逻辑处理回调
     */
    @Override
    public void successLogic(Object obj) {
        //隐藏view
        mWaitingView.hide();
        // From here on `onResume` no longer loads by itself; it reloads only when `isRef` is set.
        isFrist = false;
        // Load-more starts disabled in `initRecycle` and is switched on once a first page has
        // arrived.
        xRefreshView.setPullLoadEnable(true);
        LogUtil.printE("successLogic===>obj:" + obj);
        List<BaseBean> temps = new ArrayList<>();
        LogUtil.printE("successLogic===>mList:" + mList);
        if (mList != null) {
            if (mList.size() == 0) {
                imv_kong.setVisibility(View.VISIBLE);
                if (isShai) {
                    imv_kong.setImageResource(R.drawable.xuan_kong);
                } else {
                    imv_kong.setImageResource(R.drawable.home_kong);
                }
            } else {
                imv_kong.setVisibility(View.GONE);
            }
            // The adapter gets a new list holding the current rows, while `mList` goes on
            // gathering pages separately.
            temps.addAll(mList);
        } else {
            imv_kong.setVisibility(View.VISIBLE);
            if (isShai) {
                imv_kong.setImageResource(R.drawable.xuan_kong);
            } else {
                imv_kong.setImageResource(R.drawable.home_kong);
            }
        }
        adapter.setData(temps);
        if (page == 1) {
            xRefreshView.stopRefresh();

        } else {
            xRefreshView.stopLoadMore();
        }
        // Example: with `total_page` 3, finishing page 3 marks loading complete; finishing page 2
        // leaves load-more open.
        if (page == total_page) {
            xRefreshView.setLoadComplete(true);
        } else {
            xRefreshView.setLoadComplete(false);

        }
    }

    @Override
    public void logic() {
        App.logic(mAct);
    }

    private boolean isShai = false;

    /**
     * 发送请求
     */
    protected void callNet(int page) {
        // `isShai` records whether any filter is sent. The fail and success handlers use it to
        // choose the filtered empty image over the home empty image.
        isShai = false;
        // Starts from the session form builder in `OkHttpUtils`, and the fields below are added to
        // it.
        FormBody.Builder builderX = OkHttpUtils.getBuilderInstanceSession(App.getContext());
        StringBuffer url = new StringBuffer().append("https://api.cellar.example/wine/v3/").append("listwine.php");
        // The page number is always sent, starting at 1.
        builderX.add("page", String.valueOf(page));
        if (BaseStringUtil.isNotEmpty(cabid)) {
            isShai = true;
            LogUtil.printE("cabinetid:" + BaseStringUtil.str2JsonStr(cabid));
            // Ids pass through `str2JsonStr` before sending, as do the country, area, winery and
            // grape ids below; `typeid` and `colorid` are sent as stored.
            builderX.add("cabinetid", BaseStringUtil.str2JsonStr(cabid));
        }
        if (BaseStringUtil.isNotEmpty(creatime)) {
            LogUtil.printE("createtime:" + creatime);
            builderX.add("createtime", creatime);
        }
        // `switch` is always sent, as "1" or "0" according to `App.isShaiCheck`.
        if (App.isShaiCheck) {
            builderX.add("switch", "1");
        } else {
            builderX.add("switch", "0");
        }
        if (BaseStringUtil.isNotEmpty(countryId)) {
            LogUtil.printE("countryid:" + BaseStringUtil.str2JsonStr(countryId));
            builderX.add("countryid", BaseStringUtil.str2JsonStr(countryId));
            isShai = true;
        }
        if (BaseStringUtil.isNotEmpty(areaId)) {
            LogUtil.printE("areaid:" + BaseStringUtil.str2JsonStr(areaId));
            builderX.add("areaid", BaseStringUtil.str2JsonStr(areaId));
            isShai = true;
        }
        if (BaseStringUtil.isNotEmpty(wineryId)) {
            LogUtil.printE("wineryId:" + BaseStringUtil.str2JsonStr(wineryId));
            builderX.add("wineryid", BaseStringUtil.str2JsonStr(wineryId));
            isShai = true;
        }
        if (BaseStringUtil.isNotEmpty(grapeId)) {
            LogUtil.printE("grapeId:" + BaseStringUtil.str2JsonStr(grapeId));
            builderX.add("grapetypeid", BaseStringUtil.str2JsonStr(grapeId));
            isShai = true;
        }
        if (BaseStringUtil.isNotEmpty(year)) {
            // A year range is split on "-", so "2010-2015" becomes two parts joined by
            // `spilt2Array`. A value made only of dashes splits to an empty array and no `year`
            // field is sent, yet `isShai` is still set.
            String[] split = year.split("-");
            if (split != null && split.length > 0) {
                LogUtil.printE("year:" + BaseStringUtil.spilt2Array(split));
                builderX.add("year", BaseStringUtil.spilt2Array(split));
            }
            isShai = true;
        }

        if (BaseStringUtil.isNotEmpty(wineType)) {
            LogUtil.printE("wineType:" + BaseStringUtil.str2JsonStr(wineType));
            builderX.add("typeid", wineType);
            isShai = true;
        }
        if (BaseStringUtil.isNotEmpty(colorType)) {
            LogUtil.printE("colorType:" + BaseStringUtil.str2JsonStr(colorType));
            builderX.add("colorid", colorType);
            isShai = true;
        }
        // Only the first keyword is sent; `onItemClick` keeps at most one in the list anyway.
        if (autoList4 != null && autoList4.size() > 0) {
            LogUtil.printE("keyWords:" + autoList4.get(0));
            builderX.add("keyword", autoList4.get(0));
            isShai = true;
        }

        // The capacity chip text decides whether a capacity filter exists, but the value sent is
        // `capacityvalue`.
        if (BaseStringUtil.isNotEmpty(capacity)) {
            builderX.add("capacity", BaseStringUtil.str2JsonStr(capacityvalue));
            isShai = true;
        }
        FormBody formBody = builderX.build();
        // The client is `App.client` when it is set and the shared `OkHttpUtils` client otherwise.
        // `submit`'s result is only logged here.
        LogUtil.printE("发送状态：" + submit((App.client != null) ? App.client : OkHttpUtils.getOkHttpClientInstance(App.getContext()), formBody, url.toString()));
    }

    /**
     * 创建可删除的标签TextView
     *
     * @param type
     * @return
     */
    private AutoNewLineTextView getTextView(int type) {
        // Builds one removable chip with a close icon on its right. Clicking anywhere on the chip
        // runs the listener that `addHeaderItem` attaches.
        AutoNewLineTextView tv = new AutoNewLineTextView(App.getContext());

        tv.setBackgroundResource(R.drawable.shape_bg_gray_4);
        Drawable drawable = getResources().getDrawable(R.drawable.icon_wine_close);
        // `setCompoundDrawables` draws only within the drawable's bounds, so they are set to its
        // minimum size first; without this the icon would not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv.setCompoundDrawables(null, null, drawable, null);
        tv.setCompoundDrawablePadding(5);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(getResources().getColor(R.color.black_40alpha));
        tv.setTextSize(12);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins and padding are in pixels, while `setTextSize(12)` is in scaled pixels.
        lp.setMargins(10, 0, 10, 0);
        tv.setPadding(10, 5, 10, 5);
        tv.setLayoutParams(lp);
        return tv;
    }

    /**
     * 滤酒添加添加后标签
     *
     * @param type 1 产区 3 标签 4 关键词  2 藏酒 5 酒庄
     */
    private void addHeaderItem(int type) {

        // Each group is rebuilt from scratch. Every chip gets an id and listener index equal to
        // its position in the list, so `removeHeaderItem` can use one number for both the list and
        // the row's child view.
        if (type == 1) {
            mAutoArea.removeAllViews();
            int count = 0;
            for (String str : autoList1) {
                AutoNewLineTextView view = getTextView(count);
                view.setOnClickListener(new HeaderOnClick(count, type));
                view.setId(count);
                view.setText(str);
                mAutoArea.addView(view);
                count++;
            }
        } else if (type == 2) {
            mAutoCellar.removeAllViews();
            int count = 0;
            // Cellar chips come straight from the comma-joined `cabName`, and empty pieces are
            // skipped. The caller must ensure `cabName` is not null before asking for this group.
            String[] split = cabName.split(",");
            if (split.length > 0) {
                for (String CabString : split) {
                    if (BaseStringUtil.isNotEmpty(CabString)) {
                        AutoNewLineTextView view = getTextView(count);
                        view.setOnClickListener(new HeaderOnClick(count, type));
                        view.setId(count);
                        view.setText(CabString);
                        mAutoCellar.addView(view);
                        count++;
                    }
                }
            }
        } else if (type == 3) {
            mAutoLayout.removeAllViews();
            int count = 0;
            for (String str : autoList3) {
                AutoNewLineTextView view = getTextView(count);
                view.setOnClickListener(new HeaderOnClick(count, type));
                view.setId(count);
                view.setText(str);
                mAutoLayout.addView(view);
                count++;
            }
        } else if (type == 5) {
            mAutoWinery.removeAllViews();
            int count = 0;
            for (String str : autoList5) {
                AutoNewLineTextView view = getTextView(count);
                view.setOnClickListener(new HeaderOnClick(count, type));
                view.setId(count);
                view.setText(str);
                mAutoWinery.addView(view);
                count++;
            }
        } else {
            mAutoKeyWord.removeAllViews();
            int count = 0;
            for (String str : autoList4) {
                AutoNewLineTextView view = getTextView(count);
                view.setOnClickListener(new HeaderOnClick(count, type));
                view.setId(count);
                view.setText(str);
                mAutoKeyWord.addView(view);
                count++;
            }
        }
        // The chip rows live in the adapter's header, so the adapter is told to redraw after they
        // change.
        adapter.notifyDataSetChanged();
    }

    /**
     * 删除标签后,重新加载数据
     *
     * @param position
     * @param type     1 产区 3 标签 4 关键词  2 藏酒 5 酒庄
     */
    private void removeHeaderItem(int position, int type) {
        // Holds the removed chip's text, so it can be compared with the filter fields and clear
        // whichever one it came from.
        String str = null;
        if (type == 1) {
            // Tapping the first area-group chip clears the whole group together with area and
            // capacity. For example, with autoList1 = ["750ml"] only, tapping it clears `capacity`
            // and the area fields as well. A later chip removes just itself and clears the field
            // whose value equals its text.
            if (position == 0) {
                if (autoList1 != null && autoList1.size() > 0) {
                    autoList1.clear();

                }
                mAutoArea.removeAllViews();
                areaName = null;
                areaId = null;
                capacity = null;
            } else {
                if (autoList1 != null && autoList1.size() > 0) {
                    str = autoList1.get(position);
                    autoList1.remove(position);
                }
                mAutoArea.removeViewAt(position);
                if (BaseStringUtil.isNotEmpty(str) && BaseStringUtil.isNotEmpty(areaName) && areaName.equals(str)) {
                    areaName = null;
                    areaId = null;

                }
                if (BaseStringUtil.isNotEmpty(str) && BaseStringUtil.isNotEmpty(capacity) && capacity.equals(str)) {
                    capacity = null;
                }
            }

        } else if (type == 2) {
            // Both comma lists are split and the entry at `position` is nulled in each, then the
            // survivors are joined again. For example, "A,B,C" with ids "1,2,3" at position 1
            // becomes "A,C" and "1,3". The pairing holds only if both lists have the same length
            // and order.
            if (BaseStringUtil.isNotEmpty(cabName) && BaseStringUtil.isNotEmpty(cabid)) {
                String[] split = cabName.split(",");
                String[] splitId = cabid.split(",");
                StringBuilder buffer = new StringBuilder();
                StringBuilder bufferId = new StringBuilder();
                List<String> tempNameList = new ArrayList<>();
                List<String> tempIdList = new ArrayList<>();
                //这里先不删除原来的数据，防止集合下标值不正确
                split[position] = null;
                splitId[position] = null;
                mAutoCellar.removeViewAt(position);
                if (split.length > 0) {
                    for (int j = 0; j < split.length; j++) {
                        if (BaseStringUtil.isNotEmpty(split[j])) {
                            tempNameList.add(split[j]);
                        }
                        if (BaseStringUtil.isNotEmpty(splitId[j])) {
                            tempIdList.add(splitId[j]);
                        }
                    }
                    if (tempNameList.size() > 0) {
                        int count = tempNameList.size();
                        for (int i = 0; i < count; i++) {
                            buffer.append(tempNameList.get(i));
                            bufferId.append(tempIdList.get(i));
                            if (i < count - 1 && count > 1) {
                                buffer.append(",");
                                bufferId.append(",");
                            }
                        }
                    }
                }
                cabName = buffer.toString();
                cabid = bufferId.toString();

            }
        } else if (type == 3) {
            // The removed chip's text is compared with each field, and the match is cleared along
            // with its id. A year chip holds the bare year, so it matches `year` directly.
            if (autoList3 != null && autoList3.size() > 0) {
                str = autoList3.get(position);
                autoList3.remove(position);
                if (BaseStringUtil.isNotEmpty(str)) {
                    if (BaseStringUtil.isNotEmpty(grapeName) && str.equals(grapeName)) {
                        grapeName = null;
                        grapeId = null;
                    }
                    if (BaseStringUtil.isNotEmpty(year) && str.equals(year)) {
                        year = null;
                    }
                    if (BaseStringUtil.isNotEmpty(wineTypeStr) && str.equals(wineTypeStr)) {
                        wineTypeStr = null;
                        wineType = null;
                    }
                    if (BaseStringUtil.isNotEmpty(colorTypeStr) && str.equals(colorTypeStr)) {
                        colorTypeStr = null;
                        colorType = null;
                    }

                }
            }
            mAutoLayout.removeViewAt(position);

        } else if (type == 4) {
            // The keyword chip is removed, and every piece of `keyWords` equal to it is dropped.
            // For example, "a,b,c" with "b" removed becomes "a,c".
            if (autoList4 != null && autoList4.size() > 0) {
                str = autoList4.get(position);
                autoList4.remove(position);
            }
            mAutoKeyWord.removeViewAt(position);
            if (BaseStringUtil.isNotEmpty(str) && BaseStringUtil.isNotEmpty(keyWords)) {
                String[] strings = keyWords.split(",");
                StringBuffer buffer = new StringBuffer();
                if (strings != null && strings.length > 0) {
                    for (int i = 0; i < strings.length; i++) {
                        if (str.equals(strings[i])) {
                            strings[i] = null;
                        }
                    }
                    for (int i = 0; i < strings.length; i++) {
                        if (BaseStringUtil.isNotEmpty(strings[i])) {
                            buffer.append(strings[i]);
                            if (i < strings.length - 1) {
                                buffer.append(",");
                            }
                        }
                    }
                }
                keyWords = buffer.toString();
            }
        } else if (type == 5) {
            // The winery group holds a single chip, so tapping position 0 clears both winery and
            // country with their ids.
            if (position == 0) {
                if (autoList5 != null && autoList5.size() > 0) {
                    autoList5.clear();

                }
                mAutoWinery.removeAllViews();
                countryName = null;
                countryId = null;
                wineryName = null;
                wineryId = null;

            } else {
                if (autoList5 != null && autoList5.size() > 0) {
                    str = autoList5.get(position);
                    autoList5.remove(position);
                }
                mAutoWinery.removeViewAt(position);
                if (BaseStringUtil.isNotEmpty(str)) {
                    if (BaseStringUtil.isNotEmpty(countryName) && countryName.equals(str)) {
                        countryName = null;
                        countryId = null;
                    }
                    if (BaseStringUtil.isNotEmpty(wineryName) && wineryName.equals(str)) {
                        wineryName = null;
                        wineryId = null;
                    }

                }
            }
        }

        // The chip area is hidden only when all five rows are empty.
        if (mAutoArea.getChildCount() == 0 && mAutoWinery.getChildCount() == 0 && mAutoCellar.getChildCount() == 0 && mAutoLayout.getChildCount() == 0 && mAutoKeyWord.getChildCount() == 0) {
            Line.setVisibility(View.GONE);
        }

        adapter.notifyDataSetChanged();
        // The group is rebuilt so the remaining chips get ids 0..n-1 again. Without this, a later
        // tap would carry a stale index into both the list and `removeViewAt`.
        addHeaderItem(type);
        page = 1;
        callNet(page);
    }

    @Override
    public void hPopCallback(Object temp, int position) {
        // The popup passes the chosen entry's text, which becomes the label, and its position,
        // which becomes the sort value.
        tv_order.setText((String) temp);
        pos = position;
        // Positions 0 to 5 map to `createtime` "1" to "6", in the order of the list built in
        // `showPop`.
        creatime = String.valueOf(position + 1);
        page = 1;
        callNet(page);

    }

    private int pos;

    @Override
    public void recyclerCallback(int type, String str, Object obj, int position) {
        // Row action codes from the adapter: 0 deletes the row's wine and 1 shares it.
        if (type == 0) {
            WineBean bean = (WineBean) obj;
            if (bean != null) {
                delWine(bean);
            }
        } else if (type == 1) {
            WineBean bean = (WineBean) obj;
            share(bean);
        }
    }

    /**
     * Set from `submit`'s result in `delWine`. It lets `success` treat an empty reply as a
     * finished delete and reload page 1; both `success` and `fail` clear it.
     */
    private boolean isDel;

    /**
     * 藏酒分享
     *
     * @param bean
     */
    private void share(WineBean bean) {
        ShareModel model = new ShareModel();
        model.setTitle(bean.getWine());
        model.setType(2);
        // The share text shows the row's bottle count and its ranking percentage. The link carries
        // the current user's id and the row id, so `App.localUser` must be set.
        model.setContent2(bean.getNcount() + " 瓶，打败了全国 " + bean.getPercenge() + " 的用户。");
        model.setContent("现有藏酒");
        model.setUrl("https://api.cellar.example/wine/detailsShare.php?uid=" + App.localUser.getU_id() + "&id=" + bean.getId());
        SharedPopupWindow window = new SharedPopupWindow(mAct, ondis1,  model);
        // The overlay is shown before the popup opens, and `ondis1` hides it again when the popup
        // is dismissed.
        view_show_pop.setVisibility(View.VISIBLE);
        window.showAtLocation(view_show_pop, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 请求删除藏酒
     *
     * @param bean
     */
    protected void delWine(WineBean bean) {
        //显示view
        mWaitingView.show();
        // The delete request describes the row by its own fields, and each field is sent only when
        // present.
        FormBody.Builder builderX = OkHttpUtils.getBuilderInstanceSession(App.getContext());
        StringBuffer url = new StringBuffer().append("https://api.cellar.example/wine/v3/").append("delWines.php");

        if (BaseStringUtil.isNotEmpty(bean.getWineid())) {
            LogUtil.printE("wineid:" + bean.getWineid());
            builderX.add("wineid", bean.getWineid());
        }
        if (bean.getCountryInfo() != null && BaseStringUtil.isNotEmpty(bean.getCountryInfo().getCountryid())) {
            builderX.add("countryid", bean.getCountryInfo().getCountryid());
        }
        if (BaseStringUtil.isNotEmpty(bean.getTypeid())) {
            LogUtil.printE("typeid:" + bean.getTypeid());
            builderX.add("typeid", bean.getTypeid());
        }
        if (BaseStringUtil.isNotEmpty(bean.getColorid())) {
            LogUtil.printE("colorid:" + bean.getColorid());
            builderX.add("colorid", bean.getColorid());
        }
        if (bean.getGrapeInfo() != null && BaseStringUtil.isNotEmpty(bean.getGrapeInfo().getGrapetypeid())) {
            LogUtil.printE("grapetypeid:" + bean.getGrapeInfo().getGrapetypeid());
            builderX.add("grapetypeid", bean.getGrapeInfo().getGrapetypeid());
        }
        if (bean.getWineryInfo() != null && BaseStringUtil.isNotEmpty(bean.getWineryInfo().getWineryid())) {
            LogUtil.printE("wineryid:" + bean.getWineryInfo().getWineryid());
            builderX.add("wineryid", bean.getWineryInfo().getWineryid());
        }
        if (bean.getAreaInfo() != null && BaseStringUtil.isNotEmpty(bean.getAreaInfo().getAreaid())) {
            LogUtil.printE("areaid:" + bean.getAreaInfo().getAreaid());
            builderX.add("areaid", bean.getAreaInfo().getAreaid());
        }
        if (bean.getCabinets() != null) {
            List<String> temp = new ArrayList<>();
            // Cabinet ids from every `CellarBean` of the row are gathered and sent as one joined
            // value.
            for (CellarBean b : bean.getCabinets()) {
                temp.add(b.getCabinetid());
            }
            if (temp.size() > 0) {
                LogUtil.printE("cabinetid:" + BaseStringUtil.spilt2Array(temp));
                builderX.add("cabinetid", BaseStringUtil.spilt2Array(temp));
            }
        }
        LogUtil.printE("yearInfo:" + bean.getYearInfo());
        if (bean.getYearInfo() != null) {
            LogUtil.printE("year:" + BaseStringUtil.spilt2Array(bean.getYearInfo()));
            builderX.add("year", BaseStringUtil.spilt2Array(bean.getYearInfo()));
        }
        if (BaseStringUtil.isNotEmpty(bean.getKeyword())) {
            LogUtil.printE("keyword:" + bean.getKeyword());
            builderX.add("keyword", bean.getKeyword());
        }

        FormBody formBody = builderX.build();
        // When `submit` returns false nothing was sent, so the waiting view is closed at once.
        // When it returns true, `isDel` stays set until the reply or failure arrives.
        isDel = submit((App.client != null) ? App.client : OkHttpUtils.getOkHttpClientInstance(App.getContext()), formBody, url.toString());
        LogUtil.printE("发送状态：" + isDel);
        if (!isDel) {
            //隐藏view
            mWaitingView.hideAfterOperateFailure();
        }
    }

    /**
     * recycleview配置
     */

    private void initRecycle() {
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        recyclerView.setHasFixedSize(true);
        // The adapter starts empty; `successLogic` supplies its rows through `setData`.
        adapter = new WineAdapter(new ArrayList<>(), mAct);
        adapter.setmHolderCallBack(this);
        // The chip rows live inside the adapter's header view. The fields below are null until
        // this lookup runs, which is why `init` calls this first.
        customHeaderView = (LinearLayout) adapter.setHeaderView(R.layout.item_recycler_auto, recyclerView);
        Line = (LinearLayout) customHeaderView.findViewById(R.id.line);
        mAutoArea = (AutoNewLineLinearLayout) customHeaderView.findViewById(R.id.auto_layout_area);
        mAutoWinery = (AutoNewLineLinearLayout) customHeaderView.findViewById(R.id.auto_layout_winery);
        mAutoCellar = (AutoNewLineLinearLayout) customHeaderView.findViewById(R.id.auto_layout_cellar);
        mAutoLayout = (AutoNewLineLinearLayout) customHeaderView.findViewById(R.id.auto_layout);
        mAutoKeyWord = (AutoNewLineLinearLayout) customHeaderView.findViewById(R.id.auto_layout_keyword);
        xRefreshView.setSilenceLoadMore(true);
        layoutManager = new LinearLayoutManager(mAct);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        //设置加载更多时底部的间距，已便于显示新数据，不设置的话，新加载的数据需要用户手动滑动列表才可以看到
        xRefreshView.setPinnedTime(10);

        xRefreshView.setMoveForHorizontal(true);
        //设置是否可以上拉加载
        xRefreshView.setPullLoadEnable(false);
        //设置是否自动加载更多
        xRefreshView.setAutoLoadMore(false);
        //是否手动控制加载更多，默认为false,如果为手动控制为true，else false
        xRefreshView.enableReleaseToLoadMore(true);
        //设置RecyclerView是否可以上拉
        xRefreshView.enableRecyclerViewPullUp(true);
        // 设置是否在加载更多完成后，拦截上拉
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
            public void onRefresh(boolean isPullDown) {
                // A zero delay still defers the work to a later turn of the message loop. When
                // signed out, only the animation stops and message 9 goes to the base class
                // handler.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (isNewUsedLogin && App.localUser != null) {
                            page = 1;
                            callNet(page);
                        } else {
                            xRefreshView.stopRefresh();
                            superHandler.sendEmptyMessage(9);
                        }
                    }
                }, 0);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // `page` is incremented before the request. For example, at page 2 of 3 this asks
                // for page 3, and if that fails `fail` steps `page` back to 2.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (isNewUsedLogin && App.localUser != null) {
                            if (total_page > page) {
                                callNet(++page);
                            } else {
                                xRefreshView.stopLoadMore();
                            }
                        } else {
                            xRefreshView.stopLoadMore();
                        }
                    }
                }, 500);

            }
        });

    }


    /**
     * Resetting the type to 0 means each `showAlert` call must set it again before showing.
     */
    public void onDismiss(Object o) {
        ((AlertView) o).setAlertType(0);
    }

    @Override
    public void onItemClick(Object obj, int position) {
        LogUtil.printE(" o:" + obj + "  position:" + position);
        // Position -1 is skipped, and any other position runs the search. The entered text
        // replaces the previous keyword, since the list is cleared first.
        if (position != -1) {
            EditText editText = ((AlertView) obj).getmEditText();
            if (BaseStringUtil.isNotEmpty(editText) && BaseStringUtil.isNotEmpty(editText.getText().toString())) {
                String key = editText.getText().toString();
                autoList4.clear();
                autoList4.add(0, key);
                if (autoList4.size() > 0) {
                    addHeaderItem(4);
                }
                page = 1;
                callNet(page);

            } else {
                ToastUtil.showShort("请输入关键字");
            }
            // The field is emptied whether or not a search ran, so the reused dialog opens blank
            // next time.
            editText.setText("");
        }
    }

    //标签的点击事件
    private class HeaderOnClick implements View.OnClickListener {
        /**
         * Position of the chip in its group when it was built; `addHeaderItem` renumbers chips
         * after each removal, so this matches the list index.
         */
        private int id;
        /**
         * Group code using the same numbering as `addHeaderItem`: 1 area, 2 cellar, 3 labels, 4
         * keyword, 5 winery.
         */
        private int type;

        private HeaderOnClick(int id, int type) {
            this.id = id;
            this.type = type;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        @Override
        public void onClick(View v) {
            // Removing a chip also clears the matching filter and reloads page 1.
            removeHeaderItem(id, type);
        }
    }

    /**
     * Plain row clicks do nothing here; delete and share reach the fragment through
     * `recyclerCallback`.
     */
    @Override
    public void onItemClick(View view, int position) {

    }
}
