/*
 * Runs the screen for resetting or changing a password by phone number, in two network steps.
 * Requesting a code posts the number to sendToPwd.php and records it in localTel. The OkHttp
 * callback turns the server status into a message for countdownHandler, which updates the "get
 * code" label on the main thread and runs a one-second countdown. Submitting checks the phone,
 * code and password fields, then posts them to resetPwd.php through the inherited
 * responseCallback. successLogic saves the phone and new password with UserPref and closes the
 * screen.
 */
package com.evrivex.pandacellar.personal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.evrivex.pandacellar.App;
import com.evrivex.pandacellar.R;
import hoo.android.hooutil.model.StatusBean;
import com.evrivex.pandacellar.main.MainActivity;
import com.evrivex.pandacellar.util.OkHttpUtils;
import com.evrivex.pandacellar.util.UserPref;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import hoo.android.hooutil.model.ViewModel;
import hoo.android.hooutil.utils.BaseStringUtil;
import hoo.android.hooutil.utils.BaseViewUtil;
import hoo.android.hooutil.utils.JsonUtil;
import hoo.android.hooutil.utils.LogUtil;
import hoo.android.hooutil.utils.RegularUtil;
import hoo.android.hooutil.utils.SysStatusBarUtil;
import hoo.android.hooutil.utils.ToastUtil;
import hoo.android.hooutil.view.activity.BCallbackAct;
import hoo.android.waitingview.ui.WaitingView;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

public class GetPwdActivity extends BCallbackAct {
    @ViewInject(R.id.edt_utel)
    private EditText mEditTextUtel;
    @ViewInject(R.id.imv_search_clear)
    private ImageView imv_search_clear;
    @ViewInject(R.id.imb_toolbar_left)
    private ImageButton  mImageButtonToolBarLeft;
    @ViewInject(R.id.waiting_view)
    private WaitingView waitingView;
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.tv_top_title)
    private TextView mTvTitle;
    @ViewInject(R.id.view_status)
    private View mViewStatus;
    @ViewInject(R.id.tv_getcode)
    private TextView mTvGetCode;
    @ViewInject(R.id.edt_code)
    private EditText mEditTextCode;
    @ViewInject(R.id.edt_regist_password)
    private EditText mEditTextPwd;
    @ViewInject(R.id.btn_submit)
    private Button mButtonRegist;
    /**
     * Phone number the last code was requested for. It is assigned only in get_code, and checkReg
     * compares it with the current input, so it stays empty until a code has been asked for.
     */
    private String localTel = "";
    private static final int COUNTDOWN_SECONDS = 100;
    /**
     * Seconds left on the resend label. It counts down from COUNTDOWN_SECONDS and is reset to it
     * when it reaches zero.
     */
    private int countdown = COUNTDOWN_SECONDS;
    /**
     * Becomes false after the first countdown tick and is never set back, so focus moves to the
     * code field only the first time a countdown starts.
     */
    private boolean isRqust = true;
    /**
     * Built on the main thread as an activity field, so it binds to the main looper. That lets
     * OkHttp's background callbacks update views by sending it messages. msg.what carries the
     * server status, and msg.obj carries the server's message text.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (waitingView.isShowing()) {
                waitingView.hide();
            }
            // Only the message built from a server response sets obj. The delayed ticks the
            // handler sends to itself are empty, so the countdown repeats no toast.
            if (BaseStringUtil.isNotEmpty(msg.obj)) {
                ToastUtil.showShort((String) msg.obj);
            }
            switch (msg.what) {
                case 1:
                    // Worked example: a status of 1 shows "100s" and leaves countdown at 99. Each
                    // tick one second later shows the next value, down to "1s", after which
                    // countdown is 0. The following tick resets it to 100 and lets the label be
                    // tapped again.
                    if (countdown <= 0) {
                        countdown = COUNTDOWN_SECONDS;
                        mTvGetCode.setClickable(true);
                        mTvGetCode.setText("重新获取");
                    } else {
                        mTvGetCode.setClickable(false);
                        // Post-decrement: the label shows the current value before it drops by
                        // one.
                        mTvGetCode.setText((countdown--) + "s");
                        sendEmptyMessageDelayed(1, 1000);
                        if (isRqust) {
                            isRqust = false;
                            mEditTextCode.requestFocus();
                        }
                    }
                    break;
                // Status 2 restores the label. Status 3 also toasts a failure and covers an empty
                // or unparseable response. Status 4 comes from a network failure. Any other status
                // only hides the waiting view and shows the server text.
                case 2:
                    mTvGetCode.setClickable(true);
                    mTvGetCode.setText("获取验证码");
                    break;
                case 3:
                    ToastUtil.showShort("获取失败");
                    mTvGetCode.setClickable(true);
                    mTvGetCode.setText("获取验证码");
                    break;
                case 4:
                    mTvGetCode.setClickable(true);
                    mTvGetCode.setText("获取验证码");
                default:
                    break;
            }
        }
    };
    private int pageType = 0; //0是找回密码，大于0是修改密码

    @Override
    protected void initView(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_get_pwd);

        // Must follow setContentView, because it fills the @ViewInject fields from the inflated
        // layout, and every other method uses those views.
        ViewUtils.inject(this);
    }

    @Override
    public void init() {
        SysStatusBarUtil.setTransparentBar(this, 0, null, R.id.statusbarutil_fake_status_bar_view, R.id.statusbarutil_translucent_view);
        setmViewStatusHeight();

        Intent intent = getIntent();
        // Optional phone number passed in by the caller, used only to prefill the field.
        String localTel = intent.getStringExtra("login_tel");
        // Used in the shown code only to choose the title; a value above zero means password
        // change.
        pageType = intent.getIntExtra("pageType", 0);
        if(pageType > 0)
            mTvTitle.setText("修改密码");
        else
            mTvTitle.setText("找回密码");

        // The watcher is added before the prefill, so a prefilled number already makes the clear
        // icon visible.
        mEditTextUtel.addTextChangedListener(new MyTextWatcher(mEditTextUtel));
        if (BaseStringUtil.isNotEmpty(localTel)) {
            mEditTextUtel.setText(localTel);
        }
        // Places the cursor after any prefilled number.
        setEditR();
    }

    private void setmViewStatusHeight() {
        if (mViewStatus != null) {
            SysStatusBarUtil.setViewLinearLayoutParams(App.getContext(), mViewStatus);
        }
    }

    @Override
    public void setTagAndListener() {
        // The numbers given here are the values onClick reads back from the view's tag: 1 back, 2
        // request code, 3 submit, 4 clear the phone field.
        addClick(new ViewModel(mImageButtonToolBarLeft, 1));
        addClick(new ViewModel(mTvGetCode, 2));
        addClick(new ViewModel(mButtonRegist, 3));
        addClick(new ViewModel(imv_search_clear, 4));
    }

    @Override
    public void onClick(View v) {
        int what = (int) v.getTag();
        switch (what) {
            case 1:
                onBackPressed();
                break;
            case 2:
                // The code is requested only for a non-empty phone number that passes
                // RegularUtil.validatePhone; otherwise a toast explains which check failed.
                if (BaseViewUtil.isNotEmpty(mEditTextUtel)) {
                    if (RegularUtil.validatePhone(mEditTextUtel.getText().toString().trim())) {
                        get_code(mEditTextUtel.getText().toString().trim());
                    } else {
                        Toast.makeText(this, "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "请输入手机号！", Toast.LENGTH_SHORT).show();
                }
                break;
            case 3:
                checkReg();
                break;
            case 4:
                mEditTextUtel.setText("");
                break;
            default:
                break;
        }
    }


    private void setEditR() {
        String str_old_phone = mEditTextUtel.getText().toString();
        if (BaseStringUtil.isNotEmpty(str_old_phone)) {
            mEditTextUtel.setSelection(str_old_phone.length());
        }
    }

    /**
     * Shows the waiting view and posts the number. It stores the number in localTel before the
     * reply arrives, so checkReg accepts that number even if the request later fails.
     */
    private void get_code(String tel) {

        waitingView.show();
        mTvGetCode.setText("正在获取");
        localTel = tel;
        FormBody.Builder builder = OkHttpUtils.getBuilderInstance(App.getContext());
        builder.add("mobile", tel);

        StringBuffer urlBuffer = new StringBuffer();
        urlBuffer.append("https://api.example/wine/v3/").append("sendToPwd.php");

        FormBody body = builder.build();

        Request request = new Request.Builder().post(body).url(urlBuffer.toString()).build();
        App.client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                // Status 4 restores the label without a toast.
                countdownHandler.sendEmptyMessage(4);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                Gson gson = new GsonBuilder().serializeNulls().create();
                String result = response.body().string();
                LogUtil.printLog("result:" + result);
                if (BaseStringUtil.isNotEmpty(result)) {
                    JsonElement jsonElement = JsonUtil.parseResponse(result);
                    StatusBean statusBean = gson.fromJson(jsonElement, StatusBean.class);
                    if (statusBean != null && BaseStringUtil.isNotEmpty(statusBean.getStatus())) {
                        // The server's status string becomes msg.what, which selects the case in
                        // countdownHandler.
                        int status = Integer.parseInt(statusBean.getStatus());
                        Message message = countdownHandler.obtainMessage();
                        message.what = status;
                        if (BaseStringUtil.isNotEmpty(statusBean.getMessage())) {
                            message.obj = statusBean.getMessage();
                        }
                        countdownHandler.sendMessage(message);
                    } else {
                        countdownHandler.sendEmptyMessage(3);
                    }
                } else {
                    countdownHandler.sendEmptyMessage(3);
                }
            }
        });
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
    public void onDestroy() {
        // Drops any pending tick so the countdown stops updating views after the activity is
        // destroyed.
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Back always reopens LoginActivity with a left-to-right slide and finishes this screen,
     * instead of returning to whatever was beneath it.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        this.startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed through onBackPressed. The method returns false for every key,
        // including back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        }
        return false;
    }

    @Override
    public void success(JsonElement jsonElement) {

    }

    @Override
    public void logic() {

    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (waitingView.isShowing()) {
                waitingView.hide();
            }
            switch (msg.what) {
                case 1:
                    if (msg.obj != null) {
                        ToastUtil.showShort((String) msg.obj);
                    }
                    Intent intent = new Intent(GetPwdActivity.this, MainActivity.class);
                    startActivity(intent);
                    GetPwdActivity.this.finish();
                    break;
                case 3:
                    if (msg.obj != null) {
                        ToastUtil.showShort((String) msg.obj);
                    }
                    break;
                case 4:
                    if (msg.obj != null) {
                        ToastUtil.showShort((String) msg.obj);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Only hides the waiting indicator; the form keeps its input so the user can submit again.
     */
    @Override
    public void fail() {
        if (waitingView.isShowing()) {
            waitingView.hide();
        }
    }

    /**
     * Expects obj to be a Message and shows its text when one is present. It then stores the phone
     * and the newly entered password as login data before closing.
     */
    @Override
    public void successLogic(Object obj) {
        Message msg = (Message) obj;
        if (msg.obj != null) {
            ToastUtil.showShort((String) msg.obj);
        }
        UserPref.getPref().setLogin(mEditTextUtel.getText().toString().trim(), mEditTextPwd.getText().toString().trim());

        finish();
    }

    public class MyTextWatcher implements TextWatcher {
        private EditText edt_text;

        public MyTextWatcher(EditText text) {
            this.edt_text = text;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the watched field itself rather than s, and shows the clear icon only while it
            // holds text.
            if (edt_text.getText().length() > 0) {
                imv_search_clear.setVisibility(View.VISIBLE);
            } else {
                imv_search_clear.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Checks in order: phone present, phone valid, code present, phone unchanged since the code
     * was requested, password present, password 6 to 20 characters. Only the first failing check
     * shows a toast. For example, requesting a code for one number and then editing the field
     * stops submission with the "phone changed" message.
     */
    private void checkReg() {
        if (BaseViewUtil.isNotEmpty(mEditTextUtel)) {
            if (RegularUtil.validatePhone(mEditTextUtel.getText().toString().trim())) {
                if (BaseViewUtil.isNotEmpty(mEditTextCode)) {
                    if (BaseStringUtil.isNotEmpty(localTel) && localTel.equals(mEditTextUtel.getText().toString().trim())) {
                        if (BaseViewUtil.isNotEmpty(mEditTextPwd)) {
                            if (BaseStringUtil.isLengthLimit(mEditTextPwd.getText().toString().trim(), 6, 20)) {
                                // The empty string fills send's referee_tel parameter, which send
                                // does not add to the form.
                                send(mEditTextUtel.getText().toString().trim(), mEditTextPwd.getText().toString().trim(), "", mEditTextCode.getText().toString().trim());
                            } else {
                                ToastUtil.showShort("密码错误，密码应为6-20位");
                            }
                        } else {
                            ToastUtil.showShort("请输入密码");
                        }
                    } else {
                        ToastUtil.showShort("手机号已更改，请重新获取验证码");
                    }
                } else {
                    ToastUtil.showShort("请输入验证码");
                }
            } else {
                ToastUtil.showShort("请输入正确的手机号");
            }
        } else {
            ToastUtil.showShort("请输入手机号！");
        }
    }

    /**
     * Posts the number, new password and code (under the key "verfiy") to resetPwd.php. The reply
     * goes to the inherited responseCallback rather than to countdownHandler.
     */
    private void send(String tel, String pwd, String referee_tel, String code) {
        FormBody.Builder builder = OkHttpUtils.getBuilderInstance(App.getContext());
        builder.add("mobile", tel);
        builder.add("password", pwd);
        builder.add("verfiy", code);
        StringBuffer urlBuffer = new StringBuffer();
        urlBuffer.append("https://api.example/wine/v3/").append("resetPwd.php");
        FormBody body = builder.build();
        Request request = new Request.Builder().post(body).url(urlBuffer.toString()).build();
        waitingView.show();
        // Falls back to the client from OkHttpUtils when the shared App client is null.
        if (App.client != null) {
            App.client.newCall(request).enqueue(responseCallback);
        } else {
            OkHttpUtils.getOkHttpClientInstance(App.getContext()).newCall(request).enqueue(responseCallback);
        }
    }
}
