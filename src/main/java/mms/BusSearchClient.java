/*
 * Holds the app key in one eagerly created instance shared by all callers; getAppKey returns null
 * until setAppKey has been called.
 */
package mms;

/** The bus-route search client: the app key its searches are made with. */
public final class BusSearchClient {
    private static final BusSearchClient INSTANCE = new BusSearchClient();

    private String appKey;

    private BusSearchClient() {
    }

    public static BusSearchClient getInstance() {
        return INSTANCE;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }
}
