/*
 * Finishes the WeChat SDK's round trip. For a granted authorization it turns the returned code
 * into a signed-in or bound app user; other results close the activity at once. A successful
 * SendAuth response starts a chain of asynchronous OkHttp calls: wxAuth trades the code for a
 * token and openid, and wxUserInfo fetches the nickname and avatar. The state value then picks
 * loginD3F or bindD3F to post them to the app server. The server replies arrive in callback1 or
 * callback, which save the user and post a code to mHandler. mHandler acts on the main thread and
 * then closes the activity.
 */
package com.evrivex.pandacellar.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.evrivex.pandacellar.App;
import com.evrivex.pandacellar.R;
import hoo.android.hooutil.model.StatusBean;
import com.evrivex.pandacellar.bean.UserBean;
import com.evrivex.pandacellar.main.MainActivity;
import com.evrivex.pandacellar.util.OkHttpUtils;
import com.evrivex.pandacellar.util.UserPref;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import hoo.android.hooutil.utils.BaseStringUtil;
import hoo.android.hooutil.utils.JsonUtil;
import hoo.android.hooutil.utils.LogUtil;
import hoo.android.hooutil.utils.ToastUtil;
import hoo.android.hooutil.view.activity.BaseMainActivity;
import hoo.android.hsharedsdk.SharedConfig;
import hoo.android.waitingview.ui.WaitingView;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class WXEntryActivity extends BaseMainActivity implements IWXAPIEventHandler {
    
    /**
     * Found in init; the handler hides it before acting on any result message.
     */
    private WaitingView waitingView;
    
    // msg.what: 0 login, 1 bind, 4 request failed, 9 signed out, other values are server status codes
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The no-argument Handler binds to the looper of the thread that builds the activity,
            // so this runs on the main thread; the OkHttp callbacks run on other threads and post
            // messages here instead of touching views.
            if(waitingView.isShowing()) {
                waitingView.hide();
            }
            // message text from the server
            String content = (String) msg.obj;
            switch (msg.what) {
                case 0:// login
                    // Code 0 comes only from callback1 after the user was saved: it marks the
                    // login and opens MainActivity.
                    UserPref.getPref().setNewUsedLogin();
                    Intent intent = new Intent(WXEntryActivity.this, MainActivity.class);
                    startActivity(intent);
                    break;
                // Code 1 comes from callback once the bound user is already stored, so nothing is
                // left to do but close.
                case 1:// bind
                    break;
                // A server status of 2 passes through unchanged and only closes the activity.
                case 2:

                    break;
                // A server status of 3 shows the server's message, if any.
                case 3:
                    if(BaseStringUtil.isNotEmpty(content))
                        ToastUtil.showShort(content);
                    break;
                case 4:// error
                    if(BaseStringUtil.isNotEmpty(content))
                        ToastUtil.showShort(content);
                    else
                        ToastUtil.showShort("获取失败");
                    finish();
                    break;
                case 9:// signed out: to the login screen, as every other request does
                    if(BaseStringUtil.isNotEmpty(content))
                        ToastUtil.showShort(content);
                    App.logic(WXEntryActivity.this);
                    break;
            }
            // Reached by every case, including codes without a case such as 5, so any result
            // message closes this activity.
            finish();
        }
    };
    
    @Override
    protected void initView(Bundle savedInstanceState) {
        // Must come before setContentView; Android rejects window features requested after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_wx);
    }

    @Override
    public void init() {
        waitingView = (WaitingView) findViewById(R.id.waiting_view);
        try {
            // handleIntent hands the SDK's result to onReq or onResp; false means the intent
            // carried nothing for the SDK, so the activity closes. If api is null nothing is
            // dispatched and the activity stays open.
            if (null != SharedConfig.api && !SharedConfig.api.handleIntent(getIntent(), this)) {
                finish();
            }
        } catch (Exception e) {
            // Exceptions from the SDK are only printed.
            e.printStackTrace();
        }
    }

    @Override
    public void setTagAndListener() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        int result=baseResp.errCode;
        switch (result){
            case BaseResp.ErrCode.ERR_OK:
                final String msg;
                // Only an authorization continues: the code starts wxAuth, the toast shows now,
                // and the activity stays open until the handler closes it at the end of the chain.
                // The state comes back unchanged from the request and later selects login or bind.
                if(baseResp instanceof SendAuth.Resp){
                    msg="授权成功";
                    String code = ((SendAuth.Resp) baseResp).code;
                    String state = ((SendAuth.Resp) baseResp).state;
                    wxAuth(code, state);
                }else if(baseResp instanceof SendMessageToWX.Resp){
                    msg="发送成功";
                    finish();
                }else{
                    msg="发送成功";
                    finish();
                }
                ToastUtil.showShort(msg);
                break;
            // Cancel, denial and any other error code each show a toast and close without
            // contacting a server.
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Toast.makeText(this, "发送取消", Toast.LENGTH_SHORT).show();
                finish();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Toast.makeText(this, "发送被拒绝", Toast.LENGTH_SHORT).show();
                finish();
                break;
            default:
                Toast.makeText(this, "发送未知", Toast.LENGTH_SHORT).show();
                finish();
                break;
        }
    }

    /**
     * Second step: fetches the profile for the token and openid from wxAuth. It goes on only when
     * openid, nickname and headimgurl are all present, after putting the token from the argument
     * onto the model. State "login" goes to loginD3F and "bind" to bindD3F; any other state ends
     * in message 4.
     */
    private void wxUserInfo(final String access_token,final String openId,final String state) {
        String loginUrl = "https://api.weixin.qq.com/sns/userinfo?" +
                "access_token=" + access_token +
                "&openid=" + openId;

        Request request = new Request.Builder()
                .get()
                .url(loginUrl)
                .build();

        OkHttpClient client = OkHttpUtils.getOkHttpClientInstance(App.getContext());
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                // A network failure sends 4 with no text, so the handler shows its fallback toast.
                mHandler.sendEmptyMessage(4);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reads the whole body as text; an OkHttp body can be read only once.
                String result = response.body().string();
                LogUtil.printLog(result);
                Gson gson = new GsonBuilder().serializeNulls().create();
                if(BaseStringUtil.isNotEmpty(result)) {
                    AuthWeixinModel model = null;
                    try {
                        model = gson.fromJson(JsonUtil.parseResponse(result), AuthWeixinModel.class);
                    } catch (JsonParseException e) {
                        // A parse error leaves model null and leads to message 4 below.
                        e.printStackTrace();
                    }
                    if(model != null && model.getOpenid() != null && model.getNickname() != null && model.getHeadimgurl() != null){
                        model.setAccess_token(access_token);
                        if("login".equals(state)) {
                            loginD3F(model.getOpenid(), model.getAccess_token(), model.getNickname(), model.getHeadimgurl());
                            return;
                        }else if("bind".equals(state)){
                            bindD3F(model.getOpenid(), model.getAccess_token(), model.getNickname(), model.getHeadimgurl(), "weixin");
                            return;
                        }
                    }
                }
                // Reached for an empty body, a parse error, a missing field or an unknown state.
                mHandler.sendEmptyMessage(4);
            }
        });
    }


    /**
     * First step: exchanges the one-time code from SendAuth.Resp for an access token and openid,
     * using the app id and secret from SharedConfig. Both values must be present to go on to
     * wxUserInfo; otherwise message 4 reports the failure.
     */
    private void wxAuth(String code,final String state) {
        String loginUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?" +
                "appid=" + SharedConfig.getWX_APP_ID() +
                "&secret=" + SharedConfig.getWX_AppSecret() +
                "&code=" + code +
                "&grant_type=authorization_code";

        Request request = new Request.Builder()
                .get()
                .url(loginUrl)
                .build();

        OkHttpClient client = OkHttpUtils.getOkHttpClientInstance(App.getContext());
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                // As in wxUserInfo, a failed request closes the activity through message 4.
                mHandler.sendEmptyMessage(4);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Gson gson = new GsonBuilder().serializeNulls().create();
                if(BaseStringUtil.isNotEmpty(result)) {
                    AuthWeixinModel model = null;
                    try {
                        model = gson.fromJson(JsonUtil.parseResponse(result), AuthWeixinModel.class);
                    } catch (JsonParseException e) {
                        e.printStackTrace();
                    }
                    if(model != null && model.getAccess_token() != null && model.getOpenid() != null){
                        wxUserInfo(model.getAccess_token(), model.getOpenid(), state);
                        return;
                    }
                }
                mHandler.sendEmptyMessage(4);
            }
        });
    }

    private void bindD3F(String openid,String token, String name, String img, String origin){
        // Built with getBuilderInstanceSession, while loginD3F uses getBuilderInstance. The reply
        // is handled by callback.
        FormBody.Builder builder = OkHttpUtils.getBuilderInstanceSession(App.getContext());
        builder.add("openid", openid);
        builder.add("token", token);
        builder.add("name", name);
        builder.add("img", img);
        FormBody body = builder.build();

        StringBuffer buffer = new StringBuffer();
        buffer.append("https://www.service-host.example/wine/v3/");
        buffer.append("bindingWeixin.php");
        Request request = new Request.Builder().post(body).url(buffer.toString()).build();

        // Uses App.client when it is set, otherwise the client from OkHttpUtils; either path hands
        // the reply to the same callback.
        if(App.client != null){
            App.client.newCall(request).enqueue(callback);
        }else{
            final OkHttpClient client = OkHttpUtils.getOkHttpClientInstance(App.getContext());
            final Call call = client.newCall(request);
            call.enqueue(callback);
        }
    }

    /**
     * login with the WeChat account
     */
    private void loginD3F(String openid, String token, String name, String img){
        // Same four form fields as bindD3F, posted to weixin.php, with the reply handled by
        // callback1.
        FormBody.Builder builder = OkHttpUtils.getBuilderInstance(App.getContext());
        builder.add("openid", openid);
        builder.add("token", token);
        builder.add("name", name);
        builder.add("img", img);
        FormBody body = builder.build();

        StringBuffer buffer = new StringBuffer();
        buffer.append("https://www.service-host.example/wine/v3/");
        buffer.append("weixin.php");
        Request request = new Request.Builder().post(body).url(buffer.toString()).build();

        if(App.client != null){
            App.client.newCall(request).enqueue(callback1);
        }else{
            final OkHttpClient client = OkHttpUtils.getOkHttpClientInstance(App.getContext());
            final Call call = client.newCall(request);
            call.enqueue(callback1);
        }
    }

    /**
     * Handles the bind reply. Status "1" parses the data into a UserBean, saves it in UserPref and
     * App.localUser, and sends code 1. "9" sends 9. Any other status is sent as its number, with 0
     * turned into 4 so it reads as a failure.
     */
    private okhttp3.Callback callback = new okhttp3.Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(4);
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            Gson gson = new GsonBuilder().serializeNulls().create();
            String result = response.body().string();
            LogUtil.printLog("result:" + result);
            if (BaseStringUtil.isNotEmpty(result)) {
                StatusBean bean = gson.fromJson(JsonUtil.parseResponse(result), StatusBean.class);
                // A body that yields no bean or an empty status becomes code 4 with the fallback
                // text.
                if(bean == null || !BaseStringUtil.isNotEmpty(bean.getStatus())){
                    final Message msg = mHandler.obtainMessage();
                    msg.what = 4;
                    msg.obj = "获取失败";
                    mHandler.sendMessage(msg);
                    return;
                }
                Message msg = mHandler.obtainMessage();
                if (BaseStringUtil.isNotEmpty(bean.getStatus())) {
                    if ("1".equals(bean.getStatus())) {
                        LogUtil.printE("data:"+bean.getData());

                        // The data is parsed a second time, into the user model that is kept in
                        // two places.
                        UserBean user = gson.fromJson(bean.getData(), UserBean.class);
                        UserPref.getPref().setUserBean(user);
                        App.localUser = user;
                        msg.what = 1;
                        // obj stays null when the server gives no message; the success cases in
                        // the handler do not read it.
                        if(BaseStringUtil.isNotEmpty(bean.getMessage())){
                            msg.obj = bean.getMessage();
                        }
                    }else if("9".equals(bean.getStatus())){
                        msg.obj = bean.getMessage();
                        msg.what = 9;
                    }else{
                        msg.obj = bean.getMessage();
                        int status = Integer.parseInt(bean.getStatus());
                        // For example, status "0" gives code 4 and shows the server message or the
                        // fallback, while "3" gives code 3 and shows the message.
                        msg.what = status == 0 ? 4 : status;
                    }
                }
                mHandler.sendMessage(msg);
            }else{
                final Message msg = mHandler.obtainMessage();
                msg.what = 4;
                msg.obj = "获取失败";
                mHandler.sendMessage(msg);
            }
        }
    };

    /**
     * Handles the login reply like callback, but success sends 0 so the handler opens
     * MainActivity. It has no separate branch for "9": the general branch turns "9" into 9, which
     * reaches the handler's signed-out case.
     */
    private okhttp3.Callback callback1 = new okhttp3.Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(4);
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            Gson gson = new GsonBuilder().serializeNulls().create();
            String result = response.body().string();
            LogUtil.printLog("result:" + result);
            if (BaseStringUtil.isNotEmpty(result)) {
                StatusBean bean = gson.fromJson(JsonUtil.parseResponse(result), StatusBean.class);
                if(bean == null || !BaseStringUtil.isNotEmpty(bean.getStatus())){
                    final Message msg = mHandler.obtainMessage();
                    msg.what = 4;
                    msg.obj = "获取失败";
                    mHandler.sendMessage(msg);
                    return;
                }
                Message msg = mHandler.obtainMessage();
                if (BaseStringUtil.isNotEmpty(bean.getStatus())) {
                    if ("1".equals(bean.getStatus())) {
                        LogUtil.printE("data:"+bean.getData());

                        // Saved the same way as a bound user, before the handler starts
                        // MainActivity.
                        UserBean user = gson.fromJson(bean.getData(), UserBean.class);
                        UserPref.getPref().setUserBean(user);
                        App.localUser = user;
                        msg.what = 0;
                        if(BaseStringUtil.isNotEmpty(bean.getMessage())){
                            msg.obj = bean.getMessage();
                        }
                    }else{
                        msg.obj = bean.getMessage();
                        int status = Integer.parseInt(bean.getStatus());
                        // For example, "0" gives 4 and "9" gives 9; with no case in the handler,
                        // other codes only close the activity.
                        msg.what = status == 0 ? 4 : status;
                    }
                }
                mHandler.sendMessage(msg);
            }else{
                // An empty body is reported like an unreadable one, as code 4 with the fallback
                // text.
                final Message msg = mHandler.obtainMessage();
                msg.what = 4;
                msg.obj = "获取失败";
                mHandler.sendMessage(msg);
            }
        }
    };

}
