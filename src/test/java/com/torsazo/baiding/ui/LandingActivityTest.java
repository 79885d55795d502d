/*
 * Checks where LandingActivity sends the user on a first run and on a later one. nextScreen builds
 * the landing screen, runs the main looper one second ahead so its delayed hand-off happens, and
 * resolves the started intent's data through the manifest to the activity that handles it. The
 * test calls it twice with SystemManager.stopSystem in between. The second call expects home
 * rather than the introduction, so the first run's state survives the stop.
 */
package com.torsazo.baiding.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.torsazo.wenwen.WenwenServers;
import com.torsazo.wenwen.core.manager.SystemManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import server.wenwen.WenwenServer;

@RunWith(RobolectricTestRunner.class)
public class LandingActivityTest {
    private WenwenServer server;

    @After
    public void tearDown() {
        SystemManager.stopSystem();
        server.stop();
    }

    /**
     * The screen the landing screen opens after its second, through the manifest's routes.
     */
    private String nextScreen() {
        // Builds a new landing activity on each call, so each call sees the app's state as it
        // stands then.
        Activity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        // idleFor runs only the tasks due within one second, and the assertion below requires the
        // landing screen to have finished within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(landing.isFinishing());
        Intent next = shadowOf(landing).getNextStartedActivity();
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0);
        // Returns the intent's data and the resolved activity name joined by an arrow, so one
        // string checks both the route and its target.
        return next.getData() + " -> " + info.activityInfo.name;
    }

    @Test
    public void opensTheIntroductionOnTheFirstRunAndHomeAfter() throws Exception {
        server = WenwenServers.start();
        assertEquals("torsazo://chumenwenwen/introduction -> "
                + "com.torsazo.baiding.v1.introduction.function.FunctionIntroductionActivity", nextScreen());
        SystemManager.stopSystem();
        assertEquals("torsazo://chumenwenwen/new/home -> com.torsazo.wenwen.ui.NewHomeActivity", nextScreen());
    }
}
