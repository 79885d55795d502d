/*
 * Stand-in for Gson's com.google.gson.Gson under its short name: a(obj[, type]) = toJson,
 * a(json, Class|Type) = fromJson, also under the real names. It hands on to the served gson 2.8.5,
 * built by builder().
 */
package mms;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

public class cnb {
    final Gson gson;

    public cnb() {
        this(builder().create());
    }

    cnb(Gson gson) {
        this.gson = gson;
    }

    /** A GsonBuilder with Gson's defaults, as every converter of the app's uses. */
    public static GsonBuilder builder() {
        return new GsonBuilder();
    }

    public String toJson(Object src) {
        return gson.toJson(src);
    }

    public String a(Object src) {
        return toJson(src);
    }

    public String toJson(Object src, Type type) {
        return gson.toJson(src, type);
    }

    public String a(Object src, Type type) {
        return toJson(src, type);
    }

    public <T> T fromJson(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    public <T> T a(String json, Class<T> cls) {
        return fromJson(json, cls);
    }

    public <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public <T> T a(String json, Type type) {
        return fromJson(json, type);
    }
}
