package com.torsazo.assistant.ui.main.voice;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.torsazo.assistant.account.AccountHomeActivity;
import com.torsazo.assistant.ui.alarm.AgendaListActivity;
import com.torsazo.assistant.ui.alarm.AlarmListActivity;
import com.torsazo.assistant.ui.main.MainActivity;
import com.torsazo.assistant.ui.main.voice.template.CalcDataTemplate;
import com.torsazo.assistant.ui.main.voice.template.QueryTextTemplate;
import com.torsazo.baiding.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import mms.ApiClient;
import mms.SessionInfo;
import okhttp3.HttpUrl;
import server.Reply;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The voice screen as its openers start it: a query handed in goes to the voice cloud and its
 * answer shows in the chat as its card.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceScreenTest {

    /** Opens the voice screen the way launchWithQuery does and waits for its query to be answered. */
    static VoiceActivity open(String query) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoiceActivity.class);
        intent.setAction("action.QUERY");
        intent.putExtra("params", query);
        ActivityController<VoiceActivity> controller = Robolectric.buildActivity(VoiceActivity.class, intent).setup();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        return controller.get();
    }

    static VoiceFragment fragment(VoiceActivity activity) {
        return (VoiceFragment) activity.getSupportFragmentManager().findFragmentByTag("voice");
    }

    /** The laid-out row of the chat at this position. */
    static View row(VoiceActivity activity, int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.chat_rv);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Opens the voice screen as the card stream's voice button does: with where it was tapped. */
    private static VoiceActivity openFromButton() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoiceActivity.class);
        intent.putExtra("x", 540);
        intent.putExtra("y", 1800);
        ActivityController<VoiceActivity> controller = Robolectric.buildActivity(VoiceActivity.class, intent).setup();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        return controller.get();
    }

    @Test
    public void queryHandedInIsAnsweredAsItsCard() {
        VoiceActivity activity = open("12*(3+4)");
        List<Object> items = fragment(activity).getPresenter().getItems();
        assertEquals(2, items.size());
        assertTrue(items.get(0) instanceof QueryTextTemplate);
        assertTrue(items.get(1) instanceof CalcDataTemplate);
        assertEquals("12*(3+4)", text(row(activity, 0), R.id.text));
        assertTrue(text(row(activity, 1), R.id.result).contains("84"));
    }

    @Test
    public void voiceButtonListensAndAnswersWhatWasSaid() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS,
                Manifest.permission.SEND_SMS, Manifest.permission.CALL_PHONE);
        shadowOf((android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        ResolveInfo recognizer = new ResolveInfo();
        recognizer.serviceInfo = new ServiceInfo();
        recognizer.serviceInfo.packageName = "speech.recognizer";
        recognizer.serviceInfo.name = "speech.recognizer.Service";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(RecognitionService.SERVICE_INTERFACE), recognizer);

        VoiceActivity activity = openFromButton();
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("6/4")));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        ShadowLooper.idleMainLooper();

        List<Object> items = fragment(activity).getPresenter().getItems();
        assertTrue(items.get(items.size() - 1) instanceof CalcDataTemplate);
        assertTrue(text(row(activity, items.size() - 1), R.id.result).contains("1.5"));
    }

    @Test
    public void withoutMicrophoneTheScreenAsksForItInsteadOfListening() {
        VoiceActivity activity = openFromButton();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.RECORD_AUDIO));
        assertNull(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
    }

    @Test
    public void agendaMenuOpensTheAgendasOrSignInFirst() {
        VoiceActivity activity = open("");
        SessionInfo.logout();
        shadowOf(activity).clickMenuItem(R.id.agenda_list);
        Intent signIn = shadowOf(activity).getNextStartedActivity();
        assertEquals(AccountHomeActivity.class.getName(), signIn.getComponent().getClassName());
        Intent follow = signIn.getParcelableExtra("follow_intent");
        assertEquals(AgendaListActivity.class.getName(), follow.getComponent().getClassName());

        SessionInfo.signIn("u1", "w1", "t1", "Ann", "", "");
        shadowOf(activity).clickMenuItem(R.id.alarm_list);
        assertEquals(AlarmListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void hotQueriesAreAskedAgainAfterARequestFails() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            AtomicInteger asked = new AtomicInteger();
            server.on(HttpUrl.get(ApiClient.ADDRESS).host(), "GET", "/help/hot_queries", r -> asked.incrementAndGet() == 1
                    ? Reply.status(500, "busy") : Reply.json(Arrays.asList("tell me a joke")));
            VoiceActivity activity = open("");
            // Dragging the chat up by more than 400px opens the hot queries.
            View chat = activity.findViewById(R.id.chat_rv);
            long now = SystemClock.uptimeMillis();
            chat.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 500, 1500, 0));
            chat.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 500, 1000, 0));
            chat.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 500, 1000, 0));
            // The first request fails; the reload ten seconds later shows the server's one query.
            RecyclerView list = (RecyclerView) activity.findViewById(R.id.hot_query_list);
            for (int i = 0; i < 1000 && list.getAdapter().getItemCount() != 1; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(1, list.getAdapter().getItemCount());
        }
    }

    @Test
    public void backWithNoMainScreenOpenStartsItOnTheVoiceTab() {
        VoiceActivity activity = open("");
        activity.onBackPressed();
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(2, main.getIntExtra("index", 0));
        assertTrue(activity.isFinishing());
    }
}
