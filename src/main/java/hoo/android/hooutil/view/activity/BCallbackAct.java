/*
 * Base activity that POSTs requests through OkHttp and turns each reply into one of three
 * outcomes: success, fail or logic. The OkHttp callback reads the body, parses a StatusBean from
 * it and posts a message to superHandler. The handler then shows any message text as a toast and
 * runs the matching hook on its own thread. Only the success path also calls success(data)
 * directly inside the callback, before its message is queued. onDestroy empties the handler queue
 * so no hook runs after teardown.
 */
package hoo.android.hooutil.view.activity;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

import hoo.android.hooutil.model.StatusBean;
import hoo.android.hooutil.utils.BaseStringUtil;
import hoo.android.hooutil.utils.JsonUtil;
import hoo.android.hooutil.utils.LogUtil;
import hoo.android.hooutil.utils.ToastUtil;
import hoo.android.hooutil.view.ibase.IBaseCallback;

import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public abstract class BCallbackAct extends BaseMainActivity implements IBaseCallback {

    protected Handler superHandler = new SuperHandler(this);

    /**
     * Runs on an OkHttp worker thread, so each UI-facing outcome goes through sendHandler instead
     * of happening here.
     */
    protected okhttp3.Callback responseCallback = new okhttp3.Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
            e.printStackTrace();
            sendHandler(SuperHandler.Fail, "获取失败，请返回重试");
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            // string() reads the whole body into memory; an IOException thrown here leaves
            // onResponse without sending any message.
            String result = response.body().string();

			Log.e("asd","请求链接 == "+response.request().url());
			Log.e("asd","请求方式 == "+response.request().method());
			Log.e("asd","返回结果 == "+result);
            LogUtil.printLog("result:" + result);
            if (BaseStringUtil.isNotEmpty(result)) {
                JsonElement element = JsonUtil.parseResponse(result);
                Gson gson = new GsonBuilder().serializeNulls().create();
                StatusBean statusBean = null;
                if (BaseStringUtil.isNotEmpty(element)) {
                    try {
                        // A payload that Gson cannot map throws here and is swallowed, leaving
                        // statusBean null so the generic failure below is sent.
                        statusBean = gson.fromJson(element, StatusBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (statusBean != null && BaseStringUtil.isNotEmpty(statusBean.getStatus())) {
                        // Status "1" is success, "9" is the logic case, and any other non-empty
                        // status is a failure carrying the server's message; for example, status
                        // "0" with message "x" toasts "x" and then calls fail().
                        if ("1".equals(statusBean.getStatus())) {
                            success(statusBean.getData());
                            sendHandler(SuperHandler.Success, statusBean.getMessage());
                        } else if ("9".equals(statusBean.getStatus())) {
                            sendHandler(SuperHandler.Logic, statusBean.getMessage());
                        } else {
                            sendHandler(SuperHandler.Fail, statusBean.getMessage());
                        }
                    } else {
                        sendHandler(SuperHandler.Fail, "获取失败");
                    }
                } else {
                    sendHandler(SuperHandler.Fail, "获取失败");
                }
            } else {
                sendHandler(SuperHandler.Fail, "获取失败");
            }
        }
    };

    /**
     * The value is attached only when non-empty, so a reply with an empty message produces no
     * toast in the handler.
     */
    protected void sendHandler(int what, String value) {
        Message message = superHandler.obtainMessage();
        message.what = what;
        if (BaseStringUtil.isNotEmpty(value)) {
            message.obj = value;
        }
        superHandler.sendMessage(message);
    }


    @Override
    public boolean submit(OkHttpClient okHttpClient, RequestBody requestBody, String url) {
        // Always a POST; the result arrives later through responseCallback, so true means only
        // that the call was queued.
        Request request = new Request.Builder().post(requestBody).url(url).build();
        if (okHttpClient != null) {
            okHttpClient.newCall(request).enqueue(responseCallback);
            return true;
        }
        // With no client nothing is sent, and no hook will fire for this request.
        return false;
    }

    /**
     * Created in a field initializer, so it binds to the looper of the thread that constructs the
     * activity.
     */
    protected class SuperHandler extends Handler {
        /**
         * Codes shared with sendHandler: 1 is used for status "1", 9 for status "9", and 4 for
         * every other failure.
         */
        private static final int Success = 1;
        private static final int Fail = 4;
        private static final int Logic = 9;
        WeakReference<Context> weakReference;

        public SuperHandler(Context context) {
            weakReference = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply that arrives after destroy is dropped, like the messages queued before it.
            if (isDestroyed()) {
                return;
            }
            switch (msg.what) {
                case Success:
                    // The Success message carries the server message in obj when it was non-empty,
                    // for successLogic to use.
                    successLogic(msg);
                    break;
                case Fail:
                    if (msg.obj != null) {
                        ToastUtil.showShort((String) msg.obj);
                    }
                    fail();
                    break;
                case Logic:
                    if (msg.obj != null) {
                        ToastUtil.showShort((String) msg.obj);
                    }
                    logic();
                    break;
            }
        }
    }

    protected void hideBottomMenu() {
        // API 12 to 18 passes View.GONE as the flags. API 19 and later hide both the navigation
        // and status bars in sticky immersive mode, where a swipe shows them only transiently. API
        // 11 and below change nothing.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            this.getWindow().getDecorView().setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            this.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    public void onDestroy() {
        if (superHandler != null) {
            // A null token removes every pending message and callback, and this runs before
            // super.onDestroy.
            superHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
