/*
 * Creates a new alarm, or edits the one passed in the "params" extra, keeping the chosen time and
 * repeat string in fields while the screen shows them. The time comes from a 24-hour
 * TimePickerDialog. Repeat and tag come from AlarmRepeatActivity and AlarmTagActivity, started for
 * result with request codes 1 and 2 and read back in onActivityResult. The Save menu action builds
 * a SyncItem from these fields and hands it to AgendaManager, then the activity finishes with
 * RESULT_OK.
 */
package com.torsazo.assistant.ui.alarm;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.torsazo.assistant.data.model.AlarmBean;
import com.torsazo.assistant.ui.base.BaseActivity;
import com.torsazo.baiding.R;

import java.util.Calendar;
import java.util.Date;

import mms.AlarmContent;
import mms.AgendaManager;
import mms.Logger;
import mms.RepeatFormatter;
import mms.SyncItem;
import mms.DateUtils2;
import mms.UuidUtils;

/**
 * 添加闹钟或者修改闹钟
 */
public class AlarmDetailActivity extends BaseActivity {

  @BindView(R.id.time_label)
  TextView mTimeLabelTv;
  @BindView(R.id.time)
  TextView mTimeTv;
  @BindView(R.id.repeat)
  TextView mRepeatTv;
  @BindView(R.id.tag)
  TextView mTagTv;

  /**
   * Null while creating a new alarm, and set from the intent when editing.
   */
  private AlarmBean alarm;
  /**
   * Epoch millis of the chosen time; 0 means no time has been picked yet.
   */
  private long alarmTime;
  private String repeatDays;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getIntent() != null) {
      alarm = getIntent().getParcelableExtra("params");
    }

    // For a new alarm only the default tag is shown, and time and repeat keep whatever the layout
    // shows until the user picks them.
    if (alarm == null) {
      setTitle(R.string.alarm_create_new);
      showTag(getString(R.string.alarm_tag_default));
    } else {
      setTitle(R.string.alarm_edit);
      alarmTime = alarm.alarmTime;
      repeatDays = alarm.repeatDays;

      Logger.d("AlarmDetailActivity", "onCreate alarm = %s", alarm);
    }

    refreshViews();
  }

  private void refreshViews() {
    if (alarm != null) {
      showTime(alarmTime);
      showTag(alarm.tag);
      showRepeat(repeatDays);
    }
  }

  /**
   * 先展示出来，然后等确定的时候再保存。
   */
  private void showTime(long timeMills) {
    // A value of 0 or less shows the "pick a time" hint with an empty time instead of a formatted
    // clock time.
    if (timeMills > 0) {
      mTimeLabelTv.setText(R.string.time);
      mTimeTv.setText(DateUtils2.timeFormat.format(new Date(timeMills)));
    } else {
      mTimeLabelTv.setText(R.string.alarm_time_hint);
      mTimeTv.setText("");
    }
  }

  private void showTag(String tag) {
    if (TextUtils.isEmpty(tag)) {
      mTagTv.setText(R.string.none);
    } else {
      mTagTv.setText(tag);
    }
  }

  /**
   * Reverses showTag by turning the "none" placeholder back into "", so the placeholder text is
   * never saved as a tag.
   */
  private String getTag() {
    String tag = mTagTv.getText().toString();
    if (getString(R.string.none).equals(tag)) {
      return "";
    }

    return tag;
  }

  private void showRepeat(String repeat) {
    if (TextUtils.isEmpty(repeat)) {
      mRepeatTv.setText(R.string.no_repeat);
    } else {
      mRepeatTv.setText(RepeatFormatter.format(this, repeat));
    }
  }

  private void saveAlarm() {
    // With no time picked, only a toast is shown and the screen stays open.
    if (alarmTime == 0) {
      Toast.makeText(this, R.string.alarm_tips_no_time, Toast.LENGTH_SHORT).show();
      return;
    }

    SyncItem item = new SyncItem();

    AlarmContent content = new AlarmContent();
    content.alarmTime = alarmTime;
    content.isActive = 1;
    content.tag = getTag();
    // A null repeat string, from a new alarm or a missing result, is stored as "".
    content.repeatDays = repeatDays == null ? "" : repeatDays;
    content.updatedAt = System.currentTimeMillis();
    //注意确定content变需要添加content,更新updateAt字段

    item.content = content;
    item.updatedBy = "ticassistant";
    item.syncOpt = 2;

    // Reusing the existing uuid makes the save update that alarm, while a new uuid adds one.
    if (alarm != null) {
      item.id = alarm.uuid;
      Logger.i("AlarmDetailActivity", "update alarm, uuid = " + item.id);
    } else {
      item.id = UuidUtils.generate();
      Logger.i("AlarmDetailActivity", "add a new alarm, uuid = " + item.id);
    }

    AlarmBean bean = new AlarmBean(item);
    AgendaManager.getInstance().save(bean);

    setResult(Activity.RESULT_OK);
    finish();
  }

  private void setTime(Calendar calendar) {
    alarmTime = calendar.getTimeInMillis();
    showTime(alarmTime);
  }

  private void showTimePicker(final Calendar calendar) {
    TimePickerDialog dialog = new TimePickerDialog(AlarmDetailActivity.this,
        R.style.DialogLight, new TimePickerDialog.OnTimeSetListener() {
      @Override
      public void onTimeSet(TimePicker view, int hour, int minute) {
        // The seconds are zeroed so the alarm fires on the exact minute. The date part of the
        // calendar is left as it was.
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        setTime(calendar);
      }
    }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
    dialog.show();
  }

  @OnClick({R.id.layout_time, R.id.layout_repeat, R.id.layout_tag})
  void onClick(View view) {
    switch (view.getId()) {
      case R.id.layout_time:
        // With no time chosen yet, the picker opens at the current time.
        Calendar calendar = Calendar.getInstance();
        if (alarmTime > 0) {
          calendar.setTimeInMillis(alarmTime);
        }
        showTimePicker(calendar);
        break;
      case R.id.layout_repeat:
        Intent intent = new Intent(this, AlarmRepeatActivity.class);
        // Request code 1 marks the repeat result and 2 the tag result in onActivityResult.
        intent.putExtra("params", repeatDays);
        startActivityForResult(intent, 1);
        break;
      case R.id.layout_tag:
        Intent tagIntent = new Intent(this, AlarmTagActivity.class);
        tagIntent.putExtra("params", getTag());
        startActivityForResult(tagIntent, 2);
        break;
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.single_text, menu);
    menu.findItem(R.id.action).setTitle(R.string.save);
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

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == Activity.RESULT_OK) {
      if (requestCode == 1) {
        repeatDays = data.getStringExtra("params");
        showRepeat(repeatDays);
      } else if (requestCode == 2) {
        String tag = data.getStringExtra("params");
        // The text is set directly rather than through showTag, so an empty tag shows blank, and
        // getTag still returns "" for it.
        mTagTv.setText(tag);
      }
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_alarm_detail;
  }

  @Override
  public String getPageId() {
    return "alarm_detail";
  }

  @Override
  public String getPageName() {
    return "alarm";
  }
}
