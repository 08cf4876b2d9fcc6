/*
 * Stand-in for a JCore internal of the JPush SDK (obfuscated name, not served by any registry), kept only so that the
 * app's copy of cn/jpush/android/service/PushService.java compiles and runs. The binder PushService creates: a plain
 * cn.jiguang.android.b with no calls of its own.
 */
package cn.jiguang.e.a;

public class a extends cn.jiguang.android.b {
}
