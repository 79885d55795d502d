package mms;

/** The API server's weather: the current weather and forecasts, the coming days, the source. */
public class WeatherResponse {
    public WeatherData.Detail detail;
    public String source;
    @cns(a = "detail_url")
    public String detailUrl;
    @cns(a = "day_weathers")
    public DayWeatherList.DayWeather[] dayWeathers;
}
