/*
 * The body sent to ask for weather. With Gson the JSON keys are the field names, except
 * client_type, so the latitude goes out as context.location.latitude.
 */
package mms;

import com.google.gson.annotations.SerializedName;

/** Asks the API server for the weather: who asks, from what client, when and where. */
public class WeatherRequest {
    public String wwid;
    @SerializedName("client_type")
    public String clientType;
    public RequestContext context;

    public static class RequestContext {
        public String mode;
        public long timestamp;
        public RequestLocation location;
    }

    public static class RequestLocation {
        public double latitude;
        public double longitude;
        public String address;
    }
}
