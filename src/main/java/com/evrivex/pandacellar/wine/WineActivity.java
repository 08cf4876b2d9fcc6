/*
 * Shows the wines stored in one cellar, loaded from a server page by page, and lets the user
 * select wines and move them to another cellar. init reads the cellar id, name and cellar count
 * from the Intent; sendNet posts the page number and cabinetid, success appends the returned
 * pagedata to mList and reads total_page, then message 2 on mHandler hands the adapter a copy and
 * advances page. In edit mode, checked wines are recorded by baseid in App.checkedWineBaseIds,
 * which the select-all and transfer paths read. transfer() posts to transfer.php and sets
 * isTransfer, so successLogic flags other screens through their static isRef and reloads from page
 * 1.
 */
package com.evrivex.pandacellar.wine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.evrivex.pandacellar.App;
import com.evrivex.pandacellar.R;
import com.evrivex.pandacellar.adapter.impl.WineManagerAdapter;
import com.evrivex.pandacellar.bean.WineBean;
import com.evrivex.pandacellar.cellar.view.CellarActivity;
import com.evrivex.pandacellar.cellar.view.TransferCellarActivity;
import com.evrivex.pandacellar.fragment.CellarFragment;
import com.evrivex.pandacellar.fragment.MainFragment;
import com.evrivex.pandacellar.fragment.NotesFragment;
import com.evrivex.pandacellar.listview.AllListView;
import hoo.android.hooutil.view.activity.BCallbackAct;
import com.evrivex.pandacellar.util.ImageLoader;
import com.evrivex.pandacellar.util.OkHttpUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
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
import hoo.android.hooutil.view.callback.HolderCallBack;
import hoo.android.hooutil.view.xlistview.BaseListView;
import hoo.android.waitingview.ui.WaitingView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;

/**
 * 藏酒列表
 */
public class WineActivity extends BCallbackAct implements hoo.android.hooalertview.alertview.OnItemClickListener,
		hoo.android.hooalertview.alertview.OnDismissListener, BaseListView.RefreshCallback, HolderCallBack {


	/**
	 * These view fields are filled by ViewUtils.inject in initView and stay null until then.
	 */
	@ViewInject(R.id.toolbar)
	private Toolbar toolbar;
	@ViewInject(R.id.view_status)
	private View mViewStatus;
	@ViewInject(R.id.imb_toolbar_left)
	private ImageButton mImageButtonToolBarLeft;

	@ViewInject(R.id.tv_top_title)
	private TextView mTvTitle;
	@ViewInject(R.id.tv_toolbar_right)
	private TextView mTvToolBarRight;

	@ViewInject(R.id.allListView)
	private AllListView mAllListView;
	@ViewInject(R.id.waiting_view)
	private WaitingView waitingView;

	public WineManagerAdapter mAdapter;
	private ImageLoader mImageLoader;
	/**
	 * Edit mode shows the checkboxes and the bottom bar; it is toggled by the toolbar's right text
	 * and switched off again in successLogic.
	 */
	private boolean isEdit;
	@ViewInject(R.id.rl_bottom)
	private RelativeLayout mRlBottomEdit;
	@ViewInject(R.id.cb_select_all)
	private CheckBox mCbSelectAll;
	/**
	 * Built on first use in showAlert and reused afterwards.
	 */
	AlertView mAlertView;
	@ViewInject(R.id.tv_marg)
	private TextView tv_marg;
	//当前页数
	private int page = 1;
	//已加载的酒的数量
	public static int wineSize;
	//是否第一次请求
	private boolean isFrist = true;
	//总的页面数
	private int total_page = 0;
	//已加载的酒列表
	public List<BaseBean> mList=new ArrayList<>();
	/**
	 * Source cellar id from the Intent, sent with every list request and every transfer.
	 */
	private String cabinetid;
	private String cellarName;
	//控制是否需要刷新
	public static boolean isRef = false;
	//标记是否是转移
	private boolean isTransfer = false;

	/**
	 * Every message first hides the waiting view. Code 2 binds a loaded page, 3, 4 and 9 only show
	 * their text as a toast, and 100 rebinds mList.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (waitingView.isShowing()) {
				waitingView.hide();
			}
			switch (msg.what) {
				case 2:
					//刷新列表并指向下一页
					LogUtil.printE("mList:" + mList);
					if (mList != null && mAdapter != null) {
						// The adapter gets a separate list, so later clear or addAll calls on
						// mList do not alter it before the next setData.
						List<BaseBean> listTemp = new ArrayList<>();
						listTemp.addAll(mList);
						mAdapter.setData(listTemp);
						mAdapter.notifyDataSetChanged();
						// page advances only after a page is bound. After the first load page is
						// 2, so with total_page 3 refreshMore loads pages 2 and 3, and then page 4
						// stops it.
						page = page + 1;
					}
					LogUtil.printE("to:" + total_page);
					break;
				case 3:
				case 4:
					if (msg.obj != null) {
						ToastUtil.showShort((String) msg.obj);
					}
					break;
				case 9:
					//提示登录
					if (msg.obj != null) {
						ToastUtil.showShort((String) msg.obj);
					}
					break;
				case 100:
					if (mAdapter != null) {
						// Unlike case 2, this passes mList itself rather than a copy.
						mAdapter.setData(mList);
						mAdapter.notifyDataSetChanged();
					}
					break;
			}
		}
	};

	@Override
	protected void initView(Bundle savedInstanceState) {
		// A window feature must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_wine);
		// Injection needs the inflated layout, so it must follow setContentView.
		ViewUtils.inject(this);
	}

	@Override
	public void init() {
		isEdit = false;
		//设置透明状态栏
		SysStatusBarUtil.setTransparentBar(this, 0, null, R.id.statusbarutil_fake_status_bar_view, R.id.statusbarutil_translucent_view);
		//设置状态栏占位视图的高度
		setmViewStatusHeight();
		//获取传入的cabinetid、cellarName以及cellarSize
		Intent intent=getIntent();
		cabinetid=intent.getStringExtra("cabinetid");
		cellarName=intent.getStringExtra("cellarName");
		// Defaults to 0 when the extra is missing; a value of 1 makes transfer ask for a new
		// cellar name instead of offering existing cellars.
		cellarSize=intent.getIntExtra("cellarSize",0);
		LogUtil.printE("cellarSize:"+cellarSize);
		if (BaseStringUtil.isNotEmpty(cellarName)){
			mTvTitle.setText(cellarName);
		}else {
			mTvTitle.setText("藏酒列表");
		}
		//图片异步加载框架初始化
		mImageLoader = new ImageLoader(App.getContext());
		//适配器 编辑状态 selectAll
		mAdapter = new WineManagerAdapter(this, new ArrayList<>(), 0, mImageLoader, mCbSelectAll);
		mAdapter.setmBaseItemCallBack(this);
		mAdapter.setEdit(isEdit);
		//设置适配器
		mAllListView.setAdapter(mAdapter);
		//设置刷新的监听
		mAllListView.setRefreshCallback(this);
		//开启加载更多
		mAllListView.setPullLoadEnable(true);
		//设置滑动的监听
		mAllListView.setOnScrollListener(new PauseOnScrollListener(mImageLoader.getBitmapUtils(), false, true));
	}

	/**
	 * 解决布局掩盖住状态栏问题
	 */
	private void setmViewStatusHeight() {
		if (mViewStatus != null) {
			SysStatusBarUtil.setViewLinearLayoutParams(App.getContext(), mViewStatus);
		}
	}

	@Override
	public void setTagAndListener() {
		//返回按钮
		addClick(new ViewModel(mImageButtonToolBarLeft, 1));
		// The numbers given here are the ids onClick switches on.
		addClick(new ViewModel(mTvToolBarRight, 2));
		addClick(new ViewModel(tv_marg, 3));
	}

	@Override
	public void onClick(View v) {
		int id = (int) v.getTag();
		switch (id) {
			case 1:
				onBackPressed();
				break;
			case 2:
				// Entering and leaving edit mode both clear every selection, both in the beans and
				// in App.checkedWineBaseIds.
				isEdit = !isEdit;
				if (isEdit) {
					mTvToolBarRight.setText("取消编辑");
					mRlBottomEdit.setVisibility(View.VISIBLE);

				} else {
					mTvToolBarRight.setText("编辑");
					mRlBottomEdit.setVisibility(View.GONE);
				}
				//清除所有的已选中
				if (mList != null) {
					if (mList.size() > 0) {
						List<BaseBean> listTemp = new ArrayList<>();
						for (int i = 0; i < mList.size(); i++) {
							WineBean bean = (WineBean) mList.get(i);
							bean.setCheck(false);
							listTemp.add(bean);
						}
						mAdapter.setData(listTemp);
					}
				}
				mCbSelectAll.setChecked(false);
				// App.checkedWineBaseIds holds the checked baseids. It is cleared together with every bean's
				// check flag so both stay in step.
				App.checkedWineBaseIds.clear();
				mAdapter.setEdit(isEdit);
				mAdapter.notifyDataSetChanged();
				break;
			case 3:
				//底部栏转移的点击事件
				if (cellarSize==1){
					// With a single cellar there is nowhere else to move wines, so the alert asks
					// for a new cellar name; the checked baseids, joined by spilt, ride on the
					// alert as its object for onItemClick.
					showAlert("新建存酒地点并转移", null, "存酒地点名称",  0,BaseStringUtil.spilt(App.checkedWineBaseIds));
				}
				else {
					// Unlike the per-item path in holderCallback, no ids extra is attached here.
					Intent intent=new Intent(WineActivity.this, TransferCellarActivity.class);
					intent.putExtra("cabinetid",cabinetid);
					startActivity(intent);
				}
				break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		onStatisticsResume(getClass().getName());
		//需要刷新时从第一页重新加载
		if (isRef){
			isTransfer = false;
			isRef=false;
			Log.e("LP","diyici");
			mList.clear();
			page=1;
			sendNet(page);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		onStatisticsPause(getClass().getName());
	}

	@Override
	public void success(JsonElement element) {
		Gson gson = new GsonBuilder().serializeNulls().create();
		// The parsed wines are appended, so callers must clear mList first when restarting at page
		// 1.
		if (BaseStringUtil.isNotEmpty(element)) {
			JsonParser j = new JsonParser();
			JsonObject res = j.parse(element.toString()).getAsJsonObject();
			JsonElement pagedata = res.get("pagedata");
			LogUtil.printE("tempJsonElement:" + pagedata);
			if (BaseStringUtil.isNotEmpty(pagedata)) {
				List<WineBean> tempList = gson.fromJson(pagedata, new TypeToken<List<WineBean>>() {
				}.getType());
				mList.addAll(tempList);
			}
			JsonElement total_page1 = res.get("total_page");
			LogUtil.printE("tempJsonElement:" + total_page1);
			if (BaseStringUtil.isNotEmpty(total_page1)) {
				// The number is parsed from the element's JSON text, so a bare 3 gives total_page
				// 3.
				total_page = Integer.parseInt(total_page1.toString());
			}
			// Binding goes through the handler, which also hides the waiting view.
			mHandler.sendEmptyMessage(2);
		}
	}


	@Override
	public void fail() {
		if (waitingView.isShowing()) {
			waitingView.hide();
		}
	}

	@Override
	public void successLogic(Object object) {
		if (waitingView.isShowing()) {
			waitingView.hide();
		}
		// Set by transfer() when its request was submitted; it marks this response as the result
		// of a transfer.
		if (isTransfer){
			isTransfer = false;
			//通知其他界面刷新数据
			CellarActivity.isRef=true;
			CellarFragment.isRef=true;
			NotesFragment.isRef=true;
			MainFragment.isRef=true;
			WineItemActivity.isRef=true;
			//从第一页重新加载
			page=1;
			mList.clear();
			sendNet(page);
			return;
		}

		// Otherwise the object is a Message whose string obj, if present, is shown as a toast.
		Message msg = (Message) object;
		if(msg.obj!=null){
			ToastUtil.showShort((String) msg.obj);
		}


		// Leaves edit mode, unchecks every wine, clears the shared checked ids and rebinds a copy;
		// wineSize records how many wines are loaded.
		if (mList != null && mAdapter != null) {
			mTvToolBarRight.setText("编辑");
			mRlBottomEdit.setVisibility(View.GONE);
			isEdit=false;
			mAdapter.setEdit(isEdit);
			mCbSelectAll.setChecked(false);
			if (mList != null) {
				if (mList.size() > 0) {
					List<BaseBean> listTemp = new ArrayList<>();
					for (int i = 0; i < mList.size(); i++) {
						WineBean bean = (WineBean) mList.get(i);
						bean.setCheck(false);
						listTemp.add(bean);
					}
					mAdapter.setData(listTemp);
				}
			}


			App.checkedWineBaseIds.clear();
			List<BaseBean> listTemp = new ArrayList<>();
			listTemp.addAll(mList);
			wineSize=listTemp.size();
			mAdapter.setData(listTemp);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void logic() {
		// Shows the login prompt through handler code 9.
		Message msg = mHandler.obtainMessage();
		msg.what=9;
		msg.obj="请登录";
		mHandler.sendMessage(msg);
	}



	//下拉刷新，加载第一页数据
	@Override
	public void refreshNew() {
		// Pull-to-refresh starts over: page becomes 1 here and 2 once the response is bound.
		mList.clear();
		Log.e("LP","over?????"+page+"======="+total_page);
		page=1;
		sendNet(page);
	}


	//加载更多
	@Override
	public void refreshMore() {
		Log.e("LP","over?????"+page+"======="+total_page);
		// total_page is 0 until a response sets it, so loading more does nothing before the first
		// page arrives.
		if (page<=total_page){
			sendNet(page);
		}
	}

	private void sendNet(int page) {
		if (isFrist) {
			isFrist = false;
		}
		OkHttpClient client;
		FormBody.Builder builderInstance = OkHttpUtils.getBuilderInstanceSession(App.getContext());
		StringBuffer sb = new StringBuffer("https://cellar-api.example/wine/v3/").append("showWines.php");

		//添加请求参数
		builderInstance.add("page", String.valueOf(page));
		builderInstance.add("cabinetid", cabinetid);
		FormBody body = builderInstance.build();
		if (App.client != null) {
			client = App.client;
		} else {
			client = OkHttpUtils.getOkHttpClientInstance(App.getContext());
		}
		// result tells whether the request went out; on false the waiting view is hidden here.
		final boolean result = submit(client,body, sb.toString());
		LogUtil.printE("result:" + result);
		//是否成功发送后台
		if (!result) {
			//失败则隐藏加载框
			waitingView.hide();
		}
	}

	//确认修改对话框
	private void showAlert(String title, String message, String hint, int type, Object obj) {
		//只实例化一次，之后复用
		if (mAlertView == null) {
			// Built with one confirm button; this activity is both the item click listener and the
			// dismiss listener.
			mAlertView = new AlertView(title, message, hint, "取消", new String[]{"确定"}, null, this, AlertView.Style.Alert, this)
					.setCancelable(false)
					.setOnDismissListener(this);
		} else {
			mAlertView.setAlertView(title, message, hint);
		}
		// Type and object travel on the alert so that onItemClick knows the action and the ids.
		mAlertView.setAlertType(type);
		mAlertView.setObject(obj);
		mAlertView.show();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Plays a slide-out animation after the default back handling.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
		}
		// Returns false after the back key has already been routed to onBackPressed.
		return false;
	}

	@Override
	public void onDismiss(Object o) {
		AlertView tempAlertView = (AlertView) o;
		//类型设置为0
		tempAlertView.setAlertType(0);
		if (waitingView.isShowing()) {
			waitingView.hide();
		}
	}

	/**
	 * Set from the Intent in init; it selects between the two transfer paths.
	 */
	int cellarSize;

	@Override
	public void onItemClick(Object o, int position) {
		LogUtil.printE(" o:" + o + "  position:" + position);
		// Position -1 is ignored; only the confirm button triggers a transfer.
		if (position != -1) {
			AlertView aV = (AlertView) o;
			int alertType = aV.getAlertType();
			EditText mEditText = aV.getmEditText();
			// The object is the id list stored by showAlert, and the edit text holds the new
			// cellar name.
			String strObject = (String) aV.getObject();
			if (alertType == 0) {
				//转移到新建的存酒地点
				transfer(strObject, mEditText.getText().toString(), null);
			}

		}
	}


	//start holderCallBack
	@Override
	public void holderCallback(final int position, final String str, final Object object, int aVT) {
		// Adapter callbacks: 3 transfers the single wine whose baseid is str, 4 sets select-all
		// with a boolean object, and 5 transfers the checked wines to the cellar id in str.
		if (position == 3) {
			//转移
			if (cellarSize==1){
				// A single id is wrapped as a list, so str 12 becomes ["12"].
				showAlert("新建存酒地点并转移", null, "存酒地点名称",  0,"[\""+str+"\"]");
			}
			else {
				Intent intent=new Intent(WineActivity.this, TransferCellarActivity.class);
				intent.putExtra("cabinetid",cabinetid);
				intent.putExtra("ids","[\""+str+"\"]");
				startActivity(intent);
			}


		} else if (position == 4) {
			//selectAll
			boolean b = (boolean) object;
			LogUtil.printE("b" + b);
			// The shared map is cleared first, so unchecking leaves it empty; checking records
			// every baseid as true. mList is rebuilt from the adapter's current data.
			App.checkedWineBaseIds.clear();
			mList.clear();
			List<BaseBean> listTemp = mAdapter.getData();
			int size = listTemp.size();
			for (int i = 0; i < size; i++) {
				WineBean bean = (WineBean) listTemp.get(i);
				bean.setCheck(b);
				mList.add(bean);
				if (b) {
					App.checkedWineBaseIds.put(bean.getBaseid(), true);
				}
			}
			mAdapter.setData(new ArrayList<>(mList));
			mAdapter.notifyDataSetChanged();
		} else if (position == 5) {
			//转移按钮
			String s = BaseStringUtil.spilt(App.checkedWineBaseIds);
			transfer(s, null, str);
		}
	}
	//end

	/**
	 * @param cabinetId      要转移的酒的baseid
	 * @param newCabinetName 新建存酒地点的名称
	 * @param newCabinetid   目标存酒地点的cabinetid
	 */
	private void transfer(String cabinetId, String newCabinetName, String newCabinetid) {
		// The list is emptied and page reset before the request, so the reload in successLogic
		// starts at page 1.
		mList.clear();
		page=1;
		waitingView.show();
		isFrist=false;
		OkHttpClient client;
		FormBody.Builder builderInstance = OkHttpUtils.getBuilderInstanceSession(App.getContext());
		StringBuffer sb = new StringBuffer("https://cellar-api.example/wine/v3/").append("transfer.php");
		// cabinetid is the source cellar; the parameter cabinetId carries the baseids to move.
		builderInstance.add("cabinetid", cabinetid);
		//要转移的酒的baseid
		builderInstance.add("baseid", cabinetId);
		// onItemClick supplies only a new name and holderCallback position 5 supplies only a
		// target id, so just one of these fields is sent.
		if (BaseStringUtil.isNotEmpty(newCabinetName)) {
			builderInstance.add("newCabinet", newCabinetName);
		}
		if (BaseStringUtil.isNotEmpty(newCabinetid)) {
			builderInstance.add("newCabinetid", newCabinetid);
		}
		LogUtil.printE("cabinetid", cabinetid);
		LogUtil.printE("baseid", cabinetId);
		if (BaseStringUtil.isNotEmpty(newCabinetName)) {
			LogUtil.printE("newCabinet", newCabinetName);
		}
		if (BaseStringUtil.isNotEmpty(newCabinetid)) {
			LogUtil.printE("newCabinetid", newCabinetid);
		}
		FormBody body = builderInstance.build();
		if (App.client != null) {
			client = App.client;
		} else {
			client = OkHttpUtils.getOkHttpClientInstance(App.getContext());
		}

		final boolean result = submit(client,body, sb.toString());
		LogUtil.printE("result:" + result);
		// isTransfer is true only when the request was submitted, so only then does successLogic
		// take the reload path.
		isTransfer = result;
		//是否成功发送后台
		if (!result) {
			//失败则隐藏加载框
			waitingView.hide();
		}
	}

}
