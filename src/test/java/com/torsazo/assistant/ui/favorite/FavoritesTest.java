/*
 * Tests the favourites list against a StandInServer whose CardStreamRoutes keep the saved articles
 * in a map keyed by token. setUp signs in with the token "token" and stores one article under that
 * same key. Each test opens FavoriteListActivity, waits for the list, lays it out, then opens or
 * deletes rows. It checks both the screen and the server's map. tearDown idles the main looper
 * before closing the server and logging out.
 */
package com.torsazo.assistant.ui.favorite;

import static com.torsazo.assistant.ShellTestSupport.awaitTicking;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torsazo.assistant.ui.browser.BrowserActivity;
import com.torsazo.baiding.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mms.SessionInfo;
import server.StandInServer;
import server.routes.CardStreamRoutes;

/** The favourites: the kept articles from the server, opened in the browser, deleted. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        SessionInfo.signIn("u1", "w1", "token", "nick", null, null);
        // The article is a plain map of fields; its link_url is the value the browser intent must
        // carry later.
        Map<String, Object> article = new LinkedHashMap<>();
        article.put("id", "n1");
        article.put("title", "Rain today");
        article.put("link_url", "https://news.example/n1");
        article.put("source", "Daily");
        article.put("category", "article");
        List<Map<String, Object>> kept = new ArrayList<>();
        kept.add(article);
        // Stored under "token", the same value passed to signIn as the session token.
        server.route(CardStreamRoutes.class).favorites.put("token", kept);
    }

    @After
    public void tearDown() {
        // Butter Knife takes one click a frame: the frame ends before the next test.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        server.close();
        SessionInfo.logout();
    }

    /**
     * Waits for the list view to exist, since it may appear after setup, then lays it out at 1000
     * by 2000 so rows can be reached by index.
     */
    private static RecyclerView list(FavoriteListActivity screen) throws Exception {
        awaitTicking(() -> screen.findViewById(R.id.list) != null);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    @Test
    public void keptArticlesShowAndOpenInTheBrowser() throws Exception {
        FavoriteListActivity screen = Robolectric.buildActivity(FavoriteListActivity.class).setup().get();
        RecyclerView list = list(screen);
        View row = list.getChildAt(0);
        assertEquals("Rain today", ((TextView) row.findViewById(R.id.title)).getText().toString());
        // A row click must start BrowserActivity with the article's link_url in the "url" extra.
        row.performClick();
        Intent browser = shadowOf(screen).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("https://news.example/n1", browser.getStringExtra("url"));
    }

    @Test
    public void aLongPressDeletesTheFavouriteOnTheServer() throws Exception {
        FavoriteListActivity screen = Robolectric.buildActivity(FavoriteListActivity.class).setup().get();
        RecyclerView list = list(screen);
        list.getChildAt(0).performLongClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Item 0 of the long-press dialog is the delete choice; the wait checks the server's list
        // first, then the adapter, and only then the empty view.
        shadowOf(dialog).clickOnItem(0);
        awaitTicking(() -> server.route(CardStreamRoutes.class).favorites.get("token").isEmpty());
        awaitTicking(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void twoDeletesInARowRemoveBothFavourites() throws Exception {
        // A second article with no source is appended to the server's list before the activity
        // loads, so both rows appear.
        Map<String, Object> second = new LinkedHashMap<>();
        second.put("id", "n2");
        second.put("title", "Sun tomorrow");
        second.put("link_url", "https://news.example/n2");
        second.put("category", "article");
        server.route(CardStreamRoutes.class).favorites.get("token").add(second);
        FavoriteListActivity screen = Robolectric.buildActivity(FavoriteListActivity.class).setup().get();
        RecyclerView list = list(screen);
        // Both deletes are issued back to back with no wait between them, so child 1 is still the
        // second row; both must reach the server and empty the list.
        list.getChildAt(0).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        list.getChildAt(1).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        awaitTicking(() -> server.route(CardStreamRoutes.class).favorites.get("token").isEmpty());
        awaitTicking(() -> list.getAdapter().getItemCount() == 0);
    }
}
