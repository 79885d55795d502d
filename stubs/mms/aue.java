/*
 * Stand-in for com.bumptech.glide.load.resource.bitmap.BitmapTransformation under its short name;
 * it answers to the other names of a Bitmap transformation too (arc, BitmapTransform,
 * ImageTransformation2). The transformations themselves extend ImageTransformation.
 */
package mms;

import android.content.Context;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public abstract class aue extends BitmapTransformation implements BitmapTransform, ImageTransformation2 {
    public aue(Context context) {
        super(context);
    }
}
