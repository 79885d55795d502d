package com.torsazo.assistant.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import mms.CommentHelper;
import org.greenrobot.eventbus.EventBus;
import mms.FollowEvents;
import mms.PageData;
import mms.PostPublisher;
import mms.SessionInfo;
import mms.StreamActionHandlerImpl;
import mms.StreamCardData;
import org.greenrobot.eventbus.Subscribe;
import mms.TemplateUtils;
import mms.Topic;
import mms.VideoResource;
import server.StandInServer;
import server.routes.CommunityRoutes;

/** Publishing, the stream and comments against the community server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CommunityServerTest {
    private StandInServer server;
    private CommunityRoutes community;
    private final List<Object> events = new ArrayList<>();

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        community = server.route(CommunityRoutes.class);
        community.addUser("w1", "Ann");
        SessionInfo.signIn("u1", "w1", "token", "Ann", "", "");
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
        server.close();
    }

    @Subscribe
    public void onComment(FollowEvents.CommentEvent event) {
        events.add(event);
    }

    /**
     * Polls the condition up to 250 times. Each round idles the main looper and sleeps 20 ms,
     * about 5 seconds in all. Under Robolectric, callbacks posted to the main thread run only when
     * the looper is idled. A last idle and check let a condition met in the final round pass;
     * otherwise the assert fails with the message.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not met in time", condition.call());
    }

    /**
     * Writes a blank ARGB bitmap of the given size as a PNG into the app's cache dir. The file
     * name uses only the width, so two pictures of the same width share one file.
     */
    private File picture(int width, int height) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p" + width + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void publishedPostLeadsTheStreamWithItsPictureAndTopic() throws Exception {
        // An older post is stored first so that the test shows the newly published one leads the
        // newest stream.
        community.addPost("w2", null, "older post");
        Topic cats = community.addTopic("Cats", "about cats");

        // Cats is passed both as a topic id and as a Topic object, and the picture goes in as a
        // single file path.
        PostPublisher.getInstance().publish("token", "My cat", "Look #Cats#", "Paris", 0, 0, 0,
                Collections.singletonList(cats.id), null,
                Collections.singletonList(picture(40, 30).getPath()), null, Collections.singletonList(cats));
        // The count of 2 includes the older post, so the wait ends when the publish has been
        // stored.
        await(() -> community.posts.size() == 2);

        // loadPage returns an Observable; toBlocking().first() waits for page 1 of the newest
        // stream.
        PageData<StreamCardData> page = StreamActionHandlerImpl.loadPage("newest", null, null, 1)
                .toBlocking().first();
        StreamCardData post = page.results.get(0);
        assertEquals("My cat", post.title);
        assertEquals("w1", post.wwid);
        // The stored content is a template: getText gives back the plain text, and filterResources
        // keeps the resources the parsed content refers to. A width of 40 shows the 40x30 picture
        // kept its size.
        assertEquals("Look #Cats#", TemplateUtils.getText(post.content));
        List<VideoResource> pictures = TemplateUtils.filterResources(TemplateUtils.parseContent(post.content), post.resources);
        assertEquals(1, pictures.size());
        assertEquals(40, pictures.get(0).width);
        // Publishing with the topic raised its partakeNum to 1. Loading by the topic's id finds
        // only the tagged post.
        assertEquals(1, community.topics.get(0).partakeNum);
        assertEquals(1, StreamActionHandlerImpl.loadPage("topic", null, cats.id, 1).toBlocking().first().results.size());
    }

    @Test
    public void commentIsStoredUnderItsPostAndAnnounced() throws Exception {
        StreamCardData post = community.addPost("w2", "Hi", "text");
        CommentHelper helper = new CommentHelper(null, null);

        helper.send(post.id, null, null, "Nice");
        await(() -> !events.isEmpty());
        // Passing the first comment as both arguments makes "Thanks" a reply. It is stored in that
        // comment's subComments, not as a new top-level comment.
        helper.send(post.id, community.comments.get(0), community.comments.get(0), "Thanks");
        await(() -> events.size() == 2);
        // The trimmed text is empty, and no await follows. The asserts still expect one top-level
        // comment.
        helper.send(post.id, null, null, "   ".trim());

        assertEquals(1, community.comments.size());
        assertEquals("Nice", community.comments.get(0).content);
        assertEquals("Thanks", community.comments.get(0).subComments.get(0).content);
        // The post's commentNum counts the reply too: one comment plus one reply gives 2.
        assertEquals(2, community.findPost(post.id).commentNum);
        assertEquals(post.id, ((FollowEvents.CommentEvent) events.get(0)).postId);
        // The message created by the comment goes to the post's owner, w2.
        assertEquals("w2", community.messages.get(0).wwid);
    }
}
