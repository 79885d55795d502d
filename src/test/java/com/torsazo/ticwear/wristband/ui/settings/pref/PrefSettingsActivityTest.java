/*
 * Checks the band preferences summary screen. First it checks the labels for the default device:
 * heart rate off, night mode off, left wrist. It then changes the stored device and checks that
 * the labels follow the store without the screen being reopened. A sedentary reminder of 150
 * minutes must read as 2 hours, and night mode as its default 22:00 to 07:00 range. Last, tapping
 * the sit reminder row must open HealthSitReminderActivity with the same MAC.
 */
package com.torsazo.ticwear.wristband.ui.settings.pref;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.lifesense.ble.bean.PedometerSedentaryInfo;
import com.lifesense.ble.bean.constant.HeartRateDetectionMode;
import com.lifesense.ble.bean.constant.PedometerWearingStyles;
import com.torsazo.ticwear.wristband.BandTesting;
import com.torsazo.ticwear.wristband.ui.settings.healthreminder.HealthSitReminderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import mms.BandDevice;
import mms.BandDeviceStore;
import mms.NightModeSetting;
import mms.R;

@RunWith(RobolectricTestRunner.class)
public class PrefSettingsActivityTest {
    @Before
    public void setUp() {
        BandTesting.reset();
        BandTesting.pairConnected();
    }

    /**
     * Reads a label's text as a String so it can be compared with resource strings.
     */
    private static String text(PrefSettingsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void summarisesTheBandsPreferencesAndFollowsTheirChanges() throws Exception {
        PrefSettingsActivity activity = Robolectric.buildActivity(PrefSettingsActivity.class,
                new Intent().putExtra("mac_address", BandTesting.MAC)).setup().get();
        // The heart rate label stays empty until the device loads, so its first non-empty text
        // marks the screen as filled.
        BandTesting.waitUntil(() -> text(activity, R.id.hr_setting_tv).length() > 0);
        assertEquals(activity.getString(R.string.band_close), text(activity, R.id.hr_setting_tv));
        assertEquals(activity.getString(R.string.band_close), text(activity, R.id.night_mode_tv));
        assertEquals(activity.getString(R.string.band_wear_left), text(activity, R.id.wear_style_tv));

        // The device is read from the store, edited and written back with updateDeviceInfo; the
        // screen is expected to notice the change through the store alone.
        BandDevice device = BandDeviceStore.getInstance().queryDevice(BandTesting.MAC).toBlocking().first();
        device.hrDetectionMode = HeartRateDetectionMode.OPEN;
        device.wearingStyle = PedometerWearingStyles.RIGHT;
        PedometerSedentaryInfo sedentary = new PedometerSedentaryInfo();
        sedentary.setEnableSedentaryReminder(true);
        // The test expects 150 minutes to show as whole hours: 150 / 60 = 2, with the half hour
        // dropped.
        sedentary.setEnableSedentaryTime(150);
        device.sedentaryInfos = Collections.singletonList(sedentary);
        // createDefault gives the 22:00-07:00 range that is checked below; only isOpen is changed.
        device.nightMode = NightModeSetting.createDefault();
        device.nightMode.isOpen = true;
        BandDeviceStore.getInstance().updateDeviceInfo(device);
        // Only the heart rate label is waited on; the other labels are checked right after it, so
        // they must have been updated in the same pass.
        BandTesting.waitUntil(() -> text(activity, R.id.hr_setting_tv).equals(activity.getString(R.string.band_open)));

        assertEquals(activity.getString(R.string.band_wear_right), text(activity, R.id.wear_style_tv));
        assertEquals(activity.getResources().getQuantityString(R.plurals.duration_hours, 2, 2),
                text(activity, R.id.sit_settings_tv));
        assertEquals(activity.getString(R.string.band_night_mode_time_desc,
                NightModeModel.formatTime(22, 0), NightModeModel.formatTime(7, 0)), text(activity, R.id.night_mode_tv));

        activity.findViewById(R.id.fl_health_sit_setting).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HealthSitReminderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(BandTesting.MAC, next.getStringExtra("mac_address"));
    }
}
