/*
 * Wine search screen: text typed into the edit field drives a paged keyword query, and the JSON
 * reply is parsed into mList and shown in a RecyclerView inside an XRefreshView with
 * pull-to-refresh and pull-up paging. Text changes, refresh and load-more all go through callNet,
 * which records searchKeyWord and submits a form holding keyword and page. success fills mList,
 * successLogic hands a copy to the adapter and settles the refresh view, and fail undoes the page
 * step. The page and total_page fields are shared by these callbacks, so page must be set before
 * callNet runs.
 */
package com.evrivex.pandacellar.wine;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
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
import hoo.android.hooutil.utils.SoftKeyBoardListener;
import hoo.android.hooutil.utils.SysStatusBarUtil;
import hoo.android.hooutil.view.activity.BCallbackAct;
import hoo.android.hooutil.view.adapter.recycler.HolderRecyclerAdapter;
import androidx.recyclerview.widget.DividerItemDecoration;
import hoo.android.xrefresh.XRefreshView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

public class SearchWineAct extends BCallbackAct {
    @ViewInject(R.id.edt_search)
    private EditText mEdtSearch;
    @ViewInject(R.id.imv_search_clear)
    private ImageView mIvSearchClear;
    @ViewInject(R.id.tv_cancel)
    private TextView mTvCancel;
    @ViewInject(R.id.view_status)
    private View mViewStatus;
    @ViewInject(R.id.btn_submit)
    private Button mBtnSubmit;
    @ViewInject(R.id.btn_submit_1)
    private Button mBtnSubmit_1;
    @ViewInject(R.id.xrefreshview)
    private XRefreshView xRefreshView;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.imv_kong)
    private ImageView imv_kong;
    private LinearLayoutManager layoutManager;
    private SearchWineAdapter adapter;
    /**
     * Holds every row fetched for the current keyword; page 1 replaces it, later pages append to
     * it, and row clicks index into it by adapter position.
     */
    List<WineBean> mList = new ArrayList<>();
    private int pageType = 0;
    /**
     * One-based page of the request in flight or last loaded; onLoadMore raises it before calling
     * callNet and fail lowers it again if that request fails.
     */
    private int page = 1;
    /**
     * Page count from the last reply; load-more only runs while it is larger than page, and
     * successLogic marks loading complete when the two are equal.
     */
    private int total_page = 1;

    /**
     * Last keyword seen, set both by the text watcher and by callNet, and reused by refresh,
     * load-more and the submit buttons.
     */
    private String searchKeyWord;

    @Override
    protected void initView(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_search);
        ViewUtils.inject(this);
    }

    @Override
    public void setTagAndListener() {
        // Both submit buttons share tag 1, so onClick treats them the same.
        addClick(new ViewModel(mBtnSubmit, 1));
        addClick(new ViewModel(mBtnSubmit_1, 1));
        addClick(new ViewModel(mTvCancel, 2));
        addClick(new ViewModel(mIvSearchClear, 3));
    }

    /**
     * 设置假的状态栏高度
     */
    private void setmViewStatusHeight() {
        if (mViewStatus != null) {
            SysStatusBarUtil.setViewLinearLayoutParams(App.getContext(), mViewStatus);
        }
    }

    @Override
    public void init() {
        // 沉浸式状态栏
        SysStatusBarUtil.setTransparentBar(this, 0, null, R.id.statusbarutil_fake_status_bar_view, R.id.statusbarutil_translucent_view);
        setmViewStatusHeight();
        Intent intent = getIntent();
        // Forwarded unchanged to AddWineActivity from the submit buttons; in a row click, 1
        // selects the whole-bean hand-off and any other value the field-by-field one.
        pageType = intent.getIntExtra("pageType", 0);
        mEdtSearch.addTextChangedListener(new MyTextWatcher(mEdtSearch));
        mEdtSearch.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            // 当前窗口可见区域
            getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            int screenHeight = getWindow().getDecorView().getRootView().getHeight();
            // 被键盘遮挡的高度
            int heightDifference = screenHeight - r.bottom;
            Log.e("asd", "键盘高度 == " + heightDifference);
            // The second submit button is shown only when the keyboard covers at least 130 px and
            // the field holds more than two characters.
            if (heightDifference < 130) {
                mBtnSubmit_1.setVisibility(View.GONE);
            } else {
                if (mEdtSearch.getText().length() > 2) {
                    mBtnSubmit_1.setVisibility(View.VISIBLE);
                } else {
                    mBtnSubmit_1.setVisibility(View.GONE);
                }
            }
        });
        initRecycle();
        // Sends nothing if the field is empty at this point, because callNet skips the request for
        // an empty keyword.
        callNet(mEdtSearch.getText().toString());
    }

    private void onKeyBoardListener() {
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                Log.e("软键盘", "键盘显示 高度" + height);
                if (mBtnSubmit.getVisibility() == View.VISIBLE) {
                    mBtnSubmit_1.setVisibility(View.VISIBLE);
                } else {
                    mBtnSubmit_1.setVisibility(View.GONE);
                }
            }

            @Override
            public void keyBoardHide(int height) {
                Log.e("软键盘", "键盘隐藏 高度" + height);
                mBtnSubmit_1.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View view) {
        int tag = (int) view.getTag();
        switch (tag) {
            case 1:
                // Carries the typed keyword as SearchContent only when it is non-empty, then
                // closes the search screen so back does not return here.
                Intent intent = new Intent(this, AddWineActivity.class);
                intent.putExtra("pageType", pageType);
                if (!TextUtils.isEmpty(searchKeyWord)) {
                    intent.putExtra("SearchContent", searchKeyWord);
                }
                startActivity(intent);
                finish();
                break;
            case 2:
                onBackPressed();
                break;
            case 3:
                mEdtSearch.setText("");
                break;
            default:

                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Called after finish so the closing screen slides out with the given exit animation.
        overridePendingTransition(R.anim.main_none, R.anim.up_to_down);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        }

        // Returns false for every key, so the event is reported as unhandled even after the back
        // key has closed the screen.
        return false;
    }

    /**
     * 请求模糊查询
     */
    private void callNet(String keyword) {
        // Stored even when empty, so refresh and load-more later see the same keyword that was
        // last requested.
        searchKeyWord = keyword;
        FormBody.Builder builder = OkHttpUtils.getBuilderInstanceSession(App.getContext());
        StringBuffer path = new StringBuffer().append("https://api.example/wine/v3/").append("search.php");
        // An empty keyword sends no request, so success, fail and successLogic are not reached and
        // the list keeps its old rows.
        if (BaseStringUtil.isNotEmpty(keyword)) {
            LogUtil.printE("keywords:" + keyword);
            builder.add("keyword", keyword);
            builder.add("page", String.valueOf(page));
            FormBody formBody = builder.build();
            // Uses the app-wide client when one exists, otherwise one built by OkHttpUtils.
            submit(App.client != null ? App.client : OkHttpUtils.getOkHttpClientInstance(App.getContext()), formBody, path.toString());
        }
    }

    public class MyTextWatcher implements TextWatcher {

        private EditText edt_text;

        public MyTextWatcher(EditText edt_text) {
            this.edt_text = edt_text;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            int len = edt_text.getText().length();
            LogUtil.printLog("len:" + len);
            // Each edit that leaves text resets page to 1 and fires a new page-1 request, so a
            // fresh search always replaces the list instead of appending.
            searchKeyWord = mEdtSearch.getText().toString();
            if (len > 0) {
                mIvSearchClear.setVisibility(View.VISIBLE);
                mBtnSubmit.setVisibility(View.VISIBLE);
                imv_kong.setVisibility(View.VISIBLE);
                xRefreshView.setVisibility(View.VISIBLE);
                if (BaseStringUtil.isNotEmpty(s.toString())) {
                    page = 1;
                    callNet(s.toString());
                }
            } else {
                mIvSearchClear.setVisibility(View.GONE);
                mBtnSubmit.setVisibility(View.GONE);
                imv_kong.setVisibility(View.GONE);
                xRefreshView.setVisibility(View.GONE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    @Override
    public void success(JsonElement jsonElement) {
        Gson gson = new GsonBuilder().serializeNulls().create();
        if (BaseStringUtil.isNotEmpty(jsonElement) && BaseStringUtil.isNotEmpty(jsonElement.toString())) {
            JsonParser parser = new JsonParser();
            JsonObject tempJson = parser.parse(jsonElement.toString()).getAsJsonObject();
            // Clearing only for page 1 makes refreshes and new searches replace rows, while pages
            // 2 and up are appended to what is already there.
            if (page == 1) {
                mList.clear();
            }
            if (tempJson != null) {
                JsonElement tempJsonElement = tempJson.get("pagedata");
                LogUtil.printE("tempJsonElement" + tempJsonElement);
                if (BaseStringUtil.isNotEmpty(tempJsonElement) && BaseStringUtil.isNotEmpty(tempJsonElement.toString())) {
                    // The pagedata array is read as a list of WineBean; a missing or empty array
                    // leaves mList unchanged apart from the page-1 clear.
                    List<WineBean> ls = gson.fromJson(tempJsonElement, new TypeToken<List<WineBean>>() {
                    }.getType());
                    if (ls != null) {
                        mList.addAll(ls);
                    }
                }
                tempJsonElement = tempJson.get("total_page");
                LogUtil.printE("total_page:" + tempJsonElement);
                if (BaseStringUtil.isNotEmpty(tempJsonElement)) {
                    // Parsed from the element's JSON text, so the reply must hold total_page as a
                    // bare number; if it is absent the previous total_page stays.
                    total_page = Integer.parseInt(tempJsonElement.toString());
                }
            }
        } else {
            if (page == 1) {
                mList.clear();
            }
        }
    }

    @Override
    public void fail() {
        // A failed first page keeps page at 1 and ends the pull-down refresh.
        if (page == 1) {
            page = 1;
            /**
             * 停止刷新
             */
            xRefreshView.stopRefresh();
        } else {
            // A failed later page moves page back, for example from 3 to 2, so the next pull-up
            // asks for page 3 again.
            --page;
            /**
             * 加载失败，恢复上拉前的高度
             */
            xRefreshView.stopLoadMore(false);
        }
    }

    @Override
    public void successLogic(Object obj) {
        // 设置是否可以上拉加载
        xRefreshView.setPullLoadEnable(true);
        // The adapter gets a new list holding the same rows as mList, so row positions still match
        // mList for onItemClick.
        List<WineBean> beans = new ArrayList<>();
        if (mList != null && mList.size() > 0) {
            beans.addAll(mList);
            imv_kong.setVisibility(View.GONE);
        } else {
            imv_kong.setVisibility(View.VISIBLE);
        }
        adapter.setListData(beans);
        adapter.notifyDataSetChanged();

        if (page == 1) {
            /**
             * 停止刷新
             */
            xRefreshView.stopRefresh();
        } else {
            xRefreshView.stopLoadMore();
        }
        // With total_page 3, loading finishes only when page reaches 3; any other page leaves more
        // pages available.
        if (page == total_page) {
            xRefreshView.setLoadComplete(true);
        } else {
            xRefreshView.setLoadComplete(false);
        }
    }

    @Override
    public void logic() {
        App.logic(this);
    }

    /**
     * 初始化recycleView
     */
    private void initRecycle() {
        // 添加分割线
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        // 固定宽高
        recyclerView.setHasFixedSize(true);
        List<WineBean> ls = new ArrayList<>();
        adapter = new SearchWineAdapter(this, ls);
        adapter.setOnItemClicklistener(new HolderRecyclerAdapter.OnItemClicklistener() {
            @Override
            public void onItemClick(View v, int position) {
                WineBean wineBean = mList.get(position);
                // pageType 1 passes the whole WineBean back to AddWineActivity; otherwise single
                // fields go to AddWineSubmitActivity, which requires every nested info object of
                // the bean to be non-null or these calls throw.
                if (pageType == 1) {
                    Intent intent = new Intent();
                    intent.setClass(SearchWineAct.this, AddWineActivity.class);
                    intent.putExtra("wineBean", wineBean);
                    intent.putExtra("pageType", 1);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(SearchWineAct.this, AddWineSubmitActivity.class);
                    intent.putExtra("wName", wineBean.getWine());
                    intent.putExtra("alias", wineBean.getAlias());
                    intent.putExtra("wCountry", wineBean.getCountryInfo().getCountry());
                    intent.putExtra("wUnit", wineBean.getAreaInfo().getArea());
                    intent.putExtra("areaid", wineBean.getAreaInfo().getAreaid());
                    intent.putExtra("wChatuau", wineBean.getWineryInfo().getWinery());
                    intent.putExtra("wType", wineBean.getTypeid());
                    intent.putExtra("wColor", wineBean.getColorid());
                    intent.putExtra("wKind", wineBean.getGrapeInfo().getGrape());
                    startActivity(intent);
                    finish();
                }
            }
        });
        // 设置 true表示静默加载，不显示加载更多UI
        xRefreshView.setSilenceLoadMore(false);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // 设置刷新完成以后，headerview固定的时间
        xRefreshView.setPinnedTime(10);
        xRefreshView.setMoveForHorizontal(true);
        // Pull-up stays off until successLogic turns it on after the first result.
        xRefreshView.setPullLoadEnable(false);
        // 设置是否自动加载更多
        xRefreshView.setAutoLoadMore(false);
        // 设置松开后加载更多
        xRefreshView.enableReleaseToLoadMore(true);
        // 设置RecyclerViw滚到底部的时候可以上拉加载更多
        xRefreshView.enableRecyclerViewPullUp(true);
        // 加载完成后仍可上拉
        xRefreshView.enablePullUpWhenLoadCompleted(true);
        xRefreshView.setOnRecyclerViewScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int scrollState) {
                super.onScrollStateChanged(view, scrollState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // 刷新
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A refresh with a user and a keyword reloads page 1; with a user but no
                        // keyword it just stops; without a user it stops and sends message 9 to
                        // the base handler.
                        if (App.localUser != null && BaseStringUtil.isNotEmpty(searchKeyWord)) {
                            page = 1;
                            callNet(searchKeyWord);
                        } else if (App.localUser != null) {
                            xRefreshView.stopRefresh();
                        } else {
                            xRefreshView.stopRefresh();
                            superHandler.sendEmptyMessage(9);
                        }
                    }
                }, 0);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // For example with total_page 3 and page 3 nothing more is fetched and the
                        // load-more view is simply stopped; otherwise page is raised first so
                        // callNet requests the next page.
                        if (total_page > page && BaseStringUtil.isNotEmpty(searchKeyWord)) {
                            ++page;
                            callNet(searchKeyWord);
                        } else {
                            xRefreshView.stopLoadMore();
                        }
                    }
                }, 500);

            }
        });
    }
}
