package com.torsazo.wenwen.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.WenwenServers;
import com.torsazo.wenwen.core.manager.SystemManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.wenwen.WenwenServer;

/**
 * The whole answer, as a card's "check more" opens it: every item in the answer's list.
 */
@RunWith(RobolectricTestRunner.class)
public class AnswerActivityTest {
    private WenwenServer server;

    @After
    public void tearDown() {
        SystemManager.stopSystem();
        server.stop();
    }

    @Test
    public void listsEveryPlaceOfTheAnswer() throws Exception {
        server = WenwenServers.start();
        String answer = ("{'header':{'type':'poi_three','schema':'listview','page':{'total':2}},'body':["
                + "{'title':'Noodle bar','content':['4','Noodles','2 km','Open','30 yuan']},"
                + "{'title':'Tea house','content':['3','Tea','3 km','Open','20 yuan']}]}").replace('\'', '"');
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnswerActivity.class).putExtra("answerObj", answer);
        AnswerActivity screen = Robolectric.buildActivity(AnswerActivity.class, intent).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.answer_listview);
        assertEquals(View.VISIBLE, list.getVisibility());
        ListAdapter rows = list.getAdapter();
        assertEquals(2 + list.getHeaderViewsCount() + list.getFooterViewsCount(), rows.getCount());
        View second = rows.getView(list.getHeaderViewsCount() + 1, null, list);
        assertEquals("Tea house", ((TextView) second.findViewById(R.id.title_textview)).getText().toString());
        assertEquals("20 yuan", ((TextView) second.findViewById(R.id.footer_textview)).getText().toString());
    }
}
