/*
 * Walks through the card stream's standalone screens: weather, the daily phrase, agenda creation,
 * the schedule guide and list, the debug page and the place pickers. Each screen is built directly
 * with Robolectric against a StandInServer. Routes are filled before a screen is built because
 * most screens fetch during setup, and awaitTicking then waits for asynchronous results. Several
 * tests sign in with the token "token", and tearDown idles the main looper, closes the server and
 * logs out so the next test starts signed out.
 */
package com.torsazo.assistant.ui.cardstream;

import static com.torsazo.assistant.ShellTestSupport.awaitTicking;
import static com.torsazo.assistant.ShellTestSupport.forgetTheFix;
import static com.torsazo.assistant.ShellTestSupport.locatedAt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.torsazo.assistant.ui.browser.BrowserActivity;
import com.torsazo.baiding.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

import mms.CardListFragment;
import mms.Database;
import mms.SessionInfo;
import mms.StreamDebugSettings;
import server.Exchange;
import server.StandInServer;
import server.routes.CardStreamRoutes;
import server.routes.MapSearchRoutes;

/** The card stream's own pages: weather, the phrase of the day, a new agenda, the guide, debug. */
@RunWith(RobolectricTestRunner.class)
public class StreamScreensTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void tearDown() throws Exception {
        // Butter Knife takes one click a frame: the frame ends before the next test.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        server.close();
        SessionInfo.logout();
        forgetTheFix();
    }

    /**
     * Reads a TextView's text by id; it throws ClassCastException if that id is not a TextView.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void weatherShowsTheKnownWeatherThenTheServersAndItsSource() throws Exception {
        // The server's detail.current block says Haidian at 21 while the intent's params say
        // Chaoyang at 18, so seeing Haidian proves the screen replaced the known weather with the
        // server's.
        Map<String, Object> current = new LinkedHashMap<>();
        current.put("location", "Haidian");
        current.put("currentTemp", "21");
        current.put("conditionType", "sunny");
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("current", current);
        server.route(CardStreamRoutes.class).weather.put("detail", detail);
        server.route(CardStreamRoutes.class).weather.put("source", "CMA");
        server.route(CardStreamRoutes.class).weather.put("detail_url", "https://weather.example/d");
        // A one-slot array lets the anonymous receiver hand its intent out of the callback, since
        // captured locals must be effectively final.
        Intent[] update = new Intent[1];
        // Once the screen has loaded, it must have sent a local action.UPDATE_WEATHER broadcast
        // carrying a params string extra.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(
                new android.content.BroadcastReceiver() {
                    @Override
                    public void onReceive(android.content.Context context, Intent intent) {
                        update[0] = intent;
                    }
                }, new android.content.IntentFilter("action.UPDATE_WEATHER"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeatherActivity.class)
                .putExtra("params", "{\"mLocation\":\"Chaoyang\",\"mCurrentTemp\":\"18\"}");
        WeatherActivity weather = Robolectric.buildActivity(WeatherActivity.class, intent).setup().get();
        awaitTicking(() -> "Haidian".equals(text(weather, R.id.location)));
        assertTrue(text(weather, R.id.temperature).contains("21"));
        assertNotNull(update[0].getStringExtra("params"));

        // The source link opens BrowserActivity on the server's detail_url.
        weather.findViewById(R.id.source).performClick();
        Intent browser = shadowOf(weather).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("https://weather.example/d", browser.getStringExtra("url"));
    }

    @Test
    public void weatherShowsTheServersHourlyTemperature() throws Exception {
        Map<String, Object> current = new LinkedHashMap<>();
        current.put("location", "Haidian");
        current.put("currentTemp", "21");
        Map<String, Object> hour = new LinkedHashMap<>();
        hour.put("time", "14:00");
        hour.put("temperature", "23");
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("current", current);
        detail.put("hourlyForecasts", java.util.Collections.singletonList(hour));
        // Current says 21 but the only hourly forecast says 23, so a temperature containing 23
        // shows the screen displays the hourly value.
        server.route(CardStreamRoutes.class).weather.put("detail", detail);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeatherActivity.class)
                .putExtra("params", "{\"mLocation\":\"Chaoyang\",\"mCurrentTemp\":\"18\"}");
        WeatherActivity weather = Robolectric.buildActivity(WeatherActivity.class, intent).setup().get();
        awaitTicking(() -> "Haidian".equals(text(weather, R.id.location)));
        assertTrue(text(weather, R.id.temperature).contains("23"));
    }

    @Test
    public void weatherWithoutKnownWeatherCloses() {
        // Without a params extra, the screen finishes during setup.
        WeatherActivity weather = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        assertTrue(weather.isFinishing());
    }

    @Test
    public void thePhraseOfTheDayShowsItsWordsAndSharesItsPicture() {
        android.app.Activity stream = Robolectric.setupActivity(android.support.v4.app.FragmentActivity.class);
        // The phrase is passed as JSON with sentence and author keys, which end up in the text and
        // author views.
        MottoDetailActivity.start(stream, "{\"sentence\":\"Be kind\",\"author\":\"A\"}");
        Intent intent = shadowOf(stream).getNextStartedActivity();
        MottoDetailActivity motto = Robolectric.buildActivity(MottoDetailActivity.class, intent).setup().get();
        assertEquals("Be kind", text(motto, R.id.text));
        assertEquals("A", text(motto, R.id.author));
        View root = motto.findViewById(R.id.root);
        // The root is given a concrete 400 by 600 size before share is tapped; a view that was
        // never laid out has zero width and height.
        root.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 400, 600);
        motto.findViewById(R.id.share).performClick();
        Intent share = shadowOf(motto).getNextStartedActivity();
        // Share starts a chooser rather than a particular app.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
    }

    @Test
    public void aNewAgendaIsKeptAtTheTimePicked() throws Exception {
        SessionInfo.signIn("u1", "w1", "token", "nick", null, null);
        CreateAgendaActivity create = Robolectric.buildActivity(CreateAgendaActivity.class).setup().get();
        ((EditText) create.findViewById(R.id.content)).setText("Call mum");
        RecyclerView options = (RecyclerView) create.findViewById(R.id.tips);
        options.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        options.layout(0, 0, 1000, 1000);
        // Row 1 is the 30-minutes-later option, and the check allows 29 minutes: for example, with
        // before at 0 the stored reminder_time must be at least 1,740,000 ms.
        long before = System.currentTimeMillis();
        // "30 minutes later"
        options.getChildAt(1).performClick();
        // The agenda is written asynchronously, so the test waits until exactly one row with note
        // Call mum exists; try-with-resources closes each cursor.
        awaitTicking(() -> {
            try (Cursor c = Database.db().query("agendas", null, "note = ?", new String[]{"Call mum"}, null, null, null)) {
                return c.getCount() == 1;
            }
        });
        // The query has no filter and reads the first row, so it relies on the agendas table
        // holding no earlier rows.
        try (Cursor c = Database.db().query("agendas", new String[]{"reminder_time"}, null, null, null, null, null)) {
            c.moveToFirst();
            assertTrue(c.getLong(0) >= before + 29 * 60000L);
        }
        assertTrue(create.isFinishing());
    }

    @Test
    public void theGuideGoesPageByPageToTheEnd() {
        ScheduleGuideActivity guide = Robolectric.buildActivity(ScheduleGuideActivity.class).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.pager);
        // Four taps on next move the pager from page 0 to page 4, and a fifth tap finishes the
        // guide.
        for (int i = 0; i < 4; i++) {
            guide.findViewById(R.id.next).performClick();
        }
        assertEquals(4, pager.getCurrentItem());
        guide.findViewById(R.id.next).performClick();
        assertTrue(guide.isFinishing());
    }

    @Test
    public void theDebugPagesTimeAndWeatherAlertGoWithTheCardsRequest() throws Exception {
        StreamDebugActivity debug = Robolectric.buildActivity(StreamDebugActivity.class).setup().get();
        ((EditText) debug.findViewById(R.id.weather_code)).setText("0901");
        debug.findViewById(R.id.set_weather_code).performClick();
        StreamDebugSettings.setDebugTime(1600000000000L);

        // A plain CardListFragment added to the debug activity sends the cards request that is
        // inspected.
        CardListFragment cards = new CardListFragment();
        debug.getSupportFragmentManager().beginTransaction().add(android.R.id.content, cards).commitNow();
        awaitTicking(() -> server.requests().stream().anyMatch(r -> r.path.equals("/cardstream/cards")));
        Exchange request = server.requests().stream().filter(r -> r.path.equals("/cardstream/cards"))
                .findFirst().get();
        assertEquals("0901", request.param("weather_alert_code"));
        assertEquals("1600000000000", request.param("time"));
    }

    @Test
    public void aPickedPlaceBecomesTheWorkAddressOnTheAccountServer() throws Exception {
        SessionInfo.signIn("u1", "w1", "token", "nick", null, null);
        com.torsazo.assistant.data.model.cardstream.PoiListData.Location office =
                new com.torsazo.assistant.data.model.cardstream.PoiListData.Location();
        office.name = "Tower A";
        office.address = "1 Main St";
        office.city = "Beijing";
        server.route(server.routes.ContentRoutes.class).places.add(office);

        // The list is filled from the ContentRoutes places, and the test waits for its single row
        // before tapping it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfigAddressActivity.class)
                .putExtra("params", 2).putExtra("from", "Tower");
        ConfigAddressActivity address = Robolectric.buildActivity(ConfigAddressActivity.class, intent).setup().get();
        RecyclerView places = (RecyclerView) address.findViewById(R.id.list);
        awaitTicking(() -> places.getAdapter().getItemCount() == 1);
        places.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        places.layout(0, 0, 1000, 1000);
        places.getChildAt(0).performClick();

        // Picking finishes the screen with the place name as the params result and posts the place
        // to /info/custom_address on the account host. That post is awaited separately because it
        // runs asynchronously.
        assertTrue(address.isFinishing());
        assertEquals("Tower A", shadowOf(address).getResultIntent().getStringExtra("params"));
        awaitTicking(() -> !server.requests(CardStreamRoutes.ACCOUNT, "/info/custom_address").isEmpty());
        assertTrue(server.requests(CardStreamRoutes.ACCOUNT, "/info/custom_address").get(0).text()
                .contains("\"name\":\"Tower A\""));
    }

    @Test
    public void aPlacePickedOnTheMapBecomesTheDebugPlace() {
        StreamDebugActivity debug = Robolectric.buildActivity(StreamDebugActivity.class).setup().get();
        debug.findViewById(R.id.set_address).performClick();
        Intent choose = shadowOf(debug).getNextStartedActivity();
        assertEquals(ChoosePoiActivity.class.getName(), choose.getComponent().getClassName());
        // The map screen is built only to check that it has a map view. The result is then handed
        // to the debug page directly through receiveResult.
        ChoosePoiActivity map = Robolectric.buildActivity(ChoosePoiActivity.class, choose).setup().get();
        assertNotNull(map.findViewById(R.id.map));

        String place = "{\"name\":\"Tower A\",\"address\":\"1 Main St\"}";
        // The picked place is returned as a JSON string in EXTRA_RETURN_RESULT; the debug page
        // stores the string whole and shows its address field.
        shadowOf(debug).receiveResult(choose, android.app.Activity.RESULT_OK,
                new Intent().putExtra(Intent.EXTRA_RETURN_RESULT, place));
        assertEquals(place, StreamDebugSettings.getDebugAddress());
        assertEquals("1 Main St", text(debug, R.id.address));
    }

    @Test
    public void aNearbyPlaceTappedOnTheMapPageBecomesTheDebugPlace() throws Exception {
        server.route(MapSearchRoutes.class).addPlace("West Lake", "1 Lake Road", "Hangzhou", 30.25, 120.14);
        // locatedAt gets coordinates 0.0001 degrees off the West Lake place at 30.25, 120.14, and
        // the map page then lists that place as its one row.
        locatedAt(30.2501, 120.1401);
        StreamDebugActivity debug = Robolectric.buildActivity(StreamDebugActivity.class).setup().get();
        debug.findViewById(R.id.set_address).performClick();
        Intent choose = shadowOf(debug).getNextStartedActivity();
        ChoosePoiActivity map = Robolectric.buildActivity(ChoosePoiActivity.class, choose).setup().get();

        RecyclerView list = (RecyclerView) map.findViewById(R.id.poi_list);
        awaitTicking(() -> list.getAdapter().getItemCount() == 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        View row = list.getChildAt(0);
        // The row's title shows the place's address and its subtitle shows the name.
        assertEquals("1 Lake Road", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("West Lake", ((TextView) row.findViewById(R.id.subtitle)).getText().toString());
        row.performClick();

        // The map's result code and intent are forwarded to the debug page by hand, because each
        // activity here is built on its own.
        shadowOf(debug).receiveResult(choose, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        // The debug page joins city, address and name with no separator: Hangzhou, then 1 Lake
        // Road, then West Lake.
        assertEquals("Hangzhou1 Lake RoadWest Lake", text(debug, R.id.address));
    }

    @Test
    public void theMapPageSuggestsTheKnownPlacesWhoseNameHoldsTheText() throws Exception {
        // Two of the three names contain west when case is ignored, and the suggestions keep the
        // order the places were added in.
        MapSearchRoutes places = server.route(MapSearchRoutes.class);
        places.addPlace("West Lake", "1 Lake Road", "Hangzhou", 30.25, 120.14);
        places.addPlace("Westgate Mall", "2 Gate Road", "Hangzhou", 30.27, 120.16);
        places.addPlace("East Tower", "3 Tower Road", "Hangzhou", 30.26, 120.2);
        StreamDebugActivity debug = Robolectric.buildActivity(StreamDebugActivity.class).setup().get();
        debug.findViewById(R.id.set_address).performClick();
        ChoosePoiActivity map = Robolectric.buildActivity(ChoosePoiActivity.class,
                shadowOf(debug).getNextStartedActivity()).setup().get();

        AutoCompleteTextView input = (AutoCompleteTextView) map.findViewById(R.id.content);
        input.setText("west");
        awaitTicking(() -> input.getAdapter() != null && input.getAdapter().getCount() == 2);
        assertEquals("West Lake", input.getAdapter().getItem(0));
        assertEquals("Westgate Mall", input.getAdapter().getItem(1));
    }

    @Test
    public void theScheduleListOpensEmpty() {
        // With no sign-in and no server data, the list's adapter starts with zero items.
        ScheduleListActivity schedules = Robolectric.buildActivity(ScheduleListActivity.class).setup().get();
        assertEquals(0, ((RecyclerView) schedules.findViewById(R.id.list)).getAdapter().getItemCount());
    }
}
