package mms;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torsazo.assistant.ui.main.voice.template.CalcDataTemplate;
import com.torsazo.assistant.ui.main.voice.template.CalendarTemplate;
import com.torsazo.assistant.ui.main.voice.template.CallContactsTemplate;
import com.torsazo.assistant.ui.main.voice.template.ConversionTemplate;
import com.torsazo.assistant.ui.main.voice.template.CountDownTemplate;
import com.torsazo.assistant.ui.main.voice.template.CurrentTimeDataTemplate;
import com.torsazo.assistant.ui.main.voice.template.FlightInfoDataTemplate;
import com.torsazo.assistant.ui.main.voice.template.LocationTemplate;
import com.torsazo.assistant.ui.main.voice.template.MusicDataTemplate;
import com.torsazo.assistant.ui.main.voice.template.NavigationTemplate;
import com.torsazo.assistant.ui.main.voice.template.PoetryTemplate;
import com.torsazo.assistant.ui.main.voice.template.PoiTemplate;
import com.torsazo.assistant.ui.main.voice.template.QueryTextTemplate;
import com.torsazo.assistant.ui.main.voice.template.RoadConditionTemplate;
import com.torsazo.assistant.ui.main.voice.template.SimpleTextAnswerTemplate;
import com.torsazo.assistant.ui.main.voice.template.service.MediaPlayService;
import com.torsazo.baiding.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each query goes through the voice screen's presenter to the voice cloud, and its answer shows in
 * the chat list as its card.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceAnswersTest {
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
        activity.setContentView(list, new FrameLayout.LayoutParams(1080, 20000));
        view = new RecordingView();
        presenter = new VoicePresenter(activity, ApiClient.getApi(), view, ApiClient.getScheduler());
        adapter = new ChatAdapter();
        adapter.setItems(presenter.getItems());
        list.setAdapter(adapter);
        presenter.start();
    }

    /** Asks a query and returns the row of its answer, laid out. */
    private View ask(String query) {
        presenter.query(query, null);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.getLayoutManager().findViewByPosition(adapter.getItemCount() - 1);
    }

    private Object answer() {
        return presenter.getItems().get(presenter.getItems().size() - 1);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void arithmeticShowsTheQueryThenTheCalculatorCard() {
        View row = ask("12+3*2");
        assertTrue(presenter.getItems().get(0) instanceof QueryTextTemplate);
        assertTrue(answer() instanceof CalcDataTemplate);
        assertEquals("12+3*2", text(row, R.id.expr));
        assertEquals(activity.getString(R.string.calc_result, "18"), text(row, R.id.result));
        assertEquals(1, view.insertedAt);
    }

    @Test
    public void timeQueryShowsTheClock() {
        Calendar now = Calendar.getInstance();
        View row = ask("what time is it");
        assertTrue(answer() instanceof CurrentTimeDataTemplate);
        assertTrue(text(row, com.torsazo.log.R.id.time).contains(
                String.format(Locale.ROOT, "%02d:", now.get(Calendar.HOUR_OF_DAY))));
    }

    @Test
    public void dateQueryShowsTodayOnTheCalendarCard() {
        Calendar now = Calendar.getInstance();
        View row = ask("what's the date today");
        assertTrue(answer() instanceof CalendarTemplate);
        assertEquals(String.format(Locale.getDefault(), "%02d", now.get(Calendar.DAY_OF_MONTH)), text(row, R.id.day));
        String[] weeks = activity.getResources().getStringArray(R.array.week);
        assertEquals(weeks[(now.get(Calendar.DAY_OF_WEEK) + 5) % 7], text(row, R.id.week));
    }

    @Test
    public void countdownQueryShowsItsLength() {
        View row = ask("countdown 5 minutes");
        assertTrue(answer() instanceof CountDownTemplate);
        assertEquals("05:00", text(row, com.torsazo.log.R.id.time));
    }

    @Test
    public void callingSomeoneUnknownSaysNoSuchContact() {
        View row = ask("call Alice");
        assertTrue(answer() instanceof CallContactsTemplate);
        assertEquals(activity.getString(R.string.call_dial_empty_tips, "Alice"), text(row, R.id.empty_tips));
        assertEquals(View.VISIBLE, row.findViewById(R.id.empty_tips).getVisibility());
    }

    @Test
    public void conversionShowsBothSidesAndSwaps() {
        View row = ask("100 usd to cny");
        assertTrue(answer() instanceof ConversionTemplate);
        assertEquals("100", text(row, R.id.from_number));
        assertEquals("710.0000", text(row, R.id.to_number));
        row.findViewById(R.id.swap).performClick();
        assertEquals("CNY", text(row, R.id.from_code));
        assertEquals("14.0845", text(row, R.id.to_number));
    }

    @Test
    public void musicCardPlaysItsTrackInTheService() {
        View row = ask("play Yesterday");
        assertTrue(answer() instanceof MusicDataTemplate);
        assertEquals("Yesterday", text(row, com.torsazo.log.R.id.title));
        row.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Yesterday", view.playing);
        Intent service = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(MediaPlayService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void placeAndRouteQueriesShowTheirCards() {
        View poi = ask("nearby coffee");
        assertTrue(answer() instanceof PoiTemplate);
        assertTrue(text(poi, R.id.display_text).startsWith("Places nearby: coffee"));
        ask("navigate to the airport");
        assertTrue(answer() instanceof NavigationTemplate);
        View location = ask("where is the Louvre");
        assertTrue(answer() instanceof LocationTemplate);
        assertEquals("the Louvre", text(location, R.id.location_name));
    }

    @Test
    public void trafficFlightAndPoemQueriesShowTheirCards() {
        View road = ask("traffic on Ring Road");
        assertTrue(answer() instanceof RoadConditionTemplate);
        assertEquals("Ring Road", text(road, R.id.location));
        assertEquals(activity.getString(R.string.road_status_unknown), text(road, R.id.evaluation));
        View flight = ask("flight CA1234");
        assertTrue(answer() instanceof FlightInfoDataTemplate);
        assertEquals("CA1234", text(flight, R.id.tvFlightName));
        ask("read me a poem");
        assertTrue(answer() instanceof PoetryTemplate);
    }

    @Test
    public void unknownQueryGetsATextAnswer() {
        View row = ask("tell me something odd");
        assertTrue(answer() instanceof SimpleTextAnswerTemplate);
        assertEquals("Sorry, I can't answer that yet.", text(row, R.id.display_text));
    }

    @Test
    public void hintTapAsksItsText() {
        Intent hint = new Intent("action.QUERY_HINT").putExtra("hint_text", "1+1");
        LocalBroadcastManager.getInstance(activity).sendBroadcast(hint);
        assertEquals("1+1", view.textQuery);
    }

    /** The voice screen as the presenter sees it: it shows the inserted rows and notes what it is told. */
    private class RecordingView implements VoiceContract.VoiceView {
        int insertedAt = -1;
        String playing;
        String textQuery;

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
        @Override public void onListeningStarted() { }
        @Override public void onListeningStopped() { }
        @Override public void onVolumeChanged(double volume) { }
        @Override public void onResult(String text, boolean finished) { }
        @Override public void onSpeechRecognized(String result) { }
        @Override public void onSpeechStart() { }
        @Override public void onSpeechEnd() { }
        @Override public void onSpeechCancel() { }
        @Override public void onSpeechError() { }
        @Override public void onTtsStarted() { }
        @Override public void onTtsStopped() { }
        @Override public boolean isSpeechEnabled() { return false; }
        @Override public void setSpeechEnabled(boolean enabled) { }
        @Override public void playMusic(String musicTitle, String musicUrl) { playing = musicTitle; }
        @Override public void pauseMusic() { }
        @Override public void closeMusic() { }
        @Override public void resumeMusicDelayed() { }
    }
}
