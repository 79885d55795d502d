// Replacement for a monitor of the bundled location SDK (not served by any registry): follows
// Android's connectivity broadcasts and tells its listener when Wi-Fi connects or drops.
package pmonitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

public class NetConnMonitor {

    public interface WifiConnectChangeListener {
        void onWifiConnected(NetworkInfo networkInfo);

        void onWifiDisconnected();
    }

    private final Context context;
    private final ConnectivityManager manager;
    private volatile WifiConnectChangeListener listener;
    private boolean registered;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            WifiConnectChangeListener current = listener;
            if (current == null || manager == null) {
                return;
            }
            NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifi != null && wifi.isConnected()) {
                current.onWifiConnected(wifi);
            } else {
                current.onWifiDisconnected();
            }
        }
    };

    public NetConnMonitor(Context context) {
        this.context = context;
        this.manager = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
    }

    public synchronized void start() {
        if (registered) {
            return;
        }
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, null, null, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        registered = true;
    }

    public synchronized void stop() {
        if (registered) {
            context.unregisterReceiver(receiver);
            registered = false;
        }
    }

    public void setWifiConnectListener(WifiConnectChangeListener listener) {
        this.listener = listener;
    }

    public boolean isNetEnabled() {
        NetworkInfo active = manager == null ? null : manager.getActiveNetworkInfo();
        return active != null && active.isConnected();
    }
}
