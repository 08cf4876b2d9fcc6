/*
 * Gives activities a base for third-party sign-in via QQ, WeChat and Weibo, with user details
 * handed to the d3f_qq and d3fSina hooks that subclasses override. The QQ path runs authQQ, then
 * loginListener, then initOpenidAndToken, then updateUserInfo, and finally d3f_qq. The Weibo path
 * runs authSina, then AuthListener, then a UsersAPI profile lookup, then mListener, and finally
 * d3fSina. authWX only sends the WeChat request. The Tencent instance and WeChat api are static
 * state in SharedConfig, shared with the rest of the app. An optional WaitingView set through
 * initView(WaitingView) is shown when a login starts and hidden by the listeners.
 */
package com.evrivex.pandacellar.personal.helper;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import hoo.android.hooutil.utils.ToastUtil;
import hoo.android.hooutil.view.activity.BCallbackAct;
import hoo.android.hsharedsdk.SharedConfig;
import hoo.android.hsharedsdk.qq.QQAccessTokenHelper;
import hoo.android.hsharedsdk.sina.AccessTokenKeeper;
import hoo.android.hsharedsdk.sina.ErrorInfo;
import hoo.android.hsharedsdk.sina.User;
import hoo.android.hsharedsdk.sina.UsersAPI;
import hoo.android.waitingview.ui.WaitingView;

import org.json.JSONObject;

/**
 * 授权辅助模块
 */
public abstract class AuthHelper extends BCallbackAct {
    
    protected UsersAPI         mUsersAPI;
    protected User             sina_user;
    /**
     * Null until initView(WaitingView) is called.
     */
    private WaitingView        mWaiting;
    protected Oauth2AccessToken mAccessToken;
    protected SsoHandler mSsoHandler;
    protected AuthInfo mAuthInfo;
    private UserInfo          mInfo;
    
    /**
     * 初始化视图
     * @param view
     */
    protected void initView(WaitingView view) {
        this.mWaiting = view;

    }
    
    /**
     * QQ授权
     */
    protected void authQQ() {
        // Creates the shared Tencent instance on first use and reuses it afterwards.
        if (SharedConfig.mTencent == null) {
            SharedConfig.mTencent = Tencent.createInstance(SharedConfig.getQQAppid(), this);
        }
        if (!SharedConfig.mTencent.isSessionValid()) {
            if (mWaiting != null)
                mWaiting.show();
            SharedConfig.mTencent.login(this, "all", loginListener);
        }
        else {
            // With a valid session this logs out, then calls updateUserInfo, which only fetches
            // user info if the session still reports valid.
            SharedConfig.mTencent.logout(this);
            updateUserInfo();
        }
    }
    
    class AuthListener implements WeiboAuthListener {

        @Override
        public void onComplete(Bundle bundle) {
            mAccessToken = Oauth2AccessToken.parseAccessToken(bundle);
            String phoneNum = mAccessToken.getPhoneNum();
            if (mAccessToken.isSessionValid()) {
                // The token is saved before the profile lookup starts.
                AccessTokenKeeper.writeAccessToken(AuthHelper.this, mAccessToken);
                // Long.parseLong throws NumberFormatException if the uid is not numeric.
                long uid = Long.parseLong(mAccessToken.getUid());
                // Creates a new UsersAPI on every successful authorization; its reply goes to
                // mListener.
                mUsersAPI = new UsersAPI(AuthHelper.this, SharedConfig.getSINA_APP_KEY(), mAccessToken);
                mUsersAPI.show(uid, mListener);
            }
            else {
                String code = bundle.getString("code");
            }
        }

        @Override
        public void onCancel() {
            mWaiting.hide();
        }

        @Override
        public void onWeiboException(WeiboException e) {
            mWaiting.hide();
        }
    }

    protected IUiListener loginListener = new IUiListener() {
        @Override
        public void onComplete(Object object) {
            if (mWaiting != null && mWaiting.isShowing()) {
                mWaiting.hide();
            }
            // A null result ends here with a "login failed" toast; anything else must be a
            // JSONObject or the cast throws.
            if (null == object) {
                Toast.makeText(AuthHelper.this, "登录失败", Toast.LENGTH_SHORT).show();
                return;
            }
            JSONObject jo = (JSONObject) object;
            initOpenidAndToken(jo);
            updateUserInfo();
        }

        @Override
        public void onError(UiError uiError) {
            if (mWaiting != null && mWaiting.isShowing()) {
                mWaiting.hide();
            }
        }

        @Override
        public void onCancel() {
            if (mWaiting != null && mWaiting.isShowing()) {
                mWaiting.hide();
            }
        }
    };

    public void updateUserInfo() {
        if (SharedConfig.mTencent != null && SharedConfig.mTencent.isSessionValid()) {
            // Only onComplete does anything: it saves the current QQ token and passes the profile
            // JSON to d3f_qq.
            IUiListener listener = new IUiListener() {

                @Override
                public void onError(UiError e) {

                }

                @Override
                public void onComplete(final Object response) {
                    JSONObject json = (JSONObject) response;
                    QQAccessTokenHelper.writeAccessToken(AuthHelper.this, SharedConfig.mTencent.getQQToken());
                    d3f_qq(json);
                }

                @Override
                public void onCancel() {

                }
            };
            mInfo = new UserInfo(this, SharedConfig.mTencent.getQQToken());
            mInfo.getUserInfo(listener);
        }

    }

    /**
     * QQ 获取到的用户信息
     * @param json
     */
    protected void d3f_qq(JSONObject json) {}
    
    /**
     * Needs SharedConfig.mTencent to be set already, as authQQ does. A missing key makes getString
     * throw a JSONException, which is caught, and an empty value skips the update. For example, a
     * reply with a token and expiry but no openid leaves the Tencent session unchanged.
     */
    public static void initOpenidAndToken(JSONObject jsonObject) {
        try {
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {
                SharedConfig.mTencent.setAccessToken(token, expires);
                SharedConfig.mTencent.setOpenId(openId);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 微信授权
     */
    protected void authWX() {
        if (!SharedConfig.api.isWXAppInstalled()) {
            ToastUtil.showShort("您还未安装微信客户端");
        } else {
            if (mWaiting != null)
                mWaiting.show();

            // Asks for the snsapi_userinfo scope with state "login", sent through the shared
            // SharedConfig.api.
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "login";
            if (SharedConfig.api != null) {
                SharedConfig.api.sendReq(req);
            }
        }
    }

    /**
     * 微博授权
     */
    protected void authSina() {
        if (mWaiting != null)
            mWaiting.show();
        // Key, redirect URL and scope all come from SharedConfig, and AuthListener receives the
        // result.
        mAuthInfo = new AuthInfo(this, SharedConfig.getSINA_APP_KEY(), SharedConfig.getSINA_REDIRECT_URL(), SharedConfig.getSINA_SCOPE());
        mSsoHandler = new SsoHandler(this, mAuthInfo);
        if (mSsoHandler != null) {
            mSsoHandler.authorize(new AuthListener());
        }
        // Loads any stored token now; AuthListener.onComplete replaces it once authorization
        // finishes.
        mAccessToken = AccessTokenKeeper.readAccessToken(this);
    }
    
    /**
     * 第三方登陆
     * @param user
     */
    protected void d3fSina(User user) {}
    
    /** 微博用户信息监听器 */
    private RequestListener  mListener = new RequestListener() {
        @Override
        public void onComplete(String response) {
            // An empty response is ignored; otherwise it is parsed into sina_user and passed to
            // d3fSina.
            if (!TextUtils.isEmpty(response)) {
                sina_user = User.parse(response);
                d3fSina(sina_user);
            }
        }
        @Override
        public void onWeiboException(WeiboException e) {
            ErrorInfo info = ErrorInfo.parse(e.getMessage());
        }
    };
    
}
