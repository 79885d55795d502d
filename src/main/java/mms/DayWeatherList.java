/*
 * Holds the weather forecast as an array of per-day entries filled from JSON, each with a date in
 * milliseconds, air quality, temperature range, status and icon. The constructor with arguments
 * builds an entry in code.
 */
package mms;

import com.google.gson.annotations.SerializedName;

/** The coming days' weather, one entry a day from today on. */
public class DayWeatherList {
    public DayWeather[] days;

    public static class DayWeather {
        /** The day, in milliseconds. */
        private long date;
        private String aqi;
        /**
         * Gson reads the JSON key min_temp into this field, and max_temp below works the same way;
         * both temperatures stay text as received.
         */
        @SerializedName("min_temp")
        private String minTemp;
        @SerializedName("max_temp")
        private String maxTemp;
        private String status;
        private String icon;

        /**
         * A no-argument constructor that Gson can use to create the object before it fills the
         * fields.
         */
        public DayWeather() {
        }

        public DayWeather(long date, String aqi, String minTemp, String maxTemp, String status, String icon) {
            this.date = date;
            this.aqi = aqi;
            this.minTemp = minTemp;
            this.maxTemp = maxTemp;
            this.status = status;
            this.icon = icon;
        }

        public long getDate() {
            return date;
        }

        public String getAqi() {
            return aqi;
        }

        public String getMinTemp() {
            return minTemp;
        }

        public String getMaxTemp() {
            return maxTemp;
        }

        public String getStatus() {
            return status;
        }

        public String getIcon() {
            return icon;
        }
    }
}
