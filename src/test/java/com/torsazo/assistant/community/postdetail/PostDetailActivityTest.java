package com.torsazo.assistant.community.postdetail;

import static com.torsazo.assistant.community.CommunityServerTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torsazo.assistant.ui.browser.BrowserActivity;
import com.torsazo.baiding.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import mms.Comment;
import mms.SessionInfo;
import mms.StreamCardData;
import server.StandInServer;
import server.routes.CommunityRoutes;

/** A post opened from the stream: its text and comments, and a comment written under it. */
@RunWith(RobolectricTestRunner.class)
public class PostDetailActivityTest {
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
     * Opens a post's screen the way the app does, through openById's intent.
     */
    private static PostDetailActivity open(long id) {
        android.app.Activity opener = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        PostDetailActivity.openById(opener, id);
        return Robolectric.buildActivity(PostDetailActivity.class,
                org.robolectric.Shadows.shadowOf(opener).getNextStartedActivity()).setup().get();
    }

    private static List<String> texts(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        List<String> texts = new ArrayList<>();
        collect(list, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void showsThePostAndItsCommentsAndTakesANewComment() throws Exception {
        StreamCardData post = community.addPost("w2", "Trip", "Nice view");
        PostDetailActivity activity = open(post.id);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.list);
        await(() -> texts(list).contains(activity.getString(R.string.no_comment)));
        assertTrue(texts(list).contains("Trip"));
        assertTrue(texts(list).contains("Nice view"));

        activity.findViewById(R.id.add_comment).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.community_comment_input)).setText("Lovely");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> texts(list).contains("Lovely"));

        Comment comment = community.comments.get(0);
        assertEquals("w1", comment.user.wwid);
        assertEquals(1, community.findPost(post.id).commentNum);
        assertEquals("1", ((TextView) activity.findViewById(R.id.bottom_fun_ll).findViewById(R.id.comment_num)).getText().toString());
    }

    @Test
    public void aLinkInThePostOpensOnlyTheInAppBrowser() throws Exception {
        StreamCardData post = community.addPost("w2", "Trip", "Map at https://maps.example.com/trip");
        PostDetailActivity activity = open(post.id);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.list);
        await(() -> texts(list).contains("Map at https://maps.example.com/trip"));

        TextView text = (TextView) list.findViewById(R.id.post_content);
        Spanned spanned = (Spanned) text.getText();
        spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0].onClick(text);

        android.content.Intent started = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://maps.example.com/trip", started.getStringExtra("url"));
        assertNull(org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aCommentOnAnotherPostLeavesThisPostsCountAlone() throws Exception {
        StreamCardData first = community.addPost("w2", "Trip", "Nice view");
        StreamCardData second = community.addPost("w2", "Lunch", "Noodles");
        PostDetailActivity firstScreen = open(first.id);
        await(() -> texts((RecyclerView) firstScreen.findViewById(R.id.list)).contains("Nice view"));
        PostDetailActivity secondScreen = open(second.id);
        RecyclerView list = (RecyclerView) secondScreen.findViewById(R.id.list);
        await(() -> texts(list).contains(secondScreen.getString(R.string.no_comment)));

        secondScreen.findViewById(R.id.add_comment).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.community_comment_input)).setText("Tasty");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> texts(list).contains("Tasty"));

        assertEquals(View.VISIBLE, secondScreen.findViewById(R.id.bottom_fun_ll).findViewById(R.id.comment_num).getVisibility());
        assertEquals(View.GONE, firstScreen.findViewById(R.id.bottom_fun_ll).findViewById(R.id.comment_num).getVisibility());
    }

    @Test
    public void aReplyToSomeoneElsesCommentShowsUnderIt() throws Exception {
        community.addUser("w1", "Ann");
        StreamCardData post = community.addPost("w2", "Trip", "Nice view");
        Comment bobs = new Comment();
        bobs.id = 900;
        bobs.postId = post.id;
        bobs.content = "Come along";
        bobs.user = new com.torsazo.assistant.community.data.SimpleUserData();
        bobs.user.wwid = "w2";
        bobs.user.nickName = "Bob";
        bobs.subComments = new ArrayList<>();
        community.comments.add(bobs);
        post.commentNum = 1;
        PostDetailActivity activity = open(post.id);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.list);
        await(() -> texts(list).contains("Come along"));

        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.content_root) != null) {
                row = list.getChildAt(i);
            }
        }
        row.findViewById(R.id.content_root).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.community_comment_input)).setText("On my way");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> texts(list).toString().contains("On my way"));

        assertEquals(1, community.comments.size());
        assertEquals("On my way", bobs.subComments.get(0).content);
        assertEquals(900, bobs.subComments.get(0).parentId);
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aLongPictureShowsItsTop() throws Exception {
        // 20 x 120: the top sixth red, the rest blue
        java.io.File file = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "long.png");
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(20, 120, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics graphics = image.getGraphics();
        graphics.setColor(java.awt.Color.BLUE);
        graphics.fillRect(0, 0, 20, 120);
        graphics.setColor(java.awt.Color.RED);
        graphics.fillRect(0, 0, 20, 20);
        javax.imageio.ImageIO.write(image, "png", file);
        StreamCardData post = community.addPost("w2", "Tall", "[{\"type\":2,\"imageId\":7}]");
        mms.VideoResource picture = new mms.VideoResource();
        picture.id = 7;
        picture.src = android.net.Uri.fromFile(file).toString();
        picture.width = 20;
        picture.height = 120;
        picture.contentType = "image/png";
        post.resources.add(picture);
        PostDetailActivity activity = open(post.id);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.list);
        android.graphics.Bitmap[] shown = new android.graphics.Bitmap[1];
        await(() -> {
            texts(list);
            android.widget.ImageView photo = (android.widget.ImageView) list.findViewById(R.id.community_photo);
            android.graphics.drawable.Drawable drawable = photo == null ? null : photo.getDrawable();
            if (drawable instanceof android.graphics.drawable.TransitionDrawable) {
                drawable = ((android.graphics.drawable.TransitionDrawable) drawable).getDrawable(1);
            }
            if (drawable instanceof com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable) {
                shown[0] = ((com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable) drawable).getBitmap();
            }
            return shown[0] != null;
        });
        assertEquals(android.graphics.Color.RED,
                shown[0].getPixel(shown[0].getWidth() / 2, shown[0].getHeight() / 2));
    }
}
