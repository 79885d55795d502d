package com.torsazo.assistant.ui.main.device.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.torsazo.assistant.ShellTestSupport;
import com.torsazo.baiding.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.os.Looper;

import java.time.Duration;

/** The speaker's settings pages read the speaker's state and change it. */
@RunWith(RobolectricTestRunner.class)
public class SpeakerSettingsTest extends SpeakerPages {

    private static CompoundButton switcher(Activity page, int id) {
        return (CompoundButton) page.findViewById(id);
    }

    @Test
    public void deviceInfoShowsTheSpeakerAndRenamesIt() throws Exception {
        DeviceInfoActivity page = open(DeviceInfoActivity.class, new Intent().putExtra("devices", device()));
        await(() -> "1.0.0".equals(text(page, R.id.firmware_version)));
        assertEquals("SNd1", text(page, R.id.device_sn));
        await(() -> text(page, R.id.battery_hint).contains("80"));

        ShellTestSupport.click(page.findViewById(R.id.device_name_layout));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.device_name)).setText("Living room");
        dialog.findViewById(R.id.confirm_action).performClick();
        await(() -> "Living room".equals(text(page, R.id.device_name)));
        assertEquals("Living room", speaker.name);
    }

    @Test
    public void advancedSettingsShowTheSpeakersSwitchesAndChangeThem() throws Exception {
        speaker.homeInfo.put("isMtkLogEnabled", true);
        AdvancedSettingsActivity page = open(AdvancedSettingsActivity.class,
                new Intent().putExtra("devices", device()));
        await(() -> switcher(page, R.id.sound).isChecked() && switcher(page, R.id.mtklog_status).isChecked());
        // the switches set from the reply echo their state to the speaker first
        await(() -> server.requests().stream()
                .anyMatch(r -> "/voice/trigger_sound".equals(r.query.get("path"))));

        switcher(page, R.id.sound).setChecked(false);
        await(() -> !speaker.homeInfo.getBooleanValue("enableVoiceTriggerSound"));
        assertTrue(speaker.homeInfo.getBooleanValue("isMtkLogEnabled"));
    }

    @Test
    public void batteryPageShowsTheSpeakersModeAndOpensThePickerWithIt() throws Exception {
        speaker.battery.put("power_mode_strategy", 2);
        BatterySavingActivity page = open(BatterySavingActivity.class, new Intent().putExtra("devices", device()));
        String lowPower = page.getString(R.string.tichome_battery_saving_mode_low_power);
        await(() -> lowPower.equals(text(page, R.id.batttery_saving_mode)));

        ShellTestSupport.click(page.findViewById(R.id.batttery_saving_mode_item));
        Intent picker = shadowOf(page).getNextStartedActivity();
        assertEquals(BatterySavingPickerActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(2, picker.getIntExtra("battery_saving_mode", -1));
        assertEquals("d1", picker.getStringExtra("device_id"));
    }

    @Test
    public void anOfflineSpeakersBatteryPageOpensNoPicker() throws Exception {
        speaker.online = false;
        android.content.Intent extras = new Intent().putExtra("devices", device(0));
        BatterySavingActivity page = open(BatterySavingActivity.class, extras);
        ShellTestSupport.click(page.findViewById(R.id.batttery_saving_mode_item));
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void pickingABatteryModeSetsItOnTheSpeakerAndKeepsIt() throws Exception {
        BatterySavingPickerActivity page = open(BatterySavingPickerActivity.class,
                new Intent().putExtra("battery_saving_mode", 0).putExtra("device_id", "d1"));
        ShellTestSupport.click(page.findViewById(R.id.battery_saving_mode_idle));
        await(() -> speaker.battery.getIntValue("power_mode_strategy") == 3);
        assertEquals(3, RuntimeEnvironment.getApplication().getSharedPreferences("d1", Context.MODE_PRIVATE)
                .getInt("battery_saving_mode", -1));
    }

    @Test
    public void pickingTheModeAlreadyHeldSendsNothing() throws Exception {
        speaker.battery.put("power_mode_strategy", 3);
        BatterySavingPickerActivity page = open(BatterySavingPickerActivity.class,
                new Intent().putExtra("battery_saving_mode", 1).putExtra("device_id", "d1"));
        ShellTestSupport.click(page.findViewById(R.id.battery_saving_mode_unplugin));
        ShellTestSupport.click(page.findViewById(R.id.battery_saving_mode_never));
        // a request is logged once handled, so wait for it rather than for the speaker's state
        await(() -> server.requests().stream()
                .anyMatch(r -> "/device/power_mode/set_strategy".equals(r.query.get("path"))));
        assertEquals(0, speaker.battery.getIntValue("power_mode_strategy"));
        assertEquals(1, server.requests().stream()
                .filter(r -> "/device/power_mode/set_strategy".equals(r.query.get("path"))).count());
    }

    @Test
    public void doNotDisturbOfAnUnansweringSpeakerClosesAfterTheWait() {
        speaker.online = false;
        DisturbSettingActivity page = open(DisturbSettingActivity.class, new Intent().putExtra("device_id", "d1"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(page.getString(R.string.tichome_offline_desc_tip), ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }

    @Test
    public void doNotDisturbShowsTheSpeakersTimesAndSwitchesItOn() throws Exception {
        speaker.doNotDisturb.put("startTime", "23:00");
        DisturbSettingActivity page = open(DisturbSettingActivity.class, new Intent().putExtra("device_id", "d1"));
        await(() -> "23:00".equals(text(page, R.id.from)));
        assertEquals("07:00", text(page, R.id.to));
        assertFalse(switcher(page, R.id.disturb_sb).isChecked());

        switcher(page, R.id.disturb_sb).setChecked(true);
        await(() -> speaker.doNotDisturb.getBooleanValue("isEnable"));
        assertEquals("23:00", speaker.doNotDisturb.getString("startTime"));
    }

    @Test
    public void timesChosenOnTheTimePageReachTheSpeaker() throws Exception {
        DisturbSettingActivity page = open(DisturbSettingActivity.class, new Intent().putExtra("device_id", "d1"));
        await(() -> "22:00".equals(text(page, R.id.from)));
        ShellTestSupport.click(page.findViewById(R.id.layout_time_set));
        ShadowActivity.IntentForResult request = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(DisturbTimeActivity.class.getName(), request.intent.getComponent().getClassName());

        DisturbTimeActivity time = open(DisturbTimeActivity.class, request.intent);
        assertEquals(time.getString(R.string.tichome_disturb_from_time, "22:00"), text(time, R.id.from));
        time.onOptionsItemSelected(new RoboMenuItem(R.id.action));
        Intent result = shadowOf(time).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(time).getResultCode());

        shadowOf(page).receiveResult(request.intent, Activity.RESULT_OK,
                result.putExtra("from", "21:30"));
        await(() -> "21:30".equals(speaker.doNotDisturb.getString("startTime")));
        assertEquals("21:30", text(page, R.id.from));
    }

    @Test
    public void theTimePageOpenedBeforeTheSpeakerAnsweredOpensThePicker() {
        speaker.online = false;
        DisturbSettingActivity page = open(DisturbSettingActivity.class, new Intent().putExtra("device_id", "d1"));
        ShellTestSupport.click(page.findViewById(R.id.layout_time_set));
        DisturbTimeActivity time = open(DisturbTimeActivity.class,
                shadowOf(page).getNextStartedActivityForResult().intent);
        ShellTestSupport.click(time.findViewById(R.id.from));
        assertTrue(ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
    }

    @Test
    public void pushSettingsShowTheWeatherSwitchAndChangeIt() throws Exception {
        DevicePushSettingsActivity page = open(DevicePushSettingsActivity.class,
                new Intent().putExtra("device_id", "d1"));
        await(() -> !switcher(page, R.id.weather_reminder_switcher).isChecked());
        switcher(page, R.id.weather_reminder_switcher).setChecked(true);
        await(() -> speaker.pushToggles.getBooleanValue("weatherEnabled"));
    }

    @Test
    public void labShowsAndChangesTheUserExperienceSwitch() throws Exception {
        speaker.userImprove = true;
        TichomeLabActivity page = open(TichomeLabActivity.class, new Intent().putExtra("devices", device()));
        await(() -> switcher(page, R.id.user_experience_switcher).isChecked());
        assertFalse(switcher(page, R.id.quick_word).isEnabled());
        await(() -> server.requests().stream()
                .anyMatch(r -> "/device/set_user_improve_enable".equals(r.query.get("path"))));

        switcher(page, R.id.user_experience_switcher).setChecked(false);
        await(() -> !speaker.userImprove);
    }

    @Test
    public void theLabsBreakSwitchReachesTheSpeaker() throws Exception {
        TichomeLabActivity page = open(TichomeLabActivity.class, new Intent().putExtra("devices", device()));
        switcher(page, R.id.break_switcher).setChecked(true);
        await(() -> "true".equals(speaker.settings.get("/voice/set_hotword_status")));
    }
}
