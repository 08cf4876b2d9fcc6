/*
 * Lets the user bind a phone number by requesting an SMS verification code and then submitting the
 * phone, the code and a password. A code request posts the number to sendToTel.php, and the
 * server's status string is turned into a message for countdownHandler: status 1 runs a countdown
 * on the get-code label, and statuses 2 to 4 re-enable it. localTel remembers which number the
 * code was sent to, so checkReg refuses to submit after that number has been edited. Submitting
 * posts to bindingTel.php through the inherited responseCallback. The success override stores the
 * returned user and the credentials, and successLogic closes the screen.
 */
package com.evrivex.pandacellar.personal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.evrivex.pandacellar.App;
import com.evrivex.pandacellar.R;
import hoo.android.hooutil.model.StatusBean;
import com.evrivex.pandacellar.bean.UserBean;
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
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

public class BindTelActivity extends BCallbackAct {

    @ViewInject(R.id.view_status)
    private View mViewStatus;

    @ViewInject(R.id.view_half)
    private View mViewHalf;

    @ViewInject(R.id.edt_utel)
    private EditText mEditTextUtel;

    @ViewInject(R.id.edt_code)
    private EditText mEditTextCode;

    @ViewInject(R.id.btn_submit)
    private Button mButtonRegist;

    @ViewInject(R.id.tv_top_title)
    private TextView mTvTitle;

    @ViewInject(R.id.imb_toolbar_left)
    private ImageButton mImageButtonToolBarLeft;

    @ViewInject(R.id.tv_getcode)
    private TextView mTvGetCode;

    @ViewInject(R.id.edt_regist_password)
    private EditText mEditTextPwd;

    @ViewInject(R.id.waiting_view)
    private WaitingView waitingView;

    /**
     * The number the last code was requested for. It stays empty until get_code runs, so checkReg
     * rejects any submit made before a code has been requested.
     */
    private String localTel = "";

    /**
     * Filled in by send just before the bind request, so that success can save the same phone and
     * password once the server answers.
     */
    private String login_utel;
    private String login_upwd;

    @ViewInject(R.id.ll_pwd)
    private LinearLayout mLlPwd;

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;

    /**
     * Seconds left on the get-code countdown. Each tick lowers it by one, and it goes back to
     * COUNTDOWN_TOTAL when it reaches zero.
     */
    private int countdown = 100;


    @Override
    protected void initView(Bundle savedInstanceState) {
        // The window feature has to be requested before setContentView. The injection below must
        // run after the layout is set, or the @ViewInject fields would not find their views.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_get_pwd);

        ViewUtils.inject(this);

    }

    @Override
    public void logic() {

    }

    @Override
    public void init() {
        SysStatusBarUtil.setTransparentBar(this, 0, null,
                R.id.statusbarutil_fake_status_bar_view,
                R.id.statusbarutil_translucent_view);
        setmViewStatusHeight();

        // Pre-fills the phone field when the caller passed a number. The user can still edit it,
        // and checkReg checks the edited value against localTel.
        String login_tel = getIntent().getStringExtra("login_tel");

        // The title and the submit button text are set in code rather than taken from the layout.
        mTvTitle.setText("绑定手机");

        mButtonRegist.setText("绑定");

        if (BaseStringUtil.isNotEmpty(login_tel)) {
            mEditTextUtel.setText(login_tel);
        }


    }


    /**
     * 设置透明栏高度，适应不同手机的高度
     *
     */
    private void setmViewStatusHeight() {
        if (null != mViewStatus) {
            SysStatusBarUtil.setViewLinearLayoutParams(App.getContext(),
                    mViewStatus);
        }
    }

    @Override
    public void setTagAndListener() {
        // The numbers given here are the tags that onClick switches on: 1 closes, 2 requests a
        // code, 3 submits.
        addClick(new ViewModel(mImageButtonToolBarLeft, 1));
        addClick(new ViewModel(mTvGetCode, 2));
        addClick(new ViewModel(mButtonRegist, 3));
    }

    @Override
    public void onClick(View view) {
        switch ((int) view.getTag()) {

            case 1:
                finish();
                break;

            case 2:

                // The number is checked as non-empty and then as a valid phone before any request
                // goes out, with a different toast for each failure.
                if (BaseViewUtil.isNotEmpty(mEditTextUtel)) {
                    if (RegularUtil.validatePhone(mEditTextUtel.getText()
                            .toString().trim())) {
                        get_code(mEditTextUtel.getText().toString().trim());

                    } else {

                        Toast.makeText(BindTelActivity.this, "请输入正确的手机号！",
                                Toast.LENGTH_SHORT).show();
                    }

                } else {

                    Toast.makeText(BindTelActivity.this, "请输入手机号！",
                            Toast.LENGTH_SHORT).show();

                }

                break;

            case 3:
                // 点击事件
                checkReg();

                break;

        }
    }

    /**
     * Runs on the main thread. It handles both the results of the code request and its own
     * one-second countdown ticks.
     */
    private Handler countdownHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // This runs for every message, each tick included, so the waiting view is cleared as
            // soon as any result arrives.
            if (waitingView.isShowing()) {
                waitingView.hide();
            }
            if (BaseStringUtil.isNotEmpty(msg.obj)) {
                ToastUtil.showShort((String) msg.obj);
            }
            switch (msg.what) {

                case 1:

                    // With countdown at 100 the label shows 100s, then 99s and so on down to 1s,
                    // one second apart. The next tick finds 0, resets the counter to 100 and turns
                    // the label into the retry text.
                    if (countdown <= 0) {

                        countdown = COUNTDOWN_TOTAL;

                        mTvGetCode.setClickable(true);

                        mTvGetCode.setText("重新获取");

                        return;
                    }

                    // 每隔1秒重新发送倒计时消息
                    // 倒计时期间，控件不可点击
                    mTvGetCode.setClickable(false);

                    // The post-decrement shows the current value first and then lowers it for the
                    // next tick.
                    mTvGetCode.setText(countdown-- + "s");
                    // The tick queues itself again. The chain ends only when the count reaches
                    // zero or when onDestroy clears the handler.
                    sendEmptyMessageDelayed(1, 1000);

                    break;

                // Statuses 2, 3 and 4 all make the label clickable again with its default text,
                // and no countdown starts.
                case 2:
                    mTvGetCode.setClickable(true);

                    mTvGetCode.setText("获取验证码");

                    break;

                case 3:

                    mTvGetCode.setClickable(true);

                    mTvGetCode.setText("获取验证码");

                    break;

                case 4:
                    mTvGetCode.setClickable(true);

                    mTvGetCode.setText("获取验证码");
                    break;
                default:
                    break;
            }


        }
    };
    private static final int COUNTDOWN_TOTAL = 100;


    private void get_code(String tel) {

        waitingView.show();

        mTvGetCode.setText("正在获取");

        // Records the number before the request, so it is set even when the request fails.
        localTel = tel;

        // Uses the plain form builder, while send uses the session builder for the bind request.
        FormBody.Builder builder = OkHttpUtils.getBuilderInstance(App.getContext());
        builder.add("mobile", tel);

        StringBuffer urlBuffer = new StringBuffer();

        urlBuffer.append("https://www.wine-api.example/wine/v3/").append("sendToTel.php");

        FormBody body = builder.build();
        Request request = new Request.Builder().post(body).url(urlBuffer.toString()).build();
        App.client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                e.printStackTrace();

                // Code 4 carries the failure text as obj, so the handler both shows the toast and
                // re-enables the label.
                countdownHandler.sendMessage(countdownHandler.obtainMessage(4, "获取失败"));

            }

            @Override
            public void onResponse(Call call, Response response) throws
                    IOException {
                Gson gson = new GsonBuilder().serializeNulls().create();
                String responseString = response.body().string();
                    LogUtil.printLog("result:" + responseString);
                if (BaseStringUtil.isNotEmpty(responseString)) {

                    StatusBean bean = gson.fromJson(JsonUtil.parseResponse(responseString), StatusBean.class);


                    if (bean != null && BaseStringUtil.isNotEmpty(bean.getStatus())) {

                        // The server's status string becomes the message code. For example, "1"
                        // starts the countdown and "3" restores the label.
                        int status = Integer.parseInt(bean.getStatus());


                        Message msg = countdownHandler.obtainMessage();
                        msg.what = status;
                        // Any server message is attached only when it is non-empty, and the
                        // handler then shows it as a toast.
                        if (BaseStringUtil.isNotEmpty(bean.getMessage())) {
                            msg.obj = bean.getMessage();
                        }

                        countdownHandler.sendMessage(msg);
                    } else {
                        // A reply with no status is handled like status 3, with the label
                        // restored.
                        countdownHandler.sendEmptyMessage(3);
                        ToastUtil.showShort("获取失败");
                    }
                } else {
                    countdownHandler.sendEmptyMessage(3);
                    ToastUtil.showShort("获取失败");
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 检查注册
     *
     */

    private void checkReg() {
        // The checks run in a fixed order: phone present, phone valid, code present, phone
        // unchanged since the code was requested, password present, password length. Only the
        // first failure is reported.
        if (BaseViewUtil.isNotEmpty(mEditTextUtel)) {
            if (RegularUtil.validatePhone(mEditTextUtel.getText().toString()
                    .trim())) {
                if (BaseViewUtil.isNotEmpty(mEditTextCode)) {
                    // Blocks a submit when the code was requested for a different number, or when
                    // no code has been requested at all.
                    if (BaseStringUtil.isNotEmpty(localTel) && localTel.equals
                            (mEditTextUtel.getText()
                                    .toString().trim())) {
                        if (BaseViewUtil.isNotEmpty(mEditTextPwd)) {
                            // The password must fall within the length limit of 6 and 20 set here.
                            if (BaseStringUtil.isLengthLimit(mEditTextPwd
                                    .getText().toString().trim(), 6, 20)) {

                                // An empty string goes in as favorite. The code is passed last, so
                                // the argument order matches the parameters of send.
                                send(mEditTextUtel.getText().toString().trim(),
                                        mEditTextPwd.getText().toString().trim(),
                                        "",
                                        mEditTextCode.getText().toString().trim());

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
     * 发送
     *
     * @param login_utel
     * @param login_upwd
     */
    private void send(String login_utel, String login_upwd, String favorite, String code) {

        // Uses the session form builder, unlike the code request.
        FormBody.Builder builder = OkHttpUtils.getBuilderInstanceSession(App.getContext());
        builder.add("mobile", login_utel);
        builder.add("password", login_upwd);
        // These form field names, verfiy included, are the keys the request sends.
        builder.add("verfiy", code);

        StringBuffer LOGIN_URL = new StringBuffer();

        LOGIN_URL.append("https://www.wine-api.example/wine/v3/").append("bindingTel.php");

        FormBody body = builder.build();
        Request loginRequest = new Request.Builder().post(body).url(LOGIN_URL.toString()).build();
        waitingView.show();
        // Stored so that success can save the login that was actually submitted.
        this.login_utel = login_utel;
        this.login_upwd = login_upwd;
        // Falls back to the client from OkHttpUtils when App.client is null.
        if (App.client != null) {
            App.client.newCall(loginRequest).enqueue(responseCallback);
        } else {
            OkHttpUtils.getOkHttpClientInstance(App.getContext()).newCall(loginRequest).enqueue(responseCallback);
        }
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
    public void onDestroy() {
        // Drops any pending countdown ticks and results, so no message touches the views after the
        // activity is destroyed.
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Returns to LoginActivity with a slide animation and then closes this screen.
        super.onBackPressed();
        Intent ints = new Intent();
        ints.setClass(this, LoginActivity.class);
        startActivity(ints);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    /**
     * Hides the waiting view for every code. Codes 1, 3 and 4 show obj as a toast when it is
     * present, code 1 also finishes the activity, and 0 and 2 do nothing else.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            if (waitingView.isShowing()) {
                waitingView.hide();
            }

            switch (msg.what) {
                case 0:

                    break;

                case 1:
                    if (msg.obj != null) {

                        ToastUtil.showShort((String) msg.obj);

                    }

                    finish();

                    break;

                case 2:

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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The Back key finishes the activity directly and the method returns false.
        // super.onKeyDown is not called for any key.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                finish();
            }
            break;
            default:
                break;
        }
        return false;
    }

    /**
     * Override of the base callback. A non-empty result is parsed as a UserBean, saved to
     * preferences along with the phone and password stored by send, and set as App.localUser.
     */
    @Override
    public void success(JsonElement result) {
        Gson gson = new GsonBuilder().serializeNulls().create();
        if (BaseStringUtil.isNotEmpty(result)) {
            UserBean bean = gson.fromJson(result, UserBean.class);
            UserPref.getPref().setUserBean(bean);
            UserPref.getPref().setLogin(login_utel, login_upwd);
            App.localUser = bean;
        } else {
            // An empty result is sent to sendHandler as code 4 with a failure text.
            sendHandler(4, "获取失败");
        }
    }

    @Override
    public void fail() {
        if (waitingView.isShowing()) {
            waitingView.hide();
        }
    }

    @Override
    public void successLogic(Object result) {
        finish();
    }
}
