/*
 * Robolectric tests that follow the settings screens into the pages they open: find my earbuds,
 * app selection for notifications, the Solo settings with its firmware page, and the forum
 * browser. Each test builds the first screen with the extras it needs and clicks a row. It then
 * pops the Intent that the row started from the shadow and builds the next screen from that
 * Intent, so the extras pass along as they would in the app. Bluetooth is switched on before every
 * test because the settings screens take a Bluetooth device.
 */
package com.torsazo.ticpod.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.MapFragment;
import com.amap.api.maps.model.LatLng;
import com.torsazo.ticpod.ui.browser.BrowserActivity;
import com.torsazo.ticpod.ui.pair.TicpodTestDevices;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import mms.BrowserFragment;
import mms.CurrentLocation;
import mms.LocationPoint;
import mms.LocationStore;
import mms.R;

/** The earbud pages reached from the settings: find my earbuds, other apps, Solo, the forum. */
@RunWith(RobolectricTestRunner.class)
public class EarbudPagesTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Switched on before any screen is built, since the earbuds helper and the settings
        // screens use the default adapter.
        TicpodTestDevices.bluetoothOn();
    }

    /**
     * Casts the view and lays the list out at 480 by 800 so its visible rows exist as children.
     * Before layout, getChildAt returns null.
     */
    private static RecyclerView laidOut(View view) {
        RecyclerView list = (RecyclerView) view;
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list;
    }

    /**
     * The type extra chooses the earbud kind. The find page is built from the Intent that the
     * findLocation row started, so it gets whatever extras the settings screen passes on.
     */
    private FindTicPodActivity findPageFromSettings(int type) {
        TicpodSettingsActivity settings = Robolectric.buildActivity(TicpodSettingsActivity.class,
                new Intent(app, TicpodSettingsActivity.class).putExtra("type", type)
                        .putExtra("params", TicpodTestDevices.earbuds("00:11:22:33:44:30", "TicPods Solo")))
                .setup().get();
        settings.findViewById(R.id.findLocation).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        return Robolectric.buildActivity(FindTicPodActivity.class, intent).setup().get();
    }

    @Test
    public void findPageShowsWhereTheEarbudsWereLastSeen() {
        // The location is saved before the page is built, so the page finds it at creation and
        // centres the map on 39.9, 116.4.
        CurrentLocation seen = new CurrentLocation();
        seen.point = new LocationPoint(39.9, 116.4);
        LocationStore.save(seen);
        FindTicPodActivity screen = findPageFromSettings(2);

        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_content_map).getVisibility());
        // With type 2, the name field shows the ticpod_solo_tips text instead of a device name.
        assertEquals(screen.getString(R.string.ticpod_solo_tips),
                ((TextView) screen.findViewById(R.id.device_name)).getText().toString());
        LatLng target = ((MapFragment) screen.getFragmentManager().findFragmentById(R.id.map))
                .getMap().getCameraPosition().target;
        // The doubles are compared with a tolerance of 1e-9 because they are read back through the
        // map camera.
        assertEquals(39.9, target.latitude, 1e-9);
        assertEquals(116.4, target.longitude, 1e-9);
    }

    @Test
    public void findPageWithoutALocationShowsTheFailure() {
        // No location is saved in this test, so the map block must be hidden and the failure block
        // shown.
        FindTicPodActivity screen = findPageFromSettings(1);
        assertEquals(View.GONE, screen.findViewById(R.id.ll_content_map).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_content_gsp_faild).getVisibility());
        // formatDuration takes seconds. For 3725, that is 3600 plus 120 plus 5, which gives one
        // hour, two minutes and five seconds. For 60 it gives only the minute, so parts that are
        // zero are left out.
        assertEquals("1小时2分钟5秒", FindTicPodActivity.formatDuration(3725));
        assertEquals("1分钟", FindTicPodActivity.formatDuration(60));
    }

    @Test
    public void otherAppsMoveToTheReadListAndStayThere() {
        // The first package has a label and the second has none. Both are installed on the shadow
        // package manager before the screen lists the apps.
        PackageInfo reader = new PackageInfo();
        reader.packageName = "org.example.reader";
        reader.applicationInfo = new ApplicationInfo();
        reader.applicationInfo.packageName = reader.packageName;
        reader.applicationInfo.nonLocalizedLabel = "Reader";
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = wechat.packageName;
        shadowOf(app.getPackageManager()).installPackage(reader);
        shadowOf(app.getPackageManager()).installPackage(wechat);

        NotificationSettingsActivity settings = Robolectric.buildActivity(NotificationSettingsActivity.class,
                new Intent(app, NotificationSettingsActivity.class).putExtra("type", 1)).setup().get();
        settings.findViewById(R.id.select_app).performClick();
        ActivityController<AppManageActivity> controller = Robolectric.buildActivity(AppManageActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup();
        AppManageActivity screen = controller.get();
        RecyclerView apps = laidOut(screen.findViewById(R.id.app_list));
        // The count is taken before the tap so that the shrink by one can be checked afterwards.
        int offered = apps.getAdapter().getItemCount();
        View row = null;
        // Only the laid-out rows are checked. The second package must not appear in any of them,
        // while the Reader row is kept for the tap.
        for (int i = 0; i < apps.getChildCount(); i++) {
            TextView name = (TextView) apps.getChildAt(i).findViewById(R.id.app_name);
            assertFalse("WeChat has its own switch", "com.tencent.mm".contentEquals(name.getText()));
            if ("Reader".contentEquals(name.getText())) {
                row = apps.getChildAt(i);
            }
        }
        // If no visible row showed Reader, row is still null and this click throws.
        row.findViewById(R.id.action).performClick();

        // The tapped app leaves the offered list and becomes the only entry in the approved list.
        assertEquals(offered - 1, apps.getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.approved_app_list)).getAdapter().getItemCount());
        // The first screen is destroyed and a new one is built without extras. The approved list
        // still holding Reader shows that the choice outlives the activity.
        controller.pause().stop().destroy();

        AppManageActivity again = Robolectric.buildActivity(AppManageActivity.class).setup().get();
        RecyclerView approved = laidOut(again.findViewById(R.id.approved_app_list));
        assertEquals(1, approved.getAdapter().getItemCount());
        assertEquals("Reader", ((TextView) approved.getChildAt(0).findViewById(R.id.app_name)).getText().toString());
    }

    @Test
    public void soloFirmwareRowOpensTheCheckingUpdatePage() {
        TicpodSoloSettingsActivity settings =
                Robolectric.buildActivity(TicpodSoloSettingsActivity.class).setup().get();
        // The device name row opens a dialog, and its cancel button must close it before the
        // firmware row is tried.
        settings.findViewById(R.id.device_name).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        settings.findViewById(R.id.firmware_update).performClick();
        SoloOtaActivity ota = Robolectric.buildActivity(SoloOtaActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();

        // The OTA page opens with its action button disabled and the title_ota title.
        assertFalse(ota.findViewById(R.id.action).isEnabled());
        assertEquals(ota.getString(R.string.title_ota), ota.getTitle().toString());
    }

    @Test
    public void forumRowShowsThePageInTheEarbudBrowser() {
        TicpodSettingsActivity settings = Robolectric.buildActivity(TicpodSettingsActivity.class,
                new Intent(app, TicpodSettingsActivity.class).putExtra("type", 1)
                        .putExtra("params", TicpodTestDevices.earbuds("00:11:22:33:44:31", "TicPods Free")))
                .setup().get();
        settings.findViewById(R.id.forum).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        // The forum row passes the page address in the url extra, and the browser screen is then
        // built from the same Intent.
        assertEquals("https://bbs.vendor.example/forum.php", intent.getStringExtra("url"));

        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        // The browser must not finish at once on this Intent, and its first fragment must be a
        // BrowserFragment.
        assertFalse(browser.isFinishing());
        assertTrue(browser.getSupportFragmentManager().getFragments().get(0) instanceof BrowserFragment);
    }
}
