/*
 * Shows the speakers passed in the "devices" extra, one checkbox row each, and writes every toggle
 * straight onto that DeviceInfo's connectedQq. Nothing is sent anywhere here. The edited list goes
 * back to the caller as the "devices" result, with RESULT_OK, whenever the screen closes.
 */
package com.torsazo.assistant.ui.music;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.torsazo.assistant.ui.base.BaseActivity;
import com.torsazo.assistant.ui.main.device.home.bean.DeviceInfo;
import com.torsazo.baiding.R;

import java.util.ArrayList;

/**
 * The speakers that use the QQ Music account (extra "devices"): each can be taken off it; the
 * list comes back as the result (extra "devices") when the screen closes.
 */
public class QQMusicDeviceListActivity extends BaseActivity {
    private ArrayList<DeviceInfo> devices;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.qq_music_device_list);
        // A missing extra gives an empty list, so the adapter never sees null and simply shows no
        // rows.
        devices = getIntent().getParcelableArrayListExtra("devices");
        if (devices == null) {
            devices = new ArrayList<>();
        }
        RecyclerView list = (RecyclerView) findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // ViewHolder is abstract, hence the empty subclass. The row layout's root must be
                // a CheckBox, because onBindViewHolder casts itemView to one.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.cardstream_row_qq_music_device, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                DeviceInfo device = devices.get(position);
                CheckBox box = (CheckBox) holder.itemView;
                box.setText(device.deviceName);
                // Rows are recycled with the previous device's listener still attached. Clearing
                // it first keeps setChecked from writing this row's state onto that other device.
                box.setOnCheckedChangeListener(null);
                box.setChecked(device.connectedQq);
                box.setOnCheckedChangeListener((v, checked) -> device.connectedQq = checked);
            }

            @Override
            public int getItemCount() {
                return devices.size();
            }
        });
    }

    @Override
    public void finish() {
        // The result is set before super.finish so that it is delivered. The default back press
        // also ends here, so leaving that way still returns the list with RESULT_OK.
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("devices", devices));
        super.finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cardstream_activity_qq_music_devices;
    }

    @Override
    protected String getPageName() {
        return "tichome";
    }

    @Override
    protected String getPageId() {
        return "qq_music_devices";
    }
}
