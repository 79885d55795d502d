/*
 * Maps the server's free-form weather strings to this app's drawables and strings. Conditions are
 * matched by substring, and AQI values are read first as a number, then by level words. Both AQI
 * methods go through level(), so the label and the background always agree.
 */
package mms;

import android.text.format.DateFormat;

import com.torsazo.baiding.R;

import java.util.Calendar;

/** The weather screen's pictures and words: condition icons, air quality labels and colours. */
public final class WeatherUtils {
    private WeatherUtils() {
    }

    /** The icon of a condition ("sunny", "cloudy", "overcast", "rain", "snow", "fog" ...). */
    public static int getWeatherIcon(String condition, boolean night) {
        // Null becomes empty and so gets the unknown icon. The checks run in order and the first
        // match wins: "Snow showers" hits "shower" and gets the rain icon, "Sunny with clouds"
        // gets cloudy, and "Thunderstorm" gets rain.
        String c = condition == null ? "" : condition.toLowerCase();
        if (c.contains("rain") || c.contains("shower") || c.contains("storm")) {
            return R.drawable.cardstream_weather_rain;
        } else if (c.contains("snow") || c.contains("sleet")) {
            return R.drawable.cardstream_weather_snow;
        } else if (c.contains("fog") || c.contains("haze") || c.contains("smog")) {
            return R.drawable.cardstream_weather_fog;
        } else if (c.contains("cloud") || c.contains("overcast")) {
            return R.drawable.cardstream_weather_cloudy;
        } else if (c.contains("sun") || c.contains("clear")) {
            // Only clear skies have a night picture; every other condition ignores the night flag.
            return night ? R.drawable.cardstream_weather_night : R.drawable.cardstream_weather_sunny;
        }
        return R.drawable.cardstream_weather_unknown;
    }

    /** The air quality's label from its index (AQI) or its level name. */
    public static int getAqiText(String aqi) {
        switch (level(aqi)) {
            case 0:
                return R.string.cardstream_aqi_good;
            case 1:
                return R.string.cardstream_aqi_moderate;
            case 2:
                return R.string.cardstream_aqi_unhealthy;
            default:
                return R.string.cardstream_aqi_unknown;
        }
    }

    public static int getAqiBackground(String aqi) {
        switch (level(aqi)) {
            case 0:
                return R.drawable.cardstream_aqi_good;
            case 1:
                return R.drawable.cardstream_aqi_moderate;
            case 2:
                return R.drawable.cardstream_aqi_unhealthy;
            default:
                return R.drawable.cardstream_aqi_unknown;
        }
    }

    /** 0 good (AQI up to 50), 1 moderate (up to 100), 2 unhealthy (above), -1 unknown. */
    static int level(String aqi) {
        if (aqi == null) {
            return -1;
        }
        try {
            // The number is parsed after trimming, so " 75 " gives level 1. 50 is still 0, 101 is
            // 2, and a negative value also gives 0.
            int value = Integer.parseInt(aqi.trim());
            return value <= 50 ? 0 : value <= 100 ? 1 : 2;
        } catch (NumberFormatException e) {
            // Otherwise the text is matched against English or Chinese level words, in this order.
            // "Moderately polluted" gives 1 because "moderate" is checked before "pollut". An
            // empty string fails to parse and matches nothing, giving -1.
            String a = aqi.toLowerCase();
            return a.contains("good") || a.contains("优") ? 0
                    : a.contains("moderate") || a.contains("良") ? 1
                    : a.contains("pollut") || a.contains("unhealthy") || a.contains("污染") ? 2 : -1;
        }
    }

    /** "Today", "Tomorrow", or the weekday's name. */
    public static String formatWeekday(long dateMillis) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(dateMillis);
        Calendar today = Calendar.getInstance();
        // today starts at the current time. Adding one day and comparing again catches tomorrow,
        // and Calendar carries the change over month and year ends.
        if (DateUtils2.isSameDay(dateMillis, today.getTimeInMillis())) {
            return AppContextProvider.get().getString(R.string.cardstream_today);
        }
        today.add(Calendar.DAY_OF_YEAR, 1);
        if (DateUtils2.isSameDay(dateMillis, today.getTimeInMillis())) {
            return AppContextProvider.get().getString(R.string.cardstream_tomorrow);
        }
        // Any other day, earlier or later, gets the full weekday name in the default locale, such
        // as Friday.
        return DateFormat.format("EEEE", day).toString();
    }
}
