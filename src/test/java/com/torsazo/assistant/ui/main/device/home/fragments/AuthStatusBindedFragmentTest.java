/*
 * Shows AuthStatusBindedFragment in a bare FragmentActivity with an OauthInfoBean passed under the
 * "oauthinfo" argument, and checks its unbind flow against a StandInServer. Before each test the
 * server is started, a session is signed in, and a bound, authorised service with unbind id ub1 is
 * registered in AccountRoutes. AccountRoutes holds that very object, so the server's changes after
 * unbinding are read back from info. Tapping unbind_note opens a confirmation dialog only when the
 * info carries an unbind id. Confirming ends with the activity finishing and a toast.
 */
package com.torsazo.assistant.ui.main.device.home.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.torsazo.assistant.data.network.model.AuthListResponse.OauthServiceInfoBean;
import com.torsazo.assistant.data.network.model.AuthListResponse.OauthServiceInfoBean.OauthInfoBean;
import com.torsazo.baiding.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import mms.SessionInfo;
import mms.SpeakerRelayTest;
import server.StandInServer;
import server.routes.AccountRoutes;

/**
 * A service the speaker is authorised for, shown the way AuthStatusActivity shows a bound one (its
 * info as the "oauthinfo" argument): its name and state, and unbinding it after confirming.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthStatusBindedFragmentTest {
    private StandInServer server;
    /**
     * Serves two roles in the first test: it is the service the server has registered and the
     * argument the fragment shows.
     */
    private OauthInfoBean info;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
        SessionInfo.signIn("u1", "w1", "t1", "Ann", "", "");
        info = new OauthInfoBean();
        info.name = "Music Club";
        info.authorized = true;
        info.bound = true;
        info.enabled = true;
        info.unbindId = "ub1";
        OauthServiceInfoBean group = new OauthServiceInfoBean();
        group.oauthInfo = new ArrayList<>();
        group.oauthInfo.add(info);
        server.route(AccountRoutes.class).services.add(group);
    }

    @After
    public void stopServer() {
        server.close();
    }

    /**
     * Builds and sets up a fresh activity, passes the info as the "oauthinfo" parcelable and adds
     * the fragment with commitNow, so its views exist as soon as this returns.
     */
    private FragmentActivity show(OauthInfoBean shown) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AuthStatusBindedFragment fragment = new AuthStatusBindedFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("oauthinfo", shown);
        fragment.setArguments(bundle);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    @Test
    public void confirmingUnbindsTheServiceAndCloses() throws Exception {
        FragmentActivity activity = show(info);
        assertEquals("Music Club",
                ((TextView) activity.findViewById(R.id.title)).getText().toString());

        activity.findViewById(R.id.unbind_note).performClick();
        // Idles the main looper so that a dialog posted by the click exists before getLatestDialog
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.shared_dialog_confirm).performClick();

        // The unbind completes asynchronously; once the activity is finishing, the toast and the
        // server's changes to info are checked.
        SpeakerRelayTest.await(activity::isFinishing);
        assertEquals(activity.getString(R.string.unbind_success), ShadowToast.getTextOfLatestToast());
        assertFalse(info.authorized);
        assertNull(info.unbindId);
    }

    @Test
    public void aServiceWithoutAnUnbindIdOffersNoUnbinding() {
        // No unbindId is set, so this service is one the fragment must not offer to unbind.
        OauthInfoBean fixed = new OauthInfoBean();
        fixed.name = "Weather";
        fixed.authorized = true;
        fixed.enabled = true;
        FragmentActivity activity = show(fixed);

        activity.findViewById(R.id.unbind_note).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Neither a dialog nor any server request may follow the tap; the empty request log shows
        // nothing was sent.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(server.requests().isEmpty());
    }
}
