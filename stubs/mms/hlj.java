/*
 * Stand-in for jp.wasabeef.glide.transformations.BlurTransformation under its short name (see
 * BlurTransformation).
 */
package mms;

import android.content.Context;

public class hlj extends BlurTransformation {
    public hlj(Context context, int radius, int sampling) {
        super(context, radius, sampling);
    }
}
