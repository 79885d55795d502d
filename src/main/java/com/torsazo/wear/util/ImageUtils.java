/*
 * Decodes an image file in two passes: first reading only its size, then decoding pixels at a
 * power-of-two reduction chosen from that size.
 */
package com.torsazo.wear.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Decodes pictures no larger than needed. */
public class ImageUtils {
    /**
     * Decodes the file with the largest power-of-two sample size that keeps both sides at least
     * as large as asked; null when the file is no picture.
     */
    public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the dimensions into outWidth and outHeight, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
        // Must be cleared before the second decode, or it would again return no bitmap.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * For example, 4000x3000 with a 1000x1000 request: halving once gives 2000x1500, which fits,
     * so the size becomes 2; halving again gives 1000x750, which is too short, so 2 is returned
     * and the bitmap decodes at 2000x1500.
     */
    static int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
        int sampleSize = 1;
        while (width / (sampleSize * 2) >= reqWidth && height / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        return sampleSize;
    }
}
