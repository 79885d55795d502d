/*
 * Lets the user create or edit a custom voice-triggered scene made of a name, one voice command
 * and an ordered list of device actions and delays. initViews picks new or edit mode from the
 * intent extra, then wires up the command check, the draggable action list, and the save and
 * delete buttons. Adding, editing, dragging or picking a delay calls saveScene(false), which
 * rewrites only the in-memory scene. The save button calls saveScene(true), which sends an update
 * in edit mode and an add otherwise. A successful save or delete sets changed and sends a local
 * broadcast, and finish then returns the result to the caller.
 */
package com.torsazo.assistant.iot;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torsazo.assistant.account.data.AccountManager;
import com.torsazo.assistant.data.network.model.DeviceListItem;
import com.torsazo.assistant.data.network.model.ScenariosItem;
import com.torsazo.assistant.ui.base.BaseActivity;
import com.torsazo.assistant.ui.widget.PickerView;
import com.torsazo.baiding.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mms.AddScenarioResponse;
import mms.ApiClient;
import mms.LogBuilder;
import mms.Logger;
import mms.SceneActionAdapter;
import mms.ScenarioResponse;
import com.google.gson.GsonBuilder;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class CustomSceneActivity extends BaseActivity implements View.OnClickListener {

  private static final String TAG = "CustomSceneActivity";
  /**
   * 进入到添加动作页
   */
  private static final int REQUEST_CODE_ADD_ACTION = 256;
  /**
   * Request code for reopening an existing device action; its result replaces or removes the row
   * at editingPosition.
   */
  private static final int REQUEST_CODE_EDIT_ACTION = 257;

  @BindView(R.id.et_scene_name)
  EditText mSceneNameEt;
  @BindView(R.id.et_scene_command)
  EditText mSceneCommandEt;
  @BindView(R.id.action_list)
  RecyclerView mActionList;
  @BindView(R.id.tv_scene_delete)
  TextView mSceneDeleteTv;
  @BindView(R.id.ll_empty_view)
  View mEmptyView;
  @BindView(R.id.add_action)
  View mAddAction;
  @BindView(R.id.add_delay)
  View mAddDelay;
  @BindView(R.id.title_save)
  TextView mTitleSave;
  @BindView(R.id.input_scene_command)
  TextInputLayout mSceneCommandInput;

  /**
   * In edit mode this is the object from the intent extra; otherwise it is a fresh item with empty
   * metadata. saveScene overwrites its name, command, type and actions, and a successful delete
   * sets it to null.
   */
  private ScenariosItem scene;

  /**
   * Holds the pending network calls so that onDestroy can cancel them all together.
   */
  private CompositeSubscription subscriptions;

  private SceneActionAdapter actionAdapter;

  /**
   * True only when the intent carried an existing scene. It shows the delete button and makes save
   * call update instead of add.
   */
  private boolean isEditMode;
  /**
   * Set after a successful save or delete; finish reads it to choose RESULT_OK over
   * RESULT_CANCELED.
   */
  private boolean changed;

  /**
   * Adapter position of the device action opened for editing, read back when EditActionActivity
   * returns; it stays -1 until a device row is clicked.
   */
  private int editingPosition = -1;

  /**
   * Rows can only be dragged up or down. No swipe directions are given, so rows cannot be swiped
   * away.
   */
  private ItemTouchHelper touchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
      return makeFlag(ItemTouchHelper.ACTION_STATE_DRAG,
          ItemTouchHelper.UP | ItemTouchHelper.DOWN);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
        RecyclerView.ViewHolder target) {
      int fromPos = viewHolder.getAdapterPosition();
      int toPos = target.getAdapterPosition();
      // Swaps the two entries in the adapter's backing list and tells the view that the row moved.
      // saveScene(false) then copies the new order into scene.actions.
      Collections.swap(actionAdapter.getData(), fromPos, toPos);
      actionAdapter.notifyItemMoved(fromPos, toPos);

      saveScene(false);

      // Returning true confirms the move, so the helper keeps dragging from the new position.
      return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }
  });

  @Override
  public int getLayoutId() {
    return R.layout.activity_add_custom_scene;
  }

  @Override
  public String getPageId() {
    return "iot_add_custom_scene";
  }

  @Override
  public String getPageName() {
    return "iot";
  }

  @Override
  public void onPointerCaptureChanged(boolean hasCapture) {

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Created before initViews, because the delete and save paths add their subscriptions to it.
    subscriptions = new CompositeSubscription();
    initViews();
  }

  private void initViews() {
    setTitle(R.string.custom_scene);

    if (mToolbar != null) {
      mToolbar.setNavigationIcon(R.drawable.ic_toolbar_back_green);
    }
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setBackgroundDrawable(
          new ColorDrawable(ContextCompat.getColor(this, R.color.common_bg_card_white)));
    }

    Intent intent = getIntent();
    if (intent != null) {
      scene = (ScenariosItem) intent.getSerializableExtra("extra_params_scene_info");
      // With no extra, an empty item is created for a new scene; otherwise the form is filled from
      // the existing scene.
      if (scene == null) {
        createNewScene();
      } else {
        fillSceneInfo();
        isEditMode = true;
      }
    }

    mSceneDeleteTv.setVisibility(isEditMode ? View.VISIBLE : View.GONE);

    mSceneCommandEt.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // Only a non-empty command that fails isValidCommand disables save and shows the error. An
        // empty command clears the error, and saveScene later rejects it with a toast.
        String command = s.toString().trim();
        if (command.length() > 0 && !isValidCommand(command)) {
          mSceneCommandInput.setErrorEnabled(true);
          mSceneCommandInput.setError(getString(R.string.ai_training_edit_faq_warning_illegal));
          mTitleSave.setEnabled(false);
        } else {
          mSceneCommandInput.setErrorEnabled(false);
          mTitleSave.setEnabled(true);
        }
      }
    });

    mAddAction.setOnClickListener(this);
    mAddDelay.setOnClickListener(this);

    actionAdapter = new SceneActionAdapter() {
      @Override
      public void onItemClick(DeviceListItem info, int position) {
        // 有device id说明是设备，跳转到动作页；否则说明是延时。
        if (info.deviceId != 0) {
          // The clicked row's position is kept so onActivityResult knows which row to replace or
          // remove.
          editingPosition = position;
          Intent intent = new Intent(CustomSceneActivity.this, EditActionActivity.class);
          intent.putExtra("extra_param_device_info", info);
          startActivityForResult(intent, REQUEST_CODE_EDIT_ACTION);
        } else {
          showTimePicker(getApplicationContext(), position,info.delay);
        }
      }

      @Override
      public String getActionText(Context context, DeviceListItem info) {
        String action;
        // Rows with an icon resource show their first trait as it is. Otherwise a first trait of
        // turn_off reads as close, and any other trait reads as open.
        if (info.iconResId != 0) {
          action = info.traits[0];
        } else {
          action = TextUtils.equals("turn_off", info.traits[0]) ?
              CustomSceneActivity.this.getString(R.string.action_close) :
              CustomSceneActivity.this.getString(R.string.action_open);
        }
        return action;
      }
    };
    mActionList.setLayoutManager(new LinearLayoutManager(this));
    mActionList.setAdapter(actionAdapter);
    touchHelper.attachToRecyclerView(mActionList);

    // Only full onChanged notifications reach this observer; item-level calls such as
    // notifyItemMoved do not update the empty hint.
    actionAdapter.registerAdapterDataObserver(dataObserver);

    // Existing actions are loaded before the check below, which sets the first visibility of the
    // empty hint.
    if (scene.actions != null && scene.actions.size() > 0) {
      actionAdapter.setActions(scene.actions);
    }

    if (actionAdapter.getData().size() > 0) {
      showEmptyHint(false);
    } else {
      showEmptyHint(true);
    }

    mSceneDeleteTv.setOnClickListener(view -> deleteScene(view));
    // The ripple background is applied only from Lollipop on, where ripple drawables are
    // available.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      mTitleSave.setBackgroundResource(R.drawable.ripple_background);
    }
    mTitleSave.setOnClickListener(view -> onSaveClick(view));
  }

  private void deleteScene(View v) {
    // The call runs on the io scheduler and reports back on the main thread, where the handlers
    // show toasts and may close the screen.
    Subscription subscription = ApiClient.getService().deleteScenario(getSessionId(), scene.scenarioId)
        .subscribeOn(ApiClient.getSchedulers().io())
        .observeOn(ApiClient.getSchedulers().mainThread())
        .subscribe(result -> onDeleteResult(v, result),
            error -> onDeleteError(v, error));
    subscriptions.add(subscription);
  }

  private void onDeleteResult(View v, ScenarioResponse result) {
    // changed is set and scene is nulled before leaving, so finish returns RESULT_OK with no scene
    // extra.
    if (result.isSuccess()) {
      sendSceneChangedBroadcast();
      Toast.makeText(v.getContext(), R.string.delete_scene_successful, Toast.LENGTH_SHORT).show();
      changed = true;
      scene = null;
      onBackPressed();

    } else {
      Toast.makeText(v.getContext(), R.string.delete_scene_failure, Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Any error from the delete call lands here; the scene and the screen stay as they are.
   */
  private static void onDeleteError(View v, Throwable error) {
    LogBuilder.tag(TAG).e(error);
    Toast.makeText(v.getContext(), R.string.delete_scene_failure, Toast.LENGTH_SHORT).show();
  }

  private void onSaveClick(View v) {
    saveScene(true);
  }

  private void createNewScene() {
    scene = new ScenariosItem();
    // Metadata is created up front because saveScene writes the name, command and type into it
    // with no null check.
    scene.scenarioMeta = new ScenariosItem.Meta();
  }

  private void fillSceneInfo() {
    String title = scene.scenarioMeta.name;
    mSceneNameEt.setText(title);
    mSceneNameEt.setSelection(title.length());

    String[] commands = scene.scenarioMeta.voiceCommands;
    // Only the first voice command is shown, and saveScene replaces the array with that single
    // command.
    if (commands != null && commands.length > 0) {
      mSceneCommandEt.setText(commands[0]);
    }
  }

  /**
   * With needSync false, only the in-memory scene is refreshed after a list edit. With true, the
   * scene is also sent to the server.
   */
  private void saveScene(boolean needSync) {
    String name = mSceneNameEt.getText().toString().trim();
    String command = mSceneCommandEt.getText().toString().trim();

    // Both fields are required even for a local refresh. When either is blank, the toast shows and
    // scene.actions keeps its previous contents.
    if (TextUtils.isEmpty(name) || TextUtils.isEmpty(command)) {
      showToast(R.string.save_scene_failure);
      return;
    }

    scene.scenarioMeta.name = name;
    scene.scenarioMeta.voiceCommands = new String[]{command};
    scene.scenarioMeta.type = "custom";

    List<DeviceListItem> deviceActions = actionAdapter.getData();

    // The list is rebuilt from the adapter each time, so it follows the current row order. For
    // example, rows [lamp, delay 90] give two ActionItems; the second carries delay 90 and action
    // id 5.
    List<ScenariosItem.ActionItem> actions = new ArrayList<>();
    if (deviceActions != null && deviceActions.size() > 0) {
      for (DeviceListItem action : actionAdapter.getData()) {
        ScenariosItem.ActionCfg actionCfg = new ScenariosItem.ActionCfg(action.nameAlias,
            action.traits[0], action.deviceId, action.delay);
        ScenariosItem.ActionItem item = new ScenariosItem.ActionItem(actionCfg);

        // 延时action 默认action id 是5
        if (action.delay > 0) {
          item.actionId = 5;
        }

        actions.add(item);

        // Each row is also stored as JSON, keyed by the string form of its device id, through the
        // adapter's saveDeviceJson.
        SceneActionAdapter.saveDeviceJson(String.valueOf(actionCfg.deviceId),
            new GsonBuilder().create().toJson(action));
      }
    }
    scene.actions = actions;

    if (needSync) {
      // Edit mode updates the existing scene by its scenarioId; a new scene is added instead. The
      // add response carries the error code that onUpdateResult checks.
      if (isEditMode) {
        Subscription subscription = ApiClient.getService().updateScenario(getSessionId(), scene.scenarioId, scene)
            .subscribeOn(ApiClient.getSchedulers().io())
            .observeOn(ApiClient.getSchedulers().mainThread())
            .subscribe(this::onSaveResult,
                this::onSaveError);
        subscriptions.add(subscription);
      } else {
        Subscription subscription = ApiClient.getService().addScenario(getSessionId(), scene)
            .subscribeOn(ApiClient.getSchedulers().io())
            .observeOn(ApiClient.getSchedulers().mainThread())
            .subscribe(this::onUpdateResult,
                this::onUpdateError);
        subscriptions.add(subscription);
      }
    }
  }

  /**
   * Handles the update call made in edit mode. On success, finish closes the screen with
   * RESULT_OK.
   */
  private void onSaveResult(ScenarioResponse result) {
    if (result.isSuccess()) {
      changed = true;
      sendSceneChangedBroadcast();
      finish();
    } else {
      showToast(R.string.save_scene_failure);
    }
  }

  private void onSaveError(Throwable error) {
    LogBuilder.tag(TAG).e(error);
    showToast(R.string.save_scene_failure);
  }

  /**
   * Handles the add call made for a new scene. Success is treated like a successful update.
   */
  private void onUpdateResult(AddScenarioResponse result) {
    if (result.isSuccess()) {
      changed = true;
      sendSceneChangedBroadcast();
      finish();
    } else {
      // 保存失败提示场景指令已经存在
      if (result.getErrorCode() == -10) {
        showToast(R.string.update_voice_command_conflict);
      } else {
        // 其他错误
        showToast(R.string.save_scene_failure);
      }
    }
  }

  private void onUpdateError(Throwable error) {
    LogBuilder.tag(TAG).e(error);
    showToast(R.string.save_scene_failure);
  }

  /**
   * Local receivers of action.IOT_SCENE_CHANGED are notified after a save or a delete succeeds.
   */
  private void sendSceneChangedBroadcast() {
    LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
    Intent intent = new Intent("action.IOT_SCENE_CHANGED");
    broadcastManager.sendBroadcast(intent);
  }

  private void showToast(int resId) {
    Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
  }

  private void showEmptyHint(boolean show) {
    Logger.d(TAG, "showHint: " + show);
    mEmptyView.setVisibility(show ? View.VISIBLE : View.GONE);
  }

  /**
   * Shows the empty hint when the adapter has no rows and hides it otherwise, on each full
   * data-set change.
   */
  private RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
    @Override
    public void onChanged() {
      super.onChanged();

      if (actionAdapter.getData().size() > 0) {
        showEmptyHint(false);
      } else {
        showEmptyHint(true);
      }
    }
  };

  /**
   * Every server call sends the session id of the current account.
   */
  private String getSessionId() {
    return AccountManager.getInstance().getAccountInfo().sessionId;
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.add_action:
        // 添加动作
        startActivityForResult(new Intent(view.getContext(), SelectDeviceActivity.class),
            REQUEST_CODE_ADD_ACTION);
        break;
      case R.id.add_delay:
        // 添加延时
        showTimePicker(this, -1, 0);
        break;
      default:
        break;
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    // Clearing the subscriptions unsubscribes pending calls, so their handlers no longer run on
    // this destroyed activity.
    subscriptions.clear();
    if (actionAdapter != null) {
      actionAdapter.unregisterAdapterDataObserver(dataObserver);
    }
  }

  @Override
  public void finish() {
    // The scene extra lets the caller pick up the saved scene. After a delete, scene is null and
    // only RESULT_OK is sent.
    if (changed) {
      Intent intent = new Intent();
      if (scene != null) {
        intent.putExtra("extra_params_scene_info", (Serializable) scene);
      }
      setResult(RESULT_OK, intent);
    } else {
      setResult(RESULT_CANCELED);
    }

    super.finish();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // A cancelled child screen changes nothing.
    if (resultCode == RESULT_OK) {
      switch (requestCode) {
        case REQUEST_CODE_ADD_ACTION:
          // 保存动作
          DeviceListItem action = data.getParcelableExtra("extra_param_selected_item");
          // A selected device without traits is not added, but saveScene still runs.
          if (action.traits != null && action.traits.length > 0) {
            actionAdapter.addItem(action);
          }
          saveScene(false);
          break;
        case REQUEST_CODE_EDIT_ACTION:
          DeviceListItem deviceInfo = data.getParcelableExtra("extra_param_device_info");
          // A null device extra means the action was removed, so the row at editingPosition is
          // dropped.
          if (deviceInfo != null) {
            android.util.Log.d(TAG, "action: " + Arrays.toString(deviceInfo.traits));
            actionAdapter.updateItem(editingPosition, deviceInfo);
          } else {
            actionAdapter.removeItem(editingPosition);
          }
          saveScene(false);
          break;
        default:
          break;
      }
    }
  }

  // 共用时间选择框
  public void showTimePicker(Context context, int position, int startTime) {
    // Uses the dialog fragment from SceneInfoActivity. Its listener passes the hour and minute to
    // onTimePicked together with the row position captured here.
    SceneInfoActivity.TimePickerFragment timePickerFragment = new SceneInfoActivity.TimePickerFragment();
    timePickerFragment.setTime(startTime);
    timePickerFragment.setListener((hour, minute) -> onTimePicked(position, context, hour, minute));
    timePickerFragment.show(getSupportFragmentManager(), "timePicker");
  }

  private void onTimePicked(int position, Context context, int hour, int minute) {
    // The delay is counted in minutes, so hour 1 and minute 30 give 90. An hour of -1 is treated
    // as a request to delete.
    int time = hour * 60 + minute;
    // For an existing row, delete removes it with a full refresh, a positive time updates it, and
    // zero leaves it alone. For a new delay, only a positive time adds a row.
    if (position != -1) {
      if (hour == -1) {
        actionAdapter.getData().remove(position);
        actionAdapter.notifyDataSetChanged();
      } else if (time > 0) {
        actionAdapter.updateDelay(context, position, time);
      }
    } else {
      if (time > 0) {
        actionAdapter.addDelay(context, time);
      }
    }

    // The scene is refreshed only when something changed, so picking 0:00 for a new delay saves
    // nothing.
    if (hour == -1 || time > 0) {
      saveScene(false);
    }
  }

  private boolean isValidCommand(String command) {
    boolean isValid = false;
    Pattern p = null;

    try {
      // The command must be made entirely of ASCII letters, digits or characters in the u4e00 to
      // u9fa5 CJK range. Any space or punctuation fails, so "turn on" is rejected while "turnon"
      // passes.
      p = Pattern.compile("^[\\u4e00-\\u9fa5a-zA-Z0-9]+$");
      Matcher m = p.matcher(command);
      isValid = m.matches();
    } catch (Exception e) {
    }
    return isValid;
  }

  /**
   * A time picker dialog with hour and minute wheels. Finish passes the chosen values to the
   * listener, and delete sends hour -1 the same way.
   */
  public static class TimePickerFragment extends DialogFragment {
    @BindView(R.id.back)
    View mBack;
    @BindView(R.id.finish)
    View mFinish;
    @BindView(R.id.hour_picker)
    PickerView mHourPicker;
    @BindView(R.id.minute_picker)
    PickerView mMinutePicker;
    @BindView(R.id.delete)
    View mDelete;

    /**
     * Read in onCreateView to preselect the wheels and to decide whether delete is shown, then
     * updated on each wheel selection.
     */
    int hour;
    int minute;

    SceneInfoActivity.TimePickerFragment.OnTimePickListener listener;

    @OnClick({R.id.back, R.id.finish})
    public void onBtnClick(View v) {
      switch (v.getId()) {
        case R.id.back:
          dismiss();
          break;
        case R.id.finish:
          Logger.d(TAG, "mHourValue: " + hour);
          Logger.d(TAG, "mMinuteValue: " + minute);

          // The listener gets the current values even if the wheels were never moved.
          if (listener != null) {
            listener.onTimePick(hour, minute);
          }

          dismiss();
          break;
        default:
          break;
      }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Shows the dialog without a frame, using the translucent app theme.
      setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppTheme_Translucent);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
      View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_dialog_time_picker2, null);
      ButterKnife.bind(this, view);

      ArrayList<String> hourData = new ArrayList<>();
      ArrayList<String> minuteData = new ArrayList<>();

      // Both wheels hold the strings 0 through 59; setHour and setMinute parse the selected
      // strings back to ints.
      for (int i = 0; i < 60; i++) {
        hourData.add(String.valueOf(i));
        minuteData.add(String.valueOf(i));
      }
      mHourPicker.setData(hourData);
      mMinutePicker.setData(minuteData);

      mHourPicker.setSelected(hour);
      mMinutePicker.setSelected(minute);

      mHourPicker.setOnSelectListener(text -> {
        setHour(text);
      });
      mMinutePicker.setOnSelectListener(text -> {
        setMinute(text);
      });

      // The delete button is shown only when a non-zero time was preset.
      if (hour == 0 && minute == 0) {
        mDelete.setVisibility(View.GONE);
      } else {
        mDelete.setVisibility(View.VISIBLE);
      }

      mDelete.setOnClickListener(v -> onDeleteClick(v));

      return view;
    }

    private void setHour(String text) {
      hour = Integer.valueOf(text);
    }

    private void setMinute(String text) {
      minute = Integer.valueOf(text);
    }

    private void onDeleteClick(View v) {
      // Marks the deletion with hour -1, then reuses the finish click so the listener receives it
      // and the dialog closes.
      hour = -1;
      mFinish.performClick();
    }
  }
}
