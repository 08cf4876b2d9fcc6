/*
 * Signs the user in by phone and password or through QQ, Weibo and WeChat. Phone login checks both
 * fields, posts mobile and password as a form, and keeps what was typed. Third-party results
 * arrive through onActivityResult, d3fSina or d3f_qq and feed d3fLogin, which posts token, id,
 * nickname and picture to a per-platform endpoint. Both paths call submit, which shows the waiting
 * view and enqueues the request with the inherited responseCallback. success saves the returned
 * user and successLogic opens MainActivity. onResume rebuilds the visible state on each return
 * through initText, using the logic extra read in init.
 */
package com.evrivex.pandacellar.personal;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrivex.pandacellar.App;
import com.evrivex.pandacellar.R;
import com.evrivex.pandacellar.bean.UserBean;
import com.evrivex.pandacellar.fragment.CellarFragment;
import com.evrivex.pandacellar.fragment.NotesFragment;
import com.evrivex.pandacellar.main.MainActivity;
import com.evrivex.pandacellar.personal.helper.AuthHelper;
import com.evrivex.pandacellar.util.OkHttpUtils;
import com.evrivex.pandacellar.util.UserPref;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.tauth.Tencent;

import hoo.android.hooalertview.alertview.AlertView;
import hoo.android.hooalertview.alertview.OnDismissListener;
import hoo.android.hooalertview.alertview.OnItemClickListener;
import hoo.android.hooutil.model.ViewModel;
import hoo.android.hooutil.utils.BaseStringUtil;
import hoo.android.hooutil.utils.BaseViewUtil;
import hoo.android.hooutil.utils.LogUtil;
import hoo.android.hooutil.utils.SysStatusBarUtil;
import hoo.android.hooutil.utils.ToastUtil;
import hoo.android.hooutil.utils.UmengUtil;
import hoo.android.hsharedsdk.SharedConfig;
import hoo.android.hsharedsdk.sina.User;
import hoo.android.waitingview.ui.WaitingView;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Button tags set in setTagAndListener drive onClick, and this instance also serves as the
 * item-click and dismiss listener for the alert built in showAlert.
 */
public class LoginActivity extends AuthHelper implements OnItemClickListener, OnDismissListener {
    private static final int LOGIN = 0;
    private static final int UPUSER = 1;
    /**
     * When true, initText shows the close icon instead of the try-it entry and never forwards to
     * MainActivity.
     */
    private boolean logic;//是否从主页跳转
    @ViewInject(R.id.im_visible)
    private ImageView im_visible;//眼睛图标
    /**
     * Starts false, so the password begins masked; each tap on the eye icon (tag 7) flips it.
     */
    private boolean isVisible;//是否展示密码明文
    @ViewInject(R.id.edt_login_password)
    private EditText mEditTextUserpwd;//编辑框密码
    @ViewInject(R.id.edt_login_username)
    private EditText mEditTextUsername;//编辑框手机号码
    @ViewInject(R.id.imv_search_clear)
    private ImageView imv_search_clear;//清空删除图标
    @ViewInject(R.id.btn_login)
    private Button mButtonLogin;//登陆按钮
    @ViewInject(R.id.tv_regist)
    private TextView mButtonRegist;//注册按钮
    @ViewInject(R.id.ll_regist)
    private LinearLayout mLlRegist;//注册按钮
    @ViewInject(R.id.tv_forgetPwd)
    private TextView mTextViewForgetPwd;//忘记密码
    @ViewInject(R.id.imv_login_qq)
    private ImageView mImageViewLoginQQ;//qq图标
    @ViewInject(R.id.imv_login_weixin)
    private ImageView mImageViewLoginWeixin;//微信图标
    @ViewInject(R.id.imv_login_sina)
    private ImageView mImageViewLoginSina;//新浪图标
    @ViewInject(R.id.iv_page_close)
    private ImageView iv_page_close;//关闭
    @ViewInject(R.id.view_status)
    private View mViewStatus;
    @ViewInject(R.id.layout_try)
    private LinearLayout layout_try;//试一下
    /**
     * Created on first use by showAlert and reused after that, so later calls only change its
     * texts, type and attached object.
     */
    AlertView mAlertView;
    @ViewInject(R.id.waiting_view)
    private WaitingView waitingView;
    /**
     * Every message first hides the waiting view. LOGIN then does nothing, while UPUSER toasts
     * msg.obj when it is non-null and replaces this screen with MainActivity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (waitingView.isShowing()) {
                waitingView.hide();
            }
            switch (msg.what) {
                case LOGIN:

                    break;
                case UPUSER:
                    if (msg.obj != null) {
                        ToastUtil.showShort((String) msg.obj);
                    }
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                    break;
            }
        }
    };


    @Override
    protected void initView(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_login);
        // Must follow setContentView, because the @ViewInject fields are looked up in the inflated
        // act_login layout.
        ViewUtils.inject(this);
    }

    /**
     * 初始化
     */
    @Override
    public void init() {
        SysStatusBarUtil.setTransparentBar(LoginActivity.this, 0
                , null, R.id.statusbarutil_fake_status_bar_view, R.id.statusbarutil_translucent_view);
        setmViewStatusHeight();
        Intent intent = getIntent();
        // Defaults to false when the extra is absent, which initText treats as a launch that did
        // not come from the main screen.
        logic = intent.getBooleanExtra("logic", false);
        // The watcher keeps the clear icon in step with the username and empties the password
        // whenever the username becomes empty.
        mEditTextUsername.addTextChangedListener(new MyTextWatcher(mEditTextUsername));

        initView(waitingView);
    }

    private void setmViewStatusHeight() {
        if (mViewStatus != null) {
            SysStatusBarUtil.setViewLinearLayoutParams(App.getContext(), mViewStatus);
            SysStatusBarUtil.MIUISetStatusBarLightMode(getWindow(), true);
        }
    }

    /**
     * Runs on every resume. With logic false and the new-used flag not yet set, the try-it entry
     * shows and close hides. Once the flag is set, a user whose u_id is non-empty goes straight to
     * MainActivity and this screen finishes; otherwise the stored phone and password fill the
     * fields. With logic true only close shows. In every case the username cursor then moves to
     * the end.
     */
    private void initText() {
        boolean storageNewUsed = UserPref.getPref().getNewUsedLogin();
        if (!logic) {
            if (!storageNewUsed) {
                layout_try.setVisibility(View.VISIBLE);
                iv_page_close.setVisibility(View.GONE);
            } else {
                //说明已登录
                if (App.localUser != null && BaseStringUtil.isNotEmpty(App.localUser.getU_id())) {
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    // The stored array is read as [phone, password], and each field is filled only
                    // when its value is non-empty, so a blank store leaves the fields as they are.
                    String[] storageLogin = UserPref.getPref().getLogin();
                    String login_tel = storageLogin[0];
                    String login_pwd = storageLogin[1];
                    if (BaseStringUtil.isNotEmpty(login_tel)) {
                        mEditTextUsername.setText(login_tel);
                    }
                    if (BaseStringUtil.isNotEmpty(login_pwd)) {
                        mEditTextUserpwd.setText(login_pwd);
                    }
                }

            }
        } else {
            iv_page_close.setVisibility(View.VISIBLE);
            layout_try.setVisibility(View.GONE);
        }
        setEditR();
    }

    @Override
    public void setTagAndListener() {
        // Registration has two triggers sharing tag 1. Tags 2 to 10 map to login, forgotten
        // password, QQ, WeChat, Weibo, the eye icon, close, clear and try-it.
        addClick(new ViewModel(mButtonRegist, 1));
        addClick(new ViewModel(mLlRegist, 1));
        addClick(new ViewModel(mButtonLogin, 2));
        addClick(new ViewModel(mTextViewForgetPwd, 3));
        addClick(new ViewModel(mImageViewLoginQQ, 4));
        addClick(new ViewModel(mImageViewLoginWeixin, 5));
        addClick(new ViewModel(mImageViewLoginSina, 6));
        addClick(new ViewModel(im_visible, 7));
        addClick(new ViewModel(iv_page_close, 8));
        addClick(new ViewModel(imv_search_clear, 9));
        addClick(new ViewModel(layout_try, 10));
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // Requires each registered view to carry an Integer tag matching the numbers given in
        // setTagAndListener.
        switch ((int) v.getTag()) {
            case 1:
                UmengUtil.onEvent(LoginActivity.this, getClass().getName() + "_regist");
                intent.setClass(LoginActivity.this, RegistActivity.class);
                // Passes the typed phone untrimmed so the next screen can prefill it; the
                // forgotten-password case does the same.
                intent.putExtra("login_tel", mEditTextUsername.getText().toString());
                startActivity(intent);
                this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case 2:
                UmengUtil.onEvent(LoginActivity.this, "login_phone");
                if (loginCheck()) {
                    // Sends trimmed values, the same ones whose lengths loginCheck just accepted.
                    login(mEditTextUsername.getText().toString().trim(), mEditTextUserpwd.getText().toString().trim());
                }
                break;
            case 3:
                UmengUtil.onEvent(LoginActivity.this, getClass().getName() + "_getpwd");
                //忘记密码
                intent.setClass(LoginActivity.this, GetPwdActivity.class);
                intent.putExtra("login_tel", mEditTextUsername.getText().toString());
                startActivity(intent);
                this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case 4:
                UmengUtil.onEvent(LoginActivity.this, getClass().getName() + "_login_qq");
                authQQ();
                break;
            case 5:
                UmengUtil.onEvent(LoginActivity.this, "login_wechat");
                authWX();
                break;
            case 6:
                UmengUtil.onEvent(LoginActivity.this, "login_weibo");
                authSina();
                break;
            case 7:
                // The visible branch sets the visible-password variation and the open-eye icon;
                // the other branch restores the text-class password type.
                isVisible = !isVisible;
                if (isVisible) {
                    mEditTextUserpwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    im_visible.setImageResource(R.drawable.login_visible_icon);
                } else {
                    mEditTextUserpwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    im_visible.setImageResource(R.drawable.login_invisible_icon);
                }
                setEditR();
                break;
            case 8:
                onBackPressed();
                break;
            case 9:
                // Clearing the username also fires the watcher, which hides the clear icon and
                // empties the password.
                mEditTextUsername.setText("");
                mEditTextUserpwd.setText("");
                break;
            case 10:
                // Try-it opens MainActivity without submitting any credentials.
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void logic() {

    }

    /**
     * Credentials of the pending phone login, which success reads to decide what to save; d3fLogin
     * resets both to null.
     */
    private String login_utel;
    private String login_upwd;

    /**
     * Adds mobile and password to the shared OkHttpUtils form builder, for example an 11-digit
     * phone and an 8-character password, records both for success, then passes the body to submit.
     */
    private void login(final String username, final String userpass) {
        FormBody.Builder builderInstance = OkHttpUtils.getBuilderInstance(App.getContext());
        builderInstance.add("mobile", username);
        builderInstance.add("password", userpass);
        StringBuffer postUrl = new StringBuffer();
        postUrl.append("https://www.wine-service.example/wine/v3/").append("login.php");
        RequestBody body = builderInstance.build();
        login_utel = username;
        login_upwd = userpass;
        submit(body, postUrl.toString());
    }

    private void submit(RequestBody body, String postUrl) {
        final Request request = new Request.Builder()
                .post(body)
                .url(postUrl)
                .build();
        // Shown before the async call; fail, onActivityResult, onResume or the handler hide it,
        // but success does not.
        waitingView.show();
        // Uses the app-wide client when there is one and the OkHttpUtils instance only when
        // App.client is null; either way the response reaches responseCallback asynchronously.
        if (App.client != null)
            App.client.newCall(request).enqueue(responseCallback);
        else
            OkHttpUtils.getOkHttpClientInstance(App.getContext()).newCall(request).enqueue(responseCallback);
    }

    /**
     * Puts the cursor after the last character so restored text can be extended; does nothing when
     * the username is empty.
     */
    private void setEditR() {
        String string = mEditTextUsername.getText().toString();
        if (BaseStringUtil.isNotEmpty(string))
            mEditTextUsername.setSelection(string.length());
    }

    /**
     * Checks in order and stops at the first failure with a toast: phone present, trimmed phone
     * exactly 11 characters, password present, trimmed password 6 to 16 characters. A 10-character
     * phone, for example, fails the second check even with a valid password. Returns true only
     * when all four pass.
     */
    private boolean loginCheck() {
        if (BaseViewUtil.isNotEmpty(mEditTextUsername)) {
            if (BaseStringUtil.isLengthLimit(mEditTextUsername.getText().toString().trim(), 11, 11)) {
                if (BaseViewUtil.isNotEmpty(mEditTextUserpwd)) {
                    if (BaseStringUtil.isLengthLimit(mEditTextUserpwd.getText().toString().trim(), 6, 16)) {
                    } else {
                        Toast.makeText(this, "请输入6-16位密码", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                } else {
                    Toast.makeText(this, "请输入密码！", Toast.LENGTH_SHORT).show();
                    return false;
                }
            } else {
                Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                return false;
            }
        } else {
            Toast.makeText(this, "请输入手机号！", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Hides any waiting view, then routes each result. Codes 11101 and 10102 go to Tencent with
     * loginListener only when a Tencent instance exists. Code 32973 goes to mSsoHandler when it is
     * set. Result code 10001 carries extras that start d3fLogin with way 3.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (waitingView.isShowing()) {
            waitingView.hide();
        }
        if (SharedConfig.mTencent != null) {
            if (requestCode == 11101 ||
                    requestCode == 10102) {
                Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
            }
        } else {
            // When mTencent is missing, the current result is not forwarded; the new instance only
            // serves later attempts.
            SharedConfig.mTencent = Tencent.createInstance(SharedConfig.getQQAppid(), this);
        }
        if (mSsoHandler != null && requestCode == 32973) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        // Checked whatever the request code, reading the nickname, picUrl, openid and token
        // extras.
        if (resultCode == 10001) {
            final String nickname = data.getStringExtra("nickname");
            final String picUrl = data.getStringExtra("picUrl");
            final String openId = data.getStringExtra("openid");
            final String accesstoken = data.getStringExtra("token");
            d3fLogin(3, accesstoken, openId, nickname, picUrl);
        }
    }

    /**
     * Runs the superclass handling first, then logs in with way 2 only when both the user and the
     * access token exist; idstr is sent as the sid field.
     */
    @Override
    protected void d3fSina(User user) {
        super.d3fSina(user);
        if (user != null && mAccessToken != null) {
            d3fLogin(2, mAccessToken.getToken(), user.idstr, user.screen_name, user.profile_image_url);
        }
    }

    /**
     * 获得qq联合登录的信息
     */
    @Override
    protected void d3f_qq(JSONObject response) {
        // Reads nickname and the figureurl_qq_2 picture from the profile JSON, and takes the token
        // and openid from the shared Tencent instance. A missing key throws JSONException, which
        // is printed and no request is sent. An empty response shows a failure toast.
        super.d3f_qq(response);
        if (BaseStringUtil.isNotEmpty(response)) {
            try {
                final String nickname = response.getString("nickname");
                final String picUrl = response.getString("figureurl_qq_2");
                d3fLogin(1, SharedConfig.mTencent.getQQToken().getAccessToken(),
                        SharedConfig.mTencent.getOpenId(), nickname, picUrl);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            ToastUtil.showShort("获取登录信息失败");
        }
    }

    /**
     * 第三方接口
     *
     * @param loginWay 1：qq登录 2：weibo登录 3：weixin登录
     * @param concern  qq:openId weibo：idstr wx:openId
     * @param name     昵称
     * @param pic      照片
     */
    private void d3fLogin(int loginWay, String token, String concern, String name, String pic) {
        // The three ways send the same token, name and img fields. They differ only in the id
        // field name (qq for way 1, sid for ways 2 and 3) and the endpoint file. Any other
        // loginWay adds none of these fields and posts to the bare base path.
        FormBody.Builder builderInstance = OkHttpUtils.getBuilderInstance(App.getContext());
        StringBuffer postUrl = new StringBuffer();
        postUrl.append("https://www.wine-service.example/wine/v3/");
        if (loginWay == 1) {
            builderInstance.add("token", token);
            builderInstance.add("qq", concern);
            builderInstance.add("name", name);
            builderInstance.add("img", pic);
            postUrl.append("qq.php");
        } else if (loginWay == 2) {
            builderInstance.add("token", token);
            builderInstance.add("sid", concern);
            builderInstance.add("name", name);
            builderInstance.add("img", pic);
            postUrl.append("weibo.php");
        } else if (loginWay == 3) {
            builderInstance.add("token", token);
            builderInstance.add("sid", concern);
            builderInstance.add("name", name);
            builderInstance.add("img", pic);
            postUrl.append("weixin.php");
        }
        RequestBody body = builderInstance.build();
        // Clears the phone-login pair so that success saves the tel and password from the returned
        // user record.
        login_utel = null;
        login_upwd = null;
        submit(body, postUrl.toString());
    }

    /**
     * Parses with a Gson that serializes nulls, saves the UserBean to preferences and
     * App.localUser, stores the login pair and sets both fragments' isRef flags; nothing happens
     * when the data is empty.
     */
    @Override
    public void success(JsonElement dataJson) {
        Gson gson = new GsonBuilder().serializeNulls().create();
        if (BaseStringUtil.isNotEmpty(dataJson)) {
            UserBean userBean = gson.fromJson(dataJson, UserBean.class);
            UserPref.getPref().setUserBean(userBean);
            App.localUser = userBean;
            // Typed credentials win when both are non-empty; after a third-party login they are
            // null, so the record's u_tel and u_pwd are saved.
            if (BaseStringUtil.isNotEmpty(login_utel) && BaseStringUtil.isNotEmpty(login_upwd))
                UserPref.getPref().setLogin(login_utel, login_upwd);
            else
                UserPref.getPref().setLogin(userBean.getU_tel(), userBean.getU_pwd());
            CellarFragment.isRef = true;
            NotesFragment.isRef = true;
        }
    }

    /**
     * @param requestCode 申请权限的请求码
     * @param permissions 权限
     * @param grantResults 结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled: an empty or denied first result shows the permission
        // alert with no confirm button, as alert type 1.
        switch (requestCode) {
            case 1:
                //拒绝时弹出提示
                if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    showAlert("授权请求", "拒绝授权可能会影响您的使用,\n请到设置-权限管理页面授权", null, 1, null);
                }
                break;
        }
    }


    @Override
    public void fail() {
        if (waitingView.isShowing()) {
            waitingView.hide();
        }
    }


    /**
     * Expects a Message whose obj, when present, is a String to toast. It sets the new-used login
     * flag so initText takes the stored-login branch next time, then opens MainActivity, finishes
     * and sets CellarFragment.isRef.
     */
    @Override
    public void successLogic(Object dataMsg) {
        Message msg = (Message) dataMsg;
        if (msg.obj != null) {
            ToastUtil.showShort((String) msg.obj);
        }
        UserPref.getPref().setNewUsedLogin();
        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
        CellarFragment.isRef = true;
    }

    /**
     * State is rebuilt here rather than in init, so each return to this screen re-reads the stored
     * login and may forward to MainActivity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        onStatisticsResume(this.getClass().getSimpleName());
        if (waitingView.isShowing()) {
            waitingView.hide();
        }
        initText();
    }

    /**
     * Bound to the username field in init; it works directly on the outer clear icon and password
     * field.
     */
    public class MyTextWatcher implements TextWatcher {
        private EditText edt_text;

        public MyTextWatcher(EditText editText) {
            this.edt_text = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            int length = edt_text.getText().length();
            LogUtil.printLog("len:" + length);
            // A non-empty username shows the clear icon; an empty one hides it and wipes the
            // password, so no password stays without a phone.
            if (length > 0) {
                imv_search_clear.setVisibility(View.VISIBLE);
            } else {
                imv_search_clear.setVisibility(View.GONE);
                mEditTextUserpwd.setText("");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Builds the alert once, with a cancel button and not cancelable, then reuses it with new
     * texts; type and obj are set again on every call before it shows.
     */
    private void showAlert(String message, String content, String button1, int type, Object obj) {
        if (mAlertView == null) {
            mAlertView = new AlertView(message, content, button1, "取消", null, null, LoginActivity.this, AlertView.Style.Alert, this)
                    .setCancelable(false).setOnDismissListener(this);
        } else {
            mAlertView.setAlertView(message, content, button1);
        }
        mAlertView.setAlertType(type);
        mAlertView.setObject(obj);
        mAlertView.show();
    }

    @Override
    public void onItemClick(Object o, int position) {
        // Position -1 closes this screen; every other position is ignored.
        if (position == -1) {
            finish();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        onStatisticsPause(this.getClass().getSimpleName());
    }

    /**
     * After super, finishes and plays the slide-down exit animation also used by onKeyDown.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        this.overridePendingTransition(R.anim.main_none, R.anim.up_to_down);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes directly with the slide-down animation; returning false for every
        // key reports the event as not consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            this.overridePendingTransition(R.anim.main_none, R.anim.up_to_down);
        }
        return false;
    }

    @Override
    public void onDismiss(Object o) {

    }

    public void setLogin() {

    }
}
