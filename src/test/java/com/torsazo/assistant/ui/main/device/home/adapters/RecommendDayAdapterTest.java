/*
 * Fetches the day's recommendations through RecommendApi from a StandInServer whose catalogue
 * holds one track, then binds the first item into a RecommendDayAdapter row. The row's box icon is
 * clicked twice. The first click must set the item's liked flag, add its params to the server's
 * liked set and swap the icon drawable, and the second click must undo the flag and the server
 * entry. A session is signed in before each test and the server is closed after it.
 */
package com.torsazo.assistant.ui.main.device.home.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsazo.baiding.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import mms.RecommendApi;
import mms.RecommendData;
import mms.SessionInfo;
import mms.SpeakerRelayTest;
import server.StandInServer;
import server.routes.TichomeContentRoutes;

/**
 * The daily recommendations: each row shows a recommended track, and its box icon adds the track
 * to the user's card stream (and takes it out again), turning the icon with the server's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendDayAdapterTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
        SessionInfo.signIn("u1", "w1", "t1", "Ann", "", "");
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void theBoxIconLikesAndUnlikesARecommendation() throws Exception {
        server.route(TichomeContentRoutes.class).catalogue.add(new String[]{"City Rain", "Lan Yu", "music"});
        List<RecommendData.RecommendItem> items = new RecommendApi()
                .fetchDailyRecommend("a1", "t1", "vpa-android", "", 0).toBlocking().first().items;
        RecommendDayAdapter adapter = new RecommendDayAdapter();
        adapter.setItems(items);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0));
        // The clicks below are checked against items.get(0), the item bound into this holder.
        adapter.onBindViewHolder(holder, 0);

        TextView title = (TextView) holder.itemView.findViewById(R.id.tv_recom_sing);
        assertEquals(items.get(0).title, title.getText().toString());
        ImageView box = (ImageView) holder.itemView.findViewById(R.id.box_recom_icon);
        TichomeContentRoutes content = server.route(TichomeContentRoutes.class);

        box.performClick();
        // liked flips only after the server answers, so the test waits on the item itself before
        // checking the server's set and the drawable.
        SpeakerRelayTest.await(() -> items.get(0).liked);
        assertTrue(content.liked.contains(items.get(0).params));
        assertEquals(R.drawable.ic_recommend_music_v,
                shadowOf(box.getDrawable()).getCreatedFromResId());

        // A second click on the now liked item takes the unlike path, and its params must leave
        // the server's set again.
        box.performClick();
        SpeakerRelayTest.await(() -> !items.get(0).liked);
        assertFalse(content.liked.contains(items.get(0).params));
    }
}
