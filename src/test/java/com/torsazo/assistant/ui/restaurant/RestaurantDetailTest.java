/*
 * Loads RestaurantDetailActivity from a "detail_url" served by CardStreamRoutes and checks what it
 * shows and which intents its buttons start. The first test fills the route's restaurant map,
 * whose keys are the JSON fields the page reads. It waits for the name to appear, then checks the
 * address, the review count, the dial intent and the booking intent in that order. The second test
 * points at an address with no page and checks that the call button then starts nothing. tearDown
 * idles the main looper before closing the server.
 */
package com.torsazo.assistant.ui.restaurant;

import static com.torsazo.assistant.ShellTestSupport.awaitTicking;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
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

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import mms.ApiClient;
import server.StandInServer;
import server.routes.CardStreamRoutes;

/** A restaurant's page: its details and reviews from its address, calling it, booking a seat. */
@RunWith(RobolectricTestRunner.class)
public class RestaurantDetailTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void tearDown() {
        // Butter Knife takes one click a frame: the frame ends before the next test.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        server.close();
    }

    @Test
    public void thePageShowsTheRestaurantAndCallsOrBooksIt() throws Exception {
        // The route's map is filled before the activity starts, so the first reply already carries
        // these values.
        Map<String, Object> page = server.route(CardStreamRoutes.class).restaurant;
        page.put("name", "Noodle House");
        page.put("address", "2 Side St");
        page.put("phone", "010 1234");
        page.put("has_online_reservation", true);
        page.put("online_reservation_url", "https://book.example/1");
        Map<String, Object> review = new LinkedHashMap<>();
        review.put("name", "Li");
        review.put("content", "Good");
        // One review under "comments" must give the reviews list exactly one item.
        page.put("comments", Collections.singletonList(review));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RestaurantDetailActivity.class)
                .putExtra("detail_url", ApiClient.ADDRESS + "restaurant/detail");
        RestaurantDetailActivity screen = Robolectric.buildActivity(RestaurantDetailActivity.class, intent).setup().get();
        TextView name = (TextView) screen.findViewById(R.id.name);
        // The page loads on another thread. The name appearing is taken as the sign that the reply
        // has been bound.
        awaitTicking(() -> "Noodle House".equals(name.getText().toString()));
        assertEquals("2 Side St", ((TextView) screen.findViewById(R.id.address)).getText().toString());
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.reviews)).getAdapter().getItemCount());

        screen.findViewById(R.id.action_phone_call).performClick();
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number must pass into the "tel:" URI unchanged, space included. ACTION_DIAL opens
        // the dialer and needs no CALL_PHONE permission.
        assertEquals(Uri.parse("tel:010 1234"), dial.getData());

        // Ends the frame after the call click, so the booking click is taken.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        screen.findViewById(R.id.action_order_seat).performClick();
        Intent book = shadowOf(screen).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), book.getComponent().getClassName());
        // With "has_online_reservation" true, the seat button must open BrowserActivity with
        // "online_reservation_url" as its "url".
        assertEquals("https://book.example/1", book.getStringExtra("url"));
    }

    @Test
    public void callingARestaurantWhosePageIsGoneDoesNothing() throws Exception {
        // The server has no page at this address (404): the details stay empty.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RestaurantDetailActivity.class)
                .putExtra("detail_url", ApiClient.ADDRESS + "restaurant/gone");
        RestaurantDetailActivity screen = Robolectric.buildActivity(RestaurantDetailActivity.class, intent).setup().get();
        // Waits until the request has reached the server, then idles the main looper so the failed
        // reply is handled before the click.
        awaitTicking(() -> !server.requests().isEmpty());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        screen.findViewById(R.id.action_phone_call).performClick();
        // No page was loaded, so there is no number, and the click must start no activity.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }
}
