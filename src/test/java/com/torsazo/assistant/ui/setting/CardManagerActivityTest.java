/*
 * Opens CardManagerActivity against StandInServer with two cards from SettingsRoutes, weather on
 * and news off. It checks that switching weather off is sent to the server when the screen is
 * left. The list fills only after a request on another thread, so Await.until waits for its rows.
 * The batch request is checked only after back has finished the activity; it is read back as a
 * MulUserCustomCardConfigRequest proto, and the route's own card list must have changed as well.
 */
package com.torsazo.assistant.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.torsazo.assistant.proto.CardStreamRecProto.MulUserCustomCardConfigRequest;
import com.torsazo.assistant.proto.LaboratoryProto.LaboratoryCard;
import com.torsazo.baiding.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import mms.SessionInfo;
import server.StandInServer;
import server.routes.SettingsRoutes;

/** The card manager: the account's cards, switching one, and saving the switches on leaving. */
@RunWith(RobolectricTestRunner.class)
public class CardManagerActivityTest {
    private StandInServer server;
    private SettingsRoutes settings;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        settings = server.route(SettingsRoutes.class);
        SessionInfo.signIn("u1", "w1", "t1", "Nick", "", "");
        settings.cards.add(LaboratoryCard.newBuilder().setConfigKey("weather")
                .setDisplayName("Weather").setDesc("Today's weather").setStatus(true)
                .setSelectable(0).build());
        settings.cards.add(LaboratoryCard.newBuilder().setConfigKey("news")
                .setDisplayName("News").setDesc("Headlines").setStatus(false)
                .setSelectable(0).build());
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void switchingACardOffIsSavedWhenLeaving() {
        CardManagerActivity activity = Robolectric.buildActivity(CardManagerActivity.class,
                new Intent().putExtra("model", false)).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.list);
        // Three rows for two cards, with the weather card at child 1, so one row comes before the
        // cards.
        Await.until(() -> list.getChildCount() == 3);
        assertEquals("Today's weather",
                ((TextView) list.getChildAt(1).findViewById(R.id.tv_des)).getText().toString());
        CheckBox weather = (CheckBox) list.getChildAt(1).findViewById(R.id.check_box);
        assertTrue(weather.isChecked());

        // The click changes only the on-screen switch. The request is looked for only after back
        // has finished the activity.
        weather.performClick();
        activity.onBackPressed();
        Await.until(activity::isFinishing);

        MulUserCustomCardConfigRequest sent;
        try {
            // Takes the first batch request to the API host; get(0) throws
            // IndexOutOfBoundsException if none was sent. Checked exceptions from parsing are
            // wrapped in AssertionError because the test method declares none.
            sent = server.requests("api.assistant.example", "/card/config/batch").get(0)
                    .proto(MulUserCustomCardConfigRequest.class);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        assertEquals("weather", sent.getCardConfigRequests(0).getCardKey());
        assertFalse(sent.getCardConfigRequests(0).getEnable());
        // The route applies the request to its stored cards, so card 0's status must now be false
        // too.
        assertFalse(settings.cards.get(0).getStatus());
    }
}
