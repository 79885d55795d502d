/*
 * Stand-in for Gson's com.google.gson.reflect.TypeToken under its short name: an anonymous
 * subclass keeps its type argument for getType() (hands on to gson 2.8.5).
 */
package mms;

public class cot<T> extends com.google.gson.reflect.TypeToken<T> {
    protected cot() {
    }
}
