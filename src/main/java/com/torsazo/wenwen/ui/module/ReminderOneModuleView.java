/*
 * Shows a single-reminder answer card: the user edits the reminder text and picks a date and time,
 * then saves or cancels it. constructLayout parses the answer's text and time, lets initView build
 * the editor and status panels, finds the "public.remind" task, and in edit mode refills the
 * editor from an item passed in the launching intent. Every edit reruns setSaveButtonEnableStatus,
 * which combines the alarm fields into eventDate and decides whether Save is enabled. Save writes
 * eventDate into the subscription item, schedules and uploads it, and fires a modify event; cancel
 * removes it. Both then switch to the status panel.
 */
package com.torsazo.wenwen.ui.module;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.entity.AlarmInfo;
import com.torsazo.wenwen.core.entity.be.AnswerItem;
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
import com.torsazo.wenwen.ui.subscription.RemindListActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Module view for the "reminder_one" answer type; state lives in fields shared by the click, text
 * and picker listeners built in initView.
 */
public class ReminderOneModuleView extends AbstractModuleView {
    private static final String TYPE = "reminder_one";

    /**
     * Alarm date and time parts stay -1 until setAlarmDay and setAlarmTime run; the month is
     * stored 1-based, as onDateSet adds 1 to the picker's zero-based month.
     */
    private int alarmYear = -1;
    private int alarmMonth = -1;
    private int alarmDay = -1;
    private int alarmHour = -1;
    private int alarmMinute = -1;
    private boolean isEdit = false;
    /**
     * When true, Save needs a future time and then schedules and uploads the item, and cancel
     * calls cancelAlarmTime; when false, setSaveButtonEnableStatus only requires non-empty
     * content.
     */
    private boolean needActive = true;
    private EditText reminder_content_edittext;
    private TextView reminder_date_textview;
    private TextView reminder_time_textview;
    /**
     * Reminder time parsed from the answer; seeds the alarm fields and date/time labels in
     * initView.
     */
    private Date reminderDate;
    private String content_string;
    private String detail_reminder_time_string;
    /**
     * Combined chosen date and time; setSaveButtonEnableStatus rewrites it, and the Save handler
     * reads it as the "time" parameter.
     */
    private Date eventDate;
    private SimpleDateFormat sdf;
    private TextView reminder_status_title_textview;
    private TextView reminder_status_all_textview;
    private TextView reminder_statu_content_textview;
    private TextView reminder_status_date_textview;
    private TextView reminder_status_time_textview;
    private LinearLayout reminder_status_linearlayout;
    private Button reminder_save_button;
    private Button reminder_cancel_button;
    /**
     * The subscription's "public.remind" task; null when there is no subscription or no such task,
     * in which case list edits and modify events are skipped.
     */
    private SubscriptionTask task;
    /**
     * Item being edited, or a fresh one for a new reminder; Save replaces its params, active flag
     * and id.
     */
    private SubscriptionItem subscriptionItem;
    private LinearLayout remind_linearlayout;

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    @SuppressLint("SimpleDateFormat")
    protected void constructLayout(RelativeLayout baseRelativeLayout) {
        // Starts as the current time so eventDate holds a value before the first status check
        // overwrites it.
        eventDate = new Date(System.currentTimeMillis());
        // The first answer body item carries the reminder text at content index 1 and its time, in
        // the sdf pattern, at index 3.
        AnswerItem answerItem = answer.body.get(0);
        content_string = answerItem.content.get(1);
        detail_reminder_time_string = answerItem.content.get(3);
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // If parsing fails the trace is printed and reminderDate keeps its unset value.
        try {
            reminderDate = sdf.parse(detail_reminder_time_string);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Must run after content_string and reminderDate are set, because initView fills the
        // widgets and alarm fields from them.
        initView(baseRelativeLayout);
        if (SubscriptionManager.getInstance().getSubscription() != null) {
            List<SubscriptionTask> tasks = SubscriptionManager.getInstance().getSubscription().tasks;
            // If several tasks share the name, the last one in the list is kept.
            for (SubscriptionTask task : tasks) {
                if (task.name.equals("public.remind")) {
                    this.task = task;
                }
            }
        }
        // Edit mode is chosen when the launching intent carries a serialized item under
        // "reminderSubscriptionItem".
        isEdit = activity.getIntent().hasExtra("reminderSubscriptionItem");
        if (isEdit) {
            reminder_cancel_button.setVisibility(View.VISIBLE);
            subscriptionItem = JSONUtil.objectFromJSONString(activity.getIntent()
                    .getStringExtra("reminderSubscriptionItem"), SubscriptionItem.class);
            // The item is converted to AlarmInfo to read its title and eventTime in milliseconds,
            // which replace the values initView took from the answer.
            AlarmInfo alarmInfo = AlarmInfo.parseSubscriptionItemToAlarmInfo(subscriptionItem);
            reminder_content_edittext.setText(alarmInfo.title);
            // Places the cursor after the existing title.
            reminder_content_edittext.setSelection(alarmInfo.title.length());
            Date eventDate = new Date(alarmInfo.eventTime);
            reminder_date_textview.setText(TimeUtil.dateToStr(eventDate));
            reminder_time_textview.setText(TimeUtil.dateToStr(eventDate, "HH:mm"));
            setAlarmDay(TimeUtil.getYear(eventDate), TimeUtil.getMonth(eventDate),
                    TimeUtil.getDay(eventDate));
            setAlarmTime((int) TimeUtil.getHours(eventDate), (int) TimeUtil.getMinutes(eventDate));
            // Rerun after the alarm fields are replaced so eventDate and the button reflect the
            // edited item.
            reminder_save_button.setEnabled(setSaveButtonEnableStatus());
        } else {
            reminder_cancel_button.setVisibility(View.VISIBLE);
            // A new reminder starts as an empty item; its params and id are filled on Save.
            subscriptionItem = new SubscriptionItem();
            reminder_save_button.setEnabled(setSaveButtonEnableStatus());
        }
    }

    private void initView(RelativeLayout baseRelativeLayout) {
        remind_linearlayout = (LinearLayout) baseRelativeLayout
                .findViewById(R.id.remind_linearlayout);
        reminder_content_edittext = (EditText) baseRelativeLayout
                .findViewById(R.id.reminder_content_edittext);
        reminder_date_textview = (TextView) baseRelativeLayout
                .findViewById(R.id.reminder_date_textview);
        reminder_time_textview = (TextView) baseRelativeLayout
                .findViewById(R.id.reminder_time_textview);
        reminder_save_button = (Button) baseRelativeLayout.findViewById(R.id.reminder_save_button);
        reminder_cancel_button = (Button) baseRelativeLayout
                .findViewById(R.id.reminder_cancel_button);
        initReminderStatusView(baseRelativeLayout);

        // The date label uses TimeUtil's default format and the time label "HH:mm"; the pickers
        // later split these on "-" and ":", so the formats must stay compatible.
        reminder_content_edittext.setText(content_string);
        setAlarmDay(TimeUtil.getYear(reminderDate), TimeUtil.getMonth(reminderDate),
                TimeUtil.getDay(reminderDate));
        setAlarmTime((int) TimeUtil.getHours(reminderDate), (int) TimeUtil.getMinutes(reminderDate));
        reminder_date_textview.setText(TimeUtil.dateToStr(reminderDate));
        reminder_time_textview.setText(TimeUtil.dateToStr(reminderDate, "HH:mm"));
        reminder_date_textview.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showDatePickerDialog();
            }
        });

        reminder_time_textview.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showTimePickerDialog();
            }
        });

        // Builds params from the editor and eventDate, rekeys the item, swaps it into the task,
        // schedules and uploads it if active, notifies listeners, then shows the status panel.
        reminder_save_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Content is trimmed, so leading and trailing spaces are never stored.
                ParamItem titleItem = new ParamItem("content", reminder_content_edittext.getText()
                        .toString().trim());
                // eventDate is the value computed by the last setSaveButtonEnableStatus call; the
                // button is only enabled when that call returned true.
                ParamItem timeItem = new ParamItem("time", TimeUtil.timeToStr(eventDate));
                // Removal uses the item's current id, so it has to happen before the id is
                // recomputed below.
                if (task != null && isEdit) {
                    task.removeItems(subscriptionItem.id);
                }
                subscriptionItem.params.clear();
                subscriptionItem.params.add(titleItem);
                subscriptionItem.params.add(timeItem);

                subscriptionItem.active = needActive;
                // The id is the MD5 of the task name plus the params JSON, so identical content
                // and time give identical ids, and changing either gives a new one.
                subscriptionItem.id = FileKeyUtil.md5("public.remind"
                        + JSONUtil.toJSONString(subscriptionItem.params));

                if (task != null) {
                    if (isEdit) {
                        // 判断是否是编辑，若是就删除
                        task.items.remove(subscriptionItem);
                    }
                    task.items.add(subscriptionItem);
                }

                // Only active items get a system alarm and are sent to the server-side
                // subscription list.
                if (subscriptionItem.active) {
                    AlarmUtil.setAlarmTime(activity, subscriptionItem);
                    // 把subscriptionItem添加到map里面，调用addSubscriptionItems()方法
                    String currentUserId = UserManager.getInstance().getUserId();
                    String deviceId = DeviceManager.getInstance().getDeviceId();

                    // Request map keyed by task name, holding a one-element list with this item.
                    Map<String, List<SubscriptionItem>> paramMap = new HashMap<String, List<SubscriptionItem>>(
                            1);
                    List<SubscriptionItem> addItemList = new ArrayList<SubscriptionItem>(1);
                    addItemList.add(subscriptionItem);
                    paramMap.put("public.remind", addItemList);
                    SubscriptionManager.getInstance().addSubscriptionItems(currentUserId, deviceId,
                            paramMap);
                }
                // Listeners are notified before the status panel is filled.
                triggerModifyEvent();
                reminder_status_date_textview
                        .setText(reminder_date_textview.getText().toString().trim());
                reminder_status_time_textview
                        .setText(reminder_time_textview.getText().toString().trim());
                reminder_status_date_textview.setTextColor(activity.getResources().getColor(
                        R.color.middle_text));
                reminder_status_time_textview.setTextColor(activity.getResources().getColor(
                        R.color.middle_text));
                // Status title reads "reminder set", shown in green.
                reminder_status_title_textview.setText("提醒已设置");
                reminder_status_title_textview.setTextColor(activity.getResources().getColor(
                        R.color.high_light_new_green));
                reminder_statu_content_textview.setText(reminder_content_edittext.getText()
                        .toString().trim());
                reminder_statu_content_textview.setTextColor(activity.getResources().getColor(
                        R.color.main_text));
                goToStatus();
            }
        });
        // Only onTextChanged acts: every keystroke rechecks the button, so clearing the text
        // disables Save at once.
        TextWatcher textWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                reminder_save_button.setEnabled(setSaveButtonEnableStatus());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        reminder_content_edittext.addTextChangedListener(textWatcher);

        // Cancel removes the item from the task, cancels its alarm when needActive is true,
        // notifies listeners, and shows the status panel with a "reminder cancelled" title and
        // grey details.
        reminder_cancel_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (task != null) {
                    task.items.remove(subscriptionItem);
                }
                if (needActive) {
                    AlarmUtil.cancelAlarmTime(activity, subscriptionItem);
                }
                triggerModifyEvent();
                reminder_status_date_textview
                        .setText(reminder_date_textview.getText().toString().trim());
                reminder_status_time_textview
                        .setText(reminder_time_textview.getText().toString().trim());
                reminder_status_title_textview.setText("提醒已取消");
                reminder_status_title_textview.setTextColor(activity.getResources().getColor(
                        R.color.main_text));
                reminder_statu_content_textview.setText(reminder_content_edittext.getText()
                        .toString().trim());
                reminder_status_date_textview.setTextColor(activity.getResources().getColor(
                        R.color.normal_text));
                reminder_status_time_textview.setTextColor(activity.getResources().getColor(
                        R.color.normal_text));
                reminder_statu_content_textview.setTextColor(activity.getResources().getColor(
                        R.color.normal_text));
                goToStatus();
            }
        });
    }

    /**
     * 跳转到提醒状态页面
     */
    private void goToStatus() {
        // Hides the editor and shows the status panel; nothing shown here switches back.
        remind_linearlayout.setVisibility(View.GONE);
        reminder_status_linearlayout.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化提醒状态页面信息
     */
    private void initReminderStatusView(RelativeLayout baseRelativeLayout) {
        reminder_status_linearlayout = (LinearLayout) baseRelativeLayout
                .findViewById(R.id.reminder_status_linearlayout);
        reminder_status_title_textview = (TextView) baseRelativeLayout
                .findViewById(R.id.reminder_status_title_textview);
        reminder_status_all_textview = (TextView) baseRelativeLayout
                .findViewById(R.id.reminder_status_all_textview);
        reminder_statu_content_textview = (TextView) baseRelativeLayout
                .findViewById(R.id.reminder_statu_content_textview);
        reminder_status_date_textview = (TextView) baseRelativeLayout
                .findViewById(R.id.reminder_status_date_textview);
        reminder_status_time_textview = (TextView) baseRelativeLayout
                .findViewById(R.id.reminder_status_time_textview);

        // The "all" link on the status panel opens the full reminder list.
        reminder_status_all_textview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, RemindListActivity.class);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Fires event "10003" with this view and the task, only when a task was found.
     */
    private void triggerModifyEvent() {
        if (task != null) {
            Event mEvent = new Event("10003");
            EventParam mEventParam = new EventParam(this, task);
            EventCenter.triggerEvent(mEvent, mEventParam);
        }
    }

    /**
     * 显示日期选择对话框
     */
    private void showDatePickerDialog() {
        // Seeds the picker from the label; a month part of 3 is passed as 2 because
        // DatePickerDialog months are zero-based.
        String[] dateStr = reminder_date_textview.getText().toString().split("-");
        DatePickerDialog datePicker = new DatePickerDialog(activity,
                new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                            int dayOfMonth) {
                        // Months are shown 1-based and unpadded, e.g. picker month index 2 with
                        // day 5 shows as "-3-5".
                        reminder_date_textview.setText(year + "-" + (monthOfYear + 1) + "-"
                                + dayOfMonth);
                        // Stores the month 1-based, matching the value setAlarmDay gets from
                        // TimeUtil.getMonth.
                        setAlarmDay(year, monthOfYear + 1, dayOfMonth);
                        reminder_save_button.setEnabled(setSaveButtonEnableStatus());
                    }
                }, Integer.parseInt(dateStr[0]),
                Integer.parseInt(dateStr[1]) - 1,
                Integer.parseInt(dateStr[2]));
        datePicker.show();
    }

    /**
     * 显示时间选择对话框
     */
    private void showTimePickerDialog() {

        // Label text like "08:30" splits into hour 8 and minute 30; the final true argument
        // selects 24-hour mode.
        String[] timeStr = reminder_time_textview.getText().toString().split(":");
        TimePickerDialog time = new TimePickerDialog(activity,
                new TimePickerDialog.OnTimeSetListener() {

                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // Zero-padding keeps the "HH:mm" shape that the next split on ":" relies
                        // on.
                        reminder_time_textview.setText(formatTime(hourOfDay) + ":"
                                + formatTime(minute));
                        setAlarmTime(hourOfDay, minute);
                        reminder_save_button.setEnabled(setSaveButtonEnableStatus());
                    }
                }, Integer.parseInt(timeStr[0]), Integer.parseInt(timeStr[1]),
                true);
        time.show();
    }

    /**
     * Rebuilds eventDate from the alarm fields, then sets the Save label and the date/time colours
     * and returns whether Save is allowed; this is the only place eventDate is updated after
     * construction.
     */
    private boolean setSaveButtonEnableStatus() {
        try {
            // TimeUtil.toDate can throw ParseException; it is caught below, eventDate keeps its
            // previous value, and the fallback checks run.
            eventDate = TimeUtil.toDate(alarmYear, alarmMonth, alarmDay);
            eventDate = TimeUtil.toTime(eventDate, alarmHour, alarmMinute, 0);
            // Save is allowed when content is non-empty and either needActive is false or the time
            // from AlarmInfo.getAlarmTime is later than now.
            if (!needActive && StringUtil.notNullOrEmpty(reminder_content_edittext.getText().toString())) {
                reminder_time_textview.setTextColor(activity.getResources().getColor(
                        R.color.main_text));
                reminder_date_textview.setTextColor(activity.getResources().getColor(
                        R.color.main_text));
                reminder_time_textview.setTextColor(activity.getResources().getColor(
                        R.color.main_text));
                reminder_save_button.setText(R.string.save);
                return true;
            } else if (AlarmInfo.getAlarmTime(eventDate.getTime(), null) > System
                    .currentTimeMillis()
                    && StringUtil.notNullOrEmpty(reminder_content_edittext.getText().toString())) {
                reminder_date_textview.setTextColor(activity.getResources().getColor(
                        R.color.main_text));
                reminder_time_textview.setTextColor(activity.getResources().getColor(
                        R.color.main_text));
                reminder_save_button.setText(R.string.save);
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Fallback branches all return false and differ only in label and colours, starting with
        // empty content, which keeps the normal label.
        if (!StringUtil.notNullOrEmpty(reminder_content_edittext.getText().toString())) {
            reminder_save_button.setText(R.string.save);
            reminder_date_textview.setTextColor(activity.getResources()
                    .getColor(R.color.main_text));
            reminder_time_textview.setTextColor(activity.getResources()
                    .getColor(R.color.main_text));
            return false;
        } else if (eventDate.getTime() > System.currentTimeMillis()) {
            // Content is present and eventDate itself is still in the future, so the branch above
            // failed for another reason: error label, normal colours.
            reminder_save_button.setText(R.string.error_remind_time);
            reminder_date_textview.setTextColor(activity.getResources()
                    .getColor(R.color.main_text));
            reminder_time_textview.setTextColor(activity.getResources()
                    .getColor(R.color.main_text));
            return false;
        } else {
            // eventDate is at or before now: error label, and the date and time are shown in red.
            reminder_save_button.setText(R.string.error_remind_time);
            reminder_date_textview.setTextColor(activity.getResources().getColor(
                    R.color.high_light_red));
            reminder_time_textview.setTextColor(activity.getResources().getColor(
                    R.color.high_light_red));
            return false;
        }
    }

    private String formatTime(int t) {
        // Pads single digits with a leading zero, e.g. 7 becomes "07" while 12 stays "12".
        return t < 10 ? "0" + t : "" + t;
    }

    @Override
    protected int getBaseRelativeLayoutRes() {
        // Layout holding both the editor panel and the status panel.
        return R.layout.answer_item_voiceaction_remind;
    }

    @Override
    protected RelativeLayout.LayoutParams getBaseLayoutParams() {
        // The card fills the parent's width and wraps its content's height.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        return params;
    }

    /**
     * Month is 1-based here, as passed by onDateSet and TimeUtil.getMonth callers.
     */
    private void setAlarmDay(int year, int month, int day) {
        alarmYear = year;
        alarmMonth = month;
        alarmDay = day;
    }

    private void setAlarmTime(int hour, int minute) {
        alarmHour = hour;
        alarmMinute = minute;
    }
}
