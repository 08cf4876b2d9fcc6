/*
 * Shows a paged list of the logged-in user's cellar in/out records, with filter chips and a sort
 * popup above it. callNet posts the page number and every active filter to the record endpoint.
 * success parses the reply into mList and marks where each new date heading starts. successLogic
 * copies mList into the adapter and updates the empty-state image and the pull-to-load state.
 * Filters come back from NotesShaiActivity in onActivityResult, or from the sort popup. They are
 * kept in plain fields that callNet reads, and each change reloads from page 1. Tapping a chip
 * removes that one filter and reloads.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrivex.pandacellar.App;
import com.evrivex.pandacellar.R;
import com.evrivex.pandacellar.adapter.recycle.NotesAdapter;
import com.evrivex.pandacellar.bean.CellarBean;
import com.evrivex.pandacellar.bean.IfBean;
import com.evrivex.pandacellar.bean.NotesBean;
import com.evrivex.pandacellar.bean.WineBean;
import com.evrivex.pandacellar.main.MainActivity;
import com.evrivex.pandacellar.notes.NotesShaiActivity;
import com.evrivex.pandacellar.popimpl.OrderPopupWindow;
import com.evrivex.pandacellar.test.POPWindowsShowUtils;
import com.evrivex.pandacellar.util.OkHttpUtils;
import com.evrivex.pandacellar.util.UserPref;
import com.evrivex.pandacellar.wine.UsedWineAct;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import hoo.android.hooutil.model.BaseBean;
import hoo.android.hooutil.model.ViewModel;
import hoo.android.hooutil.pop.HBasePop;
import hoo.android.hooutil.utils.BaseStringUtil;
import hoo.android.hooutil.utils.DateUtils;
import hoo.android.hooutil.utils.DensityUtil;
import hoo.android.hooutil.utils.LogUtil;
import hoo.android.hooutil.utils.SysStatusBarUtil;
import hoo.android.hooutil.view.adapter.recycler.HolderRecyclerAdapter;
import hoo.android.hooutil.view.auto.AutoNewLineLinearLayout;
import hoo.android.hooutil.view.auto.AutoNewLineTextView;
import hoo.android.hooutil.view.fragment.BaseFragmentCallBack;
import hoo.android.waitingview.ui.WaitingView;
import hoo.android.xrefresh.XRefreshView;
import hoo.android.xrefresh.callback.RecyclerHolderCallback;
import hoo.android.xrefresh.decoration.DividerItemDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;

/**
 * Acts as the network callback host (success, fail, successLogic, logic), the adapter's holder
 * callback, the sort popup's callback and the item-click listener. All paging and filter state
 * lives in the fields below and is read by callNet on each request.
 */
public class NotesFragment extends BaseFragmentCallBack
        implements RecyclerHolderCallback,HBasePop.HBasePopCallback, HolderRecyclerAdapter.OnItemClicklistener {

    @ViewInject(R.id.xrefreshview)
    XRefreshView xRefreshView;
    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    /**
     * Static, so one flag is shared by every instance. onResume reloads page 1 when this is set
     * and a first load has already succeeded. fail sets it, so a failed request is retried on the
     * next resume.
     */
    public static boolean isRef = false;
    private NotesAdapter adapter;
    /**
     * Cached login flag, refreshed in init and onResume. Every click, refresh and load-more
     * handler checks it together with App.localUser before touching the network.
     */
    boolean isNewUsedLogin;// 登录
    /*标题*/
    @ViewInject(R.id.view_status)
    private View mViewStatus;//状态栏
    @ViewInject(R.id.tv_top_title)
    private TextView mTvTitle;//标题
    @ViewInject(R.id.iv_cellar_consume)
    private ImageView mIvCellarConsume;
    @ViewInject(R.id.iv_cellar_search)
    private ImageView mIvCellarSearch;
    @ViewInject(R.id.waiting_view)
    private WaitingView mWaitingView;// 等待
    /**
     * Page count taken from the reply's "total_page". onLoadMore requests another page only while
     * this exceeds page, and successLogic marks loading complete once page equals it.
     */
    private int total_page = 1;
    @ViewInject(R.id.tv_shaixuan)
    private TextView mTvShaixuan;// 筛选
    private AutoNewLineLinearLayout mAutoLayout; //全部布局
    private AutoNewLineLinearLayout mAutoCellar;//藏酒柜
    private String cabid;
    private String cabName;
    /**
     * Sort code sent as "recordtime". hPopCallback sets it to the chosen popup index plus one, and
     * it is omitted until a sort is chosen.
     */
    private String recordtime;//排序方式
    /**
     * Time filter code. 0 means no time filter; callNet maps 1 to 5 onto the "contime" values, and
     * 5 also sends timeJson as "customTime".
     */
    private int timeType = 0;
    private String kindNum;//品种
    private String wineNum;//数量
    private String time;
    private String timeJson;
    private String capacity;// 容量
    private String capacityvalue;
    private AutoNewLineLinearLayout mAutoKeyWord;// 关键字
    private LinearLayout Line;
    List<NotesBean> mList = new ArrayList<>();
    /**
     * Record-type ids sent as "consumetype". Entries are added in the same order as their labels
     * at the front of autoList3, so an index into one matches the other.
     */
    private ArrayList<Integer> list_type;// 出入库记录集合
    /**
     * Stays true until the first successLogic. Until then every onResume while logged in reloads
     * page 1.
     */
    private boolean isFrist = true;

    @ViewInject(R.id.imv_kong)
    private ImageView imv_kong;
    private int id = 0;
    /**
     * Time in milliseconds of the date that the last heading was shown for, with 0 meaning no
     * heading yet. It carries over between pages and is reset only on page 1.
     */
    private long yearTitle;// 上一个日期标题的时间
    @ViewInject(R.id.view_pop_bottom)
    private View mPopShowBottom; // 弹出框底部view


    @ViewInject(R.id.view_order)
    private View view_order;
    @ViewInject(R.id.layout_order)
    private LinearLayout layout_order;
    @ViewInject(R.id.tv_order)
    private TextView tv_order;
    @ViewInject(R.id.iv_order_or)
    private ImageView iv_order_or;
    @ViewInject(R.id.view_show_gray)
    private View mPopWindowGray; //弹出框背景阴影


    /**
     * Restores the down arrow when the sort popup closes, undoing the up arrow that showPop sets.
     */
    private PopupWindow.OnDismissListener ondis = new PopupWindow.OnDismissListener() {

        @Override
        public void onDismiss() {
            iv_order_or.setImageResource(R.drawable.icon_wine_down);
        }
    };
    private LinearLayout customHeaderView;
    /**
     * Labels for the type, time, quantity, kind and capacity chips, in display order. A chip's
     * index here is also its click id.
     */
    private List<String> autoList3 = new ArrayList<>(0);// 全部集合
    private List<String> autoList4 = new ArrayList<>(0);// 关键字集合
    private String keyWords;
    private int page = 1;
    private String kindNumJson;
    private String wineNumJson;
    /**
     * Recomputed by each callNet. It is true when any filter was sent, and it then makes the
     * empty-state image use the "no filter match" picture instead of the plain empty one.
     */
    private boolean isShai = false; // 筛选条件

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stores the host as MainActivity, so this fragment can only be attached to that activity;
        // any other host throws ClassCastException here.
        mAct = (MainActivity) activity;
    }

    @Override
    protected View initViews(LayoutInflater infalter, ViewGroup parent, Bundle savedInstanceState) {
        View view = infalter.inflate(R.layout.fragment_notes, parent,
                false);
        // Binds the @ViewInject fields to views in the inflated layout. It must run before init or
        // any handler uses them.
        ViewUtils.inject(this, view);
        return view;
    }

    @Override
    public void init() {
        setmViewStatusHeight();
        mTvTitle.setText("藏酒出入库记录");
        // 隐藏藏酒，搜索按钮
        mIvCellarConsume.setVisibility(View.GONE);
        mIvCellarSearch.setVisibility(View.GONE);
        // Creates the adapter and its header, which holds Line and the three chip rows.
        // onActivityResult, addHeaderItem and removeHeaderItem all depend on them existing.
        initRecycle();
        page = 1;
        isNewUsedLogin = UserPref.getPref().getNewUsedLogin();
        list_type = new ArrayList<>();
    }

    private void setmViewStatusHeight() {
        if (mViewStatus != null) {
            SysStatusBarUtil.setViewLinearLayoutParams(App.getContext(), mViewStatus);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isNewUsedLogin = UserPref.getPref().getNewUsedLogin();//登录状态
        // Both the saved login flag and a loaded local user are required. Otherwise nothing is
        // fetched and only the empty image is shown.
        if (isNewUsedLogin && App.localUser != null) {
            // Refresh after a flagged failure or change, but only once a first load has succeeded.
            // Before that, the next branch already reloads on every resume.
            if (isRef && !isFrist) {  // 添加之后刷新
                isRef = false;
                isFrist = false;
                page=1;
                callNet(page);
            } else if (isFrist) { // 第一次添加刷新
                isRef = false;
                page = 1;
                callNet(1);
            }
        } else { // 未登录
            imv_kong.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void setTagAndListener() {
        addClick(new ViewModel(mTvShaixuan, 1));//筛选
        addClick(new ViewModel(mIvCellarConsume, 2));//消费
        addClick(new ViewModel(mIvCellarSearch, 3));//搜索
        addClick(new ViewModel(layout_order, 4));//排序
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // The tag is the int given to each view in setTagAndListener. 1 opens the filter screen, 2
        // opens UsedWineAct, 3 does nothing and 4 opens the sort popup.
        int tag = (int) v.getTag();
        switch (tag) {
            case 1:// 筛选
                if (isNewUsedLogin && App.localUser != null) {
                    // Packs the current cabinet, time and capacity filters so the filter screen
                    // opens with them preselected. setHas marks that at least one was filled;
                    // otherwise no bean is sent.
                    IfBean ifBean = new IfBean();
                    if (BaseStringUtil.isNotEmpty(cabid) && BaseStringUtil.isNotEmpty(cabName)) { // 藏酒柜
                        ifBean.setCellarId(cabid);
                        ifBean.setCellar(cabName);
                        ifBean.setHas(true);
                    }
                    if (BaseStringUtil.isNotEmpty(time)) { // 时间
                        ifBean.setTimeTypeStr1(time);
                        ifBean.setTimeType1(timeType);
                        ifBean.setHas(true);
                    }
                    if (BaseStringUtil.isNotEmpty(capacity) && BaseStringUtil.isNotEmpty(capacityvalue)) { // 容量
                        ifBean.setCapacityvalue(capacityvalue);
                        ifBean.setCapacity(capacity);
                        ifBean.setHas(true);
                    }
                    if (ifBean.isHas()) {
                        intent.putExtra("ifBean", ifBean);
                    }
                    intent.putIntegerArrayListExtra("list_type", list_type);
                    intent.putExtra("timeType",timeType);
                    intent.putExtra("wineNumJson",wineNumJson);
                    intent.setClass(mAct, NotesShaiActivity.class);
                    // Request code 1001 is matched in onActivityResult, which applies the result
                    // only when the screen returns result code 1000.
                    startActivityForResult(intent, 1001);
                } else {
                    App.logic(mAct);
                }
                break;
            case 2:
                if (isNewUsedLogin && App.localUser != null) {
                    // 已用打开消费, 藏酒柜
                    intent.setClass(mAct, UsedWineAct.class);
                    startActivity(intent);
                } else {
                    App.logic(mAct);
                }
                break;
            case 3: // 搜索
                break;
            case 4: // 排序
                if (isNewUsedLogin && App.localUser != null) {
                    showPop();
                } else {
                    App.logic(mAct);
                }
                break;
        }
    }

    /**
     * 排序pop
     */
    private void showPop() {
        List<String> list=new ArrayList<>();
        list.add("记录时间：由近及远");
        list.add("记录时间：由远及近");
        list.add("藏酒数量：由多到少");
        list.add("藏酒数量：由少到多");

        iv_order_or.setImageResource(R.drawable.icon_wine_up);
        // The current pos is passed in with this fragment as callback, so hPopCallback receives
        // the chosen label and index.
        HBasePop hBasePop = new OrderPopupWindow(mAct, ondis, list,NotesFragment.this, pos);
        View targetView = view_order;
        POPWindowsShowUtils.showAsDropDown(hBasePop, targetView, 0, 0);
    }

    private int pos = 0;

    @Override
    public void hPopCallback(Object obj, int pos) {
        // Shows the chosen label and stores the index for the next popup. It then maps the index
        // to a 1-based sort code; for example, the third option (pos 2) sends recordtime "3".
        // Reloading from page 1 makes the new order apply from the top.
        tv_order.setText((String) obj);
        this.pos = pos;
        recordtime = String.valueOf(this.pos + 1);
        page = 1;
        callNet(page);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == 1000) {
            IfBean ifBean = data.getParcelableExtra("ifBean");
            LogUtil.printE("ifBean:" + ifBean);
            // Every filter except the cabinet is cleared first. Any filter missing from the
            // returned bean is dropped rather than kept from before.
            list_type.clear();
            timeType = 0;
            time = null;
            timeJson = null;
            wineNum = null;
            wineNumJson = null;
            kindNum = null;
            kindNumJson = null;
            capacity = null;
            capacityvalue = null;
            if (ifBean != null) {
                cabid = ifBean.getCellarId();//藏酒柜
                cabName = ifBean.getCellar();//藏酒柜
                autoList3.clear(); // 清除全部集合
                autoList4.clear(); // 清除关键字集合
                list_type.clear();
                int[] i = ifBean.getNoteType(); // 记录id
                String[] s = ifBean.getNoteTypeStr(); // 出入库类型
                LogUtil.printE("noteType:" + Arrays.toString(i) + "  noteTypeStr:" + Arrays.toString(s));
                // Keeps only entries with an id above 0, pairing each id with the label at the
                // same index. For example, ids {1,0,3} with labels {a,b,c} give autoList3 [a,c]
                // and list_type [1,3].
                if (i != null && s != null) {
                    for (int j = 0; j < i.length; j++) {
                        LogUtil.printE("i:" + i[j] + "  " + s[j]);
                        if (i[j] > 0) {
                            autoList3.add(s[j]);
                            list_type.add(i[j]);
                        }
                    }
                }
                // A time filter counts only when its type is positive. The label, code and JSON
                // form are copied together so callNet and the chip removal see matching values.
                if (ifBean.getTimeType1() > 0) {
                    autoList3.add(ifBean.getTimeTypeStr1());
                    timeType = ifBean.getTimeType1();
                    time = ifBean.getTimeTypeStr1();
                    timeJson=ifBean.getTimeTypeStrJosn();
                }
                if (BaseStringUtil.isNotEmpty(ifBean.getWineNum())) {
                    wineNum = ifBean.getWineNum();
                    wineNumJson=ifBean.getWineNumJson();
                    autoList3.add(wineNum);
                }
                if (BaseStringUtil.isNotEmpty(ifBean.getKindNum())) {
                    kindNum = ifBean.getKindNum();
                    kindNumJson=ifBean.getKindNumJson();
                    autoList3.add(kindNum);
                }
                if (BaseStringUtil.isNotEmpty(ifBean.getCapacity())) {
                    capacity = ifBean.getCapacity();
                    capacityvalue = ifBean.getCapacityvalue();
                    autoList3.add(capacity);
                }
                // Shows the chip area if any filter or cabinet survived. Otherwise all chip rows
                // are emptied and hidden.
                if (BaseStringUtil.isNotEmpty(cabid)
                        || BaseStringUtil.isNotEmpty(cabName)
                        || BaseStringUtil.isNotEmpty(time)
                        || BaseStringUtil.isNotEmpty(Integer.valueOf(timeType))
                        || BaseStringUtil.isNotEmpty(timeJson)
                        || BaseStringUtil.isNotEmpty(wineNum)
                        || BaseStringUtil.isNotEmpty(kindNum)
                        || BaseStringUtil.isNotEmpty(wineNumJson)
                        || BaseStringUtil.isNotEmpty(kindNumJson)
                        || BaseStringUtil.isNotEmpty(capacity)) {
                    Line.setVisibility(View.VISIBLE);
                } else {
                    mAutoKeyWord.removeAllViews();
                    mAutoLayout.removeAllViews();
                    mAutoCellar.removeAllViews();
                    Line.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                }
            } else {
                cabid = "";
                cabName = "";
                time = "";
                capacity = "";
                capacityvalue = "";
                autoList3.clear();
                autoList4.clear();
                mAutoKeyWord.removeAllViews();
                mAutoLayout.removeAllViews();
                mAutoCellar.removeAllViews();
                Line.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            }
            // Chips are rebuilt from the new state: one per cabinet name, and one per label in
            // autoList3. Then page 1 is reloaded with the new filters.
            if (BaseStringUtil.isNotEmpty(cabName)) {
                addHeaderItem(2);
            } else {
                mAutoCellar.removeAllViews();
            }
            if (autoList3.size() > 0) {
                addHeaderItem(3);
            } else {
                mAutoLayout.removeAllViews();
            }
            page = 1;
            callNet(page);
        }
    }

    /**
     * 回调
     *
     * @param obj
     */
    @Override
    public void success(JsonElement obj) {
        GsonBuilder builder = new GsonBuilder();
        builder.serializeNulls();
        Gson gson = builder.create();
        LogUtil.printE("success:" + obj);
        // Both the element and its text must be non-empty before parsing. An empty reply on page 1
        // still empties mList, so the list then shows as empty.
        if (BaseStringUtil.isNotEmpty(obj) && BaseStringUtil.isNotEmpty(obj.toString())) {
            JsonParser jsonParser = new JsonParser();
            JsonObject jsonObject = jsonParser.parse(obj.toString()).getAsJsonObject();
            // A fresh load drops earlier rows and the heading date, so the first record shown
            // always gets a heading.
            if (page == 1) {
                mList.clear();
                yearTitle = 0;
            }
            if (jsonObject != null) {
                JsonElement pagedata = jsonObject.get("pagedata");//得到集合
                if (BaseStringUtil.isNotEmpty(pagedata) && BaseStringUtil.isNotEmpty(pagedata.toString())) {
                    List<NotesBean> temp = gson.fromJson(pagedata, new TypeToken<List<NotesBean>>() {
                    }.getType());
                    if (temp != null) {
                        for (NotesBean b : temp) {
                            // Dates are parsed at day precision. Two records on the same day have
                            // equal times, and a record continuing the last day of the previous
                            // page gets no new heading.
                            Date date = DateUtils.strToDate(b.getComparetime(), "yyyy-MM-dd");
                            if (yearTitle == 0) {
                                yearTitle = date.getTime();
                                b.setShowDate(true);
                            } else {
                                // A record starts a new date heading whenever its date differs
                                // from the current heading's date, so records stay under a heading
                                // only while they fall on that same day, in any sort order.
                                if (date.getTime() != yearTitle) {
                                    yearTitle = date.getTime();
                                    b.setShowDate(true);
                                }
                            }
                            mList.add(b);
                        }
                    }
                }
                JsonElement pageCount = jsonObject.get("total_page");
                if (BaseStringUtil.isNotEmpty(pageCount)) {
                    // Read on every reply, so a changed page count from the server replaces the
                    // old one.
                    total_page = Integer.parseInt(pageCount.toString());
                }
            }
        } else {
            if (page == 1) {
                mList.clear();
            }
        }
    }

    /**
     * 失败
     */
    @Override
    public void fail() {
        // Flags a retry for the next onResume.
        isRef = true;
        mWaitingView.hideAfterOperateFailure();
        if (page == 1) {
            // A failed load-more steps page back by one, undoing the ++page in onLoadMore, so the
            // next pull asks for the same page again. For example, failing on page 3 leaves page
            // at 2.
            xRefreshView.stopRefresh();
        } else {
            page--;
            xRefreshView.stopLoadMore(false);
        }
        // The empty image follows the rows already loaded. A failed load-more keeps the earlier
        // rows visible.
        if (mList != null) {
            if (mList.size() == 0) {
                imv_kong.setVisibility(View.VISIBLE);
                if (isShai) {
                    imv_kong.setImageResource(R.drawable.xuan_kong);
                } else {
                    imv_kong.setImageResource(R.drawable.out_of_storage_kong);
                }
            } else {
                imv_kong.setVisibility(View.GONE);
            }
        } else {
            imv_kong.setVisibility(View.VISIBLE);
            if (isShai) {
                imv_kong.setImageResource(R.drawable.xuan_kong);
            } else {
                imv_kong.setImageResource(R.drawable.out_of_storage_kong);
            }
        }
    }

    @Override
    public void successLogic(Object obj) {
        mWaitingView.hide();
        // The first success ends the isFrist phase and enables pull-up loading, which initRecycle
        // leaves off.
        isFrist = false;
        xRefreshView.setPullLoadEnable(true);
        List<BaseBean> list = new ArrayList<>();
        if (mList != null) {
            if (mList.size() == 0) {
                imv_kong.setVisibility(View.VISIBLE);
                if (isShai) {
                    imv_kong.setImageResource(R.drawable.xuan_kong);
                } else {
                    imv_kong.setImageResource(R.drawable.out_of_storage_kong);
                }
            } else {
                imv_kong.setVisibility(View.GONE);
            }
            // The adapter gets a new list built from mList each time, so later changes to mList
            // are not seen until the next call.
            list.addAll(mList);
        } else {
            imv_kong.setVisibility(View.VISIBLE);
            if (isShai) {
                imv_kong.setImageResource(R.drawable.xuan_kong);
            } else {
                imv_kong.setImageResource(R.drawable.out_of_storage_kong);
            }
        }
        adapter.setData(list);
        if (page == 1) {
            xRefreshView.stopRefresh();
        } else {
            xRefreshView.stopLoadMore();
        }
        // Marks loading complete on the last page. For example, with total_page 3, reaching page 3
        // stops further pulls, and pages 1 and 2 leave loading open.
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

    /**
     * 获取网络数据
     */
    protected void callNet(int next) {
        // Reset here and set again by each filter that is actually sent, so it always describes
        // the request being made.
        isShai = false;
        // The builder comes from OkHttpUtils bound to the session, and the page and filters are
        // added to it as form fields.
        FormBody.Builder builder = OkHttpUtils.getBuilderInstanceSession(App.getContext());
        StringBuffer url = new StringBuffer();
        url.append("https://api.cellar.example/wine/v3/").append("record.php");
        builder.add("page", String.valueOf(next));
        if (list_type != null && list_type.size() > 0) {
            // The ids are joined into one form value by BaseStringUtil.spilt2.
            builder.add("consumetype", BaseStringUtil.spilt2(list_type));
            LogUtil.printE("consumetype:"+BaseStringUtil.spilt2(list_type));
            isShai = true;
        }
        if (BaseStringUtil.isNotEmpty(cabid)) {
            LogUtil.printE("cabinetid:"+BaseStringUtil.str2JsonStr(cabid));
            builder.add("cabinetid", BaseStringUtil.str2JsonStr(cabid));
            isShai = true;
        }
        if (BaseStringUtil.isNotEmpty(recordtime)) {
            builder.add("recordtime", recordtime);
        }
        // Codes 1 to 4 send fixed "contime" values. Code 5 sends "custom" plus the JSON range in
        // "customTime", and any other positive code sends no time field.
        if (timeType > 0) {
            LogUtil.printE("contime:" + timeType);
            switch (timeType) {
                case 1:
                    builder.add("contime", "all");
                    isShai = true;
                    break;
                case 2:
                    builder.add("contime", "oneweek");
                    isShai = true;
                    break;
                case 3:
                    builder.add("contime", "onemonth");
                    isShai = true;
                    break;
                case 4:
                    builder.add("contime", "sixmonth");
                    isShai = true;
                    break;
                case 5:
                    isShai = true;
                    builder.add("contime", "custom");
                    LogUtil.printE("time:"+timeJson);
                    builder.add("customTime", timeJson);
                    break;
            }
        }
        // Presence is tested on the display label, but the JSON form is what gets sent.
        // onActivityResult always sets the two together.
        if (BaseStringUtil.isNotEmpty(wineNum)) {
            LogUtil.printE("count:" + wineNumJson);
            isShai = true;
            builder.add("count", wineNumJson);
        }
        if (BaseStringUtil.isNotEmpty(kindNum)) {
            LogUtil.printE("kind:" + kindNumJson);
            isShai = true;
            builder.add("kind", kindNumJson);
        }
        // The capacity label only switches the filter on; the value sent is capacityvalue.
        if(BaseStringUtil.isNotEmpty(capacity)){
            isShai = true;
            builder.add("capacity", BaseStringUtil.str2JsonStr(capacityvalue));
        }
        FormBody formBody = builder.build();
        OkHttpClient okHttpClient;
        // Uses the shared App.client when one exists, otherwise the client from OkHttpUtils.
        if (App.client != null) {
            okHttpClient = App.client;
        } else {
            okHttpClient = OkHttpUtils.getOkHttpClientInstance(App.getContext());
        }
        LogUtil.IsDebug=true;
        boolean status = submit(okHttpClient, formBody, url.toString());
        LogUtil.printE("发送状态：" + status);
    }

    private AutoNewLineTextView getTextView(int i) {
        AutoNewLineTextView textView = new AutoNewLineTextView(App.getContext());
        // Builds a gray chip with a close icon on its right. setCompoundDrawables draws nothing
        // unless bounds are set, so the icon's bounds are first set to its minimum size.
        textView.setBackgroundResource(R.drawable.shape_bg_gray_4);
        Drawable drawable = getResources().getDrawable(R.drawable.icon_wine_close);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, null, drawable, null);
        textView.setCompoundDrawablePadding(5);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(getResources().getColor(R.color.black_40alpha));
        textView.setTextSize(12f);
        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        l.setMargins(10, 0, 10, 0);
        textView.setPadding(10, 5, 10, 5);
        textView.setLayoutParams(l);
        return textView;
    }

    /**
     * 添加 藏酒柜添加
     */
    private void addHeaderItem(int type) {
        // Type 2 builds chips from the comma-separated cabName, type 3 from autoList3, and any
        // other type from autoList4. Each row is emptied first, so calling this again never
        // duplicates chips.
        if (type == 2) { //藏酒柜
            mAutoCellar.removeAllViews();
            String[] name = cabName.split(",");
            if (name != null && name.length > 0) {
                // j counts only the chips actually added, so ids and click positions stay 0, 1, 2
                // in view order. i walks the split names.
                for (int i = 0, j = 0, m = name.length; i < m; i++) {
                        if (BaseStringUtil.isNotEmpty(name[i])) {
                            AutoNewLineTextView textView = getTextView(j);
                            textView.setOnClickListener(new HeaderOnClick(j, type));
                            textView.setId(j);
                            textView.setText(name[i]);
                            mAutoCellar.addView(textView);
                            j++;
                    }
                }
            }
        } else if (type == 3) { // 全部
            mAutoLayout.removeAllViews();
            for (int i = 0; i < autoList3.size(); i++) {
                AutoNewLineTextView textView = getTextView(i);
                textView.setOnClickListener(new HeaderOnClick(i, type));
                textView.setId(i);
                textView.setText(autoList3.get(i));
                mAutoLayout.addView(textView);
            }
        } else { // 关键字
            mAutoKeyWord.removeAllViews();
            for (int i = 0; i < autoList4.size(); i++) {
                AutoNewLineTextView textView = getTextView(i);
                textView.setOnClickListener(new HeaderOnClick(i, type));
                textView.setId(i);
                textView.setText(autoList4.get(i));
                mAutoKeyWord.addView(textView);
            }
        }
        // The chips live in the adapter's header, so the adapter is notified to redraw it.
        adapter.notifyDataSetChanged();
    }

    /**
     * 删除头部筛选条件
     *
     * @param position
     */
    private void removeHeaderItem(int position, int type) {
        // Removes the tapped cabinet from both comma lists at the same index and rejoins the rest.
        // For example, cabName "A,B,C" with cabid "1,2,3" and position 1 becomes "A,C" and "1,3".
        if (type == 2) { //藏酒柜
            if (BaseStringUtil.isNotEmpty(cabName) && BaseStringUtil.isNotEmpty(cabid)) {
                String[] name = cabName.split(",");
                String[] id = cabid.split(",");
                StringBuilder idName = new StringBuilder(0);
                StringBuilder idSring = new StringBuilder(0);
                List<String> tempName = new ArrayList<>();
                List<String> tempId = new ArrayList<>();
                name[position] = null;
                id[position] = null;
                mAutoCellar.removeViewAt(position);
                if (name != null && name.length > 0) {
                    for (int i = 0, m = name.length; i < m; i++) {
                        if (BaseStringUtil.isNotEmpty(name[i])) {
                            tempName.add(name[i]);
                        }
                        if (BaseStringUtil.isNotEmpty(id[i])) {
                            tempId.add(id[i]);
                        }
                    }
                    if (tempName != null && tempName.size() > 0) {
                        int size = tempName.size();
                        for (int i = 0; i < size; i++) {
                            idName.append(tempName.get(i));
                            idSring.append(tempId.get(i));
                            if (i < size - 1 && size > 1) {
                                idName.append(",");
                                idSring.append(",");
                            }
                        }
                    }
                }
                cabName = idName.toString();
                cabid = idSring.toString();

            }
        } else if (type == 3) {// 出入库EventType
            if (autoList3 != null && autoList3.size() > 0) {
                String s = autoList3.get(position);
                autoList3.remove(position);
                if (BaseStringUtil.isNotEmpty(s)) {
                    // Record-type labels are removed from list_type at the same index. This works
                    // because onActivityResult puts those labels first in autoList3, in the same
                    // order as list_type.
                    if ("入库".equals(s)
                            || "饮用".equals(s)
                            || "赠予".equals(s)
                            || "转让".equals(s)
                            || "其他".equals(s)) {
                        list_type.remove(position);
                    } else {
                        // Any other label is matched by its text against the time, quantity,
                        // kind and capacity filters, and only the first match is cleared.
                        if (BaseStringUtil.isNotEmpty(time) && s.equals(time)) {
                            time = null;
                            timeType=0;
                            timeJson=null;
                        } else if (BaseStringUtil.isNotEmpty(wineNum) && s.equals(wineNum)) {
                            wineNum = null;
                            wineNumJson=null;
                        } else if (BaseStringUtil.isNotEmpty(kindNum) && s.equals(kindNum)) {
                            kindNum = null;
                            kindNumJson=null;
                        } else if (BaseStringUtil.isNotEmpty(capacity) && s.equals(capacity)) {
                            capacity = null;
                            capacityvalue = null;
                        }
                    }
                }
            }
            // Removes the tapped chip at once; the call to addHeaderItem below then rebuilds the
            // row.
            mAutoLayout.removeViewAt(position);
        } else if (type == 4) { // 关键字
            String s = null;
            if (autoList4 != null && autoList4.size() > 0) {
                s = autoList4.get(position);
                autoList4.remove(position);
            }
            mAutoKeyWord.removeViewAt(position);
            if (BaseStringUtil.isNotEmpty(s) && BaseStringUtil.isNotEmpty(keyWords)) {
                // Drops every comma-separated keyword equal to the removed chip's text and rejoins
                // the rest. For example, "red,dry" without "red" becomes "dry".
                String[] ss = keyWords.split(",");
                StringBuffer sb = new StringBuffer();
                if (ss != null && ss.length > 0) {
                    for (int i = 0, m = ss.length; i < m; i++) {
                        if (s.equals(ss[i])) {
                            ss[i] = null;
                        }
                    }
                    for (int i = 0; i < ss.length; i++) {
                        if (BaseStringUtil.isNotEmpty(ss[i])) {
                            sb.append(ss[i]);
                            if (i < ss.length - 1) {
                                sb.append(",");
                            }
                        }
                    }
                }
                keyWords = sb.toString();
            }
        }
        // Hides the chip area once all three rows are empty.
        if (mAutoCellar.getChildCount() == 0 && mAutoLayout.getChildCount() == 0 && mAutoKeyWord.getChildCount() == 0) {
            Line.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
        // Rebuilding the row gives the remaining chips new HeaderOnClick ids matching their new
        // positions. Without this, a chip that moved from index 1 to 0 would still remove index 1.
        addHeaderItem(type);
        // Any removed filter restarts paging from page 1.
        page = 1;
        callNet(page);
    }

    /**
     * 头部监听事件
     * id
     */
    private class HeaderOnClick implements View.OnClickListener {
        private int id;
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
            removeHeaderItem(id, type);
        }
    }


    private void initRecycle() {
        // Draws a 1dp divider in black_10alpha between rows. The last two values are 30dp and
        // 31dp, converted to pixels.
        recyclerView.addItemDecoration(new DividerItemDecoration(this.getContext(),
                1,
                DensityUtil.dip2px(App.getContext(),1),
                mAct.getResources().getColor(R.color.black_10alpha),
                DensityUtil.dip2px(App.getContext(),30),
                DensityUtil.dip2px(App.getContext(),31)));


        recyclerView.setHasFixedSize(true);
        adapter = new NotesAdapter(new ArrayList(), mAct);
        adapter.setmHolderCallBack(this);
        // The header layout is inflated through the adapter and placed above the records. Line and
        // the three chip rows are looked up inside it.
        customHeaderView = (LinearLayout) adapter.setHeaderView(R.layout.item_recycler_auto, recyclerView);
        Line = (LinearLayout) customHeaderView.findViewById(R.id.line);
        mAutoCellar = (AutoNewLineLinearLayout) customHeaderView.findViewById(R.id.auto_layout_cellar);
        mAutoLayout = (AutoNewLineLinearLayout) customHeaderView.findViewById(R.id.auto_layout);
        mAutoKeyWord = (AutoNewLineLinearLayout) customHeaderView.findViewById(R.id.auto_layout_keyword);

        xRefreshView.setSilenceLoadMore(true);
        layoutManager = new LinearLayoutManager(mAct);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        xRefreshView.setPinnedTime(10);
        xRefreshView.setMoveForHorizontal(true);
        // Pull-up loading starts disabled and is enabled by the first successLogic, so no
        // load-more can run before page 1 has loaded.
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.enableReleaseToLoadMore(true);
        xRefreshView.enableRecyclerViewPullUp(true);
        xRefreshView.enablePullUpWhenLoadCompleted(true);

        //设置滑动监听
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
                // A refresh while logged in restarts from page 1. Otherwise it stops the spinner
                // and sends message 9 to superHandler.
                new Handler().postDelayed(new Runnable() {
                    @Override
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
            public void onLoadMore(boolean isPullDown) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isNewUsedLogin && App.localUser != null) {
                            LogUtil.printE("total_page:" + total_page + "page :" + page);
                            // Only asks for the next page while pages remain. ++page runs before
                            // the call, so the success and fail callbacks see the page being
                            // fetched.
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

    protected void delWine(WineBean bean) {
        // Shows the waiting view, then adds each wine attribute present on the bean as a form
        // field to the deletion endpoint. Missing or empty fields are left out.
        mWaitingView.show();
        FormBody.Builder builder = OkHttpUtils.getBuilderInstanceSession(App.getContext());
        StringBuffer url = new StringBuffer();
        url.append("https://api.cellar.example/wine/v3/").append("delWines.php");
        if (BaseStringUtil.isNotEmpty(bean.getWineid())) { //酒id
            LogUtil.printE("wineid:"+bean.getWineid());
            builder.add("wineid", bean.getWineid());
        }
        if (bean.getCountryInfo() != null && BaseStringUtil.isNotEmpty(bean.getCountryInfo().getCountryid())) { // 国家id
            builder.add("countryid", bean.getCountryInfo().getCountryid());
        }
        if (BaseStringUtil.isNotEmpty(bean.getTypeid())) { // 类型id
            LogUtil.printE("typeid:"+bean.getTypeid());
            builder.add("typeid", bean.getTypeid());
        }
        if (BaseStringUtil.isNotEmpty(bean.getColorid())) { // 颜色id
            LogUtil.printE("colorid:"+bean.getColorid());
            builder.add("colorid", bean.getColorid());
        }
        if (bean.getGrapeInfo() != null && BaseStringUtil.isNotEmpty(bean.getGrapeInfo().getGrapetypeid())) { // 葡萄品种id
            LogUtil.printE("grapetypeid:"+bean.getGrapeInfo().getGrapetypeid());
            builder.add("grapetypeid", bean.getGrapeInfo().getGrapetypeid());
        }
        if (bean.getWineryInfo() != null && BaseStringUtil.isNotEmpty(bean.getWineryInfo().getWineryid())) { // 酒庄id
            LogUtil.printE("wineryid:"+bean.getWineryInfo().getWineryid());
            builder.add("wineryid", bean.getWineryInfo().getWineryid());
        }
        if (bean.getAreaInfo() != null && BaseStringUtil.isNotEmpty(bean.getAreaInfo().getAreaid())) { // 产区id
            LogUtil.printE("areaid:"+bean.getAreaInfo().getAreaid());
            builder.add("areaid", bean.getAreaInfo().getAreaid());
        }
        // The cabinet ids are joined into one value by spilt2Array and sent only when the bean has
        // at least one cabinet.
        if (bean.getCabinets() != null) { // 藏酒柜id
            List<String> idCellar = new ArrayList<>();
            for (CellarBean c : bean.getCabinets()) {
                idCellar.add(c.getCabinetid());
            }
            if (idCellar.size() > 0) {
                LogUtil.printE("cabinetid:"+BaseStringUtil.spilt2Array(idCellar));
                builder.add("cabinetid", BaseStringUtil.spilt2Array(idCellar));
            }
        }
        LogUtil.printE("yearInfo:"+bean.getYearInfo());
        if (bean.getYearInfo() != null) { // 年份id
            LogUtil.printE("year:"+BaseStringUtil.spilt2Array(bean.getYearInfo()));
            builder.add("year", BaseStringUtil.spilt2Array(bean.getYearInfo()));
        }
        if(BaseStringUtil.isNotEmpty(bean.getKeyword())){ // 关键字
            LogUtil.printE("keyword:"+bean.getKeyword());
            builder.add("keyword",bean.getKeyword());
        }
        FormBody formBody = builder.build();
        OkHttpClient okHttpClient;
        if (App.client != null) {
            okHttpClient = App.client;
        } else {
            okHttpClient = OkHttpUtils.getOkHttpClientInstance(App.getContext());
        }
        boolean status = submit(okHttpClient, formBody, url.toString());
        LogUtil.printE("发送状态：" + status);
        // A false submit status hides the waiting view as a failure. Otherwise it stays up for the
        // callbacks to handle.
        if (!status) {
            mWaitingView.hideAfterOperateFailure();
        }
    }

    @Override
    public void recyclerCallback(int tag, String s, Object o, int position) {
        // Tag 0 from the adapter carries a WineBean to delete. Other tags and a null bean do
        // nothing.
        if (tag == 0) { // 删除
            WineBean bean = (WineBean) o;
            if (bean != null)
                delWine(bean);
        }
    }

    @Override
    public void onItemClick(View itemView, int pos) {

    }
}
