/*
 * Lets an admin browse, search, rename and delete one category list (countries, areas, wineries or
 * grape types), picked by the intent's type. On init, sendNet posts a request for the whole list.
 * success parses the JSON into letter-grouped entities in contactsList, and successLogic copies
 * them into the adapter and into contactsListSearchAll, which the search box filters. Edit or
 * delete taps from the adapter open an AlertView carrying an action code 1-8. Confirming the
 * dialog sends a rename or delete request and sets isAdd, so the next successLogic reloads the
 * list instead of showing data.
 */
package com.evrivex.pandacellar.personal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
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
import com.evrivex.pandacellar.bean.AreaA_EBean;
import com.evrivex.pandacellar.bean.AreaA_EsBean;
import com.evrivex.pandacellar.bean.AreaBean;
import com.evrivex.pandacellar.bean.BeanUtils;
import com.evrivex.pandacellar.bean.CountryA_EBean;
import com.evrivex.pandacellar.bean.CountryA_EsBean;
import com.evrivex.pandacellar.bean.CountryBean;
import com.evrivex.pandacellar.bean.GrapeA_EBean;
import com.evrivex.pandacellar.bean.GrapeA_EsBean;
import com.evrivex.pandacellar.bean.GrapeBean;
import com.evrivex.pandacellar.bean.WineryA_EBean;
import com.evrivex.pandacellar.bean.WineryA_EsBean;
import com.evrivex.pandacellar.bean.WineryBean;
import com.evrivex.pandacellar.exlistview.ContactsPinLetterEntity;
import com.evrivex.pandacellar.exlistview.ContactsPinLetterItemEntity;
import com.evrivex.pandacellar.exlistview.ContactsPinLetterList2Adapter;
import hoo.android.hooutil.view.activity.BCallbackAct;
import com.evrivex.pandacellar.util.OkHttpUtils;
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
import hoo.android.hooutil.view.pinnedexlistview.PinnedHeaderLetterListView;
import hoo.android.hooutil.view.pinnedexlistview.pinnedheaderlistview.PinnedHeaderListView;
import hoo.android.waitingview.ui.WaitingView;
import hoo.android.xrefresh.callback.RecyclerHolderCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;

// 后台管理：国家、产区、酒庄、葡萄种类列表的维护
public class AdminWineGetDatasActivity extends BCallbackAct implements RecyclerHolderCallback,OnItemClickListener,OnDismissListener{
	
    // 状态栏
    @ViewInject(R.id.view_status)
    private View mViewStatus;
    // 波纹
    @ViewInject(R.id.waiting_view)
    private WaitingView mWaitingView;
    //标题栏部分
    //标题
	@ViewInject(R.id.tv_top_title)
	private TextView mTvTitle;
	@ViewInject(R.id.tv_toolbar_right)
	private TextView mTvToolBarRight;
	@ViewInject(R.id.imb_toolbar_left)
	private ImageButton mImageButtonToolBarLeft;
	
	@ViewInject(R.id.edt_search)
	private EditText mEdtSearch;
	// 清除search的x
	@ViewInject(R.id.imv_search_clear)
	private ImageView mIvSearchClear; 
	//展示列表
	@ViewInject(R.id.pinned_indicated_listView)
	private PinnedHeaderLetterListView listView;
    
    List<BaseBean> mList = new ArrayList<BaseBean>();
    
    private String cId; // 国家的id，产区和酒庄使用
    /**
     * Type also picks the search hint, the request's cate value, the bean class used to parse the
     * reply and the dialog action codes.
     */
    private int type;  //页面状态类型：1国家，2区，3酒庄，4葡萄品种。通过intent 携带做type
    private int pageType; // 页面来源，通过intent 携带
    
	/**
	 * Scratch buffer filled by success or by search, copied into a fresh adapter list, then
	 * cleared.
	 */
	private List<ContactsPinLetterEntity> contactsList = new ArrayList<ContactsPinLetterEntity>();
	/**
	 * Replaced only in the list-load branch of successLogic; search and the empty-text reset read
	 * from it but never change it.
	 */
	private List<ContactsPinLetterEntity> contactsListSearchAll = new ArrayList<ContactsPinLetterEntity>(); // 搜索用的全部数据
	ContactsPinLetterList2Adapter listAdapter; // 适配器
	/**
	 * Set true only when a rename or delete submit returns true; it picks the reload branch in
	 * successLogic.
	 */
	private boolean isAdd; // 是否刚提交了修改或删除
	
	@Override
	protected void initView(Bundle savedInstanceState) {
		// The window feature has to be requested before setContentView, and the @ViewInject fields
		// stay null until ViewUtils.inject runs.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_addwine_getdatas); 				 
		ViewUtils.inject(this);							
	}
	/***
	 * 初始化数据
	 */
	@Override
	public void init() {
		SysStatusBarUtil.setTransparentBar(this, 0, null,
                R.id.statusbarutil_fake_status_bar_view,
                R.id.statusbarutil_translucent_view);
		setmViewStatusHeight(); // 设置状态栏高度
		
		// 初始化界面
		Intent intent = getIntent();
		// Reset so the first successLogic after the load request is handled as list data, not as
		// an edit result.
		isAdd = false;
		if(intent != null){
			String pageName = intent.getStringExtra("pageTitle");
			// A missing extra gives type 0, which matches no switch case: no hint, no cate
			// parameter, and no parsing in success.
			type = intent.getIntExtra("type", 0);
			pageType = intent.getIntExtra("pageType", 0);
			cId = intent.getStringExtra("countryid");
			if(BaseStringUtil.isNotEmpty(pageName)){
				mTvTitle.setText(pageName);
			}
		}
		// The right toolbar item is hidden; its click tag 2 does nothing in onClick.
		mTvToolBarRight.setVisibility(View.GONE);
        //搜索输入  text改变监听器
        mEdtSearch.addTextChangedListener(new MyTextWatcher(mEdtSearch));
        
		switch (type) {
		// 1国家，2区，3酒庄，4葡萄品种。通过intent 携带
		case 1:
			mEdtSearch.setHint("搜索国家");
			break;
		case 2:
			mEdtSearch.setHint("搜索产区");
			break;
		case 3:
			mEdtSearch.setHint("搜索酒庄");
			break;
		case 4:
			mEdtSearch.setHint("搜索葡萄种类");
			break;

		default:
			break;
		}
		// The adapter has to exist before the request, because successLogic and search call
		// listAdapter.setList.
		initListview();
        
		// 根据  信息发送网络
		sendNet(type,cId);
		
	}
	
	/***
	 * 初始化 Listview 
	 */
	private void initListview() {
        ArrayList<ContactsPinLetterEntity> list = new ArrayList<ContactsPinLetterEntity>();        
        // The adapter starts with an empty list; setmHolderCallBack routes its edit and delete
        // taps to recyclerCallback.
        listAdapter = new ContactsPinLetterList2Adapter(list);
        listAdapter.setmHolderCallBack(this);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, int position2,
					long id) {
				listAdapter.getList();
			}

			@Override
			public void onSectionClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				
			}
		});
        
	}
	
	/***
	 * 点击了 编辑或删除后的回调  action为1是编辑，否则是删除
	 */
	@Override
	public void recyclerCallback(int action, String url,Object o, int position) {
		if(action == 1){
			switch (type) {
			case 1:
				showAlert("修改国家", null,"1000字以内英文字符",1,url,(String)o);
				
				break;
			case 2:
				// Example: "长沙>湖南>中国" splits into three parts; the loop builds the subtitle
				// "长沙>湖南>" and the edit field is prefilled with "中国". A single part such as "中国"
				// gives an empty subtitle.
				String str = (String) o; // o是以>连接的多级名称，取出最后一个 用 以显示
				if(BaseStringUtil.isNotEmpty(str)){
					String[] strs = str.split(">"); // 长沙>湖南>中国
					String areaList = "";
					StringBuffer areaListBf = new StringBuffer();
					if(strs.length>1){
	    				// 不是顶级区域 带有区或者省或者国家
	    				for(int i=0;i<strs.length-1;i++){
	    					areaListBf.append(strs[i]);
	    					areaListBf.append(">");
	    				}
	    				areaList = areaListBf.toString();
	    			}
					if(strs != null && strs.length > 0){
						showAlert("修改产区", areaList,"1000字以内英文字符",2,url,strs[(strs.length-1)]);
					}
				}
				
				break;
			case 3:
				showAlert("修改酒庄", null,"1000字以内英文字符",3,url,(String)o);
				break;
			case 4:
				showAlert("修改葡萄种类", null,"1000字以内英文字符",4,url,(String)o);
				break;
			}
			
		}else{
			// 删除
			switch (type) {
			case 1:
				showAlert("删除国家", null,null,5,url,null);
				break;
			case 2:
				showAlert("删除产区", null,null,6,url,null);
				break;
			case 3:
				showAlert("删除酒庄", null,null,7,url,null);
				break;
			case 4:
				showAlert("删除葡萄种类", null,null,8,url, null);
				break;
			}
		}
	}
	
    /**
     * 设置顶部状态栏view的高度
     */
    private void setmViewStatusHeight() {
        if (mViewStatus != null) {
            SysStatusBarUtil.setViewLinearLayoutParams(App.getContext(),mViewStatus);
        }
    }
    
    // 设置监听器
	@Override
	public void setTagAndListener() {
		this.addClick(new ViewModel(mImageButtonToolBarLeft, 1));
		this.addClick(new ViewModel(mTvToolBarRight, 2));
		this.addClick(new ViewModel(mIvSearchClear, 3));
	}
	
	@Override
	public void logic() {
		
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		// The tags are the ints registered in setTagAndListener.
		int _id = (Integer) v.getTag();
		switch (_id) {
		// 返回
		case 1:
			onBackPressed();
			break;
		case 2:
			break;
		case 3:
			// Clearing the text fires MyTextWatcher, which restores the full list.
			mEdtSearch.setText("");
			break;
				
		default:
			break;
		}
	}

    /**
     * 设置alert 门板
     * pageTitle 标题
     * pageTypeStr 副标题(产区的上级路径)
     * editHint edt提示语句
     * action 弹框类型  1-4 修改国家、区、酒庄、葡萄种类  5-8 删除国家、区、酒庄、葡萄种类
     * url 选中项的id
     * e 输入框的原值
     */
	private void showAlert(String pageTitle,String pageTypeStr,String editHint,int action,Object url,String e) {
		/**
		 * 创建一个新的门板
		 * **/
		AlertView alertView = new AlertView(pageTitle, pageTypeStr, editHint,
				"取消", new String[] { "确定" }, null, this,
				AlertView.Style.Alert, this).
				setCancelable(false).
				setOnDismissListener(this);
		// The title, subtitle, hint and original value are passed again so the dialog's edit field
		// shows e as its starting text.
		alertView.setAlertView(pageTitle, pageTypeStr, editHint,e);
		// The action code and id stored here are read back in onItemClick when the user confirms.
		alertView.setAlertType(action);
		alertView.setObject(url);
		alertView.show();
	}
	
    public void search(String name){
    	LogUtil.printE("name:"+name);
    	contactsList.clear();
    	// Pattern.quote makes the input literal, so "." matches only a dot; find gives a
    	// case-sensitive substring match.
    	Pattern pattern=Pattern.compile(Pattern.quote(name));
    	for (ContactsPinLetterEntity a : contactsListSearchAll) {
    		String letter = a.getLetter(); 
    		// Casting through raw List lets the group's item list be read as
    		// ContactsPinLetterItemEntity.
    		List<ContactsPinLetterItemEntity> it = (List<ContactsPinLetterItemEntity>) (List) a.getItemEntityList();
    		ArrayList<ContactsPinLetterItemEntity> items = new ArrayList<>();
    		for (ContactsPinLetterItemEntity b : it) {
    			String tName = b.getName();
    			Matcher m =pattern.matcher(tName);
    			if(m.find()){
    				//找到匹配的加入到新的list
    				items.add(b);
    			}
    		}
    		// A letter group with no matching items is dropped, so no empty header shows. Example:
    		// with A:[Argentina, Australia] and C:[Chile], "ia" leaves only A:[Australia].
    		if(items.size()>0){
    			//说明有匹配的数据
    			ContactsPinLetterEntity c = new ContactsPinLetterEntity(letter,items);
    			contactsList.add(c);
    		}
    	}
		//刷新适配器显示
    	List<ContactsPinLetterEntity> list2 = new ArrayList<>();
    	// The adapter gets its own list, so clearing contactsList below does not empty what is
    	// shown; the entity objects themselves are shared.
    	list2.addAll(contactsList);
		listAdapter.setList(list2);
		listAdapter.notifyDataSetChanged();
		contactsList.clear(); //使用完毕清空
    	
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	protected void onResume() {
		super.onResume();
        onStatisticsResume(getClass().getName()); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
        onStatisticsPause(getClass().getName()); // 统计时长
		
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Plays the slide-out animation for the closing screen.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);// 进入动画，出去动画
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the back key is handled; the method returns false for every key.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: // 用户按后退键
			onBackPressed();
			break;
		}

		return false;
	}
	
	// 发送网络  并设置网络回调函数
	private void sendNet(int type,String cId){
		 // 发送网络数据
        FormBody.Builder okHttpFormBody = OkHttpUtils.getBuilderInstanceSession(App.getContext());
        // 拼接
        StringBuffer sb_url = new StringBuffer().
        		append("https://api.wineservice.example/wine/v3/").
        		append("cateAll.php");
        LogUtil.printE("type",""+type);
        switch (type) {
		case 1:
			okHttpFormBody.add("cate", "country");
			LogUtil.printE("cate","country");
			break;
		case 2:
			okHttpFormBody.add("cate", "area");
			// Areas and wineries are fetched per country, so these two types also send the
			// intent's countryid.
			okHttpFormBody.add("countryid", cId);
			break;
		case 3:
			okHttpFormBody.add("cate", "winery");
			okHttpFormBody.add("countryid", cId);
			break;
		case 4:
			okHttpFormBody.add("cate", "grape");
			break;
		}
        
        
		FormBody body = okHttpFormBody.build();
		// Uses the shared App.client when set, otherwise the OkHttpUtils client. A false result
		// means nothing was sent, so the waiting view is hidden here; otherwise the reply arrives
		// through success or fail.
		boolean result = submit(App.client==null?OkHttpUtils.getOkHttpClientInstance(App.getContext()):App.client,body,sb_url.toString());
		LogUtil.printE("result:"+result);
        if(!result){
        	mWaitingView.hide();
        }
	}
	
	// 网络回调 
	@Override
	public void success(JsonElement results) {
		// serializeNulls affects only serialization; parsing here just maps the reply onto the
		// bean classes.
		Gson mGson = new GsonBuilder().serializeNulls().create();	 
		// An empty reply skips parsing and leaves contactsList as it was.
		if(BaseStringUtil.isNotEmpty(results)){
			/**
			 * type==1  国家  动态解析
			 * type==2  区域 动态解析
			 * type==3 酒庄 动态解析
			 * type==4 葡萄类型 动态解析
			 */
			switch (type) {
			case 1:
				CountryA_EsBean a_esBean = mGson.fromJson(results,CountryA_EsBean.class);
				if(a_esBean != null){
					// 取国家
					List<CountryA_EBean> list_a_e = a_esBean.getCountryA_eBeans();
					for(CountryA_EBean bean:list_a_e){
						// BeanUtils turns each letter group into a title plus item list; a null
						// result skips that group.
						BeanUtils.Nima nima = BeanUtils.getA_E(bean);
						if(nima != null){
							List<CountryBean> listContry = nima.getList_contry();
							ArrayList<ContactsPinLetterItemEntity> itemEntityList = new ArrayList<>();
							for(CountryBean countryBean:listContry){
								ContactsPinLetterItemEntity itemEntity = new ContactsPinLetterItemEntity(countryBean.getCountry());
								// The item id stored here becomes the id string that edits and
								// deletes send.
								itemEntity.setcId(countryBean.getCountryid());
								itemEntityList.add(itemEntity);
							}
							ContactsPinLetterEntity contactsPinLetterEntity = new ContactsPinLetterEntity(nima.getTitle(), itemEntityList);
							contactsList.add(contactsPinLetterEntity);
						}
					}
					
					
					
				}
				
				break;
			case 2:
				AreaA_EsBean a_esBean_Area = mGson.fromJson(results,AreaA_EsBean.class);
				if(a_esBean_Area != null){
					// 取产区
					List<AreaA_EBean> list_a_e = a_esBean_Area.getAreaA_eBeans();
					for(AreaA_EBean bean:list_a_e){
						BeanUtils.Nima nima = BeanUtils.getA_E_Area(bean);
						if(nima != null){
							List<AreaBean> listContry = nima.getList_area();
							ArrayList<ContactsPinLetterItemEntity> itemEntityList = new ArrayList<>();
							for(AreaBean areaBean:listContry){
								ContactsPinLetterItemEntity itemEntity = new ContactsPinLetterItemEntity(areaBean.getArea());
								itemEntity.setcId(areaBean.getAreaid());
								// onItemClick sends ids[1] as parentid when the stored id string
								// has a second comma-separated part.
								itemEntity.setPid(areaBean.getParentid());  //  设置父id 修改时使用
								itemEntityList.add(itemEntity);
							}
							ContactsPinLetterEntity contactsPinLetterEntity = new ContactsPinLetterEntity(nima.getTitle(), itemEntityList);
							contactsList.add(contactsPinLetterEntity);
						}
					}
				}
				break;
			case 3:
				WineryA_EsBean a_esBean_winery = mGson.fromJson(results,WineryA_EsBean.class);
				if(a_esBean_winery != null){
					// 取酒庄
					List<WineryA_EBean> list_a_e = a_esBean_winery.getA_eBeans();
					for(WineryA_EBean bean:list_a_e){
						BeanUtils.Nima nima = BeanUtils.getA_E_Winery(bean);
						if(nima != null){
							List<WineryBean> listContry = nima.getList_winery();
							ArrayList<ContactsPinLetterItemEntity> itemEntityList = new ArrayList<>();
							for(WineryBean wineryBean:listContry){
								ContactsPinLetterItemEntity itemEntity = new ContactsPinLetterItemEntity(wineryBean.getWinery());
								itemEntity.setcId(wineryBean.getWineryid());
								itemEntityList.add(itemEntity);
							}
							ContactsPinLetterEntity contactsPinLetterEntity = new ContactsPinLetterEntity(nima.getTitle(), itemEntityList);
							contactsList.add(contactsPinLetterEntity);
						}
					}
					
					
					
				}
				
				break;
			case 4:
				GrapeA_EsBean a_esBean_grape = mGson.fromJson(results,GrapeA_EsBean.class);
				if(a_esBean_grape != null){
					// 取葡萄种类
					List<GrapeA_EBean> list_a_e = a_esBean_grape.getA_eBeans();
					for(GrapeA_EBean bean:list_a_e){
						BeanUtils.Nima nima = BeanUtils.getA_E_Grape(bean);
						if(nima != null){
							List<GrapeBean> listContry = nima.getList_grape();
							ArrayList<ContactsPinLetterItemEntity> itemEntityList = new ArrayList<>();
							for(GrapeBean grapeBean:listContry){
								ContactsPinLetterItemEntity itemEntity = new ContactsPinLetterItemEntity(grapeBean.getGrape());
								itemEntity.setcId(grapeBean.getGrapetypeid());
								itemEntityList.add(itemEntity);
							}
							ContactsPinLetterEntity contactsPinLetterEntity = new ContactsPinLetterEntity(nima.getTitle(), itemEntityList);
							contactsList.add(contactsPinLetterEntity);
						}
					}
				
				}
				
				break;
	
			}
		}
		
		
	}

	@Override
	public void fail() {
		// isAdd is left as it is, so a failed edit request leaves the flag unchanged.
		if(mWaitingView.isShowing()){
			mWaitingView.hide();
		}
		
	}
	/***
	 * 回调设置 listview
	 */
	@Override
	public void successLogic(Object o) {
		// After a rename or delete, o is read as a Message whose obj, if set, is shown as a toast;
		// the list is then fetched again instead of being shown.
		if(isAdd){ // 如果是修改或删除 就再次发送网络 重新获取数据
			isAdd = false;
			Message m = (Message) o;
			if(m.obj != null){
				ToastUtil.showShort((String)m.obj);
			}
			sendNet(type, cId);
		}else{ // 列表数据获取完成  刷新显示
			List<ContactsPinLetterEntity> list = new ArrayList<>();
			list.addAll(contactsList);
			contactsListSearchAll.clear();
			// Refreshes the search source with the same entity objects, so later searches filter
			// the newest data.
			contactsListSearchAll.addAll(contactsList); // 全拷贝
			listAdapter.setList(list);
			listAdapter.notifyDataSetChanged();
			contactsList.clear(); //使用完毕清空
			
		}
	
	}

	public class MyTextWatcher implements TextWatcher {

		private EditText editText;

		public MyTextWatcher(EditText editText) {
			this.editText = editText;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start,
									  int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start,
								  int before, int count) {
			// The clear button shows only while there is text.
			int len = this.editText.getText().length();
			LogUtil.printLog("len:"+len);
			if (len > 0) {
				mIvSearchClear.setVisibility(View.VISIBLE);
			} else {
				mIvSearchClear.setVisibility(View.GONE);
			}
        	// Non-empty text filters through search; empty text puts back a fresh copy of the full
        	// list.
        	if(BaseStringUtil.isNotEmpty(mEdtSearch.getText().toString()))
        	{
            	search(mEdtSearch.getText().toString());
        	}else{
				List<ContactsPinLetterEntity> list = new ArrayList<ContactsPinLetterEntity>();
        		list.addAll(contactsListSearchAll);
            	listAdapter.setList(list);
        		listAdapter.notifyDataSetChanged();
        	}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

	}

	@Override
	public void onDismiss(Object o) {
		AlertView alertView = (AlertView) o;
		// Resets the stored action to 0, which matches no case in onItemClick.
		alertView.setAlertType(0);
		if(mWaitingView.isShowing()){
			mWaitingView.hide();
		}
	}

	@Override
	public void onItemClick(Object o, int position) {
		LogUtil.printE(" o:"+o+"  position:"+position);
		// 执行编辑
		if(position != -1){
			AlertView alertView = (AlertView) o;
			int action = alertView.getAlertType();
			EditText editText = alertView.getmEditText();
			// content stays "" when the dialog has no edit field or it is empty, as for the delete
			// dialogs.
			String content = "";
			if(editText!=null &&BaseStringUtil.isNotEmpty(editText.getText().toString())){
				 content = editText.getText().toString();
			}
			// 发送网络
			String idStr = (String) alertView.getObject();
			if(BaseStringUtil.isNotEmpty(idStr)){
				// ids[0] is the item's own id. For an area, "12,3" sends areaid 12 and parentid 3;
				// a single part omits parentid.
				String[] ids = idStr.split(",");
				if(ids!=null && ids.length>0){
					// Shown before the request; rename or delete hide it again if submit returns
					// false.
					mWaitingView.show();// 显示波纹
					switch (action) {
					// 请求网络东西
					case 1:
						//参数：countryid  newcountry  
						rename(action, "countryid", ids[0], "newcountry", content, null, null, null, null);
						break;
					case 2:
						if(ids.length>1){
							// 参数：newarea countryid areaid parentid
							rename(action, "newarea", content,
									"countryid", cId, 
									"areaid", ids[0], 
									"parentid", ids[1]);
							
						}else{
							// 参数：newarea countryid areaid
							rename(action, "newarea", content,
									"countryid", cId, 
									"areaid", ids[0], 
									null, null);
						}
						break;
					case 3:
						//参数：newwinery  countryid wineryid 
						rename(action, "newwinery", content,
								"countryid", cId, 
								"wineryid", ids[0], 
								null, null);
						break;
					case 4:
						//参数：grapetypeid  newgrape 
						rename(action, "grapetypeid", ids[0], "newgrape", content, null, null, null, null);
						break;
					case 5:
						// countryid 
						delete(action, "countryid", ids[0],null,null);
						break;
					case 6:
						// areaid countryid 
						delete(action, "areaid",ids[0],"countryid",cId);
						break;
					case 7:
						//参数：wineryid countryid
						delete(action, "wineryid", ids[0], "countryid", cId);
						break;
					case 8:
						//参数：grapetypeid
						delete(action, "grapetypeid", ids[0],null,null);
						break;
					}
					
				}
				
			}
			
			// Clears the dialog's edit field once the request has been issued.
			if(editText!=null &&BaseStringUtil.isNotEmpty(editText.getText().toString())){
				editText.setText("");
			}
		}
		
	}
	
	/***
	 * 重命名
	 */
	private void rename(int action,
			String key_1,String value_1,
			String key_2,String value_2,
			String key_3,String value_3,
			String key_4,String value_4){
		// 发送网络数据
		FormBody.Builder okHttpFormBody = OkHttpUtils.getBuilderInstanceSession(App.getContext());
		StringBuffer sb_url = new StringBuffer();
		sb_url.append("https://api.wineservice.example/wine/v3/");
		// Action 1, 2 and 3 pick the country, area and winery endpoints; any other value falls
		// through to the grape endpoint.
		String childUrl = action==1?"editcountry.php":action==2?"editarea.php":action==3?"editwinery.php":"editgrape.php";
		sb_url.append(childUrl);
		LogUtil.printE("sb_url:"+sb_url.toString());
		// The first pair is always added; the later pairs only when their key is non-empty.
		okHttpFormBody.add(key_1, value_1);
		if(BaseStringUtil.isNotEmpty(key_2)){
			okHttpFormBody.add(key_2, value_2);
		}
		if(BaseStringUtil.isNotEmpty(key_3)){
			okHttpFormBody.add(key_3, value_3);
		}
		if(BaseStringUtil.isNotEmpty(key_4)){
			okHttpFormBody.add(key_4, value_4);
		}
		FormBody body = okHttpFormBody.build();
		boolean result = submit(App.client==null?OkHttpUtils.getOkHttpClientInstance(App.getContext()):App.client,body,sb_url.toString());
		LogUtil.printE("result:"+result);
        if(!result){
        	mWaitingView.hide();
        }else{
        	// Marks the next successLogic as an edit result so it shows the message and reloads
        	// the list.
        	isAdd = true; 
        }
	}
	
	/***
	 * 删除
	 */
	private void delete(int action,String key_1,String value_1,String key_2,String value_2){
		// 发送网络数据
		FormBody.Builder okHttpFormBody = OkHttpUtils.getBuilderInstanceSession(App.getContext());
		StringBuffer sb_url = new StringBuffer();
		sb_url.append("https://api.wineservice.example/wine/v3/");
		// Actions 5, 6 and 7 pick the country, area and winery delete endpoints; any other value
		// picks the grape one.
		String childUrl = action==5?"delcountry.php":action==6?"delarea.php":action==7?"delwinery.php":"delgrape.php";
		sb_url.append(childUrl);
		okHttpFormBody.add(key_1,value_1);
		if(BaseStringUtil.isNotEmpty(key_2)){
			okHttpFormBody.add(key_2,value_2);
		}
		FormBody body = okHttpFormBody.build();
		OkHttpClient client = App.client==null?OkHttpUtils.getOkHttpClientInstance(App.getContext()):App.client;
		LogUtil.printE("url:"+sb_url.toString());
		boolean result = submit(client,body,sb_url.toString());
		if(!result){
			mWaitingView.hide();
		}else{
			// As in rename, a submitted delete makes the next successLogic reload the list.
			isAdd = true;
		}
	}
	
}
