package com.torsazo.wenwen.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torsazo.wenwen.core.util.AlarmUtil;
import com.torsazo.wenwen.ui.ShowReminderDialog;

/**
 * A reminder's alarm (AlarmUtil.ALARM_ACTION) shows the reminder.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent show = new Intent(context, ShowReminderDialog.class);
        show.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        show.putExtra(AlarmUtil.SUBSCRIPTION_ITEM, intent.getStringExtra(AlarmUtil.SUBSCRIPTION_ITEM));
        context.startActivity(show);
    }
}
