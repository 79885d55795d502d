/*
 * Keeps a list view's rows in step with the phone's Wi-Fi scan results. resume registers a
 * receiver for new results and refreshes; pause unregisters it. Each result set rebuilds the rows
 * and, while autoRefresh is on, asks for the next scan. Callers pair resume with pause.
 */
package mms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torsazo.baiding.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The Wi-Fi networks the phone sees, one row each (name, lock for secured networks), filled from
 * the Wi-Fi scan results while resumed.
 */
public class WifiListAdapter extends BaseAdapter {
    private final Context context;
    private final int layoutId;
    private final boolean showDeviceNetworks;
    private final List<WifiItem> items = new ArrayList<>();
    private final WifiManager wifiManager;
    private boolean autoRefresh = true;
    /**
     * Keeps the receiver from being registered twice, or unregistered while not registered, which
     * throws.
     */
    private boolean registered;

    private final BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            refresh();
            if (autoRefresh) {
                startScan();
            }
        }
    };

    public WifiListAdapter(Context context, ListView listView, boolean showDeviceNetworks,
                           int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
        this.showDeviceNetworks = showDeviceNetworks;
        // Taken from the application context. It may be null, in which case scans are skipped and
        // the list stays empty.
        this.wifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        listView.setAdapter(this);
    }

    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    public void startScan() {
        if (wifiManager != null) {
            wifiManager.startScan();
            // Shows the results already held at once, rather than waiting for the scan's
            // broadcast.
            refresh();
        }
    }

    public void resume() {
        if (!registered) {
            context.registerReceiver(scanReceiver,
                    new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            registered = true;
        }
        refresh();
    }

    public void pause() {
        if (registered) {
            context.unregisterReceiver(scanReceiver);
            registered = false;
        }
    }

    void refresh() {
        // The rows are rebuilt from scratch each time, so a network that drops out of the results
        // loses its row.
        items.clear();
        List<ScanResult> results = wifiManager == null ? null : wifiManager.getScanResults();
        if (results != null) {
            for (ScanResult result : results) {
                // Networks with no name are dropped, and so are the speakers' set-up hotspots
                // unless showDeviceNetworks is set. A name seen through several access points
                // gives one row for each, since nothing merges equal names.
                if (TextUtils.isEmpty(result.SSID)
                        || (!showDeviceNetworks && WifiSsidUtils.isDeviceSsid(result.SSID))) {
                    continue;
                }
                WifiItem item = new WifiItem();
                item.ssid = result.SSID;
                item.bssid = result.BSSID;
                String caps = result.capabilities == null ? "" : result.capabilities;
                // Any WPA or WEP capability counts as secured: "[WPA2-PSK-CCMP][ESS]" gives 1 and
                // "[ESS]" gives 0.
                item.securityType = caps.contains("WPA") || caps.contains("WEP") ? 1 : 0;
                items.add(item);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public WifiItem getItem(int position) {
        // Out of range gives null instead of an exception. getView does no such check and expects
        // a valid position.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever a refresh reorders the rows.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when one is given. The lock is hidden for open networks and
        // shown otherwise.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(layoutId, parent, false);
        WifiItem item = items.get(position);
        ((TextView) view.findViewById(com.torsazo.log.R.id.text)).setText(item.ssid);
        view.findViewById(R.id.lock).setVisibility(item.securityType == 0 ? View.GONE : View.VISIBLE);
        return view;
    }
}
