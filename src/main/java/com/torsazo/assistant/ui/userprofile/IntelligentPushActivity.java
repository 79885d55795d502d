/*
 * Settings screen with two switches: global intelligent push, and weather push, which can only be
 * toggled while global push is on. Turning a switch on stores the new state in PermissionStore and
 * sends it to the server at once. Turning one off only shows a confirmation dialog. changedSwitch
 * records which switch started it, so the dialog's close button knows which setting to turn off,
 * and cancel or back re-checks that switch.
 */
package com.torsazo.assistant.ui.userprofile;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.CompoundButton;

import butterknife.BindView;

import com.torsazo.assistant.ui.base.BaseActivity;
import com.torsazo.assistant.ui.widget.switchbutton.SwitchButton;
import com.torsazo.baiding.R;

import mms.AlertDialogBuilder;
import mms.ApiClient;
import mms.DeviceIds;
import mms.Logger;
import mms.PermissionStore;
import mms.PushSetting;
import mms.PushSettingRequest;
import rx.functions.Action1;

public class IntelligentPushActivity extends BaseActivity
		implements CompoundButton.OnCheckedChangeListener {
	private static final String TAG = "IntelligentPushActivity";
	@BindView(R.id.intelligent_push_switch)
	SwitchButton mIntelligentPushSwitch;
	@BindView(R.id.weather_switch)
	SwitchButton mWeatherPushSwitch;

	/**
	 * The switch that fired the last onCheckedChanged; the shared dialog reads it to know which
	 * setting to act on.
	 */
	private SwitchButton changedSwitch;

	private Dialog pushDialog;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.intelligent_push);
		initSwitches();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		changedSwitch = (SwitchButton) buttonView;
		if (isChecked) {
			if (changedSwitch == mIntelligentPushSwitch) {
				updatePushSetting("total", true);
				setWeatherEnabled(true);
				trackEvent("open_push");
			} else if (changedSwitch == mWeatherPushSwitch) {
				updatePushSetting("weather", true);
				trackEvent("open_weather_push");
			}
		} else {
			// Switching off is not saved here; it waits for the dialog's close button.
			showDialog();
		}
	}

	private void initSwitches() {
		boolean intelligentPush = PermissionStore.isIntelligentPushEnabled();
		// The checked states are set before the listeners are attached, so loading the stored
		// values does not trigger onCheckedChanged or a server request.
		setWeatherEnabled(intelligentPush);
		mIntelligentPushSwitch.setChecked(intelligentPush);
		mIntelligentPushSwitch.setOnCheckedChangeListener(this);

		boolean weatherPush = PermissionStore.isWeatherPushEnabled();
		mWeatherPushSwitch.setChecked(weatherPush);
		mWeatherPushSwitch.setOnCheckedChangeListener(this);

		// One dialog is built here and reused for both switches.
		pushDialog =  new AlertDialogBuilder.Builder(this)
				.setTitle(R.string.push_dialog_title)
				.setMessage(R.string.push_dialog_desc)
				.setPositiveButton(R.string.push_dialog_action_close, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (changedSwitch == mIntelligentPushSwitch) {
							trackEvent("close_push");
							Logger.debug(TAG, "close global push");
							// Closing global push disables the weather switch but leaves the
							// stored weather setting unchanged.
							setWeatherEnabled(false);
							updatePushSetting("total", false);
						} else if (changedSwitch == mWeatherPushSwitch) {
							Logger.debug(TAG, "close weather push");
							updatePushSetting("weather", false);
							trackEvent("close_weather_push");
						}
						dismissDialog();
					}
				})
				.setNegativeButton(R.string.push_dialog_action_cancle, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Keeping the setting means turning the switch back on.
						changedSwitch.setChecked(true);
						dismissDialog();
					}
				}).create();
		// Dismissing with back or an outside tap also restores the switch to on.
		pushDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				changedSwitch.setChecked(true);
			}
		});
	}

	private void setWeatherEnabled(boolean enabled) {
		if (enabled) {
			mWeatherPushSwitch.setEnabled(true);
		} else {
			mWeatherPushSwitch.setEnabled(false);
		}
	}

	private void showDialog() {
		pushDialog.show();
	}
	private void dismissDialog() {
		pushDialog.dismiss();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Ensures the reused dialog is not left showing when the activity is destroyed.
		dismissDialog();
	}

	private void updatePushSetting(String type, boolean enable) {
		// Any type other than "total" or "weather" skips the local store and is still sent to the
		// server.
		switch (type) {
			case "total":
				PermissionStore.setIntelligentPushEnabled(enable);
				break;
			case "weather":
				PermissionStore.setWeatherPushEnabled(enable);
				break;
			default:
				break;
		}

		// The request holds one item with the type and its new state, tagged with the device id as
		// user id.
		PushSettingRequest request = new PushSettingRequest();
		request.userId = DeviceIds.getDeviceId(this);
		PushSetting.Item item = new PushSetting.Item();
		item.type = type;
		item.enabled = enable;
		request.data = new PushSetting.Item[1];
		request.data[0] = item;

		// The server reply and any error are only logged, so a failed upload leaves the local
		// setting changed.
		ApiClient.getInstance().savePushSettings(request).subscribeOn(ApiClient.getSchedulers().io()).observeOn(ApiClient.getSchedulers()
				.mainThread()).subscribe(new Action1() {
					@Override
					public void call(Object o) {
						onResponse((PushSetting) o);
					}

					public void onResponse(PushSetting response) {
						Logger.debug(TAG, "intelligentResponse: " + response);
					}
				}, new Action1() {
					@Override
					public void call(Object o) {
						onError((Throwable) o);
					}

					/**
					 * get errors while upload status to server
					 *
					 * @param throwable error throwable
					 */
					public void onError(Throwable throwable) {
						Logger.error(TAG, "uploadStatus: ", throwable);
					}
				});
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_intelligent_push;
	}

	@Override
	public String getPageId() {
		return "intelligent_push_settings";
	}

	@Override
	public String getPageName() {
		return "push";
	}
}
