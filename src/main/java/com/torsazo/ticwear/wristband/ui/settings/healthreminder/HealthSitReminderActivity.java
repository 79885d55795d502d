/*
 * Edits the band's sedentary reminder. onCreate wires the views, shows the default of 1 hour and
 * loads the band's record through queryDeviceInfo; the record's first sedentary entry sets the
 * switch and the hours. Save builds a PedometerSedentaryInfo in minutes and calls
 * SitViewModel.saveSedentary, which sends it with bandManager.setSedentary. Only when the band
 * answers success is the record updated and the page closed; a failure leaves the page open and
 * shows an error.
 */
package com.torsazo.ticwear.wristband.ui.settings.healthreminder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.lifesense.ble.bean.PedometerSedentaryInfo;
import com.torsazo.ticwear.wristband.ui.base.BandBaseViewModel;
import com.torsazo.ticwear.wristband.ui.view.switchbutton.SwitchButton;

import java.util.Collections;

import mms.BandCallback;
import mms.BandDeviceInfo;
import mms.BaseBandActivity;
import mms.R;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The band's sit-too-long reminder: on or off, and after how many hours (1 to 4) of sitting. Save
 * sends it to the band and, once the band took it, keeps it in the band's record.
 */
public class HealthSitReminderActivity extends BaseBandActivity<HealthSitReminderActivity.SitViewModel> {
    private SwitchButton enableSwitch;
    private TextView intervalView;
    /**
     * Always kept within 1..4; the dialog's checked index is hours - 1.
     */
    private int hours = 1;

    public static void start(Context context, String deviceAddress) {
        Intent intent = new Intent(context, HealthSitReminderActivity.class);
        putDeviceAddress(intent, deviceAddress);
        context.startActivity(intent);
    }

    @NonNull
    @Override
    public Class<SitViewModel> getViewModelClass() {
        return SitViewModel.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ticwearmirror_activity_health_sit);
        setTitle(R.string.ticwearmirror_band_sit_reminder);
        enableSwitch = (SwitchButton) findViewById(R.id.ticwearmirror_sit_switch);
        intervalView = (TextView) findViewById(R.id.ticwearmirror_sit_interval);
        findViewById(R.id.ticwearmirror_sit_interval_row).setOnClickListener(v -> chooseHours());
        // Shows the default until the record arrives, and keeps it if the record has no reminder.
        showHours();
        // The result updates views, so it is delivered on the main thread; the view model holds
        // the subscription, so it ends when the view model is cleared.
        viewModel.addSubscription(viewModel.queryDeviceInfo(deviceAddress).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onDataLoaded));
    }

    private void onDataLoaded(BandDeviceInfo info) {
        // Only the first stored reminder is used.
        if (info != null && info.sedentaryInfos != null && !info.sedentaryInfos.isEmpty()) {
            PedometerSedentaryInfo sedentary = info.sedentaryInfos.get(0);
            enableSwitch.setChecked(sedentary.isEnableSedentaryReminder());
            // Stored minutes become whole hours clamped to 1..4: 90 gives 1, 30 gives 0 and then
            // 1, 300 gives 5 and then 4.
            hours = Math.max(1, Math.min(4, sedentary.getEnableSedentaryTime() / 60));
            showHours();
        }
    }

    private void chooseHours() {
        String[] choices = new String[4];
        for (int i = 0; i < choices.length; i++) {
            // Entry i reads as i + 1 hours.
            choices[i] = getResources().getQuantityString(R.plurals.duration_hours, i + 1, i + 1);
        }
        new AlertDialog.Builder(this).setSingleChoiceItems(choices, hours - 1, (dialog, which) -> {
            // Picking entry which (0..3) sets hours to which + 1 and closes the dialog.
            hours = which + 1;
            showHours();
            dialog.dismiss();
        }).show();
    }

    private void showHours() {
        intervalView.setText(getResources().getQuantityString(R.plurals.duration_hours, hours, hours));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.single_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action) {
            save();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void save() {
        // Save does nothing when checkConnected() fails.
        if (!checkConnected()) {
            return;
        }
        PedometerSedentaryInfo info = new PedometerSedentaryInfo();
        info.setEnableSedentaryReminder(enableSwitch.isChecked());
        // Hours go back to minutes, e.g. 2 gives 120, the unit that onDataLoaded divides by 60.
        info.setEnableSedentaryTime(hours * 60);
        showLoading("");
        viewModel.saveSedentary(deviceAddress, info, new BandCallback() {
            @Override
            public void onSuccess(String address) {
                hideLoading();
                // The page closes only once the band confirms.
                finish();
            }

            @Override
            public void onFailure(int code) {
                hideLoading();
                // The page stays open with its choices, so saving can be retried.
                showOperationFailed();
            }
        });
    }

    /** Sends the reminder to the band, then keeps it in the band's record. */
    public static class SitViewModel extends BandBaseViewModel {
        void saveSedentary(String address, PedometerSedentaryInfo info, BandCallback callback) {
            // Failures pass straight through the wrapper to the page; only success is overridden.
            bandManager.setSedentary(address, info, new CallbackWrapper(this, callback) {
                @Override
                public void onSuccess(String addr) {
                    // Looks the record up by the address the band answered with, not the page's
                    // address.
                    deviceRepository.queryDevice(addr).subscribe(device -> {
                        // Replaces any stored reminders with just this one.
                        device.sedentaryInfos = Collections.singletonList(info);
                        deviceRepository.updateDeviceInfo(device);
                    });
                    // Success reaches the page only after the store update has been started.
                    super.onSuccess(addr);
                }
            });
        }
    }
}
