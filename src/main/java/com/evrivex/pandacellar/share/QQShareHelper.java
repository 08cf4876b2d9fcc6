/*
 * Shares a link to a QQ friend. It copies the intent extras title, desc, link and imgUrl into a QQ
 * SDK bundle, hands the bundle to a Tencent instance and finishes at once. The static listener
 * turns the SDK's complete, error and cancel callbacks into toasts. QZoneShareHelper uses the same
 * listener.
 */
package com.evrivex.pandacellar.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import hoo.android.hooutil.utils.ToastUtil;
import hoo.android.hsharedsdk.SharedConfig;

/**
 * 分享给 QQ 好友：extras title、desc、imgUrl、link 交给 QQ SDK 后结束
 */
public class QQShareHelper extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle params = new Bundle();
        // The default type is the text-and-link share, and the image URL is optional.
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, intent.getStringExtra("title"));
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, intent.getStringExtra("desc"));
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, intent.getStringExtra("link"));
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, intent.getStringExtra("imgUrl"));
        // A fresh Tencent instance is created for each share, using the QQ app id from
        // SharedConfig.
        Tencent.createInstance(SharedConfig.getQQAppid(), getApplicationContext())
                .shareToQQ(this, params, listener());
        // Finishes right after the hand-off, without waiting for any listener callback.
        finish();
    }

    /**
     * QQ 和 QQ 空间共用的结果提示
     */
    static IUiListener listener() {
        // Each call builds a new listener, and its only effect is a short toast for each outcome.
        return new IUiListener() {
            @Override
            public void onComplete(Object o) {
                ToastUtil.showShort("分享成功");
            }

            @Override
            public void onError(UiError uiError) {
                ToastUtil.showShort("分享失败");
            }

            @Override
            public void onCancel() {
                ToastUtil.showShort("取消分享");
            }
        };
    }
}
