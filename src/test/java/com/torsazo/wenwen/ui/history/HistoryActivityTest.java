/*
 * Checks the query history. A query asked through AnswerScreen appears in the history list, and
 * tapping its row starts HomeActivity with the query in a "history" extra. The second test stores
 * eleven queries, deletes one through the long-press dialog, then loads the next page and expects
 * the remaining ten. tearDown closes the AnswerScreen, stopping the system and server.
 */
package com.torsazo.wenwen.ui.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.manager.HistoryManager;
import com.torsazo.wenwen.ui.AnswerScreen;
import com.torsazo.wenwen.ui.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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
        // getView builds the row straight from the adapter; position 0 holds the query just asked.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("how high is the sky",
                ((TextView) row.findViewById(R.id.history_item_content_textview)).getText().toString());
        list.performItemClick(row, 0, 0);
        Intent again = shadowOf(history).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), again.getComponent().getClassName());
        assertTrue(again.getStringExtra("history").contains("how high is the sky"));
    }

    @Test
    public void theNextPageAfterADeleteListsEveryStoredQuery() throws Exception {
        screen = new AnswerScreen();
        screen.ask("how high is the sky", "{'header':{'type':'tip_one','schema':'scrollview'},'body':[{'title':'Very'}]}");
        // Together with the asked query this stores 11 queries. One is deleted below, leaving 10.
        for (int i = 0; i < 10; i++) {
            HistoryManager.getInstance().addQAHistory("query " + i, "text");
        }
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        ListView list = (ListView) history.findViewById(R.id.history_listview);
        // The long-click listener is called directly for row 0, which opens a confirm dialog. Its
        // positive button does the delete.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The last adapter position is the footer view, and clicking it loads the next page.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        // Footers are subtracted so that only query rows are counted.
        assertEquals(10, list.getAdapter().getCount() - list.getFooterViewsCount());
    }
}
