/*
 * Stand-in for Gson's com.google.gson.GsonBuilder under another name: applyDefaultOptions() keeps
 * Gson's defaults, applyExtraOptions() makes it lenient (unquoted keys parse), create() gives an
 * mms.JsonConverter (hands on to gson 2.8.5).
 */
package mms;

public class JsonConverterBuilder {
    private final com.google.gson.GsonBuilder builder = new com.google.gson.GsonBuilder();

    public JsonConverterBuilder applyDefaultOptions() {
        return this;
    }

    public JsonConverterBuilder applyExtraOptions() {
        builder.setLenient();
        return this;
    }

    public JsonConverter create() {
        return new JsonConverter(builder.create());
    }
}
