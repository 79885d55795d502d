/*
 * Screen for creating, editing or deleting an alarm stored as a subscription item of the
 * "public.subalarm" task. onCreate finds that task and, when an "alarmSubscriptionItem" JSON extra
 * is present, parses it and fills in the title, date and time; otherwise it starts a blank item.
 * The date and time pickers write the alarmYear to alarmMinute fields, and
 * setSaveButtonEnableStatus rebuilds eventDate from them and decides whether saving is allowed.
 * Save writes the content and time params into the item, puts it in the task's items, schedules
 * the alarm when active, fires event "10003" with the task and closes; delete removes the item and
 * cancels its alarm.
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
import com.torsazo.wenwen.core.manager.SubscriptionManager;
import com.torsazo.wenwen.core.util.AlarmUtil;
import com.torsazo.wenwen.core.util.JSONUtil;
import com.torsazo.wenwen.core.util.StringUtil;
import com.torsazo.wenwen.core.util.TimeUtil;
import com.torsazo.wenwen.ui.WenWenActvitity;

import java.text.ParseException;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Alarm item edit or delete activity.
 */
public class AlarmEditActivity extends WenWenActvitity {

  private static final String TAG = "AlarmEditActivity";

  /**
   * Alarm moment built from the picked fields by setSaveButtonEnableStatus; the save handler
   * stores this value, so it always reflects the last status check.
   */
  private Date eventDate;
  private EditText contentEditText;
  private TextView dateTextView;
  private TextView timeTextView;
  private Button saveButton;
  private Button deleteButton;

  /**
   * Snapshot of the current time that setSaveButtonEnableStatus compares against eventDate.
   */
  private Date date;
  private SubscriptionItem subscriptionItem;
  private SubscriptionTask task;
  /**
   * Stays -1 only until initView fills these fields with the current date and time.
   */
  private int alarmYear = -1;
  private int alarmMonth = -1;
  private int alarmDay = -1;
  private int alarmHour = -1;
  private int alarmMinute = -1;
  private boolean isEdit = false;
  /**
   * When true, saved items are active and scheduled, and a save needs a future time; when false,
   * any time is accepted as long as a title is present.
   */
  private boolean needActive = true;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_reminder_edit);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    eventDate = new Date(System.currentTimeMillis());

    initView();
    List<SubscriptionTask> tasks =
      SubscriptionManager.getInstance().getSubscription().tasks;
    // If several tasks share the name, the last match is kept.
    for (SubscriptionTask task : tasks) {
      if (task.name.equals("public.subalarm")) {
        this.task = task;
      }
    }
    isEdit = getIntent().hasExtra("alarmSubscriptionItem");
    if (isEdit) {
      deleteButton.setVisibility(View.VISIBLE);
      subscriptionItem = JSONUtil.objectFromJSONString(
          getIntent().getStringExtra("alarmSubscriptionItem"), SubscriptionItem.class);
      AlarmInfo alarmInfo = AlarmInfo.parseSubscriptionItemToAlarmInfo(subscriptionItem);
      contentEditText.setText(alarmInfo.title);
      contentEditText.setSelection(alarmInfo.title.length());//设置光标位置
      Date eventDate = new Date(alarmInfo.eventTime);
      dateTextView.setText(TimeUtil.dateToStr(eventDate));
      timeTextView.setText(TimeUtil.dateToStr(eventDate, "HH:mm"));
      setAlarmDay(TimeUtil.getYear(eventDate), TimeUtil.getMonth(eventDate),
          TimeUtil.getDay(eventDate));
      setAlarmTime((int) TimeUtil.getHours(eventDate),
          (int) TimeUtil.getMinutes(eventDate));
      // An existing item starts with save enabled only if its stored time still passes the check.
      saveButton.setEnabled(setSaveButtonEnableStatus());
    } else {
      deleteButton.setVisibility(View.GONE);
      subscriptionItem = new SubscriptionItem();
      // A new item needs a typed title before save can be enabled.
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
    setAlarmDay(TimeUtil.getYear(date), TimeUtil.getMonth(date), TimeUtil.getDay(date));
    setAlarmTime((int) TimeUtil.getHours(date), (int) TimeUtil.getMinutes(date));
    dateTextView.setText(TimeUtil.dateToStr(date));
    timeTextView.setText(TimeUtil.dateToStr(date, "HH:mm"));

    dateTextView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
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
        // The title is trimmed, so leading and trailing spaces are not stored.
        ParamItem titleItem = new ParamItem("content", contentEditText.getText().toString().trim());
        ParamItem timeItem = new ParamItem("time", TimeUtil.timeToStr(eventDate));
        // Entries equal to the new title and time items are removed before they are appended, so
        // saving the same values twice does not duplicate them.
        subscriptionItem.params.removeAll(Arrays.asList(titleItem, timeItem));
        subscriptionItem.params.add(titleItem);
        subscriptionItem.params.add(timeItem);
        subscriptionItem.active = needActive;

        if (isEdit) {
          // When editing, the item is removed and then appended again, which moves it to the end
          // of the list.
          task.items.remove(subscriptionItem);
        }
        task.items.add(subscriptionItem);

        // Inactive items are saved without scheduling an alarm.
        if(subscriptionItem.active){
          AlarmUtil.setAlarmTime(getApplicationContext(),subscriptionItem);
        }

        // The event is fired before finish, so listeners receive the updated task while this
        // screen is still open.
        triggerModifyEvent();

        finish();
      }
    });

    TextWatcher textWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        saveButton.setEnabled(setSaveButtonEnableStatus());
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    };
    contentEditText.addTextChangedListener(textWatcher);

    deleteButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // This only acts in edit mode; for new items the button is hidden in onCreate.
        if (isEdit) {
          task.items.remove(subscriptionItem);
          if (needActive) {
            AlarmUtil.cancelAlarmTime(AlarmEditActivity.this, subscriptionItem);
          }
          triggerModifyEvent();
          finish();
        }
      }
    });
  }

  private void triggerModifyEvent() {
    Event event = new Event("10003");
    EventParam eventParam = new EventParam(this, task);
    EventCenter.triggerEvent(event, eventParam);
  }

  private void showDatePickerDialog() {
    date = new Date(System.currentTimeMillis());
    // Assumes the label holds three dash-separated numbers with a 1-based month. The picker month
    // is 0-based, so a label month of 3 opens the dialog at monthOfYear 2.
    String[] dateStrings = dateTextView.getText().toString().split("-");
    DatePickerDialog datePicker = new DatePickerDialog(this,
        new DatePickerDialog.OnDateSetListener() {
          @Override
          public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Adds 1 back to get a 1-based month; month and day are written without zero padding.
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
    String[] timeStrings = timeTextView.getText().toString().split(":");
    TimePickerDialog time =
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
          @Override
          public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            // Both parts are padded, so 9 and 5 become "09:05", matching the "HH:mm" text and the
            // parsing in this method.
            timeTextView.setText(formatTime(hourOfDay) + ":" + formatTime(minute));
            setAlarmTime(hourOfDay, minute);
            saveButton.setEnabled(setSaveButtonEnableStatus());
          }
        }, Integer.valueOf(timeStrings[0]),
            Integer.valueOf(timeStrings[1]), true);
    time.show();
  }

  private String formatTime(int hourOrMin) {
    // Values under 10 get a leading zero, so 7 becomes "07" and 12 stays "12".
    return hourOrMin < 10 ? "0" + hourOrMin : "" + hourOrMin;
  }

  /**
   * The month is 1-based here, as shown by the date picker adding 1 before calling this.
   */
  private void setAlarmDay(int year, int month, int day) {
    alarmYear = year;
    alarmMonth = month;
    alarmDay = day;
  }

  private void setAlarmTime(int hour, int min) {
    alarmHour = hour;
    alarmMinute = min;
  }

  /**
   * check time whether is past or future
   *
   */
  private boolean setSaveButtonEnableStatus() {
    // Besides returning whether save is allowed, every path resets the save button label and the
    // colors of the date and time labels.
    boolean saveButtonAvaiable = false;
    try {
      eventDate = TimeUtil.toDate(alarmYear, alarmMonth, alarmDay);
      // Seconds are set to 0, so the alarm moment is on the whole minute.
      eventDate = TimeUtil.toTime(eventDate, alarmHour, alarmMinute, 0);
      date = new Date(System.currentTimeMillis());
      // for no active alarm
      if (!needActive && StringUtil.notNullOrEmpty(contentEditText.getText().toString())) {
        dateTextView.setTextColor(getResources().getColor(R.color.main_text));
        timeTextView.setTextColor(getResources().getColor(R.color.main_text));
        saveButton.setText(R.string.save);
        saveButtonAvaiable = true;
        return saveButtonAvaiable;
      }
      // confirm the time will not be passed
      if (AlarmInfo.getAlarmTime(eventDate.getTime(), null) > date.getTime()
          && StringUtil.notNullOrEmpty(contentEditText.getText().toString())) {
        dateTextView.setTextColor(getResources().getColor(R.color.main_text));
        timeTextView.setTextColor(getResources().getColor(R.color.main_text));
        saveButton.setText(R.string.save);
        saveButtonAvaiable = true;
        return saveButtonAvaiable;
      }
    } catch (ParseException e) {
      e.printStackTrace();
    }
    // for empty title edittext
    if (!StringUtil.notNullOrEmpty(contentEditText.getText().toString())) {
      saveButtonAvaiable = false;
      saveButton.setText(R.string.save);
      dateTextView.setTextColor(getResources().getColor(R.color.main_text));
      timeTextView.setTextColor(getResources().getColor(R.color.main_text));

    } else if (eventDate.getTime() > date.getTime()) {
      // time error, tips
      saveButtonAvaiable = false;
      saveButton.setText(R.string.error_remind_time);
      dateTextView.setTextColor(getResources().getColor(R.color.main_text));
      timeTextView.setTextColor(getResources().getColor(R.color.main_text));
    } else {
      // date and time error, tips
      saveButton.setText(R.string.error_remind_time);
      saveButtonAvaiable = false;
      // The chosen moment is not after now, so the date and time labels turn red as well.
      dateTextView.setTextColor(getResources().getColor(R.color.high_light_red));
      timeTextView.setTextColor(getResources().getColor(R.color.high_light_red));
    }

    return saveButtonAvaiable;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    switch (id) {
      // The toolbar up arrow just closes the screen without saving; super still receives the item.
      case android.R.id.home:
        finish();
        break;
    }
    return super.onOptionsItemSelected(item);
  }

}
