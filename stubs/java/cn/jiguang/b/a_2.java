/*
 * Stand-in for a JCore internal of the JPush SDK (obfuscated name, not served by any registry), kept only so that the
 * app's copy of cn/jpush/android/service/PushService.java compiles and runs. c_3 is only read for PushService's log
 * line; nothing sets it here, so it stays false.
 */
package cn.jiguang.b;

public class a_2 {

    public static boolean c_3;
}
