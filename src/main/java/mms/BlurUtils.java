/*
 * Draws a view into a new bitmap over a solid background, and blurs a bitmap into a new one by
 * running a horizontal and a vertical box pass twice, alternating between two buffers so that no
 * pass reads what it writes.
 */
package mms;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/** Snapshots of views and a box blur of bitmaps. */
public final class BlurUtils {
    private BlurUtils() {
    }

    /** The view as drawn now, on the given background colour; null before it is laid out. */
    public static Bitmap capture(View view, int backgroundColor) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Painting the background first fills whatever the view leaves transparent.
        canvas.drawColor(backgroundColor);
        view.draw(canvas);
        return bitmap;
    }

    /** A copy of the bitmap blurred over the given radius (px), two box passes each way. */
    public static Bitmap blur(Bitmap source, int radius) {
        if (source == null) {
            return null;
        }
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        // The radius is at least 1, so a radius of 0 still blurs.
        int r = Math.max(1, radius);
        for (int pass = 0; pass < 2; pass++) {
            boxBlur(pixels, tmp, w, h, r, true);
            // After each pair of passes the result is back in pixels, which the final bitmap is
            // built from.
            boxBlur(tmp, pixels, w, h, r, false);
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(length - 1, i + r); k++) {
                    int p = in[horizontal ? line * w + k : k * w + line];
                    a += p >>> 24;
                    red += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                out[horizontal ? line * w + i : i * w + line] =
                        (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
