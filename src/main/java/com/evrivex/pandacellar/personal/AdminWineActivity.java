/*
 * An admin screen for adding countries, regions, wineries and grape varieties to the server, and
 * for opening screens that list existing entries. Clicks are table-driven: setTagAndListener gives
 * each view an integer tag, and onClick switches on it. The country and region pickers are started
 * for a result, and onActivityResult stores the chosen id and name in fields that the later add
 * requests read. send posts a form through OkHttp. successLogic shows any message text, hides the
 * waiting view and clears the region and winery inputs; fail hides the waiting view with its
 * failure state.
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.evrivex.pandacellar.App;
import com.evrivex.pandacellar.R;
import hoo.android.hooutil.view.activity.BCallbackAct;
import com.evrivex.pandacellar.util.OkHttpUtils;
import com.evrivex.pandacellar.wine.AddWineGetDatasActivity;
import com.evrivex.pandacellar.wine.SearchWineAct;
import com.google.gson.JsonElement;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import hoo.android.hooutil.model.ViewModel;
import hoo.android.hooutil.utils.BaseStringUtil;
import hoo.android.hooutil.utils.DensityUtil;
import hoo.android.hooutil.utils.SysStatusBarUtil;
import hoo.android.hooutil.utils.ToastUtil;
import hoo.android.waitingview.ui.WaitingView;

import okhttp3.FormBody;
import okhttp3.Request;

public class AdminWineActivity extends BCallbackAct {
	
	@ViewInject(R.id.toolbar)
    private Toolbar toolbar;
	
	@ViewInject(R.id.imb_toolbar_left)
	private ImageButton mImageButtonToolBarLeft;
	@ViewInject(R.id.tv_top_title)
	private TextView mTvTitle;
	@ViewInject(R.id.tv_toolbar_right)
	private TextView mToolBarRight;
	@ViewInject(R.id.view_status)
	private View mViewStatus;
	@ViewInject(R.id.rl_status)
	private RelativeLayout rl_status;
	
	@ViewInject(R.id.edt_country_name)
	private EditText edt_country_name;
	@ViewInject(R.id.tv_select_country)
	private TextView tv_select_country;
	@ViewInject(R.id.edt_area_name)
	private EditText edt_area_name;
	@ViewInject(R.id.tv_select_area)
	private TextView tv_select_area;
	@ViewInject(R.id.edt_winery_name)
	private EditText edt_winery_name;
	@ViewInject(R.id.edt_kind_name)
	private EditText edt_kind_name;
	
	@ViewInject(R.id.tv_country_submit)
	private TextView tv_country_submit;
	@ViewInject(R.id.tv_area_submit)
	private TextView tv_area_submit;
	@ViewInject(R.id.tv_winery_submit)
	private TextView tv_winery_submit;
	@ViewInject(R.id.tv_kind_submit)
	private TextView tv_kind_submit;
	@ViewInject(R.id.tv_select_country_winery)
	private TextView tv_select_country_winery;
	
	@ViewInject(R.id.tv_wine)
	private TextView tv_wine;
	@ViewInject(R.id.tv_country)
	private TextView tv_country;
	@ViewInject(R.id.tv_grape)
	private TextView tv_grape;
	@ViewInject(R.id.tv_area)
	private TextView tv_area;
	@ViewInject(R.id.tv_winery)
	private TextView tv_winery;
	@ViewInject(R.id.layout_wine)
	private LinearLayout layout_wine;
	@ViewInject(R.id.layout_country)
	private LinearLayout layout_country;
	@ViewInject(R.id.layout_grape)
	private LinearLayout layout_grape;
	@ViewInject(R.id.layout_area)
	private LinearLayout layout_area;
	@ViewInject(R.id.layout_winery)
	private LinearLayout layout_winery;
	@ViewInject(R.id.waiting_view)
	private WaitingView waitingView;
	@ViewInject(R.id.imv_del)
	private ImageView imv_del;
	/**
	 * Parent region chosen with request code 1004; sent as parentid when a region is added, and
	 * reset to "" by tag 16.
	 */
	private String areaId;
	private String areaName;
	/**
	 * Country chosen with request code 1003; required by the region picker and sent as countryid
	 * with a new region.
	 */
	private String countryId;
	private String countryName;
	/**
	 * Separate country chosen with request code 1005, used only when adding a winery, so it can
	 * differ from the region form's country.
	 */
	private String countryId2;
	private String countryName2;
	
	@Override
	protected void initView(Bundle savedInstanceState) {
		// Window features must be requested before content is set, otherwise Android throws, so
		// this stays ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_admin_wine);
		// Fills every @ViewInject field from the inflated layout; it must come after
		// setContentView, and the fields are null until it runs.
		ViewUtils.inject(this);
	}
	
	@Override
	public void init() {
		SysStatusBarUtil.setTransparentBar(this, 0, null,
				R.id.statusbarutil_fake_status_bar_view,
				R.id.statusbarutil_translucent_view);
		setmViewStatusHeight();
		mTvTitle.setText("云端数据管理");
		mToolBarRight.setVisibility(View.GONE);
		// Only the region and winery submit buttons change colour with their input; the country
		// and grape buttons keep their layout styling.
		MyTextWatcher myTextWatcher = new MyTextWatcher() ;
		edt_area_name.addTextChangedListener(myTextWatcher);
		MyTextWatcher1 myTextWatcher1 = new MyTextWatcher1() ;
		edt_winery_name.addTextChangedListener(myTextWatcher1);
	}
	private void setmViewStatusHeight() {
		if (mViewStatus != null) {
			// 设置顶部栏高度
			SysStatusBarUtil.setViewLinearLayoutParams(App.getContext(), mViewStatus);
		}
	}
	
	@Override
	public void setTagAndListener() {
		// Tags 1 and 2 handle back and status, 3–6 are the four submits, 7–9 are the pickers,
		// 10–14 open list screens, and 16 clears the region. For 10–14, a layout and its label
		// share a tag, so tapping either does the same thing.
		addClick(new ViewModel(mImageButtonToolBarLeft, 1));
		addClick(new ViewModel(rl_status, 2));
		
		addClick(new ViewModel(tv_country_submit, 3));
		addClick(new ViewModel(tv_area_submit, 4));
		addClick(new ViewModel(tv_winery_submit, 5));
		addClick(new ViewModel(tv_kind_submit, 6));
		addClick(new ViewModel(tv_select_country, 7));
		addClick(new ViewModel(tv_select_area, 8));
		addClick(new ViewModel(tv_select_country_winery, 9));
		
		addClick(new ViewModel(layout_wine, 10));
		addClick(new ViewModel(tv_wine, 10));
		addClick(new ViewModel(layout_country, 11));
		addClick(new ViewModel(tv_country, 11));
		addClick(new ViewModel(layout_grape, 12));
		addClick(new ViewModel(tv_grape, 12));
		addClick(new ViewModel(layout_area, 13));
		addClick(new ViewModel(tv_area, 13));
		addClick(new ViewModel(layout_winery, 14));
		addClick(new ViewModel(tv_winery, 14));
		addClick(new ViewModel(imv_del, 16));
	}
	
	@Override
	public void onClick(View v) {
		Intent intent=new Intent();
		// The switch value is the Integer tag set through ViewModel in setTagAndListener.
		switch ((Integer)v.getTag()) {
			case 1:
				finish();
				break;
			case 2: //审核状态
				intent.setClass(this,AdminStatusActivity.class);
				startActivity(intent);
				break;
			case 3:
				// The emptiness check runs on the untrimmed text, while the value that is posted
				// is trimmed.
				if(BaseStringUtil.isNotEmpty(edt_country_name.getText().toString())){
					// Starts from the form builder that OkHttpUtils returns for the session
					// context, then adds this form's own field before posting.
					FormBody.Builder builder= OkHttpUtils.getBuilderInstanceSession(App.getContext());
					builder.add("country",edt_country_name.getText().toString().trim());
					send("https://www.cellar-api.example/wine/v3/"+"addCountry.php",builder);
				}else{
					ToastUtil.showShort("请输入国家");
				}
				break;
			case 4:
				// A region needs both a name and a country shown in tv_select_country. An empty
				// name does nothing and shows no toast, unlike the country and grape forms.
				if(BaseStringUtil.isNotEmpty(edt_area_name.getText().toString())){
					if(BaseStringUtil.isNotEmpty(tv_select_country.getText().toString())){
					FormBody.Builder builder= OkHttpUtils.getBuilderInstanceSession(App.getContext());
					builder.add("countryid",countryId);
					// parentid is added only while a region is selected. After tag 16 sets areaId
					// to "", the new region is sent with countryid alone.
					if(BaseStringUtil.isNotEmpty(areaId)){
						builder.add("parentid",areaId);
					}
					builder.add("area",edt_area_name.getText().toString().trim());
					send("https://www.cellar-api.example/wine/v3/"+"addArea.php",builder);
					}else{
						ToastUtil.showShort("请选择国家");
					}
				}
				break;
			case 5:
				// A winery is sent with countryId2, the country from the winery picker, not the
				// one chosen for the region form.
				if(BaseStringUtil.isNotEmpty(edt_winery_name.getText().toString())){
					if(BaseStringUtil.isNotEmpty(tv_select_country_winery.getText().toString())){
						FormBody.Builder builder= OkHttpUtils.getBuilderInstanceSession(App.getContext());
						builder.add("winery",edt_winery_name.getText().toString().trim());
						builder.add("countryid",countryId2);
						send("https://www.cellar-api.example/wine/v3/"+"addWinery.php",builder);
					}else{
						ToastUtil.showShort("请选择酒庄");
					}
				}
				break;
			case 6:
				if(BaseStringUtil.isNotEmpty(edt_kind_name.getText().toString())){
					FormBody.Builder builder= OkHttpUtils.getBuilderInstanceSession(App.getContext());
					builder.add("grape",edt_kind_name.getText().toString().trim());
					send("https://www.cellar-api.example/wine/v3/"+"addGrape.php",builder);
				}else{
					ToastUtil.showShort("请输入葡萄种类");
				}
				break;
			// Pickers use request codes 1003, 1004 and 1005, which onActivityResult maps back to
			// the right fields; type 1 asks for countries.
			case 7: // 选择国家
				intent.setClass(this,AddWineGetDatasActivity.class);
				intent.putExtra("pageTitle", "选择国家");
				intent.putExtra("type",1);
				intent.putExtra("pageType", 0);
				startActivityForResult(intent,1003);
				break;
			case 8: //产区选择
				// The region picker (type 2) is filtered by countryid, so it can open only after a
				// country has been chosen.
				if(BaseStringUtil.isNotEmpty(countryId)){
					intent.setClass(this,AddWineGetDatasActivity.class);
					intent.putExtra("pageTitle", "产区选择");
					intent.putExtra("pageType", 0);
					intent.putExtra("type",2);
					intent.putExtra("countryid",countryId);
					startActivityForResult(intent,1004);
				}else{
					ToastUtil.showShort("请先选择国家");
				}
				break;
			case 9:
				intent.setClass(this,AddWineGetDatasActivity.class);
				intent.putExtra("pageTitle", "国家");
				intent.putExtra("type",1);
				intent.putExtra("pageType", 0);
				startActivityForResult(intent,1005);
				break;
			case 10: // 葡萄酒
				// Opens wine search with pageType 1 instead of using the shared intent.
				Intent intentsearch = new Intent(AdminWineActivity.this, SearchWineAct.class);
				intentsearch.putExtra("pageType", 1);
				startActivity(intentsearch);
				break;
			case 11: //国家
				// Tags 11 and 12 open AdminWineGetDatasActivity with type 1 (country) or 4
				// (grape). Tags 13 and 14 open AdminCountryGetDatasActivity with type 2 (region)
				// or 3 (winery). None of them expects a result.
				intent.setClass(this,AdminWineGetDatasActivity.class);
				intent.putExtra("pageTitle", "国家");
				intent.putExtra("type",1);
				intent.putExtra("pageType", 0);
				startActivity(intent);
				break;
			case 12: //葡萄种类
				intent.setClass(this,AdminWineGetDatasActivity.class);
				intent.putExtra("pageTitle", "葡萄种类");
				intent.putExtra("pageType", 0);
				intent.putExtra("type",4);
				startActivity(intent);
				break;
			case 13: //产区
				intent.setClass(this,AdminCountryGetDatasActivity.class);
				intent.putExtra("pageTitle", "产区");
				intent.putExtra("type",2);
				intent.putExtra("pageType", 0);
				startActivity(intent);
				break;
			case 14: //酒庄
				intent.setClass(this,AdminCountryGetDatasActivity.class);
				intent.putExtra("pageTitle", "酒庄");
				intent.putExtra("pageType", 0);
				intent.putExtra("type",3);
				startActivity(intent);
				break;
			case 16:
				// Empty strings, not null, so isNotEmpty(areaId) is false at the next region
				// submit and parentid is left out.
				tv_select_area.setText("");
				imv_del.setVisibility(View.GONE);
				areaId="";
				areaName="";
				break;
			default:
				break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result counts only with result code 1000; any other code, or null data, leaves the
		// current selection unchanged.
		if(requestCode==1003&&resultCode==1000){
			if(data!=null){
				// Picking a new country does not reset areaId, so a region chosen earlier stays
				// selected and would still be sent as parentid.
				countryId=data.getStringExtra("sId");
				countryName=data.getStringExtra("sName");
				tv_select_country.setText(countryName);
			}
		}else if(requestCode==1004&&resultCode==1000){
			if(data!=null){
				areaId=data.getStringExtra("sId");
				areaName=data.getStringExtra("sName");
				tv_select_area.setText(areaName);
				// The delete icon is shown only while a region is selected; tag 16 hides it again.
				imv_del.setVisibility(View.VISIBLE);
			}
		}else if(requestCode==1005&&resultCode==1000){
			if(data!=null){
				countryId2=data.getStringExtra("sId");
				countryName2=data.getStringExtra("sName");
				tv_select_country_winery.setText(countryName2);
			}
		}
	}
	
	/**
	 * Puts all five list entries back to a gray background with half-transparent black text.
	 */
	private void setDefault() {
		layout_wine.setBackgroundResource(R.drawable.shape_b10_gray_r4_);
		layout_country.setBackgroundResource(R.drawable.shape_b10_gray_r4_);
		layout_grape.setBackgroundResource(R.drawable.shape_b10_gray_r4_);
		layout_area.setBackgroundResource(R.drawable.shape_b10_gray_r4_);
		layout_winery.setBackgroundResource(R.drawable.shape_b10_gray_r4_);
		tv_wine.setTextColor(mContext.getResources().getColor(R.color.black_50alpha));
		tv_country.setTextColor(mContext.getResources().getColor(R.color.black_50alpha));
		tv_grape.setTextColor(mContext.getResources().getColor(R.color.black_50alpha));
		tv_winery.setTextColor(mContext.getResources().getColor(R.color.black_50alpha));
		tv_area.setTextColor(mContext.getResources().getColor(R.color.black_50alpha));
	}
	
	@Override
	public void success(JsonElement data) {
	
	}
	
	/**
	 * func:发送网络请求
	 */
	private void send(String url, FormBody.Builder builder) {
		// Builds a POST request from the form and shows the waiting view before the asynchronous
		// enqueue. It uses App.client when one exists, otherwise the client from OkHttpUtils.
		FormBody body=builder.build();
		Request.Builder build=new Request.Builder();
		build=build.post(body);
		Request request=build.url(url).build();
		waitingView.show();
		if(App.client!=null){
			App.client.newCall(request).enqueue(responseCallback);
		}else{
			OkHttpUtils.getOkHttpClientInstance(App.getContext()).newCall(request).enqueue(responseCallback);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The statistics resume and pause calls are paired and both use the class name as the page
		// key.
		onStatisticsResume(getClass().getName());
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		onStatisticsPause(getClass().getName());
	}
	
	@Override
	public void logic() {
		App.logic(this);
	}
	
	@Override
	public void onBackPressed() {
		// Runs the default back handling, then opens LoginActivity with a slide-from-left
		// animation and finishes this screen.
		super.onBackPressed();
		Intent intent=new Intent();
		intent.setClass(this,LoginActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the activity here without calling super, and returning false
		// reports every key as not handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}
	
	@Override
	public void fail() {
		// The check avoids running the failure transition on a waiting view that is already
		// hidden.
		if (waitingView.isShowing()) waitingView.hideAfterOperateFailure();
	}
	
	@Override
	public void successLogic(Object msg) {
		// msg must be a Message whose obj is a String or null; any other obj type throws
		// ClassCastException on this cast.
		String msg1=(String)((Message)msg).obj;
		if(BaseStringUtil.isNotEmpty(msg1))ToastUtil.showShort(msg1);
		waitingView.hide();
		// Only the region and winery inputs are cleared after a success; the country and grape
		// inputs keep their text.
		clearEdt();
	}
	
	private void clearEdt() {
		edt_area_name.setText("");
		edt_winery_name.setText("");
	}
	
	/**
	 * On every text change in the region input, the submit button turns pink with white text when
	 * the input is non-empty and gray with 40% black text otherwise.
	 */
	public class MyTextWatcher implements TextWatcher {
		
		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			if(BaseStringUtil.isNotEmpty(edt_area_name)&&BaseStringUtil.isNotEmpty(edt_area_name.getText().toString())){
				tv_area_submit.setBackgroundResource(R.drawable.shape_bg_pink_6);
				tv_area_submit.setTextColor(mContext.getResources().getColor(R.color.white));
			}else{
				tv_area_submit.setBackgroundResource(R.drawable.shape_bg_gray_6);
				tv_area_submit.setTextColor(mContext.getResources().getColor(R.color.black_40alpha));
			}
			// The padding (10dp horizontal, 3dp vertical) and wrap_content params are re-applied
			// on every keystroke, which replaces whatever layout params the button had before.
			LinearLayout.LayoutParams linparm = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			tv_area_submit.setPadding(DensityUtil.dip2px(App.getContext(),10),DensityUtil.dip2px(App.getContext(),3),DensityUtil.dip2px(App.getContext(),10),DensityUtil.dip2px(App.getContext(),3));
			tv_area_submit.setLayoutParams(linparm);
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
		}
		
		@Override
		public void afterTextChanged(Editable s) {
		
		}
	}
	/**
	 * Same colour switching as MyTextWatcher, applied to the winery input and its submit button.
	 */
	public class MyTextWatcher1 implements TextWatcher {
		
		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			if(BaseStringUtil.isNotEmpty(edt_winery_name)&&BaseStringUtil.isNotEmpty(edt_winery_name.getText().toString())){
				tv_winery_submit.setBackgroundResource(R.drawable.shape_bg_pink_6);
				tv_winery_submit.setTextColor(mContext.getResources().getColor(R.color.white));
			}else{
				tv_winery_submit.setBackgroundResource(R.drawable.shape_bg_gray_6);
				tv_winery_submit.setTextColor(mContext.getResources().getColor(R.color.black_40alpha));
			}
			// Fresh wrap_content params and 10dp/3dp padding are set on each change, matching the
			// region button.
			LinearLayout.LayoutParams linparm = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			tv_winery_submit.setPadding(DensityUtil.dip2px(App.getContext(),10),DensityUtil.dip2px(App.getContext(),3),DensityUtil.dip2px(App.getContext(),10),DensityUtil.dip2px(App.getContext(),3));
			tv_winery_submit.setLayoutParams(linparm);
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
		}
		
		@Override
		public void afterTextChanged(Editable s) {
		
		}
	}
}
