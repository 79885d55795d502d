/*
 * Three independent helpers for the chat's map cards. One sends a local broadcast about row
 * caching for a view type, one saves an asynchronous map screenshot as a PNG, and one adjusts a
 * bus line name. None keeps state between calls.
 */
package mms;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.content.LocalBroadcastManager;

import com.amap.api.maps2d.AMap;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The map cards' helpers: a live map is drawn once, saved as a picture and shown as that picture
 * from then on; while a card type shows a live map, the chat list keeps no spare rows of it.
 */
public class MapHelper {
    /**
     * Tells the chat list whether rows of this view type may be kept for reuse (no, while they
     * show a live map).
     */
    public static void loadPicture(Context context, int viewType, boolean cacheDisabled) {
        // A local broadcast reaches only receivers registered in this process with
        // LocalBroadcastManager for "action.VIEW_CACHE". With none registered, it is dropped.
        Intent intent = new Intent("action.VIEW_CACHE");
        intent.putExtra("view_type", viewType);
        intent.putExtra("cache_disabled", cacheDisabled);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Saves what the map shows as a PNG at path, then runs done on the main thread (also when the
     * picture cannot be saved).
     */
    public static void snapshotMap(Context context, AMap map, String path, int quality, Runnable done) {
        // The screenshot is taken asynchronously, and this method returns before the file exists,
        // so the picture may only be used from done.
        map.getMapScreenShot(new AMap.OnMapScreenShotListener() {
            @Override
            public void onMapScreenShot(Bitmap bitmap) {
                if (bitmap != null) {
                    try (FileOutputStream out = new FileOutputStream(path)) {
                        // PNG is lossless, so Bitmap.compress ignores the quality value for it.
                        bitmap.compress(Bitmap.CompressFormat.PNG, quality, out);
                    } catch (IOException e) {
                        Logger.w("MapHelper", "cannot save " + path, e);
                    }
                }
                // Posted whether or not the file was written, so done cannot assume the file
                // exists.
                AppContextProvider.getMainHandler().post(done);
            }
        });
    }

    /**
     * The name a line is searched by: a bus line given by its number alone gets the "路" the map
     * names bus lines with.
     */
    public static String resolveLineName(Context context, String name, boolean bus) {
        // " 12 " with bus gives "12路". "12A", or any name with bus false, is kept as trimmed. Null
        // gives "".
        String line = name == null ? "" : name.trim();
        return bus && line.matches("\\d+") ? line + "路" : line;
    }
}
