/*
 * Records that the user drank, gave away, transferred or otherwise used cellar wines, then posts
 * the record to the server. The selection lives in three structures: wineBeans holds the on-screen
 * order of wines, mapWine maps a wine id to its cellars, and mapCellar maps a composite key (wine
 * id + cabinet id + cabinet name) to that cellar's bottle items. reflushUI rebuilds three nested
 * row layers from these structures: addLayout1 for wines, addLayout2 for cellars and addLayout3
 * for items. Results from the search and edit screens arrive in onActivityResult and replace
 * entries in the structures. Submitting validates the form, calls callNet, and on success sets
 * refresh flags on other screens and finishes.
 */
package com.evrivex.pandacellar.wine;

import android.content.Context;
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
import okhttp3.OkHttpClient;

/**
 * Implements the alert callbacks so the delete confirmation raised from an item row comes back to
 * onItemClick here.
 */
public class DrinkWineActivity extends BCallbackAct implements OnItemClickListener, OnDismissListener {
	@ViewInject(R.id.view_status)
	private View mViewStatus;
	@ViewInject(R.id.imb_toolbar_left)
	private ImageButton mImageButtonToolBarLeft;
	@ViewInject(R.id.tv_toolbar_right)
	private TextView mTvToolBarRight;
	@ViewInject(R.id.tv_top_title)
	private TextView mTvTitle;
	@ViewInject(R.id.tv_time)
	private TextView mTvTime;
	@ViewInject(R.id.imv_time_right)
	private ImageView mIvTime;
	@ViewInject(R.id.tv_btn)
	private TextView mTvBtn;
	@ViewInject(R.id.layout_add_1)
	private LinearLayout mLayoutAdd;
	@ViewInject(R.id.layout_add_item)
	private LinearLayout mLayoutAddItem;
	@ViewInject(R.id.iv_add_xh)
	private ImageView mIvAddXh;
	@ViewInject(R.id.btn_submit)
	private Button mBtnSubmit;
	@ViewInject(R.id.edt_title)
	private EditText mEdtTitle;
	@ViewInject(R.id.edt_address)
	private EditText mEdtAddress;
	@ViewInject(R.id.edt_num)
	private EditText mEdtNum;
	@ViewInject(R.id.edt_remark)
	private EditText mEdtRemark;
	@ViewInject(R.id.waiting_view)
	private WaitingView waitingView;
	/**
	 * Position in wineBeans of the wine whose edit icon was tapped last; the 1002 result replaces
	 * the wine at this position.
	 */
	private int index;
	TimePickerView pvTime;
	/**
	 * Order of the wine rows on screen. initData always sets it to an ArrayList, which lets
	 * onClick cast it when passing it as a parcelable list extra.
	 */
	private List<WineBean> wineBeans;
	/**
	 * Values 1 to 4 pick the screen title; any other value, including the default 0, keeps the
	 * title set in init. It is also forwarded to the search screen.
	 */
	private int pageType;
	/**
	 * When true, wine rows are drawn without their nested cellar and item rows.
	 */
	private boolean isClose = false;
	private ArrayMap<String, ArrayList<CellarBean>> mapWine = new ArrayMap<String, ArrayList<CellarBean>>();
	/**
	 * Keys are plain concatenations of wine id, cabinet id and cabinet name; for example "12", "5"
	 * and "A" give "125A". Every value in this map goes into the "list" form field on submit.
	 */
	private ArrayMap<String, ArrayList> mapCellar = new ArrayMap<String, ArrayList>();

	@Override
	protected void initView(Bundle savedInstanceState) {
		// A window feature request must come before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_drinkwine);
		// Injection runs after the layout is set, so the annotated fields can find their views.
		ViewUtils.inject(this);
	}

	@Override
	public void init() {
		SysStatusBarUtil.setTransparentBar(this, 0, null, R.id.statusbarutil_fake_status_bar_view, R.id.statusbarutil_translucent_view);
		setmViewStatusHeight();
		mTvTitle.setText("饮用");
		mTvToolBarRight.setVisibility(View.GONE);
		// Needs the injected views, so it comes after initView. It may add the first wine row at
		// once.
		initData();
		initTimePicker();
	}

	private void initData() {
		Intent intent = getIntent();
		WineBean mWine = intent.getParcelableExtra("wine");
		WineSimpleBean wItem = intent.getParcelableExtra("wItem");
		String cabId = intent.getStringExtra("cabId");
		String cabName = intent.getStringExtra("cabName");
		pageType = intent.getIntExtra("pageType", 0);
		// The time label starts at the current time; the picker can change it later.
		String time = getTime(DateUtils.getDate());
		mTvTime.setText(time);
		if (pageType == 1) {
			mTvTitle.setText("饮用");
		} else if (pageType == 2) {
			mTvTitle.setText("赠予");
		} else if (pageType == 3) {
			mTvTitle.setText("转让");
		}else if (pageType==4){
			mTvTitle.setText("其他");
		}
		ArrayList<WineSimpleBean> wineSimpleBeans = new ArrayList<WineSimpleBean>();
		ArrayList<CellarBean> cellarBeans = new ArrayList<CellarBean>();
		wineBeans = new ArrayList<WineBean>();
		// When launched with a wine, the selection is seeded with that wine at a count of 1, one
		// cellar built from cabId and cabName, and an item list holding wItem.
		if (mWine != null) {
			mWine.setSelectNum(1);
			wineBeans.add(mWine);
			wineSimpleBeans.add(wItem);
			cellarBeans.add(new CellarBean(cabId, cabName));
			mapWine.put(mWine.getId(), cellarBeans);
			// cellarBeans has exactly one element here, so this creates a single mapCellar key.
			for (int i = 0; i < cellarBeans.size(); i++) {
				mapCellar.put(mWine.getId() + cellarBeans.get(i).getCabinetid() + cellarBeans.get(i).getCabinet(), wineSimpleBeans);
			}
			// The container is still empty at this point, so the row is added directly instead of
			// through reflushUI.
			addLayout1(mWine, 0);
		}
		// Caps the title and place at 50 characters and the remark at 1000.
		BaseStringUtil.lengthFilter(this, mEdtTitle, 50, null, null, null);
		BaseStringUtil.lengthFilter(this, mEdtAddress, 50, null, null, null);
		BaseStringUtil.lengthFilter(this, mEdtRemark, 1000, null, null, null);
	}


	/**
	 * Rebuilds every row from wineBeans, mapWine and mapCellar. Any change to counts, maps or
	 * open/closed flags must be followed by this call to show up on screen. Each wine's list index
	 * becomes the position its edit icon records.
	 */
	private void reflushUI() {
		mLayoutAdd.removeAllViews();
		if (wineBeans != null) {
			for (int i = 0; i < wineBeans.size(); i++) {
				addLayout1(wineBeans.get(i), i);
			}
		}
	}


	/**
	 * Minute precision with no seconds, which matches the picker's hidden seconds column. The same
	 * text is sent as createtime.
	 */
	private String getTime(Date date) {//可根据需要自行截取数据显示
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return format.format(date);

	}

	/**
	 * Because endDate is taken when the picker is built, times later than screen creation can't be
	 * chosen. The range starts in 1970.
	 */
	private void initTimePicker() {
		//时间选择器
		//控制时间范围
		Calendar calendar = Calendar.getInstance();
		//系统当前时间
		Calendar startDate = Calendar.getInstance();
		startDate.set(1970, 0, 23);
		//起始时间
		Calendar endDate = Calendar.getInstance();
		//终止时间
		pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
			// v is the view handed to show(); case 2 passes mTvTime, so the chosen time is written
			// there.
			@Override
			public void onTimeSelect(Date date, View v) {//选中事件回调
				((TextView) v).setText(getTime(date));
			}
		})
				.setType(new boolean[]{true, true, true, true, true, false})
				.setLabel("年", "月", "日", "点", "分", "")
				.isCenterLabel(false)
				.setDividerColor(Color.DKGRAY)
				.setContentSize(21)
				.setDate(calendar)
				.setRangDate(startDate, endDate)
				.setBackgroundId(0x00FFFFFF) //设置外部遮罩颜色
				.setDecorView(null)
				.build();
	}


	private void setmViewStatusHeight() {
		if (mViewStatus != null) {
			SysStatusBarUtil.setViewLinearLayoutParams(App.getContext(), mViewStatus);
		}

	}

	@Override
	public void setTagAndListener() {
		// Each tag is a case in onClick. The time text and its icon share tag 2, so either one
		// opens the picker. Tag 4 does nothing.
		addClick(new ViewModel(mImageButtonToolBarLeft, 1));
		addClick(new ViewModel(mTvTime, 2));
		addClick(new ViewModel(mIvTime, 2));
		addClick(new ViewModel(mTvBtn, 3));
		addClick(new ViewModel(mLayoutAddItem, 4));
		addClick(new ViewModel(mBtnSubmit, 5));
		addClick(new ViewModel(mIvAddXh, 6));
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this, AddWineGetDatasActivity.class);
		switch ((int) v.getTag()) {
			case 1:
				onBackPressed();
				break;
			case 2:

				// Passing the label as the picker's anchor is what lets onTimeSelect find the view
				// it writes to.
				pvTime.show(mTvTime);
				break;
			case 3:
				// Flips the collapse state and rebuilds. The button label afterwards names the
				// next action.
				isClose = !isClose;
				reflushUI();
				if (isClose) {
					mTvBtn.setText("展开全部");
				} else {
					mTvBtn.setText("收起全部");
				}

				break;
			case 4:

				break;
			case 5://提交

				if (checkEdit()) {
					callNet();
				}
				break;
			case 6:
				  // Passes the current selection to the search screen using the same key scheme as
				  // the maps: the wine id maps to its cellar list, and each composite key maps to
				  // its item list. The answer comes back in onActivityResult as request 1001.
				  intent = new Intent(this, SearchMyWineAct.class);
				intent.putExtra("pageType", pageType);
				if (wineBeans != null && wineBeans.size() > 0) {
					if (mapWine != null && mapWine.size() > 0) {
						if (mapCellar != null && mapCellar.size() > 0) {
							intent.putParcelableArrayListExtra("wineBeans", (ArrayList<? extends Parcelable>) wineBeans);
							for (WineBean wineBean : wineBeans) {
								ArrayList<CellarBean> cellarBeans = mapWine.get(wineBean.getId());
								if (cellarBeans != null && cellarBeans.size() > 0) {
									intent.putExtra(wineBean.getId(), cellarBeans);
									for (CellarBean cellarBean : cellarBeans) {
										ArrayList wines = mapCellar.get(wineBean.getId() + cellarBean.getCabinetid() + cellarBean.getCabinet());
										if (wines != null && wines.size() > 0) {
											intent.putExtra(wineBean.getId() + cellarBean.getCabinetid() + cellarBean.getCabinet(), wines);
										}
									}
								}
							}
						}
					}
				}
				startActivityForResult(intent, 1001);
				break;
		}
	}

	/**
	 * Shows the waiting view, builds a session form from the inputs and the mapCellar values, and
	 * submits it. If submit returns false, the failure state is shown right away. Otherwise the
	 * view stays up until successLogic or fail hides it.
	 */
	private void callNet() {
		waitingView.show();
		FormBody.Builder builder = OkHttpUtils.getBuilderInstanceSession(App.getContext());
		StringBuffer stringBuffer = new StringBuffer().append("https://api.winevault.example/wine/v3/").append("drink.php");
		builder.add("createtime", mTvTime.getText().toString());
		builder.add("title", mEdtTitle.getText().toString());
		builder.add("drinkplace", mEdtAddress.getText().toString());
		builder.add("drinknum", mEdtNum.getText().toString());
		// The remark is sent only when it is non-empty; the other fields are always sent.
		if (BaseStringUtil.isNotEmpty(mEdtRemark.getText().toString())) {
			builder.add("drinkremarks", mEdtRemark.getText().toString());
		}
		LogUtil.printE("list:" + BaseStringUtil.spilt2Values(mapCellar));
		builder.add("list", BaseStringUtil.spilt2Values(mapCellar));
		FormBody formBody = builder.build();
		OkHttpClient okHttpClient = null;
		// Reuses the app-wide client when one exists, and builds one otherwise.
		if (App.client != null) {
			okHttpClient = App.client;
		} else {
			okHttpClient = OkHttpUtils.getOkHttpClientInstance(App.getContext());
		}
		boolean result = submit(okHttpClient, formBody, stringBuffer.toString());
		LogUtil.printE("result:" + result);
		if (!result) {
			waitingView.hideAfterOperateFailure();
		}
	}


	/**
	 * Checks run in order, and the first failure shows a toast and returns false. The checks are:
	 * title present, time present, at least one item entry in mapCellar, and no wine with a total
	 * count of 0.
	 */
	private boolean checkEdit() {

		if (!BaseStringUtil.isNotEmpty(mEdtTitle.getText().toString())) {
			ToastUtil.showShort("请输入饮用标题");
			return false;
		}
		if (!BaseStringUtil.isNotEmpty(mTvTime.getText().toString())) {
			ToastUtil.showShort("请选择饮用时间");
			return false;
		}
		if (mapCellar == null || mapCellar.size() < 1) {
			ToastUtil.showShort("请选择消耗的藏酒");
			return false;
		}
		if (wineBeans != null && wineBeans.size() > 0) {
			for (WineBean wineBean : wineBeans) {
				if (wineBean.getSelectNum() == 0) {
					ToastUtil.showShort("消耗的藏酒项不能为0");
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Inflates one wine row with name, alias, total bottle count, winery, country and area, using
	 * a placeholder text for each empty field. When the list isn't collapsed, it nests the wine's
	 * cellar rows. The row is added to mLayoutAdd only when the wine has a non-empty id.
	 */
	private void addLayout1(final WineBean wineBean, final int position) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View itemLayout = inflater.inflate(R.layout.item_layout_xh1, null);
		TextView tv_wine_name = (TextView) itemLayout.findViewById(R.id.tv_wine_name);
		TextView tv_alias = (TextView) itemLayout.findViewById(R.id.tv_alias);
		TextView tv_wine_num = (TextView) itemLayout.findViewById(R.id.tv_wine_num);
		TextView tv_kind = (TextView) itemLayout.findViewById(R.id.tv_kind);
		TextView tv_kind1 = (TextView) itemLayout.findViewById(R.id.tv_kind1);
		ImageView iv_edit = (ImageView) itemLayout.findViewById(R.id.iv_edit);
		iv_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Records which list position is being edited, so the 1002 result replaces the
				// right wine.
				index = position;
				Intent intent = new Intent(DrinkWineActivity.this, XHWineItemActivity.class);
				// The extras come from the wine's own cabinet list, not from mapWine. Item lists
				// are only attached for cabinets that have entries in mapCellar.
				List<CellarBean> cellarBeans = wineBean.getCabinets();
				ArrayList<CellarBean> cabinets = new ArrayList<CellarBean>();
				if (cellarBeans != null && cellarBeans.size() > 0) {
					for (CellarBean cellarBean : cellarBeans) {
						cabinets.add(cellarBean);
						ArrayList wItems = mapCellar.get(wineBean.getId() + cellarBean.getCabinetid() + cellarBean.getCabinet());
						if (wItems != null && wItems.size() > 0) {
							intent.putExtra(wineBean.getId() + cellarBean.getCabinetid() + cellarBean.getCabinet(), wItems);
						}
					}
					if (cabinets.size() > 0) {
						intent.putExtra(wineBean.getId(), cabinets);
					}
				}
				intent.putExtra("wineBean", wineBean);
				startActivityForResult(intent, 1002);
			}
		});
		if (wineBean != null) {
			if (BaseStringUtil.isNotEmpty(wineBean.getWine())) {
				tv_wine_name.setText(wineBean.getWine());
			}
			if (!TextUtils.isEmpty(wineBean.getAlias())) {
				tv_alias.setVisibility(View.VISIBLE);
				tv_alias.setText(wineBean.getAlias());
			} else {
				tv_alias.setVisibility(View.GONE);
			}

			// Shows the wine's total across all cellars and items. The item buttons update this
			// label directly through tv_wine_num.
			tv_wine_num.setText(wineBean.getSelectNum() + "瓶");
			tv_kind.setText("酒庄：" + (BaseStringUtil.isNotEmpty(wineBean.getWineryInfo().getWinery()) ? wineBean.getWineryInfo().getWinery() : "酒庄(暂无)") + " (" + (BaseStringUtil.isNotEmpty(wineBean.getCountryInfo().getCountry()) ? wineBean.getCountryInfo().getCountry() : "国家(暂无)") + ")");
			// An area that trims to ">" counts as empty and shows the placeholder.
			tv_kind1.setText("产区：" + (BaseStringUtil.isNotEmpty(wineBean.getAreaInfo().getArea()) && !">".equals(wineBean.getAreaInfo().getArea().trim()) ? wineBean.getAreaInfo().getArea() : "产区(暂无)"));
			if (BaseStringUtil.isNotEmpty(wineBean.getId())) {
				if (!isClose) {
					List<CellarBean> cellarBeans = mapWine.get(wineBean.getId());
					LinearLayout layout_add_2 = (LinearLayout) itemLayout.findViewById(R.id.layout_add_2);
					if (cellarBeans != null) {
						LogUtil.printE("cellarBeans:" + cellarBeans);
						for (int i = 0; i < cellarBeans.size(); i++) {
							LogUtil.printE("getCabinet:" + cellarBeans.get(i));
							// The wine's count label is passed down so that item steppers can
							// refresh it without a rebuild.
							layout_add_2.addView(addLayout2(wineBean, cellarBeans.get(i), tv_wine_num));
						}
					}
				}
				mLayoutAdd.addView(itemLayout);
			}

		}

	}

	/**
	 * Builds one cellar row and its item rows. A closed cellar shows at most 3 items, and an open
	 * one shows all. For example, with 5 items a closed cellar shows 3 plus the expand toggle, and
	 * an open one shows 5 plus the collapse toggle. A cellar with an empty cabinet id shows no
	 * items.
	 */
	private View addLayout2(final WineBean wineBean, final CellarBean cellarBean, final TextView tv_wine_num) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View itemLayout = inflater.inflate(R.layout.item_layout_xh2, null);
		TextView tv_cellar_name = (TextView) itemLayout.findViewById(R.id.tv_cellar_name);
		TextView show_all = (TextView) itemLayout.findViewById(R.id.show_all);
		if (BaseStringUtil.isNotEmpty(cellarBean.getCabinet())) {
			tv_cellar_name.setText(cellarBean.getCabinet());
		}
		final LinearLayout layout_add_3 = (LinearLayout) itemLayout.findViewById(R.id.layout_add_3);
		if (BaseStringUtil.isNotEmpty(cellarBean.getCabinetid())) {
			List<WineSimpleBean> wineSimpleBeans = mapCellar.get(wineBean.getId() + cellarBean.getCabinetid() + cellarBean.getCabinet());
			int num = 0;
			// The toggle only appears when there are more than 3 items to hide.
			if (wineSimpleBeans != null && wineSimpleBeans.size() > 3) {
				show_all.setVisibility(View.VISIBLE);
			} else {
				show_all.setVisibility(View.GONE);
			}
			if (cellarBean.isOpen()) {
				if (wineSimpleBeans != null) {
					num = wineSimpleBeans.size();
				}

				show_all.setText("收起");
			} else {
				if (wineSimpleBeans == null) {
					num = 0;
				} else if (wineSimpleBeans.size() > 3) {
					num = 3;
				} else {
					num = wineSimpleBeans.size();
				}
				show_all.setText("展开更多");
			}
			show_all.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The open flag is stored on the CellarBean itself. It survives reflushUI
					// because the rebuild reads the same bean objects back out of mapWine.
					boolean open = cellarBean.isOpen();
					cellarBean.setOpen(!open);
					reflushUI();
				}
			});
			for (int i = 0; i < num; i++) {
				layout_add_3.addView(addLayout3(wineBean, cellarBean, wineSimpleBeans.get(i), tv_wine_num));
			}
		}
		return itemLayout;
	}

	/**
	 * Builds one item row with a count stepper. The plus button is capped by the stock in
	 * nowcount. The minus button lowers the count down to 1 and then asks to delete the item.
	 */
	private View addLayout3(final WineBean wineBean, final CellarBean cellarBean, final WineSimpleBean mWineItemBean, final TextView tv_wine_num) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View itemLayout = inflater.inflate(R.layout.item_layout_xh3, null);
		TextView tv_info = (TextView) itemLayout.findViewById(R.id.tv_info);
		TextView tv_capacity = (TextView) itemLayout.findViewById(R.id.tv_capacity);
		final EditText edt_num = (EditText) itemLayout.findViewById(R.id.edt_num);
		final ImageView imv_del = (ImageView) itemLayout.findViewById(R.id.imv_del);
		final ImageView imv_add = (ImageView) itemLayout.findViewById(R.id.imv_add);
		tv_capacity.setText(mWineItemBean.getCapacity());
		LogUtil.printE("mWineItemBean:" + mWineItemBean);
		if (mWineItemBean != null && BaseStringUtil.isNotEmpty(mWineItemBean.getYear())) {
			tv_info.setText(("NV年".equals(mWineItemBean.getYear()) ? "NV" : mWineItemBean.getYear()) + "  (" + mWineItemBean.getPrice() + ")");
			// An item shown with a count of 0 is set to 1 before its count is displayed.
			if (mWineItemBean.getSelectNum() == 0) {
				mWineItemBean.setSelectNum(1);
			}
			edt_num.setText(mWineItemBean.getSelectNum() + "");

		}
		// nowcount holds a number followed by a unit character. The unit is stripped and the rest
		// parsed, so a stock of 6 with the unit gives 6. parseInt throws if any other text
		// remains.
		final int nowCount = Integer.parseInt(mWineItemBean.getNowcount().replace("瓶", ""));
		if (mWineItemBean.getSelectNum() >= nowCount) {
			imv_add.setImageResource(R.drawable.icon_addwine_dis);
		} else {
			imv_add.setImageResource(R.drawable.icon_addwine_nor);
		}
		// One tap raises the item, cellar and wine counts together by one, as long as the item is
		// below stock. For example, with a stock of 3 a count of 2 becomes 3 and the plus icon
		// turns disabled. The labels are updated in place, with no rebuild.
		imv_add.setOnClickListener(v -> {
			int num = mWineItemBean.getSelectNum();
			int wineNum = wineBean.getSelectNum();
			int cellarBeanSelectNum = cellarBean.getSelectNum();
			if (num < nowCount) {
				wineNum++;
				wineBean.setSelectNum(wineNum);
				cellarBeanSelectNum++;
				cellarBean.setSelectNum(cellarBeanSelectNum);
				tv_wine_num.setText(wineNum + "瓶");
				num++;
				mWineItemBean.setSelectNum(num);
				edt_num.setText(num + "");
				imv_del.setImageResource(R.drawable.icon_delwine_nor);
			}
			if (num >= nowCount) {
				imv_add.setImageResource(R.drawable.icon_addwine_dis);
			} else {
				imv_add.setImageResource(R.drawable.icon_addwine_nor);
			}
		});

		// Above 1, the item, cellar and wine counts all drop by one. At 1, a delete confirmation
		// is shown instead. The four objects are passed in the order onItemClick reads them: wine,
		// cellar, item, count label.
		imv_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int num = mWineItemBean.getSelectNum();
				int wineNum = wineBean.getSelectNum();
				int cellarBeanSelectNum = cellarBean.getSelectNum();

				if (num > 1) {
					mWineItemBean.setSelectNum(--num);
					cellarBean.setSelectNum(--cellarBeanSelectNum);
					wineBean.setSelectNum(--wineNum);
					tv_wine_num.setText(wineNum + "瓶");
					edt_num.setText(num + "");
					if (num == 0) {
						imv_del.setImageResource(R.drawable.icon_delwine_dis);
					} else {
						imv_del.setImageResource(R.drawable.icon_delwine_nor);
					}
					imv_add.setImageResource(R.drawable.icon_addwine_nor);
				} else {
					showAlert("删除", "是否删除", null, "取消", 1, new Object[]{wineBean, cellarBean, mWineItemBean, tv_wine_num}, AlertView.Style.Alert, new String[]{"删除"}, null);
				}
			}
		});
		return itemLayout;
	}

	/**
	 * Stores alertType and the payload on the AlertView so onItemClick can get them back. The
	 * three colors style the dialog's buttons. Both listeners are this activity.
	 */
	private void showAlert(String title, String message, String cancel, String destructive, int alertType, Object object, AlertView.Style style, String[] others, String[] button1strings) {
		AlertView mAlertView = new AlertView(title, message, cancel, destructive, others, button1strings, this, style, this, false, (int[]) new int[]{getResources().getColor(R.color.black1), getResources().getColor(R.color.red3), getResources().getColor(R.color.black1)});
		mAlertView.setCancelable(true).setOnDismissListener(this);
		LogUtil.printE("mAlertView:" + mAlertView);
		mAlertView.setAlertType(alertType);
		mAlertView.setObject(object);
		mAlertView.show();
	}

	//关闭监听回调
	@Override
	public void onDismiss(Object o) {
	}

	/**
	 * Ignores position -1 and acts only on position 0, the first button in the others array, here
	 * the delete button.
	 */
	@Override
	public void onItemClick(Object o, int position) {
		LogUtil.printE(" o:" + o + "  position:" + position);
		if (position != -1) {
			AlertView alertView = (AlertView) o;
			Object[] object = (Object[]) alertView.getObject();
			switch (position) {
				case 0:
					if (object != null && object.length > 0) {
						WineBean wineBean = (WineBean) object[0];
						CellarBean cellarBean = (CellarBean) object[1];
						WineSimpleBean mWineItemBean=	(WineSimpleBean) object[2];
						TextView tv_wine_num = (TextView) object[3];
						if (wineBean != null) {
							ArrayList<CellarBean> cellarBeans = mapWine.get(wineBean.getId());
							ArrayList wineSimpleBeans = mapCellar.get(wineBean.getId() + cellarBean.getCabinetid() + cellarBean.getCabinet());
							if (cellarBeans != null) {
								// The wine's total drops by one. If it reaches 0, the wine leaves
								// the list, and mapCellar is emptied when no wine is left or loses
								// only this cellar's key otherwise. If it stays above 0, the
								// cellar count drops and the item is removed from the cellar's
								// list.
								wineBean.setSelectNum(wineBean.getSelectNum() - 1);
								if (wineBean.getSelectNum() == 0) {
									wineBeans.remove(wineBean);
									if(wineBeans.size()<1){
										mapCellar.clear();
									}else {
										mapCellar.remove(wineBean.getId() + cellarBean.getCabinetid() + cellarBean.getCabinet());
									}
								} else {
									cellarBean.setSelectNum(cellarBean.getSelectNum() - 1);
									wineSimpleBeans.remove(mWineItemBean);
									// Cabinets are matched by cabinet id only; the cabinet name
									// isn't compared.
									boolean cellarObject = isCellarObject(wineBean.getCabinets(), cellarBean);
									if (cellarObject) {
										// A cabinet is dropped from the wine only while the wine
										// still has another cabinet and this cabinet has no item
										// left.
										if (wineBean.getCabinets().size() > 1 && wineSimpleBeans.isEmpty()) {
											cellarBeans.remove(cellarBean);
											mapCellar.remove(wineBean.getId() + cellarBean.getCabinetid() + cellarBean.getCabinet());
											wineBean.setCabinets(cellarBeans);
											if (wineBeans != null && wineBeans.size() > 0) {
												for (int i = 0; i < wineBeans.size(); i++) {
													// Puts the updated bean back in place of every list
													// entry with the same wine id.
													if (wineBeans.get(i).getId().equals(wineBean.getId())) {
														wineBeans.set(i, wineBean);
													}
												}
											}
										}
									}
									tv_wine_num.setText(wineBean.getSelectNum() + "瓶");
								}
							}
							// Rebuilds in every case, so the rows reflect whatever the removal
							// changed.
							reflushUI();

						}
					}
					break;
			}
		}
	}

	/**
	 * Removes the wine's cellar list and the item lists of those cellars.
	 */
	private void removeCellarItems(String wineId) {
		// Removing first means cellars that were in the old result but not in the new one leave no
		// stale composite keys in mapCellar, where they would still be submitted.
		ArrayList<CellarBean> oldCellars = mapWine.remove(wineId);
		if (oldCellars != null) {
			for (CellarBean oldCellar : oldCellars) {
				mapCellar.remove(wineId + oldCellar.getCabinetid() + oldCellar.getCabinet());
			}
		}
	}

	/**
	 * Linear search that returns true as soon as one cabinet in the list has the same cabinet id.
	 */
	private boolean isCellarObject(List<CellarBean> cellarBeans, CellarBean cellarBean) {
		for (CellarBean cellarBean1 : cellarBeans) {
			if (cellarBean1.getCabinetid().equals(cellarBean.getCabinetid())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void success(JsonElement result) {
		// Only sets refresh flags; successLogic also closes the screen.
		CellarFragment.isRef = true;
		NotesFragment.isRef = true;
	}

	/**
	 * Hides the waiting view and sets refresh flags on the cellar, notes, main, used-wine,
	 * wine-item and main-activity screens. It sets MainActivity.loc to 3, then closes this screen.
	 */
	@Override
	public void successLogic(Object object) {
		if (waitingView.isShowing()) {
			waitingView.hide();
		}
		CellarFragment.isRef = true;
		NotesFragment.isRef = true;
		MainFragment.isRef = true;
		UsedWineAct.isRef = true;
		WineItemActivity.isRef = true;
		MainActivity.isRef=true;
		MainActivity.loc = 3;
		finish();
	}

	@Override
	public void logic() {
		// Passes the logic callback on to App.logic.
		App.logic(this);
	}

	@Override
	public void fail() {
		// Shows the failure state only if the waiting view is still showing.
		if (waitingView.isShowing()) {
			waitingView.hideAfterOperateFailure();
		}
	}

	/**
	 * Both requests expect result code 1000. Request 1001 comes from the search screen and request
	 * 1002 from the edit screen. Each reads the wine, its cellar list under the wine id, and each
	 * cellar's items under the composite key. It then sets the wine's total to the sum of all item
	 * counts. For example, items of 2 and 1 in one cellar and 1 in another give 4.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.printE("onActivityResult  +======>requestCode;" + requestCode + "  resultCode:" + resultCode + "   data:" + data);
		int selectNum=0;
		WineBean mWineBean = null;
		ArrayList<CellarBean> cellarBeans;
		if (requestCode == 1001 && resultCode == 1000) {
			mWineBean = data.getParcelableExtra("mWineBean");
			// The flag is cleared as it is read, so a later result defaults to appending. When it
			// is true, the wine at App.isIndex is replaced; otherwise the wine is added at the
			// end.
			if (App.isHas) {
				App.isHas = false;
				if (mWineBean != null && BaseStringUtil.isNotEmpty(mWineBean.getId())) {
					LogUtil.printE("onActivityResult1111111111  +======>id;" + mWineBean.getId());
					cellarBeans = data.getParcelableArrayListExtra(mWineBean.getId());
					if (cellarBeans != null && cellarBeans.size() > 0) {
						removeCellarItems(mWineBean.getId());
						mapWine.put(mWineBean.getId(), cellarBeans);
						for (CellarBean cellarBean : cellarBeans) {
							if (cellarBean != null && BaseStringUtil.isNotEmpty(cellarBean.getCabinetid())) {
								ArrayList<WineSimpleBean> mWineItemBeans = data.getParcelableArrayListExtra(mWineBean.getId() + cellarBean.getCabinetid() + cellarBean.getCabinet());
								mapCellar.remove(mWineBean.getId() + cellarBean.getCabinetid() + cellarBean.getCabinet());
								mapCellar.put(mWineBean.getId() + cellarBean.getCabinetid() + cellarBean.getCabinet(), mWineItemBeans);
								mWineBean.setSelectNum(1);
								if (mWineItemBeans != null) {
									for (WineSimpleBean mWineItemBean : mWineItemBeans) {
										selectNum = selectNum + mWineItemBean.getSelectNum();
									}
								}

							}
						}

					}
					mWineBean.setSelectNum(selectNum);
					// remove(int) drops the entry at that position, so the replacement keeps the
					// same place in the list.
					wineBeans.remove(App.isIndex);
					wineBeans.add(App.isIndex, mWineBean);
					reflushUI();
				}
			} else {
				if (mWineBean != null && BaseStringUtil.isNotEmpty(mWineBean.getId())) {
					LogUtil.printE("onActivityResult2222222222222  +======>id;" + mWineBean.getId());
					cellarBeans = data.getParcelableArrayListExtra(mWineBean.getId());
					if (cellarBeans != null && cellarBeans.size() > 0) {
						// The append path stores new keys without calling removeCellarItems first.
						mapWine.put(mWineBean.getId(), cellarBeans);
						for (CellarBean cellarBean : cellarBeans) {
							if (cellarBean != null && BaseStringUtil.isNotEmpty(cellarBean.getCabinetid())) {
								LogUtil.printE("cellarBean222222222====================>+++++++++:"+mWineBean.getId() + cellarBean.getCabinetid() + cellarBean.getCabinet());
								ArrayList<WineSimpleBean> mWineItemBeans = data.getParcelableArrayListExtra(mWineBean.getId() + cellarBean.getCabinetid() + cellarBean.getCabinet());
								mapCellar.put(mWineBean.getId() + cellarBean.getCabinetid() + cellarBean.getCabinet(), mWineItemBeans);
								if (mWineItemBeans != null) {
									for (WineSimpleBean mWineItemBean : mWineItemBeans) {
										selectNum = selectNum + mWineItemBean.getSelectNum();
									}
								}
							}
						}
					}
					mWineBean.setSelectNum(selectNum);
					wineBeans.add(mWineBean);
					reflushUI();
				}
			}
			LogUtil.printE("onActivityResult  +======>mWineBean;" + mWineBean);
		}
		if (requestCode == 1002 && resultCode == 1000) {
			mWineBean = data.getParcelableExtra("mWineBean");
			if (mWineBean != null && BaseStringUtil.isNotEmpty(mWineBean.getId())) {
				LogUtil.printE("onActivityResult 333333333333 +======>id;" + mWineBean.getId());
				cellarBeans = data.getParcelableArrayListExtra(mWineBean.getId());
				if (cellarBeans != null && cellarBeans.size() > 0) {
					removeCellarItems(mWineBean.getId());
					mapWine.put(mWineBean.getId(), cellarBeans);
					for (CellarBean cellarBean : cellarBeans) {
						if (cellarBean != null && BaseStringUtil.isNotEmpty(cellarBean.getCabinetid())) {
							ArrayList<WineSimpleBean> mWineItemBeans = data.getParcelableArrayListExtra(mWineBean.getId() + cellarBean.getCabinetid() + cellarBean.getCabinet());
							mapCellar.remove(mWineBean.getId() + cellarBean.getCabinetid() + cellarBean.getCabinet());
							mapCellar.put(mWineBean.getId() + cellarBean.getCabinetid() + cellarBean.getCabinet(), mWineItemBeans);
							mWineBean.setSelectNum(1);
							if (mWineItemBeans != null) {
								for (WineSimpleBean mWineItemBean : mWineItemBeans) {
									selectNum = selectNum + mWineItemBean.getSelectNum();
								}
							}

						}
					}

				}
				mWineBean.setSelectNum(selectNum);
				// Uses the position recorded by the edit icon to replace that wine in place.
				wineBeans.remove(index);
				wineBeans.add(index, mWineBean);
				reflushUI();
			}
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Reports this screen's class name to the statistics hooks; onPause reports the matching
		// pause.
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
		// Plays the slide animations for leaving the screen.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is sent through onBackPressed, so it gets the same animation. The method
		// returns false for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
		}
		return false;
	}


}
