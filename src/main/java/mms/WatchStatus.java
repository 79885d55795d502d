/*
 * Holds the paired watch's state in two public, mutable fields. The constructor sets both
 * together, and any code can change them afterwards.
 */
package mms;

import com.torsazo.companion.wear.WearPairingPool;

/** Connection state and battery level (-1: unknown) of the paired watch. */
public class WatchStatus {
    public WearPairingPool.ConnectionState connectionState;
    public int batteryLevel;

    public WatchStatus(WearPairingPool.ConnectionState connectionState, int batteryLevel) {
        this.connectionState = connectionState;
        this.batteryLevel = batteryLevel;
    }
}
