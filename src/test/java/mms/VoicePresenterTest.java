/*
 * Builds an AppCompatActivity holding a 1080×20000 px RecyclerView with a ChatAdapter over the
 * presenter's items, plus a RecordingView standing in for the voice screen. setUp wires a
 * VoicePresenter to that view and to ApiClient's api and scheduler, then starts it. Queries, local
 * broadcasts, a shadow speech recognizer and direct createAnswer calls then drive the presenter.
 * The tests check its items, the rows laid out for them and what RecordingView recorded. Rows
 * reach the list only because RecordingView.onItemInserted passes each insertion on to the
 * adapter.
 */
package mms;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torsazo.assistant.ui.main.voice.template.QueryTextTemplate;
import com.torsazo.assistant.ui.main.voice.template.SimpleTextAnswerTemplate;
import com.torsazo.baiding.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.util.ArrayList;
import java.util.Arrays;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A query goes through the voice screen's presenter to the voice cloud; the query and its answer
 * show in the chat list.
 */
@RunWith(RobolectricTestRunner.class)
public class VoicePresenterTest {
    private Activity activity;
    private RecyclerView list;
    private ChatAdapter adapter;
    private VoicePresenter presenter;
    private RecordingView view;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(android.support.v7.app.AppCompatActivity.class).setup().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // The very tall fixed height lets every chat row be laid out at once, so
        // findViewByPosition finds both the query row and the answer row.
        activity.setContentView(list, new FrameLayout.LayoutParams(1080, 20000));
        view = new RecordingView();
        presenter = new VoicePresenter(activity, ApiClient.getApi(), view, ApiClient.getScheduler());
        adapter = new ChatAdapter();
        // The adapter is given the presenter's own item list, and RecordingView tells it of each
        // insertion, so the list follows what the presenter adds.
        adapter.setItems(presenter.getItems());
        list.setAdapter(adapter);
        presenter.start();
    }

    /** Asks a query and returns the row of its answer, laid out. */
    private View ask(String query) {
        // The list is measured and laid out right after query returns, so ask relies on the answer
        // having been added by then through the scheduler passed in setUp.
        presenter.query(query, null);
        // Measuring and laying out by hand at the same 1080×20000 binds the rows now instead of
        // waiting for a layout pass.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        // The last adapter position is the newest row, which after an answered query is the
        // answer.
        return list.getLayoutManager().findViewByPosition(adapter.getItemCount() - 1);
    }

    private Object answer() {
        return presenter.getItems().get(presenter.getItems().size() - 1);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void queryShowsItselfThenTheAnswer() {
        // Position 0 holds the query and the answer follows at 1, which is also the last position
        // RecordingView saw in onItemInserted.
        View row = ask("tell me something odd");
        assertTrue(presenter.getItems().get(0) instanceof QueryTextTemplate);
        View query = list.getLayoutManager().findViewByPosition(0);
        assertEquals("tell me something odd", text(query, R.id.text));
        assertTrue(answer() instanceof SimpleTextAnswerTemplate);
        assertEquals("Sorry, I can't answer that yet.", text(row, R.id.display_text));
        assertEquals(1, view.insertedAt);
    }

    @Test
    public void emptyQueryAddsNothing() {
        // An empty query adds no item and never calls onItemInserted, so insertedAt keeps its
        // starting -1.
        presenter.query("", null);
        assertEquals(0, presenter.getItems().size());
        assertEquals(-1, view.insertedAt);
    }

    @Test
    public void hintTapAsksItsText() {
        Intent hint = new Intent("action.QUERY_HINT").putExtra("hint_text", "1+1");
        // LocalBroadcastManager posts delivery to the main looper, so the looper is idled before
        // checking that the hint text reached onTextQuery.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(hint);
        ShadowLooper.idleMainLooper();
        assertEquals("1+1", view.textQuery);
    }

    @Test
    public void spokenQueryIsRecognisedThenAsked() {
        // Registering a service for RecognitionService.SERVICE_INTERFACE makes speech recognition
        // look available to the shadow package manager, without which no recognizer service would
        // resolve.
        ResolveInfo recognizer = new ResolveInfo();
        recognizer.serviceInfo = new ServiceInfo();
        recognizer.serviceInfo.packageName = "speech.recognizer";
        recognizer.serviceInfo.name = "speech.recognizer.Service";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(RecognitionService.SERVICE_INTERFACE), recognizer);
        presenter.startRecognition();
        assertTrue(view.listening);
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("what now")));
        // triggerOnResults hands the bundle to the listener of the newest recognizer; the
        // presenter is then expected to stop listening, report "what now" and ask it, which adds a
        // query and its answer (2 items).
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        assertFalse(view.listening);
        assertEquals("what now", view.recognized);
        assertEquals(2, presenter.getItems().size());
    }

    @Test
    public void playingAnAnswersMusicShowsTheBarAndStartsTheService() {
        // The broadcast carries music_name and url; the title is expected at playMusic and the url
        // in the started service's intent as extra_param_url.
        Intent play = new Intent("action.PLAY_MUSIC").putExtra("music_name", "Yesterday").putExtra("url", "file:///a.mp3");
        LocalBroadcastManager.getInstance(activity).sendBroadcast(play);
        ShadowLooper.idleMainLooper();
        assertEquals("Yesterday", view.playing);
        // getNextStartedService gives the oldest started service intent not yet taken, here the
        // one for the music.
        Intent service = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals("file:///a.mp3", service.getStringExtra("extra_param_url"));
    }

    @Test
    public void festivalPastItsDayIsAnsweredAsText() {
        // A festival answer whose expireTime is 1000 is expected to fall back to a plain
        // SimpleTextAnswerTemplate.
        Object answer = presenter.createAnswer("{\"type\":\"festival\",\"content\":{\"text\":\"Christmas\"},"
                + "\"data\":{\"title\":\"Christmas\",\"linkUrl\":\"https://festival.example/christmas\",\"expireTime\":1000}}");
        assertTrue(answer instanceof SimpleTextAnswerTemplate);
    }

    /** The voice screen as the presenter sees it: it shows the inserted rows and notes what it is told. */
    private class RecordingView implements VoiceContract.VoiceView {
        /**
         * -1 means no insertion has been seen; emptyQueryAddsNothing relies on it.
         */
        int insertedAt = -1;
        String playing;
        String textQuery;
        String recognized;
        boolean listening;

        @Override public void setPresenter(VoiceContract.Presenter presenter) { }
        @Override public void showHotQuery() { }
        @Override public void showVoice() { }
        @Override public void showLoading() { }
        @Override public void onHistoryLoaded() { }
        @Override public void onLoadMoreFinished() { }
        @Override public void onItemInserted(int position, boolean scroll) {
            insertedAt = position;
            adapter.notifyItemInserted(position);
        }
        @Override public void onItemRangeInserted(int startPos, int itemCount) { }
        @Override public void onItemChanged(int position, boolean scroll) { }
        @Override public void onDataChanged(boolean scroll) { }
        @Override public void scrollChatBy(int dy) { }
        @Override public void setViewCacheDisabled(int viewType, boolean cacheDisabled) { }
        @Override public void onTextQuery(String query, String skill) { textQuery = query; }
        @Override public void onTriggerSpeechRecognize() { }
        @Override public void onListeningStarted() { listening = true; }
        @Override public void onListeningStopped() { listening = false; }
        @Override public void onVolumeChanged(double volume) { }
        @Override public void onResult(String text, boolean finished) { }
        @Override public void onSpeechRecognized(String result) { recognized = result; }
        @Override public void onSpeechStart() { }
        @Override public void onSpeechEnd() { }
        @Override public void onSpeechCancel() { }
        @Override public void onSpeechError() { }
        @Override public void onTtsStarted() { }
        @Override public void onTtsStopped() { }
        /**
         * Always false, so the presenter is always told speech is off.
         */
        @Override public boolean isSpeechEnabled() { return false; }
        @Override public void setSpeechEnabled(boolean enabled) { }
        @Override public void playMusic(String musicTitle, String musicUrl) { playing = musicTitle; }
        @Override public void pauseMusic() { }
        @Override public void closeMusic() { }
        @Override public void resumeMusicDelayed() { }
    }
}
