/*
 * Stand-in for Gson's com.google.gson.Gson under the name the app's code calls it: an mms.Gson.
 */
package mms;

public class JsonConverter extends Gson {
    public JsonConverter() {
    }

    JsonConverter(com.google.gson.Gson gson) {
        super(gson);
    }

    public <T> T parse(String json, Class<T> cls) {
        return fromJson(json, cls);
    }
}
