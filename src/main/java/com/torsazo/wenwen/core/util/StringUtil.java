package com.torsazo.wenwen.core.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.UUID;

public class StringUtil {

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean notNullOrEmpty(String str) {
        return !isNullOrEmpty(str);
    }

    public static boolean isNotEmpty(String str) {
        return !isNullOrEmpty(str);
    }

    public static String notNullString(String str) {
        return str == null ? "" : str;
    }

    public static String newGuid() {
        return UUID.randomUUID().toString();
    }

    /**
     * UTF-8 url encoding; a null string gives "".
     */
    public static String doSafeUrlEncode(String str) {
        if (str == null) {
            return "";
        }
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return str;
        }
    }

    /**
     * "北京市" gives "北京": the city suffix goes unless the name is that one character and one more.
     */
    public static String formatCity(String city) {
        if (city != null && city.length() > 2 && city.endsWith("市")) {
            return city.substring(0, city.length() - 1);
        }
        return city;
    }

    public static String combineString(List<String> strings, String separator) {
        StringBuilder sb = new StringBuilder();
        for (String s : strings) {
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(s);
        }
        return sb.toString();
    }
}
