/*
 * Turns queries into chat entries. query appends a query row and asks the voice cloud for a JSON
 * answer. createAnswer turns that answer into a card, picked by reflection from the CARDS table,
 * or into a plain text row, and query may then speak it. start registers a local broadcast
 * receiver through which other screens inject hints, music, paging, recognition cancels and cache
 * switches; destroy unregisters it and frees the recognizer. Final results from the inner Listener
 * loop back into query, while the record-step methods only log.
 */
package mms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torsazo.assistant.proto.ContentRecProto;
import com.torsazo.assistant.ui.main.voice.template.FestivalTemplate;
import com.torsazo.assistant.ui.main.voice.template.QueryTextTemplate;
import com.torsazo.assistant.ui.main.voice.template.SimpleTextAnswerTemplate;
import com.torsazo.assistant.ui.main.voice.template.service.MediaPlayService;
import com.torsazo.speech.VoiceCloud;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Scheduler;

/**
 * The voice screen's presenter: a typed or spoken query goes to the voice cloud, and the query and
 * its answer join the chat list, the answer as the card its type names (a text when no card takes
 * it). Speech is recognised by the platform's recognizer; answers are read out when speech is on,
 * and the music an answer plays runs in MediaPlayService.
 */
public class VoicePresenter implements VoiceContract.Presenter {
    /** Whether shown answer cards are captured and uploaded. */
    public static boolean screenshotEnabled = false;

    /** The card, and the shape of its data, for each answer type of the voice cloud. */
    private static final Map<String, String[]> CARDS = new HashMap<>();

    static {
        // Each entry names a template class under this prefix. The names are resolved only when an
        // answer of that type arrives, so a wrong name shows up as a logged text fallback, not at
        // class load.
        String t = "com.torsazo.assistant.ui.main.voice.template.";
        card("calc", t + "CalcDataTemplate", CalcData.class);
        card("calendar", t + "CalendarTemplate", CalendarData.class);
        card("conversion", t + "ConversionTemplate", ConversionData.class);
        card("current_time", t + "CurrentTimeDataTemplate", CurrentTimeData.class);
        card("countdown", t + "CountDownTemplate", CountDownData.class);
        card("call", t + "CallContactsTemplate", CallContactsData.class);
        card("flight", t + "FlightInfoDataTemplate", FlightInfo.class);
        card("location", t + "LocationTemplate", Location.class);
        card("music", t + "MusicDataTemplate", MusicData.class);
        card("poetry", t + "PoetryTemplate", PoetrySegment.class);
        card("poi", t + "PoiTemplate", PoiSegment.class);
        card("navigation", t + "NavigationTemplate", NavigationSegment.class);
        card("road_condition", t + "RoadConditionTemplate", RoadConditionData.class);
        card("non_support", t + "NonSupportTemplate", NonSupportSegment.class);
        card("gamescore", t + "GameScoreDataTemplate", GameScore.class);
        card("weather", t + "WeatherDataTemplate", WeatherData.class);
        card("baike", t + "BaikeDataTemplate", BaikeData.class);
        card("bus", t + "BusTemplate", BusLineData.class);
        card("bus_station", t + "BusStationTemplate", BusStationData.class);
        card("subway", t + "SubwayTemplate", BusMapData.class);
        card("subway_station", t + "SubwayStationTemplate", StationMapData.class);
    }

    private static void card(String type, String template, Class<?> data) {
        // Index 0 holds the template class name and index 1 the data class name, the order
        // createAnswer reads them in. A later call with the same type replaces the earlier entry.
        CARDS.put(type, new String[]{template, data.getName()});
    }

    private final Context context;
    private final VoiceContract.VoiceView view;
    /**
     * The chat list shared with the view through getItems. It holds QueryTextTemplate rows, card
     * templates and SimpleTextAnswerTemplate rows, and the view is told of each append by
     * position.
     */
    private final List<Object> items = new ArrayList<>();
    private final Gson gson = new Gson();
    /**
     * Created on the first startRecognition and then reused; destroy frees it and sets it to null,
     * so a later start creates a new one.
     */
    private SpeechRecognizer recognizer;
    /**
     * Read by getCurrentUrl and set back to null by onBrowserClosed.
     */
    private String currentUrl;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            // The cases match the actions registered in start; anything else falls to default and
            // is ignored.
            switch (intent.getAction()) {
                case "action.QUERY_HINT":
                    CharSequence hint = intent.getCharSequenceExtra("hint_text");
                    // A missing hint extra becomes a null query with no skill.
                    view.onTextQuery(hint == null ? null : hint.toString(), null);
                    break;
                case "action.PLAY_MUSIC":
                    String url = intent.getStringExtra("url");
                    // The view's music bar and MediaPlayService receive the same URL, so the bar
                    // describes what the service plays.
                    view.playMusic(intent.getStringExtra("music_name"), url);
                    MediaPlayService.start(context, url);
                    break;
                case "action.TURN_PAGE":
                    // A missing page_turning extra scrolls the chat by 0.
                    view.scrollChatBy(intent.getIntExtra("page_turning", 0));
                    break;
                case "action.CANCEL_ASR":
                    cancelRecognize();
                    break;
                case "action.VIEW_CACHE":
                    // Missing extras default to view type 0 with caching left on.
                    view.setViewCacheDisabled(intent.getIntExtra("view_type", 0),
                            intent.getBooleanExtra("cache_disabled", false));
                    break;
                default:
                    break;
            }
        }
    };

    public VoicePresenter(Context context, ApiClient api, VoiceContract.VoiceView view, Scheduler scheduler) {
        this.context = context;
        this.view = view;
    }

    /** A presenter that follows the steps of one recorded exchange (the answering machine's). */
    public VoicePresenter(Context context) {
        // The view is null here, so only methods that never touch the view, such as the
        // record-step loggers, can run on this instance without a NullPointerException.
        this(context, null, null, null);
    }

    @Override
    public void start() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.QUERY_HINT");
        filter.addAction("action.PLAY_MUSIC");
        filter.addAction("action.TURN_PAGE");
        filter.addAction("action.CANCEL_ASR");
        filter.addAction("action.VIEW_CACHE");
        // Registered with LocalBroadcastManager, so only broadcasts sent within this app reach the
        // receiver, until destroy unregisters it.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
        // stopListening ends capture but still lets the recognizer deliver its final result to the
        // Listener, whereas cancelRecognize discards it.
        stopRecognize();
    }

    @Override
    public void destroy() {
        // Unregisters first so no broadcast reaches the view during teardown, then destroys the
        // recognizer.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        if (recognizer != null) {
            recognizer.destroy();
            recognizer = null;
        }
    }

    @Override
    public List<Object> getItems() {
        // Returns the live list, not a copy; the view reads rows from it at the positions it is
        // told.
        return items;
    }

    /** The chat keeps this session's entries; they are all there at once. */
    @Override
    public void loadHistory() {
        view.onHistoryLoaded();
    }

    /** Nothing older than this session is kept. */
    @Override
    public void loadMore() {
        view.onLoadMoreFinished();
    }

    /**
     * Shows the query, asks the voice cloud, and shows its answer as a card, read out when speech
     * is on. An empty query does nothing.
     */
    @Override
    public void query(String text, String skill) {
        // Null and zero-length text both return before any row is added.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        items.add(new QueryTextTemplate(context, new QueryText(text)));
        // Each row is announced at size minus one, its own index. With two rows already present,
        // the query lands at 2 and its answer at 3.
        view.onItemInserted(items.size() - 1, true);
        // The session's location wins; the location manager is asked only when that is null.
        CurrentLocation location = VoiceSession.getInstance().getLocation();
        if (location == null) {
            location = LocationManager.getInstance().getCurrentLocation();
        }
        // VoiceCloud.answer returns its String directly, so the answer row is built and added
        // before query returns.
        Object answer = createAnswer(VoiceCloud.answer(text, location));
        items.add(answer);
        view.onItemInserted(items.size() - 1, true);
        String speech = null;
        // A text answer speaks its own text. A card is first told it is shown, then prepares its
        // selection, then supplies the text to speak.
        if (answer instanceof SimpleTextAnswerTemplate) {
            speech = ((TextAnswerItem) ((SimpleTextAnswerTemplate) answer).getData()).text;
        } else {
            // Relies on every template named in CARDS, and FestivalTemplate, being a BaseTemplate;
            // any other class throws ClassCastException here.
            BaseTemplate<?, ?> card = (BaseTemplate<?, ?>) answer;
            card.onShow();
            card.prepareSelection();
            speech = card.getSpeakText();
        }
        // Nothing is spoken when the view has speech off or the answer has no text.
        if (view.isSpeechEnabled() && !TextUtils.isEmpty(speech)) {
            view.onTtsStarted();
            SpeechPlayer.getInstance().speak(speech, SpeechSettings.current());
            view.onTtsStopped();
        }
    }

    /**
     * The card for an answer of the voice cloud: the card of its type with its data read in the
     * card's shape (a festival's card while it lasts), or a text answer when no card takes the type.
     */
    Object createAnswer(String json) {
        // The answer must be a JSON object. A malformed or non-object string throws from here,
        // outside the try below.
        JsonObject object = new JsonParser().parse(json).getAsJsonObject();
        // The top level is read as BusLine for its type and content; its data is filled later,
        // once the card's data class is known.
        BusLine busLine = gson.fromJson(object, BusLine.class);
        // A festival answer with data is tried first, and its data must carry title, linkUrl and
        // expireTime. If the built card is not valid, the type is looked up in CARDS like any
        // other.
        if ("festival".equals(busLine.getType()) && object.has("data")) {
            JsonObject festival = object.getAsJsonObject("data");
            FestivalTemplate template = new FestivalTemplate(context, ContentRecProto.FestivalCardResponse.newBuilder()
                    .setTitle(festival.get("title").getAsString())
                    .setLinkUrl(festival.get("linkUrl").getAsString())
                    .setExpireTime(festival.get("expireTime").getAsLong())
                    .build());
            if (template.isValid()) {
                return template;
            }
        }
        // A null or unknown type has no entry and goes straight to the text answer.
        String[] card = CARDS.get(busLine.getType());
        if (card != null) {
            try {
                JsonElement data = object.get("data");
                // The data is parsed into the class named at index 1 and set on the BusLine before
                // the card is built; a missing data field leaves it null.
                busLine.setData(data == null ? null : gson.fromJson(data, Class.forName(card[1])));
                // The template needs a public constructor taking a Context and a BusLine. If it
                // has none, or on any parse or constructor failure, the error is logged and the
                // text answer is used.
                Constructor<?> constructor = Class.forName(card[0]).getConstructor(Context.class, BusLine.class);
                return constructor.newInstance(context, busLine);
            } catch (ReflectiveOperationException | RuntimeException e) {
                Logger.w("VoicePresenter", "no card for " + busLine.getType(), e);
            }
        }
        // With no content the text row holds null, which query then does not speak.
        String text = busLine.getContent() == null ? null : busLine.getContent().getText();
        return new SimpleTextAnswerTemplate(context, new TextAnswerItem(text));
    }

    @Override
    public void triggerSpeechRecognize(int source) {
        // source is not read; the view decides how recognition begins.
        view.onTriggerSpeechRecognize();
    }

    /**
     * Listens through the platform's speech recognizer; its final text goes out as a query.
     */
    @Override
    public void startRecognition() {
        // With no recognition service on the device, the view gets an error and no recognizer is
        // created.
        if (!SpeechRecognizer.isRecognitionAvailable(context)) {
            view.onSpeechError();
            return;
        }
        if (recognizer == null) {
            recognizer = SpeechRecognizer.createSpeechRecognizer(context);
            // One Listener is attached at creation and serves every later session of the same
            // recognizer.
            recognizer.setRecognitionListener(new Listener());
        }
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Partial results are requested, but the Listener ignores them and acts only on final
        // results.
        intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
        recognizer.startListening(intent);
        // Reported as soon as startListening returns, before the recognizer signals it is ready.
        view.onListeningStarted();
    }

    @Override
    public void stopRecognize() {
        // Does nothing before the first startRecognition or after destroy.
        if (recognizer != null) {
            recognizer.stopListening();
        }
    }

    @Override
    public void cancelRecognize() {
        if (recognizer != null) {
            recognizer.cancel();
        }
        // The view is told of the cancel even when no recognizer exists, so its listening state is
        // always reset.
        view.onSpeechCancel();
        view.onListeningStopped();
    }

    /** Notes when suggestions were last refreshed. */
    @Override
    public void refreshSuggestions() {
        // Only the time is stored; no suggestions are fetched here.
        AppPrefs.setLastSuggestionRefreshTime(System.currentTimeMillis());
    }

    @Override
    public void uploadScreenshot(String cardType, String sessionId, String path) {
        // The path is only logged together with the card type.
        Logger.d("VoicePresenter", "screenshot of " + cardType + " kept at " + path);
    }

    /** The agenda and reminder lists take no parameters from the voice screen. */
    @Override
    public String getParams() {
        return null;
    }

    @Override
    public String getCurrentUrl() {
        return currentUrl;
    }

    @Override
    public void onBrowserClosed() {
        currentUrl = null;
    }

    /**
     * Bridges the platform recognizer's callbacks to the view; the ready, buffer, partial and
     * event callbacks do nothing.
     */
    private class Listener implements RecognitionListener {
        @Override
        public void onReadyForSpeech(Bundle params) {
        }

        @Override
        public void onBeginningOfSpeech() {
            view.onSpeechStart();
        }

        @Override
        public void onRmsChanged(float rmsdB) {
            // rmsdB is widened to double without scaling.
            view.onVolumeChanged(rmsdB);
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
        }

        @Override
        public void onEndOfSpeech() {
            view.onSpeechEnd();
        }

        @Override
        public void onError(int error) {
            // Every error code ends listening and shows the same error; the code is not passed on.
            view.onListeningStopped();
            view.onSpeechError();
        }

        @Override
        public void onResults(Bundle results) {
            List<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            // The recognizer lists hypotheses best first, so the first is taken; a missing or
            // empty list gives null.
            String text = texts == null || texts.isEmpty() ? null : texts.get(0);
            // Listening is reported stopped before the check, so an empty result still resets the
            // view but sends no query.
            view.onListeningStopped();
            if (TextUtils.isEmpty(text)) {
                return;
            }
            view.onResult(text, true);
            view.onSpeechRecognized(text);
            // Recognised speech takes the same path as typed text, with no skill.
            query(text, null);
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
        }
    }

    // ---- the steps of a recorded exchange, each logged ----

    public void onRecordStart() {
        step("record start");
    }

    public void onRecordStop() {
        step("record stop");
    }

    public void onAsrResult(String text, int recordId) {
        step("recognised " + recordId + ": " + text);
    }

    public void onAsrEnd() {
        step("recognition end");
    }

    public void onSdsStart() {
        step("answer start");
    }

    public void onLocalRecordStop() {
        step("local record stop");
    }

    public void onRecordCancel() {
        step("record cancelled");
    }

    public void onAnswerResult(String text, int recordId) {
        step("answer " + recordId + ": " + text);
    }

    public void onAnswerEnd() {
        step("answer end");
    }

    public void onWearStatusChanged(int status) {
        step("wear status " + status);
    }

    public void onError() {
        step("error");
    }

    /**
     * Every record step ends here as a debug log under the presenter's tag; none touches the view
     * or the chat list.
     */
    private void step(String step) {
        Logger.d("VoicePresenter", step);
    }
}
