/*
 * Shows the items of the "public.worldcup" subscription task as a list of toggles and lets the
 * user switch each one on or off. onCreate reuses the weather subscription layout, loads the
 * matching task from SubscriptionManager into subscriptionItemList, and binds ListAdapter, whose
 * toggles all share one change listener. Each real change flips the item's active flag and runs
 * triggerModifyEvent, which applies the recommendation rule and publishes the whole task through
 * EventCenter. The change also records the item id and its new state in diff, and onDestroy sends
 * the collected diff to SubscriptionManager for the current user.
 */
package com.torsazo.wenwen.ui.subscription;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.entity.be.ParamItem;
import com.torsazo.wenwen.core.entity.sub.SubscriptionItem;
import com.torsazo.wenwen.core.entity.sub.SubscriptionTask;
import com.torsazo.wenwen.core.event.Event;
import com.torsazo.wenwen.core.event.EventCenter;
import com.torsazo.wenwen.core.event.EventParam;
import com.torsazo.wenwen.core.manager.SubscriptionManager;
import com.torsazo.wenwen.core.manager.UserManager;
import com.torsazo.wenwen.core.util.CollectionUtil;
import com.torsazo.wenwen.core.util.LogUtil;
import com.torsazo.wenwen.core.util.StringUtil;
import com.torsazo.wenwen.ui.WenWenActvitity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorldCupActivity extends WenWenActvitity {
    private static final String TAG = "WorldCupActivity";
    private ListView listView;
    private ListAdapter adapter;
    /**
     * Holds the same SubscriptionItem objects as task.items, minus null entries; list positions
     * are the row positions used as button tags.
     */
    private List<SubscriptionItem> subscriptionItemList;
    /**
     * The task named "public.worldcup"; stays null when there is no subscription or no such task,
     * and then triggerModifyEvent publishes nothing.
     */
    private SubscriptionTask task;
    /**
     * Maps item id to its latest active state for items the user toggled; a later toggle of the
     * same id overwrites the earlier value, so only the final state per item is sent in onDestroy.
     */
    private Map<String, Boolean> diff;
    /**
     * Shared by every row's ToggleButton; the row index comes from the button's tag, which getView
     * sets before it calls setChecked.
     */
    private CompoundButton.OnCheckedChangeListener onItemCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int position = (Integer) buttonView.getTag();
            SubscriptionItem item = subscriptionItemList.get(position);
            LogUtil.i(TAG, "position:"+ position);
            // The inequality check turns getView's setChecked(item.active) into a no-op, so
            // binding or recycling a row is never counted as a user change; only a real flip
            // updates the item, publishes the task and redraws the rows.
            if (item != null && item.active != isChecked) {
                item.active = isChecked;
                triggerModifyEvent();
                adapter.notifyDataSetChanged();
                diff.put(item.id,isChecked);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the weather subscription screen; the location row and its divider are hidden
        // below because this list has no location.
        setContentView(R.layout.subscription_weather_activity);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("世界杯");
        RelativeLayout WorldCup_location_linearlayout = (RelativeLayout) findViewById(R.id.subscription_weather_location_linearlayout);
        LinearLayout WorldCup_divider_linearlayout = (LinearLayout) findViewById(R.id.subscription_weather_divider_linearlayout);
        WorldCup_location_linearlayout.setVisibility(View.GONE);
        WorldCup_divider_linearlayout.setVisibility(View.GONE);
        listView = (ListView) findViewById(R.id.subscription_weather_history_listview);
        adapter = new ListAdapter(this);
        // The adapter is attached before initData runs; getCount returns 0 while
        // subscriptionItemList is still null.
        listView.setAdapter(adapter);
        initData();
        initView();
        // diff starts empty on each creation, so only toggles made during this activity instance
        // reach onDestroy.
        diff = new HashMap<String, Boolean>();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(WorldCupActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(WorldCupActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
    }

    public void initView() {
        adapter.notifyDataSetChanged();
    }

    /**
     * If several tasks share the name, the last one in the list wins. Null items in the task are
     * skipped, so getView can read every position directly.
     */
    private void initData() {
        if (SubscriptionManager.getInstance().getSubscription() != null) {
            List<SubscriptionTask> subscriptionTasks = SubscriptionManager.getInstance().getSubscription().tasks;
            for (SubscriptionTask subscriptionTask : subscriptionTasks) {
                if (subscriptionTask.name.equals("public.worldcup")) {
                    task = subscriptionTask;
                }
            }
        }
        subscriptionItemList = new ArrayList<SubscriptionItem>();
        if (task != null) {
            for (SubscriptionItem item : task.items) {
                if (item != null) {
                    subscriptionItemList.add(item);
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Rows are bound by index straight from subscriptionItemList; getItem and getItemId both
     * return the index itself.
     */
    private class ListAdapter extends BaseAdapter {
        private Activity activity;

        class ViewHolder {
            TextView cityTextView;
            ToggleButton subscriptionButton;
            RelativeLayout container;
        }

        public ListAdapter(Activity activity) {
            this.activity = activity;
        }


        @Override
        public int getCount() {
            return subscriptionItemList == null ? 0 : subscriptionItemList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated only when no recycled view is offered; the listener is attached
            // once here and still works after recycling because it reads the position from the
            // button tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.toggle_button_item, null);
                holder.cityTextView = (TextView) convertView.findViewById(R.id.toggle_button_item_textview);
                holder.subscriptionButton = (ToggleButton) convertView.findViewById(R.id.toggle_button_item_button);
                holder.subscriptionButton.setOnCheckedChangeListener(onItemCheckedChangeListener);
                holder.container = (RelativeLayout) convertView.findViewById(R.id.toggle_button_item_container);
                holder.container.setTag(position);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            SubscriptionItem item = subscriptionItemList.get(position);
            String city = "";
            // The label is the value of the last interestTeam param; an item whose team is missing
            // or empty is the recommendation entry and is shown as 推荐.
            for (ParamItem paramItem : item.params) {
                if (paramItem.key.equals("interestTeam")) {
                    city = paramItem.value;
                }
            }
            if (StringUtil.isNullOrEmpty(city)) {
                holder.cityTextView.setText("推荐");
            } else {
                holder.cityTextView.setText(city);
            }
            // The tag must be set before setChecked below, so that any listener call caused by
            // binding sees this row's position.
            holder.subscriptionButton.setTag(position);
            // The toggle is enabled, and drawn in the main text colour with the normal selector,
            // only when the task itself is active; otherwise it is greyed out.
            if (task != null) {
                holder.subscriptionButton.setEnabled(task.active);
            if (task.active) {
                holder.cityTextView.setTextColor(getResources().getColor(R.color.main_text));
                holder.subscriptionButton.setBackgroundResource(R.drawable.togglebutton_selector);
            } else {
                holder.cityTextView.setTextColor(getResources().getColor(R.color.normal_text));
                holder.subscriptionButton.setBackgroundResource(R.drawable.toglebutton_selector_grey);
            }
            }
            else
            {
                holder.cityTextView.setTextColor(getResources().getColor(R.color.normal_text));
                holder.subscriptionButton.setBackgroundResource(R.drawable.toglebutton_selector_grey);
            }
            if(task.active){
                holder.cityTextView.setTextColor(getResources().getColor(R.color.main_text));
                holder.subscriptionButton.setBackgroundResource(R.drawable.togglebutton_selector);
            }
            holder.subscriptionButton.setChecked(item.active);
            return convertView;
        }
    }
    /**
     * Applies the recommendation rule to all items in list order, then writes the list into
     * task.items and fires the event with the task as its payload.
     */
    private void triggerModifyEvent() {
        Event event = new Event("10003");
        // A new list that holds the same item objects, so active flags changed in the loop below
        // also change subscriptionItemList and appear after notifyDataSetChanged.
        ArrayList<SubscriptionItem> submitList = new ArrayList<SubscriptionItem>(subscriptionItemList);
        LogUtil.d(TAG, "triggerModifyEvent submitList size=" + submitList.size());
        List<ParamItem> params;
        boolean notRecommand = false;
        // An item without a team (the recommendation) is switched off once an active team item precedes it
        for(SubscriptionItem item : submitList){
            params = item.params;
            for (ParamItem paramItem:params){
                if (paramItem.key.equals("interestTeam")){
                    // Example: with [team A active, recommendation] the flag is already true when
                    // the recommendation is reached, so it is switched off; with [recommendation,
                    // team A active] the recommendation comes first and is set active. A team-less
                    // item with no active team before it is forced on.
                    if (StringUtil.isNullOrEmpty(paramItem.value)){
                        if (notRecommand){
                            item.active = false;
                        }else{
                            item.active = true;
                        }
                    }else{
                        if (item.active){
                            notRecommand = true;
                        }
                    }
                }
            }
        }
        if (task != null) {
            // task.items is replaced by the copy, so any null entries the task held are dropped
            // here.
            task.items = submitList;
            LogUtil.d(TAG, "triggerModifyEvent task.items size=" + submitList.size());
            EventParam eventParam = new EventParam(this, task);
            EventCenter.triggerEvent(event, eventParam);
        }
    }

    @Override
    protected void onDestroy() {
        // Nothing is sent when no toggle changed state during this instance.
        if (CollectionUtil.isNotEmpty(diff)) {
            SubscriptionManager.getInstance().updateSubscriptionConfig(UserManager.getInstance().getUserId(),diff);
        }
        super.onDestroy();
    }
}
