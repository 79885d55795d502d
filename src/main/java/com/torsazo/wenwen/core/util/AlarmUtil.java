package com.torsazo.wenwen.core.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.torsazo.wenwen.core.entity.AlarmInfo;
import com.torsazo.wenwen.core.entity.sub.SubscriptionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 订阅项的定时提醒设置
 */
public class AlarmUtil {
    public static final String ALARM_ACTION = "android.alarm.wenwen.action";
    public static final String SUBSCRIPTION_ITEM = "subscriptionItem";

    public static void setAlarmTime(Context context, SubscriptionItem subscriptionItem) {
        // The request code is the item's timestamp cut to int, so each item gets its own alarm
        // slot. A new item has none yet and takes the time its alarm is first set; it keeps it, so
        // a later change or cancel finds the same slot.
        if (subscriptionItem.timestamp == 0) {
            subscriptionItem.timestamp = System.currentTimeMillis();
        }
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(ALARM_ACTION);
        intent.putExtra(SUBSCRIPTION_ITEM, JSONUtil.toJSONString(subscriptionItem));
        PendingIntent pendingIntent = PendingIntent
                .getBroadcast(context, (int) subscriptionItem.timestamp, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        am.set(AlarmManager.RTC_WAKEUP, AlarmInfo.parseSubscriptionItemToAlarmInfo(subscriptionItem).alarmTime, pendingIntent);
    }

    /**
     * The match uses only the action and the request code. Extras are ignored when matching, so
     * the item JSON need not be attached to cancel.
     */
    public static void cancelAlarmTime(Context context, SubscriptionItem subscriptionItem) {
        Intent intent = new Intent(ALARM_ACTION);
        PendingIntent pendingIntent = PendingIntent
                .getBroadcast(context, (int) subscriptionItem.timestamp, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    /**
     * Builds a new list in reverse order and leaves the input unchanged. An empty input gives an
     * empty list.
     */
    public static List<SubscriptionItem> getDescendingItems(List<SubscriptionItem> items) {
        List<SubscriptionItem> desSubscriptionItems = new ArrayList<>();
        if (items.size() > 0) {
            for (int i = items.size() - 1; i >= 0; i--) {
                desSubscriptionItems.add(items.get(i));
            }
        }
        return desSubscriptionItems;
    }
}
