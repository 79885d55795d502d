/*
 * Shows a single alarm answer and lets the user edit and switch it on or off. constructLayout
 * takes the title from content[0] and a "yyyy-MM-dd HH:mm:ss" time from content[1]. When that time
 * is empty, only the title is set and no listeners are attached. Otherwise it fills the time and
 * date views and seeds the five alarm fields. It also builds a SubscriptionItem whose params are
 * content, time and remindTime, in that order, and picks the "public.subalarm" task. The date and
 * time pickers rewrite the fields and the time param and fire event 10003. The toggle either
 * schedules the alarm through AlarmUtil and registers it with SubscriptionManager, or removes and
 * cancels it.
 */
package com.torsazo.wenwen.ui.module;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.torsazo.wenwen.R;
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
import com.torsazo.wenwen.core.util.CollectionUtil;
import com.torsazo.wenwen.core.util.FileKeyUtil;
import com.torsazo.wenwen.core.util.JSONUtil;
import com.torsazo.wenwen.core.util.LogUtil;
import com.torsazo.wenwen.core.util.TimeUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 单个闹钟的模块
 */
@SuppressLint("SimpleDateFormat")
public class AlarmOneModuleView extends AbstractModuleView {
    private static final String TAG = "AlarmOneModuleView";
    private final static String TYPE = "alarm_one";
    private TextView alarm_time_textview;
    private ToggleButton bt_set_alarm;
    private SubscriptionItem subscriptionItem;
    private TextView reminder_date_textview;
    private SubscriptionTask task;
    /**
     * Mirrors the toggle's most recent checked state.
     */
    private boolean needActive = false;
    private Date alarmDate;
    /**
     * The current time, captured on each toggle and compared with the alarm time.
     */
    private Date date;
    /**
     * The five alarm fields hold -1 until constructLayout or a picker sets them. The toggle and
     * pickers rebuild alarmDate from these fields. The date picker stores the month 1-based.
     */
    private int alarmHour = -1; // 表示小时的值
    private int alarmMinute = -1; // 表示分的值
    private int alarmYear = -1; // 表示年的值
    private int alarmMonth = -1; // 表示月的值
    private int alarmDay = -1; // 表示日的值

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    protected void constructLayout(RelativeLayout rl) {
        TextView alarm_title_textview = (TextView) rl.findViewById(R.id.alarm_title_textview);
        alarm_time_textview = (TextView) rl.findViewById(R.id.alarm_time_textview);
        bt_set_alarm = (ToggleButton) rl.findViewById(R.id.bt_set_alarm);
        reminder_date_textview = (TextView) rl.findViewById(R.id.reminder_date_textview);
        // Only the first body item is used.
        AnswerItem answerItem = answer.body.get(0);
        String time = answerItem.content.get(1);
        if (TextUtils.isEmpty(time)) {
            alarm_title_textview.setText(answerItem.content.get(0));
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                alarmDate = sdf.parse(time);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            alarm_title_textview.setText(answerItem.content.get(0));
            alarm_time_textview.setText(TimeUtil.dateToStr(alarmDate, "HH:mm"));
            reminder_date_textview.setText(TimeUtil.dateToStr(alarmDate));
            setAlarmDay(TimeUtil.getYear(alarmDate), TimeUtil.getMonth(alarmDate),
                    TimeUtil.getDay(alarmDate));
            setAlarmTime((int) TimeUtil.getHours(alarmDate), (int) TimeUtil.getMinutes(alarmDate));
            subscriptionItem = new SubscriptionItem();
            // The time param must stay at index 1, because the toggle and both pickers read it
            // with params.get(1).
            ParamItem paramItem_content = new ParamItem("content", activity.getResources().getString(R.string.alarm));
            ParamItem paramItem_time = new ParamItem("time", TimeUtil.timeToStr(alarmDate));
            ParamItem paramItem_remindTime = new ParamItem("remindTime", activity.getResources().getString(
                    R.string.on_time_alarm));
            subscriptionItem.params.add(paramItem_content);
            subscriptionItem.params.add(paramItem_time);
            subscriptionItem.params.add(paramItem_remindTime);
            initClick();

            // If several tasks are named "public.subalarm", the last one wins. With no match, task
            // stays null, so the task list updates and triggerModifyEvent are skipped.
            if (SubscriptionManager.getInstance().getSubscription() != null) {
                List<SubscriptionTask> subscriptionTasks = SubscriptionManager.getInstance().getSubscription().tasks;
                if (CollectionUtil.isNotEmpty(subscriptionTasks)) {
                    for (SubscriptionTask subscriptionTask : subscriptionTasks) {
                        if (subscriptionTask.name.equals("public.subalarm")) {
                            task = subscriptionTask;
                        }
                    }
                }
            }
            // The listener is already attached here, so if the button starts checked, this fires
            // the off branch of onCheckedChanged.
            bt_set_alarm.setChecked(false);
        }
    }

    // 添加点击事件
    private void initClick() {
        alarm_time_textview.setOnClickListener(new View.OnClickListener() { // 时间点击事件

                    @Override
                    public void onClick(View view) {
                        showTimePickerDialog();
                    }
                });
        bt_set_alarm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() { // 闹钟开关点击事件

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        try {
                            // alarmDate is rebuilt from the five fields rather than reused, so the
                            // latest picker choices are included. If TimeUtil throws
                            // ParseException, the earlier alarmDate is kept.
                            date = new Date(System.currentTimeMillis());
                            try {
                                alarmDate = TimeUtil.toDate(alarmYear, alarmMonth, alarmDay);
                                alarmDate = TimeUtil.toTime(alarmDate, alarmHour, alarmMinute, 0);
                            } catch (ParseException e) {
                                e.printStackTrace();
                                LogUtil.i(TAG, e.getMessage());
                            }

                            needActive = isChecked;
                            if (needActive) {
                                // The alarm must be strictly later than now; an alarm equal to the
                                // current millisecond is rejected.
                                if (alarmDate.getTime() > date.getTime()) {
                                    subscriptionItem.active = needActive;
                                    ParamItem paramItem_time = subscriptionItem.params.get(1);
                                    // The time param is rewritten in TimeUtil.timeToStr form,
                                    // replacing the millisecond string the pickers may have
                                    // stored.
                                    paramItem_time.value = TimeUtil.timeToStr(alarmDate);
                                    LogUtil.i(TAG, "设置闹钟时间:" + alarmDate.toString());
                                    if (task != null) {
                                        task.items.add(subscriptionItem);
                                    }
                                    if (subscriptionItem.active) {
                                        LogUtil.i(TAG, "激活闹钟了");
                                        // The id is the MD5 of "public.remind" followed by the
                                        // params as JSON, so the same params always give the same
                                        // id.
                                        subscriptionItem.id = FileKeyUtil.md5("public.remind"
                                                + JSONUtil.toJSONString(subscriptionItem.params));
                                        AlarmUtil.setAlarmTime(activity, subscriptionItem);
                                        final String userId = UserManager.getInstance().getUserId();
                                        final String deviceId = DeviceManager.getInstance().getDeviceId();
                                        Map<String, List<SubscriptionItem>> params_before = new HashMap<String, List<SubscriptionItem>>(
                                                1);
                                        List<SubscriptionItem> subscriptionItems = new ArrayList<SubscriptionItem>(1);
                                        subscriptionItems.add(subscriptionItem);
                                        // The item is sent as a one-entry list under the key
                                        // "public.remind".
                                        params_before.put("public.remind", subscriptionItems);
                                        SubscriptionManager.getInstance().addSubscriptionItems(userId, deviceId,
                                                params_before);
                                    }
                                    triggerModifyEvent();
                                } else {
                                    // setChecked(false) re-enters onCheckedChanged with isChecked
                                    // false. That runs the off branch below, which also fires
                                    // triggerModifyEvent.
                                    bt_set_alarm.setChecked(false);
                                    Toast.makeText(activity, "请设置有效闹钟时间", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                if (task != null) {
                                    task.items.remove(subscriptionItem);
                                }

                                // 关闭开关时取消已激活的闹钟
                                if (subscriptionItem.active) {
                                    AlarmUtil.cancelAlarmTime(activity, subscriptionItem);
                                }

                                triggerModifyEvent();
                            }
                        } catch (Exception e) {
                            // Any exception in the handler is logged here, so a failure leaves the
                            // toggle in whatever state it had reached.
                            LogUtil.e(TAG, "bt_set_alarm onCheckedChanged exception", e);
                        }
                    }
                });

        reminder_date_textview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                showDatePickerDialog();
            }
        });
    }

    // 日期选择对话框
    private void showDatePickerDialog() {
        // The date text must hold at least three '-'-separated integers: year, 1-based month and
        // day. Otherwise the indexing or Integer.valueOf below throws.
        String str = reminder_date_textview.getText().toString();
        String[] data = str.split("-");
        DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // DatePicker months are 0-based, so 1 is added. For example, monthOfYear 2 is
                // shown and stored as 3.
                reminder_date_textview.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                // 设置 year/moth/day
                setAlarmDay(year, monthOfYear + 1, dayOfMonth);
                // 通知订阅服务提醒时间变化.
                ParamItem paramItem_time = subscriptionItem.params.get(1);
                try {
                    alarmDate = TimeUtil.toDate(alarmYear, alarmMonth, alarmDay);
                    alarmDate = TimeUtil.toTime(alarmDate, alarmHour, alarmMinute, 0);
                    // Pickers store the time param as epoch milliseconds in decimal text.
                    paramItem_time.value = "" + alarmDate.getTime();
                    triggerModifyEvent();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }, Integer.valueOf(data[0]), Integer.valueOf(data[1]) - 1, Integer.valueOf(data[2]));
        dialog.show();
    }

    // 时间选择对话框
    protected void showTimePickerDialog() {
        // The time text must be "H:m" integers. Both constructLayout's "HH:mm" and formatTime's
        // output fit this.
        String str = alarm_time_textview.getText().toString();
        String[] times = str.split(":");
        // The final true makes the dialog use 24-hour time.
        TimePickerDialog time = new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                alarm_time_textview.setText(formatTime(hourOfDay) + ":" + formatTime(minute));
                // 设置 hour/minute
                setAlarmTime(hourOfDay, minute);
                // 通知订阅服务提醒时间变化.
                ParamItem paramItem_time = subscriptionItem.params.get(1);
                try {
                    alarmDate = TimeUtil.toDate(alarmYear, alarmMonth, alarmDay);
                    alarmDate = TimeUtil.toTime(alarmDate, alarmHour, alarmMinute, 0);
                    paramItem_time.value = "" + alarmDate.getTime();
                    triggerModifyEvent();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }, Integer.valueOf(times[0]), Integer.valueOf(times[1]), true);
        time.show();
    }

    private String formatTime(int hourOrMin) {
        // Pads single digits for display: 7 becomes "07", while 12 stays "12".
        return hourOrMin < 10 ? ("0" + hourOrMin) : ("" + hourOrMin);
    }

    private void setAlarmTime(int hour, int minute) {
        alarmHour = hour;
        alarmMinute = minute;
    }

    private void setAlarmDay(int year, int month, int day) {
        alarmYear = year;
        alarmMonth = month;
        alarmDay = day;
    }

    @Override
    protected int getBaseRelativeLayoutRes() {
        return R.layout.answer_item_alarm_one;
    }

    @Override
    protected RelativeLayout.LayoutParams getBaseLayoutParams() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        return layoutParams;
    }

    private void triggerModifyEvent() {
        if (task != null) {
            // Event "10003" carries this view and the task. Nothing fires when no task was found.
            Event event = new Event("10003");
            EventParam eventParam = new EventParam(this, task);
            EventCenter.triggerEvent(event, eventParam);
        }
    }
}
