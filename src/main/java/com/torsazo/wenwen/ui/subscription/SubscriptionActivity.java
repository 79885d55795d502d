/*
 * Shows the user's subscription tasks as a list of toggle rows, loads them through
 * SubscriptionManager, and sends the user's toggle changes to the server when leaving. onCreate
 * builds the views, the adapter and the change map, then starts a load whose callback swaps the
 * progress bar for either the list or the failure layout; tapping the root layout repeats that
 * load. Flipping a toggle writes task.active into the shared task list, fires event "10003",
 * records the task name and new state in mDiff, and may open a setup screen. On back with recorded
 * changes, the activity posts them and is finished by whichever response listener runs; with no
 * changes it goes back normally.
 */
package com.torsazo.wenwen.ui.subscription;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.WenwenApplication;
import com.torsazo.wenwen.core.entity.log.LogEvent;
import com.torsazo.wenwen.core.entity.sub.SubscriptionTask;
import com.torsazo.wenwen.core.event.Event;
import com.torsazo.wenwen.core.event.EventCenter;
import com.torsazo.wenwen.core.event.EventParam;
import com.torsazo.wenwen.core.manager.TorsazoLogManager;
import com.torsazo.wenwen.core.manager.SubscriptionManager;
import com.torsazo.wenwen.core.manager.UserManager;
import com.torsazo.wenwen.core.util.CollectionUtil;
import com.torsazo.wenwen.core.util.IntentUtil;
import com.torsazo.wenwen.core.util.LogUtil;
import com.torsazo.wenwen.core.util.MessageUtil;
import com.torsazo.wenwen.core.util.StringUtil;
import com.torsazo.wenwen.core.util.ViewUtil;
import com.torsazo.wenwen.ui.WenWenActvitity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubscriptionActivity extends WenWenActvitity {
    private static final String TAG = "SubscriptionActivity";
    private ListView mListView;
    private FrameLayout mRootLayout;
    /**
     * Null until the first successful load; the adapter reports zero rows while it is null, and
     * both listeners check it before indexing. It holds the manager's task list directly, so
     * toggles here write into the task objects the manager returned.
     */
    private List<SubscriptionTask> mSubscriptionTasks;
    // Toggle changes made on this screen, sent to the server on back press
    private Map<String, Boolean> mDiff;
    /**
     * Made visible when a load reports failure, with the list hidden; a tap anywhere on the root
     * layout then retries the load.
     */
    private LinearLayout mHanleLayout;
    /**
     * Shown while a load runs and while the back-press update waits for its server response.
     */
    private ProgressBar mWaitting;
    private ListAdapter mListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subscription_manage);
        initView();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mListAdapter = new ListAdapter(this);
        mListView.setAdapter(mListAdapter);
        // Must exist before any toggle can fire. Keys are task names, so toggling one task twice
        // keeps only the last state: off to on to off leaves false in the map, and that entry is
        // still sent on back.
        mDiff = new HashMap<String, Boolean>();
        getSubscriptionBySync();
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.subscription_listview);
        mRootLayout = (FrameLayout) findViewById(R.id.root_layout);
        mHanleLayout = (LinearLayout) findViewById(R.id.handle);
        mWaitting = (ProgressBar) findViewById(R.id.waitting);


        // Retry path: repeats the same hide, load and show sequence as getSubscriptionBySync.
        mRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWaitting.setVisibility(View.VISIBLE);
                mHanleLayout.setVisibility(View.GONE);
                mListView.setVisibility(View.GONE);
                //走向同步
                SubscriptionManager.getInstance().load(new SubscriptionManager.SubscriptionCallBack() {
                    @Override
                    public void onAction(boolean flag) {
                        // true means the load succeeded, so the tasks are read from the manager
                        // before the list is shown; on false the failure layout is shown instead,
                        // and the progress bar is hidden in both cases.
                        if(flag) {
                            mSubscriptionTasks = SubscriptionManager.getInstance().getSubscription().tasks;
                            mHanleLayout.setVisibility(View.GONE);
                            mListView.setVisibility(View.VISIBLE);
                        } else {
                            mHanleLayout.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.GONE);
                        }
                        mWaitting.setVisibility(View.GONE);
                    }
                });
            }
        });

    }

    /**
     * Called once from onCreate after the adapter and mDiff are set up; the list and failure
     * layout stay hidden until the callback decides which one to show.
     */
    private void getSubscriptionBySync() {
        mWaitting.setVisibility(View.VISIBLE);
        mHanleLayout.setVisibility(View.GONE);
        mListView.setVisibility(View.GONE);

        //走向同步
        SubscriptionManager.getInstance().load(new SubscriptionManager.SubscriptionCallBack() {
            @Override
            public void onAction(boolean flag) {
                if(flag) {
                    mSubscriptionTasks = SubscriptionManager.getInstance().getSubscription().tasks;
                    mHanleLayout.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                } else {
                    mHanleLayout.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                }
                mWaitting.setVisibility(View.GONE);
            }
        });

    }



    @Override
    public void onBackPressed() {
        // Only a non-empty mDiff takes this path, and super.onBackPressed is not called here, so
        // the screen stays open until one of the two response listeners finishes it.
        if (CollectionUtil.isNotEmpty(mDiff)) {
            LogUtil.d(TAG, "onDestroy diff size=" + CollectionUtil.size(mDiff));
            mWaitting.setVisibility(View.VISIBLE);

            // Sends the current user id with every recorded name and state pair; the listeners
            // below decide between the success path and the failure toast.
            SubscriptionManager.getInstance().updateSubscriptionConfig(
                    UserManager.getInstance().getUserId(), mDiff,
                    mUpdateConfigListener, errorListener);

            // The heartbeat report and the click log event are only sent when there are changes to
            // upload.
            WenwenApplication.getInstance().getHeartbeatManager().checkAndReportUserActive("drawer_subscription_click_back");

            LogEvent logEvent = LogEvent.getInstance();
            logEvent.setParams("", "", "drawer_subscription_click_back", "subscription", "template_subscription", "0", "click");
            TorsazoLogManager.getInstance().logEventGeneralButton(logEvent);
        } else {
            // No toggles changed, so nothing is uploaded and back behaves normally.
            super.onBackPressed();
        }
    }




    /**
     * Success requires a non-empty body that parses as a JSON object whose "status" is "success";
     * that case sets the manager's refresh flag and finishes. Every other case falls through to
     * the failure toast, e.g. {"status":"fail"} or an unparseable body, and the activity still
     * finishes.
     */
    private Response.Listener<String> mUpdateConfigListener = new Response.Listener<String>() {

        @Override
        public void onResponse(String json) {
            LogUtil.d(TAG, "updateConfigListener onResponse json=" + json);
            if (StringUtil.notNullOrEmpty(json)) {
                JSONObject jsonObject = null;
                // The parse failure is caught so that a malformed body reaches the failure toast
                // instead of throwing out of the callback.
                try {
                    jsonObject = JSONObject.parseObject(json);
                } catch (RuntimeException e) {
                    LogUtil.d(TAG, "updateConfigListener onResponse parse failed: " + e);
                }
                if (jsonObject != null) {
                    String status = jsonObject.getString("status");
                    if ("success".equals(status)) {
                        LogUtil.d(TAG, "updateConfigListener onResponse suc!");
                        SubscriptionManager.getInstance().setIsNeedToRefresh(true);
                        finish();
                        return;
                    }
                }
            }
            MessageUtil.showToast(SubscriptionActivity.this, "同步订阅失败", true);
            finish();
        }
    };

    /**
     * On a network error the activity finishes either way, and the toast only appears when debug
     * mode is enabled.
     */
    private Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            LogUtil.e(TAG, "errorListener onErrorResponse", error);
            if (LogUtil.isDebugModeEnable()) {
                MessageUtil.showToast(SubscriptionActivity.this, "订阅操作失败", true);
            }
            finish();
        }
    };

    /**
     * Callers set task.active before calling this, so the event carries the task in its new state
     * together with this activity.
     */
    private void triggerModifyEvent(SubscriptionTask task) {
        Event event = new Event("10003");
        EventParam eventParam = new EventParam(this, task);
        EventCenter.triggerEvent(event, eventParam);
    }

    /**
     * Row taps open a task's detail screen by name: constellation, weather and navigation only
     * while active, remind and worldcup always; other names do nothing. The names are distinct, so
     * at most one intent starts.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the Integer position set in getView on every bind, so it always refers to
            // the row currently shown.
            int position = (Integer) v.getTag();
            if (mSubscriptionTasks != null) {
                SubscriptionTask task = mSubscriptionTasks.get(position);

                if (task.name.equals("public.constellation") && task.active ) {
                    Intent intent = IntentUtil.createDefault("torsazo://chumenwenwen/subscription/constellation");
                    startActivity(intent);
                }

                if (task.name.equals("public.weather") && task.active) {
                    Intent intent = IntentUtil.createDefault("torsazo://chumenwenwen/subscription/weather");
                    startActivity(intent);
                }

                if(task.name.equals("public.remind")) {
                    Intent intent = IntentUtil.createDefault("torsazo://chumenwenwen/subscription/remind");
                    startActivity(intent);
                }

                if(task.name.equals("public.worldcup")) {
                    Intent intent = IntentUtil.createDefault("torsazo://chumenwenwen/subscription/addworldteam");
                    startActivity(intent);
                }

                if (task.name.equals("public.navigation") && task.active) {
                    Intent intent = IntentUtil.createDefault("torsazo://chumenwenwen/subscription/navi");
                    startActivity(intent);
                }
            }
        }
    };

    /**
     * Also runs when getView calls setChecked on a bound row; the tag is set first and setChecked
     * uses task.active, so isChecked equals task.active there and the equality check makes those
     * calls do nothing.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int position = (Integer) buttonView.getTag();
            if (mSubscriptionTasks != null) {
                SubscriptionTask task = mSubscriptionTasks.get(position);
                if (task.active != isChecked) {
                    task.active = isChecked;
                    triggerModifyEvent(task);
                    // Refreshes the rows because detail-arrow visibility depends on task.active.
                    mListAdapter.notifyDataSetChanged();
                    mDiff.put(task.name, isChecked);
                    // Turning constellation, remind, subalarm or navigation on opens its setup
                    // screen; turning any task off opens nothing.
                    if (task.name.equals("public.constellation") && task.active) {
                        Intent intent = IntentUtil.createDefault("torsazo://chumenwenwen/subscription/constellation");
                        startActivity(intent);
                    }

                    if (task.name.equals("public.remind") && task.active) {
                        Intent intent = IntentUtil.createDefault("torsazo://chumenwenwen/subscription/remind");
                        startActivity(intent);
                    }

                    if (task.name.equals("public.subalarm") && task.active) {
                        Intent intent = IntentUtil.createDefault("torsazo://chumenwenwen/subscription/alarm");
                        startActivity(intent);
                    }
                    if (task.name.equals("public.navigation") && task.active) {
                        Intent intent = IntentUtil.createDefault("torsazo://chumenwenwen/subscription/navi");
                        startActivity(intent);
                    }
                }
            }
        }
    };

    /**
     * Binds one row per entry of mSubscriptionTasks, reading the list afresh on every call, so it
     * reflects changes after notifyDataSetChanged.
     */
    private class ListAdapter extends BaseAdapter {
        private Activity activity;

        public ListAdapter(Activity activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {
            return mSubscriptionTasks == null ? 0 : mSubscriptionTasks.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the task; callers needing the task index
            // mSubscriptionTasks.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // Listeners are attached only once, when a row is inflated; because they are shared,
            // they find their row through the position tags reset below.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.subscprition_item, null);
                holder.container = (RelativeLayout)convertView.findViewById(R.id.subscription_item_container);
                holder.taskTextView = (TextView) convertView.findViewById(R.id.subscription_item_task_textview);
                holder.toggleButton = (ToggleButton) convertView.findViewById(R.id.subscription_item_togglebutton);
                holder.detailImage = (ImageView) convertView.findViewById(R.id.subscription_item_detail_image);
                holder.descriptionTextView = (TextView) convertView.findViewById(R.id.subscription_item_description_textview);
                holder.iconImageView = (ImageView) convertView.findViewById(R.id.subscription_item_imageview);
                holder.toggleButton.setOnCheckedChangeListener(onCheckedChangeListener);
                holder.container.setOnClickListener(onClickListener);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A recycled view may have shown another position, so both tags are updated before any
            // state is bound.
            holder.container.setTag(Integer.valueOf(position));
            holder.toggleButton.setTag(Integer.valueOf(position));

            if (mSubscriptionTasks != null) {
                SubscriptionTask task = mSubscriptionTasks.get(position);
                holder.taskTextView.setText(task.cn_name);

                // Icon is picked by task name; a name matching none of these sets no background,
                // leaving the icon view as it was inflated or last bound.
                if (task.name.equals("public.remind")) {
                    holder.iconImageView.setBackgroundResource(R.drawable.sub_remind);
                }

                if (task.name.equals("public.weather")) {
                    holder.iconImageView.setBackgroundResource(R.drawable.sub_weather);
                }

                if (task.name.equals("public.constellation")) {
                    holder.iconImageView.setBackgroundResource(R.drawable.sub_astro);
                }

                if (task.name.equals("public.cinema")) {
                    holder.iconImageView.setBackgroundResource(R.drawable.sub_movie);
                }

                if (task.name.equals("public.localevent")) {
                    holder.iconImageView.setBackgroundResource(R.drawable.sub_activity);
                }

                if (task.name.equals("public.subalarm")) {
                    holder.iconImageView.setBackgroundResource(R.drawable.alarm);
                }

                if (task.name.equals("public.operating")) {
                    holder.iconImageView.setBackgroundResource(R.drawable.operation_icon);
                }

                if(task.name.equals("public.worldcup")) {
                    holder.iconImageView.setBackgroundResource(R.drawable.worldcup_icon);
                }

                if (task.name.equals("public.navigation")) {
                    holder.iconImageView.setBackgroundResource(R.drawable.gps_icon);
                }

                if(task.name.equals("public.hotel")) {
                    holder.iconImageView.setBackgroundResource(R.drawable.icon_home);
                }

                if(task.name.equals("public.train")) {
                    holder.iconImageView.setBackgroundResource(R.drawable.train);
                }

                if(task.name.equals("public.flight_info")) {
                    holder.iconImageView.setBackgroundResource(R.drawable.voiceaction_flightmode);
                }


                // Passes false for remind and subalarm, whose rows are reached through the detail
                // arrow instead of a toggle.
                ViewUtil.setViewVisibility(holder.toggleButton, !task.name.equals("public.remind") && !task.name.equals("public.subalarm"));
                holder.toggleButton.setChecked(task.active);

                // Arrow rule: active weather, constellation or navigation show it; remind,
                // subalarm and worldcup show it regardless via the overrides below; everything
                // else is INVISIBLE, keeping its space. For example, inactive weather gets
                // INVISIBLE, while inactive remind ends VISIBLE.
                if (task.active && (task.name.equals("public.weather") || task.name.equals("public.constellation") || task.name.equals("public.navigation"))) {
                    holder.detailImage.setVisibility(View.VISIBLE);
                } else {
                    holder.detailImage.setVisibility(View.INVISIBLE);
                }

                if (task.name.equals("public.remind")) {
                    holder.detailImage.setVisibility(View.VISIBLE);
                }

                if (task.name.equals("public.subalarm")) {
                    holder.detailImage.setVisibility(View.VISIBLE);
                }
                if(task.name.equals("public.worldcup")) {
                    holder.detailImage.setVisibility(View.VISIBLE);
                }
                holder.descriptionTextView.setText(task.desc);
            }

            return convertView;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and resume here pair with the page end and pause in onPause for analytics.
        MobclickAgent.onPageStart(SubscriptionActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(SubscriptionActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                // The up arrow goes through onBackPressed so pending changes are uploaded the same
                // way as with the back key.
                onBackPressed();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }



    /**
     * Caches each row's views in the row's tag so a recycled row skips repeated lookups.
     */
    private class ViewHolder {
        TextView taskTextView;
        TextView descriptionTextView;
        ToggleButton toggleButton;
        ImageView detailImage;
        ImageView iconImageView;
        RelativeLayout container;
    }
}
