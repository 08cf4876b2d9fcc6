/*
 * Shows the details of one wine record (added, drunk, given, transferred or other), which arrives
 * as the intent's "bean" extra. It loads the full record from the server and lays it out by hand
 * inside the recycler's header view. init sets the title from the record type, builds the header
 * with initRecycle and posts the record id with callNet. The success callback replaces mNotesBean
 * with the parsed reply. successLogic hides the waiting view and then either finishes after a
 * delete or redraws through reUi. The more menu leads through onItemClick to a confirm dialog
 * chosen by status, and from there to delWine; isDelete tells successLogic which request answered.
 */
package com.evrivex.pandacellar.notes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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
import com.evrivex.pandacellar.bean.NotesBean;
import com.evrivex.pandacellar.bean.NotesWineBean;
import com.evrivex.pandacellar.bean.WineSimpleBean;
import com.evrivex.pandacellar.fragment.CellarFragment;
import com.evrivex.pandacellar.fragment.MainFragment;
import com.evrivex.pandacellar.fragment.NotesFragment;
import com.evrivex.pandacellar.popimpl.SharedPopupWindow;
import hoo.android.hooutil.view.activity.BCallbackAct;
import com.evrivex.pandacellar.util.ImageLoader;
import com.evrivex.pandacellar.util.OkHttpUtils;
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
import hoo.android.hooutil.model.ShareModel;
import hoo.android.hooutil.model.ViewModel;
import hoo.android.hooutil.utils.BaseStringUtil;
import hoo.android.hooutil.utils.LogUtil;
import hoo.android.hooutil.utils.SysStatusBarUtil;
import androidx.recyclerview.widget.DividerItemDecoration;
import hoo.android.hooutil.view.wight.ExpandableTextView;
import hoo.android.waitingview.ui.WaitingView;
import hoo.android.xrefresh.XRefreshView;
import hoo.android.xrefresh.callback.RecyclerHolderCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;

/**
 * 记酒类型详情页
 */
public class NotesItemXHActivity extends BCallbackAct implements RecyclerHolderCallback, OnItemClickListener, OnDismissListener {
	/**
	 * View
	 */
	//ToolBar
	@ViewInject(R.id.imb_toolbar_left)
	private ImageButton mImageButtonToolBarLeft;
	/**
	 * Set in init from the record type; the header's own name line is mTvName.
	 */
	@ViewInject(R.id.tv_top_title)
	private TextView mTvTitle;
	@ViewInject(R.id.iv_right_1)
	private ImageView mIvRightMore;//右侧设置
	@ViewInject(R.id.iv_right_2)
	private ImageView mIvRightShare;//右侧分享
	/**
	 * Resized in setmViewStatusHeight to the status bar height, because the bar is made
	 * transparent and content would otherwise slide under it.
	 */
	@ViewInject(R.id.view_status)
	private View mViewStatus;

	@ViewInject(R.id.xrefreshview)
	private XRefreshView xRefreshView;
	@ViewInject(R.id.recyclerView)
	private RecyclerView recyclerView;
	@ViewInject(R.id.waiting_view)
	private WaitingView waitingView;
	/**
	 * Overlay made visible just before the share popup opens and hidden again by ondis when it
	 * closes.
	 */
	@ViewInject(R.id.view_show_pop)
	private View view_show_pop;
	/**
	 * Visible content comes from the header set in initRecycle rather than from list items.
	 */
	private WineItemAdapter adapter;
	/**
	 * recyclerView相关
	 */
	private LinearLayoutManager layoutManager;

	/**
	 * 逻辑相关
	 */
	private boolean isClose = false;
	List<BaseBean> mList = new ArrayList<>();
	int page = 1;

	/**
	 * Starts as the intent's parcelable and is replaced by the server reply in success; share,
	 * callNet, delWine and the delete menu all read its record id, type or status.
	 */
	private NotesBean mNotesBean;


	/**
	 * other
	 */
	private ImageLoader mImageLoader;

	//popu
	private PopupWindow.OnDismissListener ondis = new PopupWindow.OnDismissListener() {

		@Override
		public void onDismiss() {
			// Hides the overlay that share showed, so it goes away however the popup is closed.
			view_show_pop.setVisibility(View.GONE);
		}
	};

	@Override
	protected void initView(Bundle savedInstanceState) {
		// Must run before setContentView, or Android throws when requesting a window feature after
		// content exists.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_item_notes_xh);
		// Fills the @ViewInject fields, so it has to follow setContentView, which creates those
		// views.
		ViewUtils.inject(this);
	}

	@Override
	public void init() {
		/**
		 * 沉浸式状态栏代码
		 * ①第一个参数Activity
		 * ②第二个参数statusBarAlpha
		 * ③第三个参数View需要和statusbar一起改变颜色
		 * ④标记为需要跳过的view
		 */
		SysStatusBarUtil.setTransparentBar(this, 0, null,
				R.id.statusbarutil_fake_status_bar_view,
				R.id.statusbarutil_translucent_view);
		//设置mViewStatus为当前状态栏的高度
		setmViewStatusHeight();

		// The record handed over by the caller under the key "bean".
		mNotesBean = getIntent().getParcelableExtra("bean");
		// Kept for the share text, which shows it with any minus sign removed.
		consum = mNotesBean.getConsumecount();
		if (mNotesBean != null && BaseStringUtil.isNotEmpty(mNotesBean.getType())) {
			// The type string is parsed as an int; values outside 1 to 5 leave the layout's
			// default title, and non-numeric text throws NumberFormatException.
			switch (Integer.parseInt(mNotesBean.getType())) {
				case 1:
					//添加
					mTvTitle.setText("增加详情");
					break;
				case 2:
					//饮用
					mTvTitle.setText("饮用详情");
					break;
				case 3:
					//赠予
					mTvTitle.setText("赠予详情");
					break;
				case 4:
					//转让
					mTvTitle.setText("转让详情");
					break;
				case 5:
					//其他
					mTvTitle.setText("其他详情");
					break;
			}
		}
		/**
		 * RecyclerView
		 */
		initRecycle();
		mImageLoader = new ImageLoader(App.getContext());
		// Stays on screen until fail or successLogic hides it, or until callNet reports that the
		// request could not be sent.
		waitingView.show();
		callNet(page);
	}

	private void setmViewStatusHeight() {
		if (mViewStatus != null) {
			// Sets the view's height to the current status bar height.
			SysStatusBarUtil.setViewLinearLayoutParams(App.getContext(), mViewStatus);
		}
	}

	@Override
	public void setTagAndListener() {
		// The numbers 1 to 3 paired with each view here are the ids the switch in onClick matches.
		addClick(new ViewModel(mImageButtonToolBarLeft, 1));
		addClick(new ViewModel(mIvRightMore, 2));
		addClick(new ViewModel(mIvRightShare, 3));
	}

	@Override
	public void onClick(View v) {
		int id = (int) v.getTag();
		switch (id) {
			case 1://返回
				onBackPressed();
				break;
			case 2://右侧更多
				// Alert type 1 marks this action sheet; onItemClick treats any type other than 2
				// as this menu, so its single button arrives as position 0, delete.
				showAlert(null, null, null, "取消", 1, null, AlertView.Style.ActionSheet, new String[]{"删除"}, null);
				break;
			case 3://分享
				share();
				break;
		}
	}

	/**
	 * 分享
	 */
	private void share() {
		ShareModel shareModel = new ShareModel();
		shareModel.setTitle(mNotesBean.getStrType());
		// Falls back to the recipient's name when the record has no title, as with gift and
		// transfer records.
		shareModel.setTitle1(BaseStringUtil.isNotEmpty(mNotesBean.getTitle()) ? mNotesBean.getTitle() : mNotesBean.getGivename());
		List<NotesWineBean> l = mNotesBean.getWinesList();
		if (l != null && l.size() > 0 && BaseStringUtil.isNotEmpty(consum)) {
			// Example: two wines and consum "-6" give "2款共6瓶藏酒。"; the line is left out when there
			// are no wines or no count.
			shareModel.setContent(l.size() + "款共" + consum.replace("-", "") + "瓶藏酒。");
		}
		if (BaseStringUtil.isNotEmpty(mNotesBean.getRemarks())) {
			shareModel.setContent2(mNotesBean.getRemarks());
		}
		// The shared link carries the record id, the logged-in user's id and the record type.
		shareModel.setUrl("https://www.cellar.example/wine/consumeShare.php?recordid=" + mNotesBean.getRecordid() + "&uid=" + App.localUser.getU_id() + "&type=" + mNotesBean.getType());
		shareModel.setType(3);
		SharedPopupWindow pop = new SharedPopupWindow(this, ondis, shareModel);
		// The overlay must be visible before the popup shows, since it is the popup's anchor and
		// ondis is what hides it.
		view_show_pop.setVisibility(View.VISIBLE);
		pop.showAtLocation(view_show_pop, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * 弹窗列表
	 */
	private void showAlert(String title, String sub, String msg, String cancel, int alertType, Object o, AlertView.Style style, String[] desButton, String[] oButton) {
		// Passes this activity as both item-click and dismiss listener; the three colours style
		// the buttons.
		AlertView mAlertView = new AlertView(title, sub, msg, cancel, desButton, oButton, this, style, this, false, new int[]{getResources().getColor(R.color.black1), getResources().getColor(R.color.red3), getResources().getColor(R.color.black1)}).setCancelable(true).setOnDismissListener(this);
		LogUtil.printE("mAlertView:" + mAlertView);
		// Type and object are stored on the alert so onItemClick can tell which dialog a click
		// came from.
		mAlertView.setAlertType(alertType);
		mAlertView.setObject(o);
		mAlertView.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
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
		// Slide-out animation for leaving this page.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		this.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key is routed through onBackPressed to get the same animation; the method
			// returns false for every key.
			onBackPressed();
		}
		return false;
	}


	@Override
	public void success(JsonElement data) {
		Gson gson = new GsonBuilder().serializeNulls().create();
		if (BaseStringUtil.isNotEmpty(data)) {
			// Empty data keeps the bean from the intent; otherwise the server's record replaces it
			// completely.
			mNotesBean = gson.fromJson(data, NotesBean.class);
		}
	}

	@Override
	public void fail() {
		//关闭等待框
		if (waitingView.isShowing()) {
			waitingView.hide();
		}
		xRefreshView.stopRefresh();
		// Cleared so that the next successful reply is treated as a detail load and not as a
		// finished delete.
		isDelete = false;

	}

	@Override
	public void successLogic(Object data) {
		//关闭等待框
		if (waitingView.isShowing()) {
			waitingView.hide();
		}
		xRefreshView.stopRefresh();
		// Set by delWine when the delete request was sent.
		if (isDelete) {
			isDelete = false;
			// These static flags tell the three fragments to reload their lists, since the record
			// no longer exists.
			CellarFragment.isRef = true;
			NotesFragment.isRef = true;
			MainFragment.isRef = true;
			this.finish();
		} else {
			reUi();
		}
	}

	private void reUi() {
		if (mNotesBean != null) {
			// Clears the old wine blocks so that each redraw rebuilds them rather than appending
			// duplicates.
			layout_add_1.removeAllViews();
			if (mNotesBean != null && BaseStringUtil.isNotEmpty(mNotesBean.getType())) {
				// Type 1 has no case here, so mTvName keeps whatever text it already had.
				switch (Integer.parseInt(mNotesBean.getType())) {
					case 2:
						mTvName.setText(mNotesBean.getTitle());
						break;
					case 3:
						mTvName.setText("赠予：" + mNotesBean.getGivename());
						break;
					case 4:
						mTvName.setText("转让给：" + mNotesBean.getGivename());
						break;
					case 5:
						mTvName.setText(mNotesBean.getTitle());
						break;
				}
			}
			if (BaseStringUtil.isNotEmpty(mNotesBean.getTime())) {
				mTvTime.setVisibility(View.VISIBLE);
				mTvTime.setText(mNotesBean.getTime());
			} else {
				mTvTime.setVisibility(View.GONE);
			}
			if (BaseStringUtil.isNotEmpty(mNotesBean.getPlace())) {
				mTvAddress.setText(mNotesBean.getPlace());
				mTvAddress.setVisibility(View.VISIBLE);
			} else {
				mTvAddress.setVisibility(View.GONE);
			}
			if (BaseStringUtil.isNotEmpty(mNotesBean.getNum())) {
				// Example: num "3" shows "3人".
				mTvPersons.setText(mNotesBean.getNum() + "人");
				mTvPersons.setVisibility(View.VISIBLE);
			} else {
				mTvPersons.setVisibility(View.GONE);
			}
			if (BaseStringUtil.isNotEmpty(mNotesBean.getRemarks())) {
				mTvRemark.setText(mNotesBean.getRemarks());
				mTvRemark.setVisibility(View.VISIBLE);
			} else {
				mTvRemark.setVisibility(View.GONE);
			}
			List<NotesWineBean> l = mNotesBean.getWinesList();
			if (l != null && l.size() > 0) {
				for (final NotesWineBean bean : l) {
					// One block per wine, built by addLayout1 and appended to layout_add_1.
					addLayout1(bean);
				}
			}
		}
	}

	//添加view
	private void addLayout1(final NotesWineBean wineBean) {
		LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view1 = li.inflate(R.layout.item_layout_notesxh1, null);
		//酒名
		TextView nameView = (TextView) view1.findViewById(R.id.tv_wine_name);
		//别名
		TextView aliasView = (TextView) view1.findViewById(R.id.tv_alias);
		//瓶数
		TextView wineNumView = (TextView) view1.findViewById(R.id.tv_wine_num);
		//种类
		TextView kindView = (TextView) view1.findViewById(R.id.tv_kind);
		final TextView showAll = (TextView) view1.findViewById(R.id.show_all);
		// A null entry adds no block at all.
		if (wineBean != null) {
			if (BaseStringUtil.isNotEmpty(wineBean.getWine())) {
				nameView.setText(wineBean.getWine());
			}
			wineNumView.setText(wineBean.getTotalcount() + "瓶");
			if (BaseStringUtil.isNotEmpty(wineBean.getAlias())) {
				aliasView.setVisibility(View.VISIBLE);
				aliasView.setText(wineBean.getAlias());
			} else {
				aliasView.setVisibility(View.GONE);
			}

			StringBuilder kindStr = new StringBuilder();
			kindStr.append("酒庄：");
			// Missing fields are filled with placeholders.
			kindStr.append(BaseStringUtil.isNotEmpty(wineBean.getWinery()) ? wineBean.getWinery() : "酒庄(暂无)");
			kindStr.append(" (");
			kindStr.append(BaseStringUtil.isNotEmpty(wineBean.getCountry()) ? wineBean.getCountry() : "国家(暂无)");
			kindStr.append(")");
			kindStr.append("\n产区：");
			// Example: winery empty, country "法国", area ">" gives "酒庄：酒庄(暂无) (法国)" followed by a
			// second line "产区：产区(暂无)"; an area that trims to ">" counts as missing.
			kindStr.append((BaseStringUtil.isNotEmpty(wineBean.getArea()) && !">".equals(wineBean.getArea().trim())) ? wineBean.getArea() : "产区(暂无)");
			kindView.setText(kindStr.toString());
			// With isClose set, the vintage rows are skipped and the toggle keeps its layout
			// default.
			if (!isClose) {
				List<WineSimpleBean> listb = wineBean.getList();
				int sizeb = 0;
				if (listb != null && listb.size() > 0) {
					// The toggle appears only when there are more than three vintages to fold.
					if (listb.size() > 3) {
						showAll.setVisibility(View.VISIBLE);
					} else {
						showAll.setVisibility(View.GONE);
					}
					if (wineBean.isOpen()) {
						sizeb = listb.size();
						showAll.setText("收起");
					} else {
						// Example: five vintages while closed draw three rows and the label
						// "展开更多"; opened, they draw all five and "收起".
						sizeb = listb.size() > 3 ? 3 : listb.size();
						showAll.setText("展开更多");
					}
					showAll.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							boolean b = wineBean.isOpen();
							// The open state lives on the wine bean itself, so the full reUi
							// rebuild redraws this block in its new state.
							wineBean.setOpen(!b);
							reUi();
						}
					});
					LinearLayout iLayout = (LinearLayout) view1.findViewById(R.id.layout_add_2);
					for (int i = 0; i < sizeb; i++) {
						iLayout.addView(addLayout2(wineBean, listb.get(i), wineNumView));
					}
				} else {
					showAll.setVisibility(View.GONE);
				}
			}
			layout_add_1.addView(view1);
		}
	}

	private View addLayout2(NotesWineBean wineBean, WineSimpleBean bean, TextView wineNumView) {
		LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view2 = li.inflate(R.layout.item_layout_notesxh2, null);
		//存放地点
		TextView cellarView = (TextView) view2.findViewById(R.id.tv_cellar);
		//年份
		TextView yearView = (TextView) view2.findViewById(R.id.tv_year);
		//价格
		TextView priceView = (TextView) view2.findViewById(R.id.tv_price);
		//数量
		TextView numView = (TextView) view2.findViewById(R.id.tv_num);
		//容量
		TextView capacityView = (TextView) view2.findViewById(R.id.tv_capacity);

		capacityView.setText(bean.getCapacity());
		LogUtil.printE("mWineItemBean:" + bean);
		// Without a year, only the capacity is filled and the other fields keep their layout text.
		if (bean != null && BaseStringUtil.isNotEmpty(bean.getYear())) {
			cellarView.setText(bean.getCabinet());
			// "NV年" is shown as plain "NV".
			yearView.setText("NV年".equals(bean.getYear()) ? "NV" : bean.getYear());
			priceView.setText(bean.getPrice());
			numView.setText(bean.getCount() + "瓶");
		}
		return view2;
	}

	@Override
	public void logic() {
		App.logic(this);
	}

	private void callNet(int page) {
		// Session form builder; the record id is the only field added here.
		FormBody.Builder builder = OkHttpUtils.getBuilderInstanceSession(App.getContext());
		StringBuffer sb = new StringBuffer();
		sb.append("https://www.cellar.example/wine/v3/");
		sb.append("drinkDetails.php");
		builder.add("recordid", mNotesBean.getRecordid());
		FormBody body = builder.build();
		OkHttpClient client;
		// Reuses the app-wide client when one exists, otherwise gets one from OkHttpUtils.
		if (App.client != null) {
			client = App.client;
		} else {
			client = OkHttpUtils.getOkHttpClientInstance(App.getContext());
		}
		boolean ifSuccess = submit(client, body, sb.toString());
		LogUtil.printE("result:" + ifSuccess);
		// submit reports whether the request went out; if it did not, no callback will hide the
		// waiting view, so it is hidden here.
		if (!ifSuccess) {//发送失败
			waitingView.hide();
		}

	}

	@Override
	public void onItemClick(Object o, int position) {
		LogUtil.printE(" o:" + o + "  position:" + position);
		// Position -1 is the cancel button, which does nothing.
		if (position != -1) {//判断是否是取消按钮
			Intent intent = new Intent();
			AlertView alertView = (AlertView) o;
			int type = alertView.getAlertType();
			Object object = alertView.getObject();
			// Type 2 covers every confirm dialog opened below; its only button is position 0, so
			// confirming, including the "恢复" button for status 2, calls delWine.
			if (type == 2) {//删除Dialog
				if (position == 0) {//正确行为
					delWine();
				}
			} else {
				switch (position) {
					case 0://删除
						// Statuses 1, 2 and 4 each get their own confirm text; an empty or any
						// other status shows nothing.
						if (BaseStringUtil.isNotEmpty(mNotesBean.getStatus())) {
							if ("1".equals(mNotesBean.getStatus())) {
								// The confirm dialog opens 600 ms later rather than while the
								// action sheet is still on screen.
								superHandler.postDelayed(new Runnable() {
									@Override
									public void run() {
										showAlert("删除提示", "此记录中部分已被删除的藏酒相应库存数据不予恢复，是否继续", null, "取消", 2, null, AlertView.Style.Alert, new String[]{"继续"}, null);
									}
								}, 600);
								return;
							} else if ("2".equals(mNotesBean.getStatus())) {
								superHandler.postDelayed(new Runnable() {
									@Override
									public void run() {
										showAlert("删除提示", "部分藏酒地点不存在，恢复后才可删除", null, "取消", 2, null, AlertView.Style.Alert, new String[]{"恢复"}, null);
									}
								}, 600);
								return;
							} else if ("4".equals(mNotesBean.getStatus())) {
								superHandler.postDelayed(new Runnable() {
									@Override
									public void run() {
										showAlert("删除提示", "确定删除此记录？", null, "取消", 2, null, AlertView.Style.Alert, new String[]{"继续"}, null);
									}
								}, 600);
								return;
							}
						}
						break;
					case 1://编辑
						// Hands the whole record to AddWineActivity under the key "wineBean".
						intent.setClass(this, AddWineActivity.class);
						intent.putExtra("wineBean", mNotesBean);
						startActivity(intent);
						return;
					case 2:
						return;
					case 3:
						return;
					case 4://删除确认
						superHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								showAlert("删除藏酒", "确定删除此记录？", null, "取消", 2, null, AlertView.Style.Alert, new String[]{"确定"}, null);
							}
						}, 600);
						return;
				}
			}
		}
	}

	@Override
	public void onDismiss(Object o) {

	}

	@Override
	public void recyclerCallback(int position, String tag, Object object, int flag) {

	}

	private void initRecycle() {
		// 1 is DividerItemDecoration.VERTICAL, a line between vertically stacked items.
		recyclerView.addItemDecoration(new DividerItemDecoration(
				this, 1));
		recyclerView.setHasFixedSize(true);
		adapter = new WineItemAdapter(this, mList == null ? new ArrayList<BaseBean>() : mList);
		adapter.setmHolderCallBack(this);
		// The header holds every detail view; these lookups must finish before reUi runs, since
		// reUi writes to them.
		LinearLayout layout = (LinearLayout) adapter.setHeaderView(R.layout.item_recycler_header_notesitemxh, recyclerView);
		mTvName = (TextView) layout.findViewById(R.id.tv_name);
		layout_add_1 = (LinearLayout) layout.findViewById(R.id.layout_add_1);
		mTvTime = (TextView) layout.findViewById(R.id.tv_time);
		mTvAddress = (TextView) layout.findViewById(R.id.tv_address);
		mTvPersons = (TextView) layout.findViewById(R.id.tv_persons);
		mTvRemark = (ExpandableTextView) layout.findViewById(R.id.tv_remark);
		mTvBtn = (TextView) layout.findViewById(R.id.tv_close_all);
		mTvBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips folding for all wines at once, redraws, then names the action the next tap
				// will take.
				isClose = !isClose;
				reUi();
				if (isClose) {
					mTvBtn.setText("展开全部");
				} else {
					mTvBtn.setText("收起全部");
				}
			}
		});
		xRefreshView.setSilenceLoadMore(true);

		layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		//设置Header和Footer距离前后item的距离(10)
		xRefreshView.setPinnedTime(10);
		xRefreshView.setMoveForHorizontal(true);
		// Pull-up loading is switched off, so only pull-down refresh makes requests.
		xRefreshView.setPullLoadEnable(false);
		xRefreshView.setAutoLoadMore(false);
		xRefreshView.enableReleaseToLoadMore(true);
		xRefreshView.enableRecyclerViewPullUp(true);
		xRefreshView.enablePullUpWhenLoadCompleted(true);

		//上拉Recycle监听(自定义用的到)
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

		/**
		 * 下拉刷新监听
		 */
		xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
			@Override
			public void onRefresh(boolean isPullDown) {
				//请求数据
				Handler handler = new Handler();
				// Refreshing requests the same record again through callNet on the main thread.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						callNet(1);
					}
				}, 0);
			}

			@Override
			public void onLoadMore(boolean isSilence) {
			}
		});
	}

	/**
	 * 删除提示确定按钮
	 */
	protected void delWine() {
		// Shown at once; fail or successLogic hides it once the request answers.
		waitingView.show();
		//请求服务器
		FormBody.Builder builder = OkHttpUtils.getBuilderInstanceSession(App.getContext());
		StringBuffer sb = new StringBuffer();
		sb.append("https://www.cellar.example/wine/v3/");
		sb.append("delRecord.php");
		// The record id is sent only when present.
		if (BaseStringUtil.isNotEmpty(mNotesBean.getRecordid())) {
			LogUtil.printE("recordid:" + mNotesBean.getRecordid());
			builder.add("recordid", mNotesBean.getRecordid());
		}

		FormBody body = builder.build();
		OkHttpClient client;
		if (App.client != null) {
			client = App.client;
		} else {
			client = OkHttpUtils.getOkHttpClientInstance(App.getContext());
		}
		// isDelete holds whether the request was sent; successLogic reads it to finish the page
		// instead of redrawing.
		isDelete = submit(client, body, sb.toString());
		LogUtil.printE("发送状态：" + isDelete);
		if (!isDelete) {//发送失败
			// If sending failed, the waiting view closes in its failure style and isDelete stays
			// false.
			waitingView.hideAfterOperateFailure();
		}
	}

	private TextView mTvName;
	private LinearLayout layout_add_1;
	private TextView mTvTime;
	private TextView mTvAddress;
	private TextView mTvPersons;
	private ExpandableTextView mTvRemark;
	private TextView mTvBtn;
	/**
	 * Bottle count copied from the record's consumecount in init; it may carry a minus sign, which
	 * share strips.
	 */
	String consum;
	private boolean isDelete = false;
}
