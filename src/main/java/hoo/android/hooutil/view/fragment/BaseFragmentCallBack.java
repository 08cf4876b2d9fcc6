/*
 * Base fragment that posts a request body with OkHttp and turns the JSON reply into one of three
 * outcomes delivered through superHandler. responseCallback runs on OkHttp's callback thread and
 * parses the body into a StatusBean. When the status is "1" it calls success with the data, and it
 * then posts a Success, Logic (status "9") or Fail message. SuperHandler dispatches these to
 * successLogic, logic or fail, and shows the message as a toast for the last two. It drops every
 * message once onDestroy has set destroyed.
 */
package hoo.android.hooutil.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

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

public abstract class BaseFragmentCallBack extends BaseFragment implements IBaseCallback {
    protected Gson gson = new GsonBuilder().serializeNulls().create();
    /**
     * SuperHandler calls the no-argument Handler constructor, which binds to the looper of the
     * thread constructing this fragment; handleMessage, fail and logic run there.
     */
    protected Handler superHandler = new SuperHandler(mAct);
    private boolean destroyed = false;
    protected okhttp3.Callback responseCallback = new okhttp3.Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
            e.printStackTrace();
            sendHandler(SuperHandler.Fail, "获取失败，请返回重试");
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            // The HTTP status code is not checked, so the body alone decides the outcome; each
            // failed step below posts Fail with the fixed retry text.
            String sss = response.body().string();
            LogUtil.printE("result:" + sss);
            StatusBean statusBean = null;
            if (!BaseStringUtil.isNotEmpty(sss)) {
                sendHandler(SuperHandler.Fail, "获取失败，请返回重试");
                return;
            }
            JsonElement jsonElement = JsonUtil.parseResponse(sss);
            if (!BaseStringUtil.isNotEmpty(jsonElement)) {
                sendHandler(SuperHandler.Fail, "获取失败，请返回重试");
                return;
            }
            try {
                statusBean = gson.fromJson(jsonElement, StatusBean.class);
            } catch (Exception ex) {
                sendHandler(SuperHandler.Fail, "获取失败，请返回重试");
                return;
            }
            if (statusBean == null || !BaseStringUtil.isNotEmpty(statusBean.getStatus())) {
                sendHandler(SuperHandler.Fail, "获取失败，请返回重试");
                return;
            }
            if ("1".equals(statusBean.getStatus())) {
                // success runs here on the network callback thread, before the Success message
                // reaches the handler.
                success(statusBean.getData());
                sendHandler(SuperHandler.Success, statusBean.getMessage());
            } else if ("9".equals(statusBean.getStatus())) {
                sendHandler(SuperHandler.Logic, statusBean.getMessage());
            } else {
                sendHandler(SuperHandler.Fail, statusBean.getMessage());
            }
        }
    };


    @Override
    public boolean submit(OkHttpClient client, RequestBody body, String url) {
        Request request = new Request.Builder().post(body).url(url).build();
        if (client != null) {
            client.newCall(request).enqueue(responseCallback);
            return true;
        }
        return false;
    }

    protected void sendHandler(int type, String msg) {
        Message message = superHandler.obtainMessage();
        message.what = type;
        // An empty message leaves obj null, so Fail and Logic then skip the toast and only call
        // fail or logic.
        if (BaseStringUtil.isNotEmpty(msg))
            message.obj = msg;
        superHandler.sendMessage(message);
    }

    @Override
    public void onDestroy() {
        // Set before the queue is cleared so that messages posted later by a request still in
        // flight are also ignored in handleMessage.
        destroyed = true;
        if (superHandler != null) {
            superHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * Starts the given activity class with the boolean extra "logic" set to true.
     */
    public static void logic(Activity activity, Class<?> classes) {
        Intent intent = new Intent(activity, classes);
        intent.putExtra("logic", true);
        activity.startActivity(intent);
    }

    // ================================================
    protected class SuperHandler extends Handler {
        WeakReference<Context> weakReference;
        /**
         * Message.what codes: status "1" maps to Success, status "9" maps to Logic and any other
         * status or error maps to Fail.
         */
        private static final int Success = 0x001;
        private static final int Fail = 0x004;
        private static final int Logic = 0x009;

        public SuperHandler(Context context) {
            weakReference = new WeakReference<Context>(context);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (destroyed) {
                return;
            }
            switch (msg.what) {
                case Success:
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
                default:
                    break;
            }
        }
    }
}
