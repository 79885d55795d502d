/*
 * Draws a battery outline with a cap on its right and an inner bar whose length follows the level,
 * all in the single color that fillColor picks. setBattery normalises the level and asks for a
 * redraw; onDraw reads the level back through fillColor and the bar width.
 */
package com.torsazo.android.common.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A battery drawn filled to its level: green, red from 20 % down, an empty grey outline while the
 * level is unknown (-1).
 */
public class BatteryIconView extends View {

    static final int COLOR_NORMAL = 0xFF43A047;
    static final int COLOR_LOW = 0xFFE53935;
    static final int COLOR_UNKNOWN = 0xFF9E9E9E;
    static final int LOW_LEVEL = 20;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int level = -1;

    public BatteryIconView(Context context) {
        super(context);
    }

    public BatteryIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The level in percent, or -1 when unknown; values above 100 count as 100. */
    public void setBattery(int level) {
        // For example, -5 becomes -1 (unknown), 150 becomes 100 and 0 stays 0.
        this.level = level < 0 ? -1 : Math.min(level, 100);
        invalidate();
    }

    int fillColor() {
        // 20 or below counts as low, so 20 is drawn low and 21 normal; 0 is low too but gets no
        // bar.
        return level < 0 ? COLOR_UNKNOWN : level <= LOW_LEVEL ? COLOR_LOW : COLOR_NORMAL;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 24 by 12 dp, which the parent's measure spec may override.
        setMeasuredDimension(resolveSize((int) (24 * density), widthMeasureSpec),
                resolveSize((int) (12 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.max(1, getHeight() / 10f);
        float capWidth = getWidth() / 10f;
        float bodyRight = getWidth() - capWidth;
        paint.setColor(fillColor());
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        rect.set(stroke / 2, stroke / 2, bodyRight - stroke / 2, getHeight() - stroke / 2);
        canvas.drawRect(rect, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(bodyRight, getHeight() / 3f, getWidth(), getHeight() * 2 / 3f, paint);
        // At 240 by 120 px the stroke is 12, the cap 24, the body's right edge 216 and the inset
        // 18, so level 50 draws a bar from 18 to 18 + 180 * 0.5 = 108.
        if (level > 0) {
            float inner = stroke * 1.5f;
            float right = inner + (bodyRight - 2 * inner) * level / 100f;
            canvas.drawRect(inner, inner, right, getHeight() - inner, paint);
        }
    }
}
