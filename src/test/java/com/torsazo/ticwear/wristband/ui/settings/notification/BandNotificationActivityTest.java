/*
 * Tests the notification forwarding page. With notification access and SMS permissions granted,
 * turning on SMS writes message.SMS to the band and stores SMS as the only received type. Without
 * access, the page opens the tips page, and the message.WECHAT switch falls back off with no band
 * write. The tips page's button opens the system notification listener settings and closes the
 * tips page.
 */
package com.torsazo.ticwear.wristband.ui.settings.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.provider.Settings;

import com.lifesense.ble.bean.constant.MessageType;
import com.torsazo.ticwear.wristband.BandTesting;
import com.torsazo.ticwear.wristband.ui.view.switchbutton.SwitchButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mms.BandDevice;
import mms.BandDeviceStore;
import mms.BleDeviceManager;
import mms.MessageReminder;
import mms.R;

@RunWith(RobolectricTestRunner.class)
public class BandNotificationActivityTest {
    @Before
    public void setUp() {
        BandTesting.reset();
    }

    /**
     * Puts this package into the secure setting that lists enabled notification listeners, which
     * is how the page detects that access was granted.
     */
    private static void allowNotificationAccess() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                "enabled_notification_listeners",
                RuntimeEnvironment.getApplication().getPackageName() + "/.Listener");
    }

    @Test
    public void smsRemindersAreTurnedOnOnTheBand() throws Exception {
        allowNotificationAccess();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS);
        BleDeviceManager.Band band = BandTesting.pairConnected();
        BandNotificationActivity activity = Robolectric.buildActivity(BandNotificationActivity.class,
                new Intent().putExtra("mac_address", BandTesting.MAC)).setup().get();
        // Lets one second of delayed startup work run before the switch is touched.
        BandTesting.idleFor(1000);

        ((SwitchButton) activity.findViewById(R.id.sms_sb)).setChecked(true);
        // The band write is asynchronous; after it appears, idling once more lets the record
        // update finish.
        BandTesting.waitUntil(() -> band.settings.containsKey("message.SMS"));
        BandTesting.idle();

        assertEquals(true, band.settings.get("message.SMS"));
        BandDevice device = BandDeviceStore.getInstance().queryDevice(BandTesting.MAC).toBlocking().first();
        // Only the SMS entry may be marked as received; every other message type stays off.
        for (MessageReminder reminder : device.notifications) {
            assertEquals(reminder.type == MessageType.SMS, reminder.isReceive);
        }
    }

    @Test
    public void withoutNotificationAccessTheTipsPageOpensAndWeChatStaysOff() throws Exception {
        BleDeviceManager.Band band = BandTesting.pairConnected();
        BandNotificationActivity activity = Robolectric.buildActivity(BandNotificationActivity.class,
                new Intent().putExtra("mac_address", BandTesting.MAC)).setup().get();
        // With no listener setting written, the page opens the tips page as soon as it starts.
        BandTesting.idle();
        Intent tips = shadowOf(activity).getNextStartedActivity();
        assertEquals(BandNotificationTipsActivity.class.getName(), tips.getComponent().getClassName());

        BandTesting.idleFor(1000);
        SwitchButton weChat = (SwitchButton) activity.findViewById(R.id.weichat_sb);
        weChat.setChecked(true);
        BandTesting.idle();

        // Without access, no band write happens and the switch is turned back off.
        assertFalse(band.settings.containsKey("message.WECHAT"));
        assertFalse(weChat.isChecked());
    }

    @Test
    public void tipsPageOpensTheNotificationAccessSettings() {
        BandTesting.pairConnected();
        BandNotificationTipsActivity activity = Robolectric.buildActivity(BandNotificationTipsActivity.class).setup().get();

        activity.findViewById(R.id.btn_authorized).performClick();

        // The settings screen is read from the application's started activities, not from the tips
        // activity's.
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", settings.getAction());
        assertTrue(activity.isFinishing());
    }
}
