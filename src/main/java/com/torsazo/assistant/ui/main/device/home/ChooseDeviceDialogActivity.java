/*
 * Shows a list of devices passed in the launching intent; when one is tapped, it opens a named
 * settings page for that device and closes. onCreate takes the device list and a page name from
 * the intent. If either is missing, it shows a toast and finishes; otherwise DeviceAdapter lists
 * the device names. A tap goes through launchPage and buildPageIntent, which map the page name to
 * a target activity and add the device id. Unknown names or an empty id start nothing.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.torsazo.assistant.ui.base.BaseActivity;
import com.torsazo.assistant.ui.main.device.home.bean.DeviceInfo;
import com.torsazo.baiding.R;

import java.util.List;

import mms.DeviceTypeUtils;

public class ChooseDeviceDialogActivity extends BaseActivity {

    /**
     * Filled in by the companion binding class.
     */
    @BindView(R.id.list)
    ListView mListView;
    /**
     * The same list object the adapter reads, so a tapped position indexes straight into it.
     */
    List<DeviceInfo> devices;
    String pageName;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        devices = intent.getParcelableArrayListExtra("devices");
        pageName = intent.getStringExtra("page_name");
        DeviceAdapter adapter = new DeviceAdapter(this);
        // finish() only schedules closing: onCreate continues past these branches and still sets
        // the click listener.
        if (devices == null || devices.size() == 0) {
            Toast.makeText(this, R.string.invalide_device, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            if (TextUtils.isEmpty(pageName)) {
                Toast.makeText(this, R.string.invalide_page, Toast.LENGTH_SHORT).show();
                finish();
            } else {
                adapter.setItems(devices);
                mListView.setAdapter(adapter);
            }
        }
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // The dialog closes whether or not a page was started.
                launchPage(pageName, devices.get(position));
                finish();
            }
        });
    }

    /**
     * An empty page name or a null device does nothing.
     */
    private void launchPage(String pageName, DeviceInfo device) {
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        if (device == null) {
            return;
        }
        Intent intent = buildPageIntent(pageName, device.deviceId);
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Maps a page name to an intent: morning-service and battery-saving also pass the device type
     * derived from the id and a source of 1, while disturb passes only the id. It returns null for
     * an empty id or any other page name, and launchPage then starts nothing.
     */
    private Intent buildPageIntent(String pageName, String deviceId) {
        if (TextUtils.isEmpty(pageName)) {
            return null;
        }
        switch (pageName) {
            case "morning-service":
                if (TextUtils.isEmpty(deviceId)) {
                    return null;
                } else {
                    Intent intent = new Intent(this, MorningServiceActivity.class);
                    intent.putExtra("device_id", deviceId);
                    intent.putExtra("device_type", DeviceTypeUtils.getDeviceType(deviceId));
                    intent.putExtra("source", 1);
                    return intent;
                }
            case "disturb":
                if (TextUtils.isEmpty(deviceId)) {
                    return null;
                } else {
                    Intent intent = new Intent(this, DisturbSettingActivity.class);
                    intent.putExtra("device_id", deviceId);
                    return intent;
                }
            case "battery-saving":
                if (TextUtils.isEmpty(deviceId)) {
                    return null;
                } else {
                    Intent intent = new Intent(this, BatterySavingActivity.class);
                    intent.putExtra("device_id", deviceId);
                    intent.putExtra("device_type", DeviceTypeUtils.getDeviceType(deviceId));
                    intent.putExtra("source", 1);
                    return intent;
                }
        }
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_list_dialog;
    }

    @Override
    public String getPageName() {
        return "tichome";
    }

    @Override
    public String getPageId() {
        return "tichome_choose_device";
    }

    /**
     * Keeps a row's name view so that recycled rows skip findViewById.
     */
    public static class ViewHolder {
        TextView nameView;

        public ViewHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.name);
        }
    }

    /**
     * Adapter over the device list; setItems must be called before the list asks for getCount,
     * since items starts null.
     */
    static class DeviceAdapter extends BaseAdapter {
        List<DeviceInfo> items;
        LayoutInflater inflater;

        public DeviceAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the DeviceInfo; the click listener reads devices directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // A row is inflated only when no recycled view is offered; otherwise its holder comes
            // back from the view's tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.row_device, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            DeviceInfo item = items.get(position);
            holder.nameView.setText(item.deviceName);
            return convertView;
        }

        /**
         * Keeps the caller's list reference and does not call notifyDataSetChanged.
         */
        public void setItems(List<DeviceInfo> items) {
            this.items = items;
        }
    }
}
