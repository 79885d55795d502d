package mms;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Downloaded firmware files, one a download address, in the app's cache. */
public final class FirmwareCache {
    private FirmwareCache() {
    }

    private static File fileOf(Context context, String url) {
        // Example: an address whose hashCode is 255 maps to firmware/ff.bin; a negative hash gives
        // eight hex digits.
        return new File(new File(context.getCacheDir(), "firmware"), Integer.toHexString(url.hashCode()) + ".bin");
    }

    /** The file downloaded from this address, or null when there is none. */
    public static File get(Context context, String url) {
        File file = fileOf(context, url);
        return file.isFile() && file.length() > 0 ? file : null;
    }

    public static void save(Context context, String url, FirmwareData data) {
        File file = fileOf(context, url);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data.bytes);
        } catch (IOException e) {
            Logger.e("FirmwareCache", "Cannot keep firmware", e);
            file.delete();
        }
    }
}
