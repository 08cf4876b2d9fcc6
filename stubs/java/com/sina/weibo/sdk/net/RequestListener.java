/*
 * Stand-in for the Weibo SDK's RequestListener (com.sina.weibo.sdk.net, not served by any registry): the callback
 * of a Weibo open API request (UsersAPI.show).
 */
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

public interface RequestListener {

    void onComplete(String response);

    void onWeiboException(WeiboException e);
}
