/*
 * Stand-in for the QQ open SDK's Tencent (com.tencent.tauth, not served by any registry). It reaches no QQ server
 * and no QQ app: it behaves as when the QQ client is not installed, so login(), shareToQQ() and shareToQzone() report
 * onError and no sign-in or share ever succeeds. The token and openid the app sets are kept for isSessionValid(),
 * getQQToken() and getOpenId(); logout() clears them.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

public class Tencent {

    private static final String NOT_INSTALLED = "未安装QQ客户端";

    private final QQToken token = new QQToken();

    private Tencent() {
    }

    /** The app id would only be handed to the QQ client, which this build does not talk to. */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        listener.onError(new UiError(-1, NOT_INSTALLED, null));
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(-1, NOT_INSTALLED, null));
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(-1, NOT_INSTALLED, null));
    }

    /** A QQ result comes only from the QQ client, so a result under the QQ request codes is a cancel or an error. */
    public static void onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
        } else {
            listener.onError(new UiError(-1, NOT_INSTALLED, null));
        }
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    public void logout(Context context) {
        token.setAccessToken(null, null);
        token.setOpenId(null);
    }

    public QQToken getQQToken() {
        return token;
    }

    public String getOpenId() {
        return token.getOpenId();
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }
}
