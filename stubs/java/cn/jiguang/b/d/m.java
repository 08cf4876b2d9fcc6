/*
 * Stand-in for a JCore internal of the JPush SDK (obfuscated name, not served by any registry), kept only so that the
 * app's copy of cn/jpush/android/service/PushService.java compiles and runs. A singleton whose a(context, action,
 * extras) does nothing: no push core runs here (see JCoreInterface).
 */
package cn.jiguang.b.d;

import android.content.Context;
import android.os.Bundle;

public class m {

    private static final m INSTANCE = new m();

    public static m a() {
        return INSTANCE;
    }

    public void a(Context context, String action, Bundle extras) {
    }
}
