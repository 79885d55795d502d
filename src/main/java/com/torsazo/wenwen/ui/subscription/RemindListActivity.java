/*
 * Lists the reminders held by the subscription task named "public.remind" and opens the reminder
 * edit screen, either with a tapped reminder or, from the footer, empty so a new one can be
 * created. The task is looked up through SubscriptionManager in onCreate and again in onResume.
 * The adapter reads the task's items on every call, so a refresh on return from the edit screen
 * shows whatever the task then holds. Rows follow the order AlarmUtil.getDescendingItems returns,
 * and both getItem and getView use that order, so a click maps to the row the user sees.
 */
package com.torsazo.wenwen.ui.subscription;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.entity.AlarmInfo;
import com.torsazo.wenwen.core.entity.sub.SubscriptionItem;
import com.torsazo.wenwen.core.entity.sub.SubscriptionTask;
import com.torsazo.wenwen.core.manager.SubscriptionManager;
import com.torsazo.wenwen.core.util.AlarmUtil;
import com.torsazo.wenwen.core.util.IntentUtil;
import com.torsazo.wenwen.core.util.JSONUtil;
import com.torsazo.wenwen.core.util.TimeUtil;
import com.torsazo.wenwen.core.util.ViewUtil;
import com.torsazo.wenwen.ui.WenWenActvitity;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;
import java.util.List;

public class RemindListActivity extends WenWenActvitity{

    private ListView listView;
    private ListAdapter adapter;
    /**
     * The task whose items back the list; if several tasks carry the name "public.remind", the
     * lookup loops keep the last one they meet.
     */
    private SubscriptionTask task;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remind_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        List<SubscriptionTask> tasks = SubscriptionManager.getInstance().getSubscription().tasks;
        for (SubscriptionTask task : tasks) {
            if (task.name.equals("public.remind")) {
                this.task = task;
            }
        }
        listView = (ListView) findViewById(R.id.subscription_listview);
        // Called before setAdapter because older Android versions accept footer views only when
        // they are added before an adapter is set.
        initFooterView();
        adapter = new ListAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = IntentUtil.createDefault("torsazo://chumenwenwen/subscription/reminderedit");
                // The edit screen treats the presence of this extra as edit mode and parses the
                // JSON back into a SubscriptionItem.
                intent.putExtra("reminderSubscriptionItem",
                        JSONUtil.toJSONString(adapter.getItem(position)));
                startActivity(intent);
            }
        });
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(RemindListActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
        if (listView != null) {
            // Reads the task again and redraws, so items added, changed or removed on the edit
            // screen appear when this screen comes back to the front.
            List<SubscriptionTask> tasks = SubscriptionManager.getInstance().getSubscription().tasks;
            for (SubscriptionTask task : tasks) {
                if (task.name.equals("public.remind")) {
                    this.task = task;
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(RemindListActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
    }

    private void initFooterView() {
        View footerView = getLayoutInflater().inflate(R.layout.add_subscription_view, null);
        TextView contentTextView = (TextView) footerView.findViewById(R.id.content_textview);
        contentTextView.setText(R.string.new_remind);

        int paddingBottom = footerView.getPaddingBottom();
        // Adds 20 pixels to the top padding to set the footer apart from the last reminder, since
        // setPadding works in pixels.
        int paddingTop =  footerView.getPaddingTop() + 20;
        int paddingRight = footerView.getPaddingRight();
        int paddingLeft = footerView.getPaddingLeft();

        footerView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the edit screen without the reminder extra, which that screen takes as
                // creating a new reminder.
                Intent intent = IntentUtil.createDefault("torsazo://chumenwenwen/subscription/reminderedit");
                startActivity(intent);
            }
        });
        listView.addFooterView(footerView);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // Up behaves like Back, and the call still falls through to the superclass.
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private class ListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return task.items.size();
        }

        @Override
        public Object getItem(int position) {
            // Sorts the items again on each call instead of caching them, so the order matches
            // what getView shows for the same items.
            return AlarmUtil.getDescendingItems(task.items).get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are only positions, so they change whenever the sorted order changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // View-holder reuse: a new row stores its child views in its tag, and a recycled row
            // reads them back.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.remind_item, null);
                holder.titleTextView = (TextView) convertView.findViewById(R.id.title_textview);
                holder.timeTextView = (TextView) convertView.findViewById(R.id.time_textview);
                holder.tagTextView = (TextView) convertView.findViewById(R.id.tag_textview);
                holder.iconImageView = (ImageView) convertView.findViewById(R.id.clock_icon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            SubscriptionItem subscriptionItem = AlarmUtil.getDescendingItems(task.items).get(position);
            AlarmInfo alarmInfo = AlarmInfo.parseSubscriptionItemToAlarmInfo(subscriptionItem);
            holder.titleTextView.setText(alarmInfo.title);
            holder.timeTextView.setText(TimeUtil.dateToCnStr(new Date(alarmInfo.eventTime), "MM月dd日 HH:mm"));
            // Rows are recycled, so both branches set the tag, both colours and the icon, and
            // nothing from an earlier reminder carries over. An event time before now marks the
            // reminder as past: the tag is shown, the text turns grey and the list clock icon is
            // used.
            if (alarmInfo.eventTime < System.currentTimeMillis()) {
                holder.tagTextView.setVisibility(View.VISIBLE);
                int grayColor = getResources().getColor(R.color.normal_text);
                holder.titleTextView.setTextColor(grayColor);
                holder.timeTextView.setTextColor(grayColor);
                holder.iconImageView.setImageResource(R.drawable.clock_remind_list);
            } else {
                holder.tagTextView.setVisibility(View.GONE);
                holder.titleTextView.setTextColor(getResources().getColor(R.color.main_text));
                holder.timeTextView.setTextColor(getResources().getColor(R.color.high_light_orange));
                holder.iconImageView.setImageResource(R.drawable.clock_remind_card);
            }
            // Runs after the branch above, so the icon's visibility follows the item's active flag
            // whichever image was chosen.
            ViewUtil.setViewVisibility(holder.iconImageView, subscriptionItem.active);
            return convertView;
        }

        private class ViewHolder {
            TextView titleTextView;
            TextView timeTextView;
            TextView tagTextView;
            ImageView iconImageView;
        }
    }
}
