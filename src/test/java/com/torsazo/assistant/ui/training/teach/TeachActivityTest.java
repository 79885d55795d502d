/*
 * Signs in as u1/w1 and opens TeachActivity either blank or with an FaqBean under update_faqbean.
 * Lines come back through onActivityResult with request code 100 and an intent shaped like
 * FaqInputActivity's result, using group 0 for questions and group 1 for answers. The save button
 * sends the FAQ to the training route, and the tests read it back there.
 */
package com.torsazo.assistant.ui.training.teach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.torsazo.assistant.proto.TrainingProto.Faq;
import com.torsazo.assistant.proto.TrainingProto.User;
import com.torsazo.assistant.ui.setting.Await;
import com.torsazo.assistant.ui.training.list.FaqBean;
import com.torsazo.baiding.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import mms.SessionInfo;
import server.StandInServer;
import server.routes.TrainingRoutes;

/** Teaching the assistant: lines come back from the input screen, and saving sends the FAQ. */
@RunWith(RobolectricTestRunner.class)
public class TeachActivityTest {
    private StandInServer server;
    private TrainingRoutes training;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        training = server.route(TrainingRoutes.class);
        SessionInfo.signIn("u1", "w1", "t1", "Nick", "", "");
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * childPosition 0 makes each line land as the first line of its group.
     */
    private static Intent line(String content, int group) {
        return new Intent().putExtra("content", content).putExtra("groupPosition", group)
                .putExtra("childPosition", 0);
    }

    @Test
    public void aNewFaqIsSavedOnceItHasAQuestionAndAnAnswer() {
        TeachActivity activity = Robolectric.buildActivity(TeachActivity.class).setup().get();
        Button save = (Button) activity.findViewById(R.id.bt_save_teach);
        // With no lines entered, save starts out disabled.
        assertFalse(save.isEnabled());

        ExpandableListView lines = (ExpandableListView) activity.findViewById(R.id.listview_teach);
        // The click at flat position 1 is expected to open FaqInputActivity for group 0.
        lines.performItemClick(null, 1, 0);
        Intent input = shadowOf(activity).getNextStartedActivity();
        assertEquals(FaqInputActivity.class.getName(), input.getComponent().getClassName());
        assertEquals(0, input.getIntExtra("groupPosition", -1));
        // The default is true, so false shows the extra was sent explicitly for a new FAQ.
        assertFalse(input.getBooleanExtra("is_update", true));

        activity.onActivityResult(100, Activity.RESULT_OK, line("what time is it", 0));
        // A question alone leaves save disabled; the answer below enables it.
        assertFalse(save.isEnabled());
        activity.onActivityResult(100, Activity.RESULT_OK, line("time to learn", 1));
        assertTrue(save.isEnabled());
        save.performClick();

        Await.until(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Faq saved = training.faqs.get(0);
        assertEquals(Arrays.asList("what time is it"), saved.getQuestionList());
        assertEquals(Arrays.asList("time to learn"), saved.getAnswerList());
        // The saved FAQ carries the wwid of the signed-in session.
        assertEquals("w1", saved.getUser().getWwid());
    }

    @Test
    public void editingAnFaqSendsItsNewLinesWithoutBlanksAndReturnsThem() {
        // The route already holds FAQ 7, so the edit goes against an existing id.
        training.faqs.add(Faq.newBuilder().setId(7).setUser(User.newBuilder().setWwid("w1"))
                .addQuestion("old question").addAnswer("old answer").build());
        FaqBean bean = new FaqBean();
        bean.faqId = 7;
        // The blank second question is expected to be dropped on save: ["old question", ""] is
        // saved as ["old question"].
        bean.questions = new ArrayList<>(Arrays.asList("old question", ""));
        bean.answers = new ArrayList<>(Arrays.asList("old answer"));
        TeachActivity activity = Robolectric.buildActivity(TeachActivity.class,
                new Intent().putExtra("update_faqbean", bean)).setup().get();

        // The answer at group 1, child 0 replaces "old answer" with "new answer".
        activity.onActivityResult(100, Activity.RESULT_OK, line("new answer", 1));
        activity.findViewById(R.id.bt_save_teach).performClick();

        Await.until(activity::isFinishing);
        Faq saved = training.faqs.get(0);
        assertEquals(Arrays.asList("old question"), saved.getQuestionList());
        assertEquals(Arrays.asList("new answer"), saved.getAnswerList());
        // The bean handed back carries the new answers, so the caller can update its list.
        FaqBean returned = shadowOf(activity).getResultIntent().getParcelableExtra("update_faqbean");
        assertEquals(Arrays.asList("new answer"), returned.answers);
    }
}
