/*
 * Drives MainActivity's device tab against a StandInServer. With no bound devices the tab shows an
 * empty view with an add action; a bound speaker adds a speaker page; synced smart home devices
 * add a second tab with device and scene pages. SessionInfo and the DeviceManager singleton are
 * shared across tests, so @Before logs out and refreshes. @After runs down the opened activity,
 * empties the speaker list and logs out again. page, rows and row find a child page once its view
 * exists and lay out a RecyclerView so its rows get view holders.
 */
package com.torsazo.assistant.ui.main.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torsazo.assistant.ShellTestSupport;
import com.torsazo.assistant.data.network.model.ScenariosItem;
import com.torsazo.assistant.iot.CustomSceneActivity;
import com.torsazo.assistant.iot.DeviceInfoActivity;
import com.torsazo.assistant.iot.SceneFragment;
import com.torsazo.assistant.iot.SceneInfoActivity;
import com.torsazo.assistant.ui.main.MainActivity;
import com.torsazo.assistant.ui.main.device.home.SelectDeviceTypeActivity;
import com.torsazo.assistant.ui.main.device.home.fragments.TichomeDeviceFragment;
import com.torsazo.baiding.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import mms.ApiClient;
import mms.DeviceManager;
import mms.SessionInfo;
import server.StandInServer;
import server.routes.IotRoutes;
import server.routes.SpeakerDeviceRoutes;

/** The main screen's device tab: the bound devices' pages, or the way to add one. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTabTest {
    private StandInServer server;
    /**
     * Stays null until openDeviceTab runs, so tests that never open the screen skip its teardown.
     */
    private ActivityController<MainActivity> opened;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
        // Another test class may have left an account with devices in the app's managers.
        SessionInfo.logout();
        DeviceManager.getInstance().refresh();
    }

    @After
    public void stopServer() {
        if (opened != null) {
            // Runs the activity down in lifecycle order, so it no longer holds the shared managers
            // while they are reset below.
            opened.pause().stop().destroy();
        }
        // The speaker list is emptied directly as well as through logout and refresh, because
        // DeviceManager is a singleton that later tests share.
        DeviceManager.getInstance().setSpeakers(new ArrayList<>());
        SessionInfo.logout();
        DeviceManager.getInstance().refresh();
        // The server is closed last, after the screen and the managers have been reset.
        server.close();
    }

    private MainActivity openDeviceTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("index", MainActivity.TAB_DEVICE);
        opened = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity main = opened.get();
        assertEquals(MainActivity.TAB_DEVICE, main.getCurrentTab());
        return main;
    }

    /**
     * Returns the first DeviceFragment among the activity's top-level fragments, or null. Callers
     * assert or dereference the result, so a null shows up as a failure.
     */
    private static DeviceFragment deviceTab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DeviceFragment) {
                return (DeviceFragment) f;
            }
        }
        return null;
    }

    @Test
    public void withoutDevicesTheTabOffersToAddOne() {
        MainActivity main = openDeviceTab();
        DeviceFragment tab = deviceTab(main);
        assertNotNull(tab);
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.empty).getVisibility());

        // The add action must start SelectDeviceTypeActivity, and Robolectric records that start
        // as the activity's next started intent.
        ShellTestSupport.click(tab.getView().findViewById(R.id.add_action));
        Intent add = shadowOf(main).getNextStartedActivity();
        assertEquals(SelectDeviceTypeActivity.class.getName(), add.getComponent().getClassName());
    }

    @Test
    public void aSpeakerModelWithoutDeviceTabsLeavesTheEmptyTab() {
        MainActivity main = openDeviceTab();
        DeviceFragment tab = deviceTab(main);
        // LocalBroadcastManager delivers through the main looper, so the looper is idled before
        // the empty view is checked again.
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("action_device_change")
                .putExtra("device_tag", "Tichome Mini"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void aBoundSpeakerGetsItsPageOnTheTab() throws Exception {
        // The order matters. The speaker is registered on the server, then the user signs in and
        // DeviceManager refreshes. The wait for a non-empty speaker list makes sure the tab opens
        // with the speaker already known.
        server.route(SpeakerDeviceRoutes.class).addSpeaker("d1", "Kitchen", "Tichome Mini");
        SessionInfo.signIn("u1", "w1", "t1", "Ann", "", "");
        DeviceManager.getInstance().refresh();
        ShellTestSupport.await(() -> !DeviceManager.getSpeakers().isEmpty());

        MainActivity main = openDeviceTab();
        DeviceFragment tab = deviceTab(main);
        // The pager becomes visible once the tab has a page to show. Until then the empty view is
        // up.
        ShellTestSupport.await(() -> tab.getView().findViewById(R.id.pager).getVisibility() == View.VISIBLE);
        TabLayout tabs = (TabLayout) tab.getView().findViewById(R.id.tab);
        assertEquals(1, tabs.getTabCount());
        assertEquals(main.getString(R.string.device_type_tichome), tabs.getTabAt(0).getText().toString());
        ShellTestSupport.await(() -> tab.getChildFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof TichomeDeviceFragment && f.getView() != null));
    }

    /** The page of that class on the device tab, once its view is made. */
    private static <T extends Fragment> T page(DeviceFragment tab, Class<T> cls) throws Exception {
        // Waits both for a page of that class and for its view, since callers look up views inside
        // it straight away. It then returns the first instance found.
        ShellTestSupport.await(() -> tab.getChildFragmentManager().getFragments().stream()
                .anyMatch(f -> cls.isInstance(f) && f.getView() != null));
        return tab.getChildFragmentManager().getFragments().stream().filter(cls::isInstance)
                .map(cls::cast).findFirst().get();
    }

    private static RecyclerView rows(Fragment page, int id) {
        RecyclerView list = (RecyclerView) page.getView().findViewById(id);
        // Measuring with spec 0, which is UNSPECIFIED, and laying out at 480 by 1600 makes the
        // RecyclerView bind view holders for the rows that fit. Each call lays out again, so rows
        // reflect the adapter's latest data.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // Throws a NullPointerException when the position has no bound view holder, for example a
        // row outside the laid-out area.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void syncedSmartHomeDevicesBringTheDeviceAndSceneTabs() throws Exception {
        IotRoutes cloud = server.route(IotRoutes.class);
        // Binds an account on IotRoutes and signs in, then adds two scenes through the API. Each
        // call blocks on toBlocking().first(), so both scenes exist before the screen opens.
        cloud.bind("lumen");
        SessionInfo.signIn("u1", "w1", "t1", "Ann", "", "");
        for (String[] scene : new String[][]{{"Movie", "custom", "MovieTime"}, {"Back home", "home", "Home"}}) {
            ScenariosItem item = new ScenariosItem();
            // Each row of the array supplies the name, the kind and the single command word for
            // one scene.
            item.scenarioMeta = new ScenariosItem.Meta("", scene[0], scene[1], "", new String[]{scene[2]});
            ApiClient.getService().addScenario("s1", item).toBlocking().first();
        }
        MainActivity main = openDeviceTab();
        DeviceFragment tab = deviceTab(main);
        // Before the devices are synced the tab is expected to be empty.
        ShellTestSupport.await(() -> tab.getView().findViewById(R.id.empty).getVisibility() == View.VISIBLE);

        // The sync has to finish before BIND_DEVICE is broadcast, so the tab reloads with the
        // smart home devices and adds a second tab.
        ApiClient.getService().syncDevices("u1", "").toBlocking().first();
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("action.BIND_DEVICE"));
        ShellTestSupport.await(() -> ((TabLayout) tab.getView().findViewById(R.id.tab)).getTabCount() == 2);
        assertEquals(main.getString(R.string.device_type_smarthome),
                ((TabLayout) tab.getView().findViewById(R.id.tab)).getTabAt(1).getText().toString());

        // This is the iot package's DeviceFragment, a child page of the tab, not the tab's own
        // DeviceFragment from this package.
        Fragment devices = page(tab, com.torsazo.assistant.iot.DeviceFragment.class);
        ShellTestSupport.await(() -> rows(devices, R.id.binded_device_list).getAdapter().getItemCount() == 2);
        row(rows(devices, R.id.binded_device_list), 0).performClick();
        assertEquals(DeviceInfoActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        ((ViewPager) tab.getView().findViewById(R.id.pager)).setCurrentItem(1);
        SceneFragment scenes = page(tab, SceneFragment.class);
        ShellTestSupport.await(() -> rows(scenes, R.id.list).getAdapter().getItemCount() == 2);
        // The test does not fix the order of the scenes, so movie is the index of "Movie" in
        // getSceneNames and 1 - movie is the other scene. For names "Back home", "Movie", movie is
        // 1 and the home scene is row 0.
        int movie = "Movie".equals(scenes.getSceneNames()[0]) ? 0 : 1;
        row(rows(scenes, R.id.list), movie).performClick();
        assertEquals(CustomSceneActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        row(rows(scenes, R.id.list), 1 - movie).performClick();
        Intent toInfo = shadowOf(main).getNextStartedActivity();
        // Robolectric only records the started intent, so the scene page is built from it by hand.
        // The command is edited and saved, and after the page finishes, its result is fed back to
        // the main activity.
        SceneInfoActivity info = Robolectric.buildActivity(SceneInfoActivity.class, new Intent(toInfo)).setup().get();
        ((TextView) info.findViewById(R.id.et_scene_command)).setText("Arrived");
        info.findViewById(R.id.title_save).performClick();
        ShellTestSupport.await(info::isFinishing);
        shadowOf(main).receiveResult(toInfo, Activity.RESULT_OK, shadowOf(info).getResultIntent());
        // The list is laid out again before the same row is read, so the row shows the command
        // added through the result.
        TextView commands = (TextView) row(rows(scenes, R.id.list), 1 - movie).findViewById(R.id.scene_commands);
        assertTrue(commands.getText().toString().contains("Arrived"));
    }
}
