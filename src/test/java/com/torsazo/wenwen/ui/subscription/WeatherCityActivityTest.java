/*
 * Tests the city search screen. Typed text goes to the city search on a local WenwenServer,
 * matching names are offered in a list, and tapping a name returns it to the caller. Each test
 * seeds the server's city names with server.cities before opening the screen.
 */
package com.torsazo.wenwen.ui.subscription;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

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

import java.util.Arrays;

import server.wenwen.WenwenServer;

@RunWith(RobolectricTestRunner.class)
public class WeatherCityActivityTest {
    /**
     * Assigned by each test so that tearDown can stop it.
     */
    private WenwenServer server;

    @After
    public void tearDown() {
        SystemManager.stopSystem();
        server.stop();
    }

    @Test
    public void typingOffersTheCitiesTheCitySearchFinds() throws Exception {
        server = WenwenServers.start();
        // Of these three names, only Suzhou and Suqian begin with the typed Su. They are expected
        // in the order they were seeded, with Beijing left out.
        server.cities("Suzhou", "Beijing", "Suqian");
        Intent intent = IntentUtil.createDefault("torsazo://chumenwenwen/subscription/weather/city")
                .setClass(RuntimeEnvironment.getApplication(), WeatherCityActivity.class);
        WeatherCityActivity activity = Robolectric.buildActivity(WeatherCityActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.subscription_city_edittext)).setText("Su");
        ListAdapter cities = ((ListView) activity.findViewById(R.id.tip_listview)).getAdapter();
        // The search reply arrives asynchronously, so the test idles until the list has entries.
        WenwenServers.idleUntil(() -> cities.getCount() > 0);
        assertEquals(Arrays.asList("Suzhou", "Suqian"), Arrays.asList(cities.getItem(0), cities.getItem(1)));
        assertEquals(2, cities.getCount());
    }

    @Test
    public void tappingACityReturnsIt() throws Exception {
        server = WenwenServers.start();
        server.cities("Suzhou");
        Intent intent = IntentUtil.createDefault("torsazo://chumenwenwen/subscription/weather/city")
                .setClass(RuntimeEnvironment.getApplication(), WeatherCityActivity.class);
        WeatherCityActivity activity = Robolectric.buildActivity(WeatherCityActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.subscription_city_edittext)).setText("Su");
        ListView list = (ListView) activity.findViewById(R.id.tip_listview);
        WenwenServers.idleUntil(() -> list.getCount() > 0);
        // Taps row 0, which holds the only seeded city.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // Result code 200 with a city extra is the same reply that WeatherActivityTest feeds back
        // when it imitates this picker.
        assertEquals(200, shadowOf(activity).getResultCode());
        assertEquals("Suzhou", shadowOf(activity).getResultIntent().getStringExtra("city"));
    }
}
