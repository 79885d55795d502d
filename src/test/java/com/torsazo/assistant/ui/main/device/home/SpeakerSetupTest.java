/*
 * Covers the speaker's settings hub, the function and help centres, and the set-up flow from start
 * through pairing, network entry and waiting. It also covers the baby info page, service
 * authorisation and the hotword tips. Most tests open one page, tap a view and check the intent it
 * starts through Robolectric's shadow activity. Flows that run on timers or the network are driven
 * by idling the main looper in short steps, with real sleeps between them, so both fake time and
 * background threads move on. Tests that need a user call SessionInfo.signIn first, and set-up
 * tests prepare the speaker through SpeakerDeviceRoutes or shared preferences before opening the
 * page.
 */
package com.torsazo.assistant.ui.main.device.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.Manifest;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.torsazo.assistant.ShellTestSupport;
import com.torsazo.assistant.data.network.model.AuthListResponse.OauthServiceInfoBean.OauthInfoBean;
import com.torsazo.assistant.ui.browser.BrowserActivity;
import com.torsazo.assistant.ui.music.QQMusicConfigActivity;
import com.torsazo.baiding.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.Map;

import mms.DeviceStorage;
import mms.SessionInfo;
import server.routes.SpeakerDeviceRoutes;
import server.routes.TichomeContentRoutes;

/** The speaker's settings hub, help, set-up flow, baby info and service authorisations. */
@RunWith(RobolectricTestRunner.class)
public class SpeakerSetupTest extends SpeakerPages {

    /**
     * Removes the next started intent and gives its target class name, or null when nothing was
     * started.
     */
    private static String started(Activity page) {
        Intent intent = shadowOf(page).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void settingsHubOffersTheSpeakersCentresAndOpensThem() throws Exception {
        TichomeSettingsActivity page = open(TichomeSettingsActivity.class, new Intent().putExtra("devices", device()));
        GridView grid = (GridView) page.findViewById(R.id.grid_list);
        assertEquals(6, grid.getAdapter().getCount());
        // Waits until DeviceStorage holds the speaker's basic info, so the tap below runs after
        // the page has its reply.
        await(() -> DeviceStorage.getBasicInfo("d1") != null);
        // Position 2 is expected to open the answering page and pass the DeviceInfo on under
        // "devices".
        grid.performItemClick(null, 2, 2);
        Intent answering = shadowOf(page).getNextStartedActivity();
        assertEquals(AnsweringActivity.class.getName(), answering.getComponent().getClassName());
        assertEquals("d1", ((com.torsazo.assistant.ui.main.device.home.bean.DeviceInfo)
                answering.getParcelableExtra("devices")).deviceId);

        // Menu items are driven directly with RoboMenuItem, so no toolbar needs inflating.
        page.onOptionsItemSelected(new RoboMenuItem(R.id.function));
        assertEquals(FunctionCenterActivity.class.getName(), started(page));
        page.onOptionsItemSelected(new RoboMenuItem(R.id.help_center));
        assertEquals(HelpCenterActivity.class.getName(), started(page));
    }

    @Test
    public void functionCentreOpensEachSettingAndClosesWhenOneEndsDone() {
        FunctionCenterActivity page = open(FunctionCenterActivity.class, new Intent().putExtra("devices", device()));
        assertEquals(View.VISIBLE, page.findViewById(R.id.battery_saving).getVisibility());
        ShellTestSupport.click(page.findViewById(R.id.battery_saving));
        assertEquals(BatterySavingActivity.class.getName(), started(page));
        ShellTestSupport.click(page.findViewById(R.id.no_disturb));
        Intent disturb = shadowOf(page).getNextStartedActivity();
        assertEquals(DisturbSettingActivity.class.getName(), disturb.getComponent().getClassName());
        assertEquals("d1", disturb.getStringExtra("device_id"));
        ShellTestSupport.click(page.findViewById(R.id.morning_service));
        assertEquals(MorningServiceActivity.class.getName(), started(page));

        // Advanced settings is started, and its RESULT_OK is handed back; the function centre must
        // then close too.
        ShellTestSupport.click(page.findViewById(R.id.advanced_settings));
        Intent advanced = shadowOf(page).getNextStartedActivity();
        shadowOf(page).receiveResult(advanced, Activity.RESULT_OK, new Intent());
        assertTrue(page.isFinishing());
    }

    @Test
    public void helpCentreOpensThePairingAndLightGuides() {
        HelpCenterActivity page = open(HelpCenterActivity.class, new Intent().putExtra("devices", device()));
        ShellTestSupport.click(page.findViewById(R.id.bluetooth));
        Intent pairing = shadowOf(page).getNextStartedActivity();
        assertEquals(PairBluetoothActivity.class.getName(), pairing.getComponent().getClassName());
        // The pairing guide receives the speaker's name from the DeviceInfo.
        assertEquals("Kitchen", pairing.getStringExtra("name"));
        ShellTestSupport.click(page.findViewById(R.id.key_des));
        Intent keys = shadowOf(page).getNextStartedActivity();
        assertEquals(LightTutorialActivity.class.getName(), keys.getComponent().getClassName());
        assertEquals(2, keys.getIntExtra("params", 0));
    }

    @Test
    public void setUpWithoutASubTokenStopsAtTheStart() {
        // No user is signed in here, so the start tap is expected to show the invalid token toast.
        StartSettingsActivity page = open(StartSettingsActivity.class, new Intent());
        ShellTestSupport.click(page.findViewById(R.id.action));
        assertEquals(page.getString(R.string.fork_token_invalid), ShadowToast.getTextOfLatestToast());
        // Two seconds of looper time let any delayed start run; the test then checks that nothing
        // was started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void setUpWithASubTokenPlaysItsPreviewAndGoesOnToPairing() throws Exception {
        // Gives the start page a signed-in user, granted location permissions and an enabled GPS
        // provider before it opens.
        SessionInfo.signIn("u1", "w1", "t1", "Ann", "", "");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        StartSettingsActivity page = open(StartSettingsActivity.class, new Intent());
        // The token is stored in the "permission_store" preferences under "fork_token"; the tap
        // must come after it is there.
        await(() -> page.getSharedPreferences("permission_store", Context.MODE_PRIVATE)
                .getString("fork_token", null) != null);
        ShellTestSupport.click(page.findViewById(R.id.action));
        Intent next = null;
        // Up to 300 rounds, each idling 100 ms of looper time and sleeping 20 ms of real time so
        // background work can post back, which is at most 30 s of looper time.
        for (int i = 0; i < 300 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            next = shadowOf(page).getNextStartedActivity();
        }
        assertEquals(PairDeviceActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void pairingPagesLeadOnToTheSpeakersHotspotOrBackToPairing() {
        // The pairing pages are opened with empty extras.
        PairDeviceActivity pair = open(PairDeviceActivity.class, new Intent());
        ShellTestSupport.click(pair.findViewById(R.id.action));
        assertEquals(SelectDeviceActivity.class.getName(), started(pair));

        PairFailTipsActivity fail = open(PairFailTipsActivity.class, new Intent());
        ShellTestSupport.click(fail.findViewById(R.id.repair));
        assertEquals(PairDeviceActivity.class.getName(), started(fail));
    }

    @Test
    public void aNetworkHandedToASpeakerInSetUpBindsItAndTheWaitEndsPaired() throws Exception {
        SessionInfo.signIn("u1", "w1", "t1", "Ann", "", "");
        // waitForSetup registers "d2" as a speaker in set-up, not yet bound, whose record shows
        // the network handed to it.
        SpeakerDeviceRoutes.Speaker study = speakers.waitForSetup("d2", "Study", "Tichome Mini");
        SelectWifiActivity page = open(SelectWifiActivity.class, new Intent());
        ListView list = (ListView) page.findViewById(R.id.list);
        // The last adapter row is taken as the entry for adding a network by hand; getView builds
        // it off screen so its click can be performed.
        View more = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        more.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        java.util.List<EditText> edits = new java.util.ArrayList<>();
        // The dialog's fields are found by walking its view tree, not by id. The first EditText is
        // taken as the network name and the second as the password, so their order in the layout
        // matters.
        collectEdits(dialog.getWindow().getDecorView(), edits);
        edits.get(0).setText("Home");
        edits.get(1).setText("secret");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the posted work that starts the waiting page.
        shadowOf(Looper.getMainLooper()).idle();

        Intent waiting = shadowOf(page).getNextStartedActivity();
        assertEquals(WaitingResultActivity.class.getName(), waiting.getComponent().getClassName());
        assertEquals("Home", waiting.getStringExtra("ssid"));
        // The speaker record must receive the network name, showing it was handed to the speaker.
        await(() -> "Home".equals(study.homeInfo.getString("wifiSsid")));

        // Opened with the intent the list page built, so it carries the same ssid extra.
        WaitingResultActivity wait = open(WaitingResultActivity.class, waiting);
        assertEquals("Home", text(wait, R.id.wifi_name));
        // Polls first until the success view shows, then until the next page row appears, each at
        // the same pacing and limit as above.
        for (int i = 0; i < 300 && wait.findViewById(R.id.pair_success).getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        for (int i = 0; i < 300 && wait.findViewById(R.id.layout_next_page).getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertEquals(View.VISIBLE, wait.findViewById(R.id.layout_next_page).getVisibility());
        // Skipping asks for confirmation in a shared dialog; confirming must open the hotword tips
        // for the new speaker "d2".
        ShellTestSupport.click(wait.findViewById(R.id.skip));
        Dialog skip = ShadowDialog.getLatestDialog();
        skip.findViewById(R.id.shared_dialog_confirm).performClick();
        Intent hotword = shadowOf(wait).getNextStartedActivity();
        assertEquals(HotwordTipActivity.class.getName(), hotword.getComponent().getClassName());
        assertEquals("d2", hotword.getStringExtra("device_id"));
    }

    /**
     * Depth-first walk that gathers EditTexts in child order, so the list follows the layout's
     * order.
     */
    private static void collectEdits(View view, java.util.List<EditText> edits) {
        if (view instanceof EditText) {
            edits.add((EditText) view);
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectEdits(group.getChildAt(i), edits);
            }
        }
    }

    @Test
    public void babyInfoIsKeptForTheSpeakerAndTheSetUpGoesOn() throws Exception {
        SessionInfo.signIn("u1", "w1", "t1", "Ann", "", "");
        BabyInfoActivity page = open(BabyInfoActivity.class,
                new Intent().putExtra("device_id", "d1").putExtra("device_info", device()));
        ((EditText) page.findViewById(R.id.baby_name)).setText("Mia");
        // With only a name given, the save tap must stop and ask for a birthday.
        ShellTestSupport.click(page.findViewById(R.id.action));
        assertEquals(page.getString(R.string.input_baby_birthday_hint), ShadowToast.getTextOfLatestToast());

        ((android.widget.TextView) page.findViewById(R.id.baby_birthday)).setText("2024-05-01");
        // The birthday is set as text directly rather than through a picker, then a gender is
        // chosen before saving.
        ShellTestSupport.click(page.findViewById(R.id.girl_wrapper));
        ShellTestSupport.click(page.findViewById(R.id.action));
        // The server keeps baby info keyed by device id.
        Map<String, Map<String, Object>> babies = server.route(TichomeContentRoutes.class).babies;
        await(() -> babies.containsKey("d1"));
        assertEquals("Mia", String.valueOf(babies.get("d1").get("name")));
        // After saving, the page closes and starts the hotword tips.
        await(page::isFinishing);
        assertEquals(HotwordTipActivity.class.getName(), started(page));
    }

    @Test
    public void anUnboundServiceOpensItsBindPage() {
        // The bean is enabled and carries a bind address; tapping the bind note must open the
        // browser on that address and close the page.
        OauthInfoBean info = new OauthInfoBean();
        info.name = "Music Club";
        info.enabled = true;
        info.bindUrl = "https://music.example/bind";
        AuthStatusActivity page = open(AuthStatusActivity.class, new Intent().putExtra("oauthinfo", info));
        ShellTestSupport.click(page.findViewById(R.id.bind_note));
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("https://music.example/bind", browser.getStringExtra("url"));
        assertTrue(page.isFinishing());
        // The page's fragment is still found in root_container while the page is finishing.
        assertNotNull(page.getSupportFragmentManager().findFragmentById(R.id.root_container));
    }

    @Test
    public void hotwordTipsAskTheSpeakerForUpdatesAndGoOnToTheTutorial() throws Exception {
        // ShadowMediaPlayer needs media info for a data source before it can prepare it, so the
        // raw clip is registered with a 1000 ms duration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.hixiaowen),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        HotwordTipActivity page = open(HotwordTipActivity.class,
                new Intent().putExtra("device_id", "d1").putExtra("device_type", 7));
        ShellTestSupport.click(page.findViewById(R.id.next));
        Intent tutorial = shadowOf(page).getNextStartedActivity();
        assertEquals(NewbeeTutorial.class.getName(), tutorial.getComponent().getClassName());
        assertEquals(1, tutorial.getIntExtra("source", 0));
        assertTrue(page.isFinishing());
        // The upgrade check may reach the server after the page has closed, hence the wait.
        await(() -> server.requests().stream()
                .anyMatch(r -> "/ota/check_upgrade".equals(r.query.get("path"))));
    }

    @Test
    public void aTimedOutSetUpFindsTheSpeakerBoundUnderItsHotspotsName() throws Exception {
        SessionInfo.signIn("u1", "w1", "t1", "Ann", "", "");
        // The "wifi" preferences hold the hotspot's device name, here "Kitchen", which is the name
        // of the bound speaker d1.
        RuntimeEnvironment.getApplication().getSharedPreferences("wifi", Context.MODE_PRIVATE)
                .edit().putString("device", "Kitchen").commit();
        ResultStatusActivity page = open(ResultStatusActivity.class, new Intent().putExtra("timestamp", 0L));
        // Tapping the connected error button must find d1 among the bound speakers and open the
        // music config page with its id.
        page.findViewById(R.id.error_connected).performClick();
        // peek leaves the intent queued, so the next line can take it.
        await(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent config = shadowOf(page).getNextStartedActivity();
        assertEquals(QQMusicConfigActivity.class.getName(), config.getComponent().getClassName());
        assertEquals("d1", config.getStringExtra("device_id"));
    }

    @Test
    public void aTimedOutSetUpWithoutTheSpeakerBoundSaysSoOrOpensTheTips() throws Exception {
        SessionInfo.signIn("u1", "w1", "t1", "Ann", "", "");
        // No hotspot name is stored in this test; the page is expected to toast the repair error
        // and start nothing.
        ResultStatusActivity page = open(ResultStatusActivity.class,
                new Intent().putExtra("timestamp", System.currentTimeMillis() / 1000L));
        page.findViewById(R.id.error_connected).performClick();
        String error = page.getString(R.string.pair_repair_error);
        await(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(page).getNextStartedActivity());

        // The other error button opens the failure tips and closes the page.
        page.findViewById(R.id.error).performClick();
        assertEquals(PairFailTipsActivity.class.getName(), started(page));
        assertTrue(page.isFinishing());
    }

    @Test
    public void onlyOnTheSpeakersHotspotDoesTheSetUpGoOnToTheWifiList() throws Exception {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // Empty scan results and no connection info: the action button must stay disabled.
        shadowOf(wifi).setScanResults(new java.util.ArrayList<>());
        SelectDeviceActivity away = open(SelectDeviceActivity.class, new Intent());
        assertFalse(away.findViewById(R.id.action).isEnabled());

        WifiInfo hotspot = ShadowWifiInfo.newInstance();
        // An SSID starting with the speaker's model name and a set network id; with this
        // connection info a page must enable the action.
        shadowOf(hotspot).setSSID("Tichome Mini-3A2F");
        shadowOf(hotspot).setNetworkId(7);
        shadowOf(wifi).setConnectionInfo(hotspot);
        // A new page is opened so that it reads the new connection info.
        SelectDeviceActivity page = open(SelectDeviceActivity.class, new Intent());
        assertTrue(page.findViewById(R.id.action).isEnabled());
        page.findViewById(R.id.action).performClick();
        assertEquals(SelectWifiActivity.class.getName(), started(page));
    }
}
