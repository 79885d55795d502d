/*
 * Shows the user's weather subscriptions as a toggle for the current-location item plus a list of
 * added cities, each with its own toggle. initData reads the "public.weather" task from
 * SubscriptionManager and splits its items. initView and ListAdapter render them, while the add
 * action, long-press delete and toggles change subscriptionItemList or an item's active flag.
 * Every change calls triggerModifyEvent, which writes the rebuilt list back into the shared task
 * object and fires event 10003. addItemList, deleteIds and diffMap collect the same edits so
 * onDestroy can send them to SubscriptionManager in one batch.
 */
package com.torsazo.wenwen.ui.subscription;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.torsazo.wenwen.core.manager.BaiduLocationManager;
import com.torsazo.wenwen.core.manager.DeviceManager;
import com.torsazo.wenwen.core.manager.SubscriptionManager;
import com.torsazo.wenwen.core.manager.UserManager;
import com.torsazo.wenwen.core.util.CollectionUtil;
import com.torsazo.wenwen.core.util.FileKeyUtil;
import com.torsazo.wenwen.core.util.IntentUtil;
import com.torsazo.wenwen.core.util.LogUtil;
import com.torsazo.wenwen.core.util.StringUtil;
import com.torsazo.wenwen.ui.WenWenActvitity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeatherActivity extends WenWenActvitity {

    private static final String TAG = "WeatherActivity";

    /**
     * Request code checked in onActivityResult; the city picker answers with result code 200
     * rather than RESULT_OK, so this screen and WeatherCityActivity have to agree on both values.
     */
    private final int REQUEST_CITY_CODE = 1;

    /**
     * Every task item that has at least one param; the location item is kept apart in localItem
     * and only put back at index 0 when the task is rebuilt.
     */
    private List<SubscriptionItem> subscriptionItemList;

    /**
     * Items created during this visit, sent as additions in onDestroy.
     */
    private List<SubscriptionItem> addItemList;

    /**
     * The task item with no params, which stands for the current location; when several items have
     * no params the last one scanned wins.
     */
    private SubscriptionItem localItem;

    private ListView listView;

    private ListAdapter adapter;

    private String localCity;

    private TextView locationTextView;

    private TextView promptTextView;

    /**
     * The task named "public.weather"; null when there is no subscription or no such task, which
     * disables adding, the location toggle and event firing.
     */
    private SubscriptionTask task;

    private ToggleButton localtoggleButton;

    private Activity currentActivity;

    /**
     * Ids of items removed during this visit, passed to deleteSubscriptionConfigCard in onDestroy.
     */
    private List<String> deleteIds;

    /**
     * Item id to its latest active value; turning an item off and back on leaves one entry holding
     * true, so that id is still sent as an update.
     */
    private Map<String, Boolean> diffMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subscription_weather_activity);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        currentActivity = this;
        listView = (ListView) findViewById(R.id.subscription_weather_history_listview);
        locationTextView = (TextView) findViewById(R.id.subscription_weather_location_textview);
        promptTextView =
            (TextView) findViewById(R.id.subscription_weather_location_prompt_textview);
        localtoggleButton = (ToggleButton) findViewById(R.id.subscription_weather_toogle_button);
        adapter = new ListAdapter(this);
        listView.setAdapter(adapter);
        // initData fills task, localItem and the lists that initView and the adapter read, so it
        // has to run first.
        initData();
        initView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.weather, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a picker result with code 200 and a non-empty city adds an item; backing out of the
        // picker returns a different code and changes nothing.
        if (requestCode == REQUEST_CITY_CODE && resultCode == 200) {
            String city = intent.getStringExtra("city");
            LogUtil.d("result return: ", city);
            if (StringUtil.notNullOrEmpty(city)) {
                submit(city);
                // submit has already appended to subscriptionItemList, so the list is redrawn here
                // to show the new row.
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(WeatherActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(WeatherActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
    }

    /**
     * Styles the location row: it is greyed when the task's active flag is exactly FALSE, while a
     * null flag counts as active; with no task at all the toggle is disabled.
     */
    public void initView() {
        LogUtil.d("initview", "initview");
        locationTextView.setText(localCity);
        localtoggleButton.setText("");
        localtoggleButton.setTextOff("");
        localtoggleButton.setTextOn("");
        if (task != null && task.active != null && !task.active) {
            locationTextView.setTextColor(getResources().getColor(R.color.normal_text));
            promptTextView.setTextColor(getResources().getColor(R.color.normal_text));
            localtoggleButton.setBackgroundResource(R.drawable.toglebutton_selector_grey);
        } else {
            locationTextView.setTextColor(getResources().getColor(R.color.main_text));
            promptTextView.setTextColor(getResources().getColor(R.color.main_text));
            localtoggleButton.setBackgroundResource(R.drawable.togglebutton_selector);
        }
        if (localItem != null && localItem.active != null) {
            localtoggleButton.setChecked(localItem.active);
        }
        if (task != null) {
            localtoggleButton.setEnabled(!Boolean.FALSE.equals(task.active));
        } else {
            localtoggleButton.setEnabled(false);
        }
        // Attached only after setChecked above, so restoring the saved state does not fire
        // onLocalCheckedChangeListener and publish a change the user never made.
        localtoggleButton.setOnCheckedChangeListener(onLocalCheckedChangeListener);
        adapter.notifyDataSetChanged();
        localtoggleButton.invalidate();
    }

    /**
     * localCity comes from the last location fix, formatted by StringUtil.formatCity, and stays
     * null when there is no fix or its city is empty.
     */
    private void initData() {
        LogUtil.d("init records", "init records");
        this.addItemList = new ArrayList<SubscriptionItem>();
        this.deleteIds = new ArrayList<String>();
        this.diffMap = new HashMap<String, Boolean>();
        if (BaiduLocationManager.getInstance().getLastUpdateLocation() != null) {
            String city =
                BaiduLocationManager.getInstance().getLastUpdateLocation().getCity();
            if (StringUtil.isNotEmpty(city)) {
                localCity = StringUtil.formatCity(city);
            }
        }
        if (SubscriptionManager.getInstance().getSubscription() != null) {
            List<SubscriptionTask> subscriptionTasks =
                SubscriptionManager.getInstance().getSubscription().tasks;
            // Scans every task and keeps the last one named "public.weather".
            for (SubscriptionTask subscriptionTask : subscriptionTasks) {
                if (subscriptionTask.name.equals("public.weather")) {
                    this.task = subscriptionTask;
                }
            }
        }
        subscriptionItemList = new ArrayList<SubscriptionItem>();
        if (this.task != null) {
            // Items are split by param count. For example, items [{}, {location=A}, {location=B}]
            // give localItem {} and a city list of A and B.
            for (SubscriptionItem item : task.items) {
                if (item.params.size() == 0) {
                    this.localItem = item;
                } else {
                    subscriptionItemList.add(item);
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            onBackPressed();
            break;
        case R.id.action_add:
            // Adding is only possible while the weather task exists and is active; the picker's
            // answer comes back through onActivityResult.
            if (this.task == null || !this.task.active) {
                break;
            } else {
                Intent intent =
                    IntentUtil
                        .createDefault("torsazo://chumenwenwen/subscription/weather/city");
                startActivityForResult(intent, REQUEST_CITY_CODE);
            }
            break;
        default:
            break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds an active city item with a single "location" param; its id is FileKeyUtil.md5 of
     * "public.weather" followed by the params list's toString.
     */
    private SubscriptionItem createSubscriptionItem(String city) {
        SubscriptionItem subscriptionItem = new SubscriptionItem();
        ParamItem paramItem = new ParamItem();
        paramItem.key = "location";
        paramItem.value = city;
        ArrayList<ParamItem> params = new ArrayList<ParamItem>();
        params.add(paramItem);
        subscriptionItem.params = params;
        subscriptionItem.active = true;
        subscriptionItem.id = FileKeyUtil.md5("public.weather" + subscriptionItem.params.toString());
        return subscriptionItem;
    }

    /**
     * Searches only the city list, so the location item or an unknown id gives null, and the
     * toggle listener then ignores the change.
     */
    private SubscriptionItem getSubscriptionItem(String id) {
        for (SubscriptionItem item : subscriptionItemList) {
            if (item.id.equals(id)) {
                LogUtil.d("get id", id);
                return item;
            }
        }
        return null;
    }

    /**
     * The new item goes into both the visible list and addItemList, so onDestroy can send it, and
     * is then published; the caller refreshes the adapter.
     */
    private void submit(String city) {
        LogUtil.d(TAG, "submit city " + city);
        if (StringUtil.notNullOrEmpty(city)) {
            SubscriptionItem newSubscriptionItem = createSubscriptionItem(city);
            this.subscriptionItemList.add(newSubscriptionItem);
            addItemList.add(newSubscriptionItem);
            triggerModifyEvent();
        }
    }

    /**
     * Asks for confirmation before deleting a row; the position comes from the container tag set
     * in getView, and the bounds check drops a press whose position no longer exists.
     */
    private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            final int position = (Integer) v.getTag();
            if (position < subscriptionItemList.size()) {
                AlertDialog.Builder dialAlertDialog =
                    new AlertDialog.Builder(currentActivity);
                Resources resources = currentActivity.getResources();
                dialAlertDialog.setTitle(resources.getString(R.string.tip));
                dialAlertDialog.setMessage(resources.getString(R.string.weather_delete_city));
                dialAlertDialog.setPositiveButton(resources.getString(R.string.positive),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Removes by the position captured when the dialog opened, then queues
                            // the removed item's id in deleteIds for onDestroy.
                            SubscriptionItem delSubscriptionItem =
                                subscriptionItemList.remove(position);
                            adapter.notifyDataSetChanged();
                            triggerModifyEvent();
                            if (delSubscriptionItem != null) {
                                deleteIds.add(delSubscriptionItem.id);
                            }
                        }
                    });
                dialAlertDialog.setNegativeButton(resources.getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                AlertDialog dialog = dialAlertDialog.create();
                dialog.show();
            }
            return true;
        }
    };

    /**
     * Copies the city list, puts localItem back at index 0 so the task again holds all its items,
     * replaces task.items with the copy and fires event 10003 carrying this activity and the task.
     * For example, location item L with cities A and B gives task.items [L, A, B]; without a task
     * nothing happens.
     */
    private void triggerModifyEvent() {
        if (this.task != null) {
            com.torsazo.wenwen.core.event.Event event =
                new com.torsazo.wenwen.core.event.Event("10003");
            ArrayList<SubscriptionItem> submitList = new ArrayList<SubscriptionItem>(
                subscriptionItemList);
            if (localItem != null) {
                submitList.add(0, localItem);
            }
            this.task.items = submitList;
            EventParam eventParam = new EventParam(this, task);
            EventCenter.triggerEvent(event, eventParam);
        }
    }

    /**
     * Handles a city toggle; the button's tag holds the item id, which getView sets for each row.
     */
    private CompoundButton.OnCheckedChangeListener onItemCheckedChangeListener =
        new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String id = (String) buttonView.getTag();
                SubscriptionItem item = getSubscriptionItem(id);
                // This check drops setChecked calls made by getView: it sets the tag to the row's
                // item before applying that item's own state, so rebinding a recycled row finds no
                // difference and fires no event.
                if (item != null && item.active != isChecked) {
                    item.active = isChecked;
                    triggerModifyEvent();
                    adapter.notifyDataSetChanged();
                    diffMap.put(item.id, isChecked);
                }
            }
        };

    private CompoundButton.OnCheckedChangeListener onLocalCheckedChangeListener =
        new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Changes are ignored when there is no location item or its active flag is null;
                // otherwise they are applied, published and recorded in diffMap like city toggles.
                if (localItem != null) {
                    if (localItem.active != null && localItem.active != isChecked) {
                        localItem.active = isChecked;
                        triggerModifyEvent();
                        localtoggleButton.invalidate();
                        diffMap.put(localItem.id, isChecked);
                    }
                }
            }
        };

    /**
     * Reads the activity's fields directly, so each notifyDataSetChanged shows the current
     * subscriptionItemList and task state.
     */
    private class ListAdapter extends BaseAdapter {

        private Activity activity;

        public ListAdapter(Activity activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {
            return subscriptionItemList == null ? 0 : subscriptionItemList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the SubscriptionItem.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            // A new row gets its listeners once; a recycled row keeps them, and only its tags and
            // contents are rebound below.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView =
                    (RelativeLayout) activity.getLayoutInflater().inflate(
                        R.layout.toggle_button_item, null);
                holder.cityTextView =
                    (TextView) convertView
                        .findViewById(R.id.toggle_button_item_textview);
                holder.subscriptionButton =
                    (ToggleButton) convertView
                        .findViewById(R.id.toggle_button_item_button);
                holder.subscriptionButton
                    .setOnCheckedChangeListener(onItemCheckedChangeListener);
                holder.container =
                    (RelativeLayout) convertView
                        .findViewById(R.id.toggle_button_item_container);
                holder.container.setOnLongClickListener(onLongClickListener);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // recycled rows must carry the position they currently show
            holder.container.setTag(position);
            SubscriptionItem item = subscriptionItemList.get(position);
            String city = "";
            // The shown name is the value of the last "location" param; an item without one shows
            // an empty string.
            for (ParamItem param : item.params) {
                if (param.key.equals("location")) {
                    city = param.value;
                }
            }
            holder.cityTextView.setText(city);
            // Rows follow the same rule as the location row, enabled and highlighted unless
            // task.active is exactly FALSE; with no task the button's enabled state is left as it
            // was.
            if (task != null) {
                holder.subscriptionButton.setEnabled(!Boolean.FALSE.equals(task.active));
            }
            holder.subscriptionButton.setTag(item.id);
            if (task != null && !Boolean.FALSE.equals(task.active)) {
                holder.cityTextView.setTextColor(getResources().getColor(R.color.main_text));
                holder.subscriptionButton
                    .setBackgroundResource(R.drawable.togglebutton_selector);
            } else {
                holder.cityTextView
                    .setTextColor(getResources().getColor(R.color.normal_text));
                holder.subscriptionButton
                    .setBackgroundResource(R.drawable.toglebutton_selector_grey);
            }
            holder.subscriptionButton.setChecked(item.active);
            return convertView;
        }
    }

    /**
     * Sends the batched edits when the screen closes, in this order: additions keyed by
     * "public.weather", deleted ids, then the id-to-active map; each is sent only when non-empty.
     */
    @Override
    public void onDestroy() {
        if (CollectionUtil.isNotEmpty(this.addItemList)) {
            String userId = UserManager.getInstance().getUserId();
            String deviceId = DeviceManager.getInstance().getDeviceId();
            Map<String, List<SubscriptionItem>> paramMap =
                new HashMap<String, List<SubscriptionItem>>(1);
            paramMap.put("public.weather", this.addItemList);
            SubscriptionManager.getInstance().addSubscriptionItems(userId, deviceId,
                paramMap);
        }
        if (CollectionUtil.isNotEmpty(this.deleteIds)) {
            String userId = UserManager.getInstance().getUserId();
            SubscriptionManager.getInstance().deleteSubscriptionConfigCard(userId,
                "public.weather", this.deleteIds);
        }
        if (CollectionUtil.isNotEmpty(this.diffMap)) {
            String userId = UserManager.getInstance().getUserId();
            SubscriptionManager.getInstance().updateSubscriptionConfig(userId, this.diffMap);
        }
        super.onDestroy();
    }

    /**
     * Holds a row's views so a recycled row skips the findViewById lookups.
     */
    private class ViewHolder {
        RelativeLayout container;

        TextView cityTextView;

        ToggleButton subscriptionButton;
    }
}
