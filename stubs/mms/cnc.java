/*
 * Stand-in for Gson's com.google.gson.GsonBuilder under its short name: a(strategy) =
 * setExclusionStrategies, c() = create (hands on to gson 2.8.5).
 */
package mms;

import com.google.gson.ExclusionStrategy;

public class cnc {
    private final com.google.gson.GsonBuilder builder = cnb.builder();

    public cnc a(ExclusionStrategy... strategies) {
        builder.setExclusionStrategies(strategies);
        return this;
    }

    public cnb c() {
        return new cnb(builder.create());
    }
}
