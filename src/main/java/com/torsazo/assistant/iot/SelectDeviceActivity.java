/*
 * Fetches the account's devices from the server, lists them, and returns the device the user taps
 * to the calling activity. The selectOnly flag read in onCreate decides whether a tap returns at
 * once through select, or first goes through pickAction to choose on or off and then calls select.
 * The device request is held in a CompositeSubscription that onDestroy unsubscribes.
 */
package com.torsazo.assistant.iot;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.torsazo.assistant.data.network.model.DeviceListItem;
import com.torsazo.baiding.R;

import mms.ApiClient;
import mms.BaseActivity;
import rx.subscriptions.CompositeSubscription;
import mms.DeviceAdapter;
import mms.Logger;
import mms.SessionInfo;

/**
 * Picks one of the account's devices for a scene and returns it as "extra_param_selected_item".
 * With "extra_param_select_only" the device comes back as it is; otherwise the user also picks
 * what it does (its one trait, "turn_on" or "turn_off").
 */
public class SelectDeviceActivity extends BaseActivity {
    private DeviceAdapter adapter;
    private View emptyView;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    protected int getLayoutId() {
        return R.layout.alarmiot_activity_device_list;
    }

    @Override
    protected String getPageName() {
        return "iot";
    }

    @Override
    protected String getPageId() {
        return "iot_select_device";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.alarmiot_select_device);
        // The anonymous adapter below captures this flag, so it is fixed for the life of the
        // screen.
        boolean selectOnly = getIntent().getBooleanExtra("extra_param_select_only", false);
        emptyView = findViewById(R.id.empty);
        RecyclerView list = (RecyclerView) findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DeviceAdapter() {
            @Override
            public void onItemClick(DeviceListItem item, int position) {
                if (selectOnly) {
                    select(item);
                } else {
                    pickAction(item);
                }
            }
        };
        list.setAdapter(adapter);
        // Devices are looked up by user id, and the reply is observed on the main thread so the
        // adapter and empty view can be changed directly.
        subscriptions.add(ApiClient.getService().getDeviceList(SessionInfo.getUserId(), null)
                .subscribeOn(ApiClient.getSchedulers().io())
                .observeOn(ApiClient.getSchedulers().mainThread())
                .subscribe(result -> {
                    if (result.isSuccess()) {
                        adapter.setItems(result.getDevices());
                    }
                    // A reply that is not a success leaves the list as it was but still updates
                    // the empty view, so an empty list shows it.
                    emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                }, error -> {
                    Logger.logError("SelectDeviceActivity", "error get device list", error);
                    // Any error shows the empty view, whatever items the list already holds.
                    emptyView.setVisibility(View.VISIBLE);
                }));
    }

    /**
     * The dialog title is the alias, falling back to the name. Choice 0 (open) gives turn_on and
     * choice 1 gives turn_off. This replaces any traits the device had, so the device is returned
     * with exactly one trait.
     */
    private void pickAction(DeviceListItem item) {
        new AlertDialog.Builder(this)
                .setTitle(TextUtils.isEmpty(item.nameAlias) ? item.name : item.nameAlias)
                .setItems(new CharSequence[]{getString(R.string.action_open),
                        getString(R.string.action_close)}, (dialog, which) -> {
                    item.traits = new String[]{which == 0 ? "turn_on" : "turn_off"};
                    select(item);
                })
                .show();
    }

    /**
     * Returns RESULT_OK with the device under extra_param_selected_item and closes;
     * SceneInfoActivity reads that same key.
     */
    private void select(DeviceListItem item) {
        Intent intent = new Intent();
        intent.putExtra("extra_param_selected_item", item);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        subscriptions.unsubscribe();
        super.onDestroy();
    }
}
