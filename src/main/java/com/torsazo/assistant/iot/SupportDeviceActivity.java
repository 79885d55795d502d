/*
 * Reads the supported devices from the local database on an io thread. Back on the main thread, it
 * fills the index with each entry's type and shows the first entry. Tapping an index row calls
 * showKind with that row's position, which marks the row selected and swaps in a
 * SupportDeviceFragment built from the matching entry. This means kinds and devices must keep the
 * same positions.
 */
package com.torsazo.assistant.iot;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.torsazo.assistant.data.network.model.SupportDeviceResponse;
import com.torsazo.baiding.R;

import java.util.ArrayList;
import java.util.List;

import mms.BaseActivity2;
import mms.DatabaseProvider;
import mms.Logger;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The devices the smart home supports: the kinds in an index on the left, the chosen kind's
 * brands and devices ({@link SupportDeviceFragment}) beside it.
 */
public class SupportDeviceActivity extends BaseActivity2 {
    private static final String TAG = "SupportDeviceActivity";
    /**
     * The same list instance is given to IndexAdapter, so it is filled in place and never
     * replaced.
     */
    private final List<String> kinds = new ArrayList<>();
    /**
     * Null until the database answers.
     */
    private List<SupportDeviceResponse.SupportDevice> devices;
    private IndexAdapter indexAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.alarmiot_activity_support_device;
    }

    @Override
    public String getPageName() {
        return "iot";
    }

    @Override
    public String getPageId() {
        return "iot_support_device";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.alarmiot_support_device);
        RecyclerView indexList = (RecyclerView) findViewById(R.id.alarmiot_index_list);
        indexList.setLayoutManager(new LinearLayoutManager(this));
        indexAdapter = new IndexAdapter(kinds);
        indexAdapter.setItemClickListener(this::showKind);
        indexList.setAdapter(indexAdapter);
        DatabaseProvider.get(this).getSupportDevices().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSupportDevices, e -> Logger.log(TAG, "error get support devices", e));
    }

    private void onSupportDevices(SupportDeviceResponse response) {
        // A failed or empty response only logs and leaves the index empty.
        if (!response.isSuccess() || response.data == null || response.data.isEmpty()) {
            Logger.log(TAG, "error get support devices: " + response.errorMsg);
            return;
        }
        devices = response.data;
        kinds.clear();
        for (SupportDeviceResponse.SupportDevice device : devices) {
            kinds.add(device.type);
        }
        // data is non-empty at this point, so index 0 exists.
        showKind(0);
    }

    private void showKind(int index) {
        indexAdapter.setSelectedPosition(index);
        Bundle args = new Bundle();
        args.putParcelable("support_device", devices.get(index));
        // The commit follows an asynchronous reply or a tap, so it may run after the state is
        // saved; commitAllowingStateLoss does not throw then, but the change can be lost if the
        // activity is recreated.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.alarmiot_support_container, SupportDeviceFragment.newInstance(args))
                .commitAllowingStateLoss();
    }
}
