/*
 * Holds one eagerly created instance, reachable only through getInstance because the constructor
 * is private.
 */
package com.torsazo.companion;

/** The companion's connection to the watch's data layer; the Wearable API takes it as the client. */
public final class TorsazoClient {
    private static final TorsazoClient INSTANCE = new TorsazoClient();

    private TorsazoClient() {
    }

    public static TorsazoClient getInstance() {
        return INSTANCE;
    }
}
