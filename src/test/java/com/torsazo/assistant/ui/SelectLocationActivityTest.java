/*
 * Tests SelectLocationActivity against a server whose content route holds one place. Typing part
 * of the name fills the list with a city row and the match. Clicking the match returns RESULT_OK
 * with the place's name in "params". The not-show-location button returns RESULT_OK with an empty
 * "params".
 */
package com.torsazo.assistant.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.torsazo.assistant.ShellTestSupport;
import com.torsazo.assistant.data.model.cardstream.PoiListData;
import com.torsazo.baiding.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;
import server.routes.ContentRoutes;

@RunWith(RobolectricTestRunner.class)
public class SelectLocationActivityTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
        // Only name, address and city are set; the first test checks the address and expects the
        // name back.
        PoiListData.Location cafe = new PoiListData.Location();
        cafe.name = "Cafe Central";
        cafe.address = "1 Main Street";
        cafe.city = "Beijing";
        server.route(ContentRoutes.class).places.add(cafe);
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void aPlaceFoundByNameIsTheResult() throws Exception {
        SelectLocationActivity screen = Robolectric.setupActivity(SelectLocationActivity.class);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.list);
        String city = screen.getString(R.string.default_city);

        ((EditText) screen.findViewById(R.id.address)).setText("Cafe");
        // Two rows are expected: a city row at 0 and the single match at 1.
        ShellTestSupport.await(() -> list.getAdapter().getItemCount() == 2);
        // RecyclerView creates child views only during layout, so without measure and layout
        // getChildAt would return null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // Row 0's title is the app's default_city string.
        assertEquals(city, ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText());
        assertEquals("1 Main Street",
                ((TextView) list.getChildAt(1).findViewById(R.id.subtitle)).getText());

        // Clicking the match row finishes the screen with a result.
        list.getChildAt(1).performClick();

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The result carries the place's name, not its address.
        assertEquals("Cafe Central", shadowOf(screen).getResultIntent().getStringExtra("params"));
    }

    @Test
    public void choosingNoPlaceAnswersAnEmptyOne() {
        SelectLocationActivity screen = Robolectric.setupActivity(SelectLocationActivity.class);
        ShellTestSupport.click(screen.findViewById(R.id.not_show_location));

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // An empty string, not null, is the answer for no place.
        assertEquals("", shadowOf(screen).getResultIntent().getStringExtra("params"));
    }
}
