/*
 * Fetches the card stream JSON from the API server, adds tomorrow's local calendar events and
 * agendas to it, turns it into BaseTemplate rows and hands them to a CardListAdapter. refreshCards
 * only loads once the view and the activity exist; a call made earlier sets pendingLoad so that
 * onViewCreated loads instead. The request runs on the io scheduler, and withLocalData enriches
 * the JSON before results switch to the main thread, where showCards replaces the rows.
 * Subscriptions are collected so that onDestroy can stop them.
 */
package mms;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torsazo.assistant.data.model.AgendaBean;
import com.torsazo.assistant.proto.LaboratoryProto;
import com.torsazo.assistant.ui.cardstream.NewsViewActivity;
import com.torsazo.assistant.ui.cardstream.bean.NewsInfo;
import com.torsazo.assistant.ui.cardstream.template.AddressCardTemplate;
import com.torsazo.assistant.ui.cardstream.template.CalendarCardTemplate;
import com.torsazo.assistant.ui.cardstream.template.CardHeaderTemplate;
import com.torsazo.assistant.ui.cardstream.template.CommonArticleTemplate;
import com.torsazo.assistant.ui.cardstream.template.CommonHTMLVideoTemplate;
import com.torsazo.assistant.ui.cardstream.template.CommonPhotosTemplate;
import com.torsazo.assistant.ui.cardstream.template.CommonVideoTemplate;
import com.torsazo.assistant.ui.cardstream.template.FitnessCardTemplate;
import com.torsazo.assistant.ui.cardstream.template.GroupHeaderTemplate;
import com.torsazo.assistant.ui.cardstream.template.MottoCardTemplate;
import com.torsazo.assistant.ui.cardstream.template.OnLoadingCardTemplate;
import com.torsazo.assistant.ui.cardstream.template.QuicklyCheckInCardTemplate;
import com.torsazo.assistant.ui.cardstream.template.ReadingCardTemplate;
import com.torsazo.assistant.ui.cardstream.template.ScheduleCardTemplate;
import com.torsazo.assistant.ui.cardstream.template.TodayWikiTemplate;
import com.torsazo.assistant.ui.cardstream.template.TomorrowAgendaCardTemplate;
import com.torsazo.assistant.ui.cardstream.template.TrafficCardTemplate;
import com.torsazo.assistant.ui.cardstream.template.WatchFaceCardTemplate;
import com.torsazo.assistant.ui.cardstream.template.WeatherAlertCardTemplate;
import com.torsazo.baiding.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

/**
 * The card stream: the cards the API server lists for the user (GET cardstream/cards), each shown
 * by the template its "template" key names, under the tips and the groups' headers. Tomorrow's
 * schedule is filled from the phone's calendar and the app's agendas, the steps from the health
 * data. While the cards load a shimmering card stands in.
 */
public class CardListFragment extends BaseFragment {
    static final String PATH = "cardstream/cards";

    private final CardListAdapter adapter = new CardListAdapter();
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private RecyclerView list;
    /**
     * Starts true so the first onViewCreated loads the cards; refreshCards sets it again when
     * called without a view or activity.
     */
    private boolean pendingLoad = true;

    @Override
    protected int getLayoutId() {
        return R.layout.cardstream_fragment_card_list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        list = (RecyclerView) view.findViewById(R.id.cardstream_card_list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(adapter);
        // Picks up a load asked for before the view existed, as well as the first load of a new
        // view.
        if (pendingLoad) {
            refreshCards();
        }
    }

    /** Loads the cards again, keeping the ones shown until the new ones arrive. */
    public void refreshCards() {
        if (getView() == null || getActivity() == null) {
            pendingLoad = true;
            return;
        }
        pendingLoad = false;
        final Context context = getActivity();
        // The loading placeholder goes in only when nothing is shown, so a refresh over existing
        // cards keeps them visible until showCards replaces them.
        if (adapter.getItemCount() == 0) {
            adapter.setCards(Collections.<BaseTemplate<?, ?>>singletonList(new OnLoadingCardTemplate(context, null, true)));
        }
        // The debug screen's time, place and weather alert stand in for now and here when set.
        long debugTime = StreamDebugSettings.getDebugTime();
        // Each debug value is sent as null when unset: a time of zero or less, or an empty address
        // or alert code.
        subscriptions.add(ApiClient.<JsonObject>get(PATH, JsonObject.class, "user_id", SessionInfo.getUserId(),
                "time", debugTime > 0 ? debugTime : null,
                "location", TextUtils.isEmpty(StreamDebugSettings.getDebugAddress()) ? null : StreamDebugSettings.getDebugAddress(),
                "weather_alert_code", TextUtils.isEmpty(StreamDebugSettings.getWeatherAlertCode()) ? null : StreamDebugSettings.getWeatherAlertCode())
                .map(json -> withLocalData(context, json))
                .subscribeOn(ApiClient.schedulers().io())
                .observeOn(ApiClient.schedulers().mainThread())
                .subscribe(json -> showCards(context, json),
                        e -> {
                            Logger.error("CardListFragment", "cards not loaded", e);
                            // On failure the list is emptied, which also removes the loading
                            // placeholder.
                            adapter.setCards(new ArrayList<BaseTemplate<?, ?>>());
                        }));
    }

    /** Drops the cards shown and loads them again. */
    public void reloadCards() {
        // Emptying first means refreshCards sees no cards and shows the loading placeholder.
        adapter.setCards(new ArrayList<BaseTemplate<?, ?>>());
        refreshCards();
    }

    private void showCards(Context context, JsonObject json) {
        List<BaseTemplate<?, ?>> cards = templates(context, json);
        adapter.setCards(cards);
        // The build flag is set only after a non-empty stream; an empty answer leaves it as it
        // was.
        if (!cards.isEmpty()) {
            StreamConfig.setBuildDone(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear unsubscribes pending loads, so a late response no longer reaches the adapter.
        subscriptions.clear();
    }

    /**
     * The rows for the server's answer: {"tips": text, "groups": [{"name", "type", "cards": [...]}]};
     * cards whose template is unknown are left out.
     */
    static List<BaseTemplate<?, ?>> templates(Context context, JsonObject json) {
        Gson gson = new Gson();
        List<BaseTemplate<?, ?>> rows = new ArrayList<>();
        String tips = string(json, "tips");
        if (!TextUtils.isEmpty(tips)) {
            // The header is an anonymous subclass filled through attach rather than a constructor;
            // the schedule and HTML video rows are built the same way.
            CardHeaderTemplate header = new CardHeaderTemplate() {
            };
            header.attach(context, tips);
            rows.add(header);
        }
        // Missing groups or cards arrays count as empty, so an answer without them yields only the
        // tips header, or no rows.
        JsonArray groups = json.has("groups") ? json.getAsJsonArray("groups") : new JsonArray();
        for (JsonElement element : groups) {
            JsonObject group = element.getAsJsonObject();
            String name = string(group, "name");
            if (!TextUtils.isEmpty(name)) {
                rows.add(new GroupHeaderTemplate(context, name));
            }
            // Any type other than exactly RECOMMEND, including a missing one, marks the group's
            // cards as GROUP_TYPE_UNKNOWN.
            LaboratoryProto.GroupType type = "RECOMMEND".equals(string(group, "type"))
                    ? LaboratoryProto.GroupType.RECOMMEND : LaboratoryProto.GroupType.GROUP_TYPE_UNKNOWN;
            JsonArray cards = group.has("cards") ? group.getAsJsonArray("cards") : new JsonArray();
            // For example, a group {"name": "A", "cards": [{"template": "fitness"}, {"template":
            // "other"}]} adds a header for A and one fitness row; the unknown template yields null
            // and is skipped.
            for (JsonElement card : cards) {
                BaseTemplate<?, ?> row = template(context, gson, card.getAsJsonObject());
                if (row != null) {
                    row.setGroupType(type);
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    static BaseTemplate<?, ?> template(Context context, Gson gson, JsonObject card) {
        String template = string(card, "template");
        // A missing or JSON-null template becomes the empty string, which matches no case and
        // gives null. Keys are matched exactly, case included, as the server spells them.
        switch (template == null ? "" : template) {
            case "calendar":
                return new CalendarCardTemplate(context, gson.fromJson(card, CalendarCard.class));
            case "usual_adress":
                return new AddressCardTemplate(context, gson.fromJson(card, AddressCardItem.class));
            case "everyday_phrase":
                return new MottoCardTemplate(context, gson.fromJson(card, MottoCard.class));
            case "fitness":
                return new FitnessCardTemplate(context, gson.fromJson(card, FitnessCard.class));
            case "todaybaike":
                return new TodayWikiTemplate(context, gson.fromJson(card, WikiCard.class));
            case "traffic_control":
                return new TrafficCardTemplate(context, gson.fromJson(card, TrafficCard.class));
            case "tic_dial":
                return new WatchFaceCardTemplate(context, gson.fromJson(card, WatchFaceCard.class));
            case "weather_alert":
                return new WeatherAlertCardTemplate(context, gson.fromJson(card, WeatherAlertCard.class));
            case "sign_in":
                return new QuicklyCheckInCardTemplate(context, gson.fromJson(card, SignInCard.class));
            case "tomorrow_agenda":
                return new TomorrowAgendaCardTemplate(context, gson.fromJson(card, AgendaCard.class));
            case "schedule":
                ScheduleCardTemplate schedule = new ScheduleCardTemplate() {
                };
                schedule.attach(context, gson.fromJson(card, ScheduleCard.class));
                return schedule;
            case "reusable_template":
                return reusable(context, gson, card);
            case "reading":
                return reading(context, gson, card);
            default:
                return null;
        }
    }

    /** The shared template of content cards, by the content's type. */
    private static BaseTemplate<?, ?> reusable(Context context, Gson gson, JsonObject card) {
        // Only ARTICLE, PICTURE and VIDEO give a row; any other type, or a missing one, returns
        // null, so the card is dropped.
        String type = string(card, "type");
        if ("ARTICLE".equals(type)) {
            return new CommonArticleTemplate(context, gson.fromJson(card, ArticleCard.class));
        } else if ("PICTURE".equals(type)) {
            return new CommonPhotosTemplate(context, gson.fromJson(card, PhotoCardItem.class));
        } else if ("VIDEO".equals(type)) {
            JsonObject content = card.has("video_content") ? card.getAsJsonObject("video_content") : null;
            // A video whose video_content carries media_list is shown by the native video
            // template. Any other video, including one without video_content, falls back to the
            // HTML video template.
            if (content != null && content.has("media_list")) {
                return new CommonVideoTemplate(context, gson.fromJson(card, VideoCard.class));
            }
            CommonHTMLVideoTemplate html = new CommonHTMLVideoTemplate() {
            };
            html.attach(context, gson.fromJson(card, HtmlCard.class));
            return html;
        }
        return null;
    }

    /** The reading card: the first news it lists stand in it; a tapped one opens in the reader. */
    private static BaseTemplate<?, ?> reading(Context context, Gson gson, JsonObject card) {
        // Each entry of news is parsed separately; the card as a whole is parsed again as one
        // NewsInfo for the reading template itself.
        List<NewsInfo> news = new ArrayList<>();
        if (card.has("news")) {
            for (JsonElement item : card.getAsJsonArray("news")) {
                news.add(gson.fromJson(item, NewsInfo.class));
            }
        }
        ReadingCardTemplate reading = new ReadingCardTemplate(context, gson.fromJson(card, NewsInfo.class));
        // Tapping an entry opens NewsViewActivity with the entry's url and title, a flag derived
        // from its type, and the entry itself.
        NewsListAdapter.Callback open = (item, position) -> NewsViewActivity.startNews(context, item.url,
                item.title, null, item.type == NewsInfo.TYPE_TENCENT_NEWS, item);
        // The ReadingData and the list adapter share the same news list.
        reading.setReadingData(new ReadingData(news,
                new NewsListAdapter(context, news, new ArrayList<>(), open, "reading", true, false)));
        return reading;
    }

    private static String string(JsonObject json, String name) {
        JsonElement value = json.get(name);
        // A missing key or JSON null gives null; other values are read with getAsString, so a
        // number comes back as its text.
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** Adds tomorrow's events and agendas to the tomorrow card, off the main thread. */
    static JsonObject withLocalData(Context context, JsonObject json) {
        // Changes the given JSON in place and returns it; without groups it is returned untouched.
        if (!json.has("groups")) {
            return json;
        }
        Gson gson = new Gson();
        for (JsonElement group : json.getAsJsonArray("groups")) {
            JsonObject g = group.getAsJsonObject();
            if (!g.has("cards")) {
                continue;
            }
            for (JsonElement card : g.getAsJsonArray("cards")) {
                JsonObject c = card.getAsJsonObject();
                // Only tomorrow_agenda cards get the local data. add replaces any calendarList or
                // agendaList the server sent, and tomorrow is worked out again for each such card.
                if ("tomorrow_agenda".equals(string(c, "template"))) {
                    long[] day = tomorrow();
                    c.add("calendarList", gson.toJsonTree(tomorrowEvents(context, day)));
                    c.add("agendaList", gson.toJsonTree(tomorrowAgendas(day)));
                }
            }
        }
        return json;
    }

    private static long[] tomorrow() {
        Calendar calendar = Calendar.getInstance();
        // Moves to tomorrow and then to its local midnight; adding a calendar day again gives the
        // next midnight, so a daylight-saving change still yields whole local days. At 15:30 on
        // any day, the range runs from tomorrow at 00:00 up to the day after at 00:00.
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long start = calendar.getTimeInMillis();
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        return new long[]{start, calendar.getTimeInMillis()};
    }

    private static List<CalendarItems.EventItemData> tomorrowEvents(Context context, long[] day) {
        try {
            // Any runtime failure of the calendar read gives an empty list, so the card still
            // shows the agendas.
            return AlarmManager.events(context, day[0], day[1]);
        } catch (RuntimeException e) {
            // no calendar permission: no events
            return new ArrayList<>();
        }
    }

    private static List<CalendarItems.AgendaItemData> tomorrowAgendas(long[] day) {
        List<CalendarItems.AgendaItemData> items = new ArrayList<>();
        // Keeps agendas whose reminder falls in the half-open range [start, end), so one at the
        // next midnight belongs to the day after; rows with sync_opt "1" are left out.
        // try-with-resources closes the cursor, and a null cursor gives an empty list.
        try (Cursor c = ApiClient.database().query("agendas", AgendaSchema.AgendaColumns.PROJECTION,
                "sync_opt != ? AND reminder_time >= ? AND reminder_time < ?",
                new String[]{"1", String.valueOf(day[0]), String.valueOf(day[1])})) {
            while (c != null && c.moveToNext()) {
                AgendaBean bean = new AgendaBean(c);
                // Only the uuid, note, reminder time and checked state are copied into the card's
                // item.
                CalendarItems.AgendaItemData item = new CalendarItems.AgendaItemData();
                item.uuid = bean.uuid;
                item.note = bean.note;
                item.reminderTime = bean.reminderTime;
                item.checked = bean.checked;
                items.add(item);
            }
        }
        return items;
    }
}
