/*
 * Rounds corners by passing the context and radius straight to RoundedTransformation, adding
 * nothing of its own.
 */
package mms;

import android.content.Context;

/** Rounds a picture's corners by radius pixels (the training square's banners). */
public class RoundCornerTransformation extends RoundedTransformation {
    public RoundCornerTransformation(Context context, int radius) {
        super(context, radius);
    }
}
