/*
 * Draws a view into a new ARGB bitmap, crops a bitmap to a centred circle, and compresses a bitmap
 * into a file, returning null on failure.
 */
package mms;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Bitmaps of views, round crops and bitmap files.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /** The view as drawn now; a scroll view with all its content. */
    public static Bitmap fromView(View view) {
        return fromView(view, 0);
    }

    /** The view as drawn now, on {@code backgroundColor} (0 leaves it transparent). */
    public static Bitmap fromView(View view, int backgroundColor) {
        int width = view.getWidth();
        int height = view.getHeight();
        // Scroll views, and classes whose simple name ends in ScrollView, are sized by the sum of
        // their children's heights, so content beyond the visible area is included; the width
        // stays the view's own.
        if (view instanceof ScrollView || view.getClass().getSimpleName().endsWith("ScrollView")) {
            ViewGroup group = (ViewGroup) view;
            height = 0;
            for (int i = 0; i < group.getChildCount(); i++) {
                height += group.getChildAt(i).getHeight();
            }
        }
        // createBitmap rejects a size of 0, so a view that has not been laid out still yields a
        // 1x1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (backgroundColor != 0) {
            canvas.drawColor(backgroundColor);
        }
        view.draw(canvas);
        return bitmap;
    }

    /** The centred circle of the bitmap, on a transparent square. */
    public static Bitmap toRoundBitmap(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // Shifts the source so its centre lands in the square; e.g. 200x100 gives size 100 and a
        // shift of (-50, 0), keeping the middle 100x100.
        matrix.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        // Only the circle is painted, so the corners stay transparent.
        new Canvas(result).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return result;
    }

    /**
     * Writes the bitmap to {@code dir/name + suffix} (PNG for ".png", else JPEG) and returns the
     * file's path, or null when it cannot be written.
     */
    public static String saveBitmap(Bitmap bitmap, File dir, String name, String suffix) {
        // mkdirs is tried only when dir is missing; if creating it fails, the result is null.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, name + suffix);
        // The comparison ignores case, so ".PNG" also gives PNG; ".jpg" or any other suffix gives
        // JPEG.
        Bitmap.CompressFormat format = ".png".equalsIgnoreCase(suffix)
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality 90 applies only to JPEG, since PNG is lossless and ignores it. An existing
            // file of that name is overwritten.
            if (!bitmap.compress(format, 90, out)) {
                return null;
            }
        } catch (IOException e) {
            // Errors thrown while closing the stream are also caught here.
            Logger.w("BitmapUtils", "save failed", e);
            return null;
        }
        return file.getAbsolutePath();
    }
}
