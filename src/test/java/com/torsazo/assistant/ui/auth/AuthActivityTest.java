/*
 * Drives AuthActivity under Robolectric against a StandInServer whose AccountRoutes serve one
 * group titled Music holding three services, then checks how each row renders and what a tap
 * starts. setUp starts the server, signs in and registers the group before any activity is built,
 * so the screen's first fetch already sees it; tearDown closes the server. The row helper forces a
 * layout pass so that view holders exist before they are looked up by adapter position. The second
 * test binds four speakers through SpeakerRoutes and calls onActivityResult itself to reach the
 * device list.
 */
package com.torsazo.assistant.ui.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torsazo.assistant.data.network.model.AuthListResponse.OauthServiceInfoBean;
import com.torsazo.assistant.data.network.model.AuthListResponse.OauthServiceInfoBean.OauthInfoBean;
import com.torsazo.assistant.ui.main.device.home.AuthStatusActivity;
import com.torsazo.assistant.ui.music.QQMusicDeviceListActivity;
import com.torsazo.assistant.ui.music.QQMusicInfoActivity;
import com.torsazo.assistant.ui.setting.Await;
import com.torsazo.baiding.R;
import com.torsazo.be.ticassistant.TicAssistantProto.BindInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import mms.SessionInfo;
import server.StandInServer;
import server.routes.AccountRoutes;
import server.routes.SpeakerRoutes;

/** The third-party authorisations: the services by group, what a tap opens, QQ Music's devices. */
@RunWith(RobolectricTestRunner.class)
public class AuthActivityTest {
    /**
     * Started fresh for every test in setUp and closed in tearDown, so routes filled in one test
     * never reach another.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        // Signs in before the activity is built; the wwid w1 here is the same one the bound
        // speakers get in the second test.
        SessionInfo.signIn("u1", "w1", "t1", "Nick", "", "");
        OauthServiceInfoBean music = new OauthServiceInfoBean();
        music.title = "Music";
        // The three entries cover three row states: qq needs auth and is authorised, weather needs
        // none, and taxi needs auth but is not authorised. Their order fixes the adapter positions
        // 0, 1 and 2 used below.
        music.oauthInfo = new ArrayList<>(Arrays.asList(
                info("qq", "QQ Music", true, true), info("weather", "Weather", false, false),
                info("taxi", "Taxi", true, false)));
        server.route(AccountRoutes.class).services.add(music);
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Builds one service entry with only the four fields the rows read; every other field keeps
     * its default.
     */
    private static OauthInfoBean info(String type, String title, boolean needAuth, boolean authorized) {
        OauthInfoBean info = new OauthInfoBean();
        info.type = type;
        info.title = title;
        info.needAuth = needAuth;
        info.authorized = authorized;
        return info;
    }

    /**
     * Measuring with 0, 0 and laying out at 1000 by 3000 makes the RecyclerView bind its visible
     * holders; without a layout pass findViewHolderForAdapterPosition returns null and the
     * itemView lookup throws.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void theServicesShowTheirStateAndATapOpensTheirPage() {
        AuthActivity activity = Robolectric.buildActivity(AuthActivity.class).setup().get();
        RecyclerView groups = (RecyclerView) activity.findViewById(R.id.auth_list);
        // The service list arrives from the server asynchronously, so the test waits until the
        // adapter exists and holds the single Music group before laying it out.
        Await.until(() -> groups.getAdapter() != null && groups.getAdapter().getItemCount() == 1);
        View group = row(groups, 0);
        assertEquals("Music", ((TextView) group.findViewById(R.id.sub_list_title)).getText().toString());
        // Each group row holds its own nested RecyclerView of services, which row() lays out in
        // turn.
        RecyclerView entries = (RecyclerView) group.findViewById(R.id.auth_sub_list);

        View qq = row(entries, 0);
        assertEquals(activity.getString(R.string.have_auth),
                ((TextView) qq.findViewById(R.id.need_auth_tips)).getText().toString());
        // Tapping the authorised qq entry opens QQMusicInfoActivity, not the AuthStatusActivity
        // page that the taxi entry gets.
        qq.performClick();
        assertEquals(QQMusicInfoActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        View weather = row(entries, 1);
        assertEquals(activity.getString(R.string.no_need_auth),
                ((TextView) weather.findViewById(R.id.need_auth_tips)).getText().toString());
        // A service that needs no authorisation gets no click listener at all, so the check is
        // that no listener is attached.
        assertFalse(weather.hasOnClickListeners());

        row(entries, 2).performClick();
        Intent status = shadowOf(activity).getNextStartedActivity();
        assertEquals(AuthStatusActivity.class.getName(), status.getComponent().getClassName());
        // The tapped entry travels as the parcelable extra oauthinfo, so the status page receives
        // the Taxi entry itself.
        assertEquals("Taxi", ((OauthInfoBean) status.getParcelableExtra("oauthinfo")).title);
    }

    @Test
    public void afterQqMusicIsAuthorisedMoreThanThreeSpeakersAreListed() {
        // Four speakers are bound under wwid w1, one more than three, so the test shows that the
        // device list is not cut short.
        SpeakerRoutes speakers = server.route(SpeakerRoutes.class);
        speakers.qqNickname = "qq-nick";
        for (int i = 1; i <= 4; i++) {
            speakers.bind(BindInfo.newBuilder().setDeviceId("d" + i).setDeviceName("Speaker " + i)
                    .setWwid("w1").build());
        }
        AuthActivity activity = Robolectric.buildActivity(AuthActivity.class).setup().get();
        // Delivering request code 1 with RESULT_OK directly takes the activity down its authorised
        // path without running another screen.
        activity.onActivityResult(1, Activity.RESULT_OK, null);
        // The follow-up runs asynchronously, so the test peeks without consuming until the next
        // started activity is the device list, and only then takes it.
        Await.until(() -> shadowOf(activity).peekNextStartedActivity() != null
                && QQMusicDeviceListActivity.class.getName().equals(
                        shadowOf(activity).peekNextStartedActivity().getComponent().getClassName()));
        ArrayList<?> devices = (ArrayList<?>) shadowOf(activity).getNextStartedActivity()
                .getSerializableExtra("devices");
        // All four bound speakers arrive in the serializable devices extra.
        assertEquals(4, devices.size());
    }
}
