// Replacement for a monitor of the bundled location SDK (not served by any registry): Wi-Fi scans
// and the connected access point, from Android's WifiManager. tryScan settles with a scan's
// result: at once with the last one when it is younger than FRESH_MS (unless forced), else with
// the next one to arrive, or, after the timeout, with the last one there is (null if none).
package pmonitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import pdefer.Deferred;
import pdomain.LinkedWifiVO;
import pdomain.ScanRecordVO;
import pdomain.WifiMInfo;
import pdomain.WifiVO;
import putil.BaseUtil;
import putil.ExecutorContext;
import putil.LogUtil;

public class WifiMonitor {

    public static final long FRESH_MS = 10 * 1000;

    public final WifiManager mWifiManager;
    private final ExecutorContext context;
    private final List<Deferred<ScanRecordVO, ScanRecordVO>> waiting = new ArrayList<>();
    private volatile ScanRecordVO lastScan;
    private volatile long lastScanClock;
    private volatile boolean connectionChanged;
    private boolean registered;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
                onScanResults();
            } else {
                connectionChanged = true;
            }
        }
    };

    public WifiMonitor(ExecutorContext context) {
        this.context = context;
        this.mWifiManager = (WifiManager) context.getContext().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
    }

    public synchronized void start() {
        if (registered || mWifiManager == null) {
            return;
        }
        IntentFilter filter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        if (Build.VERSION.SDK_INT >= 33) {
            context.getContext().registerReceiver(receiver, filter, null,
                    context.getTouchHandler(), Context.RECEIVER_EXPORTED);
        } else {
            context.getContext().registerReceiver(receiver, filter, null,
                    context.getTouchHandler());
        }
        registered = true;
    }

    public synchronized void stop() {
        if (registered) {
            context.getContext().unregisterReceiver(receiver);
            registered = false;
        }
    }

    public Deferred<ScanRecordVO, ScanRecordVO> tryScan(long timeoutMs, boolean force) {
        final Deferred<ScanRecordVO, ScanRecordVO> defer = new Deferred<>();
        if (!force && lastScan != null && BaseUtil.clock() - lastScanClock < FRESH_MS) {
            defer.resolve(lastScan);
            return defer;
        }
        synchronized (waiting) {
            waiting.add(defer);
        }
        try {
            if (mWifiManager == null || !mWifiManager.startScan()) {
                LogUtil.log("WifiMonitor: no scan started");
            }
        } catch (RuntimeException e) {
            LogUtil.log("WifiMonitor: " + e.getMessage());
        }
        context.getTouchHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                synchronized (waiting) {
                    waiting.remove(defer);
                }
                defer.resolve(lastScan);
            }
        }, timeoutMs);
        return defer;
    }

    private void onScanResults() {
        List<WifiVO> found = new ArrayList<>();
        long now = BaseUtil.now();
        try {
            for (ScanResult result : mWifiManager.getScanResults()) {
                found.add(new WifiVO(result.BSSID, result.SSID, result.level, now));
            }
        } catch (RuntimeException e) {
            LogUtil.log("WifiMonitor: " + e.getMessage());
        }
        ScanRecordVO record = new ScanRecordVO(found, now);
        lastScan = record;
        lastScanClock = BaseUtil.clock();
        List<Deferred<ScanRecordVO, ScanRecordVO>> ready;
        synchronized (waiting) {
            ready = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (Deferred<ScanRecordVO, ScanRecordVO> defer : ready) {
            defer.resolve(record);
        }
    }

    /** The connection and Wi-Fi state at time, with no scan yet. */
    public WifiMInfo gainWifi(long time) {
        if (mWifiManager == null) {
            return null;
        }
        WifiInfo info = mWifiManager.getConnectionInfo();
        LinkedWifiVO linked = info == null ? null : new LinkedWifiVO(info.getBSSID(),
                info.getSSID(), info.getRssi(), time, mWifiManager.getWifiState());
        return new WifiMInfo(time, linked);
    }

    /** Wi-Fi is on and the last scan found access points. */
    public boolean isValid() {
        ScanRecordVO scan = lastScan;
        return mWifiManager != null && mWifiManager.isWifiEnabled() && scan != null
                && !scan.wifiLs.isEmpty();
    }

    /** 1 when the Wi-Fi connection changed since the last call, else 0. */
    public int getWifiChangeState() {
        boolean changed = connectionChanged;
        connectionChanged = false;
        return changed ? 1 : 0;
    }
}
