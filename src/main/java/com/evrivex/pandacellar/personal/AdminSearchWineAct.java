/*
 * Searches the wine catalogue as the user types and lets them pick a result to carry into the
 * add-wine screens. Each non-empty text change or keyboard search action resets page to 1 and
 * calls callNet, which posts the keyword and page to search.php through the inherited submit.
 * success parses the reply into mList and records total_page; successLogic copies mList into the
 * adapter and settles the pull-refresh state. The refresh and load-more listeners reuse
 * searchKeyWord and page, so every request and every paging decision reads these two fields.
 */
package com.evrivex.pandacellar.personal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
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
import com.evrivex.pandacellar.wine.AddWineActivity;
import com.evrivex.pandacellar.wine.AddWineSubmitActivity;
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
import okhttp3.OkHttpClient;

/**
 * 酒搜索
 */
public class AdminSearchWineAct extends BCallbackAct {

  @ViewInject(R.id.view_status)
  private View mViewStatus;//用于沉浸式高度占用

  @ViewInject(R.id.imv_search_clear)
  private ImageView mIvSearchClear; //清空
  @ViewInject(R.id.edt_search)
  private EditText mEdtSearch;

  @ViewInject(R.id.tv_cancel)
  private TextView mTvCancel;

  @ViewInject(R.id.btn_submit)
  private Button mBtnSubmit;

  @ViewInject(R.id.recyclerView)
  private RecyclerView recyclerView;
  @ViewInject(R.id.xrefreshview)
  private XRefreshView xRefreshView;
  @ViewInject(R.id.imv_kong)
  private ImageView imv_kong;
  private LinearLayoutManager layoutManager;
  private SearchWineAdapter adapter;
  /**
   * Holds the results of all loaded pages of the current search; item clicks index into it.
   */
  List<WineBean> mList = new ArrayList<WineBean>();
  private String searchKeyWord;
  /**
   * Read from the launching intent's "pageType" extra; 1 sends a picked wine to AddWineActivity as
   * a whole bean, and any other value opens AddWineSubmitActivity with separate fields.
   */
  private int pageType = 0;//1 添加酒类

  /**
   * The page most recently requested, starting at 1; onLoadMore raises it before a request, and
   * fail lowers it again when a later page cannot be loaded.
   */
  private int page = 1;
  /**
   * The page count from the last reply; paging stops once page reaches it, and it stays 1 until a
   * reply carries total_page.
   */
  private int total_page = 1;


  @Override
  protected void initView(Bundle savedInstanceState) {
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.act_search);
    ViewUtils.inject(this);
  }


  @Override
  public void setTagAndListener() {
    // The tags 1 to 3 set here are the cases that onClick switches on.
    addClick(new ViewModel(mBtnSubmit, 1));
    addClick(new ViewModel(mTvCancel, 2));
    addClick(new ViewModel(mIvSearchClear, 3));
  }


  @Override
  public void init() {
    SysStatusBarUtil.setTransparentBar(this, 0, null, R.id.statusbarutil_fake_status_bar_view, R.id.statusbarutil_translucent_view);
    //设置statusBar高度
    setmViewStatusHeight();

    // Defaults to 0 when the extra is absent, which selects the AddWineSubmitActivity path on item
    // clicks.
    pageType = getIntent().getIntExtra("pageType", 0);


    mEdtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // KEYCODE_ENTER is compared against the key event's code on key down. Returning false leaves
        // the editor's default action handling in place.
        if (actionId == EditorInfo.IME_ACTION_SEARCH ||
            actionId == EditorInfo.IME_ACTION_DONE ||actionId == EditorInfo.IME_ACTION_NEXT ||
            (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
          // Empty input only shows a toast; non-empty input starts a fresh search from page 1 and
          // hides the keyboard.
          if (mEdtSearch != null && BaseStringUtil.isNotEmpty(mEdtSearch.getText().toString())) {
            page = 1;
            callNet(mEdtSearch.getText().toString());
            SoftInputUtil.keyBoxGone(App.getContext(), mEdtSearch);
          } else {
            ToastUtil.showShort("请输入查询内容");
          }

        }
        return false;
      }
    });

    // Every keystroke also searches, so typing "abc" sends three requests, for "a", "ab" and
    // "abc", each from page 1.
    MyTextWatcher mTextWatcher = new MyTextWatcher(mEdtSearch);
    mEdtSearch.addTextChangedListener(mTextWatcher);
    initRecycle();
  }

  @Override
  public void onClick(View v) {
    int viewId = (int) v.getTag();
    switch (viewId) {
      //提交
      case 1:
        // Leaves the search without a selection, opens AddWineActivity with no extras and closes
        // this screen.
        startActivity(new Intent(AdminSearchWineAct.this, AddWineActivity.class));
        finish();
        break;

      //返回 取消
      case 2:
        onBackPressed();
        break;

      case 3:
        //清除内容
        mEdtSearch.setText("");
        // Emptying the field fires onTextChanged with length 0, which hides the clear icon and
        // sends no request, so the last results stay in the list.
        break;
      default:
        break;
    }
  }

  //设置statusBar高度
  private void setmViewStatusHeight() {
    if (mViewStatus != null) {
      SysStatusBarUtil.setViewLinearLayoutParams(App.getContext(), mViewStatus);
    }
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    finish();
    // The transition is set after finish, so the closing screen slides downward.
    overridePendingTransition(R.anim.main_none, R.anim.up_to_down);

  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      // Routes the back key through onBackPressed so the same closing animation runs.
      onBackPressed();
    }
    return false;
  }


  public class MyTextWatcher implements TextWatcher {
    private EditText edt_text;

    public MyTextWatcher(EditText edt_text) {
      this.edt_text = edt_text;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {


    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
      // The submit button becomes visible after any edit and is not hidden again here.
      mBtnSubmit.setVisibility(View.VISIBLE);
      int len = edt_text.getText().length();
      LogUtil.printLog("len:" + len);
      if (len > 0) {


        mIvSearchClear.setVisibility(View.VISIBLE);

      } else {

        mIvSearchClear.setVisibility(View.GONE);
      }
      // Stored even when empty, so after clearing, pull-to-refresh finds no keyword and only stops
      // its animation.
      searchKeyWord = mEdtSearch.getText().toString();
      if (BaseStringUtil.isNotEmpty(searchKeyWord)) {
        page = 1;
        callNet(searchKeyWord);
      }


    }


    @Override
    public void afterTextChanged(Editable editable) {


    }
  }

  private void callNet(String searchContent) {
    // Remembered so that refresh and load-more can repeat the same query.
    searchKeyWord = searchContent;
    FormBody.Builder builder = OkHttpUtils.getBuilderInstanceSession(App.getContext());
    StringBuffer url = new StringBuffer()
        .append("https://www.winecellar.example/wine/v3/")
        .append("search.php");

    // An empty keyword builds the form but sends nothing.
    if (BaseStringUtil.isNotEmpty(searchContent)) {
      LogUtil.printE("keywords:" + searchContent);

      builder.add("keyword", searchContent);
      // page is read at call time, so callers set it first; for example, load-more moves page from
      // 2 to 3 and then requests page 3.
      builder.add("page", String.valueOf(page));

      FormBody body = builder.build();
      OkHttpClient client = App.client;
      // Falls back to a client from OkHttpUtils when the shared App.client has not been set.
      if (App.client == null) {
        client = OkHttpUtils.getOkHttpClientInstance(App.getContext());
      }
      submit(client, body, url.toString());
    }
  }


  @Override
  public void success(JsonElement jsonElement) {
    Gson gson = new GsonBuilder().serializeNulls().create();

    if (BaseStringUtil.isNotEmpty(jsonElement) && BaseStringUtil.isNotEmpty(jsonElement.toString())) {

        JsonObject JsonObject = new JsonParser().parse(jsonElement.toString()).getAsJsonObject();
        // A reply for the first page replaces earlier results; any later page appends to them.
        if (page == 1) {
          mList.clear();
        }
        if (JsonObject != null) {
          JsonElement tempJsonElement = JsonObject.get("pagedata");
          LogUtil.printE("tempJsonElement" + tempJsonElement);
          if (BaseStringUtil.isNotEmpty(tempJsonElement)) {
            if (BaseStringUtil.isNotEmpty(tempJsonElement.toString())) {
              // pagedata is read as a JSON array of WineBean objects.
              List<WineBean> mltemp = gson.fromJson(tempJsonElement, new TypeToken<List<WineBean>>() {
              }.getType());
              if (mltemp != null) {
                mList.addAll(mltemp);
              }

            }
          }


          tempJsonElement = JsonObject.get("total_page");

          LogUtil.printE("total_page:" + tempJsonElement);
          if (BaseStringUtil.isNotEmpty(tempJsonElement)) {
            // parseInt reads the element's JSON text, so total_page must arrive as a bare number;
            // for example, 3 gives "3" and parses to 3.
            total_page = Integer.parseInt(tempJsonElement.toString());
          }

        }

    } else {
      // An empty reply to a first-page request still empties the list, so successLogic shows the
      // empty-state image.
      if (page == 1) {
        mList.clear();
      }
    }

  }

  @Override
  public void fail() {
    if (page == 1) {
      page = 1;
      xRefreshView.stopRefresh();
    } else {
      // A failed later page undoes the increment from onLoadMore, so pulling up again retries that
      // same page.
      page--;
      xRefreshView.stopLoadMore(false);
    }

  }


  @Override
  public void successLogic(Object o) {


    // Pull-up loading stays off until the first results arrive and stays enabled from then on.
    xRefreshView.setPullLoadEnable(true);
    // The adapter gets its own copy, so later clearing of or appending to mList does not change
    // what it shows until the next call here.
    List<WineBean> data = new ArrayList<>();

    if (mList != null && mList.size() > 0) {
      data.addAll(mList);
      imv_kong.setVisibility(View.GONE);
    } else {
      // The empty-state image shows only when no wines are held.
      imv_kong.setVisibility(View.VISIBLE);
    }


    adapter.setListData(data);
    adapter.notifyDataSetChanged();

    if (page == 1) {
      xRefreshView.stopRefresh();
    } else {
      xRefreshView.stopLoadMore();
    }
    // Loading is marked complete once the last page is shown; with total_page 3 this happens after
    // page 3 loads, and with total_page 1 it happens after the first page.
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


  private void initRecycle() {
    // 1 is DividerItemDecoration.VERTICAL, so dividers are drawn between rows.
    recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
    recyclerView.setHasFixedSize(true);
    adapter = new SearchWineAdapter(this, new ArrayList<WineBean>());
    adapter.setOnItemClicklistener(new HolderRecyclerAdapter.OnItemClicklistener() {
          @Override
          public void onItemClick(View view, int position) {
            // position indexes mList, which holds the same items in the same order as the copy
            // that successLogic gave the adapter.
            WineBean item=mList.get(position);
            if(pageType == 1){
              Intent intent = new Intent();
              intent.setClass(AdminSearchWineAct.this,AddWineActivity.class);
              // The whole bean travels as an extra, which putExtra accepts only for Serializable
              // or Parcelable values.
              intent.putExtra("wineBean",item);
              intent.putExtra("pageType",1);
              startActivity(intent);
              finish();
            }else{
              // Other page types pass plain fields instead, read through the nested country, area,
              // winery and grape info objects.
              Intent intent = new Intent(AdminSearchWineAct.this, AddWineSubmitActivity.class);
              intent.putExtra("wName",item.getWine());
              intent.putExtra("wCountry",item.getCountryInfo().getCountry());
              intent.putExtra("wUnit",item.getAreaInfo().getArea());
              intent.putExtra("areaid",item.getAreaInfo().getAreaid());
              intent.putExtra("wChatuau",item.getWineryInfo().getWinery());
              intent.putExtra("wType",item.getTypeid());
              intent.putExtra("wColor",item.getColorid());
              intent.putExtra("wKind",item.getGrapeInfo().getGrape());
              startActivity(intent);
              finish();
            }

          }
        });
    xRefreshView.setSilenceLoadMore(false);
    layoutManager = new LinearLayoutManager(this);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(adapter);

    //刷新
    xRefreshView.setPinnedTime(10);
    xRefreshView.setMoveForHorizontal(true);
    // Stays disabled until successLogic enables it after a search.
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
        // A zero delay still defers the refresh to a later pass of the main message loop.
        new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
            page = 1;
            if (BaseStringUtil.isNotEmpty(searchKeyWord)) {
              callNet(searchKeyWord);
            } else {
              xRefreshView.stopRefresh();
            }
          }
        }, 0);


      }

      @Override
      public void onLoadMore(boolean silence) {
        new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
            // Asks for another page only while one remains; page 2 of 3 moves to 3 and requests
            // it, while page 3 of 3 only ends the load-more animation.
            if (total_page > page && BaseStringUtil.isNotEmpty(searchKeyWord)) {
              page++;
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
