/*
 * Shows the stock in/out history of one wine as a paged list, under a header with the wine name
 * and two counts. init reads the WineBean extra, builds the RecyclerView with its header and
 * requests the first page. A pull-down refresh resets page to 1, and a load-more increments it
 * before each request. success parses the response into notesSingleBean. successLogic then stops
 * the loading indicators and calls initIntent, which replaces the rows when page is 1 and appends
 * them otherwise.
 */
package com.evrivex.pandacellar.notes;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrivex.pandacellar.App;
import com.evrivex.pandacellar.R;
import com.evrivex.pandacellar.adapter.recycle.SingleNotesAdapter;
import com.evrivex.pandacellar.bean.NotesBean;
import com.evrivex.pandacellar.bean.NotesSingleBean;
import com.evrivex.pandacellar.bean.WineBean;
import hoo.android.hooutil.view.activity.BCallbackAct;
import com.evrivex.pandacellar.util.OkHttpUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import hoo.android.hooutil.model.BaseBean;
import hoo.android.hooutil.model.ViewModel;
import hoo.android.hooutil.utils.BaseStringUtil;
import hoo.android.hooutil.utils.LogUtil;
import hoo.android.hooutil.utils.SysStatusBarUtil;
import androidx.recyclerview.widget.DividerItemDecoration;
import hoo.android.waitingview.ui.WaitingView;
import hoo.android.xrefresh.XRefreshView;
import hoo.android.xrefresh.callback.RecyclerHolderCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

public class SingleNotesActivity extends BCallbackAct implements RecyclerHolderCallback {
	@ViewInject(R.id.tv_top_title)
	private TextView mTvTitle;
	@ViewInject(R.id.view_status)
	private View mViewStatus;
	@ViewInject(R.id.imb_toolbar_left)
	private ImageButton mImageButtonToolBarLeft;
	
	
	@ViewInject(R.id.iv_right_1)
	private ImageView mIvRightMore;
	@ViewInject(R.id.iv_right_2)
	private ImageView mIvRightShare;
	
	
	@ViewInject(R.id.recyclerView)
	private RecyclerView recyclerView;
	
	@ViewInject(R.id.xrefreshview)
	private XRefreshView xRefreshView;
	
	private LinearLayoutManager layoutManager;
	private SingleNotesAdapter adapter;
	@ViewInject(R.id.waiting_view)
	private WaitingView waitingView;
	
	private String currentCabName,currentCabId;
	
	/**
	 * These header text views belong to the adapter header inflated in initRecycle, so they stay
	 * null until that method runs and initIntent must not be called before it.
	 */
	private TextView mTvName,mTvNowCount,mTvAllCount;
	private WineBean mWineBean;
	/**
	 * Initial rows handed to the adapter in initRecycle.
	 */
	List<BaseBean> mList=new ArrayList<>();
	int page1=1;
	/**
	 * Page last requested; successLogic treats 1 as a refresh that replaces the rows and any other
	 * value as a load-more that appends them.
	 */
	private int page = 1;//默认加载第一页
	private int total_page = 1;//默认1页
	/**
	 * Latest parsed response: success writes it and initIntent reads it.
	 */
	private NotesSingleBean notesSingleBean;
	@Override
	protected void initView(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_single_notes);
		ViewUtils.inject(this);
	}
	
	@Override
	public void init() {
		SysStatusBarUtil.setTransparentBar(
				SingleNotesActivity.this,
				0,
				null,
				R.id.statusbarutil_fake_status_bar_view,
				R.id.statusbarutil_translucent_view);
		setmViewStatusHeight();
		mTvTitle.setText("出入库历史查询");
		
		Intent intent = getIntent();
		
		// Required, because callNet reads this bean and its country, grape, area and winery
		// objects, so the activity must be started with a "wineBean" parcelable extra.
		mWineBean = intent.getParcelableExtra("wineBean");
		
		mIvRightMore.setVisibility(View.GONE);
		mIvRightShare.setVisibility(View.GONE);
		
		// initRecycle must run before callNet so the header views and the adapter exist when the
		// response is rendered.
		initRecycle();
		waitingView.show();
		callNet(page);
	}
	
	/**
	 * Fills the header from the last parsed response and shows its rows: a refresh replaces the
	 * adapter rows, so one with null or empty pagedata empties the list, and a later page is added
	 * after them.
	 */
	private void initIntent(boolean isRefresh) {
		if (notesSingleBean != null){
			mTvName.setText(notesSingleBean.getWine());
			mTvNowCount.setText(notesSingleBean.getNcount());
			mTvAllCount.setText(notesSingleBean.getAcount());
			List<BaseBean> list = new ArrayList<>();
			if (!isRefresh) {
				list.addAll(adapter.getData());
			}
			
			List<NotesBean> pagedata = notesSingleBean.getPagedata();
			if (pagedata != null && pagedata.size() > 0){
				for (NotesBean sumWineData : pagedata){
					list.add(sumWineData);
				}
			}
			adapter.setData(list);
		}
		
	}
	
	private void setmViewStatusHeight() {
		if (mViewStatus != null) {
			SysStatusBarUtil
					.setViewLinearLayoutParams(App.getContext(), mViewStatus);
		}
	}
	
	
	
	@Override
	public void setTagAndListener() {
		addClick(new ViewModel(mImageButtonToolBarLeft, 1));
		addClick(new ViewModel(mIvRightMore, 2));
		addClick(new ViewModel(mIvRightShare, 3));
	}
	
	@Override
	public void onClick(View v) {
		// Tags come from setTagAndListener; only tag 1, the back button, has an action here, and
		// the two right icons are hidden anyway.
		int tag = (Integer) v.getTag();
		switch (tag) {
			case 1:
				onBackPressed();
				break;
		}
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
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_out_right);
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				onBackPressed();
				break;
		}
		return false;
	}
	
	@Override
	public void success(JsonElement jsonElement) {
		// serializeNulls only affects writing JSON, so parsing here behaves as with a plain Gson.
		Gson gson = (new GsonBuilder()).serializeNulls().create();
		// An empty element is not parsed, which leaves notesSingleBean holding the previous
		// response.
		if (BaseStringUtil.isNotEmpty(jsonElement)) {
			notesSingleBean =  gson.fromJson(jsonElement,
					NotesSingleBean.class);
		}
	}
	
	@Override
	public void fail() {
		xRefreshView.stopRefresh();
		if (waitingView.isShowing()) {
			waitingView.hide();
		}
	}
	
	@Override
	public void successLogic(Object data) {
		xRefreshView.stopRefresh();
		if (waitingView.isShowing()) {
			waitingView.hide();
		}
		// page == 1 tells initIntent to replace the rows; after one load-more page is 2, so the
		// new rows are appended after those of page 1.
		initIntent(page == 1);
	}
	
	@Override
	public void logic() {
		App.logic(this);
	}
	
	/**
	 * The parameter shadows the page field; every caller updates the field first and then passes
	 * it, so both hold the same value.
	 */
	private void callNet(int page) {
		LogUtil.IsDebug = true;
		
		FormBody.Builder builder = OkHttpUtils
				.getBuilderInstanceSession(App.getContext());
		StringBuffer sb = new StringBuffer();
		sb.append("https://www.winecellar.example/wine/v3/").append(
				"singleRecord.php");
		
		// Adds the wine's ids and the page number to the builder obtained from
		// getBuilderInstanceSession.
		builder.add("countryid", mWineBean.getCountryInfo().getCountryid());
		builder.add("wineid", mWineBean.getWineid());
		builder.add("colorid", mWineBean.getColorid());
		builder.add("typeid", mWineBean.getTypeid());
		builder.add("grapetypeid", mWineBean.getGrapeInfo().getGrapetypeid());
		builder.add("areaid", mWineBean.getAreaInfo().getAreaid());
		builder.add("wineryid", mWineBean.getWineryInfo().getWineryid());
		builder.add("page", String.valueOf(page));
		
		FormBody body = builder.build();
		boolean result = submit(
				App.client != null ? App.client : OkHttpUtils
						.getOkHttpClientInstance(App.getContext()), body,
				sb.toString());
		LogUtil.printE("result:" + result);
		// On a false result from submit, the waiting view is hidden here rather than in fail or
		// successLogic.
		if (!result) {
			waitingView.hide();
		}
	}
	
	private void initRecycle() {
		recyclerView.addItemDecoration(new DividerItemDecoration(
				SingleNotesActivity.this, LinearLayoutManager.VERTICAL));
		recyclerView
				.setHasFixedSize(true);// 如果确定每个item的高度是固定的,设置这个选项可以提高性能
		adapter =
				new SingleNotesAdapter(SingleNotesActivity.this,
						mList == null ? new ArrayList<BaseBean>() : mList);
		adapter.setmHolderCallBack(this);
		// The header is inflated through the adapter, and its three text views are kept so
		// initIntent can fill them.
		RelativeLayout headerView = (RelativeLayout) adapter.setHeaderView(R.layout.item_recycler_header_singlenotes, recyclerView);
		mTvName = (TextView) headerView.findViewById(R.id.tv_name);
		mTvNowCount = (TextView) headerView.findViewById(R.id.tv_now_count);
		mTvAllCount = (TextView) headerView.findViewById(R.id.tv_all_count);
		
		xRefreshView.setSilenceLoadMore(true);
		layoutManager = new LinearLayoutManager(SingleNotesActivity.this);
		recyclerView.setLayoutManager(layoutManager);
		
		//设置adapter
		recyclerView.setAdapter(adapter);
		
		//设置刷新完成以后，headerview固定的时间
		xRefreshView.setPinnedTime(10);
		
		xRefreshView.setMoveForHorizontal(true);
		
		xRefreshView.setPullLoadEnable(false);
		
		xRefreshView.setAutoLoadMore(false);
		
		xRefreshView.enableReleaseToLoadMore(true);
		
		xRefreshView.enableRecyclerViewPullUp(true);
		xRefreshView.enablePullUpWhenLoadCompleted(true);
		
		//设置RecyclerView 滚动监听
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
				// Posting through a Handler runs the request on a later main-loop pass instead of
				// inside the refresh callback; the refresh then restarts at page 1.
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
				
				// Load-more waits 500 ms, then advances page before requesting it, so successLogic
				// sees a value above 1 and appends the rows.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						callNet(++page);
					}
				}, 500);
			}
		});
	}
	
	@Override
	public void recyclerCallback(int position, String type, Object Bean, int pos) {
	}
}
