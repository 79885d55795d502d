/*
 * Helpers for tests that drive activities on Robolectric's main looper: clicks through Butter
 * Knife's debounce, two polling waits, and control of the location the app sees. click and
 * forgetTheFix undo state that a previous test in the same process leaves in static fields.
 */
package com.torsazo.assistant;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Clicking views that Butter Knife binds, and waiting for work that ends on the main thread
 * (replies of the server stand-in).
 */
public final class ShellTestSupport {
    private ShellTestSupport() {
    }

    /**
     * Clicks a view bound by Butter Knife. Its listeners take one click per frame, turned back on
     * by a task of the main thread; a click left without that task (by any earlier test) would
     * block clicks for good, so the switch is turned on first.
     */
    public static void click(View view) {
        try {
            // enabled is a static field, hence the null target. If it disappears, the test fails
            // with an AssertionError instead of clicking into a blocked listener.
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        view.performClick();
        // Runs the task that re-enables clicks, along with whatever the click posted.
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main thread's tasks until the condition holds (at most 30 s). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // 1500 rounds of 20 ms sleep make the 30 s. The sleep lets other threads deliver, while
        // idleMainLooper runs only tasks already due, so the looper's clock does not move. The
        // condition is checked once more after the last round.
        for (int i = 0; i < 1500; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The phone has a location fix here, as the system's GPS provider gives it. */
    public static void locatedAt(double latitude, double longitude) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager system = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // The app asking GPS for its last known location gets this fix, and the granted permission
        // lets that read through.
        shadowOf(system).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(system).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** The app keeps its last fix for the process: forgets it, so other tests start from none. */
    public static void forgetTheFix() throws ReflectiveOperationException {
        // The app's own LocationManager, named in full because the Android one is imported; the
        // field cleared belongs to its singleton.
        Field location = mms.LocationManager.class.getDeclaredField("location");
        location.setAccessible(true);
        location.set(mms.LocationManager.getInstance(), null);
    }

    /** Waits for a condition, letting the main looper's clock run on meanwhile. */
    public static void awaitTicking(Callable<Boolean> condition) throws Exception {
        // The condition is checked before each round. Each round moves the looper's clock 50 ms,
        // so 250 rounds cover 12.5 s of delayed tasks in about 5 s of sleep.
        for (int i = 0; i < 250 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue("condition not met in time", condition.call());
    }
}
