/*
 * Registration screen: the user types a phone number, asks for an SMS code, then submits the
 * number, code and password to create an account. get_code posts the number and records it in
 * localTel. Its OkHttp callback runs off the main thread, so it turns the server status into a
 * Message for countdownHandler. That handler shows toasts and runs the one-second countdown on the
 * "get code" text. checkReg accepts a registration only when the current number still equals
 * localTel, so a code must be requested before registering. regist_send hands its response to the
 * inherited responseCallback, and success and successLogic store the user and open MainActivity.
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
import com.evrivex.pandacellar.bean.UserBean;
import com.evrivex.pandacellar.main.MainActivity;
import hoo.android.hooutil.view.activity.BCallbackAct;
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
import hoo.android.waitingview.ui.WaitingView;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class RegistActivity extends BCallbackAct {
    @ViewInject(R.id.btn_regist)
    private Button mButtonRegist;
    @ViewInject(R.id.edt_regist_utel)
    private EditText mEditTextUtel;
    @ViewInject(R.id.edt_regist_password)
    private EditText mEditTextPwd;
    @ViewInject(R.id.edt_regist_code)
    private EditText mEditTextCode;
    @ViewInject(R.id.tv_getcode)
    private TextView mTvGetCode;

    @ViewInject(R.id.imb_toolbar_left)
    private ImageButton mImageButtonToolBarLeft;
    @ViewInject(R.id.tv_top_title)
    private TextView mTvTitle;
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;

    @ViewInject(R.id.view_status)
    private View mViewStatus;
    @ViewInject(R.id.waiting_view)
    private WaitingView waitingView;

    @ViewInject(R.id.imv_search_clear)
    private ImageView imv_search_clear;

    /**
     * Number the last code was requested for; it stays empty until get_code runs, so checkReg
     * refuses to register before any code request.
     */
    private String localTel = "";

    private static final int COUNTDOWN_START=100;
    /**
     * Seconds left on the code button. Each tick shows the value and then lowers it: the first
     * tick shows "100s" and the tick after "1s" finds 0, resets to 100 and re-enables the button.
     */
    private int countdown=COUNTDOWN_START;
    @Override
    protected void initView(Bundle savedInstanceState) {
        // Must come before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_regist);
        // Fills the @ViewInject fields from the layout, so it has to run after setContentView or
        // the ids are not found.
        ViewUtils.inject(this);
    }
    /**
     * Makes the code field take focus on the first countdown tick only; it is never set back to
     * true, so later code requests in the same activity leave focus alone.
     */
    private boolean isRqust=true;
    // message.what 为倒计时或服务器返回的状态码
    private Handler countdownHandler=new Handler(){
    @Override
    public void handleMessage(Message msg) {
        // Every message hides the spinner and shows its text, if any, before the switch, so a
        // server message is shown whatever the status.
        if(waitingView.isShowing()){waitingView.hide();}
        if(BaseStringUtil.isNotEmpty(msg.obj)){
            ToastUtil.showShort((String) msg.obj);
        }
        switch (msg.what){
            // COUNT_DOWN has the same value as CODE_OK (1), so a server status of 1 from get_code
            // starts the countdown directly; each tick then posts the next one 1000 ms later.
            case COUNT_DOWN :
                if(countdown<=0){
                    countdown=COUNTDOWN_START;//复原
                    mTvGetCode.setClickable(true);
                    mTvGetCode.setText("重新获取");
                    return;
                }
                mTvGetCode.setClickable(false);
                mTvGetCode.setText((countdown--) + "s");
                sendEmptyMessageDelayed(COUNT_DOWN, 1000);
                if(isRqust){
                    isRqust=false;
                    mEditTextCode.requestFocus();
                }
                break;
            // Status values with no case here leave the button text at the in-progress label set
            // by get_code.
            case CODE_ERROR:
                mTvGetCode.setClickable(true);
                mTvGetCode.setText("获取验证码");
                break;
            case CODE_CONNECTION:
                mTvGetCode.setClickable(true);
                mTvGetCode.setText("获取验证码");
                break;
            case CODE_PARAMETER:
                mTvGetCode.setClickable(true);
                mTvGetCode.setText("获取验证码");
                ToastUtil.showShort("获取失败");
                break;
        }
    }
};

    @Override
    public void init() {
        SysStatusBarUtil.setTransparentBar(this, 0, null, R.id.statusbarutil_fake_status_bar_view, R.id.statusbarutil_translucent_view);
        setmViewStatusHeight();
        mTvTitle.setText("注册");
        // The watcher is attached before the number from the caller's "login_tel" extra is filled
        // in, so prefilling also shows the clear button.
        String tel=getIntent().getStringExtra("login_tel");
        mEditTextUtel.addTextChangedListener(new MyTextWatcher(mEditTextUtel));
        if(BaseStringUtil.isNotEmpty(tel)){mEditTextUtel.setText(tel);}
        setEditR();
    }
    //显示光标在最后一位
    private void setEditR() {
        String str=mEditTextUtel.getText().toString();
        if(BaseStringUtil.isNotEmpty(str)){
            mEditTextUtel.setSelection(str.length());
        }
    }

    private void setmViewStatusHeight() {
        if(mViewStatus!=null){
            SysStatusBarUtil.setViewLinearLayoutParams(App.getContext(), mViewStatus);
        }
    }

    /**
     * onClick switches on the view tag cast to int, so these four values must stay distinct from
     * one another.
     */
    private final static int TAG_BACK = 1;
    private final static int TAG_GET_CODE = 2;
    private final static int TAG_REGIST = 3;
    private final static int TAG_CLEAR = 4;

    @Override
    public void setTagAndListener() {
        // Each ViewModel pairs a view with the tag that onClick reads back with getTag.
        addClick(new ViewModel(mImageButtonToolBarLeft, TAG_BACK));
        addClick(new ViewModel(mTvGetCode, TAG_GET_CODE));
        addClick(new ViewModel(mButtonRegist, TAG_REGIST));
        addClick(new ViewModel(imv_search_clear, TAG_CLEAR));
    }

    @Override
    public void logic() {

    }

    @Override
    public void onClick(View v) {
        switch ((int) v.getTag()) {
            case TAG_BACK:
                onBackPressed();
                break;
            case TAG_CLEAR:
                mEditTextUtel.setText("");
                break;
            case TAG_GET_CODE:
                //获取验证码
                if(BaseViewUtil.isNotEmpty(mEditTextUtel)){
                    if(RegularUtil.validatePhone(mEditTextUtel.getText().toString().trim())){
                        get_code(mEditTextUtel.getText().toString().trim());
                    }else{
                        Toast.makeText(this,"请输入正确的手机号！",Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(this,"请输入手机号！",Toast.LENGTH_SHORT).show();
                }
                break;
            case TAG_REGIST:
                checkReg();
                break;
        }
    }

    /**
     * Server status codes; get_code copies the numeric status into message.what, and the handlers
     * switch on these values.
     */
    private final static int CODE_OK = 1;
    private final static int CODE_ERROR = 2;
    private final static int CODE_PARAMETER = 3;
    private final static int CODE_CONNECTION = 4;

    private final static int COUNT_DOWN = 1;
    private void get_code(String tel){
        waitingView.show();
        // The button is not disabled here; only the COUNT_DOWN branch makes it unclickable.
        mTvGetCode.setText("正在获取");
        localTel=tel;
        FormBody.Builder builder= OkHttpUtils.getBuilderInstance(App.getContext());
        builder.add("mobile",tel);

        StringBuffer stringBuffer = new StringBuffer().append("https://www.shop.example/wine/v3/").append("sendToReg.php");
        RequestBody body = builder.build();
        Request request = new Request.Builder().post(body).url(stringBuffer.toString()).build();

        // OkHttp runs these callbacks on a background thread, so nothing here touches views; every
        // outcome is forwarded to countdownHandler instead.
        App.client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                countdownHandler.sendEmptyMessage(CODE_CONNECTION);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Gson gson = new GsonBuilder().serializeNulls().create();
                // string() reads the whole body and can be called only once per response.
                String result = response.body().string();
                LogUtil.printLog("result:" + result);
                if (BaseStringUtil.isNotEmpty(result)) {
                    StatusBean code_bean = gson.fromJson(JsonUtil.parseResponse(result), StatusBean.class);
                    // A body that parses to nothing or has an empty status is reported as
                    // CODE_PARAMETER, which toasts a generic failure.
                    if (code_bean == null || !BaseStringUtil.isNotEmpty(code_bean.getStatus())) {
                        countdownHandler.sendEmptyMessage(CODE_PARAMETER);
                        return;
                    }
                    // Example: status "1" becomes what 1 and starts the countdown; "3" takes the
                    // CODE_PARAMETER branch. Any server message rides along in obj.
                    int status=Integer.parseInt(code_bean.getStatus());
                    // Obtaining the Message from the handler sets it as the target and reuses a
                    // pooled instance.
                    Message message=countdownHandler.obtainMessage();
                    message.what=status;
                    if(BaseStringUtil.isNotEmpty(code_bean.getMessage())){
                        message.obj=code_bean.getMessage();
                    }
                    countdownHandler.sendMessage(message);
                } else {
                    countdownHandler.sendEmptyMessage(CODE_PARAMETER);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    //信息检查
    private void checkReg() {
            // The checks go phone present, phone format, code present, phone equals localTel,
            // password present, password length. The first failure shows its toast and stops.
            // Example: a code requested for one number, with the field then edited to another,
            // gives the "number changed, fetch the code again" toast.
            if(BaseViewUtil.isNotEmpty(mEditTextUtel)){
                if(RegularUtil.validatePhone(mEditTextUtel.getText().toString().trim())){
                    if(BaseViewUtil.isNotEmpty(mEditTextCode)){
                        if(BaseStringUtil.isNotEmpty(localTel)&&localTel.equals(mEditTextUtel.getText().toString().trim())){
                                if(BaseViewUtil.isNotEmpty(mEditTextPwd)){
                                    // The trimmed password is checked against the bounds 6 and 20.
                                    if(BaseStringUtil.isLengthLimit(mEditTextPwd.getText().toString().trim(),6,20)){
                                        // An empty real name is passed, and regist_send does not
                                        // add that argument to the form.
                                        regist_send(mEditTextUtel.getText().toString().trim(), mEditTextPwd.getText().toString().trim(), "", mEditTextCode.getText().toString().trim());
                                    }else{
                                        ToastUtil.showShort("密码错误，密码应为6-20位");
                                    }
                                }else{
                                    ToastUtil.showShort("请输入密码");
                                }

                        }else{
                            ToastUtil.showShort("手机号已更改，请重新获取验证码");
                        }
                    }else{
                        ToastUtil.showShort("请输入验证码");
                    }

                }else{
                    ToastUtil.showShort("请输入正确的手机号");
                }
            }else{
                ToastUtil.showShort("请输入手机号！");
            }
    }

    /**
     * Posts mobile, password and verfiy as form fields. The reply goes to the inherited
     * responseCallback, not to a local callback like the one in get_code.
     */
    private void regist_send(String username, String pwd, String user_realname, String verfiy){
        waitingView.show();
        LogUtil.printE("开始注册");
        FormBody.Builder builder= OkHttpUtils.getBuilderInstance(App.getContext());
        builder.add("mobile", username);
        builder.add("password", pwd);
        builder.add("verfiy", verfiy);

        StringBuffer stringBuffer = new StringBuffer().append("https://www.shop.example/wine/v3/").append("register.php");
        RequestBody body = builder.build();
        Request request = new Request.Builder().post(body).url(stringBuffer.toString()).build();
        App.client.newCall(request).enqueue(responseCallback);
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
        // Drops pending countdown ticks; otherwise a tick posted one second earlier could still
        // run and update views after the activity is gone.
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, LoginActivity is opened with a slide-from-left
        // animation and this screen finishes.
        super.onBackPressed();
        Intent intent1 = new Intent();
        intent1.setClass(RegistActivity.this, LoginActivity.class);
        startActivity(intent1);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed through onBackPressed, so it also returns to LoginActivity. Other
        // keys return false and are not consumed here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        }
        return false;
    }

    @Override
    public void success(JsonElement rs) {

        // A non-empty result becomes the UserBean kept in UserPref and in App.localUser. An empty
        // one sends CODE_CONNECTION with a failure text through sendHandler.
        Gson gson = new GsonBuilder().serializeNulls().create();
        if(BaseStringUtil.isNotEmpty(rs)){
            UserBean userBean = gson.fromJson(rs, UserBean.class);
            UserPref.getPref().setUserBean(userBean);
            App.localUser=userBean;
        }else{
            sendHandler(CODE_CONNECTION, "获取失败");
        }
    }

    @Override
    public void fail() {
        // Failure only hides the spinner; no message is shown here.
        if(waitingView.isShowing()){waitingView.hide();}
    }

    @Override
    public void successLogic(Object msg) {
        // msg must be a Message, because it is cast without a check; its obj, when present, is
        // taken as the text to toast.
        Message message=(Message) msg;
        if(message.obj!=null){
            ToastUtil.showShort((String) message.obj);
        }
        // Saves the trimmed number and password just used as the login, then opens MainActivity
        // and finishes, so back does not return to registration.
        UserPref.getPref().setLogin(mEditTextUtel.getText().toString().trim(), mEditTextPwd.getText().toString().trim());
        UserPref.getPref().setNewUsedLogin();

        Intent intent = new Intent(RegistActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(waitingView.isShowing()){waitingView.hide();}
            // CODE_OK opens MainActivity and closes this screen; CODE_PARAMETER and
            // CODE_CONNECTION only show their text.
            switch (msg.what) {
                case CODE_OK:
                    if(msg.obj!=null){
                        ToastUtil.showShort((String) msg.obj);
                    }
                    Intent intent = new Intent(RegistActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                    break;
                case CODE_PARAMETER:
                    if(msg.obj!=null){
                        ToastUtil.showShort((String) msg.obj);
                    }
                    break;
                case CODE_CONNECTION:
                    if((msg.obj!=null)){
                        ToastUtil.showShort((String) msg.obj);
                    }
                    break;
            }
        };
    };

    //输入框有内容时显示清除按钮
    public class MyTextWatcher implements TextWatcher {
        private EditText edt_text;
        public MyTextWatcher(EditText edt){
            edt_text=edt;
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the length from the watched field itself, not from s, to decide whether the
            // clear button is shown or removed from layout.
            if(edt_text.getText().length()>0){
                imv_search_clear.setVisibility(View.VISIBLE);
            }else{
                imv_search_clear.setVisibility(View.GONE);
            }
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }
        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
