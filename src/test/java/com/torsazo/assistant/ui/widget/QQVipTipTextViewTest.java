/*
 * Exercises QQVipTipTextView inside a running MainActivity against a StandInServer whose
 * SpeakerRoutes hold the speaker bindings and the account state the /qqmusic routes answer with.
 * The tip helper builds the view for one device id and waits until it has fetched /qqmusic/info
 * and reported more than one flag to the listener. The tests then check the last flag, the text
 * and the visibility. After that they change SpeakerRoutes fields and call loadVipInfo, or tap the
 * tip, to drive the next state. The expected flags are -2 with the no_auth_device_music text, -3
 * with the sign-in text, and 1 with the tip hidden.
 */
package com.torsazo.assistant.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.torsazo.assistant.ShellTestSupport;
import com.torsazo.assistant.ui.main.MainActivity;
import com.torsazo.assistant.ui.main.device.home.bean.DeviceInfo;
import com.torsazo.assistant.ui.music.QQMusicDeviceListActivity;
import com.torsazo.assistant.ui.music.QQMusicInfoActivity;
import com.torsazo.baiding.R;
import com.torsazo.be.ticassistant.TicAssistantProto.BindInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import mms.DeviceEntry;
import server.StandInServer;
import server.routes.SpeakerRoutes;

@RunWith(RobolectricTestRunner.class)
public class QQVipTipTextViewTest {
    /**
     * Host under which the server records every request the tip makes.
     */
    private static final String API = "api.assistant.example";
    private StandInServer server;
    private SpeakerRoutes speakers;
    private MainActivity main;
    /**
     * Every value the tip passes to its change listener, in order; tests clear it before each step
     * so that a wait only sees flags from that step.
     */
    private final List<Integer> flags = new ArrayList<>();

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        // Tests set this object's fields before a request to change what the server answers next.
        speakers = server.route(SpeakerRoutes.class);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stop() {
        server.close();
    }

    /**
     * Builds a DeviceEntry that carries only a device id; every other DeviceInfo field keeps its
     * default.
     */
    private static DeviceEntry entry(String deviceId) {
        DeviceEntry entry = new DeviceEntry();
        entry.info = new DeviceInfo();
        entry.info.deviceId = deviceId;
        return entry;
    }

    private QQVipTipTextView tip(String deviceId) throws Exception {
        // Counting the earlier requests makes the wait below require a fetch by this tip, not one
        // already made by MainActivity or an earlier tip.
        int before = server.requests(API, "/qqmusic/info").size();
        QQVipTipTextView tip = new QQVipTipTextView(main, Robolectric.buildAttributeSet().build());
        tip.setQQVipChange(flags::add);
        tip.setMCurrentItem(entry(deviceId));
        // The tests read the last flag only after more than one has arrived and the info request
        // has been made.
        ShellTestSupport.await(() -> server.requests(API, "/qqmusic/info").size() > before
                && flags.size() > 1);
        return tip;
    }

    @Test
    public void aSpeakerWithoutQqIsLinkedOnATapAndThenAsksForVip() throws Exception {
        // A nickname on the route with a bound speaker whose setConnectedQq is false leads to the
        // device text and flag -2.
        speakers.qqNickname = "qq-user";
        speakers.bind(BindInfo.newBuilder().setDeviceId("s1").setDeviceName("Kitchen")
                .setWwid("w1").setConnectedQq(false).build());
        QQVipTipTextView tip = tip("s1");
        assertEquals(main.getString(R.string.no_auth_device_music), tip.getText().toString());
        assertEquals(Integer.valueOf(-2), flags.get(flags.size() - 1));

        // one speaker: the tap asks for QQ Music on it, and the reload finds it linked, not VIP
        flags.clear();
        // With one bound speaker, the tap sends exactly one /qqmusic/request, and the tip then
        // shows the linked text.
        tip.performClick();
        ShellTestSupport.await(() -> flags.contains(-3));
        assertEquals(1, server.requests(API, "/qqmusic/request").size());
        assertEquals(main.getString(R.string.tichome_music_qq), tip.getText().toString());

        // Once the speaker is linked, a second tap opens QQMusicInfoActivity instead of sending
        // another request.
        tip.performClick();
        assertEquals(QQMusicInfoActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // with VIP the tip hides and tells 1
        speakers.qqVip = true;
        flags.clear();
        // loadVipInfo fetches again without rebuilding the view, so the route field just changed
        // decides the answer.
        tip.loadVipInfo();
        ShellTestSupport.await(() -> flags.contains(1));
        assertEquals(android.view.View.GONE, tip.getVisibility());
    }

    @Test
    public void aVipWhoseQqAccountIsGoneIsAskedToSignInAgain() throws Exception {
        speakers.qqNickname = "qq-user";
        speakers.qqVip = true;
        speakers.bind(BindInfo.newBuilder().setDeviceId("s1").setDeviceName("Kitchen")
                .setWwid("w1").setConnectedQq(true).build());
        QQVipTipTextView tip = tip("s1");
        assertEquals(android.view.View.GONE, tip.getVisibility());

        // Removing the nickname while the speaker is connected and VIP makes the tip visible
        // again, with the sign-in text and flag -3.
        speakers.qqNickname = null;
        flags.clear();
        tip.loadVipInfo();
        ShellTestSupport.await(() -> !flags.isEmpty());
        assertEquals(Integer.valueOf(-3), flags.get(flags.size() - 1));
        assertEquals(android.view.View.VISIBLE, tip.getVisibility());
        assertEquals(main.getString(R.string.no_auth_qq_music), tip.getText().toString());
    }

    @Test
    public void withoutAQqAccountItAsksToSignInAndAPendingListOpensOnce() throws Exception {
        // When the tip finds no account, this pending flag makes it open QQMusicDeviceListActivity
        // once; the tip then resets the flag to false so the list is not opened again.
        main.openQqDeviceListPending = true;
        // Nothing is bound and no nickname is set, so the server does not know device s1.
        QQVipTipTextView tip = tip("s1");
        assertEquals(main.getString(R.string.no_auth_qq_music), tip.getText().toString());
        assertEquals(Integer.valueOf(-3), flags.get(flags.size() - 1));

        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals(QQMusicDeviceListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(false, main.openQqDeviceListPending);

        // an unknown speaker: the tap opens QQ Music's sign-in
        tip.performClick();
        // For the unknown speaker, the sign-in starts for a result as an ACTION_VIEW intent, not
        // as an activity in this app.
        Intent auth = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_VIEW, auth.getAction());
    }
}
