/*
 * Checks that cities added on the weather screen are saved to the server and shown in the same
 * order when the screen is opened again. openWeather reaches WeatherActivity the way a user would,
 * through the first row of the subscription list, which loads the data from the server. The second
 * opening therefore builds a new screen from the stored data instead of reusing the first one.
 */
package com.torsazo.wenwen.ui.subscription;

import static com.torsazo.wenwen.WenwenServers.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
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
import org.robolectric.android.controller.ActivityController;

import server.wenwen.WenwenServer;

@RunWith(RobolectricTestRunner.class)
public class WeatherActivityTest {
    /**
     * Assigned by the test so that tearDown can stop it after the app system has been shut down.
     */
    private WenwenServer server;

    @After
    public void tearDown() {
        SystemManager.stopSystem();
        server.stop();
    }

    /** Opens the subscriptions, waits for the server's list and taps the weather row. */
    private static ActivityController<WeatherActivity> openWeather() throws Exception {
        SubscriptionActivity subscriptions = Robolectric.buildActivity(SubscriptionActivity.class,
                IntentUtil.createDefault("torsazo://chumenwenwen/subscription")).setup().get();
        final ListView tasks = (ListView) subscriptions.findViewById(R.id.subscription_listview);
        // The subscription list fills asynchronously, so the test idles until the server's rows
        // have arrived.
        idleUntil(() -> tasks.getAdapter().getCount() > 0);
        // Row 0 is expected to be the weather subscription. The click lands on the row's container
        // view, and the intent it starts is checked by its data URI.
        tasks.getAdapter().getView(0, null, tasks).findViewById(R.id.subscription_item_container).performClick();
        Intent weather = shadowOf(subscriptions).getNextStartedActivity();
        assertEquals("torsazo://chumenwenwen/subscription/weather", weather.getDataString());
        // The started intent carries only a URI, so setClass names WeatherActivity. The controller
        // is returned so that the caller can drive the rest of the lifecycle.
        return Robolectric.buildActivity(WeatherActivity.class,
                weather.setClass(RuntimeEnvironment.getApplication(), WeatherActivity.class)).setup();
    }

    @Test
    public void twoAddedCitiesAreBothKept() throws Exception {
        server = WenwenServers.start();
        ActivityController<WeatherActivity> page = openWeather();
        for (String city : new String[] {"Suzhou", "Beijing"}) {
            // Each add opens the city picker for a result. Delivering result code 200 with a city
            // extra copies the reply that WeatherCityActivityTest shows the picker returns.
            shadowOf(page.get()).clickMenuItem(R.id.action_add);
            Intent pick = shadowOf(page.get()).getNextStartedActivityForResult().intent;
            shadowOf(page.get()).receiveResult(pick, 200,
                    IntentUtil.createDefault("torsazo://chumenwenwen/subscription/weather").putExtra("city", city));
        }
        // The test waits for the server post only after the screen has been destroyed, so the save
        // is expected to have started by the end of the lifecycle.
        page.pause().stop().destroy();
        idleUntil(() -> !server.posted("/route/subscription-service/profile/item/add").isEmpty());

        // A new screen is opened here, so the order Suzhou then Beijing must come from the stored
        // data.
        ListView cities = (ListView) openWeather().get().findViewById(R.id.subscription_weather_history_listview);
        assertEquals(2, cities.getAdapter().getCount());
        assertEquals("Suzhou", ((TextView) cities.getAdapter().getView(0, null, cities)
                .findViewById(R.id.toggle_button_item_textview)).getText().toString());
        assertEquals("Beijing", ((TextView) cities.getAdapter().getView(1, null, cities)
                .findViewById(R.id.toggle_button_item_textview)).getText().toString());
    }
}
