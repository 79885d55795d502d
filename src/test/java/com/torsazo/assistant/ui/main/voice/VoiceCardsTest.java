/*
 * Checks each answer card of the voice screen end to end. A query is opened on VoiceActivity
 * through VoiceScreenTest, the presenter's last item must be the expected template class, and the
 * row drawn for it is searched for the texts the answer should carry. VoiceCloud is seeded per
 * test with songs, poems, places, routes, flights, lines and forecasts, and some tests also start
 * a StandInServer or set a location with locatedAt. tearDown clears both the location and
 * VoiceCloud, so no test sees another's seed. The bus-map, song and poem tests poll the main
 * looper because map markers, playback and image loading finish later.
 */
package com.torsazo.assistant.ui.main.voice;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsazo.assistant.ui.main.voice.template.*;
import com.torsazo.assistant.ui.main.voice.template.service.MediaPlayService;
import com.torsazo.baiding.R;
import com.torsazo.speech.VoiceCloud;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;

import mms.ApiClient;
import mms.LocationManager;
import okhttp3.HttpUrl;
import server.StandInServer;
import server.routes.MapSearchRoutes;
import server.routes.VoiceRoutes;

import static com.torsazo.assistant.ShellTestSupport.awaitTicking;
import static com.torsazo.assistant.ShellTestSupport.forgetTheFix;
import static com.torsazo.assistant.ShellTestSupport.locatedAt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each answer card as the voice screen shows it: a query handed to the screen goes to the voice
 * cloud stand-in, whose answer comes back in the shape the card reads, and the card shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceCardsTest {

    /** Asks the voice screen a query and returns its answer's row, checked to be the given card. */
    private static View answer(String query, Class<?> card) {
        // Opening the screen with a query appends its answer after any earlier items, so the last
        // item is taken as the answer.
        VoiceActivity activity = VoiceScreenTest.open(query);
        List<Object> items = VoiceScreenTest.fragment(activity).getPresenter().getItems();
        Object answer = items.get(items.size() - 1);
        // The item's simple class name is the failure message, so a wrong card reports what came
        // back instead.
        assertTrue(answer.getClass().getSimpleName(), card.isInstance(answer));
        // The row at the same adapter position is the view drawn for that item.
        return VoiceScreenTest.row(activity, items.size() - 1);
    }

    /** The station and subway cards are about where the user is (locatedAt): other tests start from no fix. */
    @After
    public void tearDown() throws Exception {
        // Location and seeded answers persist across tests, so both are reset after every test.
        forgetTheFix();
        VoiceCloud.clear();
    }

    /** Whether a text view in the row shows this text. */
    private static boolean shows(View view, String text) {
        // Only visible text views count, so a hidden view holding the text does not pass; contains
        // lets the text be part of a longer label.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        // Depth-first over the children: the first match anywhere below the row ends the search.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void assertShows(View row, String text) {
        assertTrue(text, shows(row, text));
    }

    @Test
    public void calendarShowsToday() {
        View row = answer("what day is it", CalendarTemplate.class);
        // The day of the month is formatted with two digits, so the 7th is looked for as "07".
        assertShows(row, String.format(Locale.getDefault(), "%02d", Calendar.getInstance().get(Calendar.DAY_OF_MONTH)));
    }

    @Test
    public void currentTimeShowsTheClock() {
        View row = answer("what time is it", CurrentTimeDataTemplate.class);
        // Only the colon is checked, since the clock's digits change with the time.
        assertShows(row, ":");
    }

    @Test
    public void callNamesTheContact() {
        assertShows(answer("call Alice", CallContactsTemplate.class), "Alice");
    }

    @Test
    public void conversionShowsBothAmounts() {
        View row = answer("100 USD to CNY", ConversionTemplate.class);
        assertShows(row, "100");
        // Both amounts must be on the card: the 100 asked about and the converted 710.
        assertShows(row, "710");
    }

    @Test
    public void countdownIsShown() {
        // Only the card type is checked here.
        answer("countdown 5 minutes", CountDownTemplate.class);
    }

    @Test
    public void festivalShowsItsTitle() {
        assertShows(answer("christmas", FestivalTemplate.class), "Christmas");
    }

    @Test
    public void gameShowsBothTeams() {
        View row = answer("Lakers vs Celtics", GameScoreDataTemplate.class);
        assertShows(row, "Lakers");
        assertShows(row, "Celtics");
    }

    @Test
    public void locationNamesThePlace() {
        assertShows(answer("where is the museum", LocationTemplate.class), "the museum");
    }

    @Test
    public void musicShowsTheSong() {
        assertShows(answer("play Yesterday", MusicDataTemplate.class), "Yesterday");
    }

    @Test
    public void missingSkillOffersAnUpgrade() {
        answer("book a hotel", NonSupportTemplate.class);
    }

    @Test
    public void trafficNamesTheRoad() {
        assertShows(answer("traffic on Main Street", RoadConditionTemplate.class), "Main Street");
    }

    @Test
    public void unknownQueryGetsAText() {
        // An unmatched query falls back to a plain text card whose answer contains "Sorry".
        assertShows(answer("tell me something odd", SimpleTextAnswerTemplate.class), "Sorry");
    }

    @Test
    public void encyclopediaShowsTheSubject() {
        assertShows(answer("what is a tensor", BaikeDataTemplate.class), "a tensor");
    }

    @Test
    public void busLineCardDrawsItsLineFromTheFirstToTheLastStop() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            MapSearchRoutes map = server.route(MapSearchRoutes.class);
            // Registers a line in Beijing with three places as its stops, first Zoo and last
            // Airport.
            map.addLine("37\u8def", "Beijing", map.addPlace("Zoo", "", "Beijing", 39.94, 116.33),
                    map.addPlace("Museum", "", "Beijing", 39.92, 116.36), map.addPlace("Airport", "", "Beijing", 40.07, 116.59));
            // Places the user at the Zoo's coordinates and waits until LocationManager reports
            // Beijing as the city before asking.
            locatedAt(39.94, 116.33);
            awaitTicking(() -> "Beijing".equals(LocationManager.getInstance().getCurrentLocation().city));

            MapView mapView = (MapView) answer("bus 37", BusTemplate.class).findViewById(R.id.map_picture);
            List<String> stops = new ArrayList<>();
            // Markers are added as the map draws, so the list is rebuilt from scratch on each poll
            // until the last stop appears; only then is the first stop checked.
            awaitTicking(() -> {
                stops.clear();
                for (Marker marker : mapView.getMap().getMapScreenMarkers()) {
                    stops.add(marker.getTitle());
                }
                return stops.contains("Airport");
            });
            assertTrue(stops.toString(), stops.contains("Zoo"));
        }
    }

    @Test
    public void busStationIsShown() {
        // Station cards are asked with a location set; tearDown removes it again.
        locatedAt(39.9, 116.3);
        answer("bus station Central", BusStationTemplate.class);
    }

    @Test
    public void subwayStationIsShown() {
        locatedAt(39.9, 116.3);
        answer("subway station Central", SubwayStationTemplate.class);
    }

    @Test
    public void calendarShowsTheWeekdayAndLunarDateOfTheDay() {
        // 2024-09-17 was a Tuesday, the 15th of the 8th lunar month (the Mid-Autumn Festival).
        View row = answer("calendar 2024-09-17", CalendarTemplate.class);
        assertEquals("Tuesday", VoiceScreenTest.text(row, R.id.week));
        assertEquals("Lunar 8-15", VoiceScreenTest.text(row, R.id.lunar));
    }

    @Test
    public void tappedSongPlaysThroughTheMediaServiceAndShowsInTheMusicBar() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (StandInServer server = StandInServer.start()) {
            // File URLs are built on the server's address for ApiClient's host, so media is
            // fetched from the test server.
            String files = server.address(HttpUrl.get(ApiClient.ADDRESS).host()) + "/media/file?name=";
            // Only hotel-california.mp3 has bytes on the server; the other song's URL points at no
            // registered file.
            server.route(VoiceRoutes.class).media.put("hotel-california.mp3", new byte[] {1, 2, 3});
            String url = files + "hotel-california.mp3";
            VoiceCloud.addSong("Yesterday", "The Beatles", files + "yesterday.mp3");
            VoiceCloud.addSong("Hotel California", "Eagles", url);
            // Registers a duration of 60000 ms and a preparation delay of 0 for exactly this URL,
            // so the shadow player can prepare it.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(url)),
                    new ShadowMediaPlayer.MediaInfo(60000, 0));
            VoiceActivity activity = VoiceScreenTest.open("play Hotel California");
            List<Object> items = VoiceScreenTest.fragment(activity).getPresenter().getItems();
            View row = VoiceScreenTest.row(activity, items.size() - 1);
            assertShows(row, "Eagles");

            row.performClick();
            ShadowLooper.idleMainLooper();
            // After the click and an idle main looper, the music bar shows the title with a
            // "Playing: " prefix.
            assertEquals("Playing: Hotel California", ((TextView) activity.findViewById(R.id.music_title)).getText().toString());
            Intent started;
            // Other services may have been started first, so started intents are taken in order
            // until the one for MediaPlayService.
            do {
                started = shadowOf(app).getNextStartedService();
            } while (!MediaPlayService.class.getName().equals(started.getComponent().getClassName()));
            List<String> heard = new ArrayList<>();
            // Registered before the service starts, so the AUDIO_PLAY_PREPARED broadcast it sends
            // is not missed.
            LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    heard.add(intent.getAction());
                }
            }, new IntentFilter("action.AUDIO_PLAY_PREPARED"));
            ServiceController<MediaPlayService> service = Robolectric.buildService(MediaPlayService.class, started)
                    .create().startCommand(0, 1);
            // Polls for up to 500 rounds of 20 ms, about 10 seconds, running main-looper tasks
            // each round; exactly one prepared broadcast must have arrived.
            for (int i = 0; i < 500 && heard.isEmpty(); i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(1, heard.size());
            // Destroys the service before the try block closes the server.
            service.destroy();
        }
    }

    @Test
    public void poemShowsItsPicture() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "poem.png");
        // Writes a 60 by 30 transparent PNG into the cache dir, then seeds it as the poem's image
        // by its file URI.
        ImageIO.write(new BufferedImage(60, 30, BufferedImage.TYPE_INT_ARGB), "png", picture);
        VoiceCloud.addPoem("Quiet Night Thought", "Li Bai", Uri.fromFile(picture).toString());
        View row = answer("read me the poem Quiet Night Thought", PoetryTemplate.class);
        ImageView image = (ImageView) row.findViewById(R.id.image_content);
        // The card crops the picture to a circle: 30 by 30 is the poem's, not the placeholder.
        int shown = 0;
        // Up to 1500 rounds of 20 ms, about 30 seconds, stopping as soon as a 900-pixel bitmap is
        // shown.
        for (int i = 0; i < 1500 && shown != 30 * 30; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            if (image.getDrawable() instanceof BitmapDrawable) {
                android.graphics.Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
                shown = bitmap.getWidth() * bitmap.getHeight();
            }
        }
        assertEquals(30 * 30, shown);
    }

    @Test
    public void placesNearbyListEachPlaceTheQueryNames() {
        VoiceCloud.addPlace("Blue Bottle", "1 Park Road", "", 39.91, 116.31);
        VoiceCloud.addPlace("Costa", "2 Lake Street", "", 39.92, 116.32);
        VoiceCloud.addPlace("Starbucks", "3 Hill Lane", "", 39.93, 116.33);
        // Only Costa and Blue Bottle are named, so Starbucks, though seeded, must not appear.
        View row = answer("nearby Costa and Blue Bottle", PoiTemplate.class);
        assertShows(row, "Blue Bottle");
        assertShows(row, "2 Lake Street");
        assertFalse(shows(row, "Starbucks"));
    }

    @Test
    public void navigationListsTheRoutesToTheDestination() {
        VoiceCloud.addRoute("Airport", "Via Airport Expressway", "25 km", "Terminal 3", 40.08, 116.6, 1);
        View row = answer("navigate to the airport", NavigationTemplate.class);
        assertShows(row, "Via Airport Expressway");
        assertShows(row, "25 km");
    }

    @Test
    public void flightShowsItsSeededTimes() {
        VoiceCloud.addFlight("CA1234", "2026-12-15", "On time", "Beijing", "Shanghai", "08:00", "10:10", "08:05", "");
        View row = answer("flight CA1234", FlightInfoDataTemplate.class);
        // The card shows the flight number's digits, and the planned departure with a "Planned"
        // prefix.
        assertShows(row, "1234");
        assertShows(row, "Planned 08:00");
        assertShows(row, "Shanghai");
    }

    @Test
    public void busLineShowsItsStopsAndFare() {
        VoiceCloud.addLine(false, "37", "06:00", "22:00", "2 yuan", "Zoo", "Market", "Station");
        VoiceCloud.addLine(false, "137", "06:00", "22:00", "3 yuan", "Pier", "Bay");
        View row = answer("bus 37", BusTemplate.class);
        assertShows(row, "From 2 yuan");
        assertShows(row, "Station");
        assertFalse(shows(row, "Pier"));
    }

    @Test
    public void subwayLineShowsItsStopsAndFare() {
        // A location is set first, as for the station cards.
        locatedAt(39.9, 116.3);
        VoiceCloud.addLine(true, "Line 2", "05:10", "23:00", "3 yuan", "Xizhimen", "Jishuitan", "Dongzhimen");
        View row = answer("subway line 2", SubwayTemplate.class);
        assertShows(row, "From 3 yuan");
        assertShows(row, "Xizhimen");
    }

    @Test
    public void weatherShowsTheSeededTemperatures() {
        VoiceCloud.addForecast("Beijing", "25", "28", "16", "Sunny", "sunny", "", "North", "Level 3");
        View row = answer("weather in Beijing", WeatherDataTemplate.class);
        assertShows(row, "Beijing");
        // The 25 must be shown with a degree sign after it.
        assertShows(row, "25°");
        assertShows(row, "Sunny");
    }
}
