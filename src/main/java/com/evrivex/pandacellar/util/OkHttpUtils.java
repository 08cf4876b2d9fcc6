/*
 * Supplies one lazily built OkHttpClient that all callers share, plus builders for plain forms,
 * session forms and multipart forms. The client's interceptor reads the server setting again on
 * every request and swaps only scheme, host and port. The session builders take uid and token from
 * the in-memory App.localUser first, falling back to the user saved in UserPref.
 */
package com.evrivex.pandacellar.util;

import android.content.Context;

import com.evrivex.pandacellar.App;
import com.evrivex.pandacellar.bean.UserBean;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 网络工具：一个共用的 OkHttpClient，以及表单构造器。
 * <p>
 * 服务器地址设置：Java 系统属性 {@code pandacellar.server}（例如 http://127.0.0.1:8080），
 * 没有时读环境变量 {@code PANDACELLAR_SERVER}。设置了的话，每个请求的 scheme、host、port
 * 换成设置的地址，path 和 query 不变；没设置时按代码给的 URL 发送。每个请求都重新读取设置。
 */
public class OkHttpUtils {

    private static OkHttpClient client;

    /**
     * The method is synchronized, so concurrent first calls still build only one client. The
     * context argument is not used.
     */
    public static synchronized OkHttpClient getOkHttpClientInstance(Context context) {
        if (client == null) {
            // The interceptor runs for each request, so a changed property or variable takes
            // effect without rebuilding the client.
            client = new OkHttpClient.Builder().addInterceptor(chain -> {
                Request request = chain.request();
                HttpUrl server = serverUrl();
                if (server != null) {
                    // Path and query stay as they are. For example, an https request to port 443
                    // with path /wine/list?p=1 and an http setting on port 8080 goes out over http
                    // to the set host on 8080 with the same path and query.
                    HttpUrl url = request.url().newBuilder()
                            .scheme(server.scheme()).host(server.host()).port(server.port()).build();
                    request = request.newBuilder().url(url).build();
                }
                return chain.proceed(request);
            }).build();
        }
        return client;
    }

    /**
     * 设置的服务器地址，未设置时为 null
     */
    private static HttpUrl serverUrl() {
        String server = System.getProperty("pandacellar.server");
        // An empty property counts as unset and falls through to the environment variable.
        if (server == null || server.isEmpty()) {
            server = System.getenv("PANDACELLAR_SERVER");
        }
        // A value that HttpUrl.get cannot parse makes it throw, and that exception surfaces inside
        // the interceptor.
        return server == null || server.isEmpty() ? null : HttpUrl.get(server);
    }

    /**
     * 不带登录信息的表单
     */
    public static FormBody.Builder getBuilderInstance(Context context) {
        return new FormBody.Builder();
    }

    /**
     * 带登录信息（uid、token）的表单
     */
    public static FormBody.Builder getBuilderInstanceSession(Context context) {
        FormBody.Builder builder = new FormBody.Builder();
        UserBean user = sessionUser();
        // Each field is added only when present. With no user at all, the form simply lacks uid
        // and token.
        if (user != null) {
            if (user.getU_id() != null) builder.add("uid", user.getU_id());
            if (user.getToken() != null) builder.add("token", user.getToken());
        }
        return builder;
    }

    /**
     * 带登录信息（uid、token）的 multipart 表单，用于上传文件
     */
    public static MultipartBody.Builder getMultipartBodyBuilder(Context context) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        UserBean user = sessionUser();
        if (user != null) {
            if (user.getU_id() != null) builder.addFormDataPart("uid", user.getU_id());
            if (user.getToken() != null) builder.addFormDataPart("token", user.getToken());
        }
        return builder;
    }

    private static UserBean sessionUser() {
        // The in-memory user takes precedence over the saved one, which may be null too.
        return App.localUser != null ? App.localUser : UserPref.getPref().getUserBean();
    }
}
