/*
 * Stand-in for the QQ open SDK's UserInfo (com.tencent.connect, not served by any registry). The real one fetches
 * the QQ profile from QQ's server, which no run here may reach, so getUserInfo reports onError.
 */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {

    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        listener.onError(new UiError(-1, "无法连接QQ服务器", null));
    }
}
