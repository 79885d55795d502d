/*
 * A static alias that returns the same BandConnectManager singleton, so both names share one event
 * stream.
 */
package mms;

/** BandConnectManager under the name the connection test page uses. */
public final class BandConnectionManager {
    private BandConnectionManager() {
    }

    public static BandConnectManager getInstance() {
        return BandConnectManager.getInstance();
    }
}
