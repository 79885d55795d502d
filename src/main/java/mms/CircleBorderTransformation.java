/*
 * Reuses CircleTransformation.circle with a white ring whose pixel width is fixed at construction
 * from 2 dp.
 */
package mms;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * A circle crop with a white ring of 2 dp round it.
 */
public class CircleBorderTransformation extends BitmapTransformation {

    private final int borderWidth;

    public CircleBorderTransformation(Context context) {
        super(context);
        borderWidth = DisplayUtils.dpToPx(context, 2);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return CircleTransformation.circle(pool, toTransform, borderWidth, Color.WHITE);
    }

    @Override
    public String getId() {
        // The id is Glide's cache key for the result; adding the width keeps crops with different
        // ring widths apart in the cache.
        return getClass().getName() + borderWidth;
    }
}
