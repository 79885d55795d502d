/*
 * Reads and writes the daily step goal in the "health" preferences file, which also holds
 * HealthDataManager's daily totals; 8000 is returned until a goal is set.
 */
package mms;

import android.content.Context;
import android.content.SharedPreferences;

/** The user's health settings (preferences "health"): the daily step goal. */
public class HealthPreferences {
    static final String NAME = "health";
    static final int DEFAULT_STEP_GOAL = 8000;

    private final SharedPreferences prefs;

    private HealthPreferences(Context context) {
        // The application context keeps the instance from holding on to an activity; every new
        // instance reads the same file.
        prefs = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static HealthPreferences getInstance(Context context) {
        return new HealthPreferences(context);
    }

    public int getStepGoal() {
        return prefs.getInt("step_goal", DEFAULT_STEP_GOAL);
    }

    public void setStepGoal(int goal) {
        prefs.edit().putInt("step_goal", goal).apply();
    }
}
