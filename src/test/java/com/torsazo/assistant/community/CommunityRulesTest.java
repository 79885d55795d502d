package com.torsazo.assistant.community;

import static com.torsazo.assistant.community.CommunityServerTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torsazo.assistant.community.data.MessageBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import mms.FollowEvents;
import mms.ListLoader;
import mms.ListPresenter;
import mms.PageResult;
import mms.PostDetailContract;
import mms.PostDetailPresenter;
import mms.SessionInfo;
import mms.StreamCardData;
import mms.StreamPresenterImpl;
import mms.StreamView;
import org.greenrobot.eventbus.Subscribe;
import mms.Topic;
import mms.VideoPostData;
import server.StandInServer;
import server.routes.CommunityRoutes;

/** The loaders behind the post detail, the messages and the topics, and their error paths. */
@RunWith(RobolectricTestRunner.class)
public class CommunityRulesTest {
    private StandInServer server;
    private CommunityRoutes community;
    /**
     * Holds both the detail view's callbacks and the LikeEvents from onLike, in the order they
     * arrive. The tests count its entries to know when each async step is done, so one extra
     * callback would shift every index asserted below.
     */
    private final List<Object> shown = new ArrayList<>();

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        community = server.route(CommunityRoutes.class);
        SessionInfo.signIn("u1", "w1", "token", "Ann", "", "");
        // Without this registration, onLike never receives the LikeEvent that presenter.like
        // posts. The matching unregister in stop keeps a finished test instance from collecting
        // events during later tests.
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
        server.close();
    }

    @Subscribe
    public void onLike(FollowEvents.LikeEvent event) {
        shown.add(event);
    }

    /**
     * Records a post, or the text "none" when the post is null, and "error" for showError.
     * showMessage records nothing, so messages never change the counts the awaits depend on.
     */
    private PostDetailContract.View detailView() {
        return new PostDetailContract.View() {
            @Override
            public void showPostDetail(VideoPostData post, boolean refresh) {
                shown.add(post == null ? "none" : post);
            }

            @Override
            public void showError(String errorMsg) {
                shown.add("error");
            }

            @Override
            public void showMessage(String message) {
            }
        };
    }

    @Test
    public void postDetailShowsThePostOrNoneAndALikeReachesEveryPage() throws Exception {
        StreamCardData post = community.addPost("w2", "Hi", "text");
        PostDetailPresenter presenter = new PostDetailPresenter(RuntimeEnvironment.getApplication(), detailView());

        presenter.requestPostDetail(post.id);
        await(() -> shown.size() == 1);
        // No post with id 999 was seeded. The test expects a null post, recorded as "none", rather
        // than a call to showError.
        presenter.requestPostDetail(999);
        await(() -> shown.size() == 2);
        // The like reaches the test only through the EventBus. It becomes the third entry when
        // onLike adds it.
        presenter.like(post.id);
        await(() -> shown.size() == 3);

        assertEquals(post.id, ((VideoPostData) shown.get(0)).id);
        assertEquals("none", shown.get(1));
        assertTrue(((FollowEvents.LikeEvent) shown.get(2)).isLike);
        // The server's likes map is keyed by post id and holds wwids; w1 is the wwid the session
        // signed in with.
        assertTrue(community.likes.get(post.id).contains("w1"));

        // After detach, a new request must not reach the view. The sleep gives any late reply time
        // to arrive, and await(() -> true) idles the main looper so that a callback posted there
        // would already have run. The size must still be 3.
        presenter.detach();
        presenter.requestPostDetail(post.id);
        Thread.sleep(200);
        await(() -> true);
        assertEquals(3, shown.size());
    }

    @Test
    public void messagesComeAPageAtATimeAndAreMarkedRead() throws Exception {
        // Twelve messages of type 2 for w1. The asserted split is a first page of 10 with more to
        // come, then a second page of the remaining 2 with nothing after it.
        for (int i = 0; i < 12; i++) {
            MessageBean message = new MessageBean();
            message.wwid = "w1";
            message.type = 2;
            message.comment_content = "c" + i;
            community.messages.add(message);
        }
        List<String> pages = new ArrayList<>();
        ListPresenter presenter = new ListPresenter(new ListLoader.Callback<MessageBean>() {
            @Override
            public void onRefreshSuccess(List<MessageBean> data, boolean hasMore) {
                pages.add("first " + data.size() + " " + hasMore);
            }

            @Override
            public void onLoadMoreSuccess(List<MessageBean> data, boolean hasMore) {
                pages.add("more " + data.size() + " " + hasMore);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                pages.add("error");
            }
        }, 2);

        presenter.load();
        await(() -> pages.size() == 1);
        presenter.loadMore();
        await(() -> pages.size() == 2);
        presenter.markRead("token", 2);
        // The await ends only when the twelfth stored message has been marked read, so the mark
        // reached every message.
        await(() -> community.messages.get(11).read_status);

        assertEquals("first 10 true", pages.get(0));
        assertEquals("more 2 false", pages.get(1));
        // With the server closed, refresh fails and the callback records "error". A fresh server
        // is started so that stop() still has one to close.
        server.close();
        presenter.refresh();
        await(() -> pages.size() == 3);
        assertEquals("error", pages.get(2));
        server = StandInServer.start();
    }

    @Test
    public void topicsRefreshThenPageOnAndAFailedRefreshIsAnError() throws Exception {
        // Eleven topics give a first page of 10 and a totalPages of 2. The second page then starts
        // with t10.
        for (int i = 0; i < 11; i++) {
            community.addTopic("t" + i, "");
        }
        List<String> calls = new ArrayList<>();
        StreamPresenterImpl presenter = new StreamPresenterImpl(new StreamView<Topic>() {
            @Override
            public void onRefreshed(PageResult<Topic> data, String errorText) {
                calls.add("refreshed " + data.results.size() + "/" + data.totalPages);
            }

            @Override
            public void onMoreLoaded(PageResult<Topic> data, String errorText) {
                calls.add(data == null ? "more failed" : "more " + data.results.get(0).name);
            }

            @Override
            public void onDataRefreshed(PageResult<StreamCardData> cards) {
            }

            @Override
            public void onDataAppended(PageResult<StreamCardData> cards) {
            }

            @Override
            public void onDataLoaded(PageResult<StreamCardData> cards) {
            }

            @Override
            public void onError(String error, boolean retry) {
                calls.add("error");
            }

            @Override
            public void onNoContent() {
            }

            @Override
            public void loadData() {
            }

            @Override
            public void refresh() {
            }
        });

        // The first loadData is reported through onRefreshed and the second through onMoreLoaded.
        // With the server down, a third loadData reports onMoreLoaded with null data, recorded as
        // "more failed". A refresh reports onError instead.
        presenter.loadData();
        await(() -> calls.size() == 1);
        presenter.loadData();
        await(() -> calls.size() == 2);
        server.close();
        presenter.loadData();
        await(() -> calls.size() == 3);
        presenter.refresh();
        await(() -> calls.size() == 4);
        // The server is restarted before the asserts, so a failing assert still leaves stop() a
        // server to close.
        server = StandInServer.start();

        assertEquals("refreshed 10/2", calls.get(0));
        assertEquals("more t10", calls.get(1));
        assertEquals("more failed", calls.get(2));
        assertEquals("error", calls.get(3));
    }
}
