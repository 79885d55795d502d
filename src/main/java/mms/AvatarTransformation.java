/*
 * A Glide bitmap transformation that hands the bitmap to CircleTransformation.circle with a ring
 * one dp wide in RING_COLOR.
 */
package mms;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * A user's avatar: a circle crop with a thin light-grey ring, so light pictures keep an edge.
 */
public class AvatarTransformation extends BitmapTransformation {

    static final int RING_COLOR = 0xFFE0E0E0;

    private final int ringWidth;

    public AvatarTransformation(Context context) {
        super(context);
        // The ring width in pixels depends on screen density; for example, 1 dp is 3 px on a
        // screen with a density of 3.
        ringWidth = DisplayUtils.dpToPx(context, 1);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return CircleTransformation.circle(pool, toTransform, ringWidth, RING_COLOR);
    }

    @Override
    public String getId() {
        // The cache id includes the ring width, so screens of different density never share cached
        // results.
        return getClass().getName() + ringWidth;
    }
}
