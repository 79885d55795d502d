/*
 * start sends an in-process local broadcast with a fixed action, and whatever receiver is
 * registered for that action does the locating. Nothing comes back through this class.
 */
package mms;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Asks the app's location service to start locating, by the broadcast it listens to.
 */
public class LocationClient {
    private final Context context;

    private LocationClient(Context context) {
        // Holds the application context, so an activity passed in is not kept alive by this
        // object.
        this.context = context.getApplicationContext();
    }

    public static LocationClient get(Context context) {
        // Returns a new instance on every call; the class has no shared state to reuse.
        return new LocationClient(context);
    }

    public void start() {
        LocalBroadcastManager.getInstance(context)
                .sendBroadcast(new Intent("com.torsazo.baiding.action.START_LOCATION"));
    }
}
