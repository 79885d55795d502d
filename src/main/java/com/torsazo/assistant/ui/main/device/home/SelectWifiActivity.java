/*
 * Lets the user choose the Wi-Fi network a device should join, then sends the credentials and
 * moves on to a waiting screen. The list adapter scans for networks and is resumed and paused with
 * the activity. Tapping a row either submits an open network at once or asks for its password in a
 * shared dialog, and a footer row opens the same dialog with no network filled in, so one can be
 * typed by hand. Every path ends in submitWifi, which calls the binding API and starts
 * WaitingResultActivity with the device type, the SSID and a timestamp in seconds.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.torsazo.baiding.R;

import java.util.TimeZone;

import mms.DeviceBindingApi;
import mms.FastClickFilter;
import mms.PasswordDialog;
import mms.PermissionStore;
import mms.BaseActivity2;
import mms.SessionInfo;
import mms.WifiItem;
import mms.WifiListAdapter;

public class SelectWifiActivity extends BaseActivity2 {

    /**
     * Scan list adapter; its auto refresh is switched off, so scanning runs only through startScan
     * here and the resume and pause calls in the lifecycle methods.
     */
    private WifiListAdapter wifiAdapter;
    /**
     * Created on first use and shared by list rows and the footer; each caller resets its network
     * info and submit listener before showing it, so the most recent caller decides what a submit
     * does.
     */
    private PasswordDialog passwordDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ListView wifiList = (ListView) findViewById(R.id.list);
        wifiAdapter = new WifiListAdapter(this, wifiList,
                false, R.layout.settings_item);
        wifiAdapter.setAutoRefresh(false);
        wifiAdapter.startScan();
        wifiList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap is dropped when FastClickFilter reports a fast click for the key built
                // from the view id plus the row position.
                if (FastClickFilter.isFastClick(view.getId() + position)) {
                    return;
                }
                connectWifi(position);
            }
        });

        // The footer is inflated from the same row layout as the list items, with its icon and
        // lock hidden, so it reads as a plain "more" entry.
        View footerView = getLayoutInflater().inflate(R.layout.settings_item, wifiList, false);
        TextView title = (TextView) footerView.findViewById(com.torsazo.log.R.id.text);
        title.setText(R.string.more);
        footerView.findViewById(R.id.image).setVisibility(View.GONE);
        footerView.findViewById(R.id.lock).setVisibility(View.GONE);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (passwordDialog == null) {
                    passwordDialog = new PasswordDialog(SelectWifiActivity.this);
                }
                // Null SSID and BSSID leave the dialog with no preselected network, so the user
                // enters the network name as well as the password.
                passwordDialog.setWifiInfo(null, null);
                passwordDialog.setOnSubmitListener(new PasswordDialog.OnSubmitListener() {
                    @Override
                    public void onSubmit(String ssid, String bssid, String password) {
                        submitWifi(ssid, bssid, password);
                    }
                });
                passwordDialog.show();
            }
        });
        wifiList.addFooterView(footerView);
    }

    @Override
    public void onResume() {
        super.onResume();
        trackPage("tichome_select_wifi");
        wifiAdapter.resume();

        // Each time the screen comes to the foreground, a broadcast with this action is sent
        // through LocalBroadcastManager, so only receivers registered inside this app process get
        // it.
        Intent finishIntent = new Intent("action.RECONNECT_WIFI");
        LocalBroadcastManager.getInstance(this).sendBroadcast(finishIntent);
    }

    @Override
    public void onPause() {
        super.onPause();
        wifiAdapter.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A dialog still on screen is dismissed so it does not outlive the activity's window.
        if (passwordDialog != null && passwordDialog.isShowing()) {
            passwordDialog.dismiss();
        }
    }

    private void connectWifi(int position) {
        WifiItem wifiItem = wifiAdapter.getItem(position);
        // A position with no item gives null, and the tap is then ignored.
        if (wifiItem == null) {
            return;
        }

        // A security type of 0 means an open network without a password
        if (wifiItem.securityType == 0) {
            // Open networks skip the dialog and are submitted with a null password.
            submitWifi(wifiItem.ssid, wifiItem.getBssid(), null);
        } else {
            if (passwordDialog == null) {
                passwordDialog = new PasswordDialog(this);
            }
            // The tapped network's SSID and BSSID are passed in, so the user only types the
            // password.
            passwordDialog.setWifiInfo(wifiItem.ssid, wifiItem.getBssid());
            passwordDialog.setOnSubmitListener(new PasswordDialog.OnSubmitListener() {
                @Override
                public void onSubmit(String ssid, String bssid, String password) {
                    submitWifi(ssid, bssid, password);
                }
            });
            passwordDialog.show();
        }
    }

    private void submitWifi(String ssid, String bssid, String password) {
        // Whole seconds taken before the bind call; for example 12,345 ms becomes 12.
        long timestamp = System.currentTimeMillis() / 1000L;
        // The request carries the network credentials together with the session token, the account
        // id and the device's default time zone id.
        DeviceBindingApi.bindDevice(ssid, bssid, password, SessionInfo.getSessionToken(),
                PermissionStore.getAccountId(), TimeZone.getDefault().getID());

        // The waiting screen is started right after the bind call without waiting for any result;
        // deviceType is not declared in this class.
        Intent intent = new Intent(this, WaitingResultActivity.class);
        intent.putExtra("device_type", deviceType);
        intent.putExtra("ssid", ssid);
        intent.putExtra("timestamp", timestamp);
        startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_tichome_select_wifi;
    }

    @Override
    public String getPageName() {
        return "tichome_select_wifi";
    }

    @Override
    public String getModuleName() {
        return "tichome";
    }

}
