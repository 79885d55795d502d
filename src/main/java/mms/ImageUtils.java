/*
 * Renders a view into a bitmap and writes bitmaps as JPEG or PNG into the shared Pictures
 * directory: captureView makes the picture and saveImage stores it. Failures are reported as
 * false, with a log entry, instead of being thrown.
 */
package mms;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Pictures of views, kept in the phone's pictures folder. */
public final class ImageUtils {
    private ImageUtils() {
    }

    /** The view as drawn now, on white. */
    public static Bitmap captureView(View view) {
        // Width and height are raised to at least 1 because createBitmap rejects a zero size, as
        // for a view not yet laid out; such a view yields a 1x1 white picture.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White goes down first, so transparent parts of the view come out white instead of black
        // once saved as JPEG.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /** Writes the picture as NAME + EXTENSION (".jpg" or ".png") into the pictures folder. */
    public static boolean saveImage(Bitmap bitmap, String name, String extension) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (dir == null || (!dir.isDirectory() && !dir.mkdirs())) {
            return false;
        }
        // Every character other than letters, digits, underscore, dot and dash becomes an
        // underscore, so "my photo:1" with ".jpg" is saved as "my_photo_1.jpg".
        File file = new File(dir, name.replaceAll("[^0-9A-Za-z_.-]", "_") + extension);
        // Any extension other than ".png", compared without regard to case, is written as JPEG.
        Bitmap.CompressFormat format = ".png".equalsIgnoreCase(extension)
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality of 90 matters only for JPEG; PNG output is lossless and ignores it.
            return bitmap.compress(format, 90, out);
        } catch (IOException e) {
            Logger.e("ImageUtils", "Cannot save picture", e);
            return false;
        }
    }
}
