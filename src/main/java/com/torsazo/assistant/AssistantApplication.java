/*
 * On start it sets up the app context holder, the activity stack and the API client, in that
 * order. After that it hands out one DeviceMessageManager by class, created on first request.
 */
package com.torsazo.assistant;

import android.app.Application;

import mms.ApiClient;
import mms.AppContextProvider;
import mms.DeviceMessageManager;

/**
 * The assistant app. It makes the application context reachable from anywhere and holds the
 * app-wide services that screens ask it for; the one such service is the
 * {@link DeviceMessageManager}, the channel to the account's speakers.
 */
public class AssistantApplication extends Application {
    private DeviceMessageManager deviceMessageManager;

    @Override
    public void onCreate() {
        super.onCreate();
        AppContextProvider.init(this);
        // Follows the activities from the start, so the voice screen's back knows what is open.
        mms.ActivityStack.getInstance();
        ApiClient.init(this);
    }

    /** The app's one instance of a service, made on first use; other types are refused. */
    public synchronized <T> T getService(Class<T> type) {
        if (type != DeviceMessageManager.class) {
            throw new IllegalArgumentException("no such service: " + type.getName());
        }
        if (deviceMessageManager == null) {
            deviceMessageManager = new DeviceMessageManager();
        }
        return type.cast(deviceMessageManager);
    }

    /**
     * getComponent and getManager both delegate to getService, so they return the same instance
     * and refuse the same types.
     */
    public <T> T getComponent(Class<T> type) {
        return getService(type);
    }

    public <T> T getManager(Class<T> type) {
        return getService(type);
    }
}
