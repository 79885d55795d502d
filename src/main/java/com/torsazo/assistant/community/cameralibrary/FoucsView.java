/*
 * Draws a square focus frame with short inward ticks at the middle of each edge, sized to one
 * third of the screen width. The size is set once in the constructor, onMeasure derives the
 * square's geometry from it, and onDraw strokes everything with the one shared paint.
 */
package com.torsazo.assistant.community.cameralibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import mms.DisplayUtils;

public class FoucsView extends View {
    private int viewSize;
    private int centerX;
    private int centerY;
    private int halfSide;
    private Paint paint;

    public FoucsView(Context context) {
        this(context, null);
    }

    public FoucsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoucsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Computed once from the screen width; for example, a 1080-pixel-wide screen gives 360.
        viewSize = DisplayUtils.getScreenWidth(context) / 3;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(0xee16ae16);
        paint.setStrokeWidth(4);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        centerX = (int) (viewSize / 2.0);
        centerY = (int) (viewSize / 2.0);
        // Inset by 2, half the 4-pixel stroke, so the stroke stays inside the view; for 360 this
        // is 178, giving a square from 2 to 358.
        halfSide = (int) (viewSize / 2.0) - 2;
        // Ignores the parent's measure specs, so the view is always viewSize square.
        setMeasuredDimension(viewSize, viewSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(centerX - halfSide, centerY - halfSide, centerX + halfSide, centerY + halfSide, paint);
        // Each tick runs from 2 pixels inside an edge to viewSize / 10 from that edge, for example
        // from 2 to 36 in a 360 view.
        canvas.drawLine(2, getHeight() / 2, viewSize / 10, getHeight() / 2, paint);
        canvas.drawLine(getWidth() - 2, getHeight() / 2, getWidth() - viewSize / 10, getHeight() / 2, paint);
        canvas.drawLine(getWidth() / 2, 2, getWidth() / 2, viewSize / 10, paint);
        canvas.drawLine(getWidth() / 2, getHeight() - 2, getWidth() / 2, getHeight() - viewSize / 10, paint);
    }
}
