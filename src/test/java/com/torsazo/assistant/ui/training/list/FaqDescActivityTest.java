/*
 * Seeds one FAQ with id 7 by wwid w2 and signs in as user u1 with wwid w1. The detail tests open
 * FaqDescActivity with the FAQ's lines, its id and a user_id. For u2, the like is sent, recorded
 * under w1 and handed back in the result. For u1, the finish button shows, and tapping like shows
 * a toast and sends no request. The input test takes FaqInputActivity's warning and finish button
 * through three questions: one with punctuation, one the server already has, and one that is
 * accepted.
 */
package com.torsazo.assistant.ui.training.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torsazo.assistant.ShellTestSupport;
import com.torsazo.assistant.proto.TrainingProto.Faq;
import com.torsazo.assistant.proto.TrainingProto.User;
import com.torsazo.assistant.ui.setting.Await;
import com.torsazo.assistant.ui.training.teach.FaqInputActivity;
import com.torsazo.baiding.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import mms.SessionInfo;
import server.StandInServer;
import server.routes.TrainingRoutes;

/** An FAQ's detail (liking another's FAQ) and the input of one line of an FAQ. */
@RunWith(RobolectricTestRunner.class)
public class FaqDescActivityTest {
    private StandInServer server;
    private TrainingRoutes training;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        training = server.route(TrainingRoutes.class);
        SessionInfo.signIn("u1", "w1", "t1", "Nick", "", "");
        training.faqs.add(Faq.newBuilder().setId(7).setUser(User.newBuilder().setWwid("w2"))
                .addQuestion("taken question").addAnswer("an answer").build());
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * The user_id decides authorship against the signed-in u1: "u1" shows the edit button, and any
     * other id allows a like.
     */
    private static Intent detail(String userId) {
        return new Intent().putStringArrayListExtra("questions",
                new ArrayList<>(Arrays.asList("taken question")))
                .putStringArrayListExtra("answers", new ArrayList<>(Arrays.asList("an answer")))
                .putExtra("faq_id", 7).putExtra("user_id", userId);
    }

    @Test
    public void likingAnothersFaqIsSentAndHandedBack() {
        FaqDescActivity activity = Robolectric.buildActivity(FaqDescActivity.class, detail("u2"))
                .setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.title_tv_finish).getVisibility());
        View like = activity.findViewById(R.id.tv_like_desc);

        ShellTestSupport.click(like);
        // The like button turns selected only later, so the checks below wait for it.
        Await.until(like::isSelected);

        // The route keys likes by FAQ id and records the liker's wwid w1, not the user id u1.
        assertTrue(training.likes.get(7).contains("w1"));
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("likedByMe", false));
    }

    @Test
    public void theAuthorCanEditButNotLikeTheirOwnFaq() {
        FaqDescActivity activity = Robolectric.buildActivity(FaqDescActivity.class, detail("u1"))
                .setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.title_tv_finish).getVisibility());

        ShellTestSupport.click(activity.findViewById(R.id.tv_like_desc));
        assertEquals(activity.getString(R.string.ai_training_no_like_mine),
                ShadowToast.getTextOfLatestToast());
        // The route recorded no request at that host and path, so refusing the like happens on the
        // device.
        assertTrue(server.requests("api.assistant.example", "/training/faq/like").isEmpty());
    }

    /**
     * groupPosition 0 is the question group, as the saved FAQ in TeachActivityTest shows.
     */
    private static FaqInputActivity input(String content) {
        return Robolectric.buildActivity(FaqInputActivity.class, new Intent()
                .putExtra("content", content).putExtra("groupPosition", 0)).setup().get();
    }

    @Test
    public void aQuestionMustBeLettersAndDigitsAndNewToTheServer() {
        FaqInputActivity activity = input("");
        EditText line = (EditText) activity.findViewById(R.id.edit_faq);
        TextView warning = (TextView) activity.findViewById(R.id.tv_faq_warning);

        // The space and the question mark trigger the warning at once and leave the finish button
        // unclickable, with no server call needed.
        line.setText("what time?");
        assertEquals(View.VISIBLE, warning.getVisibility());
        assertFalse(activity.findViewById(R.id.title_tv_finish).isClickable());

        // Letters only pass the local check, so the warning hides again.
        line.setText("takenquestion");
        assertEquals(View.GONE, warning.getVisibility());
        // The route's question is changed only after typing, so only the server's check on finish
        // can reject it.
        training.faqs.set(0, training.faqs.get(0).toBuilder().setQuestion(0, "takenquestion")
                .build());
        activity.findViewById(R.id.title_tv_finish).performClick();
        Await.until(() -> warning.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.ai_training_edit_faq_warning_invalid),
                warning.getText().toString());

        // "whattime" passes both checks, so the activity finishes with RESULT_OK and hands the
        // text back as "content".
        line.setText("whattime");
        activity.findViewById(R.id.title_tv_finish).performClick();
        Await.until(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("whattime", shadowOf(activity).getResultIntent().getStringExtra("content"));
    }
}
