/*
 * Seeds a StandInServer with one post of each kind, shows CommunityFragment and checks which row
 * template the stream adapter picks for each post and what the rows display. pictures and resource
 * build a post's content as a JSON array of typed blocks whose image or video ids match the post's
 * resources. communityList attaches the fragment and waits for its first load before returning the
 * list. A last test clicks an outside video's play button and checks that its address survives
 * whole inside the started page's URL.
 */
package com.torsazo.assistant.community.stream;

import static com.torsazo.assistant.community.CommunityServerTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torsazo.assistant.community.data.SimpleUserData;
import com.torsazo.assistant.community.stream.templates.DeviceTemplate;
import com.torsazo.assistant.community.stream.templates.HTMLVideoTemplate;
import com.torsazo.assistant.community.stream.templates.PhotoFourPostTemplate;
import com.torsazo.assistant.community.stream.templates.PhotoNinePostTemplate;
import com.torsazo.assistant.community.stream.templates.PhotoOnePostTemplate;
import com.torsazo.assistant.community.stream.templates.UsersTemplate;
import com.torsazo.assistant.community.stream.templates.VideoPostTemplate;
import com.torsazo.baiding.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mms.SessionInfo;
import mms.StreamAdapter;
import mms.StreamCardData;
import mms.Template;
import mms.VideoResource;
import server.StandInServer;
import server.routes.CommunityRoutes;

/** Each kind of post in the stream gets its own row: pictures by their number, videos, cards. */
@RunWith(RobolectricTestRunner.class)
public class StreamRowsTest {
    private StandInServer server;
    private CommunityRoutes community;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        community = server.route(CommunityRoutes.class);
        community.addUser("w2", "Bob");
        SessionInfo.signIn("u1", "w1", "token", "Ann", "", "");
    }

    @After
    public void stop() {
        server.close();
    }

    /**
     * Each resource is 400 by 300 and its address ends in its id; the content type decides whether
     * it counts as a picture or a video.
     */
    private static VideoResource resource(long id, String type) {
        VideoResource resource = new VideoResource();
        resource.id = id;
        resource.src = "https://media.community.example/" + id;
        resource.contentType = type;
        resource.width = 400;
        resource.height = 300;
        return resource;
    }

    /**
     * Builds a text block followed by one image block per picture. For a post with id 5 and count
     * 2 the resources are 501 and 502 and the content is
     * [{"type":1,"content":"Two"},{"type":2,"imageId":501},{"type":2,"imageId":502}]. The ids stay
     * distinct between posts only while count is under 100.
     */
    private void pictures(String title, int count) {
        // Null content here is replaced below by the JSON built from the blocks.
        StreamCardData post = community.addPost("w2", title, null);
        StringBuilder content = new StringBuilder("[{\"type\":1,\"content\":\"" + title + "\"}");
        for (int i = 1; i <= count; i++) {
            post.resources.add(resource(post.id * 100 + i, "image/jpeg"));
            content.append(",{\"type\":2,\"imageId\":").append(post.id * 100 + i).append('}');
        }
        post.content = content.append(']').toString();
    }

    /** Shows the community page in the activity and waits for its first posts. */
    private static RecyclerView communityList(AppCompatActivity activity) throws Exception {
        FrameLayout host = new FrameLayout(activity);
        host.setId(View.generateViewId());
        activity.setContentView(host);
        CommunityFragment fragment = new CommunityFragment();
        activity.getSupportFragmentManager().beginTransaction().add(host.getId(), fragment).commitNow();
        // Waits for at least one row: the first page has arrived and been handed to the adapter.
        await(() -> {
            RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.list);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });
        return (RecyclerView) fragment.getView().findViewById(R.id.list);
    }

    @Test
    public void eachKindOfPostHasItsRow() throws Exception {
        // The card type "device" selects DeviceTemplate.
        community.addPost("w2", "Device", "a speaker").cardType = "device";
        // A users card that lists no users, expected to be left out of the stream.
        community.addPost("w2", "Nobody", null).cardType = "users";
        StreamCardData users = community.addPost("w2", "People", null);
        users.cardType = "users";
        SimpleUserData bob = new SimpleUserData();
        bob.wwid = "w2";
        bob.nickName = "Bob";
        users.users = Collections.singletonList(bob);
        StreamCardData page = community.addPost("w2", "Page", null);
        page.resources.add(resource(page.id * 100, "image/jpeg"));
        // A type 4 block carries an outside video address together with a cover image id.
        page.content = "[{\"type\":4,\"imageId\":" + page.id * 100 + ",\"outVideoSrc\":\"https://video.example/v\"}]";
        StreamCardData video = community.addPost("w2", "Film", null);
        video.resources.add(resource(video.id * 100, "video/mp4"));
        // A type 3 block refers to the post's own video resource.
        video.content = "[{\"type\":3,\"videoId\":" + video.id * 100 + "}]";
        pictures("Three", 3);
        pictures("Two", 2);
        pictures("One", 1);
        // Text with no pictures; the expected list shows it in a PhotoNinePostTemplate row.
        community.addPost("w2", "Words", "just text");

        RecyclerView list = communityList(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
        List<Class<?>> kinds = new ArrayList<>();
        // The adapter's templates are read directly, so the test sees the kinds without laying out
        // any row.
        for (Template template : ((StreamAdapter) list.getAdapter()).getItems()) {
            kinds.add(template.getClass());
        }
        // newest first; the users card without users is left out
        assertEquals(java.util.Arrays.asList(PhotoNinePostTemplate.class, PhotoOnePostTemplate.class,
                PhotoFourPostTemplate.class, PhotoNinePostTemplate.class, VideoPostTemplate.class,
                HTMLVideoTemplate.class, UsersTemplate.class, DeviceTemplate.class), kinds);

        // A height of 20000 leaves room for all 8 rows, so each one is created.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        assertEquals(8, list.getChildCount());
        // Child 1 is the one-picture post "One", second newest after "Words".
        assertEquals("One", ((TextView) list.getChildAt(1).findViewById(R.id.title)).getText().toString());
        List<String> texts = new ArrayList<>();
        // Child 6 is the users card; its texts are gathered from every view, so no view id is
        // needed to find Bob's name.
        collect(list.getChildAt(6), texts);
        assertTrue(texts.toString(), texts.contains("Bob"));
    }

    @Test
    public void anOutsideVideoOpensItsPageWithTheWholeAddress() throws Exception {
        StreamCardData page = community.addPost("w2", "Page", null);
        page.resources.add(resource(page.id * 100, "image/jpeg"));
        // The address carries its own query with two parameters, joined by &.
        page.content = "[{\"type\":4,\"imageId\":" + page.id * 100 + ",\"outVideoSrc\":\"https://video.example/v?id=7&t=30\"}]";

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView list = communityList(activity);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 3000);
        // Child 0 is the only post, the outside video page.
        list.getChildAt(0).findViewById(R.id.video_play).performClick();

        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        // getQueryParameter decodes iframe_src back to the full address with both of its
        // parameters; written into the page URL without encoding, the & would have ended
        // iframe_src after id=7.
        assertEquals("https://video.example/v?id=7&t=30",
                Uri.parse(started.getStringExtra("url")).getQueryParameter("iframe_src"));
    }

    /**
     * Walks the view tree depth first, adding the text of every TextView, subclasses included;
     * other leaf views add nothing.
     */
    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
