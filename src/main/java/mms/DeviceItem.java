/*
 * Ties a device kind to its tab page. The fragment class is looked up by name on demand, and the
 * page gets the shared arguments bundle. setDevices swaps in a new device list, stores it in that
 * bundle and then calls every listener. getDetails copies the current devices into DeviceDetail
 * records.
 */
package mms;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.torsazo.assistant.ui.main.device.home.bean.DeviceInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One kind of device on the devices tab: its tag, the fragment class of its tab page (named, and
 * null while the app has no such class), the arguments that page gets ("params": the bound
 * devices) and the listeners told when the bound devices change. The arguments bundle stays the same object, so a page that holds it sees the new
 * list.
 */
public class DeviceItem {
    private final String tag;
    private final String fragmentClass;
    private final Bundle arguments = new Bundle();
    private final List<DeviceListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Replaced on each change and never modified in place here, so a list handed out earlier keeps
     * the old devices.
     */
    private ArrayList<DeviceInfo> devices = new ArrayList<>();

    public DeviceItem(String tag, String fragmentClass) {
        this.tag = tag;
        this.fragmentClass = fragmentClass;
        arguments.putParcelableArrayList("params", devices);
    }

    public String getTag() {
        return tag;
    }

    public Class getFragmentClass() {
        try {
            return Class.forName(fragmentClass);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public Bundle getArguments() {
        return arguments;
    }

    /**
     * The bound devices as the device cache keeps them.
     */
    public List<DeviceDetail> getDetails() {
        List<DeviceDetail> details = new ArrayList<>();
        for (DeviceInfo info : devices) {
            details.add(new DeviceDetail(info.deviceId, info.deviceName, info.model, info.deviceType));
        }
        return details;
    }

    List<DeviceInfo> getDeviceInfos() {
        return devices;
    }

    /**
     * Replaces the bound devices and tells the listeners.
     */
    void setDevices(List<DeviceInfo> newDevices) {
        // Copied, so later changes to the caller's list don't reach the page or the listeners.
        devices = new ArrayList<>(newDevices);
        arguments.putParcelableArrayList("params", devices);
        // Listeners run synchronously on the caller's thread, after the bundle holds the new list;
        // the copy-on-write list lets a listener remove itself during this loop.
        for (DeviceListener listener : listeners) {
            listener.onFragmentDeviceChanged();
        }
    }

    public void addListener(DeviceListener listener) {
        // A listener already present is not added again, so it is called once per change.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(DeviceListener listener) {
        listeners.remove(listener);
    }

    /**
     * Brings this device's tab to the front of the devices tab.
     */
    public void open() {
        Intent intent = new Intent("action_device_add");
        intent.putExtra("device_tag", tag);
        // A local broadcast, so only receivers in this app's process get it.
        LocalBroadcastManager.getInstance(AppContextProvider.getContext()).sendBroadcast(intent);
    }
}
