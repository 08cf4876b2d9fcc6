/*
 * Stand-in for a JCore internal of the JPush SDK (obfuscated name, not served by any registry), kept only so that the
 * app's copy of cn/jpush/android/service/PushService.java compiles and runs. Does nothing: no push core runs here
 * (see JCoreInterface).
 */
package cn.jiguang.e;

public class m {

    public void a(String tag, String msg) {
    }
}
