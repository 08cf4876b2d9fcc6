/*
 * Stand-in for the maker's share-SDK wrapper (hsharedsdk): UsersAPI is the Weibo users/show request. Weibo's
 * server is not reachable from any run here, so show() reports onWeiboException.
 */
package hoo.android.hsharedsdk.sina;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

public class UsersAPI {

    public UsersAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
    }

    public void show(long uid, RequestListener listener) {
        listener.onWeiboException(new WeiboException("无法连接微博服务器"));
    }
}
