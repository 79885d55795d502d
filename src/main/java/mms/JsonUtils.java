/*
 * Wraps fastjson's static serialise and parse calls. Parsing returns null instead of throwing, so
 * callers test the result for null rather than catching exceptions, and malformed input is logged
 * as a warning.
 */
package mms;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * JSON conversion of beans (fastjson).
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }

    /** The bean, or null when the text is empty or not valid JSON. */
    public static <T> T fromJson(Class<T> type, String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            // fastjson reports bad input with unchecked exceptions, which is why RuntimeException
            // is caught here; text that is not valid JSON is logged and gives null.
            return JSON.parseObject(json, type);
        } catch (RuntimeException e) {
            Logger.w("JsonUtils", "bad json", e);
            return null;
        }
    }

    /** The list, or null when the text is empty or not a valid JSON array. */
    public static <T> List<T> parseArray(String json, Class<T> type) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return JSON.parseArray(json, type);
        } catch (RuntimeException e) {
            Logger.w("JsonUtils", "bad json", e);
            return null;
        }
    }
}
