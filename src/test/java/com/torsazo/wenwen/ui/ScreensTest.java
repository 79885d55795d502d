package com.torsazo.wenwen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import com.torsazo.wenwen.R;

import com.torsazo.wenwen.WenwenServers;
import com.torsazo.wenwen.core.manager.SystemManager;
import com.torsazo.wenwen.core.util.IntentUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.wenwen.WenwenServer;

/**
 * The screens reached by address open from the address alone.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private WenwenServer server;

    @After
    public void tearDown() {
        SystemManager.stopSystem();
        server.stop();
    }

    @Test
    public void screensOpenFromTheirAddress() throws Exception {
        server = WenwenServers.start();
        String[] addresses = {"setting", "subscription/weather", "normal_web", "history", "message", "subscription",
                "subscription/weather/city", "subscription/constellation", "subscription/remind", "subscription/alarm",
                "subscription/addworldteam", "subscription/reminderedit"};
        for (String address : addresses) {
            Intent intent = IntentUtil.createDefault("torsazo://chumenwenwen/" + address);
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            intent.setClassName(RuntimeEnvironment.getApplication(), info.activityInfo.name);
            Activity screen = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent)
                    .setup().get();
            assertFalse(address, screen.isFinishing());
        }
    }

    @Test
    public void settingsShowTheAppVersion() throws Exception {
        server = WenwenServers.start();
        Intent intent = IntentUtil.createDefault("torsazo://chumenwenwen/setting");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        assertEquals("当前版本:1.0", ((TextView) settings.findViewById(R.id.check_version_textview)).getText().toString());
    }

    @Test
    public void theVoicePasswordScreenOpens() throws Exception {
        server = WenwenServers.start();
        assertFalse(Robolectric.buildActivity(LaFengLockedActivity.class).setup().get().isFinishing());
    }
}
