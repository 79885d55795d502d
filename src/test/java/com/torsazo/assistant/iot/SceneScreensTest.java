package com.torsazo.assistant.iot;

import static com.torsazo.assistant.ShellTestSupport.await;
import static com.torsazo.assistant.iot.DeviceFragmentTest.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.torsazo.assistant.data.network.model.DeviceListItem;
import com.torsazo.assistant.data.network.model.ScenariosItem;
import com.torsazo.assistant.data.network.model.SceneItem;
import com.torsazo.baiding.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import mms.ApiClient;
import mms.SessionInfo;
import server.StandInServer;
import server.routes.IotRoutes;

/** Scenes: the user's list (seeded on first use), a preset scene, offered scenes and a custom one. */
@RunWith(RobolectricTestRunner.class)
public class SceneScreensTest {
    private StandInServer server;
    private IotRoutes cloud;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
        cloud = server.route(IotRoutes.class);
        SessionInfo.signIn("u1", "w1", "t1", "Ann", "", "");
    }

    @After
    public void stopServer() {
        server.close();
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls))
                .setup().get();
    }

    static String row(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id))
                .getText().toString();
    }

    /** The position of the scene row of that name (rows come back in no fixed order). */
    static int position(RecyclerView list, String name) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView view = (TextView) list.findViewHolderForAdapterPosition(i).itemView
                    .findViewById(R.id.scene_name);
            if (view != null && name.contentEquals(view.getText())) {
                return i;
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void firstLoadSeedsTwoScenesAndAPresetSceneTakesANewVoiceCommand() throws Exception {
        cloud.bind("huanteng");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new SceneFragment()).commitNow();
        RecyclerView rows = list(host, R.id.list);
        await(() -> rows.getAdapter().getItemCount() == 4);
        assertEquals(2, cloud.scenarios.size());
        list(host, R.id.list);
        int phantom = position(rows, "\u5e7b\u817e Phantom");
        assertEquals(host.getString(R.string.third_party_scene), row(rows, phantom, R.id.scene_commands));
        int home = position(rows, "Back home");

        rows.findViewHolderForAdapterPosition(home).itemView.performClick();
        Intent toInfo = shadowOf(host).getNextStartedActivity();
        SceneInfoActivity info = open(SceneInfoActivity.class, new Intent(toInfo));
        ((TextView) info.findViewById(R.id.et_scene_command)).setText("Arrived");
        info.findViewById(R.id.title_save).performClick();
        await(info::isFinishing);
        for (ScenariosItem scene : cloud.scenarios) {
            assertEquals("Back home".equals(scene.scenarioMeta.name),
                    "Arrived".equals(scene.scenarioMeta.voiceCommands[0]));
        }
        shadowOf(host).receiveResult(toInfo, Activity.RESULT_OK, shadowOf(info).getResultIntent());
        list(host, R.id.list);
        assertTrue(row(rows, home, R.id.scene_commands).contains("Arrived"));

        rows.findViewHolderForAdapterPosition(phantom).itemView.performClick();
        ThirdPartySceneListActivity brandScenes = open(ThirdPartySceneListActivity.class,
                shadowOf(host).getNextStartedActivity());
        RecyclerView brandRows = list(brandScenes, R.id.list);
        await(() -> brandRows.getAdapter().getItemCount() == 1);
        list(brandScenes, R.id.list);
        assertEquals("Film night", row(brandRows, 0, R.id.scene_name));
    }

    @Test
    public void offeredScenesLeaveOutTheAddedOnesAndAPickIsReturned() throws Exception {
        AddSceneActivity add = open(AddSceneActivity.class, new Intent()
                .putExtra("extra_param_added_scene_list", new String[]{"Back home"}));
        RecyclerView rows = list(add, R.id.list);
        await(() -> rows.getAdapter().getItemCount() == 2);
        list(add, R.id.list);
        assertEquals("Leave home", row(rows, 0, R.id.name));

        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(add.isFinishing());
        SceneItem picked = (SceneItem) shadowOf(add).getResultIntent()
                .getSerializableExtra("extra_param_scene_item");
        assertEquals("Good night", picked.getName());
    }

    @Test
    public void customSceneWithADeviceActionIsAddedAndATakenCommandRefused() throws Exception {
        cloud.bind("lumen");
        ApiClient.getService().syncDevices("u1", "").toBlocking().first();
        AddSceneActivity add = open(AddSceneActivity.class, new Intent()
                .putExtra("extra_param_added_scene_list", new String[0]));
        add.findViewById(R.id.add_custom_scene).performClick();
        Intent toCustom = shadowOf(add).getNextStartedActivity();
        CustomSceneActivity custom = open(CustomSceneActivity.class, new Intent(toCustom));
        ((TextView) custom.findViewById(R.id.et_scene_name)).setText("Movie");
        ((TextView) custom.findViewById(R.id.et_scene_command)).setText("Movie time");
        assertFalse(custom.findViewById(R.id.title_save).isEnabled());
        ((TextView) custom.findViewById(R.id.et_scene_command)).setText("MovieTime");

        custom.findViewById(R.id.add_action).performClick();
        Intent toSelect = shadowOf(custom).getNextStartedActivity();
        SelectDeviceActivity select = open(SelectDeviceActivity.class, new Intent(toSelect));
        RecyclerView devices = list(select, R.id.list);
        await(() -> devices.getAdapter().getItemCount() == 2);
        list(select, R.id.list);
        devices.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(custom).receiveResult(toSelect, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        RecyclerView actions = list(custom, R.id.action_list);
        assertEquals(custom.getString(R.string.action_close), row(actions, 0, R.id.desc));

        custom.findViewById(R.id.title_save).performClick();
        await(custom::isFinishing);
        ScenariosItem saved = cloud.scenarios.get(0);
        assertEquals("custom", saved.scenarioMeta.type);
        assertEquals(101, saved.actions.get(0).actionCfg.deviceId);
        assertEquals("turn_off", saved.actions.get(0).actionCfg.trait);
        shadowOf(add).receiveResult(toCustom, Activity.RESULT_OK, shadowOf(custom).getResultIntent());
        assertEquals("Movie", ((SceneItem) shadowOf(add).getResultIntent()
                .getSerializableExtra("extra_param_scene_item")).getName());

        CustomSceneActivity again = open(CustomSceneActivity.class, new Intent());
        ((TextView) again.findViewById(R.id.et_scene_name)).setText("Cinema");
        ((TextView) again.findViewById(R.id.et_scene_command)).setText("MovieTime");
        again.findViewById(R.id.title_save).performClick();
        await(() -> again.getString(R.string.update_voice_command_conflict)
                .equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
        assertEquals(1, cloud.scenarios.size());
    }

    @Test
    public void editingACustomScenesActionsChangesWhatItDoes() throws Exception {
        ScenariosItem movie = new ScenariosItem();
        movie.scenarioMeta = new ScenariosItem.Meta("", "Movie", "custom", "", new String[]{"MovieTime"});
        movie.actions = new java.util.ArrayList<>();
        movie.actions.add(new ScenariosItem.ActionItem(
                new ScenariosItem.ActionCfg("Lumen bulb", "turn_on", 101, 0)));
        movie.actions.add(new ScenariosItem.ActionItem(new ScenariosItem.ActionCfg("Delay", "", 0, 5)));
        ApiClient.getService().addScenario("s1", movie).toBlocking().first();
        CustomSceneActivity custom = open(CustomSceneActivity.class,
                new Intent().putExtra("extra_params_scene_info", cloud.scenarios.get(0)));
        RecyclerView actions = list(custom, R.id.action_list);
        assertEquals(custom.getString(R.string.action_open), row(actions, 0, R.id.desc));
        assertEquals(custom.getString(R.string.alarmiot_delay_minutes, 5), row(actions, 1, R.id.desc));

        actions.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent toEdit = shadowOf(custom).getNextStartedActivity();
        EditActionActivity edit = open(EditActionActivity.class, new Intent(toEdit));
        RecyclerView choices = list(edit, R.id.list);
        choices.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(edit.isFinishing());
        shadowOf(custom).receiveResult(toEdit, Activity.RESULT_OK, shadowOf(edit).getResultIntent());

        list(custom, R.id.action_list).findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowLooper.idleMainLooper();
        android.support.v4.app.DialogFragment picker = (android.support.v4.app.DialogFragment)
                custom.getSupportFragmentManager().findFragmentByTag("timePicker");
        picker.getView().findViewById(R.id.delete).performClick();
        list(custom, R.id.action_list);
        assertEquals(1, actions.getAdapter().getItemCount());
        assertEquals(custom.getString(R.string.action_close), row(actions, 0, R.id.desc));

        custom.findViewById(R.id.title_save).performClick();
        await(custom::isFinishing);
        ScenariosItem saved = cloud.scenarios.get(0);
        assertEquals(1, saved.actions.size());
        assertEquals("turn_off", saved.actions.get(0).actionCfg.trait);
    }

    @Test
    public void aDevicePickedWhileTheActionScreenWasRebuiltGetsItsActionChecked() {
        DeviceListItem lamp = new DeviceListItem();
        lamp.deviceId = 101;
        lamp.nameAlias = "Lumen bulb";
        lamp.traits = new String[]{"turn_on"};
        Intent toEdit = new Intent().putExtra("extra_param_device_info", lamp);
        EditActionActivity edit = open(EditActionActivity.class, toEdit);
        edit.findViewById(R.id.device).performClick();
        Intent toSelect = shadowOf(edit).getNextStartedActivity();

        // The screen was rebuilt (the system had let it go) while the device list was open: the pick
        // arrives before the rebuilt list is laid out.
        ActivityController<EditActionActivity> rebuilt =
                Robolectric.buildActivity(EditActionActivity.class, toEdit).create().start();
        DeviceListItem picked = new DeviceListItem();
        picked.nameAlias = "Lumen bulb";
        picked.traits = new String[]{"turn_off"};
        shadowOf(rebuilt.get()).receiveResult(toSelect, Activity.RESULT_OK,
                new Intent().putExtra("extra_param_selected_item", picked));
        rebuilt.postCreate(null).resume().visible();
        RecyclerView choices = list(rebuilt.get(), R.id.list);
        assertEquals(android.view.View.GONE, choices.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.action_check).getVisibility());
        assertEquals(android.view.View.VISIBLE, choices.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.action_check).getVisibility());
    }

    @Test
    public void voiceCommandIsCheckedAsTypedAndReturnedTrimmed() {
        VoiceCommandInputActivity input = open(VoiceCommandInputActivity.class,
                new Intent().putExtra("command", "Lights"));
        TextView command = (TextView) input.findViewById(R.id.command_et);
        TextView hint = (TextView) input.findViewById(R.id.tv_hint);
        command.setText("");
        assertEquals(input.getString(R.string.voice_command_non_null), hint.getText().toString());
        command.setText("Lamp!");
        assertEquals(input.getString(R.string.faq_regex), hint.getText().toString());
        assertFalse(input.findViewById(R.id.save_tv).isEnabled());

        command.setText("Lamp ");
        input.findViewById(R.id.save_tv).performClick();
        assertTrue(input.isFinishing());
        assertEquals("Lamp", shadowOf(input).getResultIntent().getStringExtra("command"));
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
