/*
 * Stand-in for a JCore internal of the JPush SDK (obfuscated name, not served by any registry), kept only so that the
 * app's copy of cn/jpush/android/service/PushService.java compiles and runs. The binder type PushService returns from
 * onBind; it carries no calls of its own, as no push core runs here (see JCoreInterface).
 */
package cn.jiguang.android;

import android.os.Binder;

public abstract class b extends Binder {
}
