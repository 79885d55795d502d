/*
 * Lists nearby device access points found by Wi-Fi scans, lets the user join one as an open
 * network, and switches the phone back to its earlier network on leaving. onCreate records the
 * network in use and whether it is already a device network. onResume starts a scan every 5
 * seconds and listens for scan results and network changes, which fill wifiDevices and drive
 * onWifiConnected. A row tap goes through onDeviceSelected to connectOpenWifi, which adds a
 * keyless configuration and enables it off the main thread; once the device network is seen,
 * waitConnectionRunnable polls until Wi-Fi is up and then enables the button that opens
 * SelectWifiActivity. The fields connected, connecting and connectedSsid are shared by these
 * callbacks and by the adapter, which redraws every row from them.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torsazo.baiding.R;

import java.util.ArrayList;
import java.util.List;

import mms.AppContextProvider;
import mms.BaseActivity2;
import mms.BaseViewHolder;
import mms.ConnectionHelper;
import mms.DividerItemDecoration2;
import mms.FindNameDialog;
import mms.LogBuilder;
import mms.Logger;
import mms.NoDeviceDialog;
import mms.SsidUtils;
import mms.TipDialog;
import mms.WifiSsidUtils;

public class SelectDeviceActivity extends BaseActivity2 {
    private static final String TAG = "SelectDeviceActivity";
    @BindView(R.id.scanning) ProgressBar mScanning;
    @BindView(R.id.device_list) RecyclerView mDeviceList;
    @BindView(R.id.tips) TextView mDeviceCount;
    @BindView(R.id.action) Button mAction;
    private WifiManager wifiManager;
    private DeviceAdapter deviceAdapter;
    private String deviceType;
    /**
     * connecting is true from the start of connectOpenWifi until onWifiConnected sees a device
     * network; connected is set when a device network is seen, and restoreWifiIfNeeded clears
     * both.
     */
    private boolean connected, connecting;
    /**
     * Set from the system's report in onCreate and onWifiConnected, and from the tapped row's scan
     * SSID in connectOpenWifi; the adapter and onDeviceSelected compare against it.
     */
    private volatile String connectedSsid;
    private NoDeviceDialog noDeviceDialog;
    private FindNameDialog findNameDialog;
    /**
     * Network id of the last device network seen connected; -1 means none, which
     * reconnectWifiIfNeeded treats as nothing to rejoin.
     */
    private int lastConnectedNetworkId = -1;
    /**
     * Id of whatever network was in use when the screen opened, device or not, or -1 if none;
     * restoreWifiIfNeeded switches back to it.
     */
    private int originalNetworkId = -1;
    private List<WifiDevice> wifiDevices = new ArrayList<>();

    /**
     * Reposts itself every 5000 ms so scanning continues while the screen is resumed; onPause
     * removes it and onResume posts it again.
     */
    private Runnable scanRunnable = new Runnable() {
        @Override
        public void run() {
            wifiManager.startScan();
            AppContextProvider.getMainHandler().postDelayed(this, 5000);
        }
    };

    /**
     * ACTION_CLOSE_SYSTEM_DIALOGS is sent when system dialogs close, for example on pressing Home,
     * so leaving the app that way also puts the phone back on its original network.
     */
    private BroadcastReceiver closeDialogReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            restoreWifiIfNeeded();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayoutManager lm = new LinearLayoutManager(this);
        mDeviceList.setLayoutManager(lm);

        // A 1 dp transparent divider: density times 1 turns one dp into pixels, e.g. 3 px at
        // density 3.0; the int cast truncates, so density 1.5 gives 1 px.
        int mSize = (int) (getResources().getDisplayMetrics().density*1);
        int mColor = ContextCompat.getColor(this, android.R.color.transparent);
        mDeviceList.addItemDecoration(new DividerItemDecoration2(0,mColor, mSize,0));

        deviceAdapter = new DeviceAdapter();
        mDeviceList.setAdapter(deviceAdapter);
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo connectionInfo = wifiManager.getConnectionInfo();
        // If the screen opens while already on a device network, it starts in the connected state
        // so the action button is enabled at once.
        if (connectionInfo != null && connectionInfo.getNetworkId() != -1) {
            originalNetworkId = connectionInfo.getNetworkId();
            String ssid = connectionInfo.getSSID();
            if (WifiSsidUtils.isDeviceSsid(ssid)) {
                connectedSsid = ssid;
                deviceType = WifiSsidUtils.getDeviceType(connectedSsid);
                connected = true;
                ConnectionHelper.notifyConnected();
            }
        }
        mAction.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelectDeviceActivity.this, SelectWifiActivity.class);
                // deviceType stays null here if no device SSID has been recorded yet.
                intent.putExtra("device_type", deviceType);
                startActivity(intent);
            }
        });

        // This receiver lives from onCreate to onDestroy, unlike wifiStateReceiver, which is tied
        // to onResume and onPause.
        registerReceiver(
                closeDialogReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.RECONNECT_WIFI");
        intentFilter.addAction("action.RESTORE_WIFI");
        // Local broadcasts with these two actions let other parts of the app, in this process, ask
        // this screen to restore or rejoin a network.
        LocalBroadcastManager.getInstance(this).registerReceiver(actionReceiver, intentFilter);

        // Sets the button state and shows the scan results the system already holds, before the
        // first new scan finishes.
        refreshView();
        onWifiScanned();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(closeDialogReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(actionReceiver);
    }

    /**
     * Scan results rebuild the list; any network state change is checked for a newly joined device
     * network.
     */
    private BroadcastReceiver wifiStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
                onWifiScanned();
            } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                WifiInfo info = wifiManager.getConnectionInfo();
                onWifiConnected(info);
            }
        }
    };

    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("action.RESTORE_WIFI".equals(action)) {
                restoreWifiIfNeeded();
            } else if ("action.RECONNECT_WIFI".equals(action)) {
                reconnectWifiIfNeeded();
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        registerReceiver(wifiStateReceiver, intentFilter);
        AppContextProvider.getMainHandler().post(scanRunnable);
        // Coming back to this screen, for example from SelectWifiActivity, rejoins the last device
        // network if the phone has moved off it.
        reconnectWifiIfNeeded();
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(wifiStateReceiver);
        AppContextProvider.getMainHandler().removeCallbacks(scanRunnable);
        // Also stops a pending connection poll; only a later onWifiConnected posts it again.
        AppContextProvider.getMainHandler().removeCallbacks(waitConnectionRunnable);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Leaving by Back puts the phone back on the network it had when the screen opened.
        restoreWifiIfNeeded();
    }

    /**
     * Switches back only when the current network differs from originalNetworkId, clearing both
     * flags and redrawing first so the rows and button show the disconnected state.
     */
    private void restoreWifiIfNeeded() {

        int networkId = wifiManager.getConnectionInfo().getNetworkId();
        LogBuilder.forTag(TAG).info("restoreWifiIfNeeded " + originalNetworkId + ", " + networkId);
        if (networkId != originalNetworkId) {
            connected = false;
            connecting = false;
            refreshView();
            enableNetwork(originalNetworkId);
        }
    }

    private void reconnectWifiIfNeeded() {
        LogBuilder.forTag(TAG).info("reconnectWifiIfNeeded");
        // Rejoins only when a device network has been joined and the phone is now elsewhere; e.g.
        // last id 7 and current id 3 enables 7, while current 7 or last -1 does nothing.
        boolean connectMob =
                (wifiManager.getConnectionInfo().getNetworkId() == lastConnectedNetworkId)
                        || lastConnectedNetworkId == -1;
        if (!connectMob) {
            enableNetwork(lastConnectedNetworkId);
        }
    }

    private void refreshView() {
        if (connected) {
            logPageEvent("tichome_select_device");
        }
        // Only connected decides the button state; the adapter redraw reads connected, connecting
        // and connectedSsid for each row's spinner and ring.
        mAction.setEnabled(connected);
        deviceAdapter.notifyDataSetChanged();
    }

    /**
     * Reached through the click listeners set in SelectDeviceActivity_ViewBinding; each dialog is
     * created on first use and reused afterwards, keeping the deviceType it was built with.
     */
    @OnClick
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.no_device:
                if (null == noDeviceDialog) {
                    noDeviceDialog = new NoDeviceDialog(this, deviceType);
                }
                noDeviceDialog.show();
                break;
            case R.id.action:
                Intent intent = new Intent(this, SelectWifiActivity.class);
                intent.putExtra("device_type", deviceType);
                startActivity(intent);
                break;
            case R.id.always_loading:
                showAlwaysLoadingTip();
                break;
            case R.id.find_name:
                if (null == findNameDialog) {
                    findNameDialog = new FindNameDialog(this, deviceType);
                }
                findNameDialog.show();
                break;
        }
    }

    /**
     * Keeps only the SSIDs that WifiSsidUtils accepts as device networks, in scan order; an SSID
     * reported by several scan results is listed once per result.
     */
    private void onWifiScanned() {
        LogBuilder.forTag(TAG).info("onWifiScanned");
        List<ScanResult> scanResults = wifiManager.getScanResults();
        List<WifiDevice> unsortedWifiDevices = new ArrayList<>();
        for (ScanResult result : scanResults) {
            if (!WifiSsidUtils.isDeviceSsid(result.SSID)) continue;
            WifiDevice w = new WifiDevice();
            w.ssid = result.SSID;
            unsortedWifiDevices.add(w);
        }

        wifiDevices.clear();
        wifiDevices.addAll(unsortedWifiDevices);

        showDeviceCount(wifiDevices.size());
        deviceAdapter.notifyDataSetChanged();
    }

    private void showDeviceCount(int count) {
        // Zero shows the searching text and spinner and hides the list; any positive count shows
        // the list with a message formatted from the count.
        if (count > 0) {
            mDeviceCount.setText(getString(R.string.tichome_find_device_list, count));
            mScanning.setVisibility(View.GONE);
            mDeviceList.setVisibility(View.VISIBLE);
        } else {
            mDeviceCount.setText(getString(R.string.tichome_finding_device));
            mScanning.setVisibility(View.VISIBLE);
            mDeviceList.setVisibility(View.GONE);
        }
    }

    /**
     * Acts only when the phone is on a device network with a valid id that is new (normalized SSID
     * differs from connectedSsid) or not yet marked connected, so repeated broadcasts for a
     * network already joined are ignored.
     */
    private void onWifiConnected(WifiInfo wifiInfo) {
        if (null == wifiInfo) return;

        int networkId = wifiInfo.getNetworkId();
        String ssid = wifiInfo.getSSID();
        LogBuilder.forTag(TAG)
                .info("onConnect ssid = "+ ssid+ ", mSsid = "+ connectedSsid+ ", networkId = "
                        + networkId+ ", mIsconnected = "+ connected);
        boolean isDeviceSsid = WifiSsidUtils.isDeviceSsid(ssid) && (networkId != -1);
        if (isDeviceSsid
                && (!SsidUtils.normalize(ssid).equals(SsidUtils.normalize(connectedSsid))
                || !connected )) {

            lastConnectedNetworkId = networkId;
            connectedSsid = ssid;
            deviceType = WifiSsidUtils.getDeviceType(connectedSsid);

            // The preference holds the normalized SSID just reported, now kept in connectedSsid.
            String device = SsidUtils.normalize(connectedSsid);
            SharedPreferences sharedPreferences = getSharedPreferences("wifi", Context.MODE_PRIVATE);
            sharedPreferences.edit().putString("device", device).apply();
            // The loading state ends here, but the redraw and button enable wait for
            // waitConnectionRunnable.
            connecting = false;
            connected = true;

            // The device SSID can be reported before Wi-Fi counts as connected, so the connected
            // UI waits until ConnectivityManager says so.
            AppContextProvider.getMainHandler().postDelayed(waitConnectionRunnable, 500);
        }
    }

    /**
     * After the first 500 ms wait it polls every 300 ms, with no limit, until Wi-Fi is connected,
     * then reports the connection and redraws; onPause stops it.
     */
    private Runnable waitConnectionRunnable = new Runnable() {
        @Override
        public void run() {

            if (isWifiConnected()) {
                ConnectionHelper.notifyConnected();
                refreshView();
                // Drops any other pending copy, such as one posted by a second onWifiConnected
                // before this run.
                AppContextProvider.getMainHandler().removeCallbacks(this);
            } else {
                AppContextProvider.getMainHandler().postDelayed(this, 300);
            }
        }
    };

    private void showAlwaysLoadingTip() {
        final TipDialog tipDialog = new TipDialog(this);
        tipDialog.setMessage(getString(R.string.tichome_always_loading_tip));
        tipDialog.setButtons(getString(R.string.cancel), getString(R.string.ok));
        // Both buttons only dismiss the dialog.
        tipDialog.setClickListener(new TipDialog.DialogClickListener() {
            @Override
            public void onConfirm() {
                tipDialog.dismiss();
            }

            @Override
            public void onCancel() {
                tipDialog.dismiss();
            }
        });

        tipDialog.setCancelable(true);
        tipDialog.setCanceledOnTouchOutside(true);
        tipDialog.show();
    }

    private void onDeviceSelected(String ssid) {
        // Empty or null SSIDs are ignored; tapping the row already joined runs a connection test
        // instead of reconnecting.
        if (TextUtils.isEmpty(ssid)) return;

        if (connected && SsidUtils.normalize(connectedSsid).equals(SsidUtils.normalize(ssid))) {
            LogBuilder.forTag(TAG).info("already connected, test connection.");
            ConnectionHelper.testConnection();
        } else {
            connectOpenWifi(ssid);
            // Redraws so the tapped row can show its spinner when connectOpenWifi has started a
            // new attempt.
            deviceAdapter.notifyDataSetChanged();
        }
    }

    private void connectOpenWifi(String ssid) {
        LogBuilder.forTag(TAG).info("connectOpenWifi " + ssid);

        // Taps during an attempt in progress are ignored. If addNetwork rejects the keyless
        // configuration with -1, it is retried once with the WEP key fields set.
        if (connecting) return;
        connected = false;
        connecting = true;

        WifiConfiguration config = createOpenWifiConfig(ssid);
        int networkId = wifiManager.addNetwork(config);
        Logger.debug(TAG, "connectOpenWifi networkId = " + networkId);
        if (networkId == -1) {
            // Retry with an empty WEP key.
            config.wepKeys[0] = "\"\"";
            config.wepTxKeyIndex = 0;
            networkId = wifiManager.addNetwork(config);
            Logger.debug(TAG, "reconnectOpenWifi networkId = " + networkId);
        }
        // Set before enabling, so the adapter's spinner check and onWifiConnected compare against
        // the SSID being joined.
        connectedSsid = ssid;
        deviceType = WifiSsidUtils.getDeviceType(connectedSsid);

        enableNetwork(networkId);
    }

    /**
     * Clears every security set and allows only key management NONE; the SSID is wrapped in double
     * quotes, the form WifiConfiguration uses for a plain-text name, and the first saved network
     * with the same quoted SSID is removed before the new one is added.
     */
    private WifiConfiguration createOpenWifiConfig(String ssid) {
        WifiConfiguration config = new WifiConfiguration();
        config.allowedAuthAlgorithms.clear();
        config.allowedGroupCiphers.clear();
        config.allowedKeyManagement.clear();
        config.allowedPairwiseCiphers.clear();
        config.allowedProtocols.clear();
        config.SSID = "\"" + ssid + "\"";

        WifiConfiguration tempConfig = findConfiguredNetwork(ssid);
        if (tempConfig != null) {
            Logger.debug(TAG, "createOpenWifiConfig wifi config exist");
            wifiManager.removeNetwork(tempConfig.networkId);
        }

        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        return config;
    }

    private boolean isWifiConnected() {
        ConnectivityManager manager =
                (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // A null result and a network that is not connected both give false.
        return network != null && network.isConnected();
    }

    private WifiConfiguration findConfiguredNetwork(String ssid) {
        // Returns the first saved configuration whose SSID equals the quoted name, or null when
        // none matches or the list is unavailable.
        List<WifiConfiguration> existingConfigs = wifiManager.getConfiguredNetworks();
        if (existingConfigs == null) {
            return null;
        }
        for (WifiConfiguration tmp : existingConfigs) {
            if (tmp.SSID.equals("\"" + ssid + "\"")) {
                return tmp;
            }
        }
        return null;
    }

    private void enableNetwork(final int networkId) {
        // Each call starts a new thread; the true argument asks the system to disable other
        // networks, so the phone moves to this one.
        new Thread() {
            @Override
            public void run() {
                wifiManager.enableNetwork(networkId, true);
            }
        }.start();
    }

    static class WifiDevice { String ssid; }

    /**
     * Draws wifiDevices in order, one row per entry, reading the activity's connection fields on
     * every bind.
     */
    class DeviceAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createWifiViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindWifiViewHolder((WifiViewHolder) holder, position);
        }

        public WifiViewHolder createWifiViewHolder(ViewGroup parent, int viewType) {
            Context context = getApplicationContext();
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.layout_tichome_device_item, parent, false);
            return new WifiViewHolder(view);

        }

        public void bindWifiViewHolder(WifiViewHolder wifiViewHolder, int position) {
            final WifiDevice device = wifiDevices.get(position);
            wifiViewHolder.mName.setText(device.ssid);
            // The spinner shows on the row whose raw SSID equals connectedSsid while an attempt is
            // in progress; this comparison is not normalized, unlike the connected check below.
            wifiViewHolder.mLoading.setVisibility(device.ssid.equals(connectedSsid) && connecting ? View.VISIBLE : View.GONE);

            // The ring and green name mark the row whose normalized SSID matches connectedSsid
            // once connected.
            boolean hasConnected = SsidUtils.normalize(device.ssid).equals(SsidUtils.normalize(connectedSsid)) && connected;
            wifiViewHolder.mRing.setVisibility(hasConnected ? View.VISIBLE : View.GONE);
            wifiViewHolder.mName.setTextColor(
                    hasConnected ?
                    ContextCompat.getColor(getApplicationContext(), R.color.light_green) :
                    ContextCompat.getColor(getApplicationContext(), android.R.color.white));
            // A fresh listener on each bind captures this row's device, so after recycling a tap
            // still goes to the right SSID.
            wifiViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDeviceSelected(device.ssid);
                }
            });
        }

        @Override
        public int getItemCount() {
            return wifiDevices.size();
        }
    }

    /**
     * These three fields are the ones SelectDeviceActivity$WifiViewHolder_ViewBinding fills and
     * clears.
     */
    static class WifiViewHolder extends BaseViewHolder {
        @BindView(R.id.text) TextView mName;
        @BindView(R.id.ring) ImageView mRing;
        @BindView(R.id.progress) ProgressBar mLoading;

        WifiViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public int getLayoutResId() {
        // The layout must contain every id that SelectDeviceActivity_ViewBinding requires, or
        // binding throws.
        return R.layout.layout_tichome_select_device;
    }

    @Override
    public String getPageName() {
        return "tichome_select_device";
    }

    @Override
    public String getModuleName() {
        return "tichome";
    }
}
