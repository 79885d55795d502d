/*
 * Clips the image view's normal drawing to a subclass-supplied mask. The picture is drawn into an
 * offscreen layer, the mask is composited over it with DST_IN, and the layer is merged back. The
 * mask is built lazily on the first draw and rebuilt after a size change.
 */
package mms;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view whose picture shows only where the mask of {@link #createMaskBitmap()} is opaque.
 */
public abstract class BaseCircleImageView extends ImageView {
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Cached for the current size; null means it must be rebuilt.
     */
    private Bitmap mask;

    public BaseCircleImageView(Context context) {
        super(context);
    }

    public BaseCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** A bitmap of the view's size, opaque where the picture shows. */
    public abstract Bitmap createMaskBitmap();

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Dropping the mask here makes the next draw build one that matches the new width and
        // height.
        mask = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        // With no picture, or a zero-size view, nothing is masked and the plain drawing runs.
        if (drawable == null || getWidth() == 0 || getHeight() == 0) {
            super.onDraw(canvas);
            return;
        }
        if (mask == null) {
            mask = createMaskBitmap();
        }
        // The offscreen layer confines DST_IN to the picture just drawn, so pixels behind the view
        // are not cut.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.onDraw(canvas);
        // DST_IN keeps each picture pixel scaled by the mask's alpha: alpha 255 keeps it, alpha 0,
        // for example at the corners, clears it.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(mask, 0, 0, maskPaint);
        // Clearing the mode leaves the shared paint plain for the next draw.
        maskPaint.setXfermode(null);
        // Restoring to the saved count merges the masked layer onto the view's canvas.
        canvas.restoreToCount(layer);
    }
}
