/*
 * Shows a full-screen bottom popup of share targets and turns one ShareModel into a message for
 * WeChat chat, WeChat Moments, Weibo, QQ or QZone. The constructor inflates the layout and passes
 * the view and a touch rule to the base class's init. It then replaces the model's image URL and
 * hands the model to setData. setTagAndListener pairs each view with an integer, and onClick
 * switches on that integer to log an analytics event, run one share method and dismiss. Both
 * WeChat methods send a request through SharedConfig.api, while the other three start a helper
 * activity with title, desc, imgUrl and link extras.
 */
package com.evrivex.pandacellar.popimpl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.evrivex.pandacellar.R;
import com.evrivex.pandacellar.share.QQShareHelper;
import com.evrivex.pandacellar.share.QZoneShareHelper;
import com.evrivex.pandacellar.share.WBSharedHelper;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import hoo.android.hooutil.model.ShareModel;
import hoo.android.hooutil.model.ViewModel;
import hoo.android.hooutil.pop.SharePopupWindow;
import hoo.android.hooutil.utils.BaseStringUtil;
import hoo.android.hooutil.utils.UmengUtil;
import hoo.android.hsharedsdk.SharedConfig;
import hoo.android.hsharedsdk.util.WxBMPUtil;

/**
 * 分享PopupWindow（微信、朋友圈、微博、QQ、QQ空间）
 */
public class SharedPopupWindow extends SharePopupWindow {

    /**
     * The model every share method reads. It is the caller's own object, so the image URL set in
     * the constructor also changes the caller's model.
     */
    private ShareModel mSharedTxt;

    private View mMenuView;

    // 控件事件
    private TextView tv_pop_cancel;
    private ImageView imv_shared_wx, imv_shared_pyq, imv_shared_weibo, imv_shared_qq, imv_shared_qzone;

    /**
     * Serves two roles: it is a cancel target with tag 7, and its top edge is the line the touch
     * listener uses to decide whether a release closes the popup.
     */
    private View view_pop_cancel;

    public SharedPopupWindow(Activity context, PopupWindow.OnDismissListener dismissListener, ShareModel shareModel) {
        super(context);
        mSharedTxt = shareModel;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because the view becomes the popup's own content rather than
        // part of an existing hierarchy.
        mMenuView = inflater.inflate(R.layout.pop_shared, null);

        tv_pop_cancel = (TextView) mMenuView.findViewById(R.id.tv_pop_cancel);
        imv_shared_wx = (ImageView) mMenuView.findViewById(R.id.imv_shared_wx);
        imv_shared_pyq = (ImageView) mMenuView.findViewById(R.id.imv_shared_pyq);
        imv_shared_weibo = (ImageView) mMenuView.findViewById(R.id.imv_shared_weibo);
        imv_shared_qq = (ImageView) mMenuView.findViewById(R.id.imv_shared_qq);
        imv_shared_qzone = (ImageView) mMenuView.findViewById(R.id.imv_shared_qzone);

        view_pop_cancel = (View) mMenuView.findViewById(R.id.view_pop_cancel);

        // Width and height are both MATCH_PARENT, so the popup covers the screen and the touch
        // listener decides which touches close it.
        init(mMenuView, dismissListener, R.style.PopAnimBottom, true, 0x0B000000, new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // For example, with a top of 900, a release at y = 400 dismisses the popup, while
                // a release at y = 950 leaves it open.
                int height = view_pop_cancel.getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes every event, including downs and moves, whether or not
                // the popup closes.
                return true;
            }
        }, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        // Overwrites whatever image URL the caller set. The Weibo, QQ and QZone methods send this
        // value as the imgUrl extra.
        this.mSharedTxt.setUrlImage("https://www.cellar-share.example/wine/icon/icon_share_80.png");

        // Runs after the URL is replaced, so the model passed here already carries it.
        setData(this.mSharedTxt);
    }

    /**
     * 显示popupWindow方式，在v的下面显示
     *
     * @param v
     */
    public void showPopupWindow(View v) {
        // Acts as a toggle: a second call while showing closes the popup instead of showing it
        // again. When shown, it sits one pixel below v.
        if (!this.isShowing()) {
            this.showAsDropDown(v, 0, 1);
        } else {
            this.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Every view routed here must carry an Integer tag, because the cast unboxes it and a null
        // or non-Integer tag throws. The numbers come from setTagAndListener.
        int flag = (int) v.getTag();
        // An unmatched tag falls through with no action, and the popup stays open.
        switch (flag) {
            // Tags 1 and 7 are the two cancel views and only dismiss. Tags 2 to 6 each log an
            // event, run their share method, then dismiss.
            case 1:
                dismiss();
                break;
            case 2:
                UmengUtil.onEvent(mContext, "share_wechat");
                shareWeixin(mSharedTxt);
                dismiss();
                break;
            case 3:
                UmengUtil.onEvent(mContext, "share_pengyouquan");
                sharePengyouquan(mSharedTxt);
                dismiss();
                break;
            case 4:
                UmengUtil.onEvent(mContext, "share_weibo");
                shareSina();
                dismiss();
                break;
            case 5:
                UmengUtil.onEvent(mContext, "share_qq");
                shareQQ();
                dismiss();
                break;
            case 6:
                UmengUtil.onEvent(mContext, "share_qzone");
                shareQzone();
                dismiss();
                break;
            case 7:
                dismiss();
                break;
        }
    }

    @Override
    protected void setTagAndListener() {
        // Each number must match a case in onClick. Giving two views the same number would give
        // them the same action.
        addClick(new ViewModel(tv_pop_cancel, 1));
        addClick(new ViewModel(imv_shared_wx, 2));
        addClick(new ViewModel(imv_shared_pyq, 3));
        addClick(new ViewModel(imv_shared_weibo, 4));
        addClick(new ViewModel(imv_shared_qq, 5));
        addClick(new ViewModel(imv_shared_qzone, 6));
        addClick(new ViewModel(view_pop_cancel, 7));
    }

    /**
     * 分享到微信
     */
    private void shareWeixin(ShareModel shareModel) {
        // Both a non-null api and an installed WeChat are required. Otherwise only a short toast
        // is shown and nothing is sent.
        if (SharedConfig.api != null && SharedConfig.api.isWXAppInstalled()) {
            WXWebpageObject webpage = new WXWebpageObject();
            WXMediaMessage message = new WXMediaMessage(webpage);
            // Type 1 uses title and content as given, and type 2 appends content2 to the
            // description. Type 3 builds a labelled title. Any other type leaves title and
            // description unset.
            if (shareModel.getType() == 1) {
                message.title = shareModel.getTitle();
                message.description = shareModel.getContent();
            } else if (shareModel.getType() == 2) {
                message.title = shareModel.getTitle();
                message.description = shareModel.getContent() + shareModel.getContent2();
            } else if (shareModel.getType() == 3) {
                // Either spelling inserts 消耗 before the colon. So title 其他 with title1 X gives
                // 其他消耗：X, while title A with title1 X gives A：X.
                if ("其他".equals(shareModel.getTitle()) || "其它".equals(shareModel.getTitle())) {
                    message.title = shareModel.getTitle() + "消耗：" + shareModel.getTitle1();
                    // Each part is checked with isNotEmpty, so an empty or null part adds nothing
                    // to the description.
                    message.description = (BaseStringUtil.isNotEmpty(shareModel.getContent()) ? shareModel.getContent() : "") + (BaseStringUtil.isNotEmpty(shareModel.getContent2()) ? shareModel.getContent2() : "");
                } else {
                    message.title = shareModel.getTitle() + "：" + shareModel.getTitle1();
                    message.description = (BaseStringUtil.isNotEmpty(shareModel.getContent()) ? shareModel.getContent() : "") + (BaseStringUtil.isNotEmpty(shareModel.getContent2()) ? shareModel.getContent2() : "");
                }
            }
            webpage.webpageUrl = shareModel.getUrl();
            // WeChat gets its thumbnail as bytes decoded from a bundled drawable, not from the
            // model's image URL.
            Bitmap thumb = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_share_80);
            message.thumbData = WxBMPUtil.bmpToByteArray(thumb, true);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webpage");
            req.message = message;
            // WXSceneSession sends to a chat. sharePengyouquan builds a similar request with
            // WXSceneTimeline and puts all its text in the title.
            req.scene = SendMessageToWX.Req.WXSceneSession;
            SharedConfig.api.sendReq(req);
        } else {
            Toast.makeText(mContext, "您没有安装微信,请您安装微信后分享", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 发送到朋友圈
     */
    private void sharePengyouquan(ShareModel shareModel) {
        if (SharedConfig.api != null && SharedConfig.api.isWXAppInstalled()) {
            // Moments needs a WeChat build whose supported API level is at least
            // TIMELINE_SUPPORTED_SDK_INT. Older builds get a long toast instead.
            int wxSdkVersion = SharedConfig.api.getWXAppSupportAPI();
            if (wxSdkVersion >= Build.TIMELINE_SUPPORTED_SDK_INT) {
                WXWebpageObject webpage = new WXWebpageObject();
                WXMediaMessage message = new WXMediaMessage(webpage);
                webpage.webpageUrl = shareModel.getUrl();
                // No description is set on this path, so all text is folded into the title. Type 1
                // joins title and content with a dash, and type 2 puts content before title.
                if (shareModel.getType() == 1) {
                    message.title = shareModel.getTitle() + " - " + shareModel.getContent();
                } else if (shareModel.getType() == 2) {
                    message.title = shareModel.getContent() + shareModel.getTitle() + " " + shareModel.getContent2();
                } else if (shareModel.getType() == 3) {
                    // Here title1 is added with a trailing 。 only when non-empty. For example,
                    // title A, content B, title1 C and content2 D give A：BC。D, and with an empty
                    // title1 they give A：BD.
                    if ("其他".equals(shareModel.getTitle()) || "其它".equals(shareModel.getTitle())) {
                        message.title = shareModel.getTitle() + "消耗：" + (BaseStringUtil.isNotEmpty(shareModel.getContent()) ? shareModel.getContent() : "") + (BaseStringUtil.isNotEmpty(shareModel.getTitle1()) ? (shareModel.getTitle1() + "。") : "") + (BaseStringUtil.isNotEmpty(shareModel.getContent2()) ? shareModel.getContent2() : "");
                    } else {
                        message.title = shareModel.getTitle() + "：" + (BaseStringUtil.isNotEmpty(shareModel.getContent()) ? shareModel.getContent() : "") + (BaseStringUtil.isNotEmpty(shareModel.getTitle1()) ? (shareModel.getTitle1() + "。") : "") + (BaseStringUtil.isNotEmpty(shareModel.getContent2()) ? shareModel.getContent2() : "");
                    }
                }

                Bitmap thumb = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_share_80);
                message.thumbData = WxBMPUtil.bmpToByteArray(thumb, true);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("webpage");
                req.message = message;
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                SharedConfig.api.sendReq(req);
            } else {
                Toast.makeText(mContext, "很抱歉,您的微信当前版本不支持发送到朋友圈!", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(mContext, "您没有安装微信,请您安装微信后分享", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 分享Sina
     */
    private void shareSina() {
        // Unlike the WeChat paths, there is no install or API check here. The text goes to the
        // helper activity as extras.
        Intent intent = new Intent();
        if (mSharedTxt.getType() == 1) {
            // The title extra is the same fixed app name for types 1 to 3, so only desc varies.
            // For type 2, desc also ends with a space and the URL.
            intent.putExtra("title", "红酒管家");
            intent.putExtra("desc", mSharedTxt.getTitle() + " - " + mSharedTxt.getContent());
        } else if (mSharedTxt.getType() == 2) {
            intent.putExtra("title", "红酒管家");
            intent.putExtra("desc", mSharedTxt.getContent() + mSharedTxt.getTitle() + " " + mSharedTxt.getContent2() + " " + mSharedTxt.getUrl());
        } else if (mSharedTxt.getType() == 3) {
            intent.putExtra("title", "红酒管家");
            if ("其他".equals(mSharedTxt.getTitle()) || "其它".equals(mSharedTxt.getTitle())) {
                // Same text as the Moments title for type 3, including the 消耗 label for either
                // spelling and the 。 after a non-empty title1.
                intent.putExtra("desc", mSharedTxt.getTitle() + "消耗：" + (BaseStringUtil.isNotEmpty(mSharedTxt.getContent()) ? mSharedTxt.getContent() : "") + (BaseStringUtil.isNotEmpty(mSharedTxt.getTitle1()) ? (mSharedTxt.getTitle1() + "。") : "") + (BaseStringUtil.isNotEmpty(mSharedTxt.getContent2()) ? mSharedTxt.getContent2() : ""));
            } else {
                intent.putExtra("desc", mSharedTxt.getTitle() + "：" + (BaseStringUtil.isNotEmpty(mSharedTxt.getContent()) ? mSharedTxt.getContent() : "") + (BaseStringUtil.isNotEmpty(mSharedTxt.getTitle1()) ? (mSharedTxt.getTitle1() + "。") : "") + (BaseStringUtil.isNotEmpty(mSharedTxt.getContent2()) ? mSharedTxt.getContent2() : ""));
            }
        }

        // imgUrl is the URL set in the constructor, and link carries the page URL separately from
        // the text.
        intent.putExtra("imgUrl", mSharedTxt.getUrlImage());
        intent.putExtra("link", mSharedTxt.getUrl());
        intent.setClass(mContext, WBSharedHelper.class);
        mContext.startActivity(intent);
    }

    /**
     * 分享QQ
     */
    private void shareQQ() {
        Intent intent = new Intent();
        if (mSharedTxt.getType() == 1) {
            // QQ receives the same string as title and desc. For types 1 and 2 the URL is appended
            // to that text as well as sent as link.
            intent.putExtra("title", mSharedTxt.getTitle() + " - " + mSharedTxt.getContent() + mSharedTxt.getUrl());
            intent.putExtra("desc", mSharedTxt.getTitle() + " - " + mSharedTxt.getContent() + mSharedTxt.getUrl());
        } else if (mSharedTxt.getType() == 2) {
            intent.putExtra("title", mSharedTxt.getContent() + mSharedTxt.getTitle() + " " + mSharedTxt.getContent2() + " " + mSharedTxt.getUrl());
            intent.putExtra("desc", mSharedTxt.getContent() + mSharedTxt.getTitle() + " " + mSharedTxt.getContent2() + " " + mSharedTxt.getUrl());
        } else if (mSharedTxt.getType() == 3) {
            if ("其他".equals(mSharedTxt.getTitle()) || "其它".equals(mSharedTxt.getTitle())) {
                // Type 3 builds the same string as the Weibo and Moments texts and sends it as
                // both title and desc.
                intent.putExtra("title", mSharedTxt.getTitle() + "消耗：" + (BaseStringUtil.isNotEmpty(mSharedTxt.getContent()) ? mSharedTxt.getContent() : "") + (BaseStringUtil.isNotEmpty(mSharedTxt.getTitle1()) ? (mSharedTxt.getTitle1() + "。") : "") + (BaseStringUtil.isNotEmpty(mSharedTxt.getContent2()) ? mSharedTxt.getContent2() : ""));
                intent.putExtra("desc", mSharedTxt.getTitle() + "消耗：" + (BaseStringUtil.isNotEmpty(mSharedTxt.getContent()) ? mSharedTxt.getContent() : "") + (BaseStringUtil.isNotEmpty(mSharedTxt.getTitle1()) ? (mSharedTxt.getTitle1() + "。") : "") + (BaseStringUtil.isNotEmpty(mSharedTxt.getContent2()) ? mSharedTxt.getContent2() : ""));
            } else {
                intent.putExtra("title", mSharedTxt.getTitle() + "：" + (BaseStringUtil.isNotEmpty(mSharedTxt.getContent()) ? mSharedTxt.getContent() : "") + (BaseStringUtil.isNotEmpty(mSharedTxt.getTitle1()) ? (mSharedTxt.getTitle1() + "。") : "") + (BaseStringUtil.isNotEmpty(mSharedTxt.getContent2()) ? mSharedTxt.getContent2() : ""));
                intent.putExtra("desc", mSharedTxt.getTitle() + "：" + (BaseStringUtil.isNotEmpty(mSharedTxt.getContent()) ? mSharedTxt.getContent() : "") + (BaseStringUtil.isNotEmpty(mSharedTxt.getTitle1()) ? (mSharedTxt.getTitle1() + "。") : "") + (BaseStringUtil.isNotEmpty(mSharedTxt.getContent2()) ? mSharedTxt.getContent2() : ""));
            }
        }

        intent.putExtra("imgUrl", mSharedTxt.getUrlImage());
        intent.putExtra("link", mSharedTxt.getUrl());
        intent.setClass(mContext, QQShareHelper.class);
        mContext.startActivity(intent);
    }

    /**
     * 分享QQ空间
     */
    private void shareQzone() {
        Intent intent = new Intent();

        if (mSharedTxt.getType() == 1) {
            // QZone splits the text as WeChat chat does, with a short title and the body in desc.
            // Type 1's desc also ends with the URL.
            intent.putExtra("title", mSharedTxt.getTitle());
            intent.putExtra("desc", mSharedTxt.getTitle() + " - " + mSharedTxt.getContent() + mSharedTxt.getUrl());
        } else if (mSharedTxt.getType() == 2) {
            intent.putExtra("title", mSharedTxt.getTitle());
            intent.putExtra("desc", mSharedTxt.getContent() + mSharedTxt.getContent2());
        } else if (mSharedTxt.getType() == 3) {
            if ("其他".equals(mSharedTxt.getTitle()) || "其它".equals(mSharedTxt.getTitle())) {
                // Same title and description as shareWeixin's type 3 branch: the labelled title
                // with title1, and the non-empty content parts as desc.
                intent.putExtra("title", mSharedTxt.getTitle() + "消耗：" + mSharedTxt.getTitle1());
                intent.putExtra("desc", (BaseStringUtil.isNotEmpty(mSharedTxt.getContent()) ? mSharedTxt.getContent() : "") + (BaseStringUtil.isNotEmpty(mSharedTxt.getContent2()) ? mSharedTxt.getContent2() : ""));
            } else {
                intent.putExtra("title", mSharedTxt.getTitle() + "：" + mSharedTxt.getTitle1());
                intent.putExtra("desc", (BaseStringUtil.isNotEmpty(mSharedTxt.getContent()) ? mSharedTxt.getContent() : "") + (BaseStringUtil.isNotEmpty(mSharedTxt.getContent2()) ? mSharedTxt.getContent2() : ""));
            }
        }

        intent.putExtra("imgUrl", mSharedTxt.getUrlImage());
        intent.putExtra("link", mSharedTxt.getUrl());
        // QZoneShareHelper gets the same four extra keys as the Weibo and QQ helpers. Only the
        // target activity class differs.
        intent.setClass(mContext, QZoneShareHelper.class);
        mContext.startActivity(intent);
    }

}
