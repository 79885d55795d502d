/*
 * Robolectric tests of the earbud settings screens and the pages each row opens. Every screen is
 * built from an Intent that carries the Bluetooth device under params and the earbud kind under
 * type. Rows are clicked, and the Intent each one started is popped from the shadow's queue in
 * click order and checked by class or extras. Results come back to the settings through
 * receiveResult, and local broadcasts and dialogs need the main looper drained. Stored choices are
 * read back from shared preferences and NotificationConfig.
 */
package com.torsazo.ticpod.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.torsazo.companion.ticpod.core.network.model.CheckUpdateResponse;
import com.torsazo.companion.ticpod.ota.csr.twogen.Csr2GenOtaActivity;
import com.torsazo.ticpod.ui.pair.TicpodTestDevices;
import com.torsazo.ticpod.ui.tools.ToolsHistoryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import mms.R;

/** The earbud settings and the pages they open. */
@RunWith(RobolectricTestRunner.class)
public class EarbudSettingsTest {
    private Application app;
    private BluetoothDevice device;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Bluetooth is switched on before the device is made, since earbuds uses the default
        // adapter.
        TicpodTestDevices.bluetoothOn();
        device = TicpodTestDevices.earbuds("00:11:22:33:44:10", "TicPods Free");
    }

    /**
     * Runs the work posted to the main looper, such as the delivery of local broadcasts.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TicpodSettingsActivity settings(int type) {
        Intent intent = new Intent(app, TicpodSettingsActivity.class)
                .putExtra("params", device).putExtra("type", type);
        return Robolectric.buildActivity(TicpodSettingsActivity.class, intent).setup().get();
    }

    /**
     * Pops one started Intent per call, so each click must be followed by exactly one call.
     * Otherwise the later checks read the wrong Intent.
     */
    private static String startedClass(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void settingsRowsOpenTheEarbudPages() {
        TicpodSettingsActivity screen = settings(1);
        // For type 1 the firmware row is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.menu_ota).getVisibility());

        screen.findViewById(R.id.menu_gesture).performClick();
        Intent gesture = shadowOf(screen).getNextStartedActivity();
        assertEquals(GestureActivity.class.getName(), gesture.getComponent().getClassName());
        // The gesture page receives the same type. The default of 0 makes a missing extra fail
        // here.
        assertEquals(1, gesture.getIntExtra("type", 0));
        screen.findViewById(R.id.menu_led).performClick();
        assertEquals(LedDefineActivity.class.getName(), startedClass(screen));
        screen.findViewById(R.id.menu_notification).performClick();
        assertEquals(NotificationSettingsActivity.class.getName(), startedClass(screen));
        screen.findViewById(R.id.menu_recently_listen).performClick();
        assertEquals(ToolsHistoryActivity.class.getName(), startedClass(screen));
        screen.findViewById(R.id.menu_container).performClick();
        assertEquals(QuickStartActivity.class.getName(), startedClass(screen));
    }

    @Test
    public void settingsWithoutEarbudsCloseAtOnce() {
        // Without a device extra, the screen finishes during setup.
        TicpodSettingsActivity screen = Robolectric.buildActivity(TicpodSettingsActivity.class,
                new Intent(app, TicpodSettingsActivity.class)).setup().get();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void settingsWithoutEarbudsAreDestroyedWithoutACrash() {
        // Even then, running the finished screen through pause, stop and destroy must not throw.
        Robolectric.buildActivity(TicpodSettingsActivity.class,
                new Intent(app, TicpodSettingsActivity.class)).setup().pause().stop().destroy();
    }

    @Test
    public void deletingTheEarbudsRemovesTheBondAndTellsTheApp() {
        // The bond state is set before the screen opens, so the screen sees bonded earbuds.
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        TicpodSettingsActivity screen = settings(1);
        // Collects the params extra of each unbind broadcast sent through LocalBroadcastManager.
        java.util.List<String> unbound = new java.util.ArrayList<>();
        android.support.v4.content.LocalBroadcastManager.getInstance(app).registerReceiver(
                new android.content.BroadcastReceiver() {
                    @Override
                    public void onReceive(android.content.Context c, Intent intent) {
                        unbound.add(intent.getStringExtra("params"));
                    }
                }, new android.content.IntentFilter("action.UNBIND_DEVICE"));

        screen.findViewById(R.id.delete_device).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button confirms the delete, and idle then delivers the local broadcast.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // Exactly one broadcast is expected, and it must carry this device's address.
        assertEquals(java.util.Collections.singletonList(device.getAddress()), unbound);
    }

    @Test
    public void csr2GenSettingsOfferANewerFirmware() {
        // The update is handed in as hint_text for type 4, which must show the dot beside the
        // firmware row. That row then opens Csr2GenOtaActivity.
        CheckUpdateResponse update = new CheckUpdateResponse();
        update.number = "12";
        update.url = "http://127.0.0.1/firmware.bin";
        Intent intent = new Intent(app, TicpodsCsr2GenSettingsActivity.class)
                .putExtra("params", device).putExtra("type", 4).putExtra("hint_text", update);
        TicpodsCsr2GenSettingsActivity screen =
                Robolectric.buildActivity(TicpodsCsr2GenSettingsActivity.class, intent).setup().get();

        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_ota_dot).getVisibility());
        screen.findViewById(R.id.menu_ota).performClick();
        assertEquals(Csr2GenOtaActivity.class.getName(), startedClass(screen));
    }

    @Test
    public void gestureGuidePagesWithArrowsAndDots() {
        // For type 1 the guide has four pages and opens on the first, with dot1 selected and the
        // left arrow hidden.
        GestureActivity screen = Robolectric.buildActivity(GestureActivity.class,
                new Intent(app, GestureActivity.class).putExtra("type", 1)).setup().get();
        ViewPager pager = (ViewPager) screen.findViewById(R.id.viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        assertTrue(screen.findViewById(R.id.dot1).isSelected());
        assertEquals(View.GONE, screen.findViewById(R.id.page_left).getVisibility());

        // The right arrow moves to page two, which selects dot2 and shows the left arrow.
        screen.findViewById(R.id.page_right).performClick();

        assertTrue(screen.findViewById(R.id.dot2).isSelected());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.page_left).getVisibility());
    }

    @Test
    public void soloLightGuideHasThreePages() {
        // Type 2 gives three pages, and dot2 is hidden.
        LedDefineActivity screen = Robolectric.buildActivity(LedDefineActivity.class,
                new Intent(app, LedDefineActivity.class).putExtra("type", 2)).setup().get();
        assertEquals(3, ((ViewPager) screen.findViewById(R.id.viewpager)).getAdapter().getCount());
        assertEquals(View.GONE, screen.findViewById(R.id.dot2).getVisibility());
    }

    @Test
    public void notificationSwitchIsKeptAndGatesTheRows() {
        // The weixin_switch row is unchecked before the main notification switch is turned off.
        NotificationSettingsActivity screen = Robolectric.buildActivity(NotificationSettingsActivity.class,
                new Intent(app, NotificationSettingsActivity.class).putExtra("type", 1)).setup().get();
        ((CheckBox) screen.findViewById(R.id.weixin_switch)).setChecked(false);
        ((android.widget.CompoundButton) screen.findViewById(R.id.notification_switch)).setChecked(false);

        // Turning the main switch off disables the weixin_switch row. The preference read uses
        // true as its default, so only a stored false passes, and the package must read as
        // disabled in NotificationConfig.
        assertFalse(screen.findViewById(R.id.weixin_switch).isEnabled());
        assertFalse(app.getSharedPreferences("notification_settings", 0)
                .getBoolean("key_notification_switch", true));
        assertFalse(mms.NotificationConfig.isPackageEnabled("com.tencent.mm"));
    }

    @Test
    public void mailStyleChoiceComesBackToTheNotificationSettings() {
        NotificationSettingsActivity settings = Robolectric.buildActivity(NotificationSettingsActivity.class,
                new Intent(app, NotificationSettingsActivity.class).putExtra("type", 1)).setup().get();
        settings.findViewById(R.id.email_container).performClick();
        // The email row starts the style page for a result, so the Intent comes from the
        // for-result queue.
        Intent intent = shadowOf(settings).getNextStartedActivityForResult().intent;
        NotifyStyleActivity style = Robolectric.buildActivity(NotifyStyleActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, style.findViewById(R.id.email_selection).getVisibility());

        // Clicking read_all sets the result and finish closes the page. receiveResult then hands
        // the code and Intent back to the settings the way the system would.
        style.findViewById(R.id.read_all).performClick();
        style.finish();
        shadowOf(settings).receiveResult(intent, shadowOf(style).getResultCode(), shadowOf(style).getResultIntent());

        // The settings must show the read_all label and store style 1.
        assertEquals(settings.getString(R.string.read_all),
                ((TextView) settings.findViewById(R.id.style_email)).getText().toString());
        assertEquals(1, mms.NotificationConfig.getEmailStyle());
    }

    @Test
    public void quickStartOfTheFirstEarbudsHasFourPages() {
        QuickStartActivity screen = Robolectric.buildActivity(QuickStartActivity.class,
                new Intent(app, QuickStartActivity.class).putExtra("type", 1)).setup().get();
        // For type 1 the quick start has four pages, and one click on next finishes the screen.
        assertEquals(4, ((ViewPager) screen.findViewById(R.id.viewpager)).getAdapter().getCount());
        screen.findViewById(R.id.next).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void infoShowsTheEarbudsAddress() {
        TicpodInfoActivity screen = Robolectric.buildActivity(TicpodInfoActivity.class,
                new Intent(app, TicpodInfoActivity.class).putExtra("params", device)).setup().get();
        // The info page shows the address of the device passed under params.
        assertEquals(device.getAddress(),
                ((TextView) screen.findViewById(R.id.device_mac_addr)).getText().toString());
    }
}
