/*
 * Shows the items of the subscription task named "public.subalarm" as alarm rows, each with a
 * date, a time and an on/off toggle. The adapter turns each item into an AlarmInfo and caches its
 * Date by position in dateList. Date and time pickers write into the shared alarmYear…alarmMinute
 * fields, and changeTaskItemTime then builds the new Date, rewrites the item's params through
 * refreshSubscriptionItem, fires the modify event and redraws. Toggle changes schedule or cancel
 * the system alarm through AlarmUtil and fire the same event. The task is fetched again in
 * onResume before the list is redrawn.
 */
package com.torsazo.wenwen.ui.subscription;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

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
import com.torsazo.wenwen.core.util.LogUtil;
import com.torsazo.wenwen.core.util.TimeUtil;
import com.torsazo.wenwen.ui.WenWenActvitity;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class AlarmListActivity extends WenWenActvitity {

    private static final String TAG = "AlarmListActivity";
    private ListView listView;
    /**
     * Holds the isChecked value last seen by the toggle listener and decides there whether the
     * alarm is scheduled or cancelled.
     */
    private boolean needActive = false;
    private ListAdapter adapter;
    /**
     * Scratch value that getView, the toggle listener and changeTaskItemTime each overwrite; it
     * carries no state between rows.
     */
    private Date alarmDate;
    /**
     * Current time, captured by the toggle listener so it can tell a past alarm from a future one.
     */
    private Date date;

    /**
     * Date of each row, indexed by list position. getView fills it, and changeTaskItemTime
     * replaces an entry after an edit. The pickers and the toggle listener read a row's date from
     * here rather than from the item.
     */
    private ArrayList<Date> dateList = new ArrayList<Date>();
    /**
     * Toggle state per position. refreshSubscriptionItem copies the entry into the item's active
     * flag, so the entry must be written before that call.
     */
    private HashMap<Integer, Boolean>toggleState = new HashMap<Integer, Boolean>();

    /**
     * These five fields are shared by all rows and stay -1 until first set. changeTaskItemTime
     * reads all five, so the date and time parts must both describe the same row before it runs.
     */
    private int alarmYear = -1;
    private int alarmMonth = -1;
    private int alarmDay = -1;
    private int alarmHour = -1;
    private int alarmMinute = -1;
    private SubscriptionTask task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remind_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // If several tasks share the name, the last one in the list wins. The adapter reads its
        // items directly.
        List<SubscriptionTask> tasks = SubscriptionManager.getInstance().getSubscription().tasks;
        for (SubscriptionTask task : tasks) {
            if (task.name.equals("public.subalarm")) {
                this.task = task;
            }
        }
        listView = (ListView) findViewById(R.id.subscription_listview);
        adapter = new ListAdapter();
        listView.setAdapter(adapter);
        listView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Toast.makeText(AlarmListActivity.this, "昌电机", Toast.LENGTH_SHORT).show();
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(AlarmListActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
        // listView is only null before onCreate has run. Fetching the task again lets the rows
        // show changes made while this screen was in the background.
        if (listView!=null) {
            List<SubscriptionTask> tasks = SubscriptionManager.getInstance().getSubscription().tasks;
            for (SubscriptionTask task : tasks) {
                if (task.name.equals("public.subalarm")) {
                    this.task = task;
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    private class ListAdapter extends BaseAdapter {

        private ViewHolder holder;

        @Override
        public int getCount() {
            // One row per item of the task, so the list follows task.items directly.
            return task.items.size();
        }

        @Override
        public Object getItem(int position) {
            return task.items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final int index = position;
            holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.subscription_alarm_item, null);
                holder.alarmTimeTextView = (TextView) convertView.findViewById(R.id.alarm_time_textview);
                holder.alarmTextView = (TextView) convertView.findViewById(R.id.alarm_textview);
                holder.btSetAlarm = (ToggleButton) convertView.findViewById(R.id.bt_set_alarm);
                holder.tagTextView = (TextView) convertView.findViewById(R.id.tag_textview);
                // The listener is attached to each row and reattached after every bind. It finds
                // its row through the button's tag, not through a captured position.
                holder.btSetAlarm.setOnCheckedChangeListener(onCheckedChangeListener);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Recycled rows change position, so the tag is reset on every bind. The listener is
            // detached while setChecked runs below, so binding does not fire it.
            holder.btSetAlarm.setTag(position);
            holder.btSetAlarm.setOnCheckedChangeListener(null);

            // info.eventTime is used as epoch milliseconds both for the Date and for the expiry
            // test below.
            SubscriptionItem item = task.items.get(index);
            AlarmInfo info = AlarmInfo.parseSubscriptionItemToAlarmInfo(item);
            alarmDate = new Date(info.eventTime);
            // Rows bound in order 0, 1, 2 append to the list; later rebinds of the same position
            // replace the entry. Adding at a position beyond the current size would throw.
            if (position < dateList.size()) {
                dateList.set(position, alarmDate);
            } else {
                dateList.add(position, alarmDate);
            }
            // This points the shared fields at the row being bound. The next bind overwrites them,
            // which is why both picker callbacks reload the other half from dateList.
            setAlarmDay(TimeUtil.getYear(alarmDate), TimeUtil.getMonth(alarmDate),
                    TimeUtil.getDay(alarmDate));
            setAlarmTime((int) TimeUtil.getHours(alarmDate), (int) TimeUtil.getMinutes(alarmDate));

            holder.alarmTextView.setText(TimeUtil.dateToStr(alarmDate));
            holder.alarmTimeTextView.setText(TimeUtil.dateToCnStr(alarmDate, "HH:mm"));

            //时间过期
            if (info.eventTime < System.currentTimeMillis()) {
                holder.tagTextView.setVisibility(View.VISIBLE);
                int textColorRes = getResources().getColor(R.color.normal_text);
                holder.alarmTimeTextView.setTextColor(textColorRes);
                holder.alarmTextView.setTextColor(textColorRes);
                holder.btSetAlarm.setEnabled(false);
                holder.btSetAlarm.setChecked(false);
                toggleState.put(position,false);
            } else {
                holder.tagTextView.setVisibility(View.GONE);
                holder.alarmTimeTextView.setTextColor(getResources().getColor(R.color.main_text));
                holder.alarmTextView.setTextColor(getResources().getColor(R.color.main_text));
                holder.btSetAlarm.setEnabled(true);
                holder.btSetAlarm.setChecked(item.active);
                toggleState.put(position,item.active);
            }
            // Reattached only after setChecked, so binding cannot trigger scheduling or the modify
            // event.
            holder.btSetAlarm.setOnCheckedChangeListener(onCheckedChangeListener);

            // Row 3 gets the tag "3time". The click handler finds the visible view by this tag,
            // and because the tag is reset on every bind it always matches the row's current
            // position.
            holder.alarmTimeTextView.setTag(position+"time");
            holder.alarmTimeTextView.setOnClickListener(new View.OnClickListener() {
                private TextView alarmTimeTextView;

                @Override
                public void onClick(View v) {
                    alarmTimeTextView = (TextView) listView.findViewWithTag(position+"time");
                    // The text is written as "HH:mm", so "07:30" splits into 7 and 30 for the
                    // 24-hour picker.
                    String[] timeStrings = alarmTimeTextView.getText().toString().split(":");
                   TimePickerDialog time = new TimePickerDialog(AlarmListActivity.this, new TimePickerDialog.OnTimeSetListener() {
                       @Override
                       public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                           alarmTimeTextView.setText(formatTime(hourOfDay) + ":" + formatTime(minute));
                           // The time comes from the picker and the date from this row's cached
                           // Date, so all five shared fields describe the same row before
                           // changeTaskItemTime reads them.
                           setAlarmTime(hourOfDay, minute);
                           setAlarmDay(TimeUtil.getYear(dateList.get(position)),TimeUtil.getMonth(dateList.get(position)),TimeUtil.getDay(dateList.get(position)));
                           changeTaskItemTime(position);
                       }
                   }, Integer.valueOf(timeStrings[0]), Integer.valueOf(timeStrings[1]), true);
                    time.show();
                }
            });

            holder.alarmTextView.setTag(position+"date");
            holder.alarmTextView.setOnClickListener(new View.OnClickListener() {
                private TextView alarmTextView;

                @Override
                public void onClick(View v) {
                    alarmTextView = (TextView) listView.findViewWithTag(position+"date");
                    // The text from dateToStr is split on "-" into year, month and day. The month
                    // is lowered by one because DatePickerDialog counts months from zero, and
                    // onDateSet adds the one back.
                    String[] dateStrings = alarmTextView.getText().toString().split("-");
                   DatePickerDialog datePicker = new DatePickerDialog(AlarmListActivity.this, new DatePickerDialog.OnDateSetListener() {
                       @Override
                       public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                           alarmTextView.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                           // The date comes from the picker and the hour and minute from the
                           // cached Date of this row, so the other row fields left behind by
                           // getView are replaced.
                           setAlarmDay(year, monthOfYear + 1, dayOfMonth);
                           setAlarmTime((int) TimeUtil.getHours(dateList.get(position)), (int) TimeUtil.getMinutes(dateList.get(position)));
                           changeTaskItemTime(position);
                       }
                   }, Integer.valueOf(dateStrings[0]), Integer.valueOf(dateStrings[1]) - 1, Integer.valueOf(dateStrings[2]));
                    datePicker.show();
                }
            });
            return convertView;
        }

        private class ViewHolder {
            TextView alarmTimeTextView;
            TextView alarmTextView;
            TextView tagTextView;
            ToggleButton btSetAlarm;
        }
    }

    /**
     * Handles a user change of a row toggle. The task's own active flag follows the last
     * toggle changed.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            needActive = isChecked;
            // The row position comes from the tag that getView sets on every bind.
            int position = (Integer) buttonView.getTag();
            toggleState.put(position,isChecked);
            SubscriptionItem subscriptionItem = task.items.get(position);
             date = new Date(System.currentTimeMillis());
            Date dateItem = dateList.get(position);
            try {
                setAlarmDay(TimeUtil.getYear(dateItem), TimeUtil.getMonth(dateItem),
                        TimeUtil.getDay(dateItem));
                setAlarmTime((int) TimeUtil.getHours(dateItem), (int) TimeUtil.getMinutes(dateItem));
                alarmDate = TimeUtil.toTime(dateItem,alarmHour, alarmMinute, 0);
                alarmDate = TimeUtil.toDate(alarmYear, alarmMonth, alarmDay);
            } catch (ParseException e) {
                e.printStackTrace();
                LogUtil.i(TAG,e.getMessage());
            }

            if (task.active != isChecked) {
                task.active = isChecked;
            }

            // Enabling a future alarm records the new state, and refreshSubscriptionItem has just
            // set the item's active flag from toggleState, so the alarm is scheduled. For a past
            // time only a toast is shown: the item is not refreshed, yet the modify event still
            // fires.
            if (needActive) {
                if (dateItem.getTime() > date.getTime()) {
                    refreshSubscriptionItem(position, subscriptionItem, dateItem);
                    if (subscriptionItem.active) {
                        AlarmUtil.setAlarmTime(getApplicationContext(), subscriptionItem);
                    }
                    triggerModifyEvent();
                } else {
                    Toast.makeText(AlarmListActivity.this, "请设置有效闹钟时间", Toast.LENGTH_SHORT).show();
                    triggerModifyEvent();
                }
            } else {
                // Disabling stores the false state in the item and then cancels any scheduled
                // system alarm for it.
                refreshSubscriptionItem(position, subscriptionItem, dateItem);
                AlarmUtil.cancelAlarmTime(AlarmListActivity.this, subscriptionItem);
                triggerModifyEvent();
            }
        }
    };

    /**
     * Pads values below ten, so 7 becomes "07" and 15 stays "15"; it is used for both hours and
     * minutes.
     */
    private String formatTime(int hourOfDay) {
        if (hourOfDay < 10) {
            return "0" + hourOfDay;
        }
        return hourOfDay + "";
    }

    /**
     * Builds the row's new Date from the five shared fields. For example, a time pick of 8 and 5
     * on a row whose cached date is kept gives that day at 08:05. The Date replaces the dateList
     * entry, is written into the item's params, is announced and is then redrawn. Any exception is
     * printed and swallowed, and a failure before dateList.set leaves the row unchanged.
     */
    private void changeTaskItemTime(int position) {
        try {
            SubscriptionItem item = task.items.get(position);
            Date dateItem = dateList.get(position);
            LogUtil.i(TAG,"dateItem:" + dateItem.toString());
            alarmDate = new Date();
            LogUtil.i(TAG, "时间啊:" + alarmMinute + ":" + alarmHour + ":" + alarmYear + ":" + alarmMonth + ":" + alarmDay + ":");
            alarmDate = TimeUtil.toTimeDetail(alarmYear, alarmMonth, alarmDay, alarmHour, alarmMinute, 0);
            LogUtil.i(TAG,"alarmDate:" + alarmDate.toString());
            dateList.set(position,alarmDate);
            refreshSubscriptionItem(position, item, alarmDate);
            triggerModifyEvent();
            adapter.notifyDataSetChanged();
        }  catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setAlarmTime(int hourOfDay, int minute) {
        alarmHour = hourOfDay;
        alarmMinute = minute;
    }

    /**
     * Announces the changed task through EventCenter with event code "10003" and a parameter that
     * carries this activity and the task.
     */
    private void triggerModifyEvent() {
        Event event = new Event("10003");
        EventParam eventParam = new EventParam(this, task);
        EventCenter.triggerEvent(event, eventParam);
    }

    private void setAlarmDay(int year, int monthOfYear, int dayOfMonth) {
        alarmYear = year;
        alarmMonth = monthOfYear;
        alarmDay = dayOfMonth;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // The home item also falls through to the superclass handler after going back.
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Replaces the content, time and remindTime params with fresh ones. The item is then removed
     * and reinserted at position, so the list order is kept.
     * toggleState must already hold position.
     */
    private void refreshSubscriptionItem(int position, SubscriptionItem subscriptionItem, Date alarmDate) {
        ParamItem v_content = new ParamItem("content", getResources().getString(R.string.alarm));
        ParamItem time = new ParamItem("time", TimeUtil.timeToStr(alarmDate));
        ParamItem remindTime = new ParamItem("remindTime", getResources().getString(R.string.on_time_alarm));

        // The old params are removed first, so the item does not collect a second copy of each
        // key.
        subscriptionItem.params.removeAll(Arrays.asList(v_content, time, remindTime));
        subscriptionItem.params.add(v_content);
        subscriptionItem.params.add(time);
        subscriptionItem.params.add(remindTime);
        subscriptionItem.active = toggleState.get(position);
        // If the item already sits at position, the removal and the reinsert leave the order
        // unchanged.
        task.items.remove(subscriptionItem);
        task.items.add(position,subscriptionItem);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the page and session that onResume opened with MobclickAgent.
        MobclickAgent.onPageEnd(AlarmListActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
    }
}
