package com.torsazo.wenwen.ui.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.WenwenServers;
import com.torsazo.wenwen.core.entity.be.QaRequest;
import com.torsazo.wenwen.core.util.JSONUtil;
import com.torsazo.wenwen.ui.AnswerActivity;
import com.torsazo.wenwen.ui.BigPictureActivity;
import com.torsazo.wenwen.ui.HomeActivity;
import com.torsazo.wenwen.ui.ShowReminderDialog;
import com.torsazo.wenwen.ui.share.ShareBadgeActivity;
import com.torsazo.wenwen.ui.share.ShareDialogActivity;

import com.torsazo.wenwen.ui.AnswerScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Cards of the "scrollview" schema: each answer type shows its module view in the answer screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleCardsTest {
    private AnswerScreen screen;

    @Before
    public void setUp() throws Exception {
        screen = new AnswerScreen();
    }

    @After
    public void tearDown() {
        screen.close();
    }

    private List<String> show(String type, String body) {
        screen.ask("q " + type, "{'header':{'type':'" + type + "','schema':'scrollview'},'body':" + body + "}");
        List<String> texts = screen.texts();
        System.out.println(type + ": " + texts);
        return texts;
    }

    @Test
    public void tipOne() {
        assertTrue(show("tip_one", "[{'title':'Say hello'}]").contains("Say hello"));
    }

    @Test
    public void trafficEight() {
        List<String> texts = show("traffic_eight", "[{'title':'Line 1','content':['to airport','25 min','Fare','5 yuan']}]");
        assertTrue(texts.containsAll(Arrays.asList("Line 1", "to airport", "25 min", "Fare", "5 yuan")));
    }

    @Test
    public void guideOneAsksItsQuery() {
        List<String> texts = show("guide_one", "[{'title':'Try','content':['weather today']}]");
        assertTrue(texts.contains("weather today"));
    }

    @Test
    public void guideTwoSharesItsBadge() {
        assertTrue(show("guide_two", "[{'title':'Badge','content':['You won'],'action':{'share':{'title':'Early bird','content':'Asked 7 days'}}}]")
                .contains("You won"));
        screen.card().performClick();
        Intent badge = screen.nextStarted();
        ShareBadgeActivity share = Robolectric.buildActivity(ShareBadgeActivity.class, badge).setup().get();
        assertEquals("Early bird", ((TextView) share.findViewById(R.id.wenwencards_badge_title)).getText().toString());
        assertEquals("Asked 7 days", ((TextView) share.findViewById(R.id.wenwencards_badge_content)).getText().toString());
    }

    @Test
    public void specialOneShowsTodaysWeather() {
        List<String> texts = show("special_one", "[{'title':'Beijing','content':['success','30','20','','','12-14','Sunny','','Good']},"
                + "{'title':'Mon','content':['','28','18','','','12-15','Cloudy']}]");
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Beijing", "12-14", "Sunny", "Good", "12-15", "Cloudy")));
    }

    @Test
    public void stockOne() {
        List<String> texts = show("stock_one", "[{'title':'ACME','content':['15:00','12.5','+0.3','2.4%','12.2','12.1','12.9','12.0','15','9','Chart','http://127.0.0.1:1/chart']}]");
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("ACME", "15:00", "12.5", "Chart")));
    }

    @Test
    public void baike() {
        List<String> texts = show("baike_one", "[{'title':'Li Bai','content':['Li Po','A poet','Story','More']}]");
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Li Bai", "Li Po", "A poet", "Story", "More")));
    }

    @Test
    public void newsListsItsItems() {
        List<String> texts = show("news_one", "[{'title':'Top news','content':['10:00','More news'],"
                + "'children':[{'title':'First','content':['9:00']},{'title':'Second','content':['8:00']}]}]");
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Top news", "First", "Second", "9:00")));
    }

    @Test
    public void trafficSevenShowsTheFlight() {
        List<String> texts = show("traffic_seven", "[{'title':'CA1234','content':['Air China','到达'],"
                + "'children':[{'title':'PEK','content':['T3','08:00','08:05']},{'title':'SHA','content':['T2','10:00','10:10']}]}]");
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("CA1234", "PEK", "SHA", "08:05", "10:10")));
    }

    @Test
    public void recommendThreeInPairs() {
        List<String> texts = show("recommend_three", "[{'title':'A','content':['a']},{'title':'B','content':['b']},{'title':'C','content':['c']}]");
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("A", "B", "C", "c")));
    }

    @Test
    public void marketOne() {
        List<String> texts = show("market_one", "[{'title':'Sale','content':['Today','Half price','Go']}]");
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Sale", "Today", "Half price")));
    }

    @Test
    public void marketTwo() {
        List<String> texts = show("market_two", "[{'title':'Offers','children':[{'title':'One'},{'title':'Two'}]}]");
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Offers", "One", "Two")));
    }

    @Test
    public void websiteOne() {
        assertTrue(show("website_one", "[{'title':'Example site','link_url':'http://127.0.0.1:1/'}]").contains("Example site"));
    }

    @Test
    public void specialThreeShowsTheHoroscope() {
        List<String> texts = show("special_three", "[{'title':'Aries','content':['12-14','Love 3','Work 4','Money 5','Health 2'],"
                + "'children':[{'title':'Lucky','content':['red']}]}]");
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Aries", "Love 3", "Health 2", "Lucky", "red")));
    }

    @Test
    public void specialTwoInRowsOfFour() {
        List<String> texts = show("special_two", "[{'children':[{'title':'c1'},{'title':'c2'},{'title':'c3'},{'title':'c4'},{'title':'c5'}]}]");
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("c1", "c4", "c5")));
    }

    @Test
    public void calendarOne() {
        List<String> texts = show("calendar_one", "[{'title':'Today','content':['Monday','12','14','2026','Lunar','Winter','Good: travel','Bad: move']}]");
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Today", "Monday", "Good: travel", "Bad: move")));
    }

    @Test
    public void listShowsTheHeaderAndEachRow() {
        screen.ask("q list", "{'header':{'type':'text_one','schema':'listview','search_query':'Greetings',"
                + "'page':{'total':2}},'body':[{'title':'Hello','content':['Hello there']},{'title':'Bye','content':['See you']}]}");
        ListView list = screen.find(R.id.answer_listview);
        ListAdapter rows = list.getAdapter();
        assertEquals(2 + list.getHeaderViewsCount() + list.getFooterViewsCount(), rows.getCount());
        assertTrue(screen.texts().contains("Greetings"));
        View second = rows.getView(list.getHeaderViewsCount() + 1, null, list);
        assertEquals("See you", ((TextView) second.findViewById(R.id.content_textview)).getText().toString());
        assertEquals("Bye", ((TextView) second.findViewById(R.id.title_textview)).getText().toString());
    }

    @Test
    public void trafficThreeCardRebindsARecycledRow() {
        screen.ask("q bus", "{'header':{'type':'traffic_three','schema':'listview','page':{'total':2}},'body':["
                + "{'content':['Line 1','East','West','6:00','110']},{'content':['Line 2','North','South','7:00','120']}]}");
        ListView list = screen.find(R.id.answer_listview);
        View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        View second = list.getAdapter().getView(list.getHeaderViewsCount() + 1, first, list);
        assertEquals("Line 2", ((TextView) second.findViewById(R.id.title_textview)).getText().toString());
        assertEquals("120", ((TextView) second.findViewById(R.id.footer_textview)).getText().toString());
    }

    @Test
    public void helpCardListsEachOfItsFewTopics() {
        screen.ask("q help", "{'header':{'type':'help_one','schema':'expand_listview'},'body':[{},{},{'children':["
                + "{'title':'Weather','content':['Will it rain','hot',''],'children':[{'title':'Rain tomorrow?'}]},"
                + "{'title':'Music','content':['Play a song','new',''],'children':[{'title':'Play jazz'}]}]}]}");
        ExpandableListView list = screen.find(R.id.answer_expandablelistview);
        assertEquals(2 + list.getHeaderViewsCount() + list.getFooterViewsCount(), list.getAdapter().getCount());
    }

    @Test
    public void mapTwoRowsEachFinishTheirOwnRoute() throws Exception {
        screen.ask("q routes", "{'header':{'type':'map_two','schema':'listview','page':{'total':2}},'body':["
                + "{'content':['','','Office','Home','By car','31.2,121.5','31.3,121.6','驾车','20 min','','Shanghai','Shanghai']},"
                + "{'content':['','','Office','Home','On foot','31.2,121.5','31.3,121.6','步行','90 min','','Shanghai','Shanghai']}]}");
        ListView list = screen.find(R.id.answer_listview);
        final View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        final View second = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        WenwenServers.idleUntil(() -> first.findViewById(R.id.loading_view).getVisibility() == View.GONE
                && second.findViewById(R.id.loading_view).getVisibility() == View.GONE);
        for (View row : new View[] {first, second}) {
            assertEquals(View.GONE, row.findViewById(R.id.loading_view).getVisibility());
            assertTrue(((ImageView) row.findViewById(R.id.map_snapshot)).getDrawable() != null);
        }
    }

    /** Opens the answer screen for a map answer whose start and end points are unknown, found by name alone. */
    private HomeActivity showMap(String schema) throws Exception {
        screen.server.answer("q " + schema, ("{'header':{'type':'map_one','schema':'" + schema + "'},'body':[{'content':"
                + "['','Office','Home','Office','','','','步行','','','Shanghai','Shanghai','','','','','','20','']}]}").replace('\'', '"'));
        QaRequest request = new QaRequest();
        request.query = "q " + schema;
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                HomeActivity.class).putExtra("qaRequest", JSONUtil.toJSONString(request))).setup().get();
        WenwenServers.idleUntil(() -> home.findViewById(R.id.bus_routeplan_listview) != null);
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        return home;
    }

    @Test
    public void locationMapWithoutPointsShowsThePlace() throws Exception {
        assertEquals("Office的位置", ((TextView) showMap("location_map").findViewById(R.id.title_textview)).getText().toString());
    }

    @Test
    public void navigationWithoutPointsShowsTheRoute() throws Exception {
        assertEquals("Home - Office", ((TextView) showMap("map").findViewById(R.id.title_textview)).getText().toString());
    }

    @Test
    public void poiRowsShareThroughTheShareDialog() {
        for (String type : new String[] {"poi_one", "poi_two"}) {
            screen.ask("q " + type, "{'header':{'type':'" + type + "','schema':'listview','page':{'total':1}},'body':[{'title':'Noodle bar',"
                    + "'content':['false','false','4','Noodles','Near','2 km','31.2','121.5'],'action':{'is_show':true,'share':{'is_enable':true,'title':'Noodle bar'}}}]}");
            ListView list = screen.find(R.id.answer_listview);
            View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
            row.findViewById(R.id.share_layout).performClick();
            assertEquals(type, ShareDialogActivity.class.getName(), screen.nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void poiThreeRowScrolledToAnotherPlaceShowsThatPlace() {
        screen.ask("q poi", "{'header':{'type':'poi_three','schema':'listview','page':{'total':2}},'body':["
                + "{'title':'Noodle bar','content':['4','Noodles','2 km','Open','30 yuan']},{'title':'Tea house','content':['3','Tea','3 km','Open']}]}");
        ListView list = screen.find(R.id.answer_listview);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        row = list.getAdapter().getView(list.getHeaderViewsCount() + 1, row, list);
        assertEquals("Tea house", ((TextView) row.findViewById(R.id.title_textview)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.footer_textview)).getText().toString());
    }

    @Test
    public void stockTwoListsItsRows() {
        List<String> texts = show("stock_two", "[{'title':'Markets','children':[{'title':'SSE','content':['3000']},{'title':'SZSE','content':['<b>9000</b>']}]}]");
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Markets", "SSE", "3000", "SZSE", "9000")));
    }

    @Test
    public void stockThreeLastRowKeepsItsFooter() {
        screen.ask("q stock", "{'header':{'type':'stock_three','schema':'listview','page':{'total':2}},'body':["
                + "{'title':'ACME','content':['12.5','+0.3','Open 12.2','Vol 15']},{'title':'Beta','content':['8.1','-0.1','Open 8.2','Vol 9']}]}");
        ListView list = screen.find(R.id.answer_listview);
        View last = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        assertEquals(View.VISIBLE, last.findViewById(R.id.footer_textview).getVisibility());
        assertEquals("Vol 9", ((TextView) last.findViewById(R.id.footer_textview)).getText().toString());
        assertEquals(View.GONE, last.findViewById(R.id.divider_view).getVisibility());
    }

    @Test
    public void wendaOne() {
        List<String> texts = show("wenda_one", "[{'content':['Why is the sky blue','120 views','Light scatters','Best answer','Rayleigh','3','1']}]");
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Why is the sky blue", "Light scatters", "Rayleigh")));
    }

    @Test
    public void wendaTwoOpensAnOtherAnswer() {
        List<String> texts = show("wenda_two", "[{'content':['Other answers'],'children':[{'content':['Because','5','http://127.0.0.1:1/a']},{'content':['Dunno','0','']}]}]");
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Other answers", "Because", "5", "Dunno")));
        assertTrue(!texts.contains("0"));
    }

    @Test
    public void tvOneListsChannels() {
        List<String> texts = show("tv_one", "[{'title':'channel','children':[{'title':'CCTV-1'},{'title':'CCTV-5'}]}]");
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("CCTV-1", "CCTV-5")));
    }

    @Test
    public void lotteryOneShowsTheDraw() {
        List<String> texts = show("lottery_one", "[{'title':'Double color','content':['Draw 2026001'],"
                + "'children':[{'title':'Latest','content':['01,02,03,04,05,06#07']}]}]");
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Double color", "Draw 2026001", "Latest", "01", "06", "07")));
    }

    @Test
    public void lotteryOneShowsADrawWithoutABlueNumber() {
        List<String> texts = show("lottery_one", "[{'title':'Double color','content':['Draw 2026001'],"
                + "'children':[{'title':'Latest','content':['01,02,03,04,05,06#']}]}]");
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Latest", "01", "06")));
    }

    @Test
    public void sourceOneAndMany() {
        assertTrue(show("source_one", "[{'title':'From Example'}]").contains("From Example"));
    }

    @Test
    public void richTextOneOffersSpellings() {
        List<String> texts = show("rich_text_one", "[{'title':'Did you mean','children':[{'title':'weather','content':['1']},{'title':'whether','content':['2']}]}]");
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Did you mean", "weather", "whether")));
    }

    @Test
    public void richTextOneOpensTheLinkOfTheTappedSlot() {
        show("rich_text_one", "[{'title':'Did you mean','children':[{'title':'whether','content':['2'],'link_url':'http://127.0.0.1:1/whether'}]}]");
        screen.find(R.id.spell_textview_2).performClick();
        assertEquals("http://127.0.0.1:1/whether", screen.nextStarted().getStringExtra("webUrl"));
    }

    @Test
    public void relevantSearch() {
        List<String> texts = show("picture_two", "[{'children':[{'title':'cats'},{'title':'dogs'}]}]");
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("cats", "dogs")));
    }

    @Test
    public void worldCupOne() {
        List<String> texts = show("worldcup_one", "[{'params':{'prompt':'Final','homeName':'Home FC','awayName':'Away FC','homeScore':'2','awayScore':'1','linkPrompt':'Follow'}}]");
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Final", "Home FC", "Away FC", "2", "1", "Follow")));
    }

    @Test
    public void gameScoreTwo() {
        List<String> texts = show("gamescore_two", "[{'title':'League','content':['','','3','','Lions','19:30','Tigers','','','','','']}]");
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("League", "Lions", "Tigers", "3", "0", "19:30")));
    }

    @Test
    public void eavOne() {
        List<String> texts = show("eav_one", "[{'children':[{'title':'Height','content':['8848 m']},{'title':'Range','content':['Himalaya','Asia']}]}]");
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Height", "8848 m", "Range", "Himalaya", "Asia")));
    }

    @Test
    public void appTwoOffersAnApp() {
        List<String> texts = show("app_two", "[{'title':'Notes','content':['2 MB','Take notes','Tools','','','','org.example.notes','1.0','download']}]");
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Notes", "2 MB", "Take notes", "Tools")));
    }

    @Test
    public void appTwoOpensAnInstalledAppNewerThanTheOffer() {
        PackageInfo notes = new PackageInfo();
        notes.packageName = "org.example.notes";
        notes.versionName = "1.10";
        notes.applicationInfo = new ApplicationInfo();
        notes.applicationInfo.packageName = notes.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(notes);
        show("app_two", "[{'title':'Notes','content':['2 MB','Take notes','Tools','','','','org.example.notes','1.9','下载']}]");
        assertEquals("打开", screen.text(R.id.action_textview));
    }

    @Test
    public void marketFour() {
        assertTrue(show("market_four", "[{'params':{'prompt':'Follow your team'}}]").contains("Follow your team"));
    }

    @Test
    public void marketFourWithoutAnItemIgnoresATap() {
        show("market_four", "[]");
        screen.find(R.id.logo_imageview).performClick();
        assertEquals(null, screen.nextStarted());
    }

    @Test
    public void operatingOneAsksAPlacesQuery() {
        StringBuilder children = new StringBuilder();
        for (int i = 1; i <= 4; i++) {
            children.append(i > 1 ? "," : "").append("{'title':'Place " + i + "','content':['query " + i + "','poi','Street " + i + "','" + i + "0 yuan']}");
        }
        List<String> texts = show("operating_one", "[{'title':'Nearby','children':[" + children + "]}]");
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Nearby", "Place 1", "Street 1", "10 yuan", "Place 4", "40 yuan")));
        screen.find(R.id.nearby_title_2).performClick();
        Intent started = screen.nextStarted();
        assertEquals("query 2", started.getStringExtra("query"));
        assertEquals("poi", started.getStringExtra("task"));
    }

    @Test
    public void faqOneShowsItsCard() {
        show("faq_one", "[{'title':'faq'}]");
        assertTrue(screen.card() != null);
    }

    @Test
    public void marketThreeOpensItsPage() {
        show("market_three", "[{'img_url':'','link_url':'http://127.0.0.1:1/sale'}]");
        screen.find(R.id.content_imageview).performClick();
        Intent web = screen.nextStarted();
        assertEquals("torsazo://chumenwenwen/normal_web", web.getDataString());
        assertEquals("http://127.0.0.1:1/sale", web.getStringExtra("webUrl"));
    }

    @Test
    public void photosOpenTheBigPicture() {
        StringBuilder photos = new StringBuilder();
        for (int i = 1; i <= 9; i++) {
            photos.append(i > 1 ? "," : "").append("{'link_url':'','res_url':'http://127.0.0.1:1/big" + i + ".png'}");
        }
        show("picture_one", "[{'content':['http://127.0.0.1:1/more'],'children':[" + photos + "]}]");
        screen.find(R.id.photo_imageview_3).performClick();
        Intent big = screen.nextStarted();
        assertEquals(BigPictureActivity.class.getName(), big.getComponent().getClassName());
        assertEquals(2, big.getIntExtra("num_id", -1));
        assertTrue(big.getSerializableExtra("bigPicURLList").toString().contains("big3.png"));
        BigPictureActivity pictures = Robolectric.buildActivity(BigPictureActivity.class, big).setup().get();
        assertEquals("3/9", ((TextView) pictures.findViewById(R.id.wenwencards_big_picture_index)).getText().toString());
    }

    @Test
    public void webThreeSwitchesTabs() {
        show("web_three", "[{'title':'A','link_url':'http://127.0.0.1:1/a'},{'title':'B','link_url':'http://127.0.0.1:1/b'},"
                + "{'title':'C','link_url':'http://127.0.0.1:1/c'}]");
        assertEquals(View.VISIBLE, screen.find(R.id.baidu_board).getVisibility());
        screen.find(R.id.so_button).performClick();
        assertEquals(View.VISIBLE, screen.find(R.id.so_board).getVisibility());
        assertEquals(View.GONE, screen.find(R.id.baidu_board).getVisibility());
    }

    @Test
    public void webTwoLoadsItsPage() {
        show("web_two", "[{'link_url':'http://127.0.0.1:1/two'}]");
        WebView web = screen.find(R.id.webview);
        assertEquals("http://127.0.0.1:1/two", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void webOneLoadsItsPage() {
        show("web_one", "[{'link_url':'http://127.0.0.1:1/page'}]");
        WebView web = screen.find(R.id.webview);
        assertEquals("http://127.0.0.1:1/page", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void callTwoDialsTheGivenNumber() {
        List<String> texts = show("call_two", "[{'content':['','','10086']}]");
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("10086", "Dial")));
        screen.find(R.id.call_one_dial_textview).performClick();
        Intent call = screen.nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:10086", call.getDataString());
    }

    @Test
    public void callTwoCancelledOffersAMessage() {
        show("call_two", "[{'content':['','','10086']}]");
        screen.find(R.id.call_one_cancel_textview).performClick();
        assertEquals(View.VISIBLE, screen.find(R.id.call_cancel_layout).getVisibility());
        assertEquals("10086", screen.text(R.id.sms_name_textview));
        assertEquals(null, screen.nextStarted());
    }

    @Test
    public void callTwoCancelledAtTheEndOfItsCountdownPlacesNoCall() throws Exception {
        show("call_two", "[{'content':['','','10086']}]");
        Thread.sleep(3500);
        screen.find(R.id.call_one_cancel_textview).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(null, screen.nextStarted());
    }

    @Test
    public void alarmOneSetsAnAlarmWhenSwitchedOn() throws Exception {
        List<String> texts = show("alarm_one", "[{'content':['Wake up','2030-01-02 07:30:00']}]");
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Wake up", "07:30")));
        ((CompoundButton) screen.find(R.id.bt_set_alarm)).setChecked(true);
        AlarmManager alarms = (AlarmManager) screen.activity.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertTrue(alarm != null);
        // the alarm goes off: the reminder shows
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShowReminderDialog.class.getName(), shown.getComponent().getClassName());
        ShowReminderDialog reminder = Robolectric.buildActivity(ShowReminderDialog.class, shown).setup().get();
        assertEquals("07:30 /01月02日", ((TextView) reminder.findViewById(R.id.time_textview)).getText().toString());
    }

    @Test
    public void alarmOneRefusesAPastTime() {
        show("alarm_one", "[{'content':['Wake up','2001-01-02 07:30:00']}]");
        CompoundButton toggle = screen.find(R.id.bt_set_alarm);
        toggle.setChecked(true);
        assertTrue(!toggle.isChecked());
        AlarmManager alarms = (AlarmManager) screen.activity.getSystemService(Context.ALARM_SERVICE);
        assertEquals(null, shadowOf(alarms).getNextScheduledAlarm());
    }

    @Test
    public void reminderOneShowsTheReminderToSave() {
        List<String> texts = show("reminder_one", "[{'content':['','Buy milk','','2030-01-02 18:00:00']}]");
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Buy milk", "18:00")));
        screen.find(R.id.reminder_save_button).performClick();
        assertEquals("提醒已设置", screen.text(R.id.reminder_status_title_textview));
        AlarmManager alarms = (AlarmManager) screen.activity.getSystemService(Context.ALARM_SERVICE);
        assertTrue(shadowOf(alarms).getNextScheduledAlarm() != null);
        String path = "/route/subscription-service/profile/item/add";
        long end = System.currentTimeMillis() + 30000;
        while (screen.server.posted(path).isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(screen.server.posted(path).toString(), screen.server.posted(path).toString().contains("Buy milk"));
    }

    @Test
    public void smsTwoShowsTheMessageAndCancels() {
        List<String> texts = show("sms_two", "[{'content':['','','On my way','10086']}]");
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("10086", "On my way")));
        screen.find(R.id.sms_cancel_textview).performClick();
        assertEquals(View.VISIBLE, screen.find(R.id.sms_cancel_layout).getVisibility());
    }

    @Test
    public void smsTwoSentDuringItsCountdownGoesOutOnce() throws Exception {
        ReflectionHelpers.setField(SmsManager.getDefault(), "mSubId", 1);
        show("sms_two", "[{'content':['','','On my way','10086']}]");
        screen.find(R.id.sms_send_textview).performClick();
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        for (int i = 0; i < 100 && sms.getLastSentTextMessageParams() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        assertEquals("On my way", sms.getLastSentTextMessageParams().getText());
        sms.clearLastSentTextMessageParams();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(null, sms.getLastSentTextMessageParams());
    }

    @Test
    public void poiThreeShowsTheFirstPlacesAndOpensTheRest() {
        screen.ask("q poi", "{'header':{'type':'poi_three','schema':'scrollview','task':'public.poi',"
                + "'more':{'is_need':true,'action':'jump','show_number':1}},"
                + "'body':[{'title':'Noodle bar','content':['4','Noodles','2 km','Open','30 yuan']},{'title':'Tea house','content':['3','Tea','3 km','Open','20 yuan']}]}");
        List<String> texts = screen.texts();
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Noodle bar", "Noodles", "30 yuan")));
        assertTrue(texts.toString(), !texts.contains("Tea house"));
        screen.find(R.id.check_more_textview).performClick();
        Intent more = screen.nextStarted();
        assertEquals(AnswerActivity.class.getName(), more.getComponent().getClassName());
        assertTrue(more.getStringExtra("answerObj").contains("Tea house"));
    }

    @Test
    public void controlOneTurnsScreenRotationOn() throws Exception {
        show("control_one", "[{'content':['1','屏幕旋转']}]");
        assertEquals(1, Settings.System.getInt(screen.activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION));
        assertTrue(screen.activity.isFinishing());
    }

    @Test
    public void controlOneOpensTheSystemSettings() {
        show("control_one", "[{'content':['1','系统设置']}]");
        assertEquals("android.settings.SETTINGS", screen.nextStarted().getAction());
    }

    @Test
    public void controlOneRefusesAnInvalidCommand() {
        show("control_one", "[{'content':['x','wifi']}]");
        assertEquals("无效操作...", ShadowToast.getTextOfLatestToast());
        assertTrue(!screen.activity.isFinishing());
    }

    @Test
    public void shareOneSharesThroughAnyApp() {
        show("share_one", "[{'action':{'share':{'title':'Wenwen','content':'Try it'}}}]");
        screen.find(R.id.more_share_imageview).performClick();
        Intent share = screen.nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Wenwen", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Try it", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void taxiOneLoadsItsPage() {
        show("taxi_one", "[{'link_url':'http://127.0.0.1:1/taxi','params':{'from':'Home','to':'Work'}}]");
        WebView web = screen.find(R.id.webview);
        assertEquals("http://127.0.0.1:1/taxi", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void imageShareOneShowsItsImageView() {
        show("image_share_one", "[{'link_url':'http://127.0.0.1:1/picture.png','content':['Shared']}]");
        assertEquals(View.VISIBLE, screen.find(R.id.content_imageview).getVisibility());
    }
}
