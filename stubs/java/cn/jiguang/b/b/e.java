/*
 * Stand-in for a JCore internal of the JPush SDK (obfuscated name, not served by any registry), kept only so that the
 * app's copy of cn/jpush/android/service/PushService.java compiles and runs. A singleton whose calls do nothing: no
 * push core runs here (see JCoreInterface).
 */
package cn.jiguang.b.b;

import android.content.Context;

public class e {

    private static final e INSTANCE = new e();

    public static e a() {
        return INSTANCE;
    }

    public void a(Context context) {
    }

    public void c() {
    }
}
