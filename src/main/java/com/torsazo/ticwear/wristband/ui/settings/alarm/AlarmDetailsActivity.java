/*
 * Creates or edits one band alarm. The launch extras carry the MAC address, a slot index and,
 * optionally, an existing alarm as JSON; loadAlarm either decodes that alarm or builds a new
 * enabled one at the given index. Time, repeat days and tag are kept in fields and views, and they
 * are changed by a time picker and by two child screens whose results come back through
 * onActivityResult under request codes 1 and 2. saveAlarm copies these values into the reminder,
 * sends it through the view model, and finishes only on success.
 */
package com.torsazo.ticwear.wristband.ui.settings.alarm;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import com.torsazo.assistant.ui.alarm.AlarmRepeatActivity;
import com.torsazo.assistant.ui.alarm.AlarmTagActivity;

import java.util.Calendar;

import mms.BandBaseActivity;
import mms.JsonUtils;
import mms.R;
import mms.RepeatCodec;
import mms.RepeatFormatter;
import mms.Reminder;
import mms.ResultCallback;

public class AlarmDetailsActivity extends BandBaseActivity<AlarmDetailsViewModel> {

    /**
     * Never null once loadAlarm has run; saveAlarm writes the edited values into this same object.
     */
    private Reminder editingAlarm = null;
    /**
     * Zero means no time has been chosen yet: a new alarm starts at zero, and saveAlarm does
     * nothing while it stays zero.
     */
    private long alarmTimeMillis;
    /**
     * Decoded form produced by RepeatCodec; it stays null for a new alarm until the repeat screen
     * returns, and it is re-encoded on save.
     */
    private String repeatDays;
    /**
     * Applied only when a new alarm is built; defaults to 0 when the extra is missing.
     */
    private int alarmIndex;

    private TextView timeLabelView;
    private TextView timeView;
    private TextView repeatView;
    private TextView tagView;

    /**
     * The keys written here ("index", "alarm") must match the ones loadAlarm reads; passing no
     * alarm makes the screen create a new one.
     */
    public static void start(Context context, @Nullable String macAddress, int index,
        @Nullable Reminder alarm) {
        Intent intent = new Intent(context, AlarmDetailsActivity.class);
        putMacAddress(intent, macAddress);
        intent.putExtra("index", index);
        if (alarm != null) {
            intent.putExtra("alarm", JsonUtils.toJson(alarm));
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_band_alarm_details);
        bindViews();
        loadAlarm();
    }

    @NonNull
    @Override
    public Class<AlarmDetailsViewModel> getViewModelClass() {
        return AlarmDetailsViewModel.class;
    }

    private void bindViews() {
        timeLabelView = (TextView) findViewById(R.id.time_label_tv);
        timeView = (TextView) findViewById(R.id.time_tv);
        repeatView = (TextView) findViewById(R.id.repeat_tv);
        tagView = (TextView) findViewById(R.id.tag_tv);
        findViewById(R.id.layout_time).setOnClickListener(this::onTimeClick);
        findViewById(R.id.layout_repeat).setOnClickListener(this::onRepeatClick);
        findViewById(R.id.layout_tag).setOnClickListener(this::onTagClick);

    }

    private void onTimeClick(View view) {
        Calendar calendar = Calendar.getInstance();
        // The picker opens at the stored alarm time, or at the current time when none has been
        // chosen.
        if (alarmTimeMillis > 0) {
            calendar.setTimeInMillis(alarmTimeMillis);
        }
        showTimePicker(calendar);
    }

    private void onRepeatClick(View view) {
        Intent intent = new Intent();
        intent.setClass(this, AlarmRepeatActivity.class);
        intent.putExtra("params", repeatDays);
        startActivityForResult(intent, 1);
    }

    private void onTagClick(View view) {
        Intent intent = new Intent();
        intent.setClass(this, AlarmTagActivity.class);
        // Sends an empty string rather than the "none" placeholder text when no tag is set.
        intent.putExtra("params", getTagText());
        startActivityForResult(intent, 2);
    }

    private void loadAlarm() {
        if (getIntent() != null) {
            macAddress = getIntent().getStringExtra("mac_address");
            alarmIndex = getIntent().getIntExtra("index", 0);
            String alarmJson = getIntent().getStringExtra("alarm");
            if (!TextUtils.isEmpty(alarmJson)) {
                editingAlarm = JsonUtils.fromJson(Reminder.class, alarmJson);
            }
        }
        // A new alarm gets only its index and enabled flag; its time stays zero, so it cannot be
        // saved until a time is picked.
        if (editingAlarm == null) {
            editingAlarm = new Reminder();
            editingAlarm.index = alarmIndex;
            editingAlarm.enable = true;
            setTitle(R.string.band_alarm_create_new);
            setTagText(getString(R.string.band_alarm));
        } else {
            setTitle(R.string.band_alarm_edit);
            repeatDays = RepeatCodec.decode(editingAlarm.repeatDay);
            // The stored hour and minute are turned into a full timestamp on today's date, so the
            // picker and the formatter can work with it.
            alarmTimeMillis = AlarmDetailsViewModel.toMillis(editingAlarm.hour, editingAlarm.min);
            updateTimeView(alarmTimeMillis);
            setTagText(editingAlarm.reminderContent);
            setRepeatText(repeatDays);
        }
    }

    /**
     * The tag view also serves as storage for the tag: an empty tag is shown as the "none" text,
     * and getTagText reverses this.
     */
    private void setTagText(String tag) {
        if (TextUtils.isEmpty(tag)) {
            tagView.setText(R.string.band_none);
        } else {
            tagView.setText(tag);
        }
    }

    private String getTagText() {
        String show = tagView.getText().toString();
        String none = getString(R.string.band_none);
        // The comparison uses the localized "none" string, so any tag whose text equals it is read
        // back as empty.
        if (none.equals(show)) {
            return "";
        } else {
            return show;
        }
    }

    private void setRepeatText(String days) {
        if (TextUtils.isEmpty(days)) {
            repeatView.setText(R.string.band_never);
        } else {
            repeatView.setText(RepeatFormatter.format(this, days));
        }
    }

    private void showTimePicker(Calendar calendar) {
        boolean is24HourView = true;
        TimePickerDialog dialog =
            new TimePickerDialog(this, (view, hourOfDay, minute) ->
                onTimeSet(calendar, view, hourOfDay, minute),
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                is24HourView);
        dialog.show();
    }

    private void onTimeSet(Calendar calendar, TimePicker view, int hourOfDay, int minute) {
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        // Only hour and minute come from the picker and seconds are zeroed; the date stays
        // whatever the calendar held in onTimeClick.
        calendar.set(Calendar.SECOND, 0);
        setTimeFromCalendar(calendar);
    }

    private void setTimeFromCalendar(Calendar calendar) {
        alarmTimeMillis = calendar.getTimeInMillis();
        updateTimeView(alarmTimeMillis);
    }

    private void updateTimeView(long time) {
        // A positive time shows the formatted clock time under the time label; zero shows the hint
        // label and a blank value.
        if (time > 0) {
            timeLabelView.setText(R.string.band_time);
            timeView.setText(DateUtils.formatDateTime(this, time, DateUtils.FORMAT_SHOW_TIME));
        } else {
            timeLabelView.setText(R.string.band_alarm_time_hint);
            timeView.setText("");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(TextUtils.isEmpty(macAddress) ?
            R.menu.single_edit : R.menu.single_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action) {
            saveAlarm();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void saveAlarm() {
        // Both guards return silently: no chosen time, or a band that checkConnected reports as
        // not connected, means nothing is sent.
        if (alarmTimeMillis == 0) {
            return;
        }
        if (!checkConnected()) {
            return;
        }

        // Hour and minute are read back from the timestamp in the default time zone, the same one
        // toMillis uses; for example, picking 07:30 stores hour 7 and min 30.
        editingAlarm.repeatDay = RepeatCodec.encode(repeatDays);
        editingAlarm.hour = viewModel.getHourOfDay(alarmTimeMillis);
        editingAlarm.min = viewModel.getMinuteOfHour(alarmTimeMillis);
        editingAlarm.reminderContent = getTagText();
        // The loading indicator is hidden in both callbacks, but the screen finishes only on
        // success, so a failed save keeps the edits on screen.
        showLoading("");
        viewModel.saveAlarm(macAddress, editingAlarm, new ResultCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                hideLoading();
                AlarmDetailsActivity.this.finish();
            }

            @Override
            public void onFailure(int statusCode) {
                super.onFailure(statusCode);
                hideLoading();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results leave the current values unchanged. A returned tag is written directly
        // rather than through setTagText, so an empty result shows blank, and getTagText still
        // reads it as empty.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                repeatDays = data.getStringExtra("params");
                setRepeatText(repeatDays);
            } else if (requestCode == 2) {
                String tagText = data.getStringExtra("params");
                tagView.setText(tagText);
            }
        }
    }

}
