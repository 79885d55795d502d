package mms;

public class WeatherData {
    public static class Item {
    }

    public static class WeatherDay {
    }

    public static class Forecast {
    }

    public static class Current {
    }
}
