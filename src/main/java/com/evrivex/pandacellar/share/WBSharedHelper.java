/*
 * Posts a text-only Weibo message through the Weibo share SDK, built from the desc and link
 * extras. It shows a failure toast if the request cannot be sent and then finishes. No result
 * callback is registered here.
 */
package com.evrivex.pandacellar.share;

import android.app.Activity;
import android.os.Bundle;

import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

import hoo.android.hooutil.utils.ToastUtil;
import hoo.android.hsharedsdk.SharedConfig;

/**
 * 分享到新浪微博：desc（加上 link）作为微博正文交给微博 SDK 后结束
 */
public class WBSharedHelper extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String desc = getIntent().getStringExtra("desc");
        String link = getIntent().getStringExtra("link");
        TextObject text = new TextObject();
        // Appends the link after a space unless desc already contains it. For example, desc "Nice
        // wine" and link "L" give "Nice wine L", while desc "Nice wine L" is kept as it is.
        text.text = desc.contains(link) ? desc : desc + " " + link;
        WeiboMultiMessage message = new WeiboMultiMessage();
        message.textObject = text;
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The transaction id is the current time in milliseconds, so each request gets its own id.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = message;
        IWeiboShareAPI api = WeiboShareSDK.createWeiboAPI(this, SharedConfig.getSINA_APP_KEY());
        // The app is registered before sendRequest, which comes right after.
        api.registerApp();
        // A false result means the request was not dispatched, so the only feedback is this toast.
        if (!api.sendRequest(this, request)) {
            ToastUtil.showShort("分享失败");
        }
        finish();
    }
}
