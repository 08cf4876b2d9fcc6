/*
 * Runs a background Android service that hands start requests to the push library. onCreate calls
 * JCoreInterface.init and, only when it returns true, stores the binder and the creating thread's
 * id and runs the library's setup calls. onStartCommand repeats the init check on every start and
 * forwards the intent's action and extras. Both of its return paths give START_STICKY, so the
 * system recreates the service after killing it. Every log call takes its tag from z[1] and its
 * message text from other z entries.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Process;

import cn.jiguang.api.JCoreInterface;
import cn.jiguang.b.b.b;
import cn.jiguang.b.b.e;
import cn.jiguang.b.b.g;
import cn.jiguang.c.d;
import cn.jiguang.e.a.a;
import cn.jiguang.e.a_2;
import cn.jiguang.e.m;
import cn.jiguang.e.n;

public class  PushService  extends Service{

    /**
     * Built once when the class loads; each index is fixed, so code that reads z[n] depends on the
     * order of the entries in the static block.
     */
    private static final String[] z;

    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        String[] table = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int position = 0;
            // each character is xor-ed with a key that repeats every five positions
            while (position < chars.length) {
                int keyIndex = position % 5;
                // The key depends on position modulo 5: 0 gives 27, 1 gives 19, 2 gives 43, 3
                // gives 32 and 4 gives 55. For position 7, 7 % 5 = 2 gives key 43.
                chars[position] = (char) (chars[position] ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 55 : 32 : 43 : 19 : 27));
                position++;
            }
            // Interning lets equal entries share one String instance.
            table[index] = new String(chars).intern();
        }
        z = table;
    }

    /**
     * Id of the thread that ran onCreate. It is set only after init succeeds.
     */
    private long b_3;
    /**
     * Binder returned by onBind. It stays null when init fails in onCreate.
     */
    private cn.jiguang.android.b a = null;

    @Override
    public IBinder onBind(Intent intent) {
        d.c(z[1], z[15]);
        b.a(this);
        return a;
    }

    @Override
    public void onCreate() {
        d.e(z[1], z[0]);
        d.a(z[1], z[5] + Thread.currentThread().getId());
        m helper = new m();
        // On failure the rest of setup is skipped, including super.onCreate.
        if (!JCoreInterface.init(this, false)) {
            d.h(z[1], z[3]);
            return;
        }
        b.a(this);
        b_3 = Thread.currentThread().getId();
        a = new a();
        a_2.l(getApplicationContext());

        // The cast selects the Context overload. The next call passes the service as its own type.
        e.a().a( (Context) this);
        e.a().a(this);
        try {
            n.a(getApplicationContext(), 0L);
        } catch (OutOfMemoryError e) {
            d.g(z[1], z[4]);
        }
       
        helper.a(z[1], z[2]);
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        d.c(z[1], z[6] + Process.myPid());
        e.a().c();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        d.d(z[1], z[8] + intent + z[13] + cn.jiguang.b.a_2.c_3 + z[12] + g.a_3.get());
        // Runs on every start, before the init check.
        b.a(this);
        if (!JCoreInterface.init(this, false)){
            d.h(z[1], z[11]);
            return START_STICKY;
        }
        try {
            String action = null;
            Bundle bundle = null;
            // Reading the intent has its own guard. If getExtras throws after getAction succeeds,
            // action is kept, bundle stays null and nothing is forwarded.
            if (intent != null) {
                try {
                    action = intent.getAction();
                    bundle = intent.getExtras();
                } catch (Throwable extrasError) {
                    d.i(z[1], z[9] + extrasError);
                }
            }
            if (bundle != null) {
                d.a(z[1], z[10] + bundle.toString());
            }
            // Forwarding needs both an action and extras.
            if (action != null && bundle != null) {
                cn.jiguang.b.d.m.a().a(this, action, bundle);
            }
        } catch (Throwable throwable) {
            // Anything thrown while forwarding is logged and swallowed, so the service still
            // returns START_STICKY.
            d.h(z[1], z[7] + throwable.getMessage());
        }
        return START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        d.i(z[1], z[14]);
        return super.onUnbind(intent);
    }
}
