/*
 * Adds nothing to RoundedTransformation; it only passes the context and corner radius through.
 */
package mms;

import android.content.Context;

/** Rounds a picture's corners by the radius (px). */
public class RoundedCornerTransformation extends RoundedTransformation {
    public RoundedCornerTransformation(Context context, int radius) {
        super(context, radius);
    }
}
