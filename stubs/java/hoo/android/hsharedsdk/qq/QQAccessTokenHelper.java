/*
 * Stand-in for the maker's share-SDK wrapper (hsharedsdk): QQAccessTokenHelper stores a QQ token (openid, access
 * token, expiry) in the app's SharedPreferences.
 */
package hoo.android.hsharedsdk.qq;

import android.content.Context;

import com.tencent.connect.auth.QQToken;

public class QQAccessTokenHelper {

    private static final String PREFERENCES_NAME = "qq_access_token";

    public static void writeAccessToken(Context context, QQToken token) {
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                .putString("openid", token.getOpenId())
                .putString("access_token", token.getAccessToken())
                .putLong("expires_time", token.getExpireTime())
                .apply();
    }
}
