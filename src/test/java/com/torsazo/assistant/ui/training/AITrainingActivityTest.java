/*
 * Seeds the training routes with one banner (an image and a target page) and three FAQs, two of
 * them by wwid w1, then opens AITrainingActivity. Its decor view is laid out by hand so the pagers
 * create their fragment pages. The signed-in test reads the square's questions, taps the banner,
 * then switches to the mine tab and waits for the user's FAQ count and name. The signed-out test
 * checks that the mine and teach tabs start AccountHomeActivity and leave the square selected.
 */
package com.torsazo.assistant.ui.training;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torsazo.assistant.ShellTestSupport;
import com.torsazo.assistant.account.AccountHomeActivity;
import com.torsazo.assistant.proto.TrainingProto.Faq;
import com.torsazo.assistant.proto.TrainingProto.User;
import com.torsazo.assistant.ui.setting.Await;
import com.torsazo.assistant.ui.training.fragment.MineFragment;
import com.torsazo.assistant.ui.training.fragment.SquareFragment;
import com.torsazo.baiding.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mms.SessionInfo;
import server.StandInServer;
import server.routes.TrainingRoutes;

/** The training screen: the square's banners and FAQs, and the user's own page behind a login. */
@RunWith(RobolectricTestRunner.class)
public class AITrainingActivityTest {
    private StandInServer server;
    private TrainingRoutes training;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        training = server.route(TrainingRoutes.class);
        training.banners.add(new String[] {"https://img.example/b.png", "https://h5.example/banner"});
        training.faqs.add(faq(1, "w2", "Someone", "what is hot"));
        training.faqs.add(faq(2, "w1", "Nick", "my first"));
        training.faqs.add(faq(3, "w1", "Nick", "my second"));
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Each FAQ gets one question and the same answer; its wwid decides which user it counts for.
     */
    private static Faq faq(int id, String wwid, String name, String question) {
        return Faq.newBuilder().setId(id).setUser(User.newBuilder().setWwid(wwid).setDisplayName(name))
                .addQuestion(question).addAnswer("an answer").build();
    }

    /** Lays the screen out as a frame would, so the pagers add their pages. */
    private static boolean layout(AITrainingActivity activity) {
        View root = activity.getWindow().getDecorView();
        // EXACTLY specs give the root a fixed 1080x1920 size regardless of its content.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        // Always returns true so the layout can be chained with && inside an Await condition,
        // running again on every check.
        return true;
    }

    /**
     * Returns null while the page has no list yet; otherwise lays the list out so its rows exist
     * as children.
     */
    private static RecyclerView list(View page) {
        RecyclerView rows = (RecyclerView) page.findViewById(R.id.recyclerview);
        if (rows != null) {
            rows.measure(0, 0);
            rows.layout(0, 0, 1000, 2000);
        }
        return rows;
    }

    /**
     * Reads the question text of each visible row, skipping rows without a settings_faq_question
     * view; a null list gives an empty result.
     */
    private static List<String> questions(RecyclerView rows) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; rows != null && i < rows.getChildCount(); i++) {
            TextView question = (TextView) rows.getChildAt(i).findViewById(R.id.settings_faq_question);
            if (question != null) {
                shown.add(question.getText().toString());
            }
        }
        return shown;
    }

    private static AITrainingActivity open() {
        AITrainingActivity activity = Robolectric.buildActivity(AITrainingActivity.class).setup().get();
        // The layout runs first in every check, so the pager keeps getting the chance to create
        // page 0's fragment and view.
        Await.until(() -> layout(activity) && activity.getFragmentAt(0) != null
                && activity.getFragmentAt(0).getView() != null);
        return activity;
    }

    @Test
    public void theSquareShowsFaqsAndBannersAndMinePageCountsWhatTheUserTaught() {
        // wwid "w1" matches FAQs 2 and 3, which the mine page later counts.
        SessionInfo.signIn("w1", "w1", "t1", "Nick", "", "");
        AITrainingActivity activity = open();
        View square = activity.getFragmentAt(0).getView();
        assertTrue(activity.getFragmentAt(0) instanceof SquareFragment);
        // The FAQs arrive after the first layout, so each check lays out again; the expected order
        // is the order in which they were added.
        Await.until(() -> {
            layout(activity);
            return questions(list(square)).equals(Arrays.asList("what is hot", "my first", "my second"));
        });

        ViewPager banners = (ViewPager) square.findViewById(R.id.header_viewpager);
        // One seeded banner gives an adapter count of 1.
        Await.until(() -> banners.getAdapter() != null && banners.getAdapter().getCount() == 1);
        // The banner page has no size until the pager is measured and laid out, so the click needs
        // this first.
        banners.measure(0, 0);
        banners.layout(0, 0, 1000, 300);
        banners.findViewById(R.id.iv_ai_banner).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.torsazo.assistant.ui.browser.BrowserActivity", page.getComponent().getClassName());
        assertEquals("https://h5.example/banner", page.getStringExtra("url"));

        ShellTestSupport.click(activity.findViewById(R.id.mine_ai_training));
        assertTrue(activity.findViewById(R.id.mine_ai_training).isSelected());
        Await.until(() -> {
            layout(activity);
            return activity.getFragmentAt(1) != null && activity.getFragmentAt(1).getView() != null;
        });
        assertTrue(activity.getFragmentAt(1) instanceof MineFragment);
        View mine = activity.getFragmentAt(1).getView();
        TextView count = (TextView) mine.findViewById(R.id.user_faq_count);
        // FAQs 2 and 3 belong to w1 and FAQ 1 to w2, so the count reads "2 taught".
        Await.until(() -> "2 taught".equals(count.getText().toString()));
        assertEquals("Nick", ((TextView) mine.findViewById(R.id.user_name)).getText().toString());
    }

    @Test
    public void signedOutTheUsersPagesAskForALoginAndTheSquareStays() {
        // Signed out before the activity opens, so the tabs see no user from the start.
        SessionInfo.logout();
        AITrainingActivity activity = open();
        ShellTestSupport.click(activity.findViewById(R.id.mine_ai_training));
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(AccountHomeActivity.class.getName(), login.getComponent().getClassName());
        // The login prompt leaves the square tab selected instead of switching to mine.
        assertTrue(activity.findViewById(R.id.square_ai_training).isSelected());
        assertFalse(activity.findViewById(R.id.mine_ai_training).isSelected());

        ShellTestSupport.click(activity.findViewById(R.id.teach_ai_training));
        assertEquals(AccountHomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Each call removes one intent, so null here shows exactly two pages started, one for each
        // tapped tab.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
