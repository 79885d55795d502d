/*
 * Stand-in for a Glide Bitmap transformation under the name ImageTransformation: the type every
 * Bitmap transformation of the code extends. new ImageTransformation(context) fits the image into the target size
 * (Glide's FitCenter); a subclass hands on to another Glide transformation, or overrides
 * transform(pool, bitmap, width, height) and getId().
 */
package mms;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.FitCenter;

public class ImageTransformation extends BitmapTransformation {
    private final Transformation<Bitmap> transformation;

    public ImageTransformation(Context context) {
        this(context, new FitCenter(context));
    }

    protected ImageTransformation(Context context, Transformation<Bitmap> transformation) {
        super(context);
        this.transformation = transformation;
    }

    static BitmapPool pool(Context context) {
        return Glide.get(context).getBitmapPool();
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return transformation.transform(BitmapResource.obtain(toTransform, pool), outWidth, outHeight).get();
    }

    @Override
    public String getId() {
        return transformation.getId();
    }
}
