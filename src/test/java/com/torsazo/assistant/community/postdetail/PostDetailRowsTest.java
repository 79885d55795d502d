/*
 * Checks the post detail rows by putting templates into a StreamAdapter attached to a RecyclerView
 * in a bare Robolectric activity, then laying the list out and reading texts from the rows it
 * draws. setUp builds a fresh activity, list, adapter and post before every test, so the post
 * always starts at 3 comments and 1 like. row and text measure and lay the list out before each
 * read, because a RecyclerView creates its child views only during layout. The last test sends
 * like, comment, share, follow and delete events through the adapter and checks both the changed
 * data objects and the redrawn rows.
 */
package com.torsazo.assistant.community.postdetail;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torsazo.assistant.community.postdetail.templates.CommentHeaderTemplate;
import com.torsazo.assistant.community.postdetail.templates.EndTemplate;
import com.torsazo.assistant.community.postdetail.templates.NoCommentTemplate;
import com.torsazo.assistant.community.postdetail.templates.PostFooterTemplate;
import com.torsazo.assistant.community.postdetail.templates.TitleTemplate;
import com.torsazo.assistant.ui.browser.BrowserActivity;
import com.torsazo.baiding.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Arrays;

import mms.FollowEvents;
import mms.StreamAdapter;
import mms.StreamCardData;
import mms.VideoPostData;
import com.torsazo.assistant.community.data.SimpleUserData;

/** The rows of the post detail in the list that shows them, and the events that update posts. */
@RunWith(RobolectricTestRunner.class)
public class PostDetailRowsTest {
    private Activity activity;
    private RecyclerView list;
    private StreamAdapter adapter;
    /**
     * The same object is handed to the templates, so the event test can read the adapter's changes
     * straight off its fields.
     */
    private VideoPostData post;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so the views built from it
        // have a running context.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new RecyclerView(activity);
        // Without a layout manager the RecyclerView lays out no rows; a vertical
        // LinearLayoutManager makes child index n match adapter position n while every row fits.
        list.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new StreamAdapter();
        list.setAdapter(adapter);
        post = new VideoPostData();
        // The event test targets id 7; events carrying any other id leave this post unchanged.
        post.id = 7;
        // Starting at 3, the header first shows 3 and then 4 after one CommentEvent.
        post.commentNum = 3;
        post.likeNum = 1;
    }

    private View row(int index) {
        // Exact specs of 1000 by 4000 pixels leave room for every row these tests add, so no row
        // goes unbuilt for lack of space.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        // getChildAt gives null for an index past the rows laid out.
        return list.getChildAt(index);
    }

    private String text(int index, int id) {
        // The cast fails if the id names a view that is not a TextView.
        return ((TextView) row(index).findViewById(id)).getText().toString();
    }

    @Test
    public void titleCommentHeaderNoCommentAndEndRowsShowTheirTexts() {
        // Positions 0 to 3 hold, in order, the title, the comment header, the no-comment footer
        // and the end row.
        adapter.setItems(Arrays.asList(new TitleTemplate(activity, "A day out"),
                new CommentHeaderTemplate(activity, post), new NoCommentTemplate(activity, post),
                new EndTemplate(activity, "That is all")));

        assertEquals("A day out", text(0, R.id.text));
        // The header formats the post's commentNum, 3, into the community_comment_nums string.
        assertEquals(activity.getString(R.string.community_comment_nums, 3), text(1, R.id.comment_num));
        assertEquals(activity.getString(R.string.no_comment), text(2, R.id.footer_text));
        assertEquals("That is all", text(3, R.id.end_text));
    }

    @Test
    public void footerLinksTheOriginalArticleAndShowsOnlyTheFieldsThePostHas() {
        post.sourceUrl = "https://news.example/a";
        post.location = "Harbour";
        adapter.setItems(Arrays.asList(new PostFooterTemplate(activity, post)));

        assertEquals("Harbour", text(0, R.id.location_tv));
        // INVISIBLE rather than GONE: the source text keeps its space in the row.
        assertEquals(View.INVISIBLE, row(0).findViewById(R.id.source_text).getVisibility());
        // Robolectric records the started intent instead of opening BrowserActivity, so the next
        // lines can read its target and its "url" extra.
        row(0).findViewById(R.id.read_origin_article).performClick();
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://news.example/a", started.getStringExtra("url"));

        // a post with none of them: a footer of its own (a footer's holder shows its own post)
        adapter = new StreamAdapter();
        list.setAdapter(adapter);
        // A new VideoPostData has neither a source URL nor a location set.
        adapter.setItems(Arrays.asList(new PostFooterTemplate(activity, new VideoPostData())));
        assertEquals(View.GONE, row(0).findViewById(R.id.read_origin_article).getVisibility());
        assertEquals(View.GONE, row(0).findViewById(R.id.location_image).getVisibility());
    }

    @Test
    public void likesCommentsSharesAndDeletionsUpdateThePostsShown() {
        // Card id 8 differs from the post's 7, so post events never touch it; the follow event
        // reaches bob through his wwid.
        StreamCardData users = new StreamCardData();
        users.id = 8;
        SimpleUserData bob = new SimpleUserData();
        bob.wwid = "w2";
        users.users = Arrays.asList(bob);
        adapter.setItems(Arrays.asList(new CommentHeaderTemplate(activity, post),
                new CommentHeaderTemplate(activity, users)));

        adapter.updateLike(new FollowEvents.LikeEvent(7, true));
        // The same like sent twice raises likeNum only once, from 1 to 2, as asserted below.
        adapter.updateLike(new FollowEvents.LikeEvent(7, true));
        adapter.updateComments(new FollowEvents.CommentEvent(7));
        adapter.updateShare(new FollowEvents.ShareEvent(7));
        // Status 1 for wwid "w2" lands in bob's followingStatus inside the users card.
        adapter.updateFollow(new FollowEvents.FollowStatusEvent("w2", 1));
        assertEquals(2, post.likeNum);
        assertEquals(4, post.commentNum);
        assertEquals(1, post.shareNum);
        assertEquals(1, bob.followingStatus);
        // Re-reading row 0 shows 4, so the adapter redraws the header as well as changing
        // commentNum.
        assertEquals(activity.getString(R.string.community_comment_nums, 4), text(0, R.id.comment_num));

        // An unlike takes likeNum back from 2 to 1.
        adapter.updateLike(new FollowEvents.LikeEvent(7, false));
        adapter.deletePost(new FollowEvents.DeletePostEvent(7));
        assertEquals(1, post.likeNum);
        // Deleting id 7 removes the post's header row, leaving only the users card: 2 items become
        // 1.
        assertEquals(1, adapter.getItemCount());
    }
}
