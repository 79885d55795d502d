/*
 * Implements the circle crop as a static method shared by both circle transformations. It draws
 * the source through a shader onto a square bitmap taken from Glide's pool, drawing a filled
 * circle so only the round part shows, and optionally strokes a ring over the edge.
 */
package mms;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Crops the image to the largest centred circle, on a transparent square.
 */
public class CircleTransformation extends BitmapTransformation {

    public CircleTransformation(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Width 0 means no ring, so the colour is unused. outWidth and outHeight are ignored: the
        // result's side is always the source's shorter side.
        return circle(pool, toTransform, 0, 0);
    }

    /**
     * The centred circle of {@code source}, with a ring of {@code borderWidth} pixels in
     * {@code borderColor} drawn over its edge (none when the width is 0).
     */
    static Bitmap circle(BitmapPool pool, Bitmap source, int borderWidth, int borderColor) {
        int size = Math.min(source.getWidth(), source.getHeight());
        // A pooled bitmap of that size is reused when one exists; otherwise a new one is
        // allocated.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        // A pooled bitmap keeps old pixels, so it is cleared to transparent; the corners outside
        // the circle must stay empty.
        result.eraseColor(0);
        Canvas canvas = new Canvas(result);
        BitmapShader shader = new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // Shifting the shader by half the excess centres the crop: a 200 by 100 source gives size
        // 100 and a shift of 50 to the left, so columns 50 to 149 fill the circle.
        matrix.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        float radius = size / 2f;
        canvas.drawCircle(radius, radius, radius, paint);
        if (borderWidth > 0) {
            Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(borderWidth);
            border.setColor(borderColor);
            // A stroke is centred on its path, so the ring's circle is pulled in by half the width
            // to keep it inside the bitmap: width 4 on radius 50 draws at 48, covering 46 to 50.
            canvas.drawCircle(radius, radius, radius - borderWidth / 2f, border);
        }
        return result;
    }

    @Override
    public String getId() {
        return getClass().getName();
    }
}
