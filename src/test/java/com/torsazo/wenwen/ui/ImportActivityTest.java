/*
 * Tests the search box. One test opens it from the home screen's search bar, searches, and opens
 * the answer screen with the intent the box started. The other checks that one Enter press starts
 * exactly one search. Each test builds an AnswerScreen, which starts the server, and tearDown
 * closes it.
 */
package com.torsazo.wenwen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.util.IntentUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

/**
 * The search box the home screen's search bar opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ImportActivityTest {
    private AnswerScreen screen;

    @After
    public void tearDown() {
        screen.close();
    }

    @Test
    public void theFirstSearchOpensItsAnswer() throws Exception {
        screen = new AnswerScreen();
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class,
                IntentUtil.createDefault("torsazo://chumenwenwen/new/home")).setup().get();
        // The search bar can appear only after setup, so up to 10 s of wall time goes to 100 ms
        // looper steps until it exists.
        long end = System.currentTimeMillis() + 10000;
        while (home.findViewById(R.id.seachbar_layout) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        home.findViewById(R.id.seachbar_layout).performClick();
        ImportActivity search = Robolectric.buildActivity(ImportActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ((EditText) search.findViewById(R.id.search_edittext)).setText("noodles near me");
        search.findViewById(R.id.search_button).performClick();

        // Registered before open, because open waits until a card is shown and would otherwise
        // time out.
        screen.server.answer("noodles near me",
                "{'header':{'type':'tip_one','schema':'scrollview'},'body':[{'title':'Noodle bar'}]}".replace('\'', '"'));
        screen.open(shadowOf(search).getNextStartedActivity());
        assertTrue(screen.texts().contains("Noodle bar"));
    }

    @Test
    public void enterOpensTheAnswerOnce() throws Exception {
        screen = new AnswerScreen();
        ImportActivity search = Robolectric.buildActivity(ImportActivity.class).setup().get();
        EditText box = (EditText) search.findViewById(R.id.search_edittext);
        box.setText("noodles near me");
        // Down and up make one press. The first intent carries the query, and the second call must
        // find no intent, so the pair of key events starts only one search.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals("noodles near me", shadowOf(search).getNextStartedActivity().getStringExtra("query"));
        assertEquals(null, shadowOf(search).getNextStartedActivity());
    }
}
