/*
 * Lists countries grouped under letter headers, filters them from a search box and opens the wine
 * selection screen for the country that is tapped. init reads the extras, sets up the list, and
 * sendNet requests the country categories. success turns the response into sections in the scratch
 * list contactsList. successLogic shows those sections and copies them into contactsListSearchAll,
 * the master list that search filters. The chosen country id is forwarded to
 * AdminWineGetDatasActivity together with pageTitle and type from the incoming intent.
 */
package com.evrivex.pandacellar.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrivex.pandacellar.App;
import com.evrivex.pandacellar.R;
import com.evrivex.pandacellar.bean.BeanUtils;
import com.evrivex.pandacellar.bean.CountryA_EBean;
import com.evrivex.pandacellar.bean.CountryA_EsBean;
import com.evrivex.pandacellar.bean.CountryBean;
import com.evrivex.pandacellar.exlistview.ContactsPinLetterEntity;
import com.evrivex.pandacellar.exlistview.ContactsPinLetterItemEntity;
import com.evrivex.pandacellar.exlistview.ContactsPinLetterListAdapter;
import hoo.android.hooutil.view.activity.BCallbackAct;
import com.evrivex.pandacellar.util.OkHttpUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import hoo.android.hooutil.model.ViewModel;
import hoo.android.hooutil.utils.BaseStringUtil;
import hoo.android.hooutil.utils.LogUtil;
import hoo.android.hooutil.utils.SysStatusBarUtil;
import hoo.android.hooutil.view.pinnedexlistview.PinnedHeaderLetterListView;
import hoo.android.hooutil.view.pinnedexlistview.entity.PinLetterBaseEntity;
import hoo.android.hooutil.view.pinnedexlistview.pinnedheaderlistview.PinnedHeaderListView;
import hoo.android.waitingview.ui.WaitingView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;

public class AdminCountryGetDatasActivity extends BCallbackAct {
	@ViewInject(R.id.tv_top_title)
	private TextView mTvTitle;
	@ViewInject(R.id.view_status)
	private View mViewStatus;
	@ViewInject(R.id.imb_toolbar_left)
	private ImageButton mImageButtonToolBarLeft;
	@ViewInject(R.id.tv_toolbar_right)
	private TextView mTvToolBarRight;
	@ViewInject(R.id.edt_search)
	private EditText mEdtSearch;
	@ViewInject(R.id.waiting_view)
	private WaitingView mWaitingView;
	@ViewInject(R.id.imv_search_clear)
	private ImageView mIvSearchClear;
	@ViewInject(R.id.pinned_indicated_listView)
	private PinnedHeaderLetterListView listView;
	
	/**
	 * type is forwarded unchanged to the next screen; pageType is read from the intent, but the
	 * next screen is always given 0.
	 */
	private int type = 0;
	private int pageType = 0;
	ContactsPinLetterListAdapter listAdapter;
	
	/**
	 * Scratch list that success or search fills and that is cleared after each use, so it is empty
	 * between operations.
	 */
	private List<ContactsPinLetterEntity> contactsList = new ArrayList<>();
	/**
	 * Every section loaded so far; search reads from it, and an empty query shows it again.
	 */
	private List<ContactsPinLetterEntity> contactsListSearchAll = new ArrayList<>();
	
	String pageTitle;
	private String cId;
	
	@Override
	protected void initView(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_addwine_getdatas);
		ViewUtils.inject(this);
	}
	
	@Override
	public void init() {
		SysStatusBarUtil.setTransparentBar(
				AdminCountryGetDatasActivity.this,
				0,
				null,
				R.id.statusbarutil_fake_status_bar_view,
				R.id.statusbarutil_translucent_view);
		setmViewStatusHeight();
		Intent intent = getIntent();
		if (intent != null) {
			pageTitle = intent.getStringExtra("pageTitle");
			type = intent.getIntExtra("type", 0);
			pageType = intent.getIntExtra("pageType", 0);
			cId = intent.getStringExtra("countryid");
			// The title is fixed text here; the incoming pageTitle is only passed on to the next
			// screen.
			mTvTitle.setText("请先选择国家");
		}
		mTvToolBarRight.setVisibility(View.GONE);
		
		mEdtSearch.addTextChangedListener(new MyTextWatcher(mEdtSearch));
		mEdtSearch.setHint("搜索国家");
		
		initListview();
		sendNet(type,cId);
	}
	
	private void initListview() {
		List<ContactsPinLetterEntity> listAll = new ArrayList<ContactsPinLetterEntity>();
		// Starts empty; successLogic and the search paths later swap in their own lists through
		// setList.
		listAdapter = new ContactsPinLetterListAdapter(listAll);
		listView.setAdapter(listAdapter);
		
		listView.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {
			
			public void onSectionClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			}
			
			public void onItemClick(AdapterView<?> adapterView, View view, int sectionIndex, int subIndex, long arg3) {
				// While a search is active the adapter holds the filtered list, so sectionIndex
				// and subIndex address the rows as they are shown.
				List listItems = listAdapter.getList();
				if (listItems != null) {
					PinLetterBaseEntity groupItem = (PinLetterBaseEntity) listItems.get(sectionIndex);
					ContactsPinLetterItemEntity firstEntityItem = (ContactsPinLetterItemEntity) groupItem.getItemEntityList().get(subIndex);
					// Rows without a country id open nothing.
					if (firstEntityItem != null && BaseStringUtil.isNotEmpty(firstEntityItem.getcId())) {
						Intent intent = new Intent();
						intent.setClass(AdminCountryGetDatasActivity.this, AdminWineGetDatasActivity.class);
						intent.putExtra("pageTitle", pageTitle);
						intent.putExtra("countryid", firstEntityItem.getcId());
						intent.putExtra("pageType", 0);
						intent.putExtra("type", type);
						startActivity(intent);
					}
				}
			}
		});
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
		addClick(new ViewModel(mTvToolBarRight, 2));
		addClick(new ViewModel(mIvSearchClear, 3));
	}
	
	@Override
	public void onClick(View v) {
		int tag = (Integer) v.getTag();
		switch (tag) {
			case 1:
				onBackPressed();
				break;
			case 2:
				break;
			case 3:
				// Clearing the text fires MyTextWatcher, which restores the full list.
				mEdtSearch.setText("");
				break;
		}
	}

	/**
	 * Builds a filtered copy of the master list in which each section keeps only items whose name
	 * contains the query as a case-sensitive literal substring, and sections left empty are
	 * dropped; e.g. with sections A{Argentina, Australia} and C{Chile}, the query "tra" leaves
	 * only A{Australia}.
	 */
	public void search(String name) {
		LogUtil.printE("name:" + name);
		contactsList.clear();
		// 按字面文字匹配，不作为正则表达式解析
		Pattern pattern = Pattern.compile(Pattern.quote(name));
		//遍历数据源
		for (ContactsPinLetterEntity entity : contactsListSearchAll) {
			String pinyinName = entity.getLetter();
			//匹配规则
			ArrayList<ContactsPinLetterItemEntity> items = new ArrayList<ContactsPinLetterItemEntity>();
			// The item list is typed by the base entity, so it is cast through a raw List to the
			// item type.
			for (ContactsPinLetterItemEntity item : (List<ContactsPinLetterItemEntity>) (List) entity.getItemEntityList()) {
				String msg = item.getName();
				Matcher matcher = pattern.matcher(msg);
				if (matcher.find()) {
					items.add(item);
				}
			}
			//如果子列表有数据，添加到显示列表list中
			if (items.size() > 0) {
				// The matches go into a new section object, so the sections of the master list are
				// never trimmed.
				ContactsPinLetterEntity contactsPinLetterEntity = new ContactsPinLetterEntity(pinyinName, items);
				contactsList.add(contactsPinLetterEntity);
			}
		}
		List<PinLetterBaseEntity> items = new ArrayList<PinLetterBaseEntity>();
		items.addAll(contactsList);
		listAdapter.setList(items);
		listAdapter.notifyDataSetChanged();
		// Emptied again so the next success starts from an empty scratch list.
		contactsList.clear();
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
	
	
	
	private void sendNet(int type,String listId) {
		FormBody.Builder builder = OkHttpUtils
				.getBuilderInstanceSession(App.getContext());
		StringBuffer sb = new StringBuffer();
		sb.append("https://www.winecellar.example/wine/v3/").append(
				"cateAll.php");
		
		LogUtil.printE("type", type + "");
		
		// The request carries the fields from getBuilderInstanceSession plus cate=country.
		builder.add("cate", "country");
		
		FormBody body = builder.build();
		boolean result = submit(
				App.client != null ? App.client : OkHttpUtils
						.getOkHttpClientInstance(App.getContext()), body,
				sb.toString());
		LogUtil.printE("result:" + result);
		// On a false result from submit, the waiting view is hidden here rather than in fail.
		if (!result) {
			mWaitingView.hide();
		}
	}
	
	@Override
	public void success(JsonElement jsonElement) {
		Gson gson = (new GsonBuilder()).serializeNulls().create();
		if (BaseStringUtil.isNotEmpty(jsonElement)) {
			CountryA_EsBean a_eBeans = gson.fromJson(jsonElement,
					CountryA_EsBean.class);

			if (a_eBeans != null) {

				List<CountryA_EBean> country_a_eBeans = a_eBeans.getCountryA_eBeans();
				// Each group that the BeanUtils helper returns becomes one section, titled with
				// the section letter and holding an item with the name and id of each of its
				// countries; null groups are skipped.
				for (CountryA_EBean beansA_e : country_a_eBeans) {
					BeanUtils.Nima a_e = BeanUtils.getA_E(beansA_e);
					if (a_e != null) {
						List<CountryBean> list_contry = a_e.getList_contry();
						List<ContactsPinLetterItemEntity> list = new ArrayList<>();
						for (CountryBean bean : list_contry) {
							ContactsPinLetterItemEntity entity1 = new ContactsPinLetterItemEntity(bean.getCountry());
							entity1.setcId(bean.getCountryid());
							list.add(entity1);
						}
						ContactsPinLetterEntity entity = new ContactsPinLetterEntity(a_e.getTitle(), list);
						contactsList.add(entity);
					}
				}
			}
		}
	}
	
	@Override
	public void fail() {
		if (mWaitingView.isShowing()) {
			mWaitingView.hide();
		}
	}
	
	@Override
	public void successLogic(Object data) {
		// The adapter gets its own copy of the sections, while contactsListSearchAll appends the
		// same sections as the source for searching.
		List<PinLetterBaseEntity> list = new ArrayList<>();
		list.addAll(contactsList);
		contactsListSearchAll.addAll(contactsList);
		listAdapter.setList(list);
		listAdapter.notifyDataSetChanged();
		contactsList.clear();
	}
	
	@Override
	public void logic() {
	}
	
	/**
	 * Filters again on every text change, so each keystroke runs search.
	 */
	public  class MyTextWatcher implements TextWatcher {
		
		private EditText edt_text;
		
		public MyTextWatcher(EditText edt_text) {
			this.edt_text = edt_text;
		}
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// The clear icon shows only while the box holds text.
			int len=edt_text.getText().length();
			LogUtil.printLog("len:" + len);
			if (len>0){
				mIvSearchClear.setVisibility(View.VISIBLE);
			}else {
				mIvSearchClear.setVisibility(View.GONE);
			}
			
			// Non-empty text filters the list, and empty text shows a copy of the full master
			// list.
			if (BaseStringUtil.isNotEmpty(mEdtSearch.getText().toString())) {
				search(mEdtSearch.getText().toString());
			} else {
				List<PinLetterBaseEntity> list1 = new ArrayList<>();
				list1.addAll(contactsListSearchAll);
				listAdapter.setList(list1);
				listAdapter.notifyDataSetChanged();
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
		}
		
		@Override
		public void afterTextChanged(Editable s) {
		
		}
	}
}
