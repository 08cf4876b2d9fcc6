/*
 * Shares an image-text post to Qzone from the extras title, desc, link and imgUrl, using the QQ
 * SDK and QQShareHelper's toast listener. The activity finishes right after the request is handed
 * off.
 */
package com.evrivex.pandacellar.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.share.QzoneShare;
import com.tencent.tauth.Tencent;

import hoo.android.hsharedsdk.SharedConfig;

import java.util.ArrayList;

/**
 * 分享到 QQ 空间：extras title、desc、imgUrl、link 交给 QQ SDK 后结束
 */
public class QZoneShareHelper extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        ArrayList<String> images = new ArrayList<>();
        // With no imgUrl the list stays empty, so the SDK gets an empty list rather than one
        // holding null.
        if (intent.getStringExtra("imgUrl") != null) {
            images.add(intent.getStringExtra("imgUrl"));
        }
        Bundle params = new Bundle();
        // The title, summary and URL keys are the SHARE_TO_QQ_* constants as reached through
        // QzoneShare.
        params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
        params.putString(QzoneShare.SHARE_TO_QQ_TITLE, intent.getStringExtra("title"));
        params.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, intent.getStringExtra("desc"));
        params.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, intent.getStringExtra("link"));
        // Qzone takes image URLs as a string list, not as the single string QQ uses.
        params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, images);
        Tencent.createInstance(SharedConfig.getQQAppid(), getApplicationContext())
                .shareToQzone(this, params, QQShareHelper.listener());
        finish();
    }
}
