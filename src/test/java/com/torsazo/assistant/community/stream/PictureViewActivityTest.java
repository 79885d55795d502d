/*
 * Opens PictureViewActivity on a post with two pictures, the way a stream row does, and likes the
 * post from the viewer. The post is added to a StandInServer and passed to the viewer as JSON
 * together with the index of the tapped picture. The test builds the viewer from the intent that
 * start recorded on the opener, keeps its controller so it can close the viewer at the end, and
 * polls with await for the like to come back from the server.
 */
package com.torsazo.assistant.community.stream;

import static com.torsazo.assistant.community.CommunityServerTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.torsazo.baiding.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import com.google.gson.Gson;
import mms.SessionInfo;
import mms.StreamCardData;
import mms.VideoResource;
import server.StandInServer;
import server.routes.CommunityRoutes;

/** A post's pictures opened from its row: shown from the one tapped, and liked from there. */
@RunWith(RobolectricTestRunner.class)
public class PictureViewActivityTest {
    private StandInServer server;
    private CommunityRoutes community;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        community = server.route(CommunityRoutes.class);
        SessionInfo.signIn("u1", "w1", "token", "Ann", "", "");
    }

    @After
    public void stop() {
        server.close();
    }

    /**
     * Every picture is a 400 by 300 JPEG whose address ends in its id, so each one is distinct.
     */
    private static VideoResource picture(long id) {
        VideoResource resource = new VideoResource();
        resource.id = id;
        resource.src = "https://media.community.example/" + id + ".jpg";
        resource.contentType = "image/jpeg";
        resource.width = 400;
        resource.height = 300;
        return resource;
    }

    @Test
    public void opensAtTheTappedPictureAndLikesThePost() throws Exception {
        StreamCardData post = community.addPost("w2", "Two", "pictures");
        // Resources are set on the server's own post object, so later requests for this post
        // include the pictures.
        post.resources = Arrays.asList(picture(1), picture(2));
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        // Index 1 is the second picture, the one tapped.
        PictureViewActivity.start(opener, new Gson().toJson(post), 1);

        // The controller is kept so the test can take the viewer through pause, stop and destroy
        // at its end.
        org.robolectric.android.controller.ActivityController<PictureViewActivity> controller = Robolectric.buildActivity(
                PictureViewActivity.class, shadowOf(opener).getNextStartedActivity()).setup();
        PictureViewActivity viewer = controller.get();
        // Index 1 of 2 pictures is shown as "2/2": the page number counts from one.
        assertEquals("2/2", ((TextView) viewer.findViewById(R.id.title_tv)).getText().toString());

        viewer.findViewById(R.id.like).performClick();
        TextView likes = (TextView) viewer.findViewById(R.id.like_num);
        // The count changes only once the server has answered, so it is polled.
        await(() -> "1".equals(likes.getText().toString()));
        // The server holds likes per post id; exactly one is recorded for this post.
        assertEquals(1, community.likes.get(post.id).size());
        // Closing the viewer cancels its picture loads, so no failed load reaches the next test.
        controller.pause().stop().destroy();
    }
}
