/*
 * Shows and edits a band's night mode: whether it is on, plus its start and end time. On create it
 * loads the device info through NightModeModel and keeps its night mode, or a default, in
 * nightMode. It then fills the switch and both time labels, and only after that wires up the time
 * rows. Time pickers change nightMode in memory only. Nothing reaches the band until the save menu
 * action copies in the switch state and hands the setting to the model, which closes the page on
 * success; an empty or failed load also closes it.
 */
package com.torsazo.ticwear.wristband.ui.settings.pref;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import com.torsazo.ticwear.wristband.ui.view.switchbutton.SwitchButton;

import java.util.Calendar;

import mms.BandCallback;
import mms.BandDeviceInfo;
import mms.BaseBandActivity;
import mms.NightModeSetting;
import mms.R;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Night mode page
 */
public class NightModeActivity extends BaseBandActivity<NightModeModel> {

    private TextView startTimeView;
    private TextView endTimeView;
    private SwitchButton nightModeSwitch;
    /**
     * Working copy of the setting shown on screen; null until the load finishes, and every picker
     * edit writes into it.
     */
    private NightModeSetting nightMode;

    /**
     * Launch helper that stores the band address in the intent with putDeviceAddress before
     * starting the page.
     */
    public static void start(Context context, String deviceAddress) {
        Intent intent = new Intent(context, NightModeActivity.class);
        putDeviceAddress(intent, deviceAddress);
        context.startActivity(intent);
    }

    @NonNull
    @Override
    public Class<NightModeModel> getViewModelClass() {
        return NightModeModel.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_band_night_mode);
        initViews();
        // Views must be looked up before loadData, because the load result writes into them.
        loadData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The single_save menu supplies the action item that onOptionsItemSelected turns into a
        // save.
        getMenuInflater().inflate(R.menu.single_save, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the save action is handled here; every other item, such as navigation, falls
        // through to the base class.
        if (item.getItemId() == R.id.action) {
            save();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initViews() {
        setTitle(R.string.band_night_mode);
        nightModeSwitch = (SwitchButton) findViewById(R.id.night_mode_sb);
        startTimeView = (TextView) findViewById(R.id.start_tv);
        endTimeView = (TextView) findViewById(R.id.end_tv);
    }

    private void loadData() {
        // Results are moved to the main thread because onDataLoaded touches views; the
        // subscription is handed to the view model with addSubscription.
        viewModel.addSubscription(((NightModeModel) viewModel).queryDeviceInfo(deviceAddress)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> this.onDataLoaded(data),
                        error -> this.onLoadError(error)));
    }

    private void onDataLoaded(BandDeviceInfo data) {
        // Without device info there is nothing to edit, so the page closes.
        if (data == null) {
            finish();
            return;
        }

        nightMode = data.nightMode;
        // A band with no stored night mode starts from NightModeSetting.createDefault(), so
        // nightMode is never null past this point.
        if (nightMode == null) {
            nightMode = NightModeSetting.createDefault();
        }

        refreshViews();
        // Click listeners are attached only now, so the time rows cannot open a picker before
        // nightMode exists.
        setClickListeners();
    }

    /**
     * Any load failure closes the page instead of leaving an empty form.
     */
    private void onLoadError(Throwable error) {
        finish();
    }

    private void refreshViews() {
        nightModeSwitch.setChecked(nightMode.isOpen);
        startTimeView.setText(NightModeModel.formatTime(nightMode.startHour, nightMode.startMinute));
        endTimeView.setText(NightModeModel.formatTime(nightMode.endHour, nightMode.endMinute));
    }

    private void setClickListeners() {
        findViewById(R.id.fl_start).setOnClickListener(view -> onStartTimeClick(view));
        findViewById(R.id.fl_end).setOnClickListener(view -> onEndTimeClick(view));
    }

    private void onStartTimeClick(View view) {
        // The stored hour and minute become today's millis so showTimePicker can read them back
        // through a Calendar.
        showTimePicker(NightModeModel.toTimeMillis(nightMode.startHour, nightMode.startMinute),
                startTimeView, true);
    }

    private void onEndTimeClick(View view) {
        showTimePicker(NightModeModel.toTimeMillis(nightMode.endHour, nightMode.endMinute),
                endTimeView, false);
    }

    private void showTimePicker(long timeMillis, TextView timeView, boolean isStart) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        // The final true makes a 24-hour picker; the chosen time goes to onTimeSet, where isStart
        // routes it to the start or the end fields.
        new TimePickerDialog(this, (view, hourOfDay, minute) ->
                onTimeSet(timeView, isStart, view, hourOfDay, minute),
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                true
        ).show();
    }

    private void onTimeSet(TextView timeView, boolean isStart,
                           TimePicker view, int hourOfDay, int minute) {
        // Only the label and nightMode change here; the band is not updated until save runs.
        timeView.setText(NightModeModel.formatTime(hourOfDay, minute));
        if (isStart) {
            nightMode.startHour = hourOfDay;
            nightMode.startMinute = minute;
        } else {
            nightMode.endHour = hourOfDay;
            nightMode.endMinute = minute;
        }
    }

    private void save() {
        // Nothing is sent while the band is disconnected or before the settings have loaded.
        if (!isBandConnected()) {
            return;
        }
        if (nightMode == null) {
            return;
        }
        showLoading("");
        // The switch is read only at save time, so toggling it does nothing until the save action.
        nightMode.isOpen = nightModeSwitch.isChecked();
        // On success the page closes; on failure it stays open with the edits intact so the user
        // can retry.
        viewModel.saveNightMode(deviceAddress, nightMode, new BandCallback() {
            @Override
            public void onSuccess(String addr) {
                super.onSuccess(addr);
                hideLoading();
                finish();
            }

            @Override
            public void onFailure(int errorCode) {
                super.onFailure(errorCode);
                hideLoading();
                showOperationFailed();
            }
        });
    }
}
