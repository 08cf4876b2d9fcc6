/*
 * Searches the user's wines on a remote service and shows the matches in a pull-to-refresh list,
 * then hands a picked wine to a detail screen. Every request goes through callNet, which posts the
 * keyword and a page number as a form. Replies arrive in the overridden callbacks: success fills
 * mList, fail steps the page back, and successLogic copies mList into the adapter and settles the
 * refresh control. The fields page and total_page are shared by these callbacks and the load-more
 * listener. A request for page 1 resets page, so its reply replaces the list instead of adding to
 * it. Searches start on resume, on each edit of the search box and from the keyboard's action key.
 */
package com.evrivex.pandacellar.wine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrivex.pandacellar.App;
import com.evrivex.pandacellar.R;
import com.evrivex.pandacellar.adapter.recycle.SearchWineAdapter;
import com.evrivex.pandacellar.bean.CellarBean;
import com.evrivex.pandacellar.bean.WineBean;
import com.evrivex.pandacellar.util.OkHttpUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import hoo.android.hooutil.model.ViewModel;
import hoo.android.hooutil.utils.BaseStringUtil;
import hoo.android.hooutil.utils.LogUtil;
import hoo.android.hooutil.utils.SoftInputUtil;
import hoo.android.hooutil.utils.SysStatusBarUtil;
import hoo.android.hooutil.utils.ToastUtil;
import hoo.android.hooutil.view.activity.BCallbackAct;
import hoo.android.hooutil.view.adapter.recycler.HolderRecyclerAdapter;
import androidx.recyclerview.widget.DividerItemDecoration;
import hoo.android.xrefresh.XRefreshView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

/**
 * Screen state lives in the injected views and in mList, page, total_page, searchKeyWord and
 * xhType. The views are filled by ViewUtils.inject in initView, so no view can be used before that
 * call.
 */
public class SearchMyWineAct extends BCallbackAct {
    @ViewInject(R.id.view_status)
    private View mViewStatus;
    /*——————————————————————————————————————————*/
    @ViewInject(value = R.id.edt_search)
    private EditText mEdtSearch;
    @ViewInject(value = R.id.tv_cancel)
    private TextView mTvCancel;
    @ViewInject(value = R.id.imv_search_clear)
    private ImageView mIvSearchClear;
    @ViewInject(value = R.id.btn_submit)
    private Button mBtnSubmit;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.xrefreshview)
    private XRefreshView xRefreshView;
    private LinearLayoutManager layoutManager;
    private SearchWineAdapter adapter;
    @ViewInject(value = R.id.imv_kong)
    private ImageView imv_kong;
    private Intent intent;

    /**
     * Holds the results of every page loaded so far, in order. The adapter gets a copy, but item
     * clicks index this list directly, so positions match only because successLogic copies it
     * whole.
     */
    List<WineBean> mList = new ArrayList<>();

    /**
     * The load-more listener increments this before it asks for a page, and fail decrements it
     * again. For example, if page 3 fails, page goes back to 2 and the next pull asks for 3 again.
     */
    private int page = 1; //当前页
    /**
     * Page count from the last reply that carried one. It starts at 1, so before any reply
     * load-more never asks past page 1.
     */
    private int total_page = 1; //总共页


    /**
     * Sent with each request while it is not empty; an empty or null value leaves the keyword out
     * of the form.
     */
    private String searchKeyWord;
    /**
     * Read from the launching intent with a default of 0. A value of 4 sends a picked wine to the
     * transfer detail screen, and any other value to the normal one.
     */
    int xhType;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Must come before setContentView, because the framework refuses window features once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_search);
        // Fills every @ViewInject field from the layout; all later code relies on this.
        ViewUtils.inject(this);
    }

    @Override
    public void setTagAndListener() {
        // The numbers 1, 2 and 3 become the view tags that onClick switches on.
        addClick(new ViewModel(mBtnSubmit, 1));
        addClick(new ViewModel(mTvCancel, 2));
        addClick(new ViewModel(mIvSearchClear, 3));
    }

    private void setmViewStatusHeight() {
        if (mViewStatus != null) {
            SysStatusBarUtil.setViewLinearLayoutParams(App.getContext(), mViewStatus);
        }
    }

    @Override
    public void init() {
        SysStatusBarUtil.setTransparentBar(this, Color.TRANSPARENT, null, R.id.statusbarutil_fake_status_bar_view, R.id.statusbarutil_translucent_view);
        setmViewStatusHeight();
        mEdtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // 3, 6 and 5 are the IME search, done and next actions, and a key-down event with
                // the Enter key code comes from a hardware keyboard. Returning false keeps the
                // default editor handling.
                if (actionId == 3 || actionId == 6 || actionId == 5 || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
                    // Only a non-empty box starts a search. The text is kept in searchKeyWord so
                    // that later pages are asked for with the same keyword.
                    if (mEdtSearch != null && BaseStringUtil.isNotEmpty(mEdtSearch.getText().toString())) {
                        String editable = mEdtSearch.getText().toString();
                        searchKeyWord =editable;
                        callNet(1);
                        //隐藏键盘
                        SoftInputUtil.keyBoxGone(App.getContext(), mEdtSearch);
                    } else {
                        ToastUtil.showShort("请输入查询内容");
                    }
                }
                return false;
            }
        });
        // Kept so that item clicks can pass on the wine and cellar lists the caller supplied.
        intent = getIntent();
        mEdtSearch.addTextChangedListener(new MyTextWatcher(mEdtSearch));

        initRecycle();
        xhType = getIntent().getIntExtra("xhType", 0);
    }

    @Override
    public void onClick(View view) {
        // Reads back the tag set through addClick in setTagAndListener.
        int i = (int) view.getTag();
        switch (i) {
            case 1:
                // Submit leaves the search for AddWineActivity and finishes this screen, so going
                // back from there does not return here.
                Intent intent = new Intent(this, AddWineActivity.class);
                startActivity(intent);
                finish();
                break;
            case 2:
                onBackPressed();
                break;
            case 3:
                // Emptying the box fires MyTextWatcher, which reloads the unfiltered list.
                mEdtSearch.setText("");
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs when the screen first shows and whenever it returns, for example from a detail
        // screen, so the list is reloaded from page 1 with the current keyword.
        callNet(1);
    }

    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Runs after finish so that the closing screen slides down.
        overridePendingTransition(R.anim.main_none, R.anim.up_to_down);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed through onBackPressed to get its animation. False is returned for
        // every key, including back after it has been handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        }
        return false;
    }


    /**
     * r_p is the page number sent. A value of 1 also resets page, so success clears mList before
     * adding. Callers asking for later pages raise page themselves first.
     */
    private void callNet(int r_p) {

        Log.e("asd", "sssss == 第一次进来搜索");
        // The builder comes from OkHttpUtils with its session fields already set; only keyword and
        // page are added here.
        FormBody.Builder builders = OkHttpUtils.getBuilderInstanceSession(App.getContext());
        StringBuffer buffer = new StringBuffer();
        buffer.append("https://www.cellar-service.example/wine/v3/").append("searchConsume.php");

        if (BaseStringUtil.isNotEmpty(searchKeyWord)) {
            LogUtil.printE("keyword:" + searchKeyWord);
            builders.add("keyword", searchKeyWord);
        }
        if (r_p == 1) {
            page = 1;
        }
        builders.add("page", String.valueOf(r_p));

        FormBody requestBody = builders.build();
        // Uses App.client when it is set, and the OkHttpUtils client otherwise.
        submit(App.client != null ? App.client : OkHttpUtils.getOkHttpClientInstance(App.getContext()), requestBody, buffer.toString());

    }

    @Override
    public void success(JsonElement data) {
        Gson gson = new GsonBuilder().serializeNulls().create();
        // An empty reply for page 1 still clears the list, so successLogic then shows the
        // empty-state image.
        if (BaseStringUtil.isNotEmpty(data) && BaseStringUtil.isNotEmpty(data.toString())) {
            JsonObject jsonObject = new JsonParser().parse(data.toString()).getAsJsonObject();
            // Clearing only on page 1 makes later pages append. Page 1 with 10 items followed by
            // page 2 with 10 items leaves 20.
            if (page == 1) mList.clear();
            if (jsonObject != null) {
                //pagedata
                JsonElement tempJsonElement = jsonObject.get("pagedata");
                LogUtil.printE("tempJsonElement" + tempJsonElement);
                if (BaseStringUtil.isNotEmpty(tempJsonElement) && BaseStringUtil.isNotEmpty(tempJsonElement.toString())) {
                    // The TypeToken keeps the generic element type, so Gson builds WineBean
                    // objects instead of plain maps.
                    List<WineBean> marker = gson.fromJson(tempJsonElement, new TypeToken<List<WineBean>>() {
                    }.getType());
                    if (marker != null) {
                        mList.addAll(marker);
                    }
                }
                //total_page
                JsonElement total_pageJsonElement = jsonObject.get("total_page");
                // total_page changes only when the reply carries it; otherwise the previous count
                // stays.
                if (BaseStringUtil.isNotEmpty(total_pageJsonElement)) {
                    total_page = Integer.parseInt(total_pageJsonElement.toString());//string 转 int
                }
            }
        } else {
            if (page == 1) mList.clear();
        }
    }

    @Override
    public void fail() {
        // A failure on page 1 only ends the pull-down refresh. A failure on a later page undoes
        // the increment made by load-more and ends the footer.
        if (page == 1) {
            page = 1;
            xRefreshView.stopRefresh();
        } else {
            page--;
            xRefreshView.stopLoadMore(false);
        }
    }

    @Override
    public void successLogic(Object obj) {
        // Load-more is switched on only here; initRecycle keeps it off, so no footer appears
        // before a first reply.
        xRefreshView.setPullLoadEnable(true);
        LogUtil.printE("<==========successLogic==========>");
        // The adapter receives a fresh copy, so it never shares mList.
        List<WineBean> tempList = new ArrayList<>();
        if (mList != null && mList.size() > 0) {
            tempList.addAll(mList);
            imv_kong.setVisibility(View .GONE);
        } else {
            imv_kong.setVisibility(View.VISIBLE);
        }
        adapter.setListData(tempList);
        adapter.notifyDataSetChanged();

        //数据加载完成 设置加载不可见
        if (page == 1) {
            xRefreshView.stopRefresh();
        } else {
            xRefreshView.stopLoadMore();
        }
        // With total_page 3, replies for pages 1 and 2 leave load-more open, and the reply for
        // page 3 marks it complete.
        if (page == total_page) {
            xRefreshView.setLoadComplete(true);
        } else {
            xRefreshView.setLoadComplete(false);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the request code used by item clicks. Result 1000 from the detail screen is
        // passed on to whoever opened this screen, and this screen then closes.
        if (requestCode == 1001 && resultCode == 1000) {
            setResult(1000, data);
            finish();
        }
    }

    @Override
    public void logic() {
        App.logic(this);
    }

    private void initRecycle() {
        // 1 is the vertical orientation constant of DividerItemDecoration.
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        recyclerView.setHasFixedSize(true);
        adapter = new SearchWineAdapter(this,new ArrayList<>());
        adapter.setSearchType(1);
        adapter.setOnItemClicklistener(new HolderRecyclerAdapter.OnItemClicklistener() {
            @Override
            public void onItemClick(View v, int position) {
                // position indexes mList, which matches the adapter's copy made in the last
                // successLogic.
                WineBean bean = mList.get(position);
                Intent intent1 = new Intent();
                if(xhType == 4){
                    intent1.setClass(SearchMyWineAct.this, XHWineTransferItemActivity.class);
                }else {
                    intent1.setClass(SearchMyWineAct.this, XHWineItemActivity.class);
                }

                // A wine picked earlier and backed out of doesn't make this one replace it.
                App.isHas = false;
                if(intent != null){
                    //更新最新数据
                    ArrayList<WineBean> wineBeans = intent.getParcelableArrayListExtra("wineBeans");
                    // The caller may pass the wines already chosen. When the clicked wine's id
                    // matches one of them, its cellar list, stored under the wine id, is copied to
                    // the new intent. So is each per-cabinet list, stored under the id, cabinet id
                    // and cabinet name joined together; for id 12, cabinet id 3 and cabinet A the
                    // key is 123A.
                    if(wineBeans != null && wineBeans.size() > 0){
                        for (int i = 0; i < wineBeans.size(); i++) {
                            WineBean nBean = wineBeans.get(i);
                            if(nBean.getId().equals(bean.getId())){
                                //更新选中酒对象
                                ArrayList<CellarBean> cellarBeans = intent.getParcelableArrayListExtra(nBean.getId());
                                if(cellarBeans != null && cellarBeans.size() > 0){
                                    //比对数据，更新数据
                                    for (CellarBean cellarBean : cellarBeans) {
                                        if(cellarBean != null && BaseStringUtil.isNotEmpty(bean.getId() + cellarBean.getCabinetid() + cellarBean.getCabinet())){
                                            ArrayList<CellarBean> cellarBeans2 = intent.getParcelableArrayListExtra(bean.getId() + cellarBean.getCabinetid() + cellarBean.getCabinet());
                                            if(cellarBeans2 != null && cellarBeans2.size() > 0){
                                                intent1.putExtra(bean.getId() + cellarBean.getCabinetid() + cellarBean.getCabinet(),cellarBeans2);
                                            }
                                        }
                                    }
                                    intent1.putExtra(nBean.getId(),cellarBeans);
                                }
                                // On a match, isHas is set and isIndex holds the match's position
                                // in wineBeans.
                                App.isHas = true;
                                App.isIndex = i;
                                //更新数据
                                intent1.putExtra("wineBean",bean);
                            }
                        }
                    }
                }
                // These reads expect country, area, winery and grape info to be present on every
                // WineBean.
                intent1.putExtra("wName", bean.getWine());
                intent1.putExtra("wCountry", bean.getCountryInfo().getCountry());
                intent1.putExtra("wUnit", bean.getAreaInfo().getArea());
                intent1.putExtra("areaid", bean.getAreaInfo().getAreaid());
                intent1.putExtra("wChatuau", bean.getWineryInfo().getWinery());
                intent1.putExtra("wType", bean.getTypeid());
                intent1.putExtra("wColor", bean.getColorid());
                intent1.putExtra("wKind", bean.getGrapeInfo().getGrape());

                // Put again here, so the extra is present whether or not a chosen wine matched.
                intent1.putExtra("wineBean",bean);

                startActivityForResult(intent1, 1001);



            }
        });

        // Load-more stays off until successLogic enables it after the first successful reply.
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setSilenceLoadMore(true);
        layoutManager = new LinearLayoutManager(this);
        // Linear Layout Manager
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        //设置刷新完成以后，headerview固定的时间
        xRefreshView.setPinnedTime(10);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setPullLoadEnable(false);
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
            public void onRefresh(boolean isPullDown) {
                // A delay of 0 still defers the request to a later pass of the main looper, after
                // the refresh callback returns.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        callNet(page);
                    }
                }, 0);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // After half a second, asks for the next page only while total_page exceeds page.
                // With total_page 3 and page 2 it asks for page 3; with page 3 it only stops the
                // footer.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //检查下次是否有数据
                        if (total_page > page) {
                            page++; //页数自增
                            callNet(page);
                        } else {
                            xRefreshView.stopLoadMore();
                        }
                    }
                }, 500);
            }
        });



    }
    /**
     * Watches the search box and restarts the search from page 1 whenever its text changes.
     */
    public class MyTextWatcher implements TextWatcher {
        private EditText edt_text;

        public MyTextWatcher(EditText edt_text) {
            this.edt_text = edt_text;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Clearing the text requests the unfiltered list at page 1. Any non-empty
            // text restarts the search at page 1 on every keystroke.
            int len = edt_text.getText().length();
            LogUtil.printLog("len:" + len);
            if (len > 0) {
                imv_kong.setVisibility(View .VISIBLE);
            } else if (len == 0) {
                imv_kong.setVisibility(View.GONE);
                searchKeyWord = "";
                callNet(1);
            }
            //加入请求，

            String keyWord = mEdtSearch.getText().toString();
            searchKeyWord = keyWord;
            // Only non-empty text is searched here; for empty text the branch above has already
            // asked for the unfiltered page 1.
            if (BaseStringUtil.isNotEmpty(keyWord)) {
                page = 1;
                callNet(page);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

}
