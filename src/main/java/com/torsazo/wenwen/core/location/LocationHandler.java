/*
 * Chooses the location upload interval from the screen state, and passes usable fixes to the event
 * log stamped with the current time in milliseconds.
 */
package com.torsazo.wenwen.core.location;

import com.torsazo.streaming.location.Location;
import com.torsazo.wenwen.core.manager.TorsazoLogManager;
import com.torsazo.wenwen.core.receiver.ScreenStateReceiver;

/**
 * Uploads the device's place to the event log: every 5 minutes while the screen is on, every 30
 * while it is off.
 */
public class LocationHandler {
    private static final long SCREEN_ON_INTERVAL = 5 * 60 * 1000;
    private static final long SCREEN_OFF_INTERVAL = 30 * 60 * 1000;

    public long getInterval() {
        // 300000 ms while the screen is on and 1800000 ms while it is off; the state is read on
        // every call, so each interval follows the latest screen state.
        return ScreenStateReceiver.isScreenOn() ? SCREEN_ON_INTERVAL : SCREEN_OFF_INTERVAL;
    }

    public void uploadLocation(Location location) {
        // Null or unavailable fixes are dropped without any log entry.
        if (location != null && location.isAvailable()) {
            TorsazoLogManager.getInstance().LogUploadLocation(location, String.valueOf(System.currentTimeMillis()));
        }
    }
}
