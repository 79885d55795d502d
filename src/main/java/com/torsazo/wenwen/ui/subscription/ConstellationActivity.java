/*
 * Each row shows an item's "constellation" parameter with a toggle that is enabled only while the
 * task itself is active; otherwise the row is greyed out. The submit and cancel buttons switch the
 * whole task on or off, and only one of them is visible at a time. Every real change, whether from
 * a row or a button, fires the modify event, redraws the list and is recorded in diff for the
 * final upload.
 */
package com.torsazo.wenwen.ui.subscription;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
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
import com.torsazo.wenwen.ui.WenWenActvitity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the items of the task named "public.constellation", each with a toggle. Changes update the
 * items at once, but they are sent to the server only in onDestroy, as a map of item id (or, for the
 * submit and cancel buttons, the task name) to state.
 */
public class ConstellationActivity extends WenWenActvitity {
    private ListView listView;
    private Button submitButton;
    private Button cancelButton;
    private SubscriptionTask task;
    private ListAdapter adapter;
    /**
     * A key that is written again is overwritten, so only the last state per key is sent. Turning
     * a row on and then off leaves a false entry rather than removing the key.
     */
    private Map<String, Boolean> diff;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subscription_constellation_activity);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        diff = new HashMap<String, Boolean>();

        submitButton = (Button) findViewById(R.id.subscription_button);
        cancelButton = (Button) findViewById(R.id.subscription_cancel_button);
        submitButton.setOnClickListener(onButtonClickListener);
        cancelButton.setOnClickListener(onButtonClickListener);

        // The last task with the matching name wins. The code below reads task.active, so a task
        // with this name must exist.
        List<SubscriptionTask> tasks = SubscriptionManager.getInstance().getSubscription().tasks;
        for (SubscriptionTask task : tasks) {
            if (task.name.equals("public.constellation")) {
                this.task = task;
            }
        }
        listView = (ListView) findViewById(R.id.constellation_listview);
        adapter = new ListAdapter(this);
        listView.setAdapter(adapter);

        if (this.task.active) {
            submitButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            submitButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.GONE);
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

    private class ViewHolder {
        TextView constellationTextView;
        ToggleButton toggleButton;
    }

    private class ListAdapter extends BaseAdapter {
        private Activity activity;

        public ListAdapter(Activity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public int getCount() {
            return task.items.size();
        }

        /**
         * Returns the position, not the SubscriptionItem.
         */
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
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.toggle_button_item, null);
                holder.constellationTextView = (TextView) convertView.findViewById(R.id.toggle_button_item_textview);
                holder.toggleButton = (ToggleButton) convertView.findViewById(R.id.toggle_button_item_button);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The listener is attached before setChecked below, so binding does fire it. Because
            // the row is checked to item.active, the listener's inequality check makes that call a
            // no-op.
            holder.toggleButton.setOnCheckedChangeListener(onCheckedChangeListener);
            holder.toggleButton.setText("");
            holder.toggleButton.setTextOn("");
            holder.toggleButton.setTextOff("");
            // The tag is set before setChecked so that any callback during binding reads this
            // row's current position.
            holder.toggleButton.setTag(position);

            // Stays empty when the item has no "constellation" param; if the key appears twice,
            // the last value wins.
            String constellation = "";
            final SubscriptionItem item = task.items.get(position);
            for (ParamItem paramItem : item.params) {
                if (paramItem.key.equals("constellation")) {
                    constellation = paramItem.value;
                }
            }
            holder.constellationTextView.setText(constellation);
            // Rows can be toggled only while the whole task is active; inactive tasks get the grey
            // background.
            holder.toggleButton.setEnabled(task.active);
            if (task.active) {
                holder.constellationTextView.setTextColor(getResources().getColor(R.color.main_text));
                holder.toggleButton.setBackgroundResource(R.drawable.togglebutton_selector);
            } else {
                holder.constellationTextView.setTextColor(getResources().getColor(R.color.normal_text));
                holder.toggleButton.setBackgroundResource(R.drawable.toglebutton_selector_grey);
            }
            holder.toggleButton.setChecked(item.active);
            return convertView;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(ConstellationActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(ConstellationActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
    }

    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int position = (Integer) buttonView.getTag();
            SubscriptionItem item = task.items.get(position);
            //触发事件
            if (item.active != isChecked) {
                item.active = isChecked;
                triggerModifyEvent();
                adapter.notifyDataSetChanged();

                diff.put(item.id, isChecked);
            }
        }
    };

    // Submit switches the whole task on and cancel switches it off; the buttons and rows follow.
    private View.OnClickListener onButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Submit sets the task active and cancel sets it inactive. The redraw then enables or
            // disables every row toggle.
            task.active = v == submitButton;
            submitButton.setVisibility(task.active ? View.GONE : View.VISIBLE);
            cancelButton.setVisibility(task.active ? View.VISIBLE : View.GONE);
            triggerModifyEvent();
            adapter.notifyDataSetChanged();
            // The task name is used as the key here, alongside the item ids that the row toggles
            // record.
            diff.put(task.name, task.active);
        }
    };

    /**
     * Sends the event with code "10003" and a parameter carrying this activity and the current
     * task.
     */
    private void triggerModifyEvent() {
        Event event = new Event("10003");
        EventParam eventParam = new EventParam(this, task);
        EventCenter.triggerEvent(event, eventParam);
    }

    @Override
    protected void onDestroy() {
        //设置改变的小星座状态
        if (CollectionUtil.isNotEmpty(diff)) {
            // Nothing is sent when no toggle or button actually changed state. The upload happens
            // before super.onDestroy.
            SubscriptionManager.getInstance().updateSubscriptionConfig(UserManager.getInstance().getUserId(), diff);
        }

        super.onDestroy();

    }
}
