/*
 * Parsed from the server's JSON by Gson. detail_url and day_weathers are renamed; the other keys
 * match the field names.
 */
package mms;

import com.google.gson.annotations.SerializedName;

/** The API server's weather: the current weather and forecasts, the coming days, the source. */
public class WeatherResponse {
    public WeatherData.Detail detail;
    public String source;
    @SerializedName("detail_url")
    public String detailUrl;
    @SerializedName("day_weathers")
    public DayWeatherList.DayWeather[] dayWeathers;
}
