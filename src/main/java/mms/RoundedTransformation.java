package mms;

import android.content.Context;

/** Rounds a picture's corners by the radius (px). */
public class RoundedTransformation extends fcn {
    public RoundedTransformation(Context context, int radius) {
        super(context, radius);
    }
}
