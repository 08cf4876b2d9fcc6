/*
 * Runs the change-password screen: it reads two password fields, checks that both are filled in,
 * and posts them as a form to the server. The waiting view is shown while the request runs. The
 * inherited responseCallback then reaches successLogic, which shows any message and closes the
 * screen, or fail, which only hides the waiting view so the user can try again.
 */
package com.evrivex.pandacellar.personal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.evrivex.pandacellar.App;
import com.evrivex.pandacellar.R;
import hoo.android.hooutil.view.activity.BCallbackAct;
import com.evrivex.pandacellar.util.OkHttpUtils;
import com.google.gson.JsonElement;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import hoo.android.hooutil.model.ViewModel;
import hoo.android.hooutil.utils.BaseStringUtil;
import hoo.android.hooutil.utils.SysStatusBarUtil;
import hoo.android.hooutil.utils.ToastUtil;
import hoo.android.waitingview.ui.WaitingView;

import okhttp3.FormBody;
import okhttp3.Request;

public class UpPwdActivity extends BCallbackAct {
    
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.view_status)
    private View mViewStatus;
    @ViewInject(R.id.imb_toolbar_left)
    private ImageButton mImageButtonToolBarLeft;
    @ViewInject(R.id.tv_top_title)
    private TextView mTvTitle;
    
    @ViewInject(R.id.btn_submit)
    private Button mButtonOk;
    @ViewInject(R.id.edt_password_1)
    private EditText edt_password_1;
    @ViewInject(R.id.edt_password_2)
    private EditText edt_password_2;
    @ViewInject(R.id.waiting_view)
    private WaitingView waitingView;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView, or the platform throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_update_pwd);
        
        // Fills every @ViewInject field from the layout just set, so those fields stay null until
        // this runs and it must come after setContentView.
        ViewUtils.inject(this);
    }

    @Override
    public void init() {
        SysStatusBarUtil.setTransparentBar(this, 0, null, R.id.statusbarutil_fake_status_bar_view, R.id.statusbarutil_translucent_view);
        setmViewStatusHeight();
        
        mTvTitle.setText("修改密码");
    }
    
    private void setmViewStatusHeight() {
        if(null != mViewStatus) {
            SysStatusBarUtil.setViewLinearLayoutParams(App.getContext(), mViewStatus);
        }
    }

    @Override
    public void logic() {

    }

    @Override
    public void setTagAndListener() {
        // onClick switches on the view's Integer tag, and 1 and 3 here match its back and submit
        // cases.
        addClick(new ViewModel(mImageButtonToolBarLeft, 1));
        addClick(new ViewModel(mButtonOk, 3));
    }

    @Override
    public void onClick(View v) {
        // Unboxing throws a NullPointerException for a view with no tag and a ClassCastException
        // for a non-Integer tag.
        int tag = (Integer) v.getTag();
        switch (tag) {
            case 1://返回
                onBackPressed();
                break;
            case 2:
                break;
            case 3://提交
                checkReg();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void successLogic(Object obj) {
        // The server's text, if any, is shown as a toast, and the screen closes either way.
        Message msg = (Message) obj;
        if(msg.obj != null) {
            ToastUtil.showShort((String)msg.obj);
        }
        finish();
    }

    @Override
    public void fail() {
        if(waitingView.isShowing()) waitingView.hide();
    }

    private void checkReg() {
        // The first field is checked first, so with field 1 "abc" and field 2 empty only the
        // second prompt appears and no request is sent.
        if(BaseStringUtil.isNotEmpty(edt_password_1.getText().toString())) {
            if(BaseStringUtil.isNotEmpty(edt_password_2.getText().toString())) {
                send();
            } else {
                ToastUtil.showShort("请输入现密码");
            }
        } else {
            ToastUtil.showShort("请输入原密码");
        }
    }
    
    private void send() {
        FormBody.Builder builder = OkHttpUtils.getBuilderInstanceSession(App.getContext());
        // Field 1 goes out as now_password and field 2 as new_password, added to the builder that
        // OkHttpUtils supplies.
        builder.add("now_password", edt_password_1.getText().toString());
        builder.add("new_password", edt_password_2.getText().toString());
        
        StringBuffer sb = new StringBuffer();
        sb.append("https://www.server.example/wine/v3/");
        sb.append("updatePwd.php");
        FormBody body = builder.build();
        Request request = new Request.Builder().post(body).url(sb.toString()).build();
        // The waiting view is shown before the call is queued; only fail hides it, and on success
        // the screen is closed instead.
        waitingView.show();
        // Uses the shared App.client when one exists, otherwise the client returned by
        // OkHttpUtils.
        if(App.client != null) {
            App.client.newCall(request).enqueue(responseCallback);
        } else {
            OkHttpUtils.getOkHttpClientInstance(App.getContext()).newCall(request).enqueue(responseCallback);
        }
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
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sends the back key to onBackPressed and returns false for every key without calling
        // super.onKeyDown.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        }
        return false;
    }

    @Override
    public void success(JsonElement json) {
        
    }
}
