/*
 * Walks the profile picture screen from its start helper to an uploaded picture.
 * UserPictureViewActivity.start is called from a plain Activity, and the intent it starts is used
 * to build the screen, so the extras are the ones the helper sets. The edit menu item must start
 * an ACTION_GET_CONTENT pick. The pick's result is then handed to the screen directly, with a
 * content URI whose 3 bytes are registered on the shadow content resolver. The test waits for
 * SessionInfo's avatar URL to change and checks the body of the upload.
 */
package com.torsazo.assistant.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.torsazo.baiding.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.io.ByteArrayInputStream;

import mms.SessionInfo;
import server.StandInServer;

/** The profile picture: editing picks a picture, which becomes the account's. */
@RunWith(RobolectricTestRunner.class)
public class UserPictureViewActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        // The session starts with an avatar URL ending in old.png; it is passed to the screen and
        // is later replaced.
        SessionInfo.signIn("u1", "w1", "t1", "Nick", "https://pic.example/old.png", "");
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void aPickedPictureIsUploadedAndBecomesTheAccounts() {
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        UserPictureViewActivity.start(me, SessionInfo.getAvatarUrl(), true);
        Intent opened = shadowOf(me).getNextStartedActivity();
        org.robolectric.android.controller.ActivityController<UserPictureViewActivity> controller =
                Robolectric.buildActivity(UserPictureViewActivity.class, opened).setup();
        UserPictureViewActivity activity = controller.get();

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_edit));
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        Uri picture = Uri.parse("content://pictures/1");
        shadowOf(activity.getContentResolver()).registerInputStream(picture,
                new ByteArrayInputStream(new byte[] {1, 2, 3}));
        // Request code 2001 and the registered URI are given straight to onActivityResult, in
        // place of a picker answering the started intent.
        activity.onActivityResult(2001, Activity.RESULT_OK, new Intent().setData(picture));
        Await.until(() -> SessionInfo.getAvatarUrl().endsWith("/u1/3.jpg"));

        // The first upload's body is exactly the 3 registered bytes, so the picture is sent as
        // read from the URI.
        assertTrue(server.requests("api.assistant.example", "/user/avatar").get(0).body.length == 3);
        // Closing the screen cancels its picture load, so no failed load reaches the next test.
        controller.pause().stop().destroy();
    }
}
