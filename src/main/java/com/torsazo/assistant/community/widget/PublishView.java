/*
 * Draws a floating bitmap on top of its children during a drag. drawDragItem stores the bitmap
 * with its position converted into this view's coordinates, dispatchDraw paints it after the
 * children, and clearDragItem removes it.
 */
package com.torsazo.assistant.community.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The post editor's page: draws the picture being dragged over everything else. */
public class PublishView extends LinearLayout {

    private Bitmap dragBitmap;
    private float dragX;
    private float dragY;

    public PublishView(Context context) {
        this(context, null);
    }

    public PublishView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    /** Draws the bitmap at (x, y) of a list placed at (listX, listY) on the screen. */
    public void drawDragItem(Bitmap bitmap, float x, float y, int listX, int listY) {
        int[] own = new int[2];
        getLocationOnScreen(own);
        dragBitmap = bitmap;
        // The position is converted from the list's coordinates to this view's. For example, y 20
        // in a list placed at screen y 300, inside this view at screen y 100, gives 220.
        dragX = x + listX - own[0];
        dragY = y + listY - own[1];
        invalidate();
    }

    public void clearDragItem() {
        dragBitmap = null;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // A recycled bitmap is skipped because Canvas throws when asked to draw one.
        if (dragBitmap != null && !dragBitmap.isRecycled()) {
            canvas.drawBitmap(dragBitmap, dragX, dragY, null);
        }
    }
}
