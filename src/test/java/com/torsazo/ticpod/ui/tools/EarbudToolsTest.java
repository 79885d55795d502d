/*
 * Robolectric tests of the earbud tools pages: the tabs of tool types and the history of played
 * tools. The types either arrive in the launching Intent or come from a local server that is
 * started before each test and whose routes are filled with items. Answers from the server arrive
 * off the main thread and are posted to the main looper. For that reason awaitMain polls while
 * idling the looper before the asserts run.
 */
package com.torsazo.ticpod.ui.tools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torsazo.ticpod.data.model.WidgetDataItem;
import com.torsazo.ticpod.data.model.WidgetTypeDataItem;
import com.torsazo.ticpod.data.model.WidgetTypeDataResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;

import mms.R;
import server.StandInServer;
import server.routes.TicpodRoutes;

/** The earbud tools: the tabs of tool types, the history of what was played. */
@RunWith(RobolectricTestRunner.class)
public class EarbudToolsTest {
    private StandInServer server;

    /**
     * A new server is started for each test and closed after it, so route data never carries over
     * between tests.
     */
    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void stopServer() {
        server.close();
    }

    /**
     * Builds a tool whose action1 holds the query text.
     */
    private static WidgetDataItem tool(String name, String query) {
        WidgetDataItem item = new WidgetDataItem();
        item.name = name;
        item.action1 = query;
        return item;
    }

    private static WidgetTypeDataItem type(String name, WidgetDataItem... tools) {
        WidgetTypeDataItem item = new WidgetTypeDataItem();
        item.name = name;
        // The list gets a mutable copy, since Arrays.asList alone is fixed-size.
        item.list = new ArrayList<>(Arrays.asList(tools));
        return item;
    }

    /** Waits for the server's answer to reach the main thread. */
    private static void awaitMain(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls up to 1500 times at 20 ms intervals, about 30 seconds, and idles the main looper
        // each round so that posted callbacks run. On timeout it returns quietly, and the next
        // assertion fails.
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void toolsPageShowsTheTypesItIsOpenedWith() {
        WidgetTypeDataResp data = new WidgetTypeDataResp();
        // The second type has no tools. The page is opened on index 1, so the pager starts on
        // Music and tab 1 must name it.
        data.mList = Arrays.asList(type("News", tool("Headlines", "play the news")), type("Music"));
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        ToolsActivity.start(opener, data, 1);
        ActivityController<ToolsActivity> controller = Robolectric.buildActivity(ToolsActivity.class,
                shadowOf(opener).getNextStartedActivity()).setup();
        ToolsActivity screen = controller.get();

        ViewPager pager = (ViewPager) screen.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Music", ((TabLayout) screen.findViewById(R.id.tab)).getTabAt(1).getText().toString());
        controller.pause().stop().destroy();
    }

    @Test
    public void toolsWithoutDataAskTheServer() throws Exception {
        // The fragment gets no data, so it must fetch the types from this server route.
        server.route(TicpodRoutes.class).toolTypes.add(type("Stories", tool("Bedtime", "tell a story")));
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        ToolsFragmentNormal fragment = new ToolsFragmentNormal();
        // commitNow runs the transaction at once, so getView is ready on the next line.
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        ViewPager pager = (ViewPager) fragment.getView().findViewById(R.id.viewpager);

        awaitMain(() -> pager.getAdapter().getCount() > 0);

        assertEquals(1, pager.getAdapter().getCount());
        assertEquals("Stories", pager.getAdapter().getPageTitle(0).toString());
    }

    @Test
    public void historyListsWhatWasPlayedWithAClosingRow() throws Exception {
        // One played tool is placed in the server's history route.
        server.route(TicpodRoutes.class).history.add(tool("Bedtime", "tell a story"));
        ActivityController<ToolsHistoryActivity> controller =
                Robolectric.buildActivity(ToolsHistoryActivity.class).setup();
        ToolsHistoryActivity screen = controller.get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.list);

        awaitMain(() -> list.getAdapter().getItemCount() > 0);

        // One item gives two rows, the entry plus a closing row, and the empty view is hidden.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, screen.findViewById(R.id.no_data_container).getVisibility());
        // Lays the list out so the first row exists as a child.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals("Bedtime", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        controller.pause().stop().destroy();
    }
}
