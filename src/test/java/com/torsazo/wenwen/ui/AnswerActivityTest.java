package com.torsazo.wenwen.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.SystemClock;
import android.view.MotionEvent;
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
import org.robolectric.android.controller.ActivityController;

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
        ListView list = openPlaces(2);
        assertEquals(View.VISIBLE, list.getVisibility());
        ListAdapter rows = list.getAdapter();
        assertEquals(2 + list.getHeaderViewsCount() + list.getFooterViewsCount(), rows.getCount());
        View second = rows.getView(list.getHeaderViewsCount() + 1, null, list);
        assertEquals("Tea house", ((TextView) second.findViewById(R.id.title_textview)).getText().toString());
        assertEquals("20 yuan", ((TextView) second.findViewById(R.id.footer_textview)).getText().toString());
    }

    @Test
    public void aFailedPageLoadCanBeTriedAgain() throws Exception {
        ListView list = openPlaces(3);
        final View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        server.stop();
        drag(list);
        assertEquals("the one row left is asked for", View.VISIBLE, footer.getVisibility());
        WenwenServers.idleUntil(() -> footer.getVisibility() == View.GONE);
        assertEquals(View.GONE, footer.getVisibility());
        drag(list);
        assertEquals(View.VISIBLE, footer.getVisibility());
    }

    @Test
    public void aClosedAppListNoLongerFollowsDownloads() throws Exception {
        server = WenwenServers.start();
        String answer = ("{'header':{'type':'app_one','schema':'listview','page':{'total':1}},'body':[{'title':'Maps',"
                + "'res_url':'http://127.0.0.1:1/maps.apk','content':['5 MB','Find places','Tools','','','','org.example.maps','1.0','下载']}]}")
                .replace('\'', '"');
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnswerActivity.class).putExtra("answerObj", answer);
        ActivityController<AnswerActivity> closed = Robolectric.buildActivity(AnswerActivity.class, intent).setup();
        final int[] refreshes = {0};
        ((ListView) closed.get().findViewById(R.id.answer_listview)).getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                refreshes[0]++;
            }
        });
        closed.pause().stop().destroy();
        ListView list = (ListView) Robolectric.buildActivity(AnswerActivity.class, intent).setup().get().findViewById(R.id.answer_listview);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        row.findViewById(R.id.action_textview).performClick();
        assertEquals("正在下载", ((TextView) list.getAdapter().getView(list.getHeaderViewsCount(), null, list)
                .findViewById(R.id.action_textview)).getText().toString());
        assertEquals(0, refreshes[0]);
    }

    /** Opens the answer screen on two places of an answer that holds {@code total}, and gives its list. */
    private ListView openPlaces(int total) throws Exception {
        server = WenwenServers.start();
        String answer = ("{'header':{'type':'poi_three','schema':'listview','page':{'total':" + total + "}},'body':["
                + "{'title':'Noodle bar','content':['4','Noodles','2 km','Open','30 yuan']},"
                + "{'title':'Tea house','content':['3','Tea','3 km','Open','20 yuan']}]}").replace('\'', '"');
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnswerActivity.class).putExtra("answerObj", answer);
        return (ListView) Robolectric.buildActivity(AnswerActivity.class, intent).setup().get().findViewById(R.id.answer_listview);
    }

    private static void drag(View list) {
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 10, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, 100, 0));
    }
}
