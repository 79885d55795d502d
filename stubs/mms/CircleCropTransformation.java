/*
 * Stand-in for jp.wasabeef.glide.transformations.CropCircleTransformation under another name: hands
 * on to glide-transformations 1.0.6's, which crops the image to a circle.
 */
package mms;

import android.content.Context;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class CircleCropTransformation extends ImageTransformation {
    public CircleCropTransformation(Context context) {
        super(context, new CropCircleTransformation(pool(context)));
    }
}
