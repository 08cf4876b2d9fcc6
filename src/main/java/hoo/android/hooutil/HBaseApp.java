/*
 * Keeps process-wide state in static fields: the application Context, a registry of open
 * activities and the image HTTP client. Static storage lets utilities such as ToastUtil reach this
 * state without an Activity. The setters write straight into the static switches of LogUtil and
 * UmengUtil, so their effect is global and immediate. logic() is a static helper that any screen
 * can call to move to a login page.
 */
package hoo.android.hooutil;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import hoo.android.hooutil.utils.LogUtil;
import hoo.android.hooutil.utils.UmengUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

/**
 * Application 基类：全局 Context、打开中的 Activity 列表，以及日志、统计、图片加载的设置
 */
public class HBaseApp extends Application {

    private static Context mContext;

    /**
     * 打开中的 Activity，BaseMainActivity 在 onCreate/onDestroy 时加入和移除
     */
    private static final List<Activity> mActivityList = new ArrayList<>();

    /**
     * 图片加载使用的网络客户端
     */
    protected static OkHttpClient mImageClient;

    @Override
    public void onCreate() {
        super.onCreate();
        // getContext() returns null until this assignment has run, so any caller that runs before
        // Application.onCreate gets null.
        mContext = getApplicationContext();
    }

    public static Context getContext() {
        return mContext;
    }

    public static void addActivity(Activity activity) {
        mActivityList.add(activity);
    }

    public static void deleteActivity(Activity activity) {
        // List.remove drops only the first matching entry, so an activity that was added twice
        // stays listed after one delete.
        mActivityList.remove(activity);
    }

    /**
     * 在外部存储根目录下创建目录，例如 "/.cellar/"
     */
    public void mkDir(String dirName) {
        File dir = new File(Environment.getExternalStorageDirectory(), dirName);
        // An existing path is left as it is. mkdirs also creates any missing parents, and a
        // failure is only logged, never thrown.
        if (!dir.exists() && !dir.mkdirs()) {
            LogUtil.printE("mkDir failed: " + dir.getAbsolutePath());
        }
    }

    /**
     * 友盟统计设置
     *
     * @param isDebug   打印统计日志
     * @param isEncrypt 加密上报（统计库的替身不上报，没有对应设置）
     * @param isOpen    是否开启统计
     */
    public void setUmeng(boolean isDebug, boolean isEncrypt, boolean isOpen) {
        UmengUtil.isDebug = isDebug;
        UmengUtil.isOpen = isOpen;
    }

    public void setLogDebug(boolean isDebug) {
        LogUtil.IsDebug = isDebug;
    }

    /**
     * 图片加载共用应用的 OkHttpClient（这里没有 Glide，只保存客户端）
     */
    public void setGlide(OkHttpClient client) {
        mImageClient = client;
    }

    /**
     * 未登录或登录失效时打开登录页，带上 "logic"=true，登录页据此显示关闭按钮
     *
     * @param isFinish 是否关闭当前页
     */
    public static void logic(Activity activity, Class<?> loginClass, int enterAnim, int exitAnim, boolean isFinish) {
        Intent intent = new Intent(activity, loginClass);
        intent.putExtra("logic", true);
        activity.startActivity(intent);
        // This call must come after startActivity so that the animations apply to this transition.
        activity.overridePendingTransition(enterAnim, exitAnim);
        if (isFinish) {
            activity.finish();
        }
    }
}
