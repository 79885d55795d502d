/*
 * Blurs and tints a bitmap for a view's background; blur must run before into, which otherwise
 * does nothing. The bitmap is shrunk to an eighth of the larger of view and bitmap size, blurred
 * with one horizontal and one vertical box pass, and tinted in place.
 */
package mms;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

/**
 * A blurred picture as a view's background: with(context).color(tint).radius(r).blur(view,
 * bitmap).into(view) scales the bitmap to the view, blurs it (box blur, r pixels of the eighth
 * size) and lays the tint over it.
 */
public final class BlurBuilder {
    private static final int SCALE = 8;

    private final Context context;
    private int color;
    private int radius = 8;
    private Bitmap result;

    private BlurBuilder(Context context) {
        this.context = context.getApplicationContext();
    }

    public static BlurBuilder with(Context context) {
        return new BlurBuilder(context);
    }

    public BlurBuilder color(int color) {
        this.color = color;
        return this;
    }

    public BlurBuilder radius(int radius) {
        this.radius = Math.max(0, radius);
        return this;
    }

    public BlurBuilder blur(View view, Bitmap source) {
        // For a 1080x1920 view and a 540x960 bitmap this gives 135x240; a side never drops below
        // 1.
        int width = Math.max(1, Math.max(view.getWidth(), source.getWidth()) / SCALE);
        int height = Math.max(1, Math.max(view.getHeight(), source.getHeight()) / SCALE);
        Bitmap small = Bitmap.createScaledBitmap(source, width, height, true)
                .copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        // Windows wider than the line add nothing, so the radius is capped at the longer side.
        int r = Math.min(radius, Math.max(width, height));
        boxBlur(pixels, width, height, r, true);
        boxBlur(pixels, width, height, r, false);
        small.setPixels(pixels, 0, width, 0, 0, width, height);
        // drawColor blends over the pixels, so the tint's alpha decides how much shows through;
        // the default 0 leaves the blur untinted.
        new Canvas(small).drawColor(color);
        result = small;
        return this;
    }

    public void into(View view) {
        if (result != null) {
            view.setBackground(new BitmapDrawable(context.getResources(), result));
        }
    }

    /** Each pixel becomes the mean of the pixels within r of it along rows or along columns. */
    private static void boxBlur(int[] pixels, int width, int height, int r, boolean rows) {
        int lines = rows ? height : width;
        int length = rows ? width : height;
        // The line is copied before writing, because results go straight back into pixels and
        // later windows must still read unblurred values.
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < length; i++) {
                line[i] = pixels[rows ? l * width + i : i * width + l];
            }
            for (int i = 0; i < length; i++) {
                long a = 0, red = 0, green = 0, blue = 0;
                int from = Math.max(0, i - r);
                int to = Math.min(length - 1, i + r);
                for (int j = from; j <= to; j++) {
                    int p = line[j];
                    a += p >>> 24;
                    red += (p >> 16) & 0xff;
                    green += (p >> 8) & 0xff;
                    blue += p & 0xff;
                }
                // Near the edges the window is cut, so fewer pixels are averaged: with r 8, pixel
                // 0 takes pixels 0 to 8, so n is 9.
                int n = to - from + 1;
                pixels[rows ? l * width + i : i * width + l] = (int) (a / n) << 24 | (int) (red / n) << 16
                        | (int) (green / n) << 8 | (int) (blue / n);
            }
        }
    }
}
