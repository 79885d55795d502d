package com.torsazo.wenwen.core.util;

import android.app.Activity;
import android.content.Intent;

import com.torsazo.wenwen.core.entity.be.ParamItem;
import com.torsazo.wenwen.core.entity.sub.SubscriptionItem;

import java.util.Date;

/**
 * Opens the reminder editor filled with a title and a time.
 */
public class RemindUtil {

    public static void setRemind(String title, long time, Activity activity) {
        SubscriptionItem item = new SubscriptionItem();
        item.params.add(new ParamItem("content", title));
        item.params.add(new ParamItem("time", TimeUtil.timeToStr(new Date(time))));
        Intent intent = IntentUtil.createDefault("torsazo://chumenwenwen/subscription/reminderedit");
        intent.putExtra("reminderSubscriptionItem", JSONUtil.toJSONString(item));
        activity.startActivity(intent);
    }
}
