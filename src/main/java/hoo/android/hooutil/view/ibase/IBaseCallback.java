package hoo.android.hooutil.view.ibase;

import com.google.gson.JsonElement;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

/**
 * 网络请求回调：submit 发出 POST；status 为 "1" 时先在网络线程调用 success(data)，
 * 再在主线程调用 successLogic(Message)；"9" 调用 logic()（需要登录）；其他调用 fail()
 */
public interface IBaseCallback {
    boolean submit(OkHttpClient okHttpClient, RequestBody requestBody, String url);

    void success(JsonElement data);

    void successLogic(Object msg);

    void fail();

    void logic();
}
