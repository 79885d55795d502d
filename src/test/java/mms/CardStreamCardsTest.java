package mms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torsazo.assistant.account.AccountHomeActivity;
import com.torsazo.assistant.calendar.CalendarActivity;
import com.torsazo.assistant.ui.browser.BrowserActivity;
import com.torsazo.assistant.ui.cardstream.CommonPictureViewActivity;
import com.torsazo.assistant.ui.cardstream.ConfigAddressActivity;
import com.torsazo.assistant.ui.cardstream.MottoDetailActivity;
import com.torsazo.assistant.ui.cardstream.NewsViewActivity;
import com.torsazo.assistant.ui.cardstream.template.ReadingCardTemplate;
import com.torsazo.assistant.ui.setting.cardconfig.CardDetailConfigActivity;
import com.torsazo.assistant.ui.setting.task.DailyTaskActivity;
import com.torsazo.baiding.R;
import com.torsazo.companion.watchface.NewWatchFaceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import server.StandInServer;
import server.routes.CardStreamRoutes;

/**
 * The cards of the card stream as its list makes them from the server's answer: each card's
 * template by its "template" key, bound as the list binds it, and what its taps open.
 */
@RunWith(RobolectricTestRunner.class)
public class CardStreamCardsTest {
    private FragmentActivity activity;
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        activity = Robolectric.setupActivity(FragmentActivity.class);
    }

    @After
    public void tearDown() {
        // Butter Knife takes one click a frame: the frame ends before the next test.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        server.close();
        SessionInfo.logout();
    }

    static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250 && !condition.call(); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue("condition not met in time", condition.call());
    }

    /** The rows the list makes for these cards, each bound as the list binds it. */
    private List<View> render(String... cards) {
        JsonObject json = new JsonParser().parse("{\"groups\":[{\"type\":\"RECOMMEND\",\"cards\":["
                + String.join(",", cards) + "]}]}").getAsJsonObject();
        CardListAdapter adapter = new CardListAdapter();
        adapter.setCards(CardListFragment.templates(activity, CardListFragment.withLocalData(activity, json)));
        RecyclerView parent = new RecyclerView(activity);
        parent.setLayoutManager(new LinearLayoutManager(activity));
        List<View> rows = new java.util.ArrayList<>();
        android.widget.LinearLayout shown = new android.widget.LinearLayout(activity);
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            rows.add(holder.itemView);
            shown.addView(holder.itemView);
        }
        activity.setContentView(shown);
        return rows;
    }

    private View card(String json) {
        List<View> rows = render(json);
        assertEquals(1, rows.size());
        return rows.get(0);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void calendarCardShowsTheDayItsFestivalsAndWeek() {
        View row = card("{\"template\":\"calendar\",\"data\":{\"info\":{\"lunar\":\"l\",\"fit\":\"travel\","
                + "\"unfit\":\"move\",\"date\":{\"year\":2021,\"month\":1,\"day\":1,\"week_index\":5,"
                + "\"is_holiday\":true,\"festivals\":[\"A\",\"B\"],\"lunar_date\":\"y m d\",\"constellation\":\"c\"}}}}");
        assertEquals("01", text(row, R.id.day));
        assertEquals("A·B", text(row, R.id.festival));
        assertEquals("y", text(row, R.id.lunar_year));
        assertEquals("travel", text(row, R.id.fit));
        // 1 January 2021 was a Friday: week 53 of 2020 by ISO-8601.
        assertTrue(text(row, R.id.week_of_year).contains("53"));
    }

    @Test
    public void addressCardTellsNearOrMinutesAndOpensTheAddressScreen() {
        View row = card("{\"template\":\"usual_adress\",\"addresses\":[{\"key\":\"home\",\"title\":\"Home\","
                + "\"distance\":\"300\",\"travel_time\":\"900\"},{\"key\":\"company\",\"title\":\"Work\","
                + "\"distance\":\"5000\",\"travel_time\":\"150\",\"from\":\"map\"}]}");
        assertEquals(activity.getString(R.string.at_nearby), text(row, R.id.home_tip));
        assertEquals(activity.getString(R.string.time_in_minute, 2), text(row, R.id.company_tip));

        row.findViewById(R.id.layout_company).performClick();
        Intent login = next();
        assertEquals(AccountHomeActivity.class.getName(), login.getComponent().getClassName());
        Intent follow = login.getParcelableExtra("follow_intent");
        assertEquals(2, follow.getIntExtra("params", 0));

        SessionInfo.signIn("u1", "w1", "token", "nick", null, null);
        row.findViewById(R.id.layout_home).performClick();
        Intent config = next();
        assertEquals(ConfigAddressActivity.class.getName(), config.getComponent().getClassName());
        assertEquals(1, config.getIntExtra("params", 0));
    }

    @Test
    public void headerAndGroupRowsShowTheirTexts() {
        JsonObject json = new JsonParser().parse("{\"tips\":\"Good morning\",\"groups\":[{\"name\":\"For you\","
                + "\"cards\":[]}]}").getAsJsonObject();
        CardListAdapter adapter = new CardListAdapter();
        adapter.setCards(CardListFragment.templates(activity, json));
        RecyclerView parent = new RecyclerView(activity);
        parent.setLayoutManager(new LinearLayoutManager(activity));
        String[] texts = new String[2];
        for (int i = 0; i < 2; i++) {
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            texts[i] = text(holder.itemView, R.id.tips);
        }
        assertEquals("Good morning", texts[0]);
        assertEquals("For you", texts[1]);
    }

    @Test
    public void articleCardShowsItsTitleAndHidesAMissingCover() {
        View row = card("{\"template\":\"reusable_template\",\"type\":\"ARTICLE\",\"article_content\":{\"title\":\"News\"}}");
        assertEquals("News", text(row, R.id.title));
        assertEquals(View.GONE, row.findViewById(R.id.cover_image).getVisibility());
    }

    @Test
    public void htmlVideoCardShowsItsText() {
        View row = card("{\"template\":\"reusable_template\",\"type\":\"VIDEO\",\"video_content\":{\"content\":\"Watch\","
                + "\"thumbnails\":[{\"url\":\"http://127.0.0.1/t.png\"}]}}");
        assertEquals("Watch", ((com.torsazo.assistant.ui.widget.ExpandStaticLayoutTextView)
                row.findViewById(R.id.tv_article)).getText().toString());
    }

    @Test
    public void htmlVideoCardWithoutThumbnailsShowsItsText() {
        View row = card("{\"template\":\"reusable_template\",\"type\":\"VIDEO\",\"video_content\":{\"content\":\"Watch\","
                + "\"thumbnails\":[]}}");
        assertEquals("Watch", ((com.torsazo.assistant.ui.widget.ExpandStaticLayoutTextView)
                row.findViewById(R.id.tv_article)).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aVideoRowBoundAgainForALongerTextShowsAsManyLinesAsANewRow() {
        String card = "{\"template\":\"reusable_template\",\"type\":\"VIDEO\",\"video_content\":{\"content\":\"%s\","
                + "\"thumbnails\":[{\"url\":\"http://127.0.0.1/t.png\"}]}}";
        String longText = String.join(" ", java.util.Collections.nCopies(100, "Watch"));
        View fresh = card(String.format(card, longText)).findViewById(R.id.tv_article);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        JsonObject json = new JsonParser().parse("{\"groups\":[{\"type\":\"RECOMMEND\",\"cards\":["
                + String.format(card, "Watch") + "," + String.format(card, longText) + "]}]}").getAsJsonObject();
        CardListAdapter adapter = new CardListAdapter();
        adapter.setCards(CardListFragment.templates(activity, CardListFragment.withLocalData(activity, json)));
        RecyclerView parent = new RecyclerView(activity);
        parent.setLayoutManager(new LinearLayoutManager(activity));
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0));
        activity.setContentView(holder.itemView);
        View reused = holder.itemView.findViewById(R.id.tv_article);
        adapter.onBindViewHolder(holder, 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(fresh.getHeight() > reused.getHeight());
        adapter.onBindViewHolder(holder, 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(fresh.getHeight(), reused.getHeight());
    }

    @Test
    public void videoCardSizesThePlayerByItsCover() {
        View row = card("{\"template\":\"reusable_template\",\"type\":\"VIDEO\",\"video_content\":{\"text\":\"\","
                + "\"media_list\":[{\"mime_type\":\"video/mp4\",\"url\":\"v\"},{\"mime_type\":\"image/png\","
                + "\"url\":\"c\",\"width\":100,\"height\":400}]}}");
        assertEquals(View.GONE, row.findViewById(R.id.title).getVisibility());
        // A tall cover: 180dp high, and the width a quarter of it raised to the 120dp minimum.
        View player = row.findViewById(R.id.video_player_view);
        assertEquals(DisplayUtils.dpToPx(activity, 180), player.getLayoutParams().height);
        assertEquals(DisplayUtils.dpToPx(activity, 120), player.getLayoutParams().width);
    }

    @Test
    public void videoCardPassesOverAMediaItemWithoutType() {
        View row = card("{\"template\":\"reusable_template\",\"type\":\"VIDEO\",\"video_content\":{\"text\":\"\","
                + "\"media_list\":[{\"url\":\"x\"},{\"mime_type\":\"video/mp4\",\"url\":\"v\"}]}}");
        // No cover: the player is square, 180dp wide.
        assertEquals(DisplayUtils.dpToPx(activity, 180), row.findViewById(R.id.video_player_view).getLayoutParams().width);
    }

    @Test
    public void photosCardLaysFourPicturesTwoByTwoAndOpensTheViewer() {
        StringBuilder pictures = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            pictures.append(i > 0 ? "," : "").append("{\"url\":\"http://127.0.0.1/p").append(i)
                    .append(".png\",\"width\":10,\"height\":10,\"format\":\"png\"}");
        }
        View row = card("{\"template\":\"reusable_template\",\"type\":\"PICTURE\",\"media_content\":{\"text\":\"t\","
                + "\"pictures\":[" + pictures + "]}}");
        assertEquals(View.GONE, row.findViewById(R.id.pic_9_2).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.pic_9_5).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.pic_9_6).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.pic789).getVisibility());

        // The third picture sits in the second row's first slot.
        row.findViewById(R.id.pic_9_4).performClick();
        Intent viewer = next();
        assertEquals(CommonPictureViewActivity.class.getName(), viewer.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<CommonPictureViewActivity> controller =
                Robolectric.buildActivity(CommonPictureViewActivity.class, viewer).setup();
        CommonPictureViewActivity screen = controller.get();
        android.support.v4.view.ViewPager pager =
                (android.support.v4.view.ViewPager) screen.findViewById(R.id.view_pager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        // Closing the viewer cancels its picture loads, so no failed load reaches the next test.
        controller.pause().stop().destroy();
    }

    @Test
    public void photosCardsWithoutFormatOrPicturesStillBind() {
        List<View> rows = render("{\"template\":\"reusable_template\",\"type\":\"PICTURE\",\"media_content\":{\"text\":\"t\","
                + "\"pictures\":[{\"url\":\"http://127.0.0.1/p.png\",\"width\":10,\"height\":10}]}}",
                "{\"template\":\"reusable_template\",\"type\":\"PICTURE\",\"media_content\":{\"text\":\"t\"}}");
        assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.single_img).getVisibility());
        assertEquals(View.GONE, rows.get(1).findViewById(R.id.pic123).getVisibility());
    }

    @Test
    public void fitnessCardShowsTodaysStepsAndATipToTheGoal() {
        HealthDataManager.getInstance().update(4500, 1234, 80);
        View row = card("{\"template\":\"fitness\"}");
        assertEquals("4500", text(row, R.id.step));
        assertEquals("1.23", text(row, R.id.distance));
        assertTrue(text(row, R.id.text).contains("3500"));
    }

    @Test
    public void mottoCardShowsTheSentenceAndOpensItsPage() {
        View row = card("{\"template\":\"everyday_phrase\",\"sentence\":\"Be\\nkind\",\"author\":\"A\"}");
        assertEquals("Bekind", text(row, R.id.text));
        row.performClick();
        Intent detail = next();
        assertEquals(MottoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra("data").contains("\"sentence\":\"Be\\nkind\""));
    }

    @Test
    public void loadingCardShimmersWhileTheStreamLoads() throws Exception {
        server.route(CardStreamRoutes.class).cards = "{\"groups\":[{\"cards\":[{\"template\":\"traffic_control\"}]}]}";
        CardListFragment fragment = new CardListFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.cardstream_card_list);
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.shimmer_title).getVisibility());
        await(() -> StreamConfig.isBuildDone());
        RecyclerView.ViewHolder traffic = list.getAdapter().onCreateViewHolder(list, list.getAdapter().getItemViewType(0));
        assertNotNull(traffic.itemView.findViewById(R.id.today_num));
    }

    @Test
    public void checkInCardChecksInOnceAndThenLeadsToTheTasks() throws Exception {
        View row = card("{\"template\":\"sign_in\",\"con_days\":3,\"link_url\":\"http://127.0.0.1/sign\"}");
        assertEquals(activity.getString(R.string.quickly_check_in_days, 3), text(row, R.id.title));
        row.findViewById(R.id.sign_rl).performClick();
        assertEquals(AccountHomeActivity.class.getName(), next().getComponent().getClassName());

        SessionInfo.signIn("u1", "w1", "token", "nick", null, null);
        row.findViewById(R.id.sign_rl).performClick();
        await(() -> activity.getString(R.string.go_daily_task).equals(text(row, R.id.sign)));
        assertTrue(server.route(CardStreamRoutes.class).signedIn.contains("u1"));
        row.performClick();
        assertEquals(DailyTaskActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void readingCardListsTheFirstTwoNewsAndOpensOne() {
        View row = card("{\"template\":\"reading\",\"news\":[{\"id\":\"1\",\"title\":\"One\",\"url\":\"http://127.0.0.1/1\"},"
                + "{\"id\":\"2\",\"title\":\"Two\",\"url\":\"http://127.0.0.1/2\"},{\"id\":\"3\",\"title\":\"Three\"}]}");
        RecyclerView list = (RecyclerView) row.findViewById(R.id.reading_list);
        assertEquals(2, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder news = list.getAdapter().onCreateViewHolder(list, 0);
        list.getAdapter().onBindViewHolder(news, 1);
        assertEquals("Two", text(news.itemView, R.id.title));
        news.itemView.performClick();
        Intent reader = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(NewsViewActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("http://127.0.0.1/2", reader.getStringExtra("url"));
    }

    @Test
    public void scheduleCardListsSchedulesAndTicksReminders() {
        View row = card("{\"template\":\"schedule\",\"schedules\":[{\"content\":\"Call\",\"time_millis\":0,"
                + "\"type\":\"提醒\"}]}");
        RecyclerView list = (RecyclerView) row.findViewById(R.id.list);
        RecyclerView.ViewHolder schedule = list.getAdapter().onCreateViewHolder(list, 0);
        list.getAdapter().onBindViewHolder(schedule, 0);
        assertEquals("Call", text(schedule.itemView, R.id.content));
        schedule.itemView.findViewById(R.id.icon).performClick();
        assertTrue(schedule.itemView.findViewById(R.id.icon).isSelected());
        assertTrue((((TextView) schedule.itemView.findViewById(R.id.content)).getPaintFlags()
                & android.graphics.Paint.STRIKE_THRU_TEXT_FLAG) != 0);
    }

    @Test
    public void wikiCardShowsTheEntryAndOpensItsLink() {
        View row = card("{\"template\":\"todaybaike\",\"title\":\"\",\"festival\":\" Spring \","
                + "\"introduction\":\"intro\",\"link_url\":\"http://127.0.0.1/wiki\",\"name_card\":[{\"key\":\"k\",\"value\":\"v\"}]}");
        assertEquals("Spring", text(row, R.id.title));
        assertEquals("intro", text(row, R.id.introduction));
        assertEquals(1, ((RecyclerView) row.findViewById(R.id.list)).getAdapter().getItemCount());
        row.findViewById(R.id.footer_more).performClick();
        Intent browser = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("http://127.0.0.1/wiki", browser.getStringExtra("url"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void wikiCardShowsItsPreviewAsARoundedSquare() throws Exception {
        java.io.File picture = new java.io.File(activity.getCacheDir(), "wiki.png");
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(60, 30, java.awt.image.BufferedImage.TYPE_INT_RGB);
        javax.imageio.ImageIO.write(image, "png", picture);
        View row = card("{\"template\":\"todaybaike\",\"title\":\"Entry\",\"background_url\":\""
                + android.net.Uri.fromFile(picture) + "\"}");
        ImageView preview = (ImageView) row.findViewById(R.id.preview);
        Drawable placeholder = preview.getDrawable();
        await(() -> preview.getDrawable() != placeholder);
        // 3px in from the corner lies inside the 4dp rounded corner but outside a circle.
        Bitmap shown = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        assertEquals(0xff, Color.alpha(shown.getPixel(3, 3)));
    }

    @Test
    public void tomorrowCardSumsUpTomorrowsAgendasAndOpensTheCalendar() {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        tomorrow.set(Calendar.HOUR_OF_DAY, 9);
        tomorrow.set(Calendar.MINUTE, 30);
        Database.db().delete("agendas", null, null);
        ContentValues agenda = new ContentValues();
        agenda.put("uuid", "a1");
        agenda.put("note", "Dentist");
        agenda.put("reminder_time", tomorrow.getTimeInMillis());
        agenda.put("sync_opt", 0);
        Database.db().insert("agendas", null, agenda);

        org.robolectric.shadows.ShadowSettings.set24HourTimeFormat(false);

        View row = card("{\"template\":\"tomorrow_agenda\"}");
        assertEquals("1 things tomorrow, the first at Morning 9:30", text(row, R.id.text));
        row.findViewById(R.id.footer_more).performClick();
        Intent calendar = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(CalendarActivity.class.getName(), calendar.getComponent().getClassName());
        assertTrue(calendar.getLongExtra("position", 0) > System.currentTimeMillis());
    }

    @Test
    public void trafficCardShowsTodayThenTomorrow() {
        View row = card("{\"template\":\"traffic_control\",\"tail_metas\":[{\"label\":\"Today\",\"value\":\"1 6\"},"
                + "{\"label\":\"Tomorrow\",\"value\":\"2 7\"}]}");
        assertEquals("1 6", text(row, R.id.today_num));
        assertEquals("Tomorrow", text(row, R.id.tomorrow));
    }

    @Test
    public void watchFaceCardPagesThroughFacesAndOpensTheFaces() {
        StringBuilder faces = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            faces.append(i > 0 ? "," : "").append("{\"name\":\"f").append(i).append("\"}");
        }
        View row = card("{\"template\":\"tic_dial\",\"device_name\":\"Watch\",\"faces\":[" + faces + "]}");
        WatchFaceView view = (WatchFaceView) ((android.view.ViewGroup) row.findViewById(R.id.content)).getChildAt(0);
        assertEquals(6, view.getChildCount());
        // 8 faces: the next page would run past the end, so it starts over.
        row.findViewById(R.id.title_refresh).performClick();
        assertEquals(6, view.getChildCount());
        row.findViewById(R.id.footer_more).performClick();
        assertEquals(NewWatchFaceActivity.class.getName(),
                shadowOf(activity.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void weatherAlertCardListsWarningsWithoutTheLastDivider() {
        View row = card("{\"template\":\"weather_alert\",\"source\":\"CMA\",\"contents\":[{\"text\":\"Storm\"},{\"text\":\"Fog\"}]}");
        assertEquals(activity.getString(R.string.weather_source, "CMA"), text(row, R.id.source));
        RecyclerView list = (RecyclerView) row.findViewById(R.id.list);
        RecyclerView.ViewHolder last = list.getAdapter().onCreateViewHolder(list, 0);
        list.getAdapter().onBindViewHolder(last, 1);
        assertEquals("Fog", text(last.itemView, R.id.text));
        assertEquals(View.GONE, last.itemView.findViewById(R.id.divider).getVisibility());
    }

    @Test
    public void recommendedCardsShowTheFollowButton() {
        View row = card("{\"template\":\"traffic_control\",\"card_key\":\"traffic\",\"display_name\":\"Traffic\"}");
        TextView follow = (TextView) row.findViewById(R.id.tv_action);
        assertEquals(View.VISIBLE, follow.getVisibility());
        assertEquals(activity.getString(R.string.card_focus), follow.getText().toString());
    }

    @Test
    public void aCardsMenuOpensTheCardSettingsFromItsSettingsEntryOnly() {
        SessionInfo.signIn("u1", "w1", "t1", "Ann", "", "");
        View row = card("{\"template\":\"traffic_control\",\"card_key\":\"traffic\",\"display_name\":\"Traffic\"}");
        row.findViewById(R.id.title_more).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertNull(next());
        row.findViewById(R.id.title_more).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        Intent settings = next();
        assertEquals(CardDetailConfigActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals("traffic", settings.getStringExtra("key"));
    }

    @Test
    public void unknownTemplatesAreLeftOut() {
        assertEquals(0, render("{\"template\":\"nothing\"}").size());
    }
}
