/*
 * Checks the launcher's routing across two starts within one test. The first SplashActivity, once
 * its LOGO_MILLIS delay has run, starts GuideActivity with no action, and finishing the guide from
 * its last page starts PermissionActivity. A second SplashActivity then starts MainActivity. The
 * order matters, since the second start is expected to see that the guide has already run.
 */
package com.torsazo.assistant.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.torsazo.assistant.ui.PermissionActivity;
import com.torsazo.assistant.ui.guide.GuideActivity;
import com.torsazo.assistant.ui.guide.GuideActivityTest;
import com.torsazo.assistant.ui.main.MainActivity;
import com.torsazo.baiding.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The launcher: the first start goes through the guide, later starts to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Builds a splash, advances the main looper by LOGO_MILLIS so the delayed start runs, and
     * returns the intent Robolectric recorded, or null if nothing was started.
     */
    private static Intent next() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(SplashActivity.LOGO_MILLIS, TimeUnit.MILLISECONDS);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void theFirstStartShowsTheGuideWhichEndsOnThePermissionScreen() {
        Intent guideIntent = next();
        assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());
        assertNull(guideIntent.getAction());
        // GuideActivityTest.openAtLastPage builds the guide from this intent; the step button on
        // the last page ends the guide.
        GuideActivity guide = GuideActivityTest.openAtLastPage(guideIntent);
        guide.findViewById(R.id.step).performClick();
        assertEquals(PermissionActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

        // Nothing is reset between the two starts, so this start sees the state the first one left
        // behind.
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
    }
}
