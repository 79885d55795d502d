package com.torsazo.wenwen.ui.subscription;

import static com.torsazo.wenwen.WenwenServers.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.WenwenServers;
import com.torsazo.wenwen.core.manager.SystemManager;
import com.torsazo.wenwen.core.manager.UserManager;
import com.torsazo.wenwen.core.util.IntentUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.wenwen.WenwenServer;

@RunWith(RobolectricTestRunner.class)
public class ConstellationActivityTest {
    private WenwenServer server;

    @After
    public void tearDown() {
        SystemManager.stopSystem();
        server.stop();
    }

    private static <T extends Activity> ActivityController<T> open(String address, Class<T> screen) {
        return Robolectric.buildActivity(screen, IntentUtil.createDefault(address)
                .setClass(RuntimeEnvironment.getApplication(), screen)).setup();
    }

    /**
     * Opens the subscriptions, which load them from the server, then the signs page.
     */
    private static ActivityController<ConstellationActivity> openSigns() throws Exception {
        final ListView tasks = (ListView) open("torsazo://chumenwenwen/subscription", SubscriptionActivity.class)
                .get().findViewById(R.id.subscription_listview);
        idleUntil(() -> tasks.getAdapter().getCount() > 0);
        return open("torsazo://chumenwenwen/subscription/constellation", ConstellationActivity.class);
    }

    /**
     * Serves an active signs subscription holding one active sign, then opens the signs page.
     */
    private ActivityController<ConstellationActivity> openOneActiveSign() throws Exception {
        server = WenwenServers.start();
        String user = UserManager.getInstance().getUserId();
        server.subscriptions(user, ("{'uid':'" + user + "','tasks':[{'name':'public.constellation','cn_name':'星座',"
                + "'active':true,'items':[{'id':'c1','active':true,'params':[{'key':'constellation','value':'Aries'}]}]}]}")
                .replace('\'', '"'));
        return openSigns();
    }

    private static ToggleButton firstSign(Activity page) {
        ListView signs = (ListView) page.findViewById(R.id.constellation_listview);
        return (ToggleButton) signs.getChildAt(0).findViewById(R.id.toggle_button_item_button);
    }

    @Test
    public void aSignSwitchedOffShowsOffWhenThePageReopens() throws Exception {
        ActivityController<ConstellationActivity> page = openOneActiveSign();
        ToggleButton sign = firstSign(page.get());
        assertTrue(sign.isChecked());
        sign.performClick();
        page.get().onBackPressed();
        page.pause().stop().destroy();
        idleUntil(() -> !server.posted("/route/subscription-service/profile/update").isEmpty());

        assertFalse(firstSign(openSigns().get()).isChecked());
    }

    @Test
    public void cancelSwitchesTheSignsOffForTheNextVisit() throws Exception {
        ActivityController<ConstellationActivity> page = openOneActiveSign();
        page.get().findViewById(R.id.subscription_cancel_button).performClick();
        page.get().onBackPressed();
        page.pause().stop().destroy();
        idleUntil(() -> !server.posted("/route/subscription-service/profile/update").isEmpty());

        Activity reopened = openSigns().get();
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.subscription_button).getVisibility());
        assertFalse(firstSign(reopened).isEnabled());
    }
}
