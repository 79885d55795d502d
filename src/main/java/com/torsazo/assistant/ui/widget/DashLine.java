/*
 * Draws a horizontal dashed line across the vertical centre of the view. The setters take dash
 * length, gap and stroke thickness in dp, convert them to pixels with the display density, and
 * trigger a redraw.
 */
package com.torsazo.assistant.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class DashLine extends View {
    private Paint            paint;
    private int              offset    = 10;
    private int              dashWidth = 10;

    /**
     * Defaults are a 3 dp dash with an equal gap and a 1 dp stroke; these replace the field
     * initialisers.
     */
    public DashLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setColor(0x3FEED3A0);
        paint.setStrokeWidth(dpToPx(1));
        dashWidth = dpToPx(3);
        offset = dashWidth;
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    private int dpToPx(int dp) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * scale);
    }

    public void setHeight(int height) {
        paint.setStrokeWidth(dpToPx(height));
        invalidate();
    }

    public void setOffset(int offset) {
        this.offset = dpToPx(offset);
        invalidate();
    }

    public void setDashWidth(int dashWidth) {
        this.dashWidth = dpToPx(dashWidth);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // A dash starts every dashWidth + offset pixels. At density 2 that is a 6 px dash and a 6
        // px gap, so a 100 px view gets dashes starting at 0, 12 and so on up to 96, and the last
        // one runs past the edge.
        for (int i = 0; i < width; i+= (dashWidth + offset)) {
            canvas.drawLine(i, height / 2, i + dashWidth, height / 2, paint);
        }
    }
}
