/*
 * Stand-in for a JCore internal of the JPush SDK (obfuscated name, not served by any registry), kept only so that the
 * app's copy of cn/jpush/android/service/PushService.java compiles and runs. init() reports that the push core did
 * not start: the real core connects to JPush's servers, which no run here may reach, so PushService stops right after
 * it.
 */
package cn.jiguang.api;

import android.content.Context;

public class JCoreInterface {

    public static boolean init(Context context, boolean force) {
        return false;
    }
}
