package com.torsazo.assistant.ui.main.device.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.SeekBar;

import com.torsazo.assistant.ShellTestSupport;
import com.torsazo.assistant.ui.main.device.home.fragments.BrowserUIFragment;
import com.torsazo.assistant.ui.main.device.home.fragments.MusicBarFragment;
import com.torsazo.assistant.ui.main.device.home.fragments.MusicPlayFragment;
import com.torsazo.assistant.ui.main.device.home.fragments.MusicPlayListFragment;
import com.torsazo.baiding.R;
import com.torsazo.tichome.media.MediaSessionInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import mms.PlaybackState;
import mms.SessionInfo;
import server.routes.TichomeContentRoutes;

/** The speaker's music pages show what it plays and what there is to play, and control it. */
@RunWith(RobolectricTestRunner.class)
public class SpeakerMusicTest extends SpeakerPages {

    private static <T extends Fragment> T fragment(android.support.v4.app.FragmentActivity page, Class<T> type) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child)) {
                    return type.cast(child);
                }
            }
        }
        return null;
    }

    /** Seeds the content stand-in with ten entries, songs and stories, on two tabs. */
    private TichomeContentRoutes seedContent() {
        TichomeContentRoutes content = server.route(TichomeContentRoutes.class);
        for (String title : new String[]{"Morning Light", "River Song", "City Rain", "Blue Kite",
                "Slow Tide", "Green Hills"}) {
            content.catalogue.add(new String[]{title, "Lan Yu", "music"});
        }
        for (String title : new String[]{"The Little Fox", "The Moon Boat", "Three Brave Ducks",
                "The Sleepy Bear"}) {
            content.catalogue.add(new String[]{title, "Story Hour", "story"});
        }
        content.tabs.add(new Object[]{1, "Music", "music"});
        content.tabs.add(new Object[]{2, "Stories", "story"});
        return content;
    }

    private String playing() {
        Object track = speaker.session.get("metadataInfo");
        return track == null ? null : ((com.alibaba.fastjson.JSONObject) track).getString("title");
    }

    @Test
    public void playerPageShowsTheSessionStepsItAndOpensTheEqualizer() throws Exception {
        MediaSessionInfo session = session("Morning Light", "River Song");
        MusicPlayOrListActivity page = open(MusicPlayOrListActivity.class,
                new Intent().putExtra("params", session).putExtra("device_info", device()));
        assertEquals(2, ((ViewPager) page.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals(2, ((TabLayout) page.findViewById(R.id.tab)).getTabCount());

        MusicPlayFragment player = fragment(page, MusicPlayFragment.class);
        ShellTestSupport.click(player.getView().findViewById(R.id.music_next));
        await(() -> "Morning Light".equals(playing()));

        ShellTestSupport.click(page.findViewById(R.id.ib_music_menu));
        Intent equalizer = shadowOf(page).getNextStartedActivity();
        assertEquals(EqualizerActivity.class.getName(), equalizer.getComponent().getClassName());
        assertEquals("d1", equalizer.getStringExtra("device_id"));
    }

    @Test
    public void playerPageSetsTheSpeakersVolumeFromItsBar() throws Exception {
        MusicPlayOrListActivity page = open(MusicPlayOrListActivity.class,
                new Intent().putExtra("params", session()).putExtra("device_info", device()));
        SeekBar volume = (SeekBar) fragment(page, MusicPlayFragment.class).getView().findViewById(R.id.music_seekbar);
        // the bar runs 0..120 and the speaker's volume 0..15
        volume.setProgress(80);
        shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
        await(() -> speaker.session.getIntValue("current_volume") == 10);
    }

    @Test
    public void aSessionWithoutAPlayListShowsOnlyThePlayerTab() throws Exception {
        MusicPlayOrListActivity page = open(MusicPlayOrListActivity.class,
                new Intent().putExtra("params", session()).putExtra("device_info", device()));
        assertEquals(1, ((ViewPager) page.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals(1, ((TabLayout) page.findViewById(R.id.tab)).getTabCount());
    }

    @Test
    public void playListPagePlaysATappedTrackAndItsBarPausesTheSpeaker() throws Exception {
        MediaSessionInfo session = session("Morning Light", "River Song");
        MusicPlayOrListActivity page = open(MusicPlayOrListActivity.class,
                new Intent().putExtra("params", session).putExtra("device_info", device()));
        ((ViewPager) page.findViewById(R.id.pager)).setCurrentItem(1);
        await(() -> fragment(page, MusicPlayListFragment.class) != null
                && fragment(page, MusicPlayListFragment.class).getView() != null);
        RecyclerView list = (RecyclerView) fragment(page, MusicPlayListFragment.class).getView().findViewById(R.id.listview);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        await(() -> "Morning Light".equals(playing()));

        MusicBarFragment bar = fragment(page, MusicBarFragment.class);
        await(() -> "Morning Light".equals(text(bar.getView(), R.id.music_title)));
        ShellTestSupport.click(bar.getView().findViewById(R.id.music_play_pause));
        await(() -> !speaker.session.getBooleanValue("playing"));
    }

    @Test
    public void equalizerSetsThePresetItsPageIsTitledWith() throws Exception {
        speaker.eq.put("current", ((com.alibaba.fastjson.JSONObject[]) speaker.eq.get("presets"))[7]);
        EqualizerActivity page = open(EqualizerActivity.class, new Intent().putExtra("device_id", "d1"));
        ViewPager gallery = (ViewPager) page.findViewById(R.id.gallery_viewpager);
        // the speaker's Jazz shows on the page titled Jazz
        await(() -> gallery.getCurrentItem() == 7);
        assertEquals(page.getString(R.string.equalizer_jazz), page.presetNames.get(7));

        assertEquals(page.getString(R.string.equalizer_populate), page.presetNames.get(8));
        gallery.setCurrentItem(8);
        await(() -> "Pop".equals(speaker.eq.getJSONObject("current").getString("name")));
    }

    @Test
    public void musicFmListsTheRecommendationsAndPlaysATappedOne() throws Exception {
        seedContent();
        MusicFmActivity page = open(MusicFmActivity.class, new Intent().putExtra("device_id", "d1"));
        GridView grid = (GridView) page.findViewById(R.id.fm_grid);
        await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        grid.performItemClick(null, 0, 0);
        await(() -> playing() != null);
        assertTrue(speaker.session.getBooleanValue("playing"));
    }

    @Test
    public void entertainmentPageShowsTheTabsAndCardsAndPlaysASentQuery() throws Exception {
        seedContent();
        AmusementActivity page = open(AmusementActivity.class, new Intent()
                .putExtra("device_info", device()).putExtra("media_session_info", session()));
        RecyclerView list = (RecyclerView) page.findViewById(R.id.list);
        await(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(2, ((TabLayout) page.findViewById(R.id.tab)).getTabCount());

        LocalBroadcastManager.getInstance(page).sendBroadcast(
                new Intent("action.SEND_QUERY").putExtra("params", "Blue Kite"));
        await(() -> "Blue Kite".equals(playing()));
    }

    @Test
    public void dailyRecommendationsListTheDaysItemsAndPlayASentQuery() throws Exception {
        seedContent();
        SessionInfo.signIn("u1", "w1", "t1", "Ann", "", "");
        RecommendActivity page = open(RecommendActivity.class, new Intent()
                .putExtra("device_info", device()).putExtra("media_session_info", session()));
        RecyclerView list = (RecyclerView) page.findViewById(R.id.list);
        await(() -> list.getAdapter().getItemCount() > 0);

        LocalBroadcastManager.getInstance(page).sendBroadcast(
                new Intent("action.SEND_QUERY").putExtra("params", "City Rain"));
        await(() -> "City Rain".equals(playing()));
    }

    @Test
    public void theDaysRecommendationsAreTheOnesTheServerHolds() throws Exception {
        server.route(TichomeContentRoutes.class).catalogue.add(new String[]{"Paper Moon", "Lan Yu", "music"});
        SessionInfo.signIn("u1", "w1", "t1", "Ann", "", "");
        RecommendActivity page = open(RecommendActivity.class, new Intent().putExtra("device_info", device()));
        RecyclerView list = (RecyclerView) page.findViewById(R.id.list);
        await(() -> list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Paper Moon", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tv_recom_sing));
    }

    @Test
    public void scrollingToTheEndOfTheDaysRecommendationsShowsTheRestOnce() throws Exception {
        TichomeContentRoutes content = seedContent();
        for (String title : new String[]{"Paper Moon", "Late Train", "North Wind"}) {
            content.moreDaily.add(new String[]{title, "Lan Yu", "music"});
        }
        SessionInfo.signIn("u1", "w1", "t1", "Ann", "", "");
        RecommendActivity page = open(RecommendActivity.class, new Intent().putExtra("device_info", device()));
        RecyclerView list = (RecyclerView) page.findViewById(R.id.list);
        await(() -> list.getAdapter().getItemCount() == 10);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 300);
        list.scrollBy(0, 100000);
        java.lang.reflect.Method state = RecyclerView.class.getDeclaredMethod("setScrollState", int.class);
        state.setAccessible(true);
        state.invoke(list, RecyclerView.SCROLL_STATE_DRAGGING);
        state.invoke(list, RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(13, list.getAdapter().getItemCount());
    }

    @Test
    public void entertainmentBrowserLoadsTheSpeakersPageAndPlaysItsLinks() throws Exception {
        BrowserUIActivity.startEntertainmentCenter(RuntimeEnvironment.getApplication(), session(), device());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        BrowserUIActivity page = open(BrowserUIActivity.class, started);
        WebView web = (WebView) ((android.view.ViewGroup) fragment(page, BrowserUIFragment.class).getView()
                .findViewById(R.id.container)).getChildAt(0);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("device_id=d1"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.music_bar_container).getVisibility());

        PlaybackState.getInstance().deviceInfo = device();
        try {
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                    "tichome://play?query=Green%20Hills"));
            await(() -> "Green Hills".equals(playing()));
        } finally {
            PlaybackState.getInstance().deviceInfo = null;
        }
    }

    @Test
    public void morningServiceShowsTheSpeakersSwitchesAndKeepsTheWeatherChoice() throws Exception {
        speaker.homeInfo.put("snoozeEnabled", true);
        MorningServiceActivity page = open(MorningServiceActivity.class, new Intent().putExtra("params", device()));
        CompoundButton snooze = (CompoundButton) page.findViewById(R.id.switch_snooze);
        CompoundButton weather = (CompoundButton) page.findViewById(R.id.switch_weather);
        await(() -> snooze.isChecked() && weather.isEnabled());

        weather.setChecked(!weather.isChecked());
        boolean chosen = weather.isChecked();
        TichomeContentRoutes content = server.route(TichomeContentRoutes.class);
        await(() -> Integer.valueOf(chosen ? 1 : 0).equals(content.morningContent.get("weather")));
        await(() -> server.requests().stream()
                .anyMatch(r -> "/device/snooze_mode".equals(r.query.get("path"))));
        snooze.setChecked(false);
        await(() -> !speaker.homeInfo.getBooleanValue("snoozeEnabled"));
    }

    @Test
    public void offlineResourcesOpenAPlaylistWhosePlayAllPlaysOnTheSpeaker() throws Exception {
        messages().sendMessage("/device/online_status", null, "d1");
        await(() -> messages().isDeviceOnline("d1", 2));
        OfflineResourceActivity page = open(OfflineResourceActivity.class,
                new Intent().putExtra("device_id", "d1").putExtra("model", "Tichome Mini"));
        ShadowActivity.IntentForResult detail = null;
        for (int i = 0; i < 1500 && detail == null; i++) {
            ShellTestSupport.click(page.findViewById(R.id.fairy_tale_wrapper));
            detail = shadowOf(page).getNextStartedActivityForResult();
            Thread.sleep(20);
        }
        assertEquals(OfflineResourceDetailActivity.class.getName(), detail.intent.getComponent().getClassName());

        OfflineResourceDetailActivity playlist = open(OfflineResourceDetailActivity.class, detail.intent);
        ShellTestSupport.click(playlist.findViewById(R.id.play_all));
        await(() -> "d1-2".equals(playing()));
    }

    @Test
    public void aPlaylistOfAnUnreachedSpeakerPlaysNothing() throws Exception {
        OfflineResourceActivity page = open(OfflineResourceActivity.class,
                new Intent().putExtra("device_id", "d1").putExtra("model", "Tichome Mini"));
        ShadowActivity.IntentForResult detail = null;
        for (int i = 0; i < 1500 && detail == null; i++) {
            ShellTestSupport.click(page.findViewById(R.id.fairy_tale_wrapper));
            detail = shadowOf(page).getNextStartedActivityForResult();
            Thread.sleep(20);
        }
        speaker.online = false;
        messages().setChannelState("d1", 2, false);
        OfflineResourceDetailActivity playlist = open(OfflineResourceDetailActivity.class, detail.intent);
        ShellTestSupport.click(playlist.findViewById(R.id.play_all));
        assertEquals(playlist.getString(R.string.device_offline), ShadowToast.getTextOfLatestToast());
        assertNull(playing());
    }
}
