package com.torsazo.assistant.ui.main.device.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.torsazo.assistant.ShellTestSupport;
import com.torsazo.assistant.ui.main.MainActivity;
import com.torsazo.assistant.ui.main.device.SelectTicPodTypeActivity;
import com.torsazo.assistant.ui.main.device.TicpodsDeviceInfoActivity;
import com.torsazo.assistant.ui.main.device.home.bean.DeviceInfo;
import com.torsazo.baiding.R;
import com.torsazo.ticpod.service.SearchTicpodsService;
import com.torsazo.ticpod.ui.pair.OpenBoxActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

import mms.PreferenceUtils;
import mms.SessionInfo;
import mms.PrefsUtil;
import server.routes.TichomeContentRoutes;

/** The speaker's guides and tutorials, its update page, its answering machine and device choices. */
@RunWith(RobolectricTestRunner.class)
public class SpeakerGuidesTest extends SpeakerPages {

    /** Presses "next" on each page of a tutorial in turn. */
    private static void pressNextOnEveryPage(FragmentActivity page, int pages) {
        ViewPager pager = (ViewPager) page.findViewById(R.id.pager);
        for (int i = 0; i < pages; i++) {
            ShellTestSupport.click(page.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.pager + ":" + i)
                    .getView().findViewById(R.id.next));
            if (i < pages - 1) {
                assertEquals(i + 1, pager.getCurrentItem());
            }
        }
    }

    @Test
    public void eachTutorialStepsThroughItsPagesAndEndsDone() {
        MessageTutorial message = open(MessageTutorial.class, new Intent());
        assertEquals(message.getString(R.string.title_message_1), text(message, R.id.title_tv));
        pressNextOnEveryPage(message, 5);
        assertTrue(message.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(message).getResultCode());

        VoiceInteractTutorial voice = open(VoiceInteractTutorial.class, new Intent());
        pressNextOnEveryPage(voice, 4);
        assertEquals(Activity.RESULT_OK, shadowOf(voice).getResultCode());

        OfflineTutorial offline = open(OfflineTutorial.class, new Intent());
        pressNextOnEveryPage(offline, 3);
        assertEquals(Activity.RESULT_OK, shadowOf(offline).getResultCode());
    }

    @Test
    public void newbeeTutorialOffersFinishOnlyOnceAllThreeAreDone() {
        NewbeeTutorial page = open(NewbeeTutorial.class, new Intent().putExtra("source", 1));
        int[] buttons = {R.id.voice_interaction, R.id.message_talk, R.id.offline_function};
        Class<?>[] tutorials = {VoiceInteractTutorial.class, MessageTutorial.class, OfflineTutorial.class};
        for (int i = 0; i < 3; i++) {
            ShellTestSupport.click(page.findViewById(buttons[i]));
            ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
            assertEquals(tutorials[i].getName(), started.intent.getComponent().getClassName());
            assertFalse(shadowOf(page).getOptionsMenu().findItem(R.id.finish).isVisible());
            shadowOf(page).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(shadowOf(page).getOptionsMenu().findItem(R.id.finish).isVisible());

        page.onOptionsItemSelected(shadowOf(page).getOptionsMenu().findItem(R.id.finish));
        assertEquals(MainActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lightTutorialShowsThePagesOfItsMode() {
        LightTutorialActivity page = open(LightTutorialActivity.class, new Intent().putExtra("params", 2));
        assertEquals(page.getString(R.string.key_des), text(page, R.id.title_tv));
        assertTrue(((ViewPager) page.findViewById(R.id.pager)).getAdapter().getCount() > 0);
    }

    @Test
    public void quickGuideShowsEachQueryAndEndsOnTheMainScreen() {
        TicHomeGuideActivity page = open(TicHomeGuideActivity.class,
                new Intent().putExtra("device_id", "d1").putExtra("source", 1));
        String[] tips = page.getResources().getStringArray(R.array.tichome_guide_tips);
        ViewPager pager = (ViewPager) page.findViewById(R.id.pager);
        assertEquals(tips.length + 1, pager.getAdapter().getCount());
        assertEquals(tips[0], text(page, R.id.tips));

        for (int i = 0; i < tips.length; i++) {
            page.onOptionsItemSelected(new RoboMenuItem(R.id.next));
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(tips.length, pager.getCurrentItem());
        ShellTestSupport.click(page.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + tips.length)
                .getView().findViewById(R.id.action));
        assertEquals(MainActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void bluetoothPairingNamesTheSpeakerAndOpensTheSystemSettings() {
        PairBluetoothActivity page = open(PairBluetoothActivity.class, new Intent().putExtra("name", "Kitchen"));
        assertTrue(text(page, R.id.tips).contains("\"Kitchen\""));
        page.findViewById(R.id.next).performClick();
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(page).getNextStartedActivity().getAction());
    }

    @Test
    public void deviceTypePageStartsScanningAndClosesWhenADeviceIsJoined() {
        PreferenceUtils.putBoolean(RuntimeEnvironment.getApplication(), "ticpods", "key_start_scan", false);
        SelectDeviceTypeActivity page = open(SelectDeviceTypeActivity.class, new Intent());
        assertTrue(PrefsUtil.getBoolean(page, "ticpods", "key_start_scan", false));
        LocalBroadcastManager.getInstance(page).sendBroadcast(
                new Intent("com.torsazo.baiding.action.JUMP_TO_DEVICE"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }

    @Test
    public void theDeviceTypePageStopsTheEarbudScan() {
        SelectDeviceTypeActivity page = open(SelectDeviceTypeActivity.class, new Intent());
        Intent stop = shadowOf(page).getNextStartedService();
        assertEquals(SearchTicpodsService.class.getName(), stop.getComponent().getClassName());
        assertEquals("action_stop", stop.getStringExtra("params"));
    }

    @Test
    public void aSpeakersCardOnTheDeviceTypePageStartsItsSetUp() {
        SessionInfo.signIn("u1", "w1", "t1", "Ann", "", "");
        SelectDeviceTypeActivity page = open(SelectDeviceTypeActivity.class, new Intent());
        RecyclerView types = (RecyclerView) page.findViewById(R.id.devicehome_device_types);
        types.measure(0, 0);
        types.layout(0, 0, 1000, 5000);
        assertEquals(11, types.getAdapter().getItemCount());
        types.findViewHolderForAdapterPosition(3).itemView.performClick();
        PopupWindow card = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(page.getString(R.string.card_tichome_summary),
                text(card.getContentView(), R.id.summary));
        card.getContentView().findViewById(R.id.action).performClick();
        Intent setUp = shadowOf(page).getNextStartedActivity();
        assertEquals(StartSettingsActivity.class.getName(), setUp.getComponent().getClassName());
        assertEquals(3, setUp.getIntExtra("device_type", 0));
        assertTrue(page.isFinishing());
    }

    @Test
    public void earbudsInfoDescribesBothModels() {
        TicpodsDeviceInfoActivity page = open(TicpodsDeviceInfoActivity.class, new Intent());
        assertTrue(text(page, R.id.tv_ticpods_free_info).contains(page.getString(R.string.ticpods_free_name)));
        assertTrue(text(page, R.id.tv_ticpods_free_pro_info).contains(page.getString(R.string.ticpods_free_pro_name)));
    }

    @Test
    public void earbudTypesOpenTheirPairingAndTheDifferenceBetweenThem() {
        SelectTicPodTypeActivity page = open(SelectTicPodTypeActivity.class, new Intent());
        RecyclerView list = (RecyclerView) page.findViewById(R.id.list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(page.getString(R.string.ticpod_title), text(list.findViewHolderForAdapterPosition(0).itemView,
                R.id.title));

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent pro = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OpenBoxActivity.class.getName(), pro.getComponent().getClassName());
        assertEquals(3, pro.getIntExtra("type", 0));
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(TicpodsDeviceInfoActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void choosingASpeakerOpensTheAskedPageForIt() {
        ArrayList<DeviceInfo> devices = new ArrayList<>();
        devices.add(device());
        ChooseDeviceDialogActivity page = open(ChooseDeviceDialogActivity.class, new Intent()
                .putParcelableArrayListExtra("devices", devices).putExtra("page_name", "disturb"));
        ListView list = (ListView) page.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(DisturbSettingActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("d1", started.getStringExtra("device_id"));
        assertTrue(page.isFinishing());

        ChooseDeviceDialogActivity noPage = open(ChooseDeviceDialogActivity.class, new Intent()
                .putParcelableArrayListExtra("devices", devices));
        assertTrue(noPage.isFinishing());
        assertNull(shadowOf(noPage).getNextStartedActivity());
    }

    @Test
    public void updatePageOffersTheNewFirmwareAndInstallsIt() throws Exception {
        speakers.offerUpdate("d1", "1.1.0", "Quieter fan");
        TicHomeOtaActivity page = open(TicHomeOtaActivity.class, new Intent().putExtra("devices", device()));
        for (int i = 0; i < 200 && !"1.1.0".equals(text(page, R.id.new_version)); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertEquals("Quieter fan", text(page, R.id.upgrade_log));
        for (int i = 0; i < 200 && page.findViewById(R.id.action).getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        ShellTestSupport.click(page.findViewById(R.id.action));
        await(() -> "1.1.0".equals(speaker.version.getString("version_name")));
    }

    @Test
    public void answeringMachineListsTheMessagesLeftOnTheSpeaker() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        server.route(TichomeContentRoutes.class).leaveMessage("d1", 5, System.currentTimeMillis());
        AnsweringActivity page = open(AnsweringActivity.class, new Intent().putExtra("devices", device()));
        RecyclerView chat = (RecyclerView) page.findViewById(R.id.chat_list);
        await(() -> chat.getAdapter().getItemCount() > 0);
    }

    @Test
    public void aPressTakenAwayFromTheRecordButtonLeavesItReadyForTheNext() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AnsweringActivity page = open(AnsweringActivity.class, new Intent().putExtra("devices", device()));
        View button = page.findViewById(R.id.record_button);
        assertTrue(button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0)));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_CANCEL, 5, 5, 0));
        assertEquals(page.getString(R.string.press_record), text(page, R.id.record_button));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(button.dispatchTouchEvent(MotionEvent.obtain(0, 1200, MotionEvent.ACTION_DOWN, 5, 5, 0)));
        assertEquals(page.getString(R.string.up_end), text(page, R.id.record_button));
    }

    @Test
    public void answeringMachineWithoutTheMicrophoneExplainsWhyAndLoadsNothing() {
        AnsweringActivity page = open(AnsweringActivity.class, new Intent().putExtra("devices", device()));
        page.onRequestPermissionsResult(1024, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_DENIED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(((RecyclerView) page.findViewById(R.id.chat_list)).getAdapter());
    }
}
