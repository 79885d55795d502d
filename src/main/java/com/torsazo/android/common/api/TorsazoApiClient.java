/*
 * Keeps the connection callbacks gathered by its Builder and calls each one's onConnected at once,
 * on the calling thread, when connect() runs. Only a flag changes. A second connect() does
 * nothing, while disconnect() clears the flag so the next connect() notifies again.
 */
package com.torsazo.android.common.api;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The client of the watch link APIs (Wearable ...), shaped like Play services' API client:
 * connect() opens the link to the phone's wear service and tells the callbacks, disconnect()
 * closes it. A watch being reachable is the Wearable APIs' business, not the client's.
 */
public class TorsazoApiClient {
    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
    }

    private final List<ConnectionCallbacks> callbacks;
    private boolean connected;

    private TorsazoApiClient(Builder builder) {
        // The builder's list itself is kept, not copied, so callbacks added to that builder after
        // build() are also called.
        callbacks = builder.callbacks;
    }

    public void connect() {
        if (connected) {
            return;
        }
        connected = true;
        for (ConnectionCallbacks callback : callbacks) {
            // No connection hint is ever given, so callbacks must accept null.
            callback.onConnected(null);
        }
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public static class Builder {
        private final List<ConnectionCallbacks> callbacks = new ArrayList<>();

        public Builder(Context context) {
        }

        /** The APIs are reached through their own entry points (Wearable ...). */
        public Builder addApi(Object api) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callback) {
            // Callbacks are called in the order they were added, and one added twice is called
            // twice.
            callbacks.add(callback);
            return this;
        }

        /** The link to the phone's own wear service does not fail. */
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public TorsazoApiClient build() {
            return new TorsazoApiClient(this);
        }
    }
}
