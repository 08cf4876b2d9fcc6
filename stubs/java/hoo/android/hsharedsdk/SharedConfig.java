/*
 * Stand-in for the maker's share-SDK wrapper (hsharedsdk): SharedConfig keeps the QQ, Weibo and WeChat keys the app
 * sets at start-up, and the shared SDK objects: `api`, the WeChat IWXAPI (made by the real WeChat opensdk and
 * registered with the app id), and `mTencent`, the QQ Tencent instance the app creates on first use.
 */
package hoo.android.hsharedsdk;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

public class SharedConfig {

    public static IWXAPI api;
    public static Tencent mTencent;

    private static String QQ_APPID;
    private static String SINA_APP_KEY;
    private static String SINA_REDIRECT_URL;
    private static String SINA_SCOPE;
    private static String WX_APP_ID;
    private static String WX_AppSecret;

    /** The QQ app key would only be handed to the QQ client, which the QQ SDK stand-in does not talk to. */
    public static void setQQConfig(Context context, String appId, String appKey) {
        QQ_APPID = appId;
    }

    public static void setSinaConfig(String appKey, String redirectUrl, String scope) {
        SINA_APP_KEY = appKey;
        SINA_REDIRECT_URL = redirectUrl;
        SINA_SCOPE = scope;
    }

    public static void setWxConfig(Context context, String appId, String appSecret) {
        WX_APP_ID = appId;
        WX_AppSecret = appSecret;
        api = WXAPIFactory.createWXAPI(context, appId, false);
        api.registerApp(appId);
    }

    public static String getQQAppid() {
        return QQ_APPID;
    }

    public static String getSINA_APP_KEY() {
        return SINA_APP_KEY;
    }

    public static String getSINA_REDIRECT_URL() {
        return SINA_REDIRECT_URL;
    }

    public static String getSINA_SCOPE() {
        return SINA_SCOPE;
    }

    public static String getWX_APP_ID() {
        return WX_APP_ID;
    }

    public static String getWX_AppSecret() {
        return WX_AppSecret;
    }
}
