package com.torsazo.wenwen.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.torsazo.wenwen.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The search box the answer screen's keyboard button opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ImportActivityTest {
    private AnswerScreen screen;

    @After
    public void tearDown() {
        screen.close();
    }

    @Test
    public void aTypedSearchOpensItsAnswer() throws Exception {
        screen = new AnswerScreen().ask("hello", "{'header':{'type':'tip_one','schema':'scrollview'},'body':[{'title':'Say hello'}]}");
        screen.activity.findViewById(R.id.keyboard_button).performClick();
        ImportActivity search = Robolectric.buildActivity(ImportActivity.class, screen.nextStarted()).setup().get();
        ((EditText) search.findViewById(R.id.search_edittext)).setText("noodles near me");
        search.findViewById(R.id.search_button).performClick();

        screen.server.answer("noodles near me",
                "{'header':{'type':'tip_one','schema':'scrollview'},'body':[{'title':'Noodle bar'}]}".replace('\'', '"'));
        screen.open(shadowOf(search).getNextStartedActivity());
        assertTrue(screen.texts().contains("Noodle bar"));
    }
}
