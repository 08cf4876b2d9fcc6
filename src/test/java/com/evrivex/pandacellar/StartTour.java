/*
 * Captures the first-run screens as pictures. The tour follows splash, guide, splash again and
 * login, and show() renders each activity's window into a PNG and prints the texts found on it.
 * The shot counter numbers the files in the order show() is called, so the file names sort in tour
 * order.
 */
package com.evrivex.pandacellar;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.evrivex.pandacellar.main.NewbieGuideActivity;
import com.evrivex.pandacellar.main.Splash_Activity;
import com.evrivex.pandacellar.personal.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The start (README): launches Splash_Activity under Robolectric against the stand-in server and
 * follows what a new user sees, saving each screen as target/screens/NN-name.png and printing
 * its visible texts. Run alone with -Dtest=StartTour; the normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTour extends AppTestBase {
    /**
     * Counts the screens saved so far; it is pre-incremented, so the first file is numbered 01.
     */
    private int shot;

    @Test
    public void tour() throws IOException {
        System.out.println("stand-in server on http://127.0.0.1:" + server().port());
        Splash_Activity splash = Robolectric.buildActivity(Splash_Activity.class).setup().get();
        show(splash);
        NewbieGuideActivity guide = follow(splash, NewbieGuideActivity.class);
        show(guide);
        guide.findViewById(R.id.tv_close).performClick();
        Splash_Activity again = follow(guide, Splash_Activity.class);
        show(follow(again, LoginActivity.class));
    }

    private void show(Activity activity) throws IOException {
        waitFor(() -> true);
        View root = activity.getWindow().getDecorView();
        // 720 by 1280 pixels is the 360dp by 640dp screen from the @Config qualifiers at xhdpi's
        // density of 2. Measure and layout must run before draw, or the views have no size to draw
        // into.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // %02d pads the counter to two digits, so the third call, for the login screen, writes
        // 03-LoginActivity.png.
        File png = new File(dir, String.format("%02d-%s.png", ++shot, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 has no effect on the image.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        visibleTexts(root, texts);
        // Prints the file path, then on a second indented line the screen's texts joined by " | ".
        System.out.println("== " + png + "\n   " + String.join(" | ", texts));
    }
}
