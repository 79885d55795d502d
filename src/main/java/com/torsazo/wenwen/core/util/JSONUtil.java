package com.torsazo.wenwen.core.util;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * JSON of the entities' public fields, through fastjson.
 */
public class JSONUtil {

    public static String toJSONString(Object obj) {
        return JSON.toJSONString(obj);
    }

    public static <T> T objectFromJSONString(String json, Class<T> cls) {
        return JSON.parseObject(json, cls);
    }

    public static <T> List<T> arrayFromJSONString(String json, Class<T> cls) {
        return JSON.parseArray(json, cls);
    }
}
