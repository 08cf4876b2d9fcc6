/*
 * Shows an audit status screen: a list of placeholder entries and a popup for choosing which
 * status to view. The list is filled locally with eight empty NotesBean items, and its
 * pull-to-refresh only ends the animation, so loading the list sends no request. Choosing an entry
 * in the popup calls hPopCallback, which rewrites the heading text and stores the chosen index in
 * pos, and showPop passes pos to the next popup. successLogic expects a Message whose obj is a
 * string, shows that string as a toast and closes the screen.
 */
package com.evrivex.pandacellar.personal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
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
import com.evrivex.pandacellar.adapter.recycle.AdminStatusAdapter;
import com.evrivex.pandacellar.bean.NotesBean;
import com.evrivex.pandacellar.popimpl.OrderPopupWindow;
import hoo.android.hooutil.view.activity.BCallbackAct;
import com.evrivex.pandacellar.util.OkHttpUtils;
import com.google.gson.JsonElement;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import hoo.android.charting.utils.ColorTemplate;
import hoo.android.hooutil.model.BaseBean;
import hoo.android.hooutil.model.ViewModel;
import hoo.android.hooutil.pop.HBasePop;
import hoo.android.hooutil.utils.BaseStringUtil;
import hoo.android.hooutil.utils.SysStatusBarUtil;
import hoo.android.hooutil.utils.ToastUtil;
import hoo.android.waitingview.ui.WaitingView;
import hoo.android.xrefresh.XRefreshView;
import hoo.android.xrefresh.callback.RecyclerHolderCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;

public class AdminStatusActivity extends BCallbackAct implements RecyclerHolderCallback, HBasePop.HBasePopCallback {
  //=========================================view==================================================
  @ViewInject(R.id.view_status)
  private View mViewStatus;//用于沉浸式高度占用
  @ViewInject(R.id.waiting_view)
  private WaitingView waitingView;
  @ViewInject(R.id.recyclerView)
  RecyclerView recyclerView;

  @ViewInject(R.id.xrefreshview)
  XRefreshView xRefreshView;
  @ViewInject(R.id.layout_order)
  private LinearLayout layout_order;
  @ViewInject(R.id.view_order)
  private View view_order;
  @ViewInject(R.id.iv_order_or)
  private ImageView iv_order_or;
  @ViewInject(R.id.tv_order)
  private TextView tv_order;
  @ViewInject(R.id.tv_top_title)
  private TextView mTvTitle;

  @ViewInject(R.id.imb_toolbar_left)
  private ImageButton mImageButtonToolBarLeft;
  @ViewInject(R.id.tv_toolbar_right)
  private TextView mToolBarRight;

  @ViewInject(R.id.tv_shaixuan)
  private TextView tv_shaixuan;
  //=========================================value===================================================
  LinearLayoutManager layoutManager;
  private AdminStatusAdapter adapter;

  /**
   * Restores the down arrow when the popup closes; showPop sets the up arrow when it opens, so the
   * icon follows whether the popup is showing.
   */
  private PopupWindow.OnDismissListener ondis = new PopupWindow.OnDismissListener() {
    @Override
    public void onDismiss() {
      iv_order_or.setImageResource(R.drawable.icon_wine_down);
    }
  };
  /**
   * The index of the last popup choice, 0 at start, which is the first entry of the list built in
   * showPop.
   */
  private int pos=0;
  //=========================================override================================================

  @Override
  protected void initView(Bundle savedInstanceState) {
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.act_admin_status);
    ViewUtils.inject(this);
  }
  @Override
  public void recyclerCallback(int position, String tag, Object item, int viewType) {

  }
  @Override
  public void init() {
    //设置statusBar高度
    SysStatusBarUtil.setTransparentBar(this, 0, null, R.id.statusbarutil_fake_status_bar_view, R.id.statusbarutil_translucent_view);
    setmViewStatusHeight();
    mTvTitle.setText("审核状态");
    // The right-hand toolbar item is not used on this screen.
    mToolBarRight.setVisibility(View.GONE);

    initRecycle();
  }

  //设置statusBar高度
  private void setmViewStatusHeight() {
    if (mViewStatus != null) {
      SysStatusBarUtil.setViewLinearLayoutParams(App.getContext(), mViewStatus);
    }
  }

  @Override
  public void setTagAndListener() {
    // Tags 1 and 2 match the cases in onClick.
    addClick(new ViewModel(mImageButtonToolBarLeft, 1));
    addClick(new ViewModel(layout_order, 2));
    addClick(new ViewModel(tv_shaixuan,3));
  }

  @Override
  public void logic() {
    App.logic(this);
  }


  @Override
  public void success(JsonElement jsonElement) {

  }

  @Override
  public void fail() {
    // Hides the waiting view only when it is showing.
    if (waitingView.isShowing()) {
      waitingView.hide();
    }
  }

  @Override
  public void successLogic(Object o) {
    // The result must be a Message whose obj is a String; any other object makes these casts throw
    // ClassCastException.
    Message message = (Message) o;

    String body = (String) message.obj;
    // An empty body skips the toast, but the screen closes either way.
    if (BaseStringUtil.isNotEmpty(body)) {
      ToastUtil.showShort(body);
    }
    finish();
  }


  //=========================================other================================================
  private void initRecycle() {
    recyclerView.setHasFixedSize(true);
    // Eight empty NotesBean entries give the adapter rows to draw without any server data.
    List<BaseBean> mList = new ArrayList<>();
    mList.add(new NotesBean());
    mList.add(new NotesBean());
    mList.add(new NotesBean());
    mList.add(new NotesBean());
    mList.add(new NotesBean());
    mList.add(new NotesBean());
    mList.add(new NotesBean());
    mList.add(new NotesBean());
    adapter = new AdminStatusAdapter(mList, this);
    // Row callbacks come back to recyclerCallback.
    adapter.setmHolderCallBack(this);
    // Unlike the search screen, load-more is silent here, though pull-up loading stays disabled
    // below.
    xRefreshView.setSilenceLoadMore(true);
    layoutManager = new LinearLayoutManager(this);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(adapter);

    //刷新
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
        new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
            // Refresh loads nothing; it only stops the animation on a later pass of the main loop.
            xRefreshView.stopRefresh();
          }
        }, 0);
      }

      @Override
      public void onLoadMore(boolean silence) {
        new Handler().postDelayed(new Runnable() {
          // Load-more runs an empty task after 500 ms, so it changes nothing.
          @Override
          public void run() {

          }
        }, 500);
      }
    });
  }

  @Override
  public void onClick(View v) {
    final int vId = (int) v.getTag();
    switch (vId) {
      case 1://左上角的返回
        finish();
        break;
      case 2:
        showPop();
        break;
      default:
        break;
    }
  }

  private void showPop() {
    // The order of this list fixes the pos values reported back: 0 all, 1 pending review, 2
    // approved, 3 rejected.
    List<String> str = new ArrayList<>();
    str.add("全部");
    str.add("待审核");
    str.add("通过");
    str.add("拒绝");
    // Switched to the up arrow while the popup is open; ondis switches it back on dismiss.
    iv_order_or.setImageResource(R.drawable.icon_wine_up);
    OrderPopupWindow orderPopupWindow = new OrderPopupWindow(AdminStatusActivity.this, ondis, str, this,pos);
    orderPopupWindow.showPopupWindow(AdminStatusActivity.this, view_order);
  }

  @Override
  public void hPopCallback(Object obj, int pos) {
    // Joining with TextUtils.concat keeps the spans of the header text, so they reach the
    // TextView.
    tv_order.setText(TextUtils.concat(setSpannableString("审核状态："), (String) obj));
    // Saved and passed to the next OrderPopupWindow in showPop.
    this.pos=pos;
  }

  private SpannableString setSpannableString(String str) {
    // Both spans cover the whole label; the size span at 1f keeps the size unchanged, so only the
    // dark color sets the prefix apart from the chosen status.
    SpannableString ss = new SpannableString(str);
    ss.setSpan(new RelativeSizeSpan(1f), 0, str.length(), 0);
    ss.setSpan(new ForegroundColorSpan(ColorTemplate.rgb("#1A191F")), 0, ss.length(), 0);//改变颜色
    return ss;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }


  private void send(){
    FormBody.Builder builder = OkHttpUtils.getBuilderInstanceSession(App.getContext());
    StringBuffer url = new StringBuffer()
        .append("https://www.winecellar.example/wine/v3/")
        .append("opinion.php");
    FormBody body = builder.build();
    //获取一个Request对象
    Request request = new Request.Builder().post(body).url(url.toString()).build();
    waitingView.show();
    if (App.client != null) {
      App.client.newCall(request).enqueue(responseCallback);
    } else {
      OkHttpUtils.getOkHttpClientInstance(App.getContext()).newCall(request).enqueue(responseCallback);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Passes the full class name to the inherited statistics hook; onPause passes the same name,
    // so the two calls pair up.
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
    //切换到登录页
    Intent intent = new Intent();
    intent.setClass(AdminStatusActivity.this, LoginActivity.class);
    startActivity(intent);
    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    finish();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {

    if (keyCode == KeyEvent.KEYCODE_BACK) {
      // The back key calls finish here without going through onBackPressed.
      finish();
    }
    return false;
  }
}
