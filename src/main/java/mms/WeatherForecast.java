/*
 * Adapts a daily forecast item to the names the week view reads. Each getter returns an inherited
 * Item value under another name; only the wind and the date add anything.
 */
package mms;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The days of a weather answer's week.
 */
public class WeatherForecast {

    /**
     * One day of the week's forecast, read by the week view: its temperatures, weather and air,
     * and its date ("yyyy-MM-dd").
     */
    public static class DayForecast extends WeatherData.Item {
        /**
         * Filled from the answer alongside Item's fields, since Item has no wind of its own.
         */
        private String windDirection;

        public String getMaxTemp() {
            return getHighTemp();
        }

        public String getMinTemp() {
            return getLowTemp();
        }

        public String getWeatherCode() {
            return getConditionType();
        }

        public String getDescription() {
            return getConditionText();
        }

        /** The wind of the day. */
        public String getSubDescription() {
            return windDirection;
        }

        public String getAqiLevel() {
            return getAqi();
        }

        public String getDate() {
            // A new formatter is made on each call because SimpleDateFormat is not thread-safe.
            // The default time zone applies, so time 0 gives 1970-01-01 in UTC but 1969-12-31 west
            // of it.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(getTime()));
        }
    }
}
