/*
 * Drives MusicPlayAdapter from real speaker reports. A DeviceMessageManager sends two voice
 * queries to speaker d1, which is registered on the StandInServer before each test, and every
 * "/media" report is parsed into a MediaSessionInfo and collected in order. The second report's
 * play list and metadata build the adapter, and binding both rows checks the titles and the
 * playing marker. A tap on the first row must then bring a third report naming that track as
 * playing.
 */
package com.torsazo.assistant.ui.main.device.home.adapters;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.torsazo.baiding.R;
import com.torsazo.tichome.media.MediaSessionInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import mms.DeviceMessageManager;
import mms.SpeakerRelayTest;
import server.StandInServer;
import server.routes.SpeakerDeviceRoutes;

/**
 * The speaker's play list: each track of the session the speaker reports is a row, the one playing
 * marked; a tap has the speaker play that track, and its next report says so.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicPlayAdapterTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
        server.route(SpeakerDeviceRoutes.class).addSpeaker("d1", "Kitchen", "Tichome");
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void tappingATrackPlaysItOnTheSpeaker() throws Exception {
        DeviceMessageManager messages = new DeviceMessageManager();
        List<MediaSessionInfo> sessions = new ArrayList<>();
        // Reports arrive asynchronously and are appended, so an index into sessions counts
        // reports: 0 after the first query, 1 after the second, 2 after the tap.
        messages.addMessageListener("/media", (path, data, deviceId) ->
                sessions.add(JSON.parseObject(new String(data), MediaSessionInfo.class)));
        // Queries go one at a time, each awaited, so the second report is known to be the one
        // whose play list holds both tracks.
        messages.sendMessage("/voice/query", "Morning Light".getBytes(), "d1");
        SpeakerRelayTest.await(() -> sessions.size() == 1);
        messages.sendMessage("/voice/query", "River Song".getBytes(), "d1");
        SpeakerRelayTest.await(() -> sessions.size() == 2);
        MediaSessionInfo session = sessions.get(1);

        // The second report's metadata names the track now playing, which is why the second row,
        // not the first, shows music_playing.
        MusicPlayAdapter adapter = new MusicPlayAdapter(session.playList, "Kitchen",
                RuntimeEnvironment.getApplication(), session.metadataInfo, "d1", messages);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        assertEquals(2, adapter.getItemCount());
        RecyclerView.ViewHolder first = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0));
        adapter.onBindViewHolder(first, 0);
        RecyclerView.ViewHolder second = adapter.onCreateViewHolder(parent, adapter.getItemViewType(1));
        adapter.onBindViewHolder(second, 1);
        assertEquals("Morning Light",
                ((TextView) first.itemView.findViewById(R.id.name)).getText().toString());
        assertEquals(View.VISIBLE, second.itemView.findViewById(R.id.music_playing).getVisibility());

        // The tap is sent through the same manager to d1, so the speaker's answer shows up as the
        // third parsed report.
        first.itemView.performClick();
        SpeakerRelayTest.await(() -> sessions.size() == 3);
        assertEquals("Morning Light", sessions.get(2).metadataInfo.title);
        assertEquals(true, sessions.get(2).playing);
    }
}
