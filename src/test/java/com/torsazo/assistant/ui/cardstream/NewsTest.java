/*
 * Exercises the news list, its fragment's refresh and the news reader against a StandInServer
 * whose ContentRoutes supply recommended news and whose CardStreamRoutes record favourites. news()
 * builds a NewsInfo for the list or the reader, layout() forces a 1000 by 3000 layout so rows
 * exist, and title() reads a row's title text. Tests that sign in use the token "token", which is
 * also the key the server's favourites are stored under. tearDown logs out so that no session
 * carries into the next test.
 */
package com.torsazo.assistant.ui.cardstream;

import static com.torsazo.assistant.ShellTestSupport.awaitTicking;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torsazo.assistant.proto.ContentRecProto.TencentNewsContent;
import com.torsazo.assistant.ui.cardstream.bean.NewsInfo;
import com.torsazo.baiding.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import mms.SessionInfo;
import server.StandInServer;
import server.routes.CardStreamRoutes;
import server.routes.ContentRoutes;

/** News: the list and its pages, and the reader with its favourite button. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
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
        SessionInfo.logout();
    }

    static NewsInfo news(String id, String title) {
        NewsInfo news = new NewsInfo();
        news.id = id;
        news.type = NewsInfo.TYPE_TENCENT_NEWS;
        news.title = title;
        news.accountName = "Daily";
        news.url = "https://news.example/" + id;
        return news;
    }

    /**
     * Exact measure specs and a layout make the RecyclerView attach its rows so getChildAt works;
     * callers run it again after the data changes.
     */
    static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void theListShowsTheNewsOpensOneAndMarksItRead() throws Exception {
        SessionInfo.signIn("u1", "w1", "token", "nick", null, null);
        ArrayList<NewsInfo> list = new ArrayList<>();
        list.add(news("n1", "Rain today"));
        // The news to show travels in the params extra of the starting intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsListActivity.class).putExtra("params", list);
        NewsListActivity screen = Robolectric.buildActivity(NewsListActivity.class, intent).setup().get();
        RecyclerView rows = (RecyclerView) screen.findViewById(R.id.list);
        layout(rows);
        View row = rows.getChildAt(0);
        assertEquals("Rain today", title(row));

        row.performClick();
        Intent reader = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewsViewActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("https://news.example/n1", reader.getStringExtra("url"));
        // Idling lets the work the tap posted to the main looper finish. requestLayout and a new
        // layout pass then rebind the row so its title colour reflects the read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        rows.requestLayout();
        layout(rows);
        // 0xFF737373 is the colour the title is expected to take once its news has been opened.
        assertEquals(0xFF737373, ((TextView) rows.getChildAt(0).findViewById(R.id.title)).getCurrentTextColor());
    }

    @Test
    public void pullingTheListLoadsTheRecommendedNews() throws Exception {
        server.route(ContentRoutes.class).news.add(TencentNewsContent.newBuilder()
                .setArticleId("r1").setTitle("Sunny tomorrow").setUrl("https://news.example/r1").build());
        NewsListActivity screen = Robolectric.buildActivity(NewsListActivity.class).setup().get();
        // The fragment sits in R.id.fragment of the list screen, and its refresh fills the same
        // R.id.list.
        NewsFragment fragment = (NewsFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fragment);
        RecyclerView rows = (RecyclerView) screen.findViewById(R.id.list);
        // Calling onRefresh directly starts the load a pull would start; the result arrives
        // asynchronously, hence awaitTicking.
        fragment.onRefresh();
        awaitTicking(() -> rows.getAdapter().getItemCount() == 1);
        layout(rows);
        assertEquals("Sunny tomorrow", title(rows.getChildAt(0)));
    }

    @Test
    public void theReaderShowsThePageReportsTheReadAndKeepsTheFavourite() throws Exception {
        SessionInfo.signIn("u1", "w1", "token", "nick", null, null);
        // startNews only queues an intent on the application, so the test takes that intent and
        // builds the reader from it.
        NewsViewActivity.startNews(RuntimeEnvironment.getApplication(), "https://news.example/n1", "Daily",
                null, true, news("n1", "Rain today"));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        NewsViewActivity reader = Robolectric.buildActivity(NewsViewActivity.class, intent).setup().get();
        // Opening a news item reports a read, so the test waits for a request to /actions whose
        // body mentions click_read.
        awaitTicking(() -> server.requests().stream().anyMatch(r -> r.path.equals("/actions")
                && r.text().contains("click_read")));

        View favor = reader.findViewById(R.id.favor);
        // The favourite button is awaited visible before the first tap, which adds the favourite.
        awaitTicking(() -> favor.getVisibility() == View.VISIBLE);
        favor.performClick();
        // getOrDefault avoids a null while no favourites exist yet for token.
        awaitTicking(() -> !server.route(CardStreamRoutes.class).favorites.getOrDefault("token", new ArrayList<>()).isEmpty());
        awaitTicking(() -> reader.getString(R.string.collect_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("n1", server.route(CardStreamRoutes.class).favorites.get("token").get(0).get("id"));

        // The button is awaited enabled again before the second tap, which removes the favourite.
        // Afterwards the button's tag holds Boolean.FALSE.
        awaitTicking(favor::isEnabled);
        favor.performClick();
        awaitTicking(() -> server.route(CardStreamRoutes.class).favorites.get("token").isEmpty());
        awaitTicking(() -> Boolean.FALSE.equals(favor.getTag()));
        assertFalse((Boolean) favor.getTag());
    }
}
