package com.torsazo.assistant.ui.main.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;

import com.torsazo.assistant.ShellTestSupport;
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

import java.util.ArrayList;

import mms.DeviceManager;
import mms.SessionInfo;
import server.StandInServer;
import server.routes.SpeakerDeviceRoutes;

/** The main screen's device tab: the bound devices' pages, or the way to add one. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTabTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void stopServer() {
        DeviceManager.getInstance().setSpeakers(new ArrayList<>());
        server.close();
    }

    private static MainActivity openDeviceTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("index", MainActivity.TAB_DEVICE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertEquals(MainActivity.TAB_DEVICE, main.getCurrentTab());
        return main;
    }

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

        ShellTestSupport.click(tab.getView().findViewById(R.id.add_action));
        Intent add = shadowOf(main).getNextStartedActivity();
        assertEquals(SelectDeviceTypeActivity.class.getName(), add.getComponent().getClassName());
    }

    @Test
    public void aBoundSpeakerGetsItsPageOnTheTab() throws Exception {
        server.route(SpeakerDeviceRoutes.class).addSpeaker("d1", "Kitchen", "Tichome Mini");
        SessionInfo.signIn("u1", "w1", "t1", "Ann", "", "");
        DeviceManager.getInstance().refresh();
        ShellTestSupport.await(() -> !DeviceManager.getSpeakers().isEmpty());

        MainActivity main = openDeviceTab();
        DeviceFragment tab = deviceTab(main);
        ShellTestSupport.await(() -> tab.getView().findViewById(R.id.pager).getVisibility() == View.VISIBLE);
        TabLayout tabs = (TabLayout) tab.getView().findViewById(R.id.tab);
        assertEquals(1, tabs.getTabCount());
        assertEquals(main.getString(R.string.device_type_tichome), tabs.getTabAt(0).getText().toString());
        ShellTestSupport.await(() -> tab.getChildFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof TichomeDeviceFragment && f.getView() != null));
    }
}
