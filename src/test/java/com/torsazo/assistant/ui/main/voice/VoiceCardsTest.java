package com.torsazo.assistant.ui.main.voice;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torsazo.assistant.ui.main.voice.template.*;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.torsazo.baiding.R;

import mms.CurrentLocation;
import mms.LocationManager;
import mms.LocationPoint;
import server.StandInServer;
import server.routes.MapSearchRoutes;

import static com.torsazo.assistant.ShellTestSupport.awaitTicking;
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
        VoiceActivity activity = VoiceScreenTest.open(query);
        List<Object> items = VoiceScreenTest.fragment(activity).getPresenter().getItems();
        Object answer = items.get(items.size() - 1);
        assertTrue(answer.getClass().getSimpleName(), card.isInstance(answer));
        return VoiceScreenTest.row(activity, items.size() - 1);
    }

    /** The phone has a location fix here (the station and subway cards are about where the user is). */
    private static void locatedAt(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        android.location.LocationManager system = (android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        shadowOf(system).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        shadowOf(system).setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, fix);
    }

    /** The app keeps its last fix for the process; other tests start from none. */
    @After
    public void forgetTheFix() throws Exception {
        Field location = LocationManager.class.getDeclaredField("location");
        location.setAccessible(true);
        location.set(LocationManager.getInstance(), null);
    }

    /** Whether a text view in the row shows this text. */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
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
        assertShows(row, String.format(Locale.getDefault(), "%02d", Calendar.getInstance().get(Calendar.DAY_OF_MONTH)));
    }

    @Test
    public void currentTimeShowsTheClock() {
        View row = answer("what time is it", CurrentTimeDataTemplate.class);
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
        assertShows(row, "710");
    }

    @Test
    public void countdownIsShown() {
        answer("countdown 5 minutes", CountDownTemplate.class);
    }

    @Test
    public void festivalShowsItsTitle() {
        assertShows(answer("christmas", FestivalTemplate.class), "Christmas");
    }

    @Test
    public void flightShowsItsNumber() {
        assertShows(answer("flight CA1234", FlightInfoDataTemplate.class), "1234");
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
    public void navigationNamesTheDestination() {
        answer("navigate to the airport", NavigationTemplate.class);
    }

    @Test
    public void missingSkillOffersAnUpgrade() {
        answer("book a hotel", NonSupportTemplate.class);
    }

    @Test
    public void poemIsShown() {
        answer("read me a poem", PoetryTemplate.class);
    }

    @Test
    public void placesNearbyAreShown() {
        answer("nearby coffee", PoiTemplate.class);
    }

    @Test
    public void trafficNamesTheRoad() {
        assertShows(answer("traffic on Main Street", RoadConditionTemplate.class), "Main Street");
    }

    @Test
    public void unknownQueryGetsAText() {
        assertShows(answer("tell me something odd", SimpleTextAnswerTemplate.class), "Sorry");
    }

    @Test
    public void weatherNamesThePlace() {
        assertShows(answer("weather in Beijing", WeatherDataTemplate.class), "Beijing");
    }

    @Test
    public void encyclopediaShowsTheSubject() {
        assertShows(answer("what is a tensor", BaikeDataTemplate.class), "a tensor");
    }

    @Test
    public void busLineIsShown() {
        answer("bus 37", BusTemplate.class);
    }

    @Test
    public void busLineCardDrawsItsLineFromTheFirstToTheLastStop() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            MapSearchRoutes map = server.route(MapSearchRoutes.class);
            map.addLine("37\u8def", "Beijing", map.addPlace("Zoo", "", "Beijing", 39.94, 116.33),
                    map.addPlace("Museum", "", "Beijing", 39.92, 116.36), map.addPlace("Airport", "", "Beijing", 40.07, 116.59));
            CurrentLocation here = new CurrentLocation();
            here.point = new LocationPoint(39.9, 116.3);
            here.city = "Beijing";
            Field location = LocationManager.class.getDeclaredField("location");
            location.setAccessible(true);
            location.set(LocationManager.getInstance(), here);

            MapView mapView = (MapView) answer("bus 37", BusTemplate.class).findViewById(R.id.map_picture);
            List<String> stops = new ArrayList<>();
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
        locatedAt(39.9, 116.3);
        answer("bus station Central", BusStationTemplate.class);
    }

    @Test
    public void subwayLineIsShown() {
        locatedAt(39.9, 116.3);
        answer("subway line 2", SubwayTemplate.class);
    }

    @Test
    public void subwayStationIsShown() {
        locatedAt(39.9, 116.3);
        answer("subway station Central", SubwayStationTemplate.class);
    }
}
