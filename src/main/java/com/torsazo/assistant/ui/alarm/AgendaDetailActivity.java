/*
 * Creates or edits one agenda entry (a note plus an optional reminder time and repeat rule) and
 * saves it through AgendaManager. An existing entry arrives as the "params" parcelable extra, and
 * its absence means a new entry is being created. Turning the switch on runs a date dialog and
 * then a time dialog, which store the result in remindTime and show the repeat row; turning it off
 * resets remindTime to 0. The repeat rule comes back from AgendaRepeatActivity under request code
 * 1. Saving wraps the form in a SyncItem, keeps the existing uuid or makes a new one, and finishes
 * with RESULT_OK.
 */
package com.torsazo.assistant.ui.alarm;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.torsazo.assistant.data.model.AgendaBean;
import com.torsazo.assistant.ui.base.BaseActivity;
import com.torsazo.assistant.ui.widget.switchbutton.SwitchButton;
import com.torsazo.baiding.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import mms.AgendaContent;
import mms.AgendaManager;
import mms.IdUtils;
import mms.Logger;
import mms.SyncItem;
import android.app.TimePickerDialog;

public class AgendaDetailActivity extends BaseActivity {
    private static final String TAG = "AgendaDetailActivity";

    @BindView(R.id.layout_repeat_days) View mRepeatView;
    @BindView(R.id.note) EditText mNote;
    @BindView(R.id.time) TextView mTime;
    @BindView(R.id.date) TextView mDate;
    @BindView(R.id.repeat) TextView mRepeat;
    @BindView(R.id.status) SwitchButton mSwitchButton;

    private AgendaBean agenda;
    /**
     * Reminder moment in epoch milliseconds; 0 means no reminder and is what saveAgenda stores in
     * that case.
     */
    private long remindTime;
    /**
     * Stays null until an existing agenda is loaded or AgendaRepeatActivity returns a rule.
     */
    private RepeatItem repeat;

    @Override
    public String getPageId() {
        return "agenda_detail";
    }

    @Override
    public String getPageName() {
        return "agenda";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_agenda_detail;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() != null) {
            agenda = getIntent().getParcelableExtra("params");
        }

        if (agenda == null) {
            setTitle(R.string.agenda_create_new);
        } else {
            setTitle(R.string.agenda_title);
            Logger.debug(TAG, "onCreate agenda = %s", agenda);
        }

        populateForm();
    }

    private void populateForm() {
        // The listener is detached before setChecked runs, so the programmatic check below does
        // not open the date dialog; it is attached again at the end of this method.
        mSwitchButton.setOnCheckedChangeListener(null);

        if (agenda != null) {
            mNote.setText(agenda.note);
            // Puts the cursor after the last character of the loaded note.
            mNote.setSelection(agenda.note.length());
            showTime(agenda.reminderTime);
            mSwitchButton.setChecked(true);
            remindTime = agenda.reminderTime;
            repeat = new RepeatItem("", agenda.repeatUnit, agenda.repeatVal);
        }

        // A stored reminderTime of 0 counts as "no reminder" even for an existing agenda, so the
        // switch is turned off and the repeat row is hidden.
        if (agenda == null || agenda.reminderTime == 0L) {
            showTime(0L);
            mSwitchButton.setChecked(false);
            mRepeatView.setVisibility(View.GONE);
        } else {
            mRepeatView.setVisibility(View.VISIBLE);
        }

        // Only user toggles reach this listener: off clears the reminder and hides the repeat row,
        // on starts the date-then-time dialog chain.
        mSwitchButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!isChecked) {
                remindTime = 0;
                showTime(remindTime);
                mRepeatView.setVisibility(View.GONE);
            } else {
                showDatePicker();
            }
        });
    }

    private void showTime(long value) {
        // Any non-positive value shows the hint text and hides the date label.
        if (value > 0) {
            mTime.setText(formatRemindTime(value));
            mDate.setText(formatDate(value));
            mDate.setVisibility(View.VISIBLE);
        } else {
            mTime.setText(R.string.agenda_time_hint);
            mDate.setVisibility(View.GONE);
        }
    }

    private void saveAgenda() {
        // An empty note stops the save with a toast and leaves the activity open.
        if (TextUtils.isEmpty(mNote.getText())) {
            Toast.makeText(this, R.string.agenda_tips_no_note, Toast.LENGTH_SHORT).show();
            return;
        }

        SyncItem<AgendaContent> item = new SyncItem<>();

        AgendaContent content = new AgendaContent();
        content.checked = 0;
        content.remindTime = remindTime;
        content.note = mNote.getText().toString();
        // Without a chosen rule, the saved content gets a null unit and a value of 0.
        content.repeatUnit = repeat != null ? repeat.repeatUnit : null;
        content.repeatVal = repeat != null ? repeat.repeatVal : 0;
        content.updatedAt = System.currentTimeMillis();
        item.content = content;

        item.updatedBy = "ticassistant";
        item.syncOpt = 2;

        // Reusing the loaded uuid makes this save apply to that entry; a new entry gets a freshly
        // generated id.
        if (agenda != null) {
            item.id = agenda.uuid;
            Logger.info(TAG, "update agenda, uuid = " + item.id);
        } else {
            item.id = IdUtils.generateUuid();
            Logger.info(TAG, "add a new agenda, uuid = " + item.id);
        }
        // This local variable shadows the agenda field, which keeps the entry that was passed in.
        AgendaBean agenda = new AgendaBean(item);

        AgendaManager.getInstance().save(agenda);
        setResult(RESULT_OK);
        finish();
    }

    private void setReminderTime(Calendar calendar) {
        // Called only from the time dialog, after the date and time have both been chosen.
        remindTime = calendar.getTimeInMillis();
        showTime(remindTime);
        mRepeatView.setVisibility(View.VISIBLE);
    }

    private void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        // The dialog opens on the current reminder if one is set, and otherwise on the current
        // moment.
        if (remindTime > 0) {
            calendar.setTimeInMillis(remindTime);
        }
        DatePickerDialog dpd = new DatePickerDialog(this, R.style.DialogLight,
            (datePicker, year, month, day) -> {
                if (datePicker.isShown()) {
                    // Starts from the current moment and then replaces the date, so the current
                    // hour and minute become the time dialog's starting values.
                    Calendar c = Calendar.getInstance();
                    c.set(Calendar.YEAR, year);
                    c.set(Calendar.MONTH, month);
                    c.set(Calendar.DAY_OF_MONTH, day);
                    showTimePicker(c);
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH));
        // Days before the dialog's starting day cannot be picked; that day is either the existing
        // reminder's day or today.
        dpd.getDatePicker().setMinDate(calendar.getTimeInMillis());
        dpd.show();
    }

    private void showTimePicker(Calendar calendar) {
        TimePickerDialog timePickerDialog =
            new TimePickerDialog(this, R.style.DialogLight, (view, hourOfDay, minute) -> {
                // Seconds are zeroed so the stored time lands on a whole minute; milliseconds keep
                // whatever value Calendar.getInstance gave.
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                calendar.set(Calendar.SECOND, 0);
                setReminderTime(calendar);
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        timePickerDialog.updateTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        timePickerDialog.show();
    }

    @OnClick({R.id.layout_repeat_days, R.id.layout_time}) void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_repeat_days:
                Intent intent = new Intent(this, AgendaRepeatActivity.class);
                if (repeat != null) {
                    intent.putExtra("params", repeat);
                }
                // Request code 1 is the code that onActivityResult checks for.
                startActivityForResult(intent, 1);
                break;
            case R.id.layout_time:
                // Tapping the time row does nothing while the reminder switch is off.
                if (mSwitchButton.isChecked()) {
                    showDatePicker();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.single_text, menu);
        MenuItem item = menu.findItem(R.id.action);
        item.setTitle(R.string.finish);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action) {
            saveAgenda();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 1 updates the label and the rule that the next save
        // will use.
        if (RESULT_OK == resultCode && requestCode == 1) {
            RepeatItem result = data.getParcelableExtra("params");
            mRepeat.setText(result.title);
            repeat = result;
        }
    }

    /**
     * Picks a label by comparing against today: a different year gives yyyy-MM-dd, a different
     * month gives MM-dd, and within the same month a day difference of 0, 1 or -1 gives the today,
     * tomorrow or yesterday string, with MM-dd otherwise. For example, if today is the 15th, a
     * reminder on the 16th shows "tomorrow", while the 1st of next month shows MM-dd because the
     * month differs.
     */
    private String formatDate(long timestamp) {
        Calendar reminderCalendar = Calendar.getInstance();
        reminderCalendar.setTimeInMillis(timestamp);
        Calendar today = Calendar.getInstance();
        if (today.get(Calendar.YEAR) != reminderCalendar.get(Calendar.YEAR)) {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(
                new Date(timestamp));
        } else if (today.get(Calendar.MONTH) != reminderCalendar.get(Calendar.MONTH)) {
            return new SimpleDateFormat("MM-dd", Locale.getDefault()).format(new Date(timestamp));
        }

        int currentDay = reminderCalendar.get(Calendar.DAY_OF_MONTH);
        int today_day = today.get(Calendar.DAY_OF_MONTH);
        int day = currentDay - today_day;

        if (day == 0) {
            return getResources().getString(R.string.when_today);
        } else if (day == 1) {
            return getResources().getString(R.string.when_tomorrow);
        } else if (day == -1) {
            return getResources().getString(R.string.when_yesterday);
        } else {
            return new SimpleDateFormat("MM-dd", Locale.getDefault()).format(new Date(timestamp));
        }
    }

    private String formatRemindTime(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        String hours = padTwoDigits(calendar.get(Calendar.HOUR_OF_DAY));
        String minutes = padTwoDigits(calendar.get(Calendar.MINUTE));
        // For example, 9:05 is formatted as "09:05" and inserted into the agenda_remind_time
        // string.
        return getResources().getString(R.string.agenda_remind_time, hours + ":" + minutes);
    }

    private String padTwoDigits(int value) {
        // Pads one-digit values with a leading zero, so 7 becomes "07" and 12 stays "12".
        return String.format(Locale.getDefault(), "%02d", value);
    }
}
