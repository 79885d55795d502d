/*
 * Loads the scene passed in the intent and shows its name as a fixed field, its first voice
 * command as an editable field, and its actions in a SceneActionAdapter. Device actions are added
 * through SelectDeviceActivity and edited through EditActionActivity, and both results come back
 * in onActivityResult; delays go through the time picker. Saving rebuilds the scene's actions from
 * the adapter and sends an update, while deleting sends a delete. Both calls run on the io
 * scheduler and answer on the main thread; on success they set changed, broadcast
 * action.IOT_SCENE_CHANGED and finish, and the finish override turns changed into the result.
 */
package com.torsazo.assistant.iot;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torsazo.assistant.data.network.model.DeviceListItem;
import com.torsazo.assistant.data.network.model.ScenariosItem;
import com.torsazo.baiding.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import mms.ApiClient;
import mms.BaseActivity;
import rx.subscriptions.CompositeSubscription;
import mms.Logger;
import mms.SceneActionAdapter;
import mms.ScenarioResponse;
import mms.SessionInfo;

/**
 * One of the user's preset scenes ("extra_params_scene_info"): its name stays, its voice command
 * and actions (devices and delays) can be changed and saved, or the scene deleted. It returns
 * RESULT_OK once the cloud took a change, with the scene as saved, or with none after a delete.
 */
public class SceneInfoActivity extends BaseActivity {
    private static final String TAG = "SceneInfoActivity";
    /**
     * The two request codes tell onActivityResult which child screen's result has arrived.
     */
    private static final int REQUEST_ADD_ACTION = 256;
    private static final int REQUEST_EDIT_ACTION = 257;

    private ScenariosItem scene;
    private EditText commandEt;
    private View emptyView;
    private SceneActionAdapter actionAdapter;
    /**
     * The adapter row handed to EditActionActivity; it is set in onItemClick before that screen
     * starts and read when its result returns. It stays -1 until a device row is clicked.
     */
    private int editingPosition = -1;
    /**
     * Set only after the server accepts a save or a delete; finish() reads it to decide whether to
     * return RESULT_OK.
     */
    private boolean changed;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_custom_scene;
    }

    @Override
    protected String getPageName() {
        return "iot";
    }

    @Override
    protected String getPageId() {
        return "iot_scene_info";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scene = (ScenariosItem) getIntent().getSerializableExtra("extra_params_scene_info");
        // Without a scene or its meta there is nothing to show or save, so the screen closes at
        // once; finish() then sets no result because changed is still false.
        if (scene == null || scene.scenarioMeta == null) {
            finish();
            return;
        }
        setTitle(scene.scenarioMeta.name);
        EditText nameEt = (EditText) findViewById(R.id.et_scene_name);
        nameEt.setText(scene.scenarioMeta.name);
        // The name is shown but locked; saveScene writes back only the voice command and the
        // actions.
        nameEt.setEnabled(false);
        commandEt = (EditText) findViewById(R.id.et_scene_command);
        String[] commands = scene.scenarioMeta.voiceCommands;
        if (commands != null && commands.length > 0) {
            // Only the first command is shown, and saveScene replaces the whole array with the
            // single trimmed text, so any further commands are dropped on save.
            commandEt.setText(commands[0]);
        }
        emptyView = findViewById(R.id.ll_empty_view);
        actionAdapter = new SceneActionAdapter() {
            @Override
            public void onItemClick(DeviceListItem info, int position) {
                // A non-zero deviceId marks a device action, which is edited in
                // EditActionActivity; a row with deviceId 0 is a delay, which reopens the picker
                // at its current minutes.
                if (info.deviceId != 0) {
                    editingPosition = position;
                    Intent intent = new Intent(SceneInfoActivity.this, EditActionActivity.class);
                    intent.putExtra("extra_param_device_info", info);
                    startActivityForResult(intent, REQUEST_EDIT_ACTION);
                } else {
                    showTimePicker(position, info.delay);
                }
            }

            @Override
            public String getActionText(Context context, DeviceListItem info) {
                if (info.iconResId != 0) {
                    return info.traits[0];
                }
                return getString(TextUtils.equals("turn_off", info.traits[0])
                        ? R.string.action_close : R.string.action_open);
            }
        };
        // Only onChanged is overridden, so the empty view follows whole-list notifications from
        // the adapter.
        actionAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                emptyView.setVisibility(actionAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }
        });
        RecyclerView list = (RecyclerView) findViewById(R.id.action_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(actionAdapter);
        if (scene.actions != null) {
            actionAdapter.setActions(scene.actions);
        }
        // The observer fires only on later changes, so the first state is set here once the saved
        // actions are loaded.
        emptyView.setVisibility(actionAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);

        findViewById(R.id.add_action).setOnClickListener(v -> startActivityForResult(
                new Intent(this, SelectDeviceActivity.class), REQUEST_ADD_ACTION));
        // Position -1 marks a new delay, and the picker starts at 0 minutes.
        findViewById(R.id.add_delay).setOnClickListener(v -> showTimePicker(-1, 0));
        TextView deleteTv = (TextView) findViewById(R.id.tv_scene_delete);
        deleteTv.setVisibility(View.VISIBLE);
        deleteTv.setOnClickListener(v -> deleteScene());
        findViewById(R.id.title_save).setOnClickListener(v -> saveScene());
    }

    /**
     * Applies the pick to the row at position, or to a new delay when position is -1. An hour of
     * -1 on an existing row removes it, a positive total updates the row or appends a new delay,
     * and a total of zero changes nothing.
     */
    private void showTimePicker(int position, int minutes) {
        TimePickerFragment picker = new TimePickerFragment();
        picker.setTime(minutes);
        picker.setListener((hour, minute) -> {
            // Converts back to minutes; for example, hour 1 and minute 30 give 90. An hour of -1
            // with a minute under 60 gives a negative total, so on a new delay no branch runs and
            // nothing is added.
            int time = hour * 60 + minute;
            if (hour == -1 && position != -1) {
                actionAdapter.removeItem(position);
            } else if (time > 0 && position != -1) {
                actionAdapter.updateDelay(this, position, time);
            } else if (time > 0) {
                actionAdapter.addDelay(this, time);
            }
        });
        picker.show(getSupportFragmentManager(), "timePicker");
    }

    /**
     * An empty command is refused with a toast. Otherwise the scene's voice commands and actions
     * are overwritten in place from the adapter before the update call, and these changes stay on
     * scene even if the call fails.
     */
    private void saveScene() {
        String command = commandEt.getText().toString().trim();
        if (TextUtils.isEmpty(command)) {
            Toast.makeText(this, R.string.voice_command_non_null, Toast.LENGTH_SHORT).show();
            return;
        }
        scene.scenarioMeta.voiceCommands = new String[]{command};
        List<ScenariosItem.ActionItem> actions = new ArrayList<>();
        for (DeviceListItem action : actionAdapter.getData()) {
            // Every row must have at least one trait, because traits[0] becomes the action's name
            // here.
            ScenariosItem.ActionItem item = new ScenariosItem.ActionItem(new ScenariosItem.ActionCfg(
                    action.nameAlias, action.traits[0], action.deviceId, action.delay));
            // Rows with a positive delay are marked with actionId 5; all other rows keep what the
            // ActionItem constructor sets.
            if (action.delay > 0) {
                item.actionId = 5;
            }
            actions.add(item);
        }
        scene.actions = actions;
        // The session id and scenarioId pick the scene to update. The reply is observed on the
        // main thread, so onSaved and onFailure can touch views.
        subscriptions.add(ApiClient.getService()
                .updateScenario(SessionInfo.getSessionId(), scene.scenarioId, scene)
                .subscribeOn(ApiClient.getSchedulers().io())
                .observeOn(ApiClient.getSchedulers().mainThread())
                .subscribe(this::onSaved, this::onFailure));
    }

    /**
     * A success sets changed before finish so that the result carries the scene as saved. Error
     * code -10 shows the update_voice_command_conflict message, and any other failure shows the
     * general save-failure text.
     */
    private void onSaved(ScenarioResponse result) {
        if (result.isSuccess()) {
            changed = true;
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("action.IOT_SCENE_CHANGED"));
            finish();
        } else {
            Toast.makeText(this, result.getErrorCode() == -10 ? R.string.update_voice_command_conflict
                    : R.string.save_scene_failure, Toast.LENGTH_SHORT).show();
        }
    }

    private void deleteScene() {
        subscriptions.add(ApiClient.getService()
                .deleteScenario(SessionInfo.getSessionId(), scene.scenarioId)
                .subscribeOn(ApiClient.getSchedulers().io())
                .observeOn(ApiClient.getSchedulers().mainThread())
                .subscribe(result -> {
                    if (result.isSuccess()) {
                        LocalBroadcastManager.getInstance(this)
                                .sendBroadcast(new Intent("action.IOT_SCENE_CHANGED"));
                        Toast.makeText(this, R.string.delete_scene_successful, Toast.LENGTH_SHORT).show();
                        changed = true;
                        // Clearing scene makes finish() return RESULT_OK with an intent that has
                        // no scene extra.
                        scene = null;
                        finish();
                    } else {
                        Toast.makeText(this, R.string.delete_scene_failure, Toast.LENGTH_SHORT).show();
                    }
                }, this::onFailure));
    }

    /**
     * Handles errors from both the update and the delete calls, so a failed delete also shows the
     * save-failure text.
     */
    private void onFailure(Throwable error) {
        Logger.logError(TAG, "error change scene", error);
        Toast.makeText(this, R.string.save_scene_failure, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_ADD_ACTION) {
            DeviceListItem action = data.getParcelableExtra("extra_param_selected_item");
            // A selected device without traits is dropped, since saveScene would fail reading
            // traits[0] for it.
            if (action != null && action.traits != null && action.traits.length > 0) {
                actionAdapter.addItem(action);
            }
        } else if (requestCode == REQUEST_EDIT_ACTION) {
            DeviceListItem action = data.getParcelableExtra("extra_param_device_info");
            // The edit screen returns the changed device, which replaces the row; a result with no
            // device removes the row at editingPosition.
            if (action != null) {
                actionAdapter.updateItem(editingPosition, action);
            } else {
                actionAdapter.removeItem(editingPosition);
            }
        }
    }

    /**
     * The result is set just before closing: RESULT_OK only when changed, carrying the scene as
     * saved or, after a delete, no extra. Otherwise Android reports RESULT_CANCELED unless a
     * result was set elsewhere.
     */
    @Override
    public void finish() {
        if (changed) {
            Intent intent = new Intent();
            if (scene != null) {
                intent.putExtra("extra_params_scene_info", (Serializable) scene);
            }
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Drops pending calls so that no callback reaches a destroyed activity.
        subscriptions.unsubscribe();
        super.onDestroy();
    }

    /** The delay picker (hours and minutes), opened at a delay given in minutes. */
    public static class TimePickerFragment extends CustomSceneActivity.TimePickerFragment {

        /** Told the picked time; an hour of -1 means the delay is to be deleted. */
        public interface OnTimePickListener {
            void onTimePick(int hour, int minute);
        }

        /**
         * Splits minutes into the picker's hour and minute fields; for example, 135 gives 2 hours
         * and 15 minutes.
         */
        public void setTime(int minutes) {
            hour = minutes / 60;
            minute = minutes % 60;
        }

        public void setListener(OnTimePickListener listener) {
            this.listener = listener;
        }
    }
}
