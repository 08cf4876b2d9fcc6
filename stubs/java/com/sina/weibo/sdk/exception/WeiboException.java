/*
 * Stand-in for the Weibo SDK's WeiboException (com.sina.weibo.sdk.exception, not served by any registry): the
 * error handed to WeiboAuthListener / RequestListener.onWeiboException.
 */
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {

    public WeiboException(String message) {
        super(message);
    }
}
