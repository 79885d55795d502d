package com.torsazo.companion.wear;

/** How the phone reaches the paired watch. */
public class WearPairingPool {
    public enum ConnectionState {
        /** Over Bluetooth, the watch is near. */
        ConnectedNearby,
        /** Through the cloud only. */
        ConnectedCloud,
        Disconnected
    }
}
