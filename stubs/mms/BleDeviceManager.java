/*
 * Stand-in for the band's BLE SDK manager (the band is a device that no registry serves). It keeps
 * the bands in reach, which a test or the start puts there with putInReach (a scan of the radio
 * in the SDK), connects to one of them by address with the SDK's steps (0 searching, 3 connecting,
 * 2 connected; 7 when no such band is in reach), keeps the settings each band is sent, and runs a
 * firmware upgrade's stages on a firmware file that is there. A command to a band that is not
 * connected is not taken.
 */
package mms;

import com.lifesense.ble.bean.LsDeviceInfo;
import com.lifesense.ble.bean.constant.DeviceUpgradeStatus;
import com.lifesense.ble.bean.constant.ManagerStatus;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class BleDeviceManager {
    public static final int STATE_SEARCHING = 0;
    public static final int STATE_CONNECTED = 2;
    public static final int STATE_CONNECTING = 3;
    public static final int STATE_DISCONNECTED = 4;
    public static final int STATE_SEARCH_FAIL = 7;

    /** Told each step of a connection, with the band's address. */
    public interface StateListener {
        void onStateChanged(String address, int state);
    }

    /** A band in reach: how the SDK describes it, and the settings it was sent. */
    public static final class Band {
        public final LsDeviceInfo info;
        public final Map<String, Object> settings = new HashMap<>();

        Band(LsDeviceInfo info) {
            this.info = info;
        }
    }

    private static BleDeviceManager instance;

    private final Map<String, Band> inReach = new LinkedHashMap<>();
    private Band connected;

    public static synchronized BleDeviceManager getInstance() {
        if (instance == null) {
            instance = new BleDeviceManager();
        }
        return instance;
    }

    public synchronized Band putInReach(LsDeviceInfo info) {
        info.setMacAddress(MacAddressUtils.normalize(info.getMacAddress()));
        Band band = new Band(info);
        inReach.put(info.getMacAddress(), band);
        return band;
    }

    /** No band in reach and none connected, as when the radio is quiet. */
    public synchronized void clear() {
        inReach.clear();
        connected = null;
    }

    public synchronized ManagerStatus getManagerStatus() {
        return connected != null ? ManagerStatus.DATA_RECEIVE : ManagerStatus.FREE;
    }

    /** The connected band's address, or null. */
    public synchronized String getConnectedAddress() {
        return connected == null ? null : connected.info.getMacAddress();
    }

    public void connect(String address, StateListener listener) {
        if (getConnectedAddress() != null && !getConnectedAddress().equals(address)) {
            disconnect(listener);
        }
        listener.onStateChanged(address, STATE_SEARCHING);
        Band band;
        synchronized (this) {
            band = inReach.get(address);
        }
        if (band == null) {
            listener.onStateChanged(address, STATE_SEARCH_FAIL);
            return;
        }
        listener.onStateChanged(address, STATE_CONNECTING);
        synchronized (this) {
            connected = band;
        }
        listener.onStateChanged(address, STATE_CONNECTED);
    }

    public void disconnect(StateListener listener) {
        String address;
        synchronized (this) {
            address = getConnectedAddress();
            connected = null;
        }
        if (address != null) {
            listener.onStateChanged(address, STATE_DISCONNECTED);
        }
    }

    /** Whether the connected band, if it has this address, took the setting. */
    public synchronized boolean send(String address, String key, Object value) {
        if (connected == null || !connected.info.getMacAddress().equals(address)) {
            return false;
        }
        connected.settings.put(key, value);
        return true;
    }

    /** A setting the band with this address keeps, or null. */
    public synchronized Object read(String address, String key) {
        Band band = inReach.get(address);
        return band == null ? null : band.settings.get(key);
    }

    /** How the SDK describes the band with this address, or null when it is not in reach. */
    public synchronized LsDeviceInfo getDeviceInfo(String address) {
        Band band = inReach.get(address);
        return band == null ? null : band.info;
    }

    /**
     * Upgrades the connected band from the firmware file: every stage and the progress go to the
     * listener, and it fails when the band is not connected or the file is missing or empty.
     */
    public void upgrade(String address, File firmware, DeviceUpgradeListener listener) {
        listener.onUpgradeStatusChanged(address, DeviceUpgradeStatus.SEARCH_DEVICE, 0);
        boolean ready;
        synchronized (this) {
            ready = connected != null && connected.info.getMacAddress().equals(address);
        }
        if (!ready || firmware == null || !firmware.isFile() || firmware.length() == 0) {
            listener.onUpgradeStatusChanged(address, DeviceUpgradeStatus.UPGRADE_FAILURE, 1);
            return;
        }
        listener.onUpgradeStatusChanged(address, DeviceUpgradeStatus.CONNECT_DEVICE, 0);
        listener.onUpgradeStatusChanged(address, DeviceUpgradeStatus.CONNECT_UPGRADE_MODE_DEVICE, 0);
        listener.onUpgradeStatusChanged(address, DeviceUpgradeStatus.ENTER_UPGRADE_MODE, 0);
        listener.onUpgradeStatusChanged(address, DeviceUpgradeStatus.UPGRADING, 0);
        for (int progress = 0; progress <= 100; progress += 25) {
            listener.onUpgradeProgress(progress);
        }
        listener.onUpgradeStatusChanged(address, DeviceUpgradeStatus.UPGRADE_SUCCESS, 0);
    }
}
