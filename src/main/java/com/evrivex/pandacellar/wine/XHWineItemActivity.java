/*
 * Lets the user pick bottle counts of one wine across its cabinets and returns those picks to the
 * calling screen. init() restores earlier picks from intent extras, then posts a request to the
 * details endpoint. success() parses each reply, and successLogic() does one of three things:
 * builds the cabinet tabs and per-cabinet lists on the first reply, appends a further page for the
 * current cabinet, or rebuilds only the tab arrays after a refresh. The static listItem holds one
 * row list per cabinet, in the order of mWineBean.getCabinets(), and switchPages() and the confirm
 * branch of onClick() both rely on that index match. CHANNERLPAGE tracks the last requested page
 * per cabinet and is rolled back whenever a load fails or runs past total_page.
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
import com.evrivex.pandacellar.adapter.recycle.WineItemXhAdapter;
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

/**
 * Serves as the holder callback for the list adapter and as the item-click and dismiss listener
 * for the alert sheets it shows.
 */
public class XHWineItemActivity extends BCallbackAct implements RecyclerHolderCallback, OnItemClickListener,
    OnDismissListener {
	@ViewInject(R.id.imb_toolbar_left) private ImageButton mImageButtonToolBarLeft;
	@ViewInject(R.id.tv_top_title) private TextView mTvTitle;
	@ViewInject(R.id.tv_toolbar_right) private TextView mTvRight;
	@ViewInject(R.id.view_status) private View mViewStatus;
	@ViewInject(R.id.xrefreshview) private XRefreshView xRefreshView;
	@ViewInject(R.id.recyclerView) private RecyclerView recyclerView;
	@ViewInject(R.id.waiting_view) private WaitingView waitingView;
	@ViewInject(R.id.rl_button) private RelativeLayout rl_button;
	@ViewInject(R.id.tv_ok) private TextView tv_ok;
	@ViewInject(R.id.tv_cancel) private TextView tv_cancel;

	private WineItemXhAdapter adapter;
	private WineBean mWineBean;
	private WineBean mPageBean;
	private List<InfoEntity> infoEntities = new ArrayList<InfoEntity>();
	/**
	 * Restored picks from the caller, keyed by wine id, cabinet id and cabinet name joined with no
	 * separator; filled only in init() and read only by the first initIntent().
	 */
	private ArrayMap<String/*wineid+cabid+cabname*/, ArrayList<WineSimpleBean>> mapCellar = new ArrayMap<>();
	private MagicIndicator mMagicIndicator;
	private CommonNavigator mCommonNavigator;
	private FragmentContainerHelper mFragmentContainerHelper = new FragmentContainerHelper();
	/**
	 * CHANNELS, CHANNELSID and CHANNERLPAGE are parallel arrays indexed by cabinet position: tab
	 * titles, cabinet ids, and the last page requested for each cabinet.
	 */
	private String[] CHANNELS;
	private String[] CHANNELSID;
	private int[] CHANNERLPAGE;
	private List<BaseBean> mList = new ArrayList<>();

	/**
	 * Page passed by init() to the first request; successLogic() resets it to 1 on the first reply
	 * and bumps it after each refresh.
	 */
	private int page = 1;
	private TextView tv_select;
	private ImageLoader mImageLoader;

	private int currentPage = 0;
	private String currentCabId;
	private String currentCabName;

	/**
	 * True until the first successful reply, which takes the full initIntent(true) path.
	 */
	private boolean isFrist = true;
	/**
	 * Only grows during initIntent(true), so a later initIntent(false) writes the same total back
	 * to the bean.
	 */
	private int sumCount = 0;//已选择的数量
	/**
	 * Page count of the cabinet last shown by switchPages(); stays 1 until a cabinet carries a
	 * non-empty total_page.
	 */
	private int total_page = 1;
	//所有的酒
	public static List<List<WineSimpleBean>> listItem = new ArrayList<>();
	private LinearLayoutManager layoutManager;

	@Override
	protected void initView(Bundle savedInstanceState) {
		// Must come before setContentView(), because a window feature cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_item_wine_xh);
		// Binds the @ViewInject fields; every view access in init() depends on this having run.
		ViewUtils.inject(this);

	}

	@Override
	public void init() {
		// Accumulates the restored pick counts over every cabinet and becomes the wine's
		// provisional total.
		int i = 0;
		SysStatusBarUtil.setTransparentBar(this, 0, null, R.id.statusbarutil_fake_status_bar_view, R.id.statusbarutil_translucent_view);
		setmViewStatusHeight();

		mTvTitle.setText("选择藏酒");
		Intent intent = getIntent();
		// listItem is static, so rows left from an earlier visit are dropped before anything is
		// read.
		listItem.clear();
		mWineBean = intent.getParcelableExtra("wineBean");

		if (mWineBean != null && BaseStringUtil.isNotEmpty(mWineBean.getId())) {
			// The picked cabinets sit under the wine id itself, and each cabinet's picked rows sit
			// under wine id + cabinet id + cabinet name, e.g. "7" + "3" + "A" gives "73A", the
			// same keys the confirm branch of onClick() writes.
			ArrayList<CellarBean> list5 = intent.getParcelableArrayListExtra((mWineBean.getId()));
			if (list5 != null && list5.size() > 0) {
				for (CellarBean cellarBean : list5) {
					if (cellarBean != null) {
						// A cabinet with an empty id has no key to look up, so it is skipped.
						if (!BaseStringUtil.isNotEmpty(cellarBean.getCabinetid())) {
							continue;
						}
						ArrayList<WineSimpleBean> list6 = intent.getParcelableArrayListExtra(mWineBean.getId() + cellarBean.getCabinetid()
						    + cellarBean.getCabinet());
						if (list6 != null && list6.size() > 0) {
							mapCellar.put(mWineBean.getId() + cellarBean.getCabinetid() + cellarBean.getCabinet(), list6);
							for (WineSimpleBean w : list6) {
								i += w.getSelectNum();
							}
						}
					}
				}
			}
			mWineBean.setSelectNum(i);
		}
		mTvRight.setText("确定");
		// Must run before the first reply is handled, since initIntent() uses the adapter, tab
		// indicator and counter view created here.
		initRecycle();

		mImageLoader = new ImageLoader(App.getContext());

		waitingView.show();
		// page is 1 here, so the request asks for every cabinet rather than one cabinet's further
		// page.
		callNet(page);
	}

	/**
	 * 初始化intent数据
	 * type true 代表第一次加载   false 只刷新分类信息
	 */
	private void initIntent(boolean type) {
		if (mWineBean != null) {
			List<CellarBean> list = mWineBean.getCabinets();
			if (list != null) {
				int size = list.size();
				if (size > 0) {
					// The arrays are replaced on every call, so their length matches the cabinet
					// count of the newest bean.
					CHANNELS = new String[size];
					CHANNELSID = new String[size];
					CHANNERLPAGE = new int[size];
					LogUtil.printE("size====1====>" + listItem.size());
					for (int i = 0; i < size; i++) {
						CellarBean bean = list.get(i);
						CHANNELS[i] = bean.getCabinet();
						CHANNELSID[i] = bean.getCabinetid();

						if (type) {//第一次加载
							List<WineSimpleBean> simpleBeen = bean.getList();//初始化后台获取的数据
							List<WineSimpleBean> simples = new ArrayList<>();

							// Merges restored picks into the server rows by wid; e.g. server rows
							// w1 and w2 plus a restored w2 with 3 give w2 a count of 3 and add 3
							// to sumCount, while w1 keeps the count the server sent.
							List<WineSimpleBean> simples1 = mapCellar.get(mWineBean.getId() + bean.getCabinetid() + bean.getCabinet());
							if (simples1 != null && simples1.size() > 0) {

								for (WineSimpleBean bean1 : simpleBeen) {
									for (WineSimpleBean bean2 : simples1) {
										if (bean2.getWid().equals(bean1.getWid())) {
											sumCount += bean2.getSelectNum();
											bean1.setSelectNum(bean2.getSelectNum());
										}
									}
									simples.add(bean1);
								}

							} else {
								// In both branches the rows stored in listItem are this bean's own
								// row objects, so a count set on one is seen through the other.
								simples = simpleBeen;
							}
							// Appended in cabinet order, so listItem index i pairs with
							// getCabinets().get(i) and with tab i.
							listItem.add(simples);
						}
						// Every cabinet restarts at page 1, which also covers a pull-down refresh.
						CHANNERLPAGE[i] = 1;
					}
					mWineBean.setSelectNum(sumCount);
					adapter.setmTvShow(tv_select);
					adapter.setSumCount(mWineBean.getSelectNum());
					LogUtil.printE("size====2====>" + listItem.size());
					currentCabId = CHANNELSID[currentPage];

					if (type) {
						initMagicIndicator();//初始化pager
						//默认第一条被选中
						mFragmentContainerHelper.handlePageSelected(currentPage, false);
						// Fills the list for the selected tab; on a refresh this is skipped, so
						// the shown rows stay as they were.
						switchPages(currentPage);
					}

				}
			}
		}
	}

	/**
	 * Shows the rows of the cabinet at index and makes it the target of further load-more
	 * requests. Each positive count in listItem is copied onto the bean row with the same wid,
	 * then the rows go to the adapter; an empty cabinet list leaves the adapter's previous rows in
	 * place.
	 */
	private void switchPages(int index) {
		//找到当前的list
		currentPage = index;
		currentCabId = CHANNELSID[currentPage];
		currentCabName = CHANNELS[index];
		if (mWineBean != null) {
			List<CellarBean> list = mWineBean.getCabinets();
			if (list != null) {
				if (index < list.size()) {
					CellarBean bean = list.get(index);
					if (bean != null) {
						List<WineSimpleBean> list2 = bean.getList();
						if (BaseStringUtil.isNotEmpty(bean.getTotal_page())) {
							// Sets the bound checked by callNet() and successLogic() for this
							// cabinet; a blank value keeps the previous cabinet's count.
							total_page = Integer.parseInt(bean.getTotal_page());
						}
						List<BaseBean> list1 = new ArrayList<>();
						if (list2 != null && list2.size() > 0) {
							for (WineSimpleBean w : list2) {
								for (WineSimpleBean s : listItem.get(currentPage)) {
									if (s.getSelectNum() > 0 && s.getWid().equals(w.getWid())) {
										w.setSelectNum(s.getSelectNum());
									}
								}
								list1.add(w);
							}
							adapter.setCurrent(index);
							adapter.setData(list1);
						}
					}
				}
			}
		}
	}

	/**
	 * Builds one title per entry in CHANNELS and links the indicator to mFragmentContainerHelper,
	 * so handlePageSelected() moves the highlight.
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
					public void onClick(View view) {
						// switchPages() then sets the same cabinet fields again and swaps the list
						// to this cabinet.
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
				// No indicator view is supplied, so the selection shows only through the title
				// colors set above.
				return null;
			}
		});
		mMagicIndicator.setNavigator(mCommonNavigator);
		mFragmentContainerHelper.attachMagicIndicator(mMagicIndicator);
	}

	private void setmViewStatusHeight() {
		if (mViewStatus != null) {
			SysStatusBarUtil.setViewLinearLayoutParams(App.getContext(), mViewStatus);
		}
	}

	@Override
	public void setTagAndListener() {
		// Tags read back in onClick(): 1 goes back, 5 confirms the picks.
		addClick(new ViewModel(mImageButtonToolBarLeft, 1));
		addClick(new ViewModel(mTvRight, 5));
	}

	@Override
	public void onClick(View view) {
		int tag = (int) view.getTag();
		switch (tag) {
			case 1:
				onBackPressed();
				break;
			case 2:
				// Opens the item action sheet with alert type 1, whose choices are handled in
				// onItemClick().
				showAlert(null, null, null, "取消", 1, null, AlertView.Style.ActionSheet, new String[] { "删除" }, new String[] { "增加藏酒库存", "编辑",
				    "查看藏酒库存记录", "数据统计" });
				break;
			case 3:
				break;
			case 4:
				// Clears the shared picks before leaving, so nothing carries over to the next
				// visit.
				listItem.clear();
				onBackPressed();
				break;
			case 5:
				//提交选择结果 设置 result
				//先判断是否有需要的cabinet及item
				Intent intent2 = new Intent();
				ArrayList<CellarBean> list5 = new ArrayList<>();
				List<CellarBean> cabinets = mWineBean.getCabinets();
				// Walks listItem by index and takes the cabinet at the same index, relying on
				// initIntent() having built both in the same order.
				for (int position = 0; position < listItem.size(); position++) {
					List<WineSimpleBean> list = listItem.get(position);
					CellarBean cellarBean = cabinets.get(position);
					ArrayList<WineSimpleBean> list6 = new ArrayList<>();
					int sum = 0;

					for (WineSimpleBean w : list) {
						if (w.getSelectNum() > 0) {
							sum += w.getSelectNum();
							// The cabinet's count is the running sum of its picked rows; e.g. rows
							// with 2, 0 and 3 give 5 and a list of two rows.
							cellarBean.setSelectNum(sum);
							list6.add(w);
						}
					}
					if (list6.size() > 0) {
						//如果添加成功 则将此cabinet添加到List
						list5.add(cellarBean);
						//选中的list 以intent的方式返回到上级页面
						LogUtil.printE("wine=======pinjie:" + mWineBean.getId() + cellarBean.getCabinetid() + cellarBean.getCabinet());
						// Uses the same key format that init() looks up when restoring picks.
						intent2.putExtra(mWineBean.getId() + cellarBean.getCabinetid() + cellarBean.getCabinet(), list6);
					}
				}

				if (list5.size() > 0) {
					intent2.putExtra("mWineBean", mWineBean);
					intent2.putExtra(mWineBean.getId(), list5);
					// Result code 1000 carries the bean under "mWineBean" and the picked cabinets
					// under the wine id; with no picks the screen stays open and only a toast
					// shows.
					setResult(1000, intent2);
					onBackPressed();
				} else {
					ToastUtil.showLong("您还没有选择藏酒");
				}
				break;

		}
	}

	/**
	 * Builds and shows an AlertView with this activity as click and dismiss listener; alertType
	 * and object are stored on the view so onItemClick() can tell which sheet was used.
	 */
	private void showAlert(String title, String msg, String hintTitile, String cancel, int alertType, Object object, AlertView.Style style, String[] destructive, String[] other){
		AlertView mAlertView = new AlertView(title, msg, hintTitile , cancel, destructive, other, this,
				style, this, false, new int[]{getResources().getColor(R.color.black1), getResources().getColor(R.color.red3), getResources().getColor(R.color.black1)})
				.setCancelable(true)
				.setOnDismissListener(this);
		LogUtil.printE("mAlertView:"+mAlertView);
		mAlertView.setAlertType(alertType);
		mAlertView.setObject(object);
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

	@Override
	public void onBackPressed() {
		// The slide transition is set after the default back handling so it applies to this exit.
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false for every key, including back after it has been handled here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
		}

		return false;
	}

	@Override
	public void success(JsonElement response) {
		Gson gson = new GsonBuilder().serializeNulls().create();
		if (BaseStringUtil.isNotEmpty(response)) {
			// Replaces the bean from the intent with the parsed one. The selection total set in
			// init() is then superseded by initIntent(). An empty response keeps the old bean.
			// A further page holds only the current cabinet, so it is kept in mPageBean.
			WineBean bean = gson.fromJson(response, WineBean.class);
			if (CHANNERLPAGE != null && CHANNERLPAGE[currentPage] != 1) {
				mPageBean = bean;
			} else {
				mWineBean = bean;
			}
		}
	}

	@Override
	public void fail() {
		if (waitingView.isShowing()) {
			waitingView.hide();
		}
		// CHANNERLPAGE is null until the first response, so an early failure only hides the
		// spinner and stops the refresh.
		if (CHANNERLPAGE != null && CHANNERLPAGE.length > currentPage) {
			if (CHANNERLPAGE[currentPage] != 1) {
				xRefreshView.stopLoadMore(false);
				// Undoes the increment made in onLoadMore, so the next pull asks for the same page
				// again.
				CHANNERLPAGE[currentPage]--;
			} else {
				xRefreshView.stopRefresh();
			}
		} else {
			xRefreshView.stopRefresh();
		}
	}

	@Override
	public void successLogic(Object jsonElement) {
		if (waitingView.isShowing()) {
			waitingView.hide();
		}
		// The first reply takes this path whatever the page counters hold.
		if (isFrist) {
			isFrist = false;
			page = 1;
			xRefreshView.stopRefresh();

			initIntent(true);
		} else if (CHANNERLPAGE != null && CHANNERLPAGE[currentPage] != 1) {
			xRefreshView.stopLoadMore(false);
			if (mPageBean != null) {
				List<CellarBean> list = mPageBean.getCabinets();
				if (list != null) {
					int size = list.size();
					if (size > 0) {
						// Only the first cabinet is read, because a paged request names a single
						// cabinet.
						CellarBean bean = list.get(0);
						if (bean != null) {
							List<WineSimpleBean> list2 = bean.getList();
							List<BaseBean> list1 = new ArrayList<>();

							List<BaseBean> data = adapter.getData();
							if (data != null) {
								list1.addAll(data);
							}
							list1.addAll(list2);
							// The picks are kept in listItem by row position, so the new rows join it too.
							listItem.get(currentPage).addAll(list2);
							adapter.setData(list1);
						}
					}
					// Reaching total_page stops further pull-up loads; e.g. with total_page 3 this
					// happens once page 3 is appended.
					if (CHANNERLPAGE[currentPage] == total_page) {
						xRefreshView.setLoadComplete(true);
					}
				} else {
					// The reply held no cabinet list, so the counter is rolled back and the same
					// page is asked for next time.
					CHANNERLPAGE[currentPage]--;
				}
			} else {
				CHANNERLPAGE[currentPage]--;
			}

		} else {
			// A page-1 reply after the first one is a refresh: only the tab arrays are rebuilt and
			// the list keeps its rows.
			page++;
			xRefreshView.stopRefresh();
			initIntent(false);
		}
	}

	@Override
	public void logic() {
		App.logic(this);
	}

	/**
	 * Posts the wine's filters to the details endpoint; page 1 asks for all cabinets, and a higher
	 * page adds the current cabinet id and page number. A page past total_page is not sent: the
	 * counter is rolled back and loading is marked complete, e.g. total_page 2 and a request for 3
	 * leave the counter at 2.
	 */
	private void callNet(int page) {
		if (page > total_page) {
			waitingView.hide();
			CHANNERLPAGE[currentPage]--;
			xRefreshView.setLoadComplete(true);
			return;
		}

		FormBody.Builder builder =
		    OkHttpUtils.getBuilderInstanceSession(App.getContext()).add("countryid", mWineBean.getCountryInfo().getCountryid())
		        .add("wineid", mWineBean.getWineid()).add("colorid", mWineBean.getColorid()).add("typeid", mWineBean.getTypeid())
		        .add("grapetypeid", mWineBean.getGrapeInfo().getGrapetypeid()).add("areaid", mWineBean.getAreaInfo().getAreaid())
		        .add("wineryid", mWineBean.getWineryInfo().getWineryid());

		LogUtil.printE("countryid", mWineBean.getCountryInfo().getCountryid());
		LogUtil.printE("wineid", mWineBean.getWineid());
		LogUtil.printE("colorid", mWineBean.getColorid());
		LogUtil.printE("typeid", mWineBean.getTypeid());
		LogUtil.printE("grapetypeid", mWineBean.getGrapeInfo().getGrapetypeid());
		LogUtil.printE("areaid", mWineBean.getAreaInfo().getAreaid());
		LogUtil.printE("wineryid", mWineBean.getWineryInfo().getWineryid());
		if (page > 1) {
			builder.add("cabinet", currentCabId).add("page", String.valueOf(page));
			LogUtil.printE("cabinet", currentCabId);
			LogUtil.printE("page", String.valueOf(page));
		}
		FormBody body = builder.build();
		String url = "https://api.example/wine/v3/" + "details.php";

		// Uses the shared App.client when set, otherwise the client from OkHttpUtils; when
		// submit() reports false the spinner is hidden below.
		boolean result = submit((App.client == null ? OkHttpUtils.getOkHttpClientInstance(App.getContext()) : App.client), body, url);
		LogUtil.printE("result:" + result);
		if (!result){
			waitingView.hide();
		}
	}

	@Override
	public void onDismiss(Object o) {

	}

	@Override
	public void onItemClick(Object o, int position) {
		LogUtil.printE(" o:" + o + "  position:" + position);
		// Position -1 is ignored, and alert type 2, the delete confirmation, gets no action here.
		if (position != -1) {
			Intent intent = new Intent();
			AlertView alertView = (AlertView) o;
			int alertType = alertView.getAlertType();
			alertView.getObject();

			if (alertType != 2) {
				//item长按列表
				switch (position) {
					case 0://添加
						intent.setClass(this, AddWineSubmitActivity.class);
						// Passes the wine's name, country, area, winery, type, color and grape ids
						// so the add screen starts with them.
						intent.putExtra("wName",mWineBean.getWine());
						intent.putExtra("wCountry", mWineBean.getCountryInfo().getCountry());
						intent.putExtra("wUnit", mWineBean.getAreaInfo().getArea());
						intent.putExtra("areaid", mWineBean.getAreaInfo().getAreaid());
						intent.putExtra("wChatuau", mWineBean.getWineryInfo().getWinery());
						intent.putExtra("wType",mWineBean.getTypeid());
						intent.putExtra("wColor",mWineBean.getColorid());
						intent.putExtra("wKind",mWineBean.getGrapeInfo().getGrapetypeid());
						startActivity(intent);
						Log.e("asd", "点击了 XHWineItemActivity    0 ==" +   mWineBean.getAreaInfo().getAreaid());
						break;
					case 1://编辑
						intent.setClass(this, AddWineActivity.class);
						intent.putExtra("wineBean", mWineBean);
						startActivity(intent);
						break;
					case 2://查看库存
						break;
					case 3://数据统计
						break;
					case 4://删除
						// The confirm dialog is posted 600 ms later on superHandler rather than
						// shown at once from inside the sheet's click.
						superHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								showAlert("删除藏酒", "是否删除藏酒", null, "取消", 2, null, AlertView.Style.Alert, new String[] { "确定" }, null);
							}
						}, 600);
						break;

				}
			}
		}
	}

	/**
	 * Sets up the list, its header holding the cabinet tabs and the pick counter, and the
	 * pull-to-refresh callbacks.
	 */
	private void initRecycle() {
		recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
		recyclerView.setHasFixedSize(true);
		adapter = new WineItemXhAdapter(this, mList == null ? new ArrayList<BaseBean>() : mList);
		adapter.setmHolderCallBack(this);

		LinearLayout header = (LinearLayout) adapter.setHeaderView(R.layout.item_recycler_header_winexh, recyclerView);
		mMagicIndicator = (MagicIndicator) header.findViewById(R.id.magic_indicator);
		tv_select = (TextView) header.findViewById(R.id.tv_select);

		// Load-more runs when the user pulls up past the end and releases, not automatically while
		// scrolling.
		xRefreshView.setSilenceLoadMore(true);
		layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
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
						// Resets only the current cabinet's counter; callNet(1) then fetches every
						// cabinet, and initIntent(false) resets the rest.
						if (CHANNERLPAGE != null) {
							CHANNERLPAGE[currentPage] = 1;
						}
						callNet(1);
					}
				}, 0);

			}

			@Override
			public void onLoadMore(final boolean isSilence) {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// Before the first reply there are no cabinets to page, so the load is
						// ended at once.
						if (CHANNERLPAGE == null) {
							xRefreshView.stopLoadMore(false);
							return;
						}
						// Advances the current cabinet's counter before the request; fail(),
						// callNet() or successLogic() roll it back when the page cannot be used.
						CHANNERLPAGE[currentPage]++;
						callNet(CHANNERLPAGE[currentPage]);
					}
				}, 500);

			}
		});

	}

	/**
	 * @param type  回调类型
	 * @param name  按钮name
	 * @param data  数据
	 * @param pisiton 位置
	 */
	@Override
	public void recyclerCallback(int type, String name, Object data, int pisiton) {
		// Type 1 opens UsedWineAct for the tapped row, with the wine and the cabinet currently
		// shown.
		if (type == 1) {
			final WineSimpleBean wineSimpleBean = (WineSimpleBean) data;
			Intent intent = new Intent(this, UsedWineAct.class);
			intent.putExtra("wine", mWineBean);
			intent.putExtra("wItem", wineSimpleBean);
			intent.putExtra("cabId", currentCabId);
			intent.putExtra("cabName", currentCabName);
			LogUtil.printE("currentCabName:" + currentCabName);
			LogUtil.printE("currentCabId:" + currentCabId);

			startActivity(intent);
		}
	}
}
