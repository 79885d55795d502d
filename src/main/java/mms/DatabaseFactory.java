/*
 * Returns whatever ApiClient.getInstance() gives, typed as Database, for any Context passed.
 */
package mms;

import android.content.Context;

/** The app's data (its one {@link ApiClient}). */
public final class DatabaseFactory {

    private DatabaseFactory() {
    }

    public static Database create(Context context) {
        return ApiClient.getInstance();
    }
}
