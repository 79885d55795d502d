/*
 * Draws a level meter as a stack of horizontal bars rising from the bottom edge, one bar per
 * amplitude step, each bar one step wider than the one below it. setAmplitude stores the count and
 * schedules a redraw.
 */
package com.torsazo.assistant.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.torsazo.baiding.R;

public class AmplitudeView extends View {

    /**
     * Sizes are converted from dp when the view is constructed; with these values, three bars are
     * 6, 7 and 8 dp wide and sit 6 dp apart from top to top.
     */
    private int barHeight = dpToPx(4);
    private int barWidth = dpToPx(6);
    private int barSpacing = dpToPx(2);
    private int barStep = dpToPx(1);

    private Paint paint;
    private RectF rect;  // 矩形

    private int amplitude;

    public AmplitudeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public AmplitudeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public AmplitudeView(Context context) {
        this(context, null);
    }

    private void initPaint() {
        amplitude = 1;
        paint = new Paint();
        rect = new RectF();
        // 设置画笔,Anti-aliasing 抗锯齿
        paint.setAntiAlias(true);
        // 填充色
        paint.setColor(getResources().getColor(R.color.bg_green_color));
        // Style.FILL：填充内部；Style.FILL_AND_STROKE：填充内部和描边；Style.STROKE:仅描边
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        rect.left = 0;
        rect.top = 0;
        rect.bottom = barHeight;
        canvas.save();
        // Places the first bar just above the bottom edge with a 2 px margin; each loop pass then
        // moves the origin up by one bar plus the spacing, and restore undoes all of these moves.
        canvas.translate(0, getHeight() - barHeight - 2);
        // An amplitude of zero or less draws nothing.
        for (int i = 0; i < amplitude; i++) {
            rect.right = barWidth + barStep * i;
            canvas.drawRect(rect, paint);
            canvas.translate(0, -(barHeight + barSpacing));
        }
        canvas.restore();
    }

    public void setAmplitude(int amplitude) {
        this.amplitude = amplitude;
        // postInvalidate, unlike invalidate, may be called from a thread other than the UI thread.
        postInvalidate();
    }

    protected int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

}
