/*
 * Stand-in for Gson's com.google.gson.reflect.TypeToken under the name the app's code calls it
 * (hands on to gson 2.8.5).
 */
package mms;

public class TypeToken<T> extends com.google.gson.reflect.TypeToken<T> {
    protected TypeToken() {
    }
}
