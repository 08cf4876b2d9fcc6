/*
 * Walks the launch path in one test: the first splash leads to the newbie guide, closing the guide
 * brings back the splash, and that second splash goes on to the login screen instead of the guide.
 */
package com.evrivex.pandacellar;

import static org.junit.Assert.assertTrue;

import com.evrivex.pandacellar.main.NewbieGuideActivity;
import com.evrivex.pandacellar.main.Splash_Activity;
import com.evrivex.pandacellar.personal.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {

    @Test
    public void firstRunShowsTheGuideAndLaterRunsTheLoginScreen() {
        Splash_Activity splash = Robolectric.buildActivity(Splash_Activity.class).setup().get();
        NewbieGuideActivity guide = follow(splash, NewbieGuideActivity.class);
        // The splash must have finished itself after handing over, so it does not stay under the
        // guide.
        assertTrue(splash.isFinishing());

        guide.findViewById(R.id.tv_close).performClick();
        Splash_Activity again = follow(guide, Splash_Activity.class);
        follow(again, LoginActivity.class);
    }
}
