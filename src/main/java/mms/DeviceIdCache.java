/*
 * Merges the set-up ids held in memory with the ids of DeviceManager's bound speakers, anew on
 * each getDeviceIds call.
 */
package mms;

import com.torsazo.assistant.ui.main.device.home.bean.DeviceInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The ids of the speakers the app knows: those bound to the account and those this phone set up.
 */
public final class DeviceIdCache {
    /**
     * A thread-safe list, because add runs on the binding thread. It is kept only in memory, so it
     * is empty again in a new process.
     */
    private static final List<String> SET_UP = new CopyOnWriteArrayList<>();

    private DeviceIdCache() {
    }

    static void add(String deviceId) {
        if (!SET_UP.contains(deviceId)) {
            SET_UP.add(deviceId);
        }
    }

    public static List<String> getDeviceIds() {
        List<String> ids = new ArrayList<>(SET_UP);
        for (DeviceInfo info : DeviceManager.getSpeakers()) {
            ids.add(info.deviceId);
        }
        return ids;
    }
}
