/*
 * Compresses a bitmap to JPEG in the shared Pictures directory, creating that directory first when
 * it is missing, and reports every failure as an IOException rather than through a return value.
 */
package mms;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Saves a picture as a JPEG under the device's Pictures folder. */
public final class ImageSaver {
    private ImageSaver() {
    }

    /** Writes bitmap to Pictures/fileName and returns the file. */
    public static File save(Bitmap bitmap, String fileName) throws IOException {
        if (bitmap == null) {
            throw new IOException("no picture to save");
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Only a directory that is missing and also cannot be created stops the save; an existing
        // directory is used as it is.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, fileName);
        // The stream is closed on every path, including when compress fails, and an existing file
        // of the same name is overwritten.
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("cannot write " + file);
            }
        }
        return file;
    }
}
