/*
 * Drives the card stream's topic screens against a StandInServer that each test seeds and then
 * inspects through its recorded requests. setUp signs a session in and puts two topics on the
 * server: one already followed that has one account, and one not followed. tearDown drains the
 * main looper before it closes the server and signs out. Tests wait with awaitTicking for an
 * adapter to fill, then force a layout so the RecyclerView rows exist. The outcome is read from
 * the last user_data upload the app posted.
 */
package com.torsazo.assistant.ui.cardstream;

import static com.torsazo.assistant.ShellTestSupport.awaitTicking;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torsazo.assistant.proto.CardStreamRecProto.UserUploadData;
import com.torsazo.assistant.proto.ContentRecProto.KeywordAccounts;
import com.torsazo.assistant.proto.ContentRecProto.WeChatAccountInfo;
import com.torsazo.assistant.ui.cardstream.bean.KeywordInfo;
import com.torsazo.baiding.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;


import mms.SessionInfo;
import server.Exchange;
import server.StandInServer;
import server.routes.CardStreamRoutes;
import server.routes.ContentRoutes;

/** Topics and WeChat accounts: following topics, a topic's accounts, searching and following. */
@RunWith(RobolectricTestRunner.class)
public class TopicsTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        // The session is signed in for every test and logged out in tearDown, so no test inherits
        // another's session.
        SessionInfo.signIn("u1", "w1", "token", "nick", null, null);
        CardStreamRoutes routes = server.route(CardStreamRoutes.class);
        // "Tech" is marked followed through setAttention(true) and carries one account, while
        // "Travel" is left unfollowed; that difference lets the first test watch Travel change
        // place once it is followed.
        routes.topics.add(KeywordAccounts.newBuilder().setKid("k1").setKeyword("Tech").setAttention(true)
                .addAcounts(WeChatAccountInfo.newBuilder().setAccountId("a1").setAccountName("TechDaily")).build());
        routes.topics.add(KeywordAccounts.newBuilder().setKid("k2").setKeyword("Travel").build());
    }

    @After
    public void tearDown() {
        // Butter Knife takes one click a frame: the frame ends before the next test.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        server.close();
        SessionInfo.logout();
    }

    /**
     * Gives the list a fixed 1000 by 3000 frame and runs measure and layout, so its rows are
     * created and getChildAt can reach them without waiting for a layout pass.
     */
    static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
    }

    /**
     * Reads the R.id.title text of a row; a row without that view makes the cast target null and
     * throws NullPointerException.
     */
    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.title)).getText().toString();
    }

    /**
     * Walks every recorded request in order and keeps the last one on /cardstream/user_data, so a
     * later upload replaces an earlier one; if none was posted, upload stays null and the proto
     * call throws, which is why callers wait for the upload first.
     */
    private UserUploadData lastUpload() throws Exception {
        Exchange upload = null;
        for (Exchange r : server.requests()) {
            if (r.path.equals("/cardstream/user_data")) {
                upload = r;
            }
        }
        return upload.proto(UserUploadData.class);
    }

    @Test
    public void addingATopicFollowsItOnTheServer() throws Exception {
        TopicListActivity topics = Robolectric.buildActivity(TopicListActivity.class).setup().get();
        RecyclerView list = (RecyclerView) topics.findViewById(R.id.list);
        // Two seeded topics give four adapter items, and the titles sit at children 1 and 3.
        awaitTicking(() -> list.getAdapter().getItemCount() == 4);
        layout(list);
        assertEquals("Tech", title(list.getChildAt(1)));
        assertEquals("Travel", title(list.getChildAt(3)));

        // Clicking Travel's action button follows it; the wait then expects a second
        // /content/topics request, the first having filled the list on start.
        list.getChildAt(3).findViewById(R.id.action).performClick();
        awaitTicking(() -> server.requests().stream().filter(r -> r.path.equals("/content/topics")).count() == 2);
        // The layout is redone inside the wait because the reload rebinds the adapter; the
        // condition holds once the count is still four and Travel has moved from child 3 to child
        // 2.
        awaitTicking(() -> {
            layout(list);
            return list.getChildCount() == 4 && "Travel".equals(title(list.getChildAt(2)));
        });
        assertEquals("attention", lastUpload().getActionList(0).getAction());
    }

    @Test
    public void aTopicListsItsAccountsAndLeadsToTheAccountSearch() {
        // TopicInfoActivity takes its topic from the "params" extra; a KeywordInfo with an id, a
        // keyword and one account is enough for the title and the single account row.
        KeywordInfo tech = new KeywordInfo();
        tech.id = "k1";
        tech.keyword = "Tech";
        tech.accounts = new java.util.ArrayList<>();
        com.torsazo.assistant.ui.cardstream.bean.WxAccountInfo account = new com.torsazo.assistant.ui.cardstream.bean.WxAccountInfo();
        account.id = "a1";
        account.name = "TechDaily";
        tech.accounts.add(account);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicInfoActivity.class).putExtra("params", tech);
        TopicInfoActivity info = Robolectric.buildActivity(TopicInfoActivity.class, intent).setup().get();
        assertEquals("Tech", ((TextView) info.findViewById(R.id.title)).getText().toString());
        RecyclerView accounts = (RecyclerView) info.findViewById(R.id.list);
        layout(accounts);
        assertEquals("TechDaily", title(accounts.getChildAt(0)));

        // Only the component of the started intent is checked here, not its extras.
        info.findViewById(R.id.add).performClick();
        Intent search = shadowOf(info).getNextStartedActivity();
        assertEquals(WxAccountsSearchActivity.class.getName(), search.getComponent().getClassName());
    }

    @Test
    public void aSearchedAccountIsFollowedUnderThePickedTopic() throws Exception {
        server.route(ContentRoutes.class).accounts.add(WeChatAccountInfo.newBuilder()
                .setAccountId("a2").setAccountName("TravelNow").build());
        // The search screen gets an empty KeywordInfo, so the topic is chosen later in the dialog
        // rather than passed in.
        WxAccountsSearchActivity search = Robolectric.buildActivity(WxAccountsSearchActivity.class,
                new Intent().putExtra("params", new KeywordInfo())).setup().get();
        EditText input = (EditText) search.findViewById(R.id.content);
        input.setText("Travel");
        // Only a key-down Enter is sent, and that alone must start the search.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        RecyclerView results = (RecyclerView) search.findViewById(R.id.list);
        awaitTicking(() -> results.getAdapter().getItemCount() == 1);
        layout(results);
        assertEquals("TravelNow", title(results.getChildAt(0)));

        results.getChildAt(0).findViewById(R.id.action).performClick();
        // Following a result opens a dialog; performItemClick at position 1 picks its second entry
        // and the positive button confirms, after which the upload's first action must name
        // TravelNow as its first account.
        awaitTicking(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        awaitTicking(() -> server.requests().stream().anyMatch(r -> r.path.equals("/cardstream/user_data")));
        assertEquals("TravelNow", lastUpload().getActionList(0).getAccount(0));
    }

    @Test
    public void recommendedTopicsAreFollowedFromTheirRow() throws Exception {
        NewsRecommendActivity recommend = Robolectric.buildActivity(NewsRecommendActivity.class).setup().get();
        RecyclerView topics = (RecyclerView) recommend.findViewById(R.id.list);
        // Two items for the two seeded topics; Travel is child 1 and shows its name in R.id.type
        // rather than R.id.title.
        awaitTicking(() -> topics.getAdapter().getItemCount() == 2);
        layout(topics);
        View travel = topics.getChildAt(1);
        assertEquals("Travel", ((TextView) travel.findViewById(R.id.type)).getText().toString());
        // The focus button follows the topic, producing an upload whose first action carries
        // keyword Travel and action "attention".
        travel.findViewById(R.id.focus).performClick();
        awaitTicking(() -> server.requests().stream().anyMatch(r -> r.path.equals("/cardstream/user_data")));
        assertEquals("Travel", lastUpload().getActionList(0).getKeyWord());
        assertEquals("attention", lastUpload().getActionList(0).getAction());
    }

    @Test
    public void searchingShowsTheMatchingNews() throws Exception {
        // One news item whose title contains the query text "Rain".
        server.route(ContentRoutes.class).news.add(com.torsazo.assistant.proto.ContentRecProto.TencentNewsContent
                .newBuilder().setArticleId("n1").setTitle("Rain in Beijing").build());
        ContentSearchActivity search = Robolectric.buildActivity(ContentSearchActivity.class).setup().get();
        assertEquals(View.GONE, search.findViewById(R.id.layout_list).getVisibility());
        EditText input = (EditText) search.findViewById(R.id.content);
        // Only the text is set, with no Enter key, yet the results layout must turn visible.
        input.setText("Rain");
        awaitTicking(() -> search.findViewById(R.id.layout_list).getVisibility() == View.VISIBLE);
        boolean found = false;
        // Results live in pages that are fragments; only NewsFragment pages whose view exists are
        // checked, and found is OR-ed, so any one page holding exactly one item passes.
        for (android.support.v4.app.Fragment page : search.getSupportFragmentManager().getFragments()) {
            if (page instanceof NewsFragment && page.getView() != null) {
                RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.list);
                found |= list.getAdapter().getItemCount() == 1;
            }
        }
        assertTrue(found);
    }
}
