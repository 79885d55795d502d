/*
 * Robolectric tests for AddressActivity's city picker, backed by the city list in TigerRoutes.
 * Setup seeds three city names on the server. The page opens with the intent's city, and clicking
 * the city field loads all cities into the list, which the city edit text then filters by pinyin.
 * Clicking a row puts that city back in the field and empties the list. Without an
 * edit_address_type extra the activity finishes at once.
 */
package com.torsazo.assistant.mirror;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torsazo.baiding.R;
import com.torsazo.ticwear.wristband.BandTesting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import server.StandInServer;
import server.routes.TigerRoutes;

@RunWith(RobolectricTestRunner.class)
public class AddressActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        server.route(TigerRoutes.class).cities.addAll(Arrays.asList("\u5317\u4eac\u5e02", "\u4e0a\u6d77\u5e02", "\u5e7f\u5dde\u5e02"));
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Exact 480x800 specs make the RecyclerView create its child views, so getChildAt(0) is the
     * first visible row only after this call.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    @Test
    public void theCityIsPickedFromTheServersCitiesByPinyin() throws Exception {
        Intent intent = new Intent().putExtra("edit_address_type", 0)
                .putExtra("mirror_address_name", "Home Tower")
                .putExtra("mirror_address_city", "\u5317\u4eac\u5e02")
                .putExtra("mirror_address_desc", "Road 1");
        AddressActivity activity = Robolectric.buildActivity(AddressActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.district_list);
        TextView city = (TextView) activity.findViewById(R.id.city);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("\u5317\u4eac\u5e02", city.getText().toString());

        city.performClick();
        // Clicking the city field fetches the server's cities. The wait polls until all three
        // seeded names are listed.
        BandTesting.waitUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(3, list.getAdapter().getItemCount());
        ((EditText) activity.findViewById(R.id.city_edit)).setText("shang");
        BandTesting.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        layout(list);
        assertEquals("\u4e0a\u6d77\u5e02", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());

        // Choosing the row sets the city text, makes the city field visible again and clears the
        // list.
        list.getChildAt(0).performClick();
        assertEquals("\u4e0a\u6d77\u5e02", city.getText().toString());
        assertEquals(View.VISIBLE, city.getVisibility());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void withoutAnAddressTypeThePageCloses() {
        AddressActivity activity = Robolectric.buildActivity(AddressActivity.class).setup().get();
        // Without an address type in the intent, the page finishes during setup.
        assertEquals(true, activity.isFinishing());
    }
}
