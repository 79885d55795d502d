/*
 * Stand-in for the watch's Wearable API (GMS-shaped; the watch is a device, not here): its entry points. API names the Wearable API for a client; the client is only handed through
 * (there is no watch to reach). DataApi keeps what is put, by path.
 */
package mms;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Wearable {
    public static final Api API = new Api();
    public static final NodeApi NODE_API = new NodeApi();
    public static final MessageApi MESSAGE_API = new MessageApi();
    public static final DataApi DataApi = new DataApi();

    private Wearable() {
    }

    public static final class Api {
        private Api() {
        }
    }

    public static final class DataApi {
        final Map<String, DataItem> items = new ConcurrentHashMap<>();

        private DataApi() {
        }

        /**
         * Only keeps the latest item per uri and returns nothing; the Wearable API syncs it to
         * nodes and returns a PendingResult.
         */
        public void putDataItem(Object client, DataItem item) {
            items.put(item.getUri(), item);
        }
    }
}
