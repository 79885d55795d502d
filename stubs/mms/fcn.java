/*
 * Stand-in for a rounded-corner Bitmap transformation under a short name: hands on to
 * glide-transformations 1.0.6's RoundedCornersTransformation with the radius and no margin.
 */
package mms;

import android.content.Context;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class fcn extends ImageTransformation {
    public fcn(Context context, int radius) {
        super(context, new RoundedCornersTransformation(pool(context), radius, 0));
    }
}
