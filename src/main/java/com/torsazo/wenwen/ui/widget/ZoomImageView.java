/*
 * Offers two calls for use around an image loader: setLoadingFinished clears the background, and
 * initZoomImageParams sets the bitmap and a matrix that scales it to the view's width.
 */
package com.torsazo.wenwen.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view that shows a placeholder while its picture loads, then fits the picture to its width.
 */
public class ZoomImageView extends ImageView {
    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Drops the loading placeholder behind the picture.
     */
    public void setLoadingFinished() {
        setBackgroundResource(0);
    }

    /**
     * Scales the bitmap to the view's width, keeping its proportions.
     */
    public void initZoomImageParams(Bitmap bitmap) {
        setImageBitmap(bitmap);
        // Before layout, getWidth() is 0, so the bitmap stays unscaled; this check also avoids
        // dividing by a zero bitmap width.
        if (bitmap == null || bitmap.getWidth() == 0 || getWidth() == 0) {
            return;
        }
        // For example, a 200px-wide bitmap in a 600px-wide view is scaled by 3 in both directions.
        float scale = (float) getWidth() / bitmap.getWidth();
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        setScaleType(ScaleType.MATRIX);
        setImageMatrix(matrix);
    }
}
