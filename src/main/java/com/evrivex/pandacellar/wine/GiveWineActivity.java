/*
 * Builds and submits a form that gives away bottles from the user's cellars: a recipient, a time
 * to the minute, an optional remark, and a three-level list of wines, the cellars each wine comes
 * from, and the vintage items in each cellar with a count. The selection is held in wineBeans and
 * two maps. mapWine maps a wine id to its cellars; mapCellar maps the joined key wine id + cabinet
 * id + cabinet name to that cellar's items, and the same keys name the Intent extras exchanged
 * with the search and edit screens. Every change to counts, collapse state or the maps ends in
 * reflushUI, which rebuilds all rows from this state. Submitting runs checkEdit and then callNet,
 * and the success callbacks flag other screens to refresh before finishing.
 */
package com.evrivex.pandacellar.wine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrivex.pandacellar.App;
import com.evrivex.pandacellar.R;
import com.evrivex.pandacellar.bean.CellarBean;
import com.evrivex.pandacellar.bean.WineBean;
import com.evrivex.pandacellar.bean.WineSimpleBean;
import com.evrivex.pandacellar.fragment.CellarFragment;
import com.evrivex.pandacellar.fragment.MainFragment;
import com.evrivex.pandacellar.fragment.NotesFragment;
import com.evrivex.pandacellar.main.MainActivity;
import hoo.android.hooutil.view.activity.BCallbackAct;
import com.evrivex.pandacellar.util.OkHttpUtils;
import com.google.gson.JsonElement;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import hoo.android.hooalertview.alertview.AlertView;
import hoo.android.hooalertview.alertview.OnDismissListener;
import hoo.android.hooalertview.alertview.OnItemClickListener;
import hoo.android.hooutil.model.ViewModel;
import hoo.android.hooutil.utils.BaseStringUtil;
import hoo.android.hooutil.utils.DateUtils;
import hoo.android.hooutil.utils.LogUtil;
import hoo.android.hooutil.utils.SysStatusBarUtil;
import hoo.android.hooutil.utils.ToastUtil;
import hoo.android.hpickerview.TimePickerView;
import hoo.android.waitingview.ui.WaitingView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.FormBody;

public class GiveWineActivity extends BCallbackAct implements
		OnItemClickListener, OnDismissListener {
	@ViewInject(R.id.view_status)
	private View mViewStatus;
	@ViewInject(R.id.imb_toolbar_left)
	private ImageButton mImageButtonToolBarLeft; // 左按钮
	@ViewInject(R.id.tv_toolbar_right)
	private TextView mTvToolBarRight; // 右按钮
	@ViewInject(R.id.tv_top_title)
	private TextView mTvTitle; // 标题
	@ViewInject(R.id.tv_btn)
	private TextView mTvBtn; // 全部收起
	@ViewInject(R.id.layout_add_1)
	private LinearLayout mLayoutAdd; // 酒条目的容器
	@ViewInject(R.id.layout_add_item)
	private LinearLayout mLayoutAddItem; // 添加按钮
	@ViewInject(R.id.iv_add_xh)
	private ImageView mIvAddXh;
	@ViewInject(R.id.btn_submit)
	private Button mBtnSubmit;
	@ViewInject(R.id.waiting_view)
	private WaitingView waitingView;
	@ViewInject(R.id.tv_time)
	private TextView mTvTime; // time
	@ViewInject(R.id.imv_time_right)
	private ImageView mIvTime; // time
	@ViewInject(R.id.edt_title)
	private EditText mEdtTitle;
	@ViewInject(R.id.edt_remark)
	private EditText mEdtRemark;
	/**
	 * 是否关闭全部
	 */
	private boolean isClose = false;
	/**
	 * Built once in initTimePicker; its select callback writes into whichever TextView was passed
	 * to show, which is mTvTime here.
	 */
	TimePickerView pvTime;
	/**
	 * Taken from the launching Intent (0 when absent) and only forwarded to the search screen in
	 * the add case of onClick.
	 */
	private int pageType;

	/**
	 * Each key of mapCellar is meant to combine a wine id from this map with one of its cellars,
	 * so entries are added and removed in pairs across both maps.
	 */
	private ArrayMap<String, ArrayList<CellarBean>> mapWine = new ArrayMap<String, ArrayList<CellarBean>>();// 酒对应的酒窖集合，key为酒的id
	private ArrayMap<String, ArrayList> mapCellar = new ArrayMap<String, ArrayList>(); // 酒窖对应的多年份集合，key为酒的id+酒窖的id+酒窖名字

	private List<WineBean> wineBeans; // 选择的酒集合
	/**
	 * Set by a row's edit icon before starting the edit screen; the 1002 result replaces the wine
	 * at this position, so it must still match the list order when that result arrives.
	 */
	private int index; // 记下点击的当前position

	@Override
	protected void initView(Bundle savedInstanceState) {
		// The no-title feature is requested before setContentView, because a window feature cannot
		// be requested once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_drinkgive);
		// Binds every @ViewInject field to its view; all later methods rely on these fields being
		// non-null.
		ViewUtils.inject(this);
	}

	@Override
	public void init() {
		SysStatusBarUtil.setTransparentBar(this, 0, null,
				R.id.statusbarutil_fake_status_bar_view,
				R.id.statusbarutil_translucent_view);
		// Sizes the status placeholder view only when the layout contains it.
		setmViewStatusHeight();
		mTvTitle.setText("赠予");
		mTvToolBarRight.setVisibility(View.GONE);
		// initData needs the injected views, so it must run after initView has inflated and
		// injected them.
		initData();
		initTimePicker();
	}

	/**
	 * 初始化集合
	 * 
	 * 三个key集合为选择时的转换
	 */
	private void initData() {
		// Seeds the selection from an optional starting wine. When the "wine" extra is missing,
		// the list starts empty and the maps stay empty, so checkEdit refuses to submit until a
		// wine is added.
		Intent intent = getIntent();
		WineBean mWineBean = intent.getParcelableExtra("wine"); // 酒
		WineSimpleBean mWineItemBean = intent.getParcelableExtra("wItem"); // 酒的多年份的item
		String cabId = intent.getStringExtra("cabId"); // 酒窖id
		String cabinetName = intent.getStringExtra("cabName"); // 酒窖名字
		pageType = intent.getIntExtra("pageType", 0);
		mTvTitle.setText("赠予");
		Date data = DateUtils.getDate();
		// The default time is the current moment, in the same minute format that the picker writes
		// and that callNet sends as createtime.
		mTvTime.setText(getTime(data)); // 初始化time

		ArrayList<WineSimpleBean> mWineItem = new ArrayList<>(); // 一个酒窖的id对应一个酒的item
		ArrayList<CellarBean> cellarBeans = new ArrayList<CellarBean>(); // 一个酒的id对应多个酒窖的集合
		wineBeans = new ArrayList<WineBean>(); // 用作显示的wineBeans

		if (mWineBean != null) {
			// A single starting wine begins at one bottle, matching the single item that
			// addLayout3 defaults to one.
			mWineBean.setSelectNum(1);
			wineBeans.add(mWineBean);
			mWineItem.add(mWineItemBean);
			cellarBeans.add(new CellarBean(cabId, cabinetName));

			for (int i = 0; i < wineBeans.size(); i++) {
				mapWine.put(wineBeans.get(i).getId(), cellarBeans);
				for (int j = 0; j < cellarBeans.size(); j++) {
					// Example: wine id "12", cabinet id "5" and name "A" give the key "125A", the
					// same string later used to read this list back and to name Intent extras.
					mapCellar.put(
							mWineBean.getId()
									+ cellarBeans.get(j).getCabinetid()
									+ cellarBeans.get(j).getCabinet(), mWineItem);
				}
				addLayout1(wineBeans.get(i), i);
			}
		}
		// Limits the recipient field to 50 characters and the remark field to 1000.
		BaseStringUtil.lengthFilter(this, mEdtTitle, 50, null, null, null);
		BaseStringUtil.lengthFilter(this, mEdtRemark, 1000, null, null, null);
	}

	/**
	 * Throws away every row and rebuilds them from wineBeans, the maps and the collapse flags.
	 * Per-cellar open state survives because it is stored on the CellarBean objects rather than on
	 * the views.
	 */
	private void reflushUI() {
		mLayoutAdd.removeAllViews();
		if (wineBeans != null) {
			for (int i = 0; i < wineBeans.size(); i++) {
				LogUtil.printE("reflushUI:" + wineBeans.get(i) + " id:" + wineBeans.get(i).getId());
				addLayout1(wineBeans.get(i), i);
			}
		}
	}

	/**
	 * The pattern gives minute precision with no seconds, matching the picker, which hides the
	 * seconds wheel.
	 */
	private String getTime(Date date) {// 可根据需要自行截取数据显示
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return format.format(date);

	}

	private void initTimePicker() {
		// 注意：传入的Calendar对象值，会影响默认情况下的时间选中状态以及滚动轮的位置

		Calendar selectedDate = Calendar.getInstance();
		Calendar startDate = Calendar.getInstance();
		// Calendar months count from zero, so month 0 is January. The picker range runs from this
		// fixed start up to the moment endDate is created.
		startDate.set(1970, 0, 23);
		Calendar endDate = Calendar.getInstance();

		pvTime = new TimePickerView.Builder(this,
				new TimePickerView.OnTimeSelectListener() {

					@Override
					public void onTimeSelect(Date date, View v) {
						((TextView) v).setText(getTime(date));
					}
				})

				// 年月日时分秒 的显示与否
				.setType(new boolean[] { true, true, true, true, true, false })
				.setLabel("年", "月", "日", "点", "分", "") // 设置空字符串以隐藏单位提示
				.isCenterLabel(false) // 是否只显示中间选中项的label文字，false则每项item全部都带有label。
				.setDividerColor(Color.DKGRAY) // 设置两横线的颜色
				.setContentSize(21).setDate(selectedDate)
				.setRangDate(startDate, endDate)
				.setBackgroundId(0xFFFFFF).setDecorView(null).build();
	}

	private void setmViewStatusHeight() {
		if (mViewStatus != null) {
			SysStatusBarUtil.setViewLinearLayoutParams(App.getContext(),
					mViewStatus);
		}
	}

	@Override
	public void setTagAndListener() {
		// The number in each ViewModel becomes the view's tag; onClick switches on it. Both the
		// add row and the add icon share tag 4, and the time text and its arrow share tag 2.
		addClick(new ViewModel(mImageButtonToolBarLeft, 1));
		addClick(new ViewModel(mTvTime, 2));
		addClick(new ViewModel(mIvTime, 2));
		addClick(new ViewModel(mTvBtn, 3));
		addClick(new ViewModel(mLayoutAddItem, 4));
		addClick(new ViewModel(mBtnSubmit, 5));
		addClick(new ViewModel(mIvAddXh, 4));
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(this, AddWineGetDatasActivity.class);
		// Every view registered in setTagAndListener carries an Integer tag, so this cast holds
		// for those views.
		int tag = (Integer) view.getTag();
		switch (tag) {
		case 1:
			onBackPressed();
			break;
		case 2: // 选择日期
			pvTime.show(mTvTime);
			break;
		case 3:// 收起全部
			// Flips global collapse and rebuilds; the button text then names the opposite action.
			isClose = !isClose;
			reflushUI();
			if (isClose)
				mTvBtn.setText("展开全部");
			else
				mTvBtn.setText("收起全部");
			break;
		case 4: // 添加
			intent = new Intent(this, SearchMyWineAct.class);
			intent.putExtra("pageType", pageType);
			// The current selection is passed to the search screen only when the list and both
			// maps are non-empty. It goes as the wine list, then each wine's cellars under the
			// wine id, then each cellar's items under the joined key, so the search screen can
			// read the choices already made.
			if (wineBeans != null && wineBeans.size() > 0 && mapWine != null
					&& mapWine.size() > 0 && mapCellar != null
					&& mapCellar.size() > 0) {
				intent.putParcelableArrayListExtra("wineBeans",
						(ArrayList<? extends Parcelable>) wineBeans);
				for (WineBean mWineBean : wineBeans) {
					ArrayList<CellarBean> mCellarBeans = mapWine.get(mWineBean
							.getId());
					if (mCellarBeans != null && mCellarBeans.size() > 0) {
						intent.putExtra(mWineBean.getId(),
								(ArrayList<? extends Parcelable>) mCellarBeans);
						for (CellarBean mCellarBean : mCellarBeans) {// 拿到对应的多年份
							ArrayList<WineSimpleBean> mWineItemBeans = mapCellar
									.get(mWineBean.getId()
											+ mCellarBean.getCabinetid()
											+ mCellarBean.getCabinet());
							if (mWineItemBeans != null
									&& mWineItemBeans.size() > 0) {
								intent.putExtra(mWineBean.getId()
										+ mCellarBean.getCabinetid()
										+ mCellarBean.getCabinet(),
										(ArrayList<? extends Parcelable>) mWineItemBeans);
							}
						}
					}
				}
			}

			// The result comes back as request 1001 and is handled in onActivityResult.
			startActivityForResult(intent, 1001);
			break;
		case 5: // 提交
			if (checkEdit()) {
				callNet();
			}
			break;
		}

	}

	private void callNet() {

		// The waiting view stays up until success, fail or a false submit result hides it.
		waitingView.show();
		FormBody.Builder builder = OkHttpUtils
				.getBuilderInstanceSession(App.getContext());
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("https://wine-api.example/wine/v3/").append("give.php");
		// createtime is taken straight from the displayed text, so it has the "yyyy-MM-dd HH:mm"
		// form written by getTime.
		builder.add("createtime", mTvTime.getText().toString());
		builder.add("givename", mEdtTitle.getText().toString());
		// The remark is optional and is left out of the form entirely when empty.
		if (BaseStringUtil.isNotEmpty(mEdtRemark.getText().toString())) {
			builder.add("drinkremarks", mEdtRemark.getText().toString());
		}

		LogUtil.printE("list:" + BaseStringUtil.spilt2Values(mapCellar));
		// The bottle list is built from mapCellar alone, so stale keys left in that map would also
		// be sent; this is why the result handlers clear old keys first.
		builder.add("list", BaseStringUtil.spilt2Values(mapCellar));
		FormBody requestBody = builder.build();
		boolean result = submit(
				App.client != null ? App.client : OkHttpUtils
						.getOkHttpClientInstance(App.getContext()),
				requestBody, stringBuffer.toString());
		LogUtil.printE("result:" + result);
		// A false return from submit hides the waiting view with the failure animation; otherwise
		// the async callbacks do it.
		if (!result) {
			waitingView.hideAfterOperateFailure();
		}

	}

	/**
	 * Checks run in a fixed order and stop at the first failure with a toast: recipient, time, at
	 * least one cellar entry, and then no wine with a count of zero.
	 */
	private boolean checkEdit() {
		if (!BaseStringUtil.isNotEmpty(mEdtTitle.getText().toString())) {
			ToastUtil.showShort("请输入赠予人员");
			return false;
		}

		if (!BaseStringUtil.isNotEmpty(mTvTime.getText().toString())) {
			ToastUtil.showShort("请选择赠予时间");
			return false;
		}

		if (mapCellar == null || mapCellar.size() <= 0) {
			ToastUtil.showShort("请选择赠予的藏酒");
			return false;
		}

		if (wineBeans != null && wineBeans.size() > 0) {
			for (WineBean wineBean : wineBeans) {
				// A wine can reach zero when a returned selection had no cellars, because
				// onActivityResult then sets its total to 0.
				if (wineBean.getSelectNum() == 0) {
					ToastUtil.showShort("消耗的藏酒项不能为0");
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Inflates one wine row and appends it to mLayoutAdd only when the wine has a non-empty id.
	 * Its bottle count TextView is passed down so that item +/- buttons can update the total in
	 * place without a rebuild.
	 */
	private void addLayout1(final WineBean wineBean, final int position) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View xhLayout1View = inflater.inflate(R.layout.item_layout_xh1, null);
		TextView tvWineName = (TextView) xhLayout1View
				.findViewById(R.id.tv_wine_name);
		TextView tvAlias = (TextView) xhLayout1View.findViewById(R.id.tv_alias);
		TextView tvWineNum = (TextView) xhLayout1View
				.findViewById(R.id.tv_wine_num);
		TextView tvKind = (TextView) xhLayout1View.findViewById(R.id.tv_kind);
		TextView tvKind1 = (TextView) xhLayout1View.findViewById(R.id.tv_kind1);
		ImageView ivEdit = (ImageView) xhLayout1View.findViewById(R.id.iv_edit);
		ivEdit.setOnClickListener(new View.OnClickListener() { // 进入编辑界面
					@Override
					public void onClick(View v) {
						// Records which row is being edited so that the 1002 result replaces this
						// position.
						index = position;
						Intent intent = new Intent(GiveWineActivity.this,XHWineItemActivity.class);
						// The cellars sent to the edit screen come from the wine's own cabinets,
						// not from mapWine. Item lists are attached only for cellars that have a
						// non-empty list in mapCellar.
						List<CellarBean> cellarBeans = wineBean.getCabinets();
						ArrayList<CellarBean> cellarBeansSelect = new ArrayList<CellarBean>();
						if (cellarBeans != null && cellarBeans.size() > 0) {
							for (CellarBean cellarBean : cellarBeans) {
								cellarBeansSelect.add(cellarBean);
								ArrayList<WineSimpleBean> mWineItemBeans = mapCellar.get(wineBean.getId()
												+ cellarBean.getCabinetid()
												+ cellarBean.getCabinet());
								if (mWineItemBeans != null && mWineItemBeans.size() > 0) {
									intent.putExtra(wineBean.getId()
											+ cellarBean.getCabinetid()
											+ cellarBean.getCabinet(),(ArrayList<? extends Parcelable>) mWineItemBeans);
								}
							}
							if (cellarBeansSelect.size() > 0) {
								intent.putExtra(wineBean.getId(), (ArrayList<? extends Parcelable>) cellarBeansSelect);
							}
						}
						
						intent.putExtra("wineBean", wineBean);
						startActivityForResult(intent, 1002);
					}
				});
		if (wineBean != null) {
			if (BaseStringUtil.isNotEmpty(wineBean.getWine())) {
				tvWineName.setText(wineBean.getWine());
			}
			// An empty alias hides its line rather than leaving a blank gap.
			if (!TextUtils.isEmpty(wineBean.getAlias())) {
				tvAlias.setVisibility(View.VISIBLE);
				tvAlias.setText(wineBean.getAlias());
			} else {
				tvAlias.setVisibility(View.GONE);
			}
			tvWineNum.setText(wineBean.getSelectNum() + "瓶");
			// Missing winery or country values fall back to placeholder text, giving for example
			// "酒庄：X (国家(暂无))".
			tvKind.setText("酒庄："
					+ (BaseStringUtil.isNotEmpty(wineBean.getWineryInfo()
							.getWinery()) ? wineBean.getWineryInfo()
							.getWinery() : "酒庄(暂无)") + " ("
					+ (BaseStringUtil.isNotEmpty(wineBean.getCountryInfo()
							.getCountry()) ? wineBean.getCountryInfo()
							.getCountry() : "国家(暂无)") + ")");
			// An area that is only ">" after trimming is treated as missing and shows the
			// placeholder.
			tvKind1.setText("产区："
					+ (BaseStringUtil.isNotEmpty(wineBean.getAreaInfo()
							.getArea())
							&& !">".equals(wineBean.getAreaInfo().getArea()
									.trim()) ? wineBean.getAreaInfo().getArea()
							: "产区(暂无)"));

			if (BaseStringUtil.isNotEmpty(wineBean.getId())) {
				// With global collapse on, only the header is built; each cellar comes from
				// mapWine and becomes one addLayout2 child.
				if (!isClose) { // 不折叠时展开酒窖数据
					List<CellarBean> mCellarBeans = mapWine.get(wineBean
							.getId());
					LinearLayout layoutAdd2 = (LinearLayout) xhLayout1View
							.findViewById(R.id.layout_add_2);
					if (mCellarBeans != null) {
						LogUtil.printE("cellarBeans:" + mCellarBeans);
						for (int i = 0; i < mCellarBeans.size(); i++) {
							LogUtil.printE("getCabinet:" + mCellarBeans.get(i));
							View layout = addLayout2(wineBean,
									mCellarBeans.get(i), tvWineNum);
							layoutAdd2.addView(layout);
						}
					}

				}
				mLayoutAdd.addView(xhLayout1View);
			}
		}
	}

	/**
	 * Builds one cellar block. It shows at most three items while the cellar is closed, with a
	 * toggle that flips the cellar's open flag and rebuilds the whole list.
	 */
	private View addLayout2(final WineBean mWineBean,
			final CellarBean cellarBean, final TextView tvWineNum) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View addLayout2View = inflater.inflate(R.layout.item_layout_xh2, null);
		TextView tvCellarName = (TextView) addLayout2View
				.findViewById(R.id.tv_cellar_name);
		TextView show_all = (TextView) addLayout2View
				.findViewById(R.id.show_all);

		if (BaseStringUtil.isNotEmpty(cellarBean.getCabinet())) {
			tvCellarName.setText(cellarBean.getCabinet());// 酒窖名字

		}
		LinearLayout layoutAdd3 = (LinearLayout) addLayout2View
				.findViewById(R.id.layout_add_3);// 多年份的容器
		// Without a cabinet id, the block shows only the name, with no items and no toggle
		// listener.
		if (BaseStringUtil.isNotEmpty(cellarBean.getCabinetid())) {
			List<WineSimpleBean> mWineSimpleBeans = mapCellar.get(mWineBean
					.getId() + cellarBean.getCabinetid() + cellarBean.getCabinet());// 酒窖对应items
			if (mWineSimpleBeans != null) {
				// The toggle appears only when the cellar has more than three items; with three or
				// fewer, all of them always fit.
				if (mWineSimpleBeans.size() > 3) {
					show_all.setVisibility(View.VISIBLE);
				} else {
					show_all.setVisibility(View.GONE);
				}
			} else {
				show_all.setVisibility(View.GONE);
			}
			int needSize = 0;
			// Example: five items and a closed cellar give needSize 3 and the text "展开更多"; opening
			// it gives needSize 5 and "收起".
			if (cellarBean.isOpen() == false) {// 收起状态
				if (mWineSimpleBeans != null)
					if(mWineSimpleBeans.size() > 3){
						needSize =3;
					}else{
						needSize = mWineSimpleBeans.size();
					}
				show_all.setText("展开更多");
			} else {
				if (mWineSimpleBeans != null)
					needSize = mWineSimpleBeans.size();
				show_all.setText("收起");
			}
			show_all.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					boolean isShows = cellarBean.isOpen();
					// Open state lives on the CellarBean, so it persists across reflushUI
					// rebuilds.
					cellarBean.setOpen(!isShows);
					reflushUI();
				}
			});
			// needSize stays 0 when the item list is null, so the loop body, which reads the list,
			// never runs in that case.
			for (int i = 0; i < needSize; i++) {
				WineSimpleBean mWineSimpleBean = mWineSimpleBeans.get(i);
				View layout = addLayout3(mWineBean, cellarBean,
						mWineSimpleBean, tvWineNum);
				layoutAdd3.addView(layout);
			}
		}
		return addLayout2View;
	}

	/**
	 * Builds one vintage item row with +/- buttons. Each change moves the item, cellar and wine
	 * counts together by one, so the wine total stays the sum of its items.
	 */
	private View addLayout3(final WineBean mWineBean,
			final CellarBean cellarBean, final WineSimpleBean mWineItemBean,
			final TextView tvWineNum) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View addLayout3View = inflater.inflate(R.layout.item_layout_xh3, null);
		TextView tvInfo = (TextView) addLayout3View.findViewById(R.id.tv_info);
		final EditText edtNum = (EditText) addLayout3View
				.findViewById(R.id.edt_num);
		final ImageView imv_del = (ImageView) addLayout3View
				.findViewById(R.id.imv_del);
		final ImageView imv_add = (ImageView) addLayout3View
				.findViewById(R.id.imv_add);
		TextView tv_capacity = (TextView) addLayout3View
				.findViewById(R.id.tv_capacity);
		tv_capacity.setText(mWineItemBean.getCapacity());// 容量

		if (mWineItemBean != null
				&& BaseStringUtil.isNotEmpty(mWineItemBean.getYear())) {
			// A year stored as "NV年" shows as "NV"; for example, year "2015" and price "300"
			// display as "2015  (300)".
			tvInfo.setText((("NV年".equals(mWineItemBean.getYear())) ? "NV"
					: mWineItemBean.getYear())
					+ "  ("
					+ mWineItemBean.getPrice()
					+ ")"
			);
			// An item with no count is shown and counted as one bottle, the smallest amount that
			// can be given.
			if (mWineItemBean.getSelectNum() == 0) {
				mWineItemBean.setSelectNum(1);
			}
			edtNum.setText(mWineItemBean.getSelectNum() + "");
		}
		// 当前库存个数
		final int nowCount = Integer.parseInt(mWineItemBean.getNowcount()
				.replace("瓶", ""));
		// The add icon looks disabled once the chosen count reaches stock.
		if (mWineItemBean.getSelectNum() >= nowCount) {// 选中的数量已达到现有库存
			imv_add.setImageResource(R.drawable.icon_addwine_dis);
		} else {
			imv_add.setImageResource(R.drawable.icon_addwine_nor);
		}

		imv_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int currentWineNum = mWineItemBean.getSelectNum();
				int wineNum = mWineBean.getSelectNum();
				int cellarNum = cellarBean.getSelectNum();
				// Example: stock 6 and count 5 make the count 6, and the check below then disables
				// the add icon; a further tap changes nothing.
				if (currentWineNum < nowCount) {
					mWineBean.setSelectNum(++wineNum);
					cellarBean.setSelectNum(++cellarNum);
					mWineItemBean.setSelectNum(++currentWineNum);
					tvWineNum.setText(wineNum + "瓶");
					edtNum.setText(currentWineNum + "");
					imv_del.setImageResource(R.drawable.icon_delwine_nor);
				}

				if (currentWineNum >= nowCount) {
					imv_add.setImageResource(R.drawable.icon_addwine_dis);
				} else {
					imv_add.setImageResource(R.drawable.icon_addwine_nor);
				}
			}
		});

		imv_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int currentWineNum = mWineItemBean.getSelectNum();
				int wineNum = mWineBean.getSelectNum();
				int cellarNum = cellarBean.getSelectNum();
				// Counts never drop below one here. At one, the tap asks for confirmation to
				// remove the item, and the actual removal happens in onItemClick.
				if (currentWineNum > 1) {// 减少数量
					mWineItemBean.setSelectNum(--currentWineNum);
					cellarBean.setSelectNum(--cellarNum);
					mWineBean.setSelectNum(--wineNum);
					tvWineNum.setText(wineNum + "瓶");
					edtNum.setText(currentWineNum + "");
					if (currentWineNum == 0) {
						imv_del.setImageResource(R.drawable.icon_delwine_dis);
					} else {
						imv_del.setImageResource(R.drawable.icon_delwine_nor);
					}
					imv_add.setImageResource(R.drawable.icon_addwine_nor);
				} else if (currentWineNum <= 1) {// 只剩一个时提示删除
					// The four objects are stored on the alert and read back by position in
					// onItemClick, so this order must match the casts there.
					showAlert("删除", "是否删除", null, "取消", 1, new Object[]{mWineBean,cellarBean,mWineItemBean,tvWineNum},AlertView.Style.Alert, new String[]{"删除"}, null);
				}
			}

		});
		return addLayout3View;
	}
	
	/**
	 * Builds an alert whose item clicks and dismissal come back to this activity. alertType and
	 * the payload object travel on the AlertView so the click handler can recover them.
	 */
	private void showAlert(String title, String msg, String neutral,
			String cancel, int alertType, Object o, AlertView.Style style,
			String[] destructive, String[] others) {
		AlertView mAlertView = new AlertView(title, msg, neutral, cancel,
				destructive, others, this, style, this, false, new int[] {
						getResources().getColor((R.color.black1)),
						getResources().getColor((R.color.red3)),
						getResources().getColor((R.color.black1)) });
		mAlertView.setCancelable(true).setOnDismissListener(this);
		LogUtil.printE("mAlertView:" + mAlertView);
		mAlertView.setAlertType(alertType);
		mAlertView.setObject(o);
		mAlertView.show();
	}


	@Override
	public void onItemClick(Object o, int position) {
		LogUtil.printE(" o:" + o
				+"  " + "position:"+position);
		// A position of -1 is ignored, and only position 0 (the "删除" button) removes anything.
		if (position != -1) {
			AlertView mAlertView = (AlertView) o;
			Object[] object = (Object[]) mAlertView.getObject();
			if (position == 0 && object != null && object.length > 0) {// 点击删除
				WineBean  mWineBean = (WineBean) object[0];
				CellarBean cellarBean = (CellarBean) object[1];
				WineSimpleBean wineItem = (WineSimpleBean) object[2];
				TextView tvWineNum = (TextView) object[3];

				if (mWineBean != null) {
					ArrayList<CellarBean> mCellarBeans = mapWine
							.get(mWineBean.getId());
					ArrayList<WineSimpleBean> mWineItemBeans = mapCellar
							.get(mWineBean.getId()
									+ cellarBean.getCabinetid()
									+ cellarBean.getCabinet());
					if (mCellarBeans != null) {
						mWineBean.setSelectNum(mWineBean
								.getSelectNum() - 1);
						// When the wine's total reaches zero, the wine leaves the list. With no
						// wines left, all of mapCellar is cleared; otherwise only this cellar's
						// key is removed.
						if (mWineBean.getSelectNum() == 0) {// 等于0，删除此mWineBean，key
							wineBeans.remove(mWineBean);
							if (wineBeans.size() < 1) {
								mapCellar.clear();
							} else {
								mapCellar.remove(mWineBean.getId()
										+ cellarBean
												.getCabinetid()
										+ cellarBean.getCabinet());
							}
						} else { // 不等于0，删除此mWineBean的items
							if (isCellarObject(
									mWineBean.getCabinets(),
									cellarBean)) {
								// A cellar is removed only when the wine has more than one cabinet
								// and this was its last item. A wine's sole cellar is kept, and
								// only its item is removed.
								if (mWineBean.getCabinets().size() > 1) { // 判断如果选中项的酒窖数量大于1
									if (mWineItemBeans.size() <= 1) { // 删除此酒窖
										mCellarBeans
												.remove(cellarBean);
										mapCellar.remove(mWineBean.getId()
												+ cellarBean.getCabinetid()
												+ cellarBean.getCabinet());
										mWineBean
												.setCabinets(mCellarBeans);
										if (wineBeans != null
												&& wineBeans.size() > 0) {
											// The updated wine is written back to every list slot
											// with the same id, so the rebuilt rows show the
											// reduced cabinet list.
											for (int j = 0; j < wineBeans
													.size(); j++) {
												if (wineBeans
														.get(j)
														.getId()
														.equals(mWineBean
																.getId())) {
													wineBeans
															.set(j,
																	mWineBean);
												}
											}
										}
									}
								}
							}
							tvWineNum.setText(mWineBean
									.getSelectNum() + "瓶");
							// Removes the item from the list shared with mapCellar, so both the
							// next rebuild and the submitted list no longer contain it.
							mWineItemBeans.remove(wineItem); // 删除此items
						}
					}

					reflushUI();
				}
			}
		}
	}

	@Override
	public void onDismiss(Object o) {
		
		
	}
	
	/**
	 * Removes the wine's cellar list and the item lists of those cellars.
	 */
	private void removeCellarItems(String wineId) {
		ArrayList<CellarBean> oldCellars = mapWine.remove(wineId);
		if (oldCellars != null) {
			for (CellarBean oldCellar : oldCellars) {
				if (oldCellar != null) {
					mapCellar.remove(wineId + oldCellar.getCabinetid() + oldCellar.getCabinet());
				}
			}
		}
	}

	/**
	 * Cellars match by cabinet id alone; the name is not compared.
	 */
	private boolean isCellarObject(List<CellarBean> cellarBeans,CellarBean cellarBean){
		for (CellarBean cellarBeanItem:cellarBeans){
			if(cellarBeanItem.getCabinetid().equals(cellarBean.getCabinetid()))
				return true;
		}
		return false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.printE("onActivityResult  +======>" + "requestCode;" + requestCode
		+ "  resultCode:"+resultCode+"   data:"+data);
		// Handles the search screen's result (request 1001, result code 1000). If App.isHas is
		// set, the returned wine replaces the one at App.isIndex and the flag is reset; otherwise
		// the wine is appended.
		if(requestCode == 1001 && resultCode ==1000){
			WineBean mWineBean = data.getParcelableExtra("mWineBean");//拿到
			if (App.isHas == true) {
				App.isHas = false;
				
				if (mWineBean != null && BaseStringUtil.isNotEmpty(mWineBean.getId())) {
					int totalNum = 0;
					LogUtil.printE("onActivityResult  +======>" + "id;" + mWineBean.getId());
					ArrayList<CellarBean> mCellarBeans = data
							.getParcelableArrayListExtra(mWineBean.getId());
					// The wine's total is recomputed as the sum of every returned item count. For
					// example, cellar A with items 2 and 1 plus cellar B with 3 gives 6. If no
					// cellar list came back, the total stays 0, and checkEdit then blocks
					// submission.
					if (mCellarBeans != null && mCellarBeans.size() > 0) {
						// 拿到cellar+item的selectnum总和
						removeCellarItems(mWineBean.getId());// 删除没用的key
						mapWine.put(mWineBean.getId(), mCellarBeans);
						for (CellarBean mCellarBean : mCellarBeans) {
							if (mCellarBean == null
									|| !BaseStringUtil.isNotEmpty(mCellarBean
											.getCabinetid())) {
								// Cellars without a cabinet id are skipped, so they contribute no
								// key and no count.
								continue;
							}
							ArrayList<WineSimpleBean> mWineMoreBeans = data
									.getParcelableArrayListExtra(mWineBean
											.getId()
											+ mCellarBean.getCabinetid()
											+ mCellarBean.getCabinet());
							mapCellar.remove(mWineBean.getId()
									+ mCellarBean.getCabinetid()
									+ mCellarBean.getCabinet());
							mapCellar.put(mWineBean.getId()
									+ mCellarBean.getCabinetid()
									+ mCellarBean.getCabinet(), mWineMoreBeans);
							// This interim value is always overwritten by the totalNum assignment
							// after the loop.
							mWineBean.setSelectNum(1);
							for (WineSimpleBean mWineMoreBean : mWineMoreBeans) { // 遍历多年份的数据item
								totalNum = totalNum
										+ mWineMoreBean.getSelectNum();
							}
						}
					}
					mWineBean.setSelectNum(totalNum);
					wineBeans.remove(App.isIndex);
					wineBeans.add(App.isIndex, mWineBean);
					reflushUI();
				}
			} else {
				if (mWineBean != null && BaseStringUtil.isNotEmpty(mWineBean.getId())) {
					int totalNum = 0;
					LogUtil.printE("onActivityResult  +======>" + "id;" + mWineBean.getId());
					ArrayList<CellarBean> mCellarBeans = data.getParcelableArrayListExtra(mWineBean.getId());
					// The append path does not clear old keys first, because the wine is new to
					// the list.
					if (mCellarBeans != null && mCellarBeans.size() > 0) {
						// 拿到cellar+item的selectnum总和
						mapWine.put(mWineBean.getId(), mCellarBeans);
						for (CellarBean mCellarBean : mCellarBeans) {
							if (mCellarBean == null || !BaseStringUtil.isNotEmpty(mCellarBean.getCabinetid())) {
										continue;
							}
							ArrayList<WineSimpleBean> mWineMoreBeans = data.getParcelableArrayListExtra(mWineBean.getId() + mCellarBean.getCabinetid() + mCellarBean.getCabinet());
									
							mapCellar.put(mWineBean.getId() + mCellarBean.getCabinetid() + mCellarBean.getCabinet(), mWineMoreBeans);
							for (WineSimpleBean mWineMoreBean : mWineMoreBeans) {//遍历多年份的数据item
								totalNum = totalNum + mWineMoreBean.getSelectNum();
							}
						}
					}
					mWineBean.setSelectNum(totalNum);
					wineBeans.add(mWineBean);
					reflushUI();
				}
				
			}
			LogUtil.printE("onActivityResult  +======>" + "mWineBean;" + mWineBean);
		}

		// Handles the edit screen's result (request 1002, result code 1000). It rebuilds the
		// wine's map entries the same way and puts the wine back at the position stored in index.
		if(requestCode == 1002 && resultCode ==1000){
			WineBean mWineBean = data.getParcelableExtra("mWineBean");//拿到
			if(mWineBean != null && BaseStringUtil.isNotEmpty(mWineBean.getId())){
				int totalNum = 0;
				LogUtil.printE("onActivityResult  +======>" + "id;" + mWineBean.getId());
				ArrayList<CellarBean> mCellarBeans =  data.getParcelableArrayListExtra(mWineBean.getId());
				if(mCellarBeans != null && mCellarBeans.size() > 0){
					// 拿到cellar+item的selectnum总和
					removeCellarItems(mWineBean.getId());//删除没用的key
					mapWine.put(mWineBean.getId(), mCellarBeans);
					for (CellarBean mCellarBean:mCellarBeans){
						if(mCellarBean == null || !BaseStringUtil.isNotEmpty(mCellarBean.getCabinetid())){
									continue;
						}
						ArrayList<WineSimpleBean> mWineMoreBeans = 
								data.getParcelableArrayListExtra(mWineBean.getId() + mCellarBean.getCabinetid() + mCellarBean.getCabinet());
						mapCellar.remove(mWineBean.getId() + mCellarBean.getCabinetid() + mCellarBean.getCabinet());
						mapCellar.put(mWineBean.getId() + mCellarBean.getCabinetid() + mCellarBean.getCabinet(), mWineMoreBeans);
						mWineBean.setSelectNum(1);
						for (WineSimpleBean mWineMoreBean : mWineMoreBeans) {//遍历多年份的数据item
							totalNum = totalNum + mWineMoreBean.getSelectNum();
						}
					}
				}
				mWineBean.setSelectNum(totalNum);
				
				// Removing and then inserting at the same index keeps the edited wine in its
				// original place in the list.
				wineBeans.remove(index);
				wineBeans.add(index, mWineBean);
				reflushUI();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 页面统计打开
		onStatisticsResume(this.getClass().getName());
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 页面统计关闭
		onStatisticsPause(this.getClass().getName());
	}

	@Override
	public void onBackPressed() {
		// Closes with a slide-out-to-the-right animation; the back key and the toolbar's left
		// button both come here.
		super.onBackPressed();
		 overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through onBackPressed. false is returned for every key, including
		// back.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
		}
		return false;
	}

	@Override
	public void success(JsonElement object) {
		// Marks the cellar and notes screens for a reload.
		CellarFragment.isRef = true;
		NotesFragment.isRef = true;

	}

	@Override
	public void fail() {
		if (waitingView.isShowing()) {
			waitingView.hideAfterOperateFailure();
		}
	}

	@Override
	public void successLogic(Object object) {
		// After a successful give, hides the waiting view, marks several screens to reload, sets
		// MainActivity.loc to 3 and closes this screen.
		if (waitingView.isShowing()) {
			waitingView.hide();
		}
		CellarFragment.isRef = true;
		NotesFragment.isRef = true;
		
		MainFragment.isRef = true;
		UsedWineAct.isRef = true;
		WineItemActivity.isRef = true;

		MainActivity.isRef = true;
		MainActivity.loc = 3;
		finish();
	}

	@Override
	public void logic() {
		// Hands the logic callback to App.logic with this activity.
		App.logic(this);
	}
}
