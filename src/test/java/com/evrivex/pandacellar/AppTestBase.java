package com.evrivex.pandacellar;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrivex.pandacellar.main.MainActivity;
import com.evrivex.pandacellar.personal.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import cellarstub.CellarServer;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Starts the stand-in server of stubs/server once, points the app's setting at it, and drives
 * screens as a user does: replies arrive on OkHttp threads, so the main looper is idled until
 * what the test waits for has happened.
 */
public abstract class AppTestBase {
    public static final String ADMIN_TEL = "13900000000";
    public static final String ADMIN_PWD = "admin888";
    protected static CellarServer server;

    private static int phones;

    /** The screens the test has created and not destroyed. */
    private final List<Activity> screens = new ArrayList<>();

    /** Each Robolectric sandbox has its own server; the setting is pointed at it before each test. */
    @Before
    public void pointAtServer() {
        server();
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle state) { screens.add(a); }
            public void onActivityDestroyed(Activity a) { screens.remove(a); }
            public void onActivityStarted(Activity a) { }
            public void onActivityResumed(Activity a) { }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle state) { }
        });
    }

    /**
     * The replies still on their way arrive within the test that asked for them, and its screens
     * are destroyed as when the app closes: the statistics pages are kept in static fields, and a
     * later test's home screen may only take them up once the screen that held them is gone.
     */
    @After
    public void closeScreens() {
        settle();
        for (int i = screens.size() - 1; i >= 0; i--) {
            ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(screens.get(i));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static CellarServer server() {
        if (server == null) {
            try {
                server = CellarServer.start(0, ADMIN_TEL, ADMIN_PWD);
            } catch (java.io.IOException e) {
                throw new RuntimeException(e);
            }
        }
        System.setProperty("pandacellar.server", "http://127.0.0.1:" + server.port());
        return server;
    }

    /** An 11-digit phone number no earlier test has used in this sandbox. */
    protected static String newPhone() {
        return String.format("137%08d", ++phones);
    }

    /** Registers a user straight with the server (SMS code from its log), for tests whose job starts signed in. */
    protected static void registerUser(String tel, String pwd) {
        post("sendToReg.php", "mobile", tel);
        post("register.php", "mobile", tel, "password", pwd, "verfiy", server().lastCode(tel));
    }

    private static void post(String name, String... pairs) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < pairs.length; i += 2) {
            form.add(pairs[i], pairs[i + 1]);
        }
        Request request = new Request.Builder().url("http://127.0.0.1:" + server().port() + "/wine/v3/" + name)
                .post(form.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            response.body().string();
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Signs in through the login screen as a user does and returns the MainActivity it opens. */
    protected static MainActivity signIn(String tel, String pwd) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edt_login_username, tel);
        type(login, R.id.edt_login_password, pwd);
        click(login, R.id.btn_login);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return follow(login, MainActivity.class);
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets one frame pass, so the screen is laid out as the person about to touch it sees it. */
    protected static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
    }

    /** Taps the view as a finger does: down and up at its middle, sent to its window; then the press ends. */
    protected static void fingerTap(View v) {
        frame();
        assertTrue("not shown: " + v, v.isShown());
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        touch(v.getRootView(), t, t, MotionEvent.ACTION_DOWN, x, y);
        touch(v.getRootView(), t, t + 50, MotionEvent.ACTION_UP, x, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration()));
    }

    protected static void touch(View v, long down, long time, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(down, time, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Requests the app's client is sending or has queued. */
    protected static int calls() {
        return App.client.dispatcher().runningCallsCount() + App.client.dispatcher().queuedCallsCount();
    }

    /** Idles until no request is in flight and every reply has been handled. */
    protected static void settle() {
        do {
            waitFor(() -> calls() == 0);
            shadowOf(Looper.getMainLooper()).idle();
        } while (calls() > 0);
    }

    /** Opens the activity that the given one started last, as Android would. */
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            fail("expected " + expected.getSimpleName() + " to start, got " + next);
        }
        ActivityController<T> controller = Robolectric.buildActivity(expected, next);
        return controller.setup().get();
    }

    /** The texts a person sees on the screen, in layout order. */
    protected static void visibleTexts(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                visibleTexts(group.getChildAt(i), out);
            }
        }
    }
}
