/*
 * Tracks every activity as it is created and destroyed through the Application lifecycle
 * callbacks. It keeps them in order of creation. All access to the list is synchronized, and
 * readers get a copy.
 */
package mms;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's live activities, oldest first. It follows the activities created after its first
 * use, so the application takes it up when it starts.
 */
public class ActivityStack implements Application.ActivityLifecycleCallbacks {
    /**
     * One instance per Application object. getInstance replaces it when the application changes.
     */
    private static ActivityStack instance;

    private final List<Activity> activities = new ArrayList<>();

    private Application application;

    public static synchronized ActivityStack getInstance() {
        Application app = AppContextProvider.get();
        // A new instance is made, and registered, when there is none or when AppContextProvider
        // returns a different Application. A new instance starts with an empty list, because only
        // creations after registration are seen.
        if (instance == null || instance.application != app) {
            instance = new ActivityStack();
            instance.application = app;
            app.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public synchronized List<Activity> getActivities() {
        // A copy, so callers can loop over it while activities are still being created or
        // destroyed.
        return new ArrayList<>(activities);
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
