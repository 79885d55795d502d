/*
 * Builds Glide rounded-corner transformations that draw from the app's shared Glide bitmap pool.
 * Every factory method ends in the three-argument roundedCorners, and the variants that take only
 * a radius pass a margin of 0, so all names with the same radius and margin give equal results.
 */
package mms;

import android.content.Context;

import com.bumptech.glide.Glide;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Rounded-corner transformations for Glide requests: corners of {@code radius} pixels, the image
 * inset by {@code margin} pixels.
 */
public final class ImageTransforms {

    private ImageTransforms() {
    }

    /**
     * Glide.get returns the process-wide Glide instance, so every transformation made here reuses
     * its bitmap pool instead of allocating bitmaps of its own.
     */
    public static RoundedCornersTransformation roundedCorners(Context context, int radius, int margin) {
        return new RoundedCornersTransformation(Glide.get(context).getBitmapPool(), radius, margin);
    }

    public static RoundedCornersTransformation roundedCorners(Context context, int radius) {
        return roundedCorners(context, radius, 0);
    }

    /**
     * Gives the same result as roundedCorners with the same radius and margin.
     */
    public static RoundedCornersTransformation roundedCornersOfType(Context context, int radius, int margin) {
        return roundedCorners(context, radius, margin);
    }

    public static RoundedCornersTransformation createRoundedCorners(Context context, int radius) {
        return roundedCorners(context, radius, 0);
    }

    public static RoundedCornersTransformation createRoundedCorners(Context context, int radius, int margin) {
        return roundedCorners(context, radius, margin);
    }

    public static RoundedCornersTransformation rounded(Context context, int radius) {
        return roundedCorners(context, radius, 0);
    }

    public static RoundedCornersTransformation create(Context context, int radius) {
        return roundedCorners(context, radius, 0);
    }
}
