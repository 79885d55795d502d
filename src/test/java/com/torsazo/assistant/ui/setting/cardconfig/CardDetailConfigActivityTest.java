/*
 * Checks CardDetailConfigActivity and SelectMultiValueActivity against the SettingsRoutes config
 * of a "sports" card. openSportsCard stores the card's config with one TYPE_MUL property holding
 * the full team list and the user's chosen teams, then opens the screen with the extras "key" and
 * "title". Those tests remove chosen teams through each chip's close button and read the POSTs to
 * /card/config. The picker tests instead start SelectMultiValueActivity with a CardConfigData in
 * the "params" extra, check one more value, tap finish and read the single saved request. The
 * picker is covered in both the grouped JSON form and the MUL list form.
 */
package com.torsazo.assistant.ui.setting.cardconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torsazo.assistant.ShellTestSupport;
import com.torsazo.assistant.proto.CardStreamRecProto.CustomCardProperty;
import com.torsazo.assistant.proto.CardStreamRecProto.MulCheckList;
import com.torsazo.assistant.proto.CardStreamRecProto.MulCheckValue;
import com.torsazo.assistant.proto.CardStreamRecProto.PropertyType;
import com.torsazo.assistant.proto.CardStreamRecProto.UserCustomCardConfig;
import com.torsazo.assistant.proto.CardStreamRecProto.UserCustomCardConfigRequest;
import com.torsazo.assistant.ui.setting.Await;
import com.torsazo.assistant.ui.setting.cardconfig.data.CardConfigData;
import com.torsazo.assistant.ui.widget.switchbutton.SwitchButton;
import com.torsazo.baiding.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mms.SessionInfo;
import com.google.gson.Gson;
import server.StandInServer;
import server.routes.SettingsRoutes;

/** A card's configuration: its switch, its chosen values, and the picker of grouped values. */
@RunWith(RobolectricTestRunner.class)
public class CardDetailConfigActivityTest {
    private StandInServer server;
    /**
     * Kept from setUp so a test can store the card's config before it opens a screen.
     */
    private SettingsRoutes settings;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        settings = server.route(SettingsRoutes.class);
        SessionInfo.signIn("u1", "w1", "t1", "Nick", "", "");
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Only the name is set, since the saved requests are compared by name alone.
     */
    private static MulCheckValue team(String name) {
        return MulCheckValue.newBuilder().setName(name).build();
    }

    /** Opens the sports card's settings with its teams and the ones the user chose. */
    private CardDetailConfigActivity openSportsCard(MulCheckList.Builder teams, MulCheckList.Builder chosen) {
        // The config is stored on the server before the screen is built, so it is in place
        // whenever the screen asks for the "sports" card.
        settings.configs.put("sports", UserCustomCardConfig.newBuilder().setCardKey("sports")
                .setShowName("Sports").setDesc("Scores of your teams").setEnable(true)
                .addProperties(CustomCardProperty.newBuilder().setKey("teams").setName("Teams")
                        .setType(PropertyType.TYPE_MUL).setMulValue(teams).setUserMulValue(chosen))
                .build());
        // The "key" extra is "sports", the same value as the cardKey stored above.
        return Robolectric.buildActivity(CardDetailConfigActivity.class, new Intent()
                .putExtra("key", "sports").putExtra("title", "Sports")).setup().get();
    }

    @Test
    public void theCardsSwitchAndChosenValuesShowAndARemovedValueIsSaved() throws Exception {
        CardDetailConfigActivity activity = openSportsCard(
                MulCheckList.newBuilder().addCheckValue(team("Lakers")).addCheckValue(team("Bulls"))
                        .addCheckValue(team("Heat")),
                MulCheckList.newBuilder().addCheckValue(team("Lakers")).addCheckValue(team("Bulls")));
        RecyclerView rows = (RecyclerView) activity.findViewById(R.id.list);
        // The single TYPE_MUL property gives one row, and that row holds its own inner list of
        // chosen teams.
        Await.until(() -> rows.getChildCount() == 1);

        assertEquals("Sports", ((TextView) activity.findViewById(R.id.major_card_switch_text))
                .getText().toString());
        assertTrue(((SwitchButton) activity.findViewById(R.id.major_card_config_switch))
                .isChecked());
        RecyclerView chosen = (RecyclerView) rows.getChildAt(0).findViewById(R.id.list);
        // The two chosen teams, Lakers and Bulls, give two chips in that order, so index 1 is
        // Bulls.
        Await.until(() -> chosen.getChildCount() == 2);
        assertEquals("Bulls", ((TextView) chosen.getChildAt(1).findViewById(R.id.item_title))
                .getText().toString());

        // Closing chip 0 removes Lakers and saves the change. Only POST requests are counted,
        // because the same path may also be requested with other methods.
        chosen.getChildAt(0).findViewById(R.id.close).performClick();
        Await.until(() -> !server.requests("api.assistant.example", "/card/config").stream()
                .filter(r -> r.method.equals("POST")).findAny().equals(java.util.Optional.empty()));
        UserCustomCardConfigRequest sent = server.requests("api.assistant.example", "/card/config")
                .stream().filter(r -> r.method.equals("POST")).findFirst().get()
                .proto(UserCustomCardConfigRequest.class);
        // Two chosen teams minus the removed Lakers leaves one, Bulls, in the saved chosen list.
        assertEquals("Bulls", sent.getProperties(0).getUserMulValue().getCheckValue(0).getName());
        assertEquals(1, sent.getProperties(0).getUserMulValue().getCheckValueCount());

        // Tapping the row itself, not a chip, opens the picker of all values.
        rows.getChildAt(0).performClick();
        assertEquals(SelectMultiValueActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void removingEveryChosenValueSavesAnEmptyList() throws Exception {
        // The full list and the chosen list are the same two teams here, so removing both leaves
        // nothing chosen.
        CardDetailConfigActivity activity = openSportsCard(
                MulCheckList.newBuilder().addCheckValue(team("Lakers")).addCheckValue(team("Bulls")),
                MulCheckList.newBuilder().addCheckValue(team("Lakers")).addCheckValue(team("Bulls")));
        RecyclerView rows = (RecyclerView) activity.findViewById(R.id.list);
        Await.until(() -> rows.getChildCount() == 1);
        RecyclerView chosen = (RecyclerView) rows.getChildAt(0).findViewById(R.id.list);
        Await.until(() -> chosen.getChildCount() == 2);

        chosen.getChildAt(0).findViewById(R.id.close).performClick();
        // The second close is pressed only after the list shrinks to one child, so child 0 is then
        // the remaining chip.
        Await.until(() -> chosen.getChildCount() == 1);
        chosen.getChildAt(0).findViewById(R.id.close).performClick();
        // Each removal sends its own POST, so the test waits for two. The second one, reached by
        // skipping the first, must hold zero chosen teams.
        Await.until(() -> server.requests("api.assistant.example", "/card/config").stream()
                .filter(r -> r.method.equals("POST")).count() == 2);
        UserCustomCardConfigRequest sent = server.requests("api.assistant.example", "/card/config")
                .stream().filter(r -> r.method.equals("POST")).skip(1).findFirst().get()
                .proto(UserCustomCardConfigRequest.class);
        assertEquals(0, sent.getProperties(0).getUserMulValue().getCheckValueCount());
    }

    @Test
    public void groupedValuesChosenInThePickerAreSavedWithoutTheScreensOwnFields() throws Exception {
        // Only the card key is stored on the server here; the picker's values come from the
        // CardConfigData in the intent.
        settings.configs.put("sports", UserCustomCardConfig.newBuilder().setCardKey("sports")
                .build());
        CardConfigData data = new CardConfigData();
        data.cardKey = "sports";
        // The TYPE_JSON value maps each group name to a list of objects with a name: NBA holds
        // Lakers, EPL holds Arsenal, and the user has chosen only Lakers.
        data.property = CustomCardProperty.newBuilder().setKey("teams").setName("Teams")
                .setType(PropertyType.TYPE_JSON)
                .setJsonValue("{\"NBA\":[{\"name\":\"Lakers\"}],\"EPL\":[{\"name\":\"Arsenal\"}]}")
                .setUserJsonValue("{\"NBA\":[{\"name\":\"Lakers\"}]}").build();
        // putExtra accepts the CardConfigData, so it must be Parcelable or Serializable to travel
        // in the intent.
        SelectMultiValueActivity activity = Robolectric.buildActivity(
                SelectMultiValueActivity.class, new Intent().putExtra("params", data)).setup().get();
        RecyclerView values = (RecyclerView) activity.findViewById(R.id.rv);
        // Two values in all, one per group, give two children; clicking child 1 must add Arsenal
        // to the choice.
        Await.until(() -> values.getChildCount() == 2);

        values.getChildAt(1).performClick();
        ShellTestSupport.click(activity.findViewById(R.id.finish));
        // The picker finishing is the sign that it is done, and only then is the request read.
        Await.until(activity::isFinishing);

        UserCustomCardConfigRequest sent = server.requests("api.assistant.example", "/card/config")
                .get(0).proto(UserCustomCardConfigRequest.class);
        // The saved userJsonValue is parsed with Gson and must hold both groups' picks, Lakers
        // under NBA and Arsenal under EPL.
        JsonObject chosen = new Gson().fromJson(sent.getProperties(0).getUserJsonValue(),
                JsonObject.class);
        assertEquals("Lakers", chosen.getAsJsonArray("NBA").get(0).getAsJsonObject()
                .get("name").getAsString());
        assertEquals("Arsenal", chosen.getAsJsonArray("EPL").get(0).getAsJsonObject()
                .get("name").getAsString());
        // The saved JSON must not include mIsChecked, the picker's own checked state; only the
        // values' own fields may be saved.
        assertFalse(sent.getProperties(0).getUserJsonValue().contains("mIsChecked"));
    }

    @Test
    public void aValueCheckedInThePickerIsSavedWithTheChosenOnes() throws Exception {
        settings.configs.put("sports", UserCustomCardConfig.newBuilder().setCardKey("sports")
                .build());
        CardConfigData data = new CardConfigData();
        data.cardKey = "sports";
        data.property = CustomCardProperty.newBuilder().setKey("teams").setName("Teams")
                .setType(PropertyType.TYPE_MUL)
                .setMulValue(MulCheckList.newBuilder().addCheckValue(team("Lakers"))
                        .addCheckValue(team("Bulls")).addCheckValue(team("Heat")))
                .setUserMulValue(MulCheckList.newBuilder().addCheckValue(team("Lakers"))).build();
        SelectMultiValueActivity activity = Robolectric.buildActivity(
                SelectMultiValueActivity.class, new Intent().putExtra("params", data)).setup().get();
        RecyclerView values = (RecyclerView) activity.findViewById(R.id.rv);
        // Three values give three children in list order, so child 2 is Heat.
        Await.until(() -> values.getChildCount() == 3);

        values.getChildAt(2).performClick();
        ShellTestSupport.click(activity.findViewById(R.id.finish));
        Await.until(activity::isFinishing);

        MulCheckList chosen = server.requests("api.assistant.example", "/card/config").get(0)
                .proto(UserCustomCardConfigRequest.class).getProperties(0).getUserMulValue();
        // Lakers was already chosen and Heat is added after it, which gives 2 values in that
        // order.
        assertEquals(2, chosen.getCheckValueCount());
        assertEquals("Lakers", chosen.getCheckValue(0).getName());
        assertEquals("Heat", chosen.getCheckValue(1).getName());
    }
}
