/*
 * Stand-in for Gson's com.google.gson.GsonBuilder under the name the app's code calls it:
 * setExclusionStrategies, and create() gives an mms.Gson (hands on to gson 2.8.5).
 */
package mms;

import com.google.gson.ExclusionStrategy;

public class GsonBuilder {
    private final com.google.gson.GsonBuilder builder = new com.google.gson.GsonBuilder();

    public GsonBuilder setExclusionStrategies(ExclusionStrategy... strategies) {
        builder.setExclusionStrategies(strategies);
        return this;
    }

    public Gson create() {
        return new Gson(builder.create());
    }
}
