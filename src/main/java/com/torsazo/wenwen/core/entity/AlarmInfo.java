/*
 * Turns a subscription item's key/value params into a title, an event time and a remind time, then
 * compares those results field by field. parseSubscriptionItemToAlarmInfo fills the fields and
 * derives alarmTime through getAlarmTime. canAdd parses the candidate and then the task's existing
 * items one by one, and stops as soon as one parses to an equal result. equals and hashCode cover
 * the same four fields, so items with the same content, time and remindTime count as duplicates
 * whatever their other params.
 */
package com.torsazo.wenwen.core.entity;

import com.torsazo.wenwen.core.entity.be.ParamItem;
import com.torsazo.wenwen.core.entity.sub.SubscriptionItem;
import com.torsazo.wenwen.core.entity.sub.SubscriptionTask;
import com.torsazo.wenwen.core.util.LogUtil;
import com.torsazo.wenwen.core.util.StringUtil;
import com.torsazo.wenwen.core.util.TimeUtil;

import java.text.ParseException;
import java.util.Date;

public class AlarmInfo {
    public String title;
    public long eventTime;
    public String remindTime;
    public long alarmTime;

    public AlarmInfo() {
        this.title = "";
        // -1 marks an event time that no param supplied or that failed both parses; it passes
        // unchanged into alarmTime.
        this.eventTime = -1;
        this.remindTime = "";
        this.alarmTime = -1;
    }

    public static AlarmInfo parseSubscriptionItemToAlarmInfo(SubscriptionItem item) {
        AlarmInfo mAlarmInfo = new AlarmInfo();
        // Params are read in order, so a repeated key overwrites the earlier value; a repeated
        // time whose parses both fail leaves the earlier eventTime in place.
        for (ParamItem param : item.params) {
            if (param.key.equals("content")) {
                mAlarmInfo.title = param.value;
            }
            if (param.key.equals("time")) {
                Date time = null;
                // An empty value skips date parsing and goes straight to Long.parseLong, which
                // throws NumberFormatException; that is logged and eventTime stays -1.
                if (StringUtil.isNotEmpty(param.value)) {
                    try {
                        time = TimeUtil.strToTime(param.value);
                    } catch (ParseException e1) {
                        LogUtil.d("AlarmInfo", "parse eventTime exception1", e1);
                    }
                }
                // Fallback for values strToTime rejects: a digit string such as "60000" is stored
                // as 60000, in the same field that otherwise holds Date.getTime() milliseconds.
                if (time != null) {
                    mAlarmInfo.eventTime = time.getTime();
                } else {
                    try {
                        mAlarmInfo.eventTime = Long.parseLong(param.value);
                    } catch (NumberFormatException e) {
                        LogUtil.d("AlarmInfo", "parse eventTime exception2", e);
                    }
                }
            }
            if (param.key.equals("remindTime")) {
                mAlarmInfo.remindTime = param.value;
            }
        }
        // getAlarmTime returns eventTime as is, so alarmTime always equals eventTime here.
        mAlarmInfo.alarmTime = getAlarmTime(mAlarmInfo.eventTime, mAlarmInfo.remindTime);
        return mAlarmInfo;
    }

    /**
     * remindTime does not affect the result; an input of -1 yields -1.
     */
    public static long getAlarmTime(long eventTime, String remindTime) {
        long alarmTime = eventTime;
        return alarmTime;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Folds each 64-bit time into an int by XOR-ing its high and low halves, the same way
        // Long.hashCode does.
        result = prime * result + (int) (alarmTime ^ (alarmTime >>> 32));
        result = prime * result + (int) (eventTime ^ (eventTime >>> 32));
        result = prime * result + ((remindTime == null) ? 0 : remindTime.hashCode());
        result = prime * result + ((title != null) ? title.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        AlarmInfo other = (AlarmInfo) obj;
        if (alarmTime != other.alarmTime)
            return false;
        if (eventTime != other.eventTime)
            return false;
        if (remindTime == null) {
            if (other.remindTime != null)
                return false;
        } else if (!remindTime.equals(other.remindTime))
            return false;
        if (title == null) {
            if (other.title != null)
                return false;
        } else if (!title.equals(other.title))
            return false;
        return true;
    }


    /**
     * A null task returns false and a task with no items returns true. Because parsed results are
     * compared, two time strings that parse to the same milliseconds count as equal.
     */
    public static boolean canAdd(SubscriptionTask task, SubscriptionItem subscriptionItem) {
        if (task != null) {
            AlarmInfo alarmInfo = AlarmInfo.parseSubscriptionItemToAlarmInfo(subscriptionItem);
            for (SubscriptionItem item : task.items) {
                AlarmInfo itemAlarm = AlarmInfo.parseSubscriptionItemToAlarmInfo(item);
                if (alarmInfo.equals(itemAlarm)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
}
