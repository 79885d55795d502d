/*
 * Finds a method by name on an object's class, caching each class's declared-method array by class
 * name in a shared static map.
 */
package com.torsazo.wenwen.core.util;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class MethodUtil {
    public static Map<String, Method[]> methodDictionary = new HashMap<String, Method[]>();

    public static Method getMethod(Object target, String methodName, Object[] params) {
        String type = target.getClass().getName();
        Method result = null;
        Method[] targetMethods;
        // 标准查询过程
        if (methodDictionary.containsKey(type)) {
            targetMethods = methodDictionary.get(type);
        } else {
            targetMethods = target.getClass().getDeclaredMethods();
            methodDictionary.put(type, targetMethods);
        }
        //targetMethods不会是null
        if (targetMethods != null)
            for (Method m : targetMethods) {
                // The first entry with that exact name is returned, so among overloads the winner
                // follows getDeclaredMethods order; inherited methods are not searched, and no
                // match gives null.
                if (m.getName().compareTo(methodName) == 0) {
                    result = m;
                    break;
                }
            }
        return result;
    }
}
