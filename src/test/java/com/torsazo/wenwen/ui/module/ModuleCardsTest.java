package com.torsazo.wenwen.ui.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torsazo.wenwen.R;

import com.torsazo.wenwen.ui.AnswerScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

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
        assertTrue(texts.containsAll(java.util.Arrays.asList("Line 1", "to airport", "25 min", "Fare", "5 yuan")));
    }

    @Test
    public void guideOneAsksItsQuery() {
        List<String> texts = show("guide_one", "[{'title':'Try','content':['weather today']}]");
        assertTrue(texts.contains("weather today"));
    }

    @Test
    public void guideTwo() {
        assertTrue(show("guide_two", "[{'title':'Badge','content':['You won']}]").contains("You won"));
    }

    @Test
    public void specialOneShowsTodaysWeather() {
        List<String> texts = show("special_one", "[{'title':'Beijing','content':['success','30','20','','','12-14','Sunny','','Good']},"
                + "{'title':'Mon','content':['','28','18','','','12-15','Cloudy']}]");
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Beijing", "12-14", "Sunny", "Good", "12-15", "Cloudy")));
    }

    @Test
    public void stockOne() {
        List<String> texts = show("stock_one", "[{'title':'ACME','content':['15:00','12.5','+0.3','2.4%','12.2','12.1','12.9','12.0','15','9','Chart','http://127.0.0.1:1/chart']}]");
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("ACME", "15:00", "12.5", "Chart")));
    }

    @Test
    public void baike() {
        List<String> texts = show("baike_one", "[{'title':'Li Bai','content':['Li Po','A poet','Story','More']}]");
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Li Bai", "Li Po", "A poet", "Story", "More")));
    }

    @Test
    public void newsListsItsItems() {
        List<String> texts = show("news_one", "[{'title':'Top news','content':['10:00','More news'],"
                + "'children':[{'title':'First','content':['9:00']},{'title':'Second','content':['8:00']}]}]");
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Top news", "First", "Second", "9:00")));
    }

    @Test
    public void trafficSevenShowsTheFlight() {
        List<String> texts = show("traffic_seven", "[{'title':'CA1234','content':['Air China','到达'],"
                + "'children':[{'title':'PEK','content':['T3','08:00','08:05']},{'title':'SHA','content':['T2','10:00','10:10']}]}]");
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("CA1234", "PEK", "SHA", "08:05", "10:10")));
    }

    @Test
    public void recommendThreeInPairs() {
        List<String> texts = show("recommend_three", "[{'title':'A','content':['a']},{'title':'B','content':['b']},{'title':'C','content':['c']}]");
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("A", "B", "C", "c")));
    }

    @Test
    public void marketOne() {
        List<String> texts = show("market_one", "[{'title':'Sale','content':['Today','Half price','Go']}]");
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Sale", "Today", "Half price")));
    }

    @Test
    public void marketTwo() {
        List<String> texts = show("market_two", "[{'title':'Offers','children':[{'title':'One'},{'title':'Two'}]}]");
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Offers", "One", "Two")));
    }

    @Test
    public void websiteOne() {
        assertTrue(show("website_one", "[{'title':'Example site','link_url':'http://127.0.0.1:1/'}]").contains("Example site"));
    }

    @Test
    public void specialThreeShowsTheHoroscope() {
        List<String> texts = show("special_three", "[{'title':'Aries','content':['12-14','Love 3','Work 4','Money 5','Health 2'],"
                + "'children':[{'title':'Lucky','content':['red']}]}]");
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Aries", "Love 3", "Health 2", "Lucky", "red")));
    }

    @Test
    public void specialTwoInRowsOfFour() {
        List<String> texts = show("special_two", "[{'children':[{'title':'c1'},{'title':'c2'},{'title':'c3'},{'title':'c4'},{'title':'c5'}]}]");
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("c1", "c4", "c5")));
    }

    @Test
    public void calendarOne() {
        List<String> texts = show("calendar_one", "[{'title':'Today','content':['Monday','12','14','2026','Lunar','Winter','Good: travel','Bad: move']}]");
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Today", "Monday", "Good: travel", "Bad: move")));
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
}
