/*
 * Stand-in for the Weibo SDK's AuthInfo (com.sina.weibo.sdk.auth, not served by any registry): the app key,
 * redirect URL and scope of an authorization. They would only be handed to the Weibo client, which this build
 * does not talk to (see SsoHandler).
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
