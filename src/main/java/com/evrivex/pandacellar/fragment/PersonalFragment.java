/*
 * Runs the personal-profile screen inside the main activity. It fills the avatar, name and account
 * rows from the shared App.localUser and turns each row's click tag into navigation, a
 * confirmation alert or a third-party bind flow. Avatar uploads, bind requests and unbind requests
 * are posted over OkHttp to the inherited responseCallback, and mWaitingView is shown before each
 * one. success replaces App.localUser and its saved copy, and successLogic hides the spinner,
 * shows any message and redraws through initText. All confirmations share one AlertView, whose
 * alert type is set before show and cleared on dismiss; onItemClick reads that type to choose
 * between unbinding an account and logging out.
 */
package com.evrivex.pandacellar.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrivex.pandacellar.App;
import com.evrivex.pandacellar.R;
import com.evrivex.pandacellar.bean.UserBean;
import com.evrivex.pandacellar.cellar.view.CellarActivity;
import com.evrivex.pandacellar.main.MainActivity;
import com.evrivex.pandacellar.personal.AdminWineActivity;
import com.evrivex.pandacellar.personal.BindTelActivity;
import com.evrivex.pandacellar.personal.LoginActivity;
import com.evrivex.pandacellar.personal.ProblemActivity;
import com.evrivex.pandacellar.personal.UpPwdActivity;
import com.evrivex.pandacellar.popimpl.PicPopupWindow;
import com.evrivex.pandacellar.popimpl.SharedPopupWindow;
import com.evrivex.pandacellar.util.OkHttpUtils;
import com.evrivex.pandacellar.util.UserPref;
import com.evrivex.pandacellar.wine.AddWineActivity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import hoo.android.hooalertview.alertview.AlertView;
import hoo.android.hooalertview.alertview.OnDismissListener;
import hoo.android.hooalertview.alertview.OnItemClickListener;
import hoo.android.hooutil.model.ShareModel;
import hoo.android.hooutil.model.ViewModel;
import hoo.android.hooutil.utils.BaseStringUtil;
import hoo.android.hooutil.utils.LogUtil;
import hoo.android.hooutil.utils.SysStatusBarUtil;
import hoo.android.hooutil.utils.ToastUtil;
import hoo.android.hooutil.view.wight.CircleImageView;
import hoo.android.hsharedsdk.SharedConfig;
import hoo.android.waitingview.ui.WaitingView;

import java.io.File;

import kr.co.namee.permissiongen.PermissionGen;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人界面
 */
public class PersonalFragment extends PersonalHelper implements OnItemClickListener, OnDismissListener {

	/**
	 * Set in onAttach from the host activity. It is the context for intents, popups, alerts and
	 * the WeChat API, and it is finished on logout.
	 */
	private MainActivity mAct;

	/** 状态栏占位View */
	@ViewInject(R.id.view_status)
	private View mViewStatus;

	/**
	 * Busy indicator shown before every network request and before the WeChat auth request.
	 * onResume, fail, successLogic and alert dismissal hide it.
	 */
	@ViewInject(R.id.waiting_view)
	private WaitingView mWaitingView;

	/**
	 * Works like successLogic. Any message hides the spinner, what 1 also toasts a String obj when
	 * present and redraws the rows, and what 0 does nothing more.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (mWaitingView.isShowing()) {
				mWaitingView.hide();
			}
			switch (msg.what) {
			case 0:
				break;
			case 1:
				if (msg.obj != null) {
					ToastUtil.showShort((String) msg.obj);
				}
				initText();
				break;
			}
		}
	};

	@Override
	public void onAttach(Activity context1) {
		try {
			// A host that is not MainActivity fails here at once with a ClassCastException
			// carrying the host's toString, not later at the first use of mAct.
			this.mAct = (MainActivity) context1;
		} catch (ClassCastException e) {
			throw new ClassCastException(context1.toString() + " must implement OnResolveTelsCompletedListener");
		}
		super.onAttach(context1);
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View inflate = inflater.inflate(R.layout.fragment_personal, container, false);

		// 将此类对象和inflate传入,让此类和View进行绑定
		ViewUtils.inject(this, inflate);

		// Must run after injection, because mViewStatus stays null until ViewUtils fills it; the
		// null check in setmViewStatusHeight guards that case.
		setmViewStatusHeight();

		startFragment();

		return inflate;
	}

	private void setmViewStatusHeight() {
		if (mViewStatus != null) {
			SysStatusBarUtil.setViewLinearLayoutParams(App.getContext(), mViewStatus);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void init() {
		initView(mWaitingView);

	}

	@Override
	public void onResume() {
		super.onResume();
		onStatisticsResume(PersonalFragment.class.getName());
		// The screens started from here return through onResume. Any spinner left by authWX is
		// cleared, and the rows are redrawn from App.localUser, which may have been updated
		// meanwhile.
		if (mWaitingView.isShowing()) {
			mWaitingView.hide();
		}
		initText();
	}

	protected ImageLoader mCiccleViewImageLoader = ImageLoader.getInstance();
	/**
	 * The same default avatar is used for an empty URI, while loading and on failure. Images are
	 * cached in memory and on disk and decoded as RGB_565 (2 bytes a pixel instead of 4). They
	 * fade in over 300 ms, and resetViewBeforeLoading clears the old avatar first.
	 */
	protected DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.icon_personal_default).showStubImage(R.drawable.icon_personal_default).showImageOnFail(R.drawable.icon_personal_default).resetViewBeforeLoading(true).cacheOnDisc(true).cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(300)).build();
	/**
	 * 初始化view并填充数据
	 */
	private void initText() {
		// With no logged-in user nothing is changed, so the views keep their layout defaults.
		if (App.localUser != null) {

			// Each account row swaps between a bind button and the bound value. A user without a
			// phone number also loses the password-change row.
			if (BaseStringUtil.isNotEmpty(App.localUser.getU_tel())) {
				mTvTel.setText(App.localUser.getU_tel());
				mTvTelBtn.setVisibility(View.GONE);
				mTvTel.setVisibility(View.VISIBLE);
				mRlPwdUpdate.setVisibility(View.VISIBLE);
			} else {
				mTvTelBtn.setVisibility(View.VISIBLE);
				mTvTel.setVisibility(View.GONE);
				mRlPwdUpdate.setVisibility(View.GONE);
			}

			// WeChat, QQ and Weibo count as bound only when both the id and the display name are
			// non-empty. An id without a name still shows the bind button.
			if (BaseStringUtil.isNotEmpty(App.localUser.getWxid()) && BaseStringUtil.isNotEmpty(App.localUser.getWxname())) {
				mTvWeixin.setText(App.localUser.getWxname());
				mTvWeixinBtn.setVisibility(View.GONE);
				mTvWeixin.setVisibility(View.VISIBLE);
			} else {
				mTvWeixinBtn.setVisibility(View.VISIBLE);
				mTvWeixin.setVisibility(View.GONE);
			}

			if (BaseStringUtil.isNotEmpty(App.localUser.getQid()) && BaseStringUtil.isNotEmpty(App.localUser.getQqname())) {
				mTvQQ.setText(App.localUser.getQqname());
				mTvQQBtn.setVisibility(View.GONE);
				mTvQQ.setVisibility(View.VISIBLE);
			} else {
				mTvQQBtn.setVisibility(View.VISIBLE);
				mTvQQ.setVisibility(View.GONE);
			}

			if (BaseStringUtil.isNotEmpty(App.localUser.getWbid()) && BaseStringUtil.isNotEmpty(App.localUser.getWbname())) {
				mTvWeibo.setText(App.localUser.getWbname());
				mTvWeiboBtn.setVisibility(View.GONE);
				mTvWeibo.setVisibility(View.VISIBLE);
			} else {
				mTvWeiboBtn.setVisibility(View.VISIBLE);
				mTvWeibo.setVisibility(View.GONE);
			}
			// An empty header URL leaves the current image in place. A non-empty one loads with
			// the options above, so a failed load falls back to the default icon.
			if (BaseStringUtil.isNotEmpty(App.localUser.getU_header())) {
				mCiccleViewImageLoader.displayImage(App.localUser.getU_header(), mCivPersonalPic, options);
			}

			if (BaseStringUtil.isNotEmpty(App.localUser.getU_name())) {
				mTvName.setText(App.localUser.getU_name());
			}

			//是否第一次加载
			if (isFirstLoad) {
				isFirstLoad = false;
			}

			// Role id "2" hides the admin section, any other non-empty role shows it, and a
			// missing role hides it.
			if (BaseStringUtil.isNotEmpty(App.localUser.getR_id())) {
				if ("2".equals(App.localUser.getR_id())) {
					layout_admin.setVisibility(View.GONE);
				} else {
					layout_admin.setVisibility(View.VISIBLE);
				}
			} else {
				layout_admin.setVisibility(View.GONE);
			}
		}
	}

	private boolean isFirstLoad = true;
	@ViewInject(R.id.layout_admin)
	private LinearLayout layout_admin;
	/** 头像 */
	@ViewInject(R.id.cim_personal_pic)
	private CircleImageView mCivPersonalPic;
	/** 酒友名 */
	@ViewInject(R.id.tv_name)
	private TextView mTvName;
	/** 电话 */
	@ViewInject(R.id.tv_tel)
	private TextView mTvTel;
	/** 电话绑定按钮 */
	@ViewInject(R.id.tv_tel_btn)
	private TextView mTvTelBtn;
	/** 微信绑定 */
	@ViewInject(R.id.tv_weixin)
	private TextView mTvWeixin;
	/** 微信绑定按钮 */
	@ViewInject(R.id.tv_weixin_btn)
	private TextView mTvWeixinBtn;
	/** qq绑定 */
	@ViewInject(R.id.tv_qq)
	private TextView mTvQQ;
	/** qq绑定按钮 */
	@ViewInject(R.id.tv_qq_btn)
	private TextView mTvQQBtn;
	/** 微博绑定 */
	@ViewInject(R.id.tv_weibo)
	private TextView mTvWeibo;
	/** 微博绑定按钮 */
	@ViewInject(R.id.tv_weibo_btn)
	private TextView mTvWeiboBtn;
	/** 个人酒窖 */
	@ViewInject(R.id.rl_wine_store)
	private RelativeLayout mRlWineStore;
	/** 我的数据 */
	@ViewInject(R.id.rl_wine_data)
	private RelativeLayout mRlWineData;
	/** 酒瓶建立 */
	@ViewInject(R.id.rl_wine_create)
	private RelativeLayout mRlWineCreate;
	/** 密码修改 */
	@ViewInject(R.id.rl_psw_update)
	private RelativeLayout mRlPwdUpdate;
	/** 微信绑定 */
	@ViewInject(R.id.rl_bind_weixin)
	private RelativeLayout mRlBindWeixin;
	/** qq绑定 */
	@ViewInject(R.id.rl_bind_qq)
	private RelativeLayout mRlBindQQ;
	/** 微博绑定 */
	@ViewInject(R.id.rl_bind_weibo)
	private RelativeLayout mRlBindWeibo;
	/** 问题反馈 */
	@ViewInject(R.id.rl_problem)
	private RelativeLayout mRlProblem;
	/** 退出 */
	@ViewInject(R.id.tv_exit)
	private TextView mTvExit;
	/** 电话绑定 */
	@ViewInject(R.id.rl_bind_tel)
	private RelativeLayout mRlBindTel;

	@ViewInject(R.id.rl_friends)
	private RelativeLayout rl_friends;

	/**
	 * Each view is registered with an integer that onClick reads back from v.getTag(). A label and
	 * its button share an integer, so both trigger the same action.
	 */
	@Override
	public void setTagAndListener() {
		addClick(new ViewModel(mCivPersonalPic, 1));// 头像
		addClick(new ViewModel(mTvTel, 2));// 绑定电话
		addClick(new ViewModel(mTvTelBtn, 2));// 绑定电话按钮
		addClick(new ViewModel(mTvWeixin, 3));// 绑定微信
		addClick(new ViewModel(mTvWeixinBtn, 3));// 绑定微信按钮
		addClick(new ViewModel(mTvQQ, 4));// 绑定qq
		addClick(new ViewModel(mTvQQBtn, 4));// 绑定qq按钮
		addClick(new ViewModel(mTvWeibo, 5));// 绑定微博
		addClick(new ViewModel(mTvWeiboBtn, 5));// 绑定微博按钮
		addClick(new ViewModel(mRlWineStore, 6));// 个人酒窖
		addClick(new ViewModel(mRlWineData, 7));// 数据统计
		addClick(new ViewModel(mRlWineCreate, 8));// 酒瓶贴建立
		addClick(new ViewModel(mRlPwdUpdate, 9));// 修改密码
		addClick(new ViewModel(mRlProblem, 10));// 问题反馈
		addClick(new ViewModel(mTvExit, 11));// 退出
		addClick(new ViewModel(rl_friends, 12));// 分享给好友
	}

	@Override
	public void onClick(View v) {
		// Unboxing fails for a view whose tag is not an Integer, so only views registered in
		// setTagAndListener should reach this switch.
		switch ((Integer) v.getTag()) {
		case 1:// 头像
			// The permission request fires while storage is denied. Otherwise the photo picker opens;
			// its camera entry asks for the camera permission itself.
			if (ContextCompat.checkSelfPermission(mAct, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				// Storage and camera are requested together under request code 1, and this click
				// does not open the picker.
				PermissionGen.with(PersonalFragment.this).addRequestCode(1).permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).request();
			} else {
				showPop();
			}
			break;
		case 2:// 电话
			// Opens phone binding only when no number is stored; once a number is bound, clicking
			// it has no effect.
			if (!BaseStringUtil.isNotEmpty(App.localUser.getU_tel())) {
				mAct.startActivity(new Intent(mAct, BindTelActivity.class));
			}
			break;
		case 3:// 微信
			// For a bound account, the unbind confirmation uses alert type 1 for WeChat, 2 for QQ
			// and 3 for Weibo, matched again in onItemClick. For an unbound account, the bind flow
			// starts.
			if (BaseStringUtil.isNotEmpty(App.localUser.getWxid()) && BaseStringUtil.isNotEmpty(App.localUser.getWxname())) {
				showAlert("解除绑定", "是否解绑微信", 1);
			} else {
				authWX();
			}
			break;
		case 4:// 绑定qq
			if (BaseStringUtil.isNotEmpty(App.localUser.getQqname()) && BaseStringUtil.isNotEmpty(App.localUser.getQid())) {
				showAlert("解除绑定", "是否解绑QQ", 2);
			} else {
				bindQQ();
			}
			break;
		case 5:// 微博
			if (BaseStringUtil.isNotEmpty(App.localUser.getWbname()) && BaseStringUtil.isNotEmpty(App.localUser.getWbid())) {
				showAlert("解除绑定", "是否解绑微博", 3);
			} else {
				bindSina(mAct);
			}
			break;
		case 6:// 个人酒窖
			startActivity(new Intent(mAct, CellarActivity.class));
			break;
		case 7:// 数据统计
			// The statistics entry reuses AddWineActivity and is told apart by pageType 1.
			Intent intent3 = new Intent(mAct, AddWineActivity.class);
			intent3.putExtra("pageType", 1);
			startActivity(intent3);
			break;
		case 8:// 酒瓶建立
			startActivity(new Intent(mAct, AdminWineActivity.class));
			break;
		case 9:// 密码修改
			startActivity(new Intent(mAct, UpPwdActivity.class));
			break;
		case 10:// 问题反馈
			startActivity(new Intent(mAct, ProblemActivity.class));
			break;
		case 11:// 退出
			// Type 4 falls to the default branch of onItemClick, which logs out.
			showAlert("退出", "是否退出", 4);
			break;
		case 12:
			share();
			break;
		}
	}

	private void share() {

		//分享的bean
		ShareModel shareModel = new ShareModel();
		shareModel.setTitle("红酒管家");
		shareModel.setContent("您的私人掌上虚拟酒窖，实时查询及管理您的藏酒。");
		shareModel.setUrl("https://www.wine-cellar.example/wine/share.php");
		shareModel.setType(1);
		SharedPopupWindow shareWindow = new SharedPopupWindow(mAct, ondis, shareModel);
		// The gray overlay is shown before the sheet opens at the bottom anchor, and ondis hides
		// it again when the sheet closes.
		mPopWindowGray.setVisibility(View.VISIBLE);
		shareWindow.showAtLocation(mPopShowBottom, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	private void logout() {
		// The saved user is cleared and an exit is marked before the shared user is nulled. Login
		// then starts, and the main activity finishes so that Back does not return to it.
		UserPref.getPref().clearUser();
		UserPref.getPref().setExit();
		App.localUser = null;
		mAct.startActivity(new Intent(mAct, LoginActivity.class));
		mAct.finish();
	}

	/**
	 * Built once on first use and then reused. Later calls only swap the title and message and
	 * keep the buttons and listeners from the first build.
	 */
	AlertView mAlertView;

	private void showAlert(String title, String message, int Type) {
		if (mAlertView == null) {
			mAlertView = new AlertView(title, message, "取消", new String[] { "确定" }, null, mAct, AlertView.Style.Alert, this).setCancelable(true).setOnDismissListener(this);
		} else {
			mAlertView.setAlertView(title, message, null);
		}
		// The type must be set before show: onItemClick reads it to pick the action, and onDismiss
		// resets it to 0.
		mAlertView.setAlertType(Type);
		mAlertView.show();
	}

	@Override
	public void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
	}

	/**
	 * Shared by the share sheet and the picture picker, so the overlay disappears whichever of
	 * them closes.
	 */
	private PopupWindow.OnDismissListener ondis = new PopupWindow.OnDismissListener() {

		@Override
		public void onDismiss() {
			mPopWindowGray.setVisibility(View.GONE);
		}
	};

	/** popupwindow展示出的背景视图 */
	@ViewInject(R.id.view_show_gray)
	private View mPopWindowGray;
	/** popupwindow展示的位置 */
	@ViewInject(R.id.view_pop_bottom)
	private View mPopShowBottom;

	private void showPop() {
		mPopWindowGray.setVisibility(View.VISIBLE);
		// Type 0 marks an avatar pick; both changeBitmap overloads act only on type 0.
		PicPopupWindow menuWindow = new PicPopupWindow(mAct, ondis, 0, this); // 实例化选图弹窗
		menuWindow.showAtLocation(mPopShowBottom, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * 提交图片
	 */
	private void upLoadPic() {
		mWaitingView.show();
		MultipartBody.Builder mbuilder = OkHttpUtils.getMultipartBodyBuilder(App.getContext());
		// Reads cropUserPic.jpg from the picker's photo path when the request is built and sends
		// it as the multipart field picture.
		File file = new File(PicPopupWindow.getPhotoPath(), "cropUserPic.jpg");
		RequestBody fileBody = RequestBody.create(MediaType.parse("image/png"), file);
		mbuilder.addFormDataPart("picture", file.getName(), fileBody);

		StringBuffer sb_url = new StringBuffer();
		sb_url.append("https://www.wine-cellar.example/wine/v3/").append("uploadImg.php");

		RequestBody body = mbuilder.build();
		Request request = new Request.Builder().post(body).url(sb_url.toString()).build();
		// Uses the shared App.client when one exists and otherwise the OkHttpUtils client; submit
		// and unBind use the same fallback.
		if (App.client != null) {
			App.client.newCall(request).enqueue(responseCallback);
		} else {
			OkHttpUtils.getOkHttpClientInstance(App.getContext()).newCall(request).enqueue(responseCallback);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		onStatisticsPause(PersonalFragment.class.getName());
	}

	/**
	 * 切换头像
	 */
	@Override
	protected void changeBitmap(Bitmap photo, int type) {
		// Only the avatar picker's type 0 updates the view and starts the upload.
		if (type == 0) {
			mCivPersonalPic.setImageBitmap(photo);
			upLoadPic();
		}
		if (null != photo) {
			try {
				photo.recycle();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 切换头像
	 */
	@Override
	protected void changeBitmap(Uri uri, int type) {
		if (type == 0) {
			// Shows the picked image at once, and the upload then reads the cropped file from
			// disk.
			mCivPersonalPic.setImageURI(uri);
			upLoadPic();
		}
	}

	/**
	 * 绑定微信
	 */
	protected void authWX() {
		LogUtil.printE(SharedConfig.getWX_APP_ID());

		// The WeChat API is created once and kept in SharedConfig.api for reuse.
		if (SharedConfig.api == null) {
			SharedConfig.api = WXAPIFactory.createWXAPI(mAct, SharedConfig.getWX_APP_ID(), false);
		}
		// Without the WeChat app installed, only a toast appears and the spinner is never shown.
		if (!SharedConfig.api.isWXAppInstalled()) {
			ToastUtil.showShort("您还未安装微信客户端");
		} else {
			mWaitingView.show();
			// 将该app注册到微信
			SharedConfig.api.registerApp(SharedConfig.getWX_APP_ID());
			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			// WeChat returns the state unchanged in its response, so "bind" labels this as a
			// binding request.
			req.state = "bind";
			SharedConfig.api.sendReq(req);
		}
	}

	@Override
	public void success(JsonElement element) {
		// serializeNulls affects only output, so it does not change how the element is parsed
		// here.
		Gson gson = new GsonBuilder().serializeNulls().create();
		// An empty element leaves both App.localUser and the saved copy unchanged.
		if (BaseStringUtil.isNotEmpty(element)) {
			UserBean localUser = gson.fromJson(element, UserBean.class);
			UserPref.getPref().setUserBean(localUser);
			App.localUser = localUser;
		}
	}

	@Override
	public void fail() {
		// Only a visible spinner is switched to its failure state.
		if (mWaitingView.isShowing()) {
			mWaitingView.hideAfterOperateFailure();
		}
	}

	@Override
	public void successLogic(Object data) {
		if (mWaitingView.isShowing()) {
			mWaitingView.hide();
		}
		// data must be a Message, and its obj must be a String or null, or the casts throw.
		Message msg = (Message) data;
		if (msg.obj != null) {
			ToastUtil.showShort((String) msg.obj);
		}
		initText();
	}

	@Override
	public void logic() {
		App.logic(mAct);
	}

	@Override
	protected void bind(int type, Object object) {
		LogUtil.printE("type:" + type + " object:" + object);
		if (1 == type) {
			// Type 1 sends the token and open id from the inherited client, together with the
			// profile's nickname and figureurl_qq_2 avatar. If either key is missing, a
			// JSONException is thrown and nothing is sent.
			JSONObject myUser = (JSONObject) object;
			if (BaseStringUtil.isNotEmpty(myUser)) {
				try {
					d3fBind(type, mTencent.getQQToken().getAccessToken(), mTencent.getOpenId(), myUser.getString("nickname"), myUser.getString("figureurl_qq_2"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				ToastUtil.showShort("获取登录信息失败");
			}
		} else if (2 == type) {

			// Type 2 sends only when both the Weibo user and the token are present; otherwise
			// nothing happens.
			if (sina_user != null && mAccessToken != null) {
				d3fBind(2, mAccessToken.getToken(), sina_user.idstr, sina_user.screen_name, sina_user.profile_image_url);
			}
		}
	}

	/**
	 * The form starts from a session builder. The account id passed as qq is posted as qq for type
	 * 1 and as sid for types 2 and 3, and each type picks its own endpoint.
	 */
	private void d3fBind(int type, String token, String qq, String name, String img) {
		FormBody.Builder builder = OkHttpUtils.getBuilderInstanceSession(App.getContext());
		StringBuffer sb_url = new StringBuffer();
		sb_url.append("https://www.wine-cellar.example/wine/v3/");
		if (type == 1) {
			builder.add("token", token);
			builder.add("qq", qq);
			builder.add("name", name);
			builder.add("img", img);
			sb_url.append("bindingQq.php");
		} else if (type == 2) {
			builder.add("token", token);
			builder.add("sid", qq);
			builder.add("name", name);
			builder.add("img", img);
			sb_url.append("bindingWeibo.php");
		} else if (type == 3) {
			builder.add("token", token);
			builder.add("sid", qq);
			builder.add("name", name);
			builder.add("img", img);
			sb_url.append("bindingWeixin.php");
		}
		submit(builder.build(), sb_url.toString());
	}

	private void submit(RequestBody body, String url) {
		Request request = new Request.Builder().post(body).url(url).build();
		// The spinner is shown before enqueueing, and the response goes to the same
		// responseCallback as uploads and unbinds.
		mWaitingView.show();
		if (App.client != null) {
			App.client.newCall(request).enqueue(responseCallback);
		} else {
			OkHttpUtils.getOkHttpClientInstance(App.getContext()).newCall(request).enqueue(responseCallback);
		}
	}

	@Override
	public void onDismiss(Object object) {
		AlertView alertView = (AlertView) object;
		// Resetting to 0 keeps a reused alert from carrying its old type, and showAlert sets a
		// fresh one on the next show.
		alertView.setAlertType(0);
		if (mWaitingView.isShowing()) {
			mWaitingView.hide();
		}
	}

	/**
	 * type is "weixin", "qq" or "weibo", as chosen in onItemClick, and is posted as the field
	 * type.
	 */
	private void unBind(String type) {
		mWaitingView.show();
		FormBody.Builder builder = OkHttpUtils.getBuilderInstanceSession(App.getContext());
		builder.add("type", type);
		StringBuffer sb_url = new StringBuffer();
		sb_url.append("https://www.wine-cellar.example/wine/v3/").append("Unbound.php");
		LogUtil.printE("*****************qq***********************type:" + type + "  sb_url:" + sb_url.toString());
		RequestBody body = builder.build();
		Request request = new Request.Builder().post(body).url(sb_url.toString()).build();
		if (App.client != null) {
			App.client.newCall(request).enqueue(responseCallback);
		} else {
			OkHttpUtils.getOkHttpClientInstance(App.getContext()).newCall(request).enqueue(responseCallback);
		}
	}

	@Override
	public void onItemClick(Object object, int position) {
		AlertView alertView = (AlertView) object;
		// Position -1 is ignored; any other position runs the action for the alert's type.
		if (position != -1) {
			switch (alertView.getAlertType()) {
			case 1:// 微信
				unBind("weixin");
				break;
			case 2:// qq
				unBind("qq");
				break;
			case 3:// weibo
				unBind("weibo");
				break;
			// Type 4, and any type outside 1 to 3, logs out.
			default:
				logout();
				break;
			}
		}
	}

}
