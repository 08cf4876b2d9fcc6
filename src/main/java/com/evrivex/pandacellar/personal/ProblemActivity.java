/*
 * Collects a problem description and a contact detail and posts both to an opinion endpoint. init
 * sets the title, hides the right toolbar text and caps both fields, and onClick validates them
 * before send. send builds a session form, shows the waiting view and enqueues the request with
 * the inherited responseCallback. successLogic toasts any returned message and closes the screen,
 * while fail only hides the waiting view.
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
import android.widget.Toast;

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

public class ProblemActivity extends BCallbackAct {
    @ViewInject(R.id.tv_top_title)
    private TextView mTvTitle;
    @ViewInject(R.id.tv_toolbar_right)
    private TextView mToolBarRight;
    @ViewInject(R.id.imb_toolbar_left)
    private ImageButton mImageButtonToolBarLeft;
    @ViewInject(R.id.view_status)
    private View mViewStatus;
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.edt_problem)
    private EditText edt_problem;
    @ViewInject(R.id.edt_construct)
    private EditText edt_construct;
    @ViewInject(R.id.btn_submit)
    private Button mButtonOk;
    @ViewInject(R.id.waiting_view)
    private WaitingView waitingView;

    @Override
    protected void initView(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_problem);
        ViewUtils.inject(this);
    }

    @Override
    public void init() {
        SysStatusBarUtil.setTransparentBar(ProblemActivity.this, 0
                , null, R.id.statusbarutil_fake_status_bar_view, R.id.statusbarutil_translucent_view);
        setmViewStatusHeight();
        mTvTitle.setText("意见反馈");
        mToolBarRight.setVisibility(View.GONE);
        // Limits the contact field to 100 characters and the problem field to 2000.
        BaseStringUtil.lengthFilter(this, edt_construct, 100, "", null, null);
        BaseStringUtil.lengthFilter(this, edt_problem, 2000, "", null, null);
    }

    private void setmViewStatusHeight() {
        if (mViewStatus != null) {
            SysStatusBarUtil.setViewLinearLayoutParams(App.getContext(), mViewStatus);
        }

    }

    @Override
    public void setTagAndListener() {
        // Tag 1 is the toolbar back button and tag 2 the submit button, both handled in onClick.
        addClick(new ViewModel(mImageButtonToolBarLeft, 1));
        addClick(new ViewModel(mButtonOk, 2));
    }

    @Override
    public void onClick(View v) {
        switch ((int) v.getTag()) {
            case 1:
                finish();
                break;
            case 2:
                // The problem text is checked before the contact, so with both blank only the
                // problem prompt appears; text of spaces alone counts as empty after trimming.
                if (BaseStringUtil.isNotEmpty(edt_problem.getText().toString().trim())) {
                    if (BaseStringUtil.isNotEmpty(edt_construct.getText().toString().trim())) {
                        send();
                    } else {
                        Toast.makeText(ProblemActivity.this, "请输入联系方式", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ProblemActivity.this, "请输入意见或建议", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void send() {
        // Uses the session variant of the form builder, unlike the plain builder on the login
        // screen, then adds the trimmed content and connection fields.
        FormBody.Builder builderInstanceSession = OkHttpUtils.getBuilderInstanceSession(App.getContext());
        builderInstanceSession.add("content", edt_problem.getText().toString().trim());
        builderInstanceSession.add("connection", edt_construct.getText().toString().trim());
        StringBuffer postUrl = new StringBuffer();
        postUrl.append("https://www.wine-service.example/wine/v3/").append("opinion.php");
        FormBody body = builderInstanceSession.build();
        final Request request = new Request.Builder()
                .post(body)
                .url(postUrl.toString())
                .build();
        // Stays visible until fail hides it or successLogic finishes the screen.
        waitingView.show();
        // Uses the OkHttpUtils client only when App.client is null.
        if (App.client != null)
            App.client.newCall(request).enqueue(responseCallback);
        else
            OkHttpUtils.getOkHttpClientInstance(App.getContext()).newCall(request).enqueue(responseCallback);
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

    /**
     * Leaving this way opens LoginActivity with a slide-right transition before finishing.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent();
        intent.setClass(ProblemActivity.this, LoginActivity.class);
        startActivity(intent);
        this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes straight from key-down, and false is returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

    @Override
    public void success(JsonElement dataJson) {

    }

    @Override
    public void fail() {
        if (waitingView.isShowing()) {
            waitingView.hide();
        }
    }

    /**
     * The cast expects a Message whose obj is a String or null. Blank text is not shown, and the
     * screen closes in every case.
     */
    @Override
    public void successLogic(Object dataMsg) {
        Message msg = (Message) dataMsg;
        String msg_return = (String) msg.obj;
        if (BaseStringUtil.isNotEmpty(msg_return)) {
            ToastUtil.showShort(msg_return);
        }
        finish();
    }

    @Override
    public void logic() {
        App.logic(this);
    }
}
