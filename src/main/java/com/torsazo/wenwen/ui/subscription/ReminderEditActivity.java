/*
 * Creates or edits a single reminder in the "public.remind" task, and picks between the two by
 * whether the intent carries a reminderSubscriptionItem JSON extra. The chosen date and time live
 * in the alarm fields: initView fills them with the current moment, and in edit mode they are then
 * overwritten with the reminder's time. setSaveButtonEnableStatus combines them into eventDate and
 * enables Save only for non-empty text and, while needActive is set, an alarm time after now.
 * Every picker callback and every text change calls it, so eventDate is current whenever Save can
 * be pressed. Save and Delete update the local task, schedule or cancel the alarm through
 * AlarmUtil, send the change through SubscriptionManager, fire an event through EventCenter and
 * close the screen.
 */
package com.torsazo.wenwen.ui.subscription;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.entity.AlarmInfo;
import com.torsazo.wenwen.core.entity.be.ParamItem;
import com.torsazo.wenwen.core.entity.sub.SubscriptionItem;
import com.torsazo.wenwen.core.entity.sub.SubscriptionTask;
import com.torsazo.wenwen.core.event.Event;
import com.torsazo.wenwen.core.event.EventCenter;
import com.torsazo.wenwen.core.event.EventParam;
import com.torsazo.wenwen.core.manager.DeviceManager;
import com.torsazo.wenwen.core.manager.SubscriptionManager;
import com.torsazo.wenwen.core.manager.UserManager;
import com.torsazo.wenwen.core.util.AlarmUtil;
import com.torsazo.wenwen.core.util.FileKeyUtil;
import com.torsazo.wenwen.core.util.JSONUtil;
import com.torsazo.wenwen.core.util.StringUtil;
import com.torsazo.wenwen.core.util.TimeUtil;
import com.torsazo.wenwen.ui.WenWenActvitity;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReminderEditActivity extends WenWenActvitity {
    private TextView dateTextView;
    private TextView timeTextView;
    private EditText contentEditText;
    private Button saveButton;
    private Button deleteButton;
    private Date date;
    /**
     * -1 means unset, and initView replaces all five fields with the current date and time before
     * any use. alarmMonth is 1-based, the same as in the date text.
     */
    private int alarmYear = -1;
    private int alarmMonth = -1;
    private int alarmDay = -1;
    private int alarmHour = -1;
    private int alarmMinute = -1;
    private boolean isEdit = false;
    /**
     * The moment the reminder fires, as last computed by setSaveButtonEnableStatus; Save writes it
     * into the "time" param.
     */
    private Date eventDate;
    private SubscriptionItem subscriptionItem;
    private SubscriptionTask task;
    /**
     * When false, the reminder is saved inactive: the future-time check, the alarm and the remote
     * add are skipped, and Delete does not cancel an alarm.
     */
    private boolean needActive = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder_edit);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Gives eventDate a starting value so it is never null before the first status check.
        // initView runs next and needs the layout set above.
        eventDate = new Date(System.currentTimeMillis());
        initView();
        // With no subscription, task stays null; Save still schedules and sends the reminder but
        // skips the local list and the modify event.
        if (SubscriptionManager.getInstance().getSubscription() !=null ) {
            List<SubscriptionTask> tasks =
                    SubscriptionManager.getInstance().getSubscription().tasks;
            for (SubscriptionTask task : tasks) {
                if (task.name.equals("public.remind")) {
                    this.task = task;
                }
            }
        }
        isEdit = getIntent().hasExtra("reminderSubscriptionItem");
        if (isEdit) {
            deleteButton.setVisibility(View.VISIBLE);
            subscriptionItem = JSONUtil.objectFromJSONString(getIntent().getStringExtra(
                    "reminderSubscriptionItem"), SubscriptionItem.class);
            AlarmInfo alarmInfo =
                    AlarmInfo.parseSubscriptionItemToAlarmInfo(subscriptionItem);
            contentEditText.setText(alarmInfo.title);
            // Puts the cursor after the title; a null title gives position 0.
            contentEditText.setSelection(alarmInfo.title != null ? alarmInfo.title.length() : 0);
            // This local hides the eventDate field, and the field is only recomputed by the status
            // call at the end of this branch.
            Date eventDate = new Date(alarmInfo.eventTime);
            dateTextView.setText(TimeUtil.dateToStr(eventDate));
            timeTextView.setText(TimeUtil.dateToStr(eventDate, "HH:mm"));
            setAlarmDay(TimeUtil.getYear(eventDate), TimeUtil.getMonth(eventDate),
                    TimeUtil.getDay(eventDate));
            setAlarmTime((int) TimeUtil.getHours(eventDate),(int) TimeUtil.getMinutes(eventDate));
            saveButton.setEnabled(setSaveButtonEnableStatus());
        } else {
            deleteButton.setVisibility(View.GONE);
            subscriptionItem = new SubscriptionItem();
            // A new reminder starts with empty text, so Save stays disabled until the text watcher
            // sees input.
            saveButton.setEnabled(false);
        }
    }

    private void initView() {
        contentEditText = (EditText) findViewById(R.id.content_textview);
        dateTextView = (TextView) findViewById(R.id.date_textview);
        timeTextView = (TextView) findViewById(R.id.time_textview);
        saveButton = (Button) findViewById(R.id.save_button);
        deleteButton = (Button) findViewById(R.id.delete_button);
        date = new Date(System.currentTimeMillis());
        setAlarmDay(TimeUtil.getYear(date), TimeUtil.getMonth(date),TimeUtil.getDay(date));
        setAlarmTime((int) TimeUtil.getHours(date), (int) TimeUtil.getMinutes(date));
        dateTextView.setText(TimeUtil.dateToStr(date));
        timeTextView.setText(TimeUtil.dateToStr(date, "HH:mm"));
        dateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePickerDialog();
            }
        });

        timeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePickerDialog();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ParamItem contentParam = new ParamItem("content",
                        contentEditText.getText().toString().trim());
                ParamItem timeParam = new ParamItem("time",
                            TimeUtil.timeToStr(eventDate));
               // Replaces the params entirely, so an edited reminder keeps only the current text
               // and time.
               subscriptionItem.params.clear();
               subscriptionItem.params.add(contentParam);
               subscriptionItem.params.add(timeParam);
               subscriptionItem.active = needActive;
                if (task != null) {
                    if (isEdit) {
                        // The item was rebuilt from JSON and is a different object from the one in
                        // the list, so removeItems is given its id to drop the old copy before the
                        // edited one is added.
                        task.removeItems(subscriptionItem.id);
                    }
                    task.items.add(subscriptionItem);
                }
                if (subscriptionItem.active) {
                    AlarmUtil.setAlarmTime(getApplicationContext(), subscriptionItem);
                    // A new reminder's id comes from FileKeyUtil.md5 over the task name plus the
                    // params JSON, so two new reminders with the same text and time get the same
                    // id.
                    if (!isEdit) {
                        subscriptionItem.id = FileKeyUtil.md5(
                                "public.remind" + JSONUtil.toJSONString(subscriptionItem.params));
                    }
                    String userId = UserManager.getInstance().getUserId();
                    String deviceId = DeviceManager.getInstance().getDeviceId();
                    // The server call takes items grouped by task name, and this map holds one
                    // task with one item.
                    Map<String, List<SubscriptionItem>> paramMap =
                            new HashMap<String, List<SubscriptionItem>>(1);
                    List<SubscriptionItem> addItemList =
                            new ArrayList<SubscriptionItem>(1);
                    addItemList.add(subscriptionItem);
                    paramMap.put("public.remind", addItemList);
                    SubscriptionManager.getInstance().addSubscriptionItems(userId,deviceId,paramMap);
                }
                triggerModifyEvent();
                finish();
            }
        });

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                saveButton.setEnabled(setSaveButtonEnableStatus());
            }

            @Override
            public void afterTextChanged(Editable s) {}
        };
        contentEditText.addTextChangedListener(textWatcher);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only edit mode deletes anything; the button is hidden when creating.
                if (isEdit) {
                    if (task != null) {
                        task.items.remove(subscriptionItem);
                    }
                    // Cancels the alarm only under the same flag that made Save schedule it.
                    if (needActive) {
                        AlarmUtil.cancelAlarmTime(ReminderEditActivity.this, subscriptionItem);
                    }
                    triggerModifyEvent();
                    if (subscriptionItem != null) {
                        List<String> deleteIds = new ArrayList<String>(1);
                        deleteIds.add(subscriptionItem.id);
                        SubscriptionManager.getInstance().deleteSubscriptionConfigCard(
                                UserManager.getInstance().getUserId(),
                                "public.remind" ,deleteIds);
                    }
                    finish();
                }
            }
        });
    }

    /**
     * Fires only when the task was found, and the event carries this activity and the whole task.
     */
    private void triggerModifyEvent() {
        if (this.task != null) {
            Event reminderEditEvent = new Event("10003");
            EventParam reminderEditParam = new EventParam(this, this.task);
            EventCenter.triggerEvent(reminderEditEvent, reminderEditParam);
        }
    }
    private void showDatePickerDialog() {
        // Reassigned here, but setSaveButtonEnableStatus recomputes it before it is read.
        date = new Date(System.currentTimeMillis());
        String dateStr = dateTextView.getText().toString();
        // Expects the date text as year-month-day with "-" separators and a 1-based month.
        // DatePickerDialog wants a 0-based month, hence the -1 below and the +1 in the callback:
        // month 3 in the text opens the picker at index 2.
        String[] dateStrings = dateStr.split("-");
        DatePickerDialog datePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Writes the month and day without padding, and the split above parses them back
                // the same way.
                dateTextView.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                setAlarmDay(year, monthOfYear + 1, dayOfMonth);
                saveButton.setEnabled(setSaveButtonEnableStatus());
            }
        }, Integer.valueOf(dateStrings[0]), Integer.valueOf(dateStrings[1]) - 1,
                   Integer.valueOf(dateStrings[2]));
        datePicker.show();
    }

    private void showTimePickerDialog() {
        date = new Date(System.currentTimeMillis());
        String timeStr = timeTextView.getText().toString();
        // Expects "HH:mm" text; the dialog opens in 24-hour mode to match.
        String[] timeStrings = timeStr.split(":");
        TimePickerDialog time = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                timeTextView.setText(formatTime(hourOfDay)  + ":"
                        + formatTime(minute));
                setAlarmTime(hourOfDay, minute);
                saveButton.setEnabled(setSaveButtonEnableStatus());
            }
        }, Integer.valueOf(timeStrings[0]), Integer.valueOf(timeStrings[1]), true);
        time.show();
    }
    private String formatTime(int hourOrMin) {
        String formattedStr;
        // Pads to two digits: 7 becomes "07", while 12 stays "12".
        formattedStr = hourOrMin < 10 ? ("0" + hourOrMin) : ("" + hourOrMin);
        return formattedStr;
    }
    private void  setAlarmDay(int year, int monthOfYear, int dayOfMonth) {
        alarmYear = year;
        alarmMonth = monthOfYear;
        alarmDay = dayOfMonth;
    }
    private void setAlarmTime(int hour, int minute) {
        alarmHour = hour;
        alarmMinute = minute;
    }
    /**
     * Returns whether Save should be enabled. As side effects it recomputes eventDate and the
     * current time and sets the button label and the date and time colours.
     */
    private boolean setSaveButtonEnableStatus() {
        boolean enable = true;
        try {
            // The month here is 1-based, as stored by setAlarmDay, and the seconds are set to
            // zero.
            eventDate = TimeUtil.toDate(alarmYear, alarmMonth, alarmDay);
            eventDate = TimeUtil.toTime(eventDate, alarmHour, alarmMinute, 0);
            date = new Date(System.currentTimeMillis());
            // An inactive reminder needs only non-empty text.
            if (!needActive && StringUtil.notNullOrEmpty(contentEditText.getText().toString())) {
                dateTextView.setTextColor(getResources().getColor(R.color.main_text));
                timeTextView.setTextColor(getResources().getColor(R.color.main_text));
                saveButton.setText(R.string.save);
                return enable;
            } else if (AlarmInfo.getAlarmTime(eventDate.getTime(),
                    null) > date.getTime() && StringUtil.notNullOrEmpty(contentEditText.getText().toString())) {
                dateTextView.setTextColor(getResources().getColor(R.color.main_text));
                timeTextView.setTextColor(getResources().getColor(R.color.main_text));
                saveButton.setText(R.string.save);
                return enable;
            }
        } catch (ParseException e) {
           e.printStackTrace();
        }
        // Everything from here sets the label and colours for a disabled button. Empty text keeps
        // the normal look. Text with an event still after now shows the time-error label in normal
        // colours. An event at or before now also turns the date and time red.
        if (!StringUtil.notNullOrEmpty(contentEditText.getText().toString())) {
            saveButton.setText(R.string.save);
            dateTextView.setTextColor(getResources().getColor(R.color.main_text));
            timeTextView.setTextColor(getResources().getColor(R.color.main_text));
            enable = false;
        } else if (eventDate.getTime() > date.getTime()) {
            saveButton.setText(R.string.error_remind_time);
            dateTextView.setTextColor(getResources().getColor(R.color.main_text));
            timeTextView.setTextColor(getResources().getColor(R.color.main_text));
            enable = false;
        } else {
            saveButton.setText(R.string.error_remind_time);
            dateTextView.setTextColor(getResources().getColor(R.color.high_light_red));
            timeTextView.setTextColor(getResources().getColor(R.color.high_light_red));
            enable = false;
        }
        return enable;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // Up closes the screen without saving.
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking pairs onPageStart and onResume here with onPageEnd and onPause in onPause.
        MobclickAgent.onPageStart(ReminderEditActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(ReminderEditActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
    }
}
