/*
 * Stand-in for Gson's com.google.gson.Gson under the name the app's code calls it: toJson and
 * fromJson hand on to the served gson 2.8.5 (whose Gson is final).
 */
package mms;

import java.lang.reflect.Type;

public class Gson {
    final com.google.gson.Gson gson;

    public Gson() {
        this(new com.google.gson.Gson());
    }

    Gson(com.google.gson.Gson gson) {
        this.gson = gson;
    }

    public String toJson(Object src) {
        return gson.toJson(src);
    }

    public String toJson(Object src, Type type) {
        return gson.toJson(src, type);
    }

    public <T> T fromJson(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    public <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
