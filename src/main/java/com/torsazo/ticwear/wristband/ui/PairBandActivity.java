package com.torsazo.ticwear.wristband.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Button;

import com.lifesense.ble.bean.constant.ManagerStatus;
import com.torsazo.ticwear.wristband.connect.service.DataSyncService;
import com.torsazo.wear.app.PermissionCompat;

import mms.BandConnectionManager;
import mms.BandStateEvent;
import mms.BaseActivity;
import mms.BleDeviceManager;
import rx.subscriptions.CompositeSubscription;
import mms.Logger;
import mms.R;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class PairBandActivity extends BaseActivity {
    private final CompositeSubscription disposables = new CompositeSubscription();

    private Button connectButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pair_band);
        initViews();
        observeState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the subscription that observeState registered, so state events stop updating this
        // activity's button.
        disposables.clear();
    }

    private void initViews() {
        setTitle("手环连接");
        connectButton = (Button) findViewById(R.id.button2);
        connectButton.setOnClickListener(view -> {
            // Without BLUETOOTH the tap only requests it (request code 10) and returns, so the
            // user has to tap again after granting.
            if (PermissionCompat.checkSelfPermission(
                    this, Manifest.permission.BLUETOOTH)
                    != PackageManager.PERMISSION_GRANTED) {
                PermissionCompat
                        .requestPermissions(this,
                                new String[]{Manifest.permission.BLUETOOTH},
                                10);
                return;
            }
            // Only DATA_RECEIVE counts as connected here: in that status a tap disconnects, and in
            // any other status it connects to the fixed address.
            if (BleDeviceManager.getInstance().getManagerStatus() != ManagerStatus.DATA_RECEIVE) {
                DataSyncService.connect(this, "E1:3F:80:55:59:AA");
            } else {
                DataSyncService.disconnect(this);
            }
        });
        // Only the connected case is labelled up front; otherwise the layout's text stays until
        // the first state event arrives.
        if (BandConnectionManager.getInstance().isConnected()) {
            connectButton.setText("连接成功，点击断开");
        }
    }

    private void observeState() {
        Subscription subscription = BandConnectionManager.getInstance()
                .getEvents()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    if (event instanceof BandStateEvent) {
                        int state = ((BandStateEvent) event).state;
                        // State codes without a case, such as 6, leave the current label
                        // unchanged.
                        switch (state) {
                            case 2: {
                                connectButton.setText(R.string.band_connected);
                                break;
                            }
                            case 4: {
                                connectButton.setText(R.string.band_disconnected);
                                break;
                            }
                            case 0: {
                                connectButton.setText(R.string.band_searching);
                                break;
                            }
                            case 3: {
                                connectButton.setText(R.string.band_connecting);
                                break;
                            }
                            case 1: {
                                connectButton.setText(R.string.band_connect_fail);
                                break;
                            }
                            case 7: {
                                connectButton.setText(R.string.band_search_fail);
                                break;
                            }
                            case 5: {
                                connectButton.setText(R.string.band_unknown);
                                break;
                            }
                        }
                    }
                }, error -> {
                    Logger.e("PairBandActivity", "Get state failure", error);
                });
        disposables.add(subscription);
    }
}
