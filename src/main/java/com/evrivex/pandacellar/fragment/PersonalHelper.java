/*
 * Abstract fragment base that links a QQ or Weibo account and sets the user's head picture from
 * the camera or the gallery. Subclasses call initView to supply a waiting view, then bindQQ or
 * bindSina to start a login. The platform screens report back through onActivityResult, which
 * forwards each result to the matching SDK handler. Profile data then reaches the subclass through
 * bind: 1 with QQ JSON, 2 with a Weibo User. Photo results go through a square crop and end in one
 * of the changeBitmap overloads. mTencent and mSsoHandler are static, so every instance shares
 * them.
 */
package com.evrivex.pandacellar.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.evrivex.pandacellar.App;
import com.evrivex.pandacellar.popimpl.PicPopupWindow;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.soundcloud.android.crop.Crop;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import hoo.android.hooutil.utils.BaseStringUtil;
import hoo.android.hooutil.utils.LogUtil;
import hoo.android.hooutil.utils.ToastUtil;
import hoo.android.hooutil.view.fragment.BaseFragmentCallBack;
import hoo.android.hsharedsdk.SharedConfig;
import hoo.android.hsharedsdk.qq.QQAccessTokenHelper;
import hoo.android.hsharedsdk.sina.AccessTokenKeeper;
import hoo.android.hsharedsdk.sina.ErrorInfo;
import hoo.android.hsharedsdk.sina.User;
import hoo.android.hsharedsdk.sina.UsersAPI;
import hoo.android.waitingview.ui.WaitingView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.json.JSONObject;

public abstract class PersonalHelper extends BaseFragmentCallBack {
    protected Oauth2AccessToken mAccessToken;
    protected AuthInfo mAuthInfo;
    /**
     * Shared by all instances and by the static initOpenidAndToken; bindQQ creates it lazily and
     * onDestroy does not clear it, so a QQ session outlives the fragment.
     */
    public static Tencent mTencent;
    /**
     * Set by bindSina and nulled in onDestroy; onActivityResult forwards the Weibo result only
     * while it is non-null.
     */
    public static SsoHandler mSsoHandler;
    protected UsersAPI mUsersAPI;
    /**
     * Where the camera photo is expected; the path is built once, when the instance is
     * constructed.
     */
    protected String mTakePhotoPath = PicPopupWindow.getPhotoPath() + "userPic.jpg";
    private Activity mAct;
    /**
     * Same value as Activity.RESULT_OK.
     */
    protected final int RESULT_OK = -1;
    protected User sina_user;

    /**
     * Called with 1 and the QQ user-info JSONObject, or 2 and the parsed Weibo User.
     */
    abstract protected void bind(int i, Object object);


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The checks below are separate ifs with no early return, so each result is tested against
        // every branch.
        super.onActivityResult(requestCode, resultCode, intent);

        // QQ login / app bar request codes
        if (mTencent != null)
            if (requestCode == 11101 || requestCode == 10102)
                Tencent.onActivityResultData(requestCode, resultCode, intent, loginListener);


        // Weibo SSO request code
        if (mSsoHandler != null)
            if (requestCode == 32973) {
                mSsoHandler.authorizeCallBack(requestCode, resultCode, intent);
            }

        if (requestCode == PicPopupWindow.PHOTO_REQUEST_TAKEPHOTO && resultCode == RESULT_OK) {
            Uri customUri = null;
            Uri destination = null;
            try {
                if (Build.VERSION.SDK_INT >= 24) {
                    customUri = FileProvider.getUriForFile(App.getContext(), App.getContext().getPackageName() + ".FileProvider", new File(mTakePhotoPath));
                    destination = FileProvider.getUriForFile(App.getContext(), App.getContext().getPackageName() + ".FileProvider", new File(PicPopupWindow.getCropPhotoPath()));
                } else {
                    customUri = Uri.fromFile(new File(mTakePhotoPath));
                    destination = Uri.fromFile(new File(PicPopupWindow.getCropPhotoPath()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.e("testsss", "data.getData() customUri == " + customUri);
            Log.e("testsss", "data.getData() destination == " + destination);
            // The square crop's result comes back to this fragment under Crop.REQUEST_CROP,
            // handled at the end of this method.
            Crop.of(customUri, destination).asSquare().start(App.getContext(), this);
        }


        // For a gallery pick, the source is the content URI returned in the intent, so only the
        // crop destination is built.
        if (requestCode == PicPopupWindow.PHOTO_REQUEST_GALLERY && resultCode == RESULT_OK) {
            Uri destination = null;
            try {
                if (Build.VERSION.SDK_INT >= 24) {
                    destination = FileProvider.getUriForFile(App.getContext(), App.getContext().getPackageName() + ".FileProvider", new File(PicPopupWindow.getCropPhotoPath()));
                } else {
                    destination = Uri.fromFile(new File(PicPopupWindow.getCropPhotoPath()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.e("testsss", "data.getData() == " + intent.getData());
            Crop.of(intent.getData(), destination).asSquare().start(App.getContext(), this);
        }
        // Result of jumpToCropPhoto: with return-data set, the system cropper puts the bitmap in
        // the "data" extra.
        if (requestCode == PicPopupWindow.PHOTO_REQUEST_PHOTO_CROP && resultCode == RESULT_OK && intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                Bitmap bm = extras.getParcelable("data");
                changeUserHeadPic(bm);
            }
        }

        // Not gated on resultCode; any exception from Crop.getOutput or changeBitmap is caught and
        // printed, so changeBitmap just isn't reached.
        if (requestCode == Crop.REQUEST_CROP) {
            try {
                changeBitmap(Crop.getOutput(intent), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts the system crop activity for a 1:1 crop scaled to 350×350, with the bitmap returned
     * inline. If no app handles the action, a short toast is shown instead.
     */
    private void jumpToCropPhoto(Uri uri) {
        try {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            // 设置裁剪
            intent.putExtra("crop", "true");
            // aspectX aspectY 是宽高的比例
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            // outputX outputY 是裁剪图片宽高
            intent.putExtra("outputX", 350);
            intent.putExtra("outputY", 350);
            intent.putExtra("return-data", true);
            startActivityForResult(intent, PicPopupWindow.PHOTO_REQUEST_PHOTO_CROP);

        } catch (ActivityNotFoundException e) {
            ToastUtil.showShort("您的手机不支持照片裁剪");
        }
    }

    /**
     * savePic recycles the bitmap it is given, so the picture is decoded again from the crop path
     * rather than reusing the original object.
     */
    public void changeUserHeadPic(Bitmap bitmap) {
        if (bitmap == null) return;
        savePic(bitmap, "cropUserPic.jpg");
        bitmap = BitmapFactory.decodeFile(PicPopupWindow.getCropPhotoPath());
        changeBitmap(bitmap, 0);
    }


    @Override
    public void onDestroy() {
        // Only the Weibo handler is cleared, so later results in other instances skip Weibo
        // forwarding; the QQ instance stays.
        mSsoHandler = null;
        super.onDestroy();
    }

    /**
     * Receives the bitmap from changeUserHeadPic; z is 0 for every call in this class.
     */
    abstract protected void changeBitmap(Bitmap bitmap, int z);

    /**
     * Receives the crop library's output URI; z is 0 here as well.
     */
    abstract protected void changeBitmap(Uri uri, int z);

    /**
     * Encodes the bitmap as PNG at quality 100 in memory, then writes those bytes to the named
     * file under getPhotoPath, creating the file first if absent. If the bitmap is already
     * recycled, nothing is written.
     */
    private void savePic(Bitmap bmp, String mFileName) {
        OutputStream outS = null;
        ByteArrayOutputStream baos = null;
        try {

            File saveFile = new File(PicPopupWindow.getPhotoPath(), mFileName);
            if (!saveFile.exists()) {
                saveFile.createNewFile();
            }

            if (!bmp.isRecycled()) {
                baos = new ByteArrayOutputStream();
                bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
                byte[] bbb = baos.toByteArray();
                outS = new FileOutputStream(saveFile);
                outS.write(bbb, 0, bbb.length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != outS) {
                try {
                    outS.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != baos) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Runs in finally, so the caller's bitmap is recycled whether or not the write
            // succeeded; callers must not use it afterwards.
            if (!bmp.isRecycled()) bmp.recycle();
        }
    }


    /**
     * Set only through initView and may stay null, which is why the QQ listener checks it before
     * hiding.
     */
    private WaitingView mWaiting;

    private UserInfo mInfo;
    private RequestListener mListener;
    /**
     * Passed both to Tencent.login and to Tencent.onActivityResultData. On a response that
     * BaseStringUtil.isNotEmpty accepts, it stores the token and openid, then fetches the profile.
     */
    protected IUiListener loginListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            LogUtil.printE("mWaiting:" + mWaiting);

            if (BaseStringUtil.isNotEmpty(mWaiting) && mWaiting.isShowing())
                mWaiting.hide();

            if (BaseStringUtil.isNotEmpty(response)) {
                JSONObject jsonObject = (JSONObject) response;
                LogUtil.printE("response received");
                initOpenidAndToken(jsonObject);
                updateUserInfo();
            } else {
                ToastUtil.showShort("登录失败");
            }
        }

        @Override
        public void onCancel() {
            if (BaseStringUtil.isNotEmpty(mWaiting) && mWaiting.isShowing())
                mWaiting.hide();
            ToastUtil.showShort("取消登录");
        }

        @Override
        public void onError(UiError uiError) {
            if (BaseStringUtil.isNotEmpty(mWaiting) && mWaiting.isShowing())
                mWaiting.hide();
            ToastUtil.showShort("登录失败");
        }
    };


    /**
     * 初始化openid和token
     *
     * @param jsonObject
     */
    public static void initOpenidAndToken(JSONObject jsonObject) {
        try {
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(openId);
            }
        } catch (Exception e) {
        }
    }

    protected void initView(WaitingView mWaiting) {
        this.mWaiting = mWaiting;
    }

    /**
     * Works as a toggle: without a valid session it shows the waiting view and logs in; with one
     * it logs out, then calls updateUserInfo.
     */
    protected void bindQQ() {
        if (mTencent == null)
            mTencent = Tencent.createInstance(SharedConfig.getQQAppid(), App.getContext());

        if (!mTencent.isSessionValid()) {
            if (mWaiting != null)
                mWaiting.show();//登录时需要开启等待器

            mTencent.login(getActivity(), "all", loginListener);

        } else {

            mTencent.logout(App.getContext());
            //退出

            updateUserInfo();
        }
    }

    /**
     * Does nothing unless a valid session exists. On success it persists the QQ token, then hands
     * the JSON to bind(1, …); errors and cancels are ignored.
     */
    public void updateUserInfo() {
        if (mTencent != null && mTencent.isSessionValid()) {
            IUiListener listener = new IUiListener() {
                @Override
                public void onError(UiError e) {
                }

                @Override
                public void onComplete(final Object response) {
                    LogUtil.printE("response:" + response);
                    JSONObject jsonObject = (JSONObject) response;

                    QQAccessTokenHelper.writeAccessToken(App.getContext(), mTencent.getQQToken());

                    bind(1, jsonObject);


                }

                @Override
                public void onCancel() {
                }
            };

            mInfo = new UserInfo(App.getContext(), mTencent.getQQToken());
            mInfo.getUserInfo(listener);
        }
    }

    /**
     * Handles the Weibo authorization result. A valid token is saved with mAct, its uid is parsed
     * as a long (a non-numeric uid throws NumberFormatException here), and the profile is
     * requested with mListener.
     */
    class AuthListener implements WeiboAuthListener {

        @Override
        public void onComplete(Bundle values) {

            LogUtil.printE("values:" + values.keySet());

            // 从 Bundle 中解析 Token
            mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            String phoneNum = mAccessToken.getPhoneNum();
            if (mAccessToken.isSessionValid()) {
                // 保存 Token
                AccessTokenKeeper.writeAccessToken(mAct, mAccessToken);

                long uid = Long.parseLong(mAccessToken.getUid());
                mUsersAPI = new UsersAPI(mAct, SharedConfig.getSINA_APP_KEY(), mAccessToken);
                mUsersAPI.show(uid, mListener);

            } else {
                String code = values.getString("code");
            }
        }

        @Override
        public void onCancel() {
            mWaiting.hide();
            ToastUtil.showShort("取消成功");
        }

        @Override
        public void onWeiboException(WeiboException e) {
            mWaiting.hide();
            ToastUtil.showShort("登录失败");
        }
    }

    /**
     * mAct must be set before AuthListener runs, since the token write and the UsersAPI use it.
     * The SsoHandler is static so that onActivityResult can forward the Weibo request code to it.
     */
    protected void bindSina(Activity act) {
        mAct = act;
        if (mWaiting != null)
            mWaiting.show();//登录时需要开启等待器

        mAuthInfo = new AuthInfo(mAct, SharedConfig.getSINA_APP_KEY(), SharedConfig.getSINA_REDIRECT_URL(), SharedConfig.getSINA_SCOPE());

        mSsoHandler = new SsoHandler(mAct, mAuthInfo);
        if (mSsoHandler != null) {
            mSsoHandler.authorize(new AuthListener());
        }


        LogUtil.printE("11111mAccessToken:" + (mAccessToken != null));
        // 读取上次保存的 AccessToken
        mAccessToken = AccessTokenKeeper.readAccessToken(mAct);

        LogUtil.printE("22222mAccessToken:" + (mAccessToken != null));
        mAccessToken.isSessionValid();

    }


    // 微博 OpenAPI 回调接口
    {

        // Built in an instance initializer, so it already exists when any AuthListener passes it
        // to UsersAPI.show. An empty response is ignored; otherwise the parsed User is kept in
        // sina_user and sent as bind(2, …).
        mListener = new RequestListener() {
            @Override
            public void onComplete(String response) {
                if (!TextUtils.isEmpty(response)) {
                    LogUtil.printE("response:" + response);
                    // 调用 User#parse 将JSON串解析成User对象
                    sina_user = User.parse(response);
                    bind(2, sina_user);
                }
            }

            @Override
            public void onWeiboException(WeiboException e) {
                ErrorInfo info = ErrorInfo.parse(e.getMessage());
            }
        };
    }

}
