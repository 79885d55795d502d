package mms;

import android.content.Context;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/** Rounds a picture's corners by the radius (px). */
public class RoundedTransformation extends ImageTransformation {
    public RoundedTransformation(Context context, int radius) {
        super(context, new RoundedCornersTransformation(pool(context), radius, 0));
    }
}
