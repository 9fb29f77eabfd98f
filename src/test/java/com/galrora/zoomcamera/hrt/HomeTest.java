package com.galrora.zoomcamera.hrt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void splashOpensHomeAfterItsDelay() {
        ActivityController<ZokWelcomeActivity> c = Robolectric.buildActivity(ZokWelcomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        Intent next = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(ZcbMainActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(ZcbMainActivity.class, next).setup();
    }
}
