/*
 * Stores today's step, distance and calorie totals in the "health" preferences together with the
 * day they belong to, and reads them back only while that day is still today.
 */
package mms;

import android.content.SharedPreferences;
import android.content.Context;
import android.text.format.DateFormat;

/**
 * Today's steps, distance (metres) and calories, as the band or the phone last reported them
 * (preferences "health"); another day's numbers count as none.
 */
public class HealthDataManager {
    private static final HealthDataManager INSTANCE = new HealthDataManager();

    public static HealthDataManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return AppContextProvider.get().getSharedPreferences(HealthPreferences.NAME, Context.MODE_PRIVATE);
    }

    private static String today() {
        // The local calendar day as eight digits; equal strings mean the same day.
        return DateFormat.format("yyyyMMdd", System.currentTimeMillis()).toString();
    }

    private int read(String key) {
        SharedPreferences prefs = prefs();
        // A missing day, or one from an earlier day, yields 0 for every value until update runs
        // again.
        return today().equals(prefs.getString("day", null)) ? prefs.getInt(key, 0) : 0;
    }

    public int getSteps() {
        return read("steps");
    }

    public int getDistance() {
        return read("distance");
    }

    public int getCalories() {
        return read("calories");
    }

    /** Keeps today's numbers. */
    public void update(int steps, int distance, int calories) {
        // One editor writes the day and all three values, so they are applied together.
        prefs().edit().putString("day", today()).putInt("steps", steps)
                .putInt("distance", distance).putInt("calories", calories).apply();
    }
}
