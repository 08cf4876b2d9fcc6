/*
 * Sets up process-wide state when the app starts: sharing SDK keys, one OkHttp client, the stored
 * user, image loading and JPush notifications. onCreate fills the public static fields that other
 * screens read, so the maps, client and user stay null until it has run. The client is created
 * before setGlide, so Glide receives that same instance. initImageLoader and logic are static
 * helpers that any caller can use.
 */
package com.evrivex.pandacellar;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;

import androidx.collection.ArrayMap;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.evrivex.pandacellar.bean.UserBean;
import com.evrivex.pandacellar.personal.LoginActivity;
import com.evrivex.pandacellar.util.AuthImageDownloader;
import com.evrivex.pandacellar.util.OkHttpUtils;
import com.evrivex.pandacellar.util.UserPref;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;

import hoo.android.hooutil.HBaseApp;
import hoo.android.hooutil.utils.LogUtil;
import hoo.android.hsharedsdk.SharedConfig;

import java.util.Set;

import okhttp3.OkHttpClient;

public class App extends HBaseApp {

    /**
     * Raw ArrayMap, so keys and values are untyped and readers must cast. Both maps are created
     * empty in onCreate.
     */
    public static ArrayMap checkedCabinetIds;
    public static ArrayMap checkedWineBaseIds;

    /**
     * 缓存的网络工具
     */
    public static OkHttpClient client;
    /**
     * Read once from UserPref at startup. Later changes to the stored preference do not refresh
     * this field by themselves.
     */
    public static UserBean localUser;
    public static String cabName;
    public static String cabId;
    public static int isIndex = 0;
    public static boolean isHas = false;
    public static boolean isShaiCheck = true;

    @Override
    public void onCreate() {
        super.onCreate();
        mkDir("/.cellar/");
        SharedConfig.setQQConfig(this, "", "");
        SharedConfig.setSinaConfig(AppConfig.SINA_APP_KEY, AppConfig.REC, AppConfig.SCOPE);
        SharedConfig.setWxConfig(this, "", "");
        // Must run before setGlide(client) below, which receives this instance.
        client = OkHttpUtils.getOkHttpClientInstance(getContext());
        localUser = UserPref.getPref().getUserBean();
        setUmeng(false, false, true);

        setLogDebug(false);
        setGlide(client);

        checkedCabinetIds = new ArrayMap();
        // Both maps are assigned before initImageLoader and push setup, so neither is null once
        // onCreate finishes.
        checkedWineBaseIds = new ArrayMap();
        initImageLoader(getContext());

        //极光推送
        startJpush();
    }

    /**
     * Configures the ImageLoader singleton. Load threads run at NORM_PRIORITY - 2 = 5 - 2 = 3.
     * Only one cached size per image is kept in memory. Disk files are named by MD5 and capped at
     * 50 × 1024 × 1024 = 52,428,800 bytes. Debug logging is on.
     */
    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
                context);
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        config.diskCacheSize(50 * 1024 * 1024); // 50 MiB
        // LIFO runs the most recently queued load first.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.writeDebugLogs(); // Remove for release app
        // Initialize ImageLoader with configuration.
        config.imageDownloader(new AuthImageDownloader(App.getContext()));
        ImageLoader.getInstance().init(config.build());
    }

    /**
     * Delegates to the five-argument logic overload with LoginActivity, the down_to_up and
     * main_none animations, and false.
     */
    public static void logic(Activity activity) {
        logic(activity, LoginActivity.class, R.anim.down_to_up, R.anim.main_none, false);
    }

    private IWeiboShareAPI mWeiboShareAPI = null;

    /**
     * Debug logging is switched on before init, and the notification builder is registered after
     * it.
     */
    private void startJpush(){
        JPushInterface.setDebugMode(true);    // 设置开启日志,发布时请关闭日志
        JPushInterface.init(this);           // 初始化 JPush
        setStyleBasic();
    }

    /**
     * 默认的Notification 样式
     */
    private void setStyleBasic() {
        LogUtil.printE("Notification");
        // Registered as builder id 1. setStyleCustom registers the same id with identical
        // settings, but builds from this rather than getContext().
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder (getContext());
        builder.statusBarDrawable = R.drawable.icon_logo;
        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;  //设置为点击后自动消失
        builder.notificationDefaults = Notification.DEFAULT_SOUND ;  //设置为铃声（ Notification.DEFAULT_SOUND）或者震动（ Notification.DEFAULT_VIBRATE）
        JPushInterface.setPushNotificationBuilder(1, builder);
    }

    /**
     * 自定义的Notification 样式
     */
    private void setStyleCustom() {

        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder (this);
        builder.statusBarDrawable = R.drawable.icon_logo;
        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;  //设置为点击后自动消失
        builder.notificationDefaults = Notification.DEFAULT_SOUND ;  //设置为铃声（ Notification.DEFAULT_SOUND）或者震动（ Notification.DEFAULT_VIBRATE）
        JPushInterface.setPushNotificationBuilder(1, builder);

    }

    /**
     * Receives tag and alias results. gotResult ignores its code, its alias and its tag set.
     */
    TagAliasCallback tagAlias = new TagAliasCallback() {
        @Override
        public void gotResult(int arg0, String arg1, Set<String> arg2) {

        }
    };
}
