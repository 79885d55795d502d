/*
 * Adapts the Glide transformations library's corner rounding to Glide's BitmapTransformation,
 * applying the radius with no margin.
 */
package mms;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/** Rounds a picture's corners by the radius (px). */
public class RoundedTransformation extends BitmapTransformation {
    private final RoundedCornersTransformation corners;

    public RoundedTransformation(Context context, int radius) {
        super(context);
        corners = new RoundedCornersTransformation(Glide.get(context).getBitmapPool(), radius, 0);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The bitmap is wrapped in a resource from the pool that Glide passes in, and the rounded
        // bitmap is unwrapped from the result.
        return corners.transform(BitmapResource.obtain(toTransform, pool), outWidth, outHeight).get();
    }

    @Override
    public String getId() {
        // Delegating the id ties Glide's cache key to the wrapped transformation's settings, such
        // as the radius.
        return corners.getId();
    }
}
