/*
 * Stand-in for jp.wasabeef.glide.transformations.ColorFilterTransformation under another name:
 * hands on to glide-transformations 1.0.6's, which draws the color over the image.
 */
package mms;

import android.content.Context;

import jp.wasabeef.glide.transformations.ColorFilterTransformation;

public class ColorOverlayTransformation extends ImageTransformation {
    public ColorOverlayTransformation(Context context, int color) {
        super(context, new ColorFilterTransformation(pool(context), color));
    }
}
