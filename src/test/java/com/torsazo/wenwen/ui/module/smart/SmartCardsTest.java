/*
 * Drives the home screen's subscription card list end to end against a local server. Each test
 * queues one card of a given type with a JSON body, launches the home activity under Robolectric,
 * runs the main looper until the card container fills, and checks the visible texts the card
 * renders. A few tests go further: they click parts of the card, or hand a link to the HTML card's
 * WebViewClient and read the started activity back from the shadow. setUp starts a fresh server
 * before every test, and tearDown stops the app system and then that server.
 */
package com.torsazo.wenwen.ui.module.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.WenwenServers;
import com.torsazo.wenwen.core.manager.SystemManager;
import com.torsazo.wenwen.ui.NewHomeActivity;
import com.torsazo.wenwen.ui.activity.smart.location.SmartLocationSettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import server.wenwen.WenwenServer;

/**
 * The home screen's smart cards: the subscription server's home answers, each built by its card.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartCardsTest {
    private WenwenServer server;
    /**
     * Kept after show returns so tests can look up and click views inside the launched screen.
     */
    private NewHomeActivity home;

    @Before
    public void setUp() throws Exception {
        server = WenwenServers.start();
    }

    @After
    public void tearDown() {
        // The app system is stopped first, while the server it was talking to is still running.
        SystemManager.stopSystem();
        server.stop();
    }

    /** Opens the home screen with the one card given and gives the texts it shows. */
    private List<String> show(String type, String body) {
        // Bodies are written with single quotes and every ' is turned into ", so no value can
        // contain a quote of its own; for example type special_three yields
        // [{"header":{"type":"special_three","card_id":"c1"},"body":[...]}].
        server.homeCards(("[{'header':{'type':'" + type + "','card_id':'c1'},'body':" + body + "}]").replace('\'', '"'));
        home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        ViewGroup cards = null;
        // Thirty seconds of wall-clock time bound the wait, after which the assertion below fails
        // instead of the test hanging.
        long end = System.currentTimeMillis() + 30000;
        // The loop waits for at least two children in the container but reads only child 0, the
        // queued card.
        while ((cards == null || cards.getChildCount() < 2) && System.currentTimeMillis() < end) {
            // Each pass advances the paused main looper by 100 ms so posted and delayed work runs,
            // then looks the container up again because it may not exist yet.
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            cards = (ViewGroup) home.findViewById(R.id.subscription_container);
        }
        assertTrue("a card is shown", cards != null && cards.getChildCount() >= 2);
        List<String> texts = new ArrayList<>();
        collect(cards.getChildAt(0), texts);
        System.out.println(type + ": " + texts);
        return texts;
    }

    /**
     * Walks the tree depth first in child order and prunes any view that is not VISIBLE together
     * with its whole subtree; only non-empty TextView texts are kept, which includes buttons since
     * they are TextViews.
     */
    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void weatherCardShowsTodayAndThreeDays() {
        // The first entry carries the city and today's fields in a positional content array; the
        // expectations show the card appends a degree sign, so the last value 25 must appear as
        // 25°.
        StringBuilder days = new StringBuilder("{'title':'Beijing','content':['success','30','20','','Sunny','12-14','Sun','Good','','','25']}");
        // i runs 15 to 17, adding three following days dated 12-15 to 12-17, each with its high of
        // 28 shown as 28°.
        for (int i = 15; i <= 17; i++) {
            days.append(",{'title':'','content':['','28','18','','','12-" + i + "','Day " + i + "']}");
        }
        List<String> texts = show("special_one", "[" + days + "]");
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Beijing", "Sunny", "25°", "Good", "Day 15", "Day 17", "28°")));
    }

    @Test
    public void constellationCard() {
        List<String> texts = show("special_three", "[{'title':'Aries','content':['12-14','Love 3','Work 4','Money 5','Health 2']}]");
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Aries", "12-14", "Love 3", "Health 2")));
    }

    @Test
    public void trainCard() {
        List<String> texts = show("train_normal", "[{'params':{'train_number':'G101','departure_date':'12-15','departure_time':'08:00',"
                + "'train_status':'未发车','departure_station':'Beijing South'}}]");
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("G101", "未发车")));
        // The card joins date, time and station with spaces and a fixed suffix into one text, so
        // 12-15, 08:00 and Beijing South must come out as a single string.
        assertTrue(texts.toString(), texts.contains("12-15 08:00 Beijing South 发车"));
    }

    @Test
    public void flightCard() {
        List<String> texts = show("flight_normal", "[{'params':{'flight_number':'CA1234','airline':'Air China','status':'计划',"
                + "'dep_expected':'08:00','dep_airport':'PEK','arr_expected':'10:00','arr_airport':'SHA'}}]");
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("CA1234", "Air China", "PEK", "SHA", "08:00", "10:00", "---")));
    }

    @Test
    public void remindCard() {
        List<String> texts = show("remind_normal", "[{'params':{'content':'Call mum','time':'2030-01-02 09:30:00'}}]");
        // The time is given as a full date and time, but only its hour and minute, 09:30, is
        // expected among the texts.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Call mum", "09:30")));
    }

    @Test
    public void hotelCard() {
        List<String> texts = show("hotel_normal", "[{'params':{'name':'Lake Hotel','address':'1 Lake Road','checkin':'12-15','checkout':'12-16','days':'1','phone':'010-1234'}}]");
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Lake Hotel", "1 Lake Road", "010-1234")));
    }

    @Test
    public void movieCard() {
        List<String> texts = show("movie_home", "[{'params':{'query':'movies'},'children':[{'params':{'name':'Film A','rating':'8.1'}},"
                + "{'params':{'name':'Film B','rating':'7.2'}},{'params':{'name':'Film C','rating':'6.3'}}]}]");
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Film A", "8.1", "Film B", "Film C", "6.3")));
    }

    @Test
    public void tourOneCard() {
        List<String> texts = show("tour_one", "[{'params':{'title':'Old Palace','desc':' Palace museum','opening_time':'8:30-17:00','txt_left':'Gate','txt_right':'Hall'}}]");
        // Title and description are shown as one text; the description's leading space is what
        // makes it read Old Palace Palace museum.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Old Palace Palace museum", "8:30-17:00", "Gate", "Hall")));
    }

    @Test
    public void rightImageOneCard() {
        List<String> texts = show("right_image_one", "[{'params':{'title':'Tip','content':'Take an umbrella'}}]");
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Tip", "Take an umbrella")));
    }

    @Test
    public void travelGuideCard() {
        List<String> texts = show("travelguide_home", "[{'params':{'title':'Hangzhou','more':'More'},'children':[{'params':{'title':'景点','summary':'West Lake'}},"
                + "{'params':{'title':'美食','summary':'Fish'}}]}]");
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Hangzhou", "West Lake", "Fish")));
    }

    @Test
    public void localEventCard() {
        List<String> texts = show("localevent_home", "[{'params':{'title':'Events'},'children':[{'params':{'title':'Concert','time':'Fri'}},"
                + "{'params':{'title':'Fair','time':'Sat'}},{'params':{'title':'Play','time':'Sun'}}]}]");
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Events", "Concert", "Fri", "Fair", "Sat")));
    }

    @Test
    public void settingCardAsksForAPlace() {
        // With an empty image URL the card shows its fixed prompt text rather than any data from
        // the body.
        List<String> texts = show("navigation_new", "[{'params':{'img_url':''}}]");
        assertTrue(texts.toString(), texts.contains("添加常用地点"));
    }

    @Test
    public void naviCard() {
        List<String> texts = show("navigation_normal", "[{'params':{'title':'Go home','fromGeoPoint':'39.8,116.3','to':'Home','toName':'Home','toGeoPoint':'39.9,116.4','type':'drive'}}]");
        assertTrue(texts.toString(), texts.contains("Go home"));
    }

    @Test
    public void aLinkNoAppOpensLeavesTheHtmlCardShown() {
        show("html_card_one", "[{'params':{'html_content':'<p>Shop</p>'}}]");
        WebView web = (WebView) home.findViewById(R.id.html_content_webview);
        // With checkActivities on, starting an activity that nothing resolves throws, so the
        // market link inside the encoded url parameter finds no app; the client must still report
        // the link as handled.
        shadowOf(home.getApplication()).checkActivities(true);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "torsazo://OpenSystemWebBrowser?url=market%3A%2F%2Fdetails%3Fid%3Dshop"));
    }

    @Test
    public void flightCardWithEmptyBodyIsShown() {
        // The only check is the one inside show: a flight card with an empty body array still
        // appears.
        show("flight_normal", "[]");
    }

    @Test
    public void localEventCardWithOneEvent() {
        // Same card as localEventCard but with a single child instead of three.
        List<String> texts = show("localevent_home", "[{'params':{'title':'Events'},'children':[{'params':{'title':'Concert','time':'Fri'}}]}]");
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Events", "Concert", "Fri")));
    }

    @Test
    public void settingCardWithEmptyBodyOpensTheSetting() {
        show("navigation_new", "[]");
        home.findViewById(R.id.smart_setting_name).performClick();
        // getNextStartedActivity returns the intent the shadow recorded from the click, even
        // though the body gave no params.
        assertEquals(SmartLocationSettingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void travelGuideTileWithoutTitleOpensItsPage() {
        // The child has a link_url but no title, and clicking the first tile must start a page
        // whose webUrl extra is that link.
        show("travelguide_home", "[{'params':{'title':'Hangzhou'},'children':[{'link_url':'http://127.0.0.1/guide','params':{'summary':'West Lake'}}]}]");
        home.findViewById(R.id.travel_first).performClick();
        assertEquals("http://127.0.0.1/guide", shadowOf(home).getNextStartedActivity().getStringExtra("webUrl"));
    }
}
