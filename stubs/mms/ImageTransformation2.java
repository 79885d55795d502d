/*
 * Stand-in for Glide's BitmapTransformation under the name ImageTransformation2, as the element
 * type of the arrays given to transform(..): every ImageTransformation is one.
 */
package mms;

import android.graphics.Bitmap;

public interface ImageTransformation2 extends arc<Bitmap> {
}
