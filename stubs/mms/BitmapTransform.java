/*
 * Stand-in for Glide's BitmapTransformation under the name BitmapTransform, as the element type of
 * the arrays given to transform(..): every ImageTransformation is one.
 */
package mms;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;

public interface BitmapTransform extends Transformation<Bitmap> {
}
