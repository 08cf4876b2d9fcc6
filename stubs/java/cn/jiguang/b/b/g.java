/*
 * Stand-in for a JCore internal of the JPush SDK (obfuscated name, not served by any registry), kept only so that the
 * app's copy of cn/jpush/android/service/PushService.java compiles and runs. a_3 is only read for PushService's log
 * line; nothing changes it here, so it stays 0.
 */
package cn.jiguang.b.b;

import java.util.concurrent.atomic.AtomicLong;

public class g {

    public static final AtomicLong a_3 = new AtomicLong();
}
