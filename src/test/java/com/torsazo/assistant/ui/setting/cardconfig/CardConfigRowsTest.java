/*
 * Renders card configuration rows in a bare AppCompatActivity, without a configuration screen, by
 * handing ViewTemplate rows to a CardConfigAdapter. Each row gets a CardConfigData that names the
 * "weather" card and one CustomCardProperty. The test checks the text of a switch row and a value
 * row, then clicks the switch. It then reads the /card/config request the server recorded and the
 * config the server now stores. The server's weather config is stored before the rows are shown,
 * so the switch's save has an existing config to change.
 */
package com.torsazo.assistant.ui.setting.cardconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torsazo.assistant.proto.CardStreamRecProto.CustomCardProperty;
import com.torsazo.assistant.proto.CardStreamRecProto.PropertyType;
import com.torsazo.assistant.proto.CardStreamRecProto.UserCustomCardConfig;
import com.torsazo.assistant.proto.CardStreamRecProto.UserCustomCardConfigRequest;
import com.torsazo.assistant.ui.setting.Await;
import com.torsazo.assistant.ui.setting.cardconfig.data.CardConfigData;
import com.torsazo.assistant.ui.setting.cardconfig.template.SwitchViewTemplate;
import com.torsazo.assistant.ui.setting.cardconfig.template.ValueViewTemplate;
import com.torsazo.assistant.ui.widget.switchbutton.SwitchButton;
import com.torsazo.baiding.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import mms.CardConfigAdapter;
import mms.SessionInfo;
import mms.ViewTemplate;
import server.StandInServer;
import server.routes.SettingsRoutes;

/** The rows of a card's configuration: what they show, and what a switch row saves. */
@RunWith(RobolectricTestRunner.class)
public class CardConfigRowsTest {
    private StandInServer server;
    private AppCompatActivity activity;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        SessionInfo.signIn("u1", "w1", "t1", "Nick", "", "");
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // AppTheme is set on the activity because the rows are later inflated with it as their
        // context.
        activity.setTheme(R.style.AppTheme);
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Every row here belongs to the "weather" card; only the property differs.
     */
    private static CardConfigData data(CustomCardProperty property) {
        CardConfigData data = new CardConfigData();
        data.cardKey = "weather";
        data.property = property;
        return data;
    }

    /**
     * Wraps the templates in a CardConfigAdapter and makes the list the activity's content so it
     * gets laid out. It returns once there is one child per template, so with no templates it
     * returns at once with an empty list.
     */
    private RecyclerView show(ViewTemplate... rows) {
        CardConfigAdapter adapter = new CardConfigAdapter(activity);
        adapter.setTemplates(Arrays.asList(rows));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        Await.until(() -> list.getChildCount() == rows.length);
        return list;
    }

    @Test
    public void rowsShowTheirPropertiesAndASwitchSavesTheCardsState() throws Exception {
        // The stored weather config starts enabled; the final checks expect the switch click to
        // turn it off.
        server.route(SettingsRoutes.class).configs.put("weather",
                UserCustomCardConfig.newBuilder().setCardKey("weather").setEnable(true).build());
        RecyclerView list = show(
                new SwitchViewTemplate(activity, data(CustomCardProperty.newBuilder()
                        .setKey("alert").setName("Alerts").setDesc("Warn me of storms")
                        .setType(PropertyType.TYPE_BOOLEAN).setBooleanValue(true).build())),
                new ValueViewTemplate(activity, data(CustomCardProperty.newBuilder()
                        .setKey("city").setName("City").setDesc("Where you are")
                        .setType(PropertyType.TYPE_STRING).setStringValue("Beijing").build())));

        // Children follow template order: the switch row is at 0 and the value row at 1.
        View switchRow = list.getChildAt(0);
        View valueRow = list.getChildAt(1);
        SwitchButton toggle = (SwitchButton) switchRow.findViewById(R.id.card_config_switch);
        assertEquals("Alerts", text(switchRow, R.id.card_switch_text));
        assertEquals("Warn me of storms", text(switchRow, R.id.switch_tips));
        assertTrue(toggle.isChecked());
        assertEquals("City", text(valueRow, com.torsazo.log.R.id.title));
        assertEquals("Beijing", text(valueRow, R.id.value));

        // The switch starts checked because booleanValue is true; clicking it must send a request
        // that turns the card off.
        toggle.performClick();
        Await.until(() -> !server.requests("api.assistant.example", "/card/config").isEmpty());

        UserCustomCardConfigRequest sent = server.requests("api.assistant.example", "/card/config")
                .get(0).proto(UserCustomCardConfigRequest.class);
        assertEquals("weather", sent.getCardKey());
        assertFalse(sent.getEnable());
        assertEquals("w1", sent.getWwid());
        // The config the server stores must also be turned off after the save.
        assertFalse(server.route(SettingsRoutes.class).configs.get("weather").getEnable());
    }

    /**
     * Searches within one row only, so an id used by several rows reads that row's view.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
