/*
 * When boot completes, finds the subscription task named "public.remind" and passes each of its
 * active items whose alarm time is still ahead to AlarmUtil.setAlarmTime.
 */
package com.torsazo.wenwen.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torsazo.wenwen.core.entity.AlarmInfo;
import com.torsazo.wenwen.core.entity.sub.SubscriptionItem;
import com.torsazo.wenwen.core.entity.sub.SubscriptionTask;
import com.torsazo.wenwen.core.manager.SubscriptionManager;
import com.torsazo.wenwen.core.util.AlarmUtil;

import java.util.List;

/***
 *          广播接受器 用于开机根据通知供内容注册全部对应的闹钟提醒事务 
 * ********** ********************************************/
public class BootReceiver extends BroadcastReceiver{

	/**
	 * Kept on the instance; if several tasks share the name, the last one in the list wins.
	 */
	private SubscriptionTask task;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED))
		{
			List<SubscriptionTask> subs = SubscriptionManager.getInstance().getSubscription().tasks;
			
			for(SubscriptionTask subtask : subs)
			{
				if(subtask.name.equals("public.remind"))
					task = subtask;
			}
			
			if(task!=null && task.items!=null)
			{
				//设置闹钟
				for(SubscriptionItem subItem: task.items)
				{
					if(subItem.active)
					{
						AlarmInfo info = AlarmInfo.parseSubscriptionItemToAlarmInfo(subItem);
						
						// Items whose computed time is now or already past are skipped, so expired
						// reminders are not scheduled again.
						if(info.alarmTime - System.currentTimeMillis() > 0)
						{
							AlarmUtil.setAlarmTime(context, subItem);
						}
					}
				}
			}
		}
	}
}
