/*
 * capture renders a view into a new bitmap; save writes such a bitmap as a PNG under
 * cacheDir/screenshots and returns its path, or null on failure.
 */
package mms;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Draws a view into a bitmap and saves bitmaps as PNG files in the app's cache.
 */
public class ScreenshotUtils {
    /**
     * The view as it is drawn now, on the given background colour (0 leaves it transparent).
     */
    public static Bitmap capture(View view, int backgroundColor) {
        // createBitmap rejects zero sizes, so a view not yet measured yields a 1x1 bitmap instead
        // of throwing.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // 0 is fully transparent, so skipping drawColor gives the same result as drawing it.
        if (backgroundColor != 0) {
            canvas.drawColor(backgroundColor);
        }
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Saves the bitmap as NAME_TIME.png under the cache's screenshots folder; returns its path, or
     * null when it cannot be written.
     */
    public static String save(Bitmap bitmap, String name) {
        File dir = new File(AppContextProvider.getContext().getCacheDir(), "screenshots");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        // The millisecond timestamp keeps names distinct; two saves under one name in the same
        // millisecond overwrite each other.
        File file = new File(dir, name + "_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
