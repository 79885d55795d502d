package com.torsazo.wenwen.ui.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.ui.AnswerScreen;
import com.torsazo.wenwen.ui.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The history lists the queries asked in the answer screen; a tap asks one again.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {
    private AnswerScreen screen;

    @After
    public void tearDown() {
        screen.close();
    }

    @Test
    public void listsAnAskedQueryAndAsksItAgain() throws Exception {
        screen = new AnswerScreen();
        screen.ask("how high is the sky", "{'header':{'type':'tip_one','schema':'scrollview'},'body':[{'title':'Very'}]}");
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        ListView list = (ListView) history.findViewById(R.id.history_listview);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("how high is the sky",
                ((TextView) row.findViewById(R.id.history_item_content_textview)).getText().toString());
        list.performItemClick(row, 0, 0);
        Intent again = shadowOf(history).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), again.getComponent().getClassName());
        assertTrue(again.getStringExtra("history").contains("how high is the sky"));
    }
}
