/*
 * Smoke run that resolves the launcher activity from the package manager, sets it up and snapshots
 * its decor view to a PNG. It then advances the main looper 1600 ms. If the first screen started
 * another activity, the test builds that one from the recorded intent, idles 600 ms and snapshots
 * it too. Nothing is asserted; the output is the PNGs and the printed lines.
 */
package com.galrora.zoomcamera.hrt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app in Robolectric: launches the manifest's launcher activity, lets the welcome
 * delay pass, writes a PNG of each screen reached under target/ and prints which is showing.
 * Run with: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.galrora.zoomcamera.hrt");
        // Reading the launcher through the intent filter means the test follows whatever class the
        // manifest marks as launcher.
        String launcher = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0).activityInfo.name;
        Activity activity = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class)).setup().get();
        snapshot(activity);
        // 1600 ms covers the welcome delay, which HomeTest shows ends after 1500 ms and by 1600
        // ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            // Robolectric only records the start intent, so the next activity is built here by
            // hand with that intent and its extras.
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            snapshot(activity);
        }
        System.out.println("Showing: " + activity.getClass().getSimpleName() + " (" + activity.getTitle() + ")");
    }

    private static void snapshot(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Bitmap.createBitmap throws on a zero width or height, so the decor view must already be
        // laid out, which setup() provides.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target folder must already exist, because FileOutputStream does not create it.
        String path = "target/" + activity.getClass().getSimpleName() + ".png";
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + path);
    }
}
