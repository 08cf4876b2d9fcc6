package com.evrivex.pandacellar;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.function.BooleanSupplier;

import cellarstub.CellarServer;

/**
 * Starts the stand-in server of stubs/server once, points the app's setting at it, and drives
 * screens as a user does: replies arrive on OkHttp threads, so the main looper is idled until
 * what the test waits for has happened.
 */
public abstract class AppTestBase {
    public static final String ADMIN_TEL = "13900000000";
    public static final String ADMIN_PWD = "admin888";
    protected static CellarServer server;

    protected static CellarServer server() {
        if (server == null) {
            try {
                server = CellarServer.start(0, ADMIN_TEL, ADMIN_PWD);
            } catch (java.io.IOException e) {
                throw new RuntimeException(e);
            }
            System.setProperty("pandacellar.server", "http://127.0.0.1:" + server.port());
        }
        return server;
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
