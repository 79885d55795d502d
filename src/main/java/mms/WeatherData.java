/*
 * Turns a parsed weather answer into the flat fields the weather screen reads. fromResponse is the
 * only builder here. It checks that the answer has a current weather, copies the Current block's
 * values into the m-prefixed strings, and keeps the answer's Detail, hourly forecasts and day list
 * beside them. The nested classes mirror the answer's JSON and have only getters. Nothing here
 * sets their private fields, so they are filled when the answer is parsed and stay read-only to
 * the rest of the code.
 */
package mms;

/**
 * A weather answer: the place's current weather and forecasts (detail), the summary fields the
 * weather screen shows, and the source with its page.
 */
public class WeatherData extends BusLine.BusLineSegment<WeatherData.WeatherDay, DataResponse<WeatherData.WeatherDay>> {
    public Detail detail;
    public String source;
    public String detailUrl;
    public String mLocation;
    public String mCurrentTemp;
    public String mWeatherDesc;
    public String mMaxTemp;
    public String mMinTemp;
    public String mWeatherCondition;
    public String mAqiType;
    public String mWindDirection;
    public String mWindLevel;
    public String mDate;
    public String mWeekDay;
    public Forecast[] hourlyData;
    /** The coming days, today first. */
    public DayWeatherList.DayWeather[] dayWeathers;

    /** The screen's weather from the server's answer; null when it holds no current weather. */
    public static WeatherData fromResponse(WeatherResponse response) {
        // All three must be present, because without a current block none of the summary fields
        // can be filled. Callers get null rather than a half-empty object and must check for it.
        if (response == null || response.detail == null || response.detail.getCurrent() == null) {
            return null;
        }
        // Each summary value is copied as the string the server sent, with no parsing and no
        // units; a value missing from the answer stays null here.
        Current current = response.detail.getCurrent();
        WeatherData data = new WeatherData();
        // The daily forecasts get no field of their own and are read through
        // detail.getDailyForecasts().
        data.detail = response.detail;
        data.source = response.source;
        data.detailUrl = response.detailUrl;
        data.mLocation = current.getLocation();
        data.mCurrentTemp = current.getCurrentTemp();
        data.mWeatherDesc = current.getConditionText();
        data.mMaxTemp = current.getHighTemp();
        data.mMinTemp = current.getLowTemp();
        data.mWeatherCondition = current.getConditionType();
        data.mAqiType = current.getAqi();
        data.mWindDirection = current.getWindDirection();
        data.mWindLevel = current.getWindPower();
        data.mDate = current.getDate();
        data.mWeekDay = current.getWeekday();
        // This is the same array object the answer holds, not a copy, and it is null when the
        // answer has no hourly list.
        data.hourlyData = response.detail.getHourlyForecasts();
        // The day list comes from the answer's top level, not from detail. So it can be present
        // while the detail's daily forecasts are null, or the other way round.
        data.dayWeathers = response.dayWeathers;
        return data;
    }

    /** "realtime" or "forecast", with the current weather and the forecasts. */
    public static class Detail {
        /**
         * Nothing in this class sets these fields. They come from the parsed answer, and any of
         * them may be null.
         */
        private String type;
        private Current current;
        private WeatherForecast.DayForecast[] dailyForecasts;
        private Forecast[] hourlyForecasts;

        public String getType() {
            return type;
        }

        public Current getCurrent() {
            return current;
        }

        public WeatherForecast.DayForecast[] getDailyForecasts() {
            return dailyForecasts;
        }

        public Forecast[] getHourlyForecasts() {
            return hourlyForecasts;
        }
    }

    /**
     * Every value is a string as the server sends it. A reader that needs a number must parse it,
     * as WeatherUtils.level does for the AQI.
     */
    public static class Current {
        private String location;
        private String date;
        private String weekday;
        private String currentTemp;
        private String highTemp;
        private String lowTemp;
        private String conditionText;
        private String conditionType;
        private String aqi;
        private String windDirection;
        private String windPower;

        public String getLocation() {
            return location;
        }

        public String getDate() {
            return date;
        }

        public String getWeekday() {
            return weekday;
        }

        public String getCurrentTemp() {
            return currentTemp;
        }

        public String getHighTemp() {
            return highTemp;
        }

        public String getLowTemp() {
            return lowTemp;
        }

        public String getConditionText() {
            return conditionText;
        }

        public String getConditionType() {
            return conditionType;
        }

        public String getAqi() {
            return aqi;
        }

        public String getWindDirection() {
            return windDirection;
        }

        public String getWindPower() {
            return windPower;
        }
    }

    /** One day's or hour's forecast of an answer; time in milliseconds. */
    public static class Item {
        /**
         * Milliseconds since the epoch. WeatherForecast.DayForecast turns this into a date string
         * in the device's time zone.
         */
        private long time;
        private String highTemp;
        private String lowTemp;
        private String conditionText;
        private String conditionType;
        private String aqi;

        public long getTime() {
            return time;
        }

        public String getHighTemp() {
            return highTemp;
        }

        public String getLowTemp() {
            return lowTemp;
        }

        public String getConditionText() {
            return conditionText;
        }

        public String getConditionType() {
            return conditionType;
        }

        public String getAqi() {
            return aqi;
        }
    }

    /** One hour's forecast on the weather screen; time as shown. */
    public static class Forecast {
        /**
         * Unlike Item's time, this is a string shown as it comes. Hourly entries reach the screen
         * through hourlyData.
         */
        private String time;
        private String temperature;
        private String weatherType;
        private String windDirection;
        private String windLevel;
        private String aqi;

        public String getTime() {
            return time;
        }

        public String getTemperature() {
            return temperature;
        }

        public String getWeatherType() {
            return weatherType;
        }

        public String getWindDirection() {
            return windDirection;
        }

        public String getWindLevel() {
            return windLevel;
        }

        public String getAqi() {
            return aqi;
        }
    }

    /** One day in the week's list. */
    public static class WeatherDay {
        /**
         * This is the element type WeatherData declares to BusLine.BusLineSegment, with
         * DataResponse wrapping it as the response type; fromResponse never fills one.
         */
        private String week;
        private String icon;
        private String condition;
        private String lowTemp;
        private String highTemp;

        public String getWeek() {
            return week;
        }

        public String getIcon() {
            return icon;
        }

        public String getCondition() {
            return condition;
        }

        public String getLowTemp() {
            return lowTemp;
        }

        public String getHighTemp() {
            return highTemp;
        }
    }
}
