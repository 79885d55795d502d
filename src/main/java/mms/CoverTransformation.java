/*
 * A Glide transformation that takes the largest centred square of the source and paints it as an
 * anti-aliased circle. The circle goes into a square ARGB_8888 bitmap taken from Glide's pool, or
 * newly created when the pool has none.
 */
package mms;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/** Crops a cover to the centred round disc that the player bar turns while playing. */
public class CoverTransformation extends BitmapTransformation {
    public CoverTransformation(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The side comes from the source's shorter edge, not from outWidth or outHeight. Example:
        // a 400x300 source gives size 300, dx 50 and dy 0, and a circle of radius 150 centred at
        // (150, 150).
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP only matters at the edges. The translate below shifts the shader so that the
        // source's centre square lines up with the result.
        BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        int dx = (toTransform.getWidth() - size) / 2;
        int dy = (toTransform.getHeight() - size) / 2;
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        matrix.setTranslate(-dx, -dy);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        new Canvas(result).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return result;
    }

    @Override
    public String getId() {
        // Glide uses this id in its cache key. It must change whenever the output of transform
        // changes, or old cached results are reused.
        return "mms.CoverTransformation";
    }
}
