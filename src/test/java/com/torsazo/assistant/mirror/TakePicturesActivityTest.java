/*
 * Drives TakePicturesActivity under Robolectric against a local server, with RxJava's computation
 * scheduler replaced by a TestScheduler so the activity's timed work runs only when a test
 * advances the clock. setUp starts the server, installs the hook and signs in. tearDown undoes the
 * hook before closing the server. start() brings the activity up and returns only once its first
 * /mirror/picture request has reached the server. Each test then scripts the route's answer and
 * steps the clock 12 seconds at a time to reach either the photo or the error dialog.
 */
package com.torsazo.assistant.mirror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.torsazo.baiding.R;
import com.torsazo.ticwear.wristband.BandTesting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import mms.SessionInfo;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;
import server.StandInServer;
import server.routes.TigerRoutes;

@RunWith(RobolectricTestRunner.class)
public class TakePicturesActivityTest {
    /**
     * Host under which the server logs the picture requests; the request lists are looked up by
     * this host and path.
     */
    private static final String HOST = "ticauto.assistant.example";
    private StandInServer server;
    /**
     * Shared by every computation-scheduled task once the hook is set, so nothing timed happens
     * until advanceTimeBy is called on it.
     */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        // The incoming scheduler is ignored and the same TestScheduler is always returned.
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        SessionInfo.signIn("user-1", "wwid-1", "token-1", "Nick", "", "");
    }

    @After
    public void tearDown() {
        // Runs before the server closes so the hook cannot leak into tests that expect real
        // schedulers.
        RxJavaHooks.reset();
        server.close();
    }

    private TakePicturesActivity start() throws Exception {
        ActivityController<TakePicturesActivity> controller = Robolectric.buildActivity(TakePicturesActivity.class).setup();
        // Window focus is delivered explicitly after setup so any work started on focus has begun
        // before the test waits on the server.
        controller.windowFocusChanged(true);
        BandTesting.waitUntil(() -> !server.requests(HOST, "/mirror/picture").isEmpty());
        // Gives work still running off the main thread time to post back before idle drains the
        // main looper.
        Thread.sleep(200);
        BandTesting.idle();
        return controller.get();
    }

    @Test
    public void showsThePhotoOnceTheMirrorHasTakenIt() throws Exception {
        TakePicturesActivity activity = start();
        // Right after start, with no photo yet, the content layout already has a bitmap
        // background.
        assertTrue(activity.findViewById(R.id.content_layout).getBackground() instanceof BitmapDrawable);

        // A first 12-second step with no answer scripted leaves the taking-pictures layout
        // visible.
        clock.advanceTimeBy(12, TimeUnit.SECONDS);
        BandTesting.idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.taking_pictures_layout).getVisibility());

        // Scripted before the next 12-second step, so the request made on that step is index 1 and
        // sees the photo.
        server.route(TigerRoutes.class).photoTaken("http://127.0.0.1:1/photo.png");
        clock.advanceTimeBy(12, TimeUnit.SECONDS);
        BandTesting.waitUntil(() -> activity.findViewById(R.id.pictures_layout).getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.manage_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.taking_pictures_layout).getVisibility());
        // The follow-up request carries ticket_id "ticket-1", a value this test never supplies
        // itself.
        assertEquals("ticket-1", server.requests(HOST, "/mirror/picture").get(1).param("ticket_id"));
    }

    @Test
    public void aPhotoTheMirrorCouldNotTakeEndsInItsErrorAndClosesThePage() throws Exception {
        TakePicturesActivity activity = start();

        // The failure is scripted before any clock step, so the first 12-second advance already
        // meets it.
        server.route(TigerRoutes.class).photoFailed("Lens covered");
        clock.advanceTimeBy(12, TimeUnit.SECONDS);
        BandTesting.waitUntil(() -> ShadowDialog.getLatestDialog() != null);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's message is the failure reason verbatim.
        assertEquals("Lens covered", ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Confirming the dialog is what leaves the activity finishing.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        BandTesting.idle();
        assertTrue(activity.isFinishing());
    }
}
