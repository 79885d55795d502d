package com.torsazo.assistant.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.ColorRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

import mms.WidgetResources;

/**
 * Draws a full ring in the unreached color and, on top, the reached arc starting at 12 o'clock and
 * sweeping counterclockwise. Max is fixed at 100.
 */
public class TichomeRoundProgressBar extends ProgressBar {
    protected Paint paint = new Paint();
    /**
     * The width of the already finished progress arc
     */
    protected int reachedBarWidth = dpToPx(8);
    /**
     * The width of the unfinished progress arc
     */
    protected int unreachedBarWidth = dpToPx(8);
    /**
     * the color of the already finished progress bar
     */
    protected int reachedBarColor = 0xffe14a4d;
    /**
     * the color of the unfinished progress bar
     */
    protected int unreachedBarColor = 0xff3c1011;
    /**
     * the radius of the circle fill the circle ,not include the progress
     * arc ,this radius is the inner circle
     */
    private int radius = dpToPx(82);
    /**
     * the bounds of the progress arc
     */
    private RectF arcRect = new RectF();

    /**
     * The max stroke width between the reached and the unreached bar stroke width
     */
    private int maxStrokeWidth;

    public TichomeRoundProgressBar(Context context, AttributeSet attrs,
                                   int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    public TichomeRoundProgressBar(Context context) {
        this(context, null);
        readAttributes(context, null);
    }

    public TichomeRoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        readAttributes(context, attrs);
    }

    /**
     * Read the attributes from the custom attrs
     *
     * @param context
     * @param attrs
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Indices follow the BatteryCircle styleable: 0 radius, 1 reached color, 2 reached
            // width, 3 unreached color, 4 unreached width.
            TypedArray arr = context.obtainStyledAttributes(attrs, WidgetResources.styleable.BatteryCircle);
            radius = (int) arr.getDimension(0, radius);
            unreachedBarWidth = (int) arr.getDimension(4, unreachedBarWidth);
            unreachedBarColor = arr.getColor(3, 0xff3c1011);
            reachedBarWidth = (int) arr.getDimension(2, reachedBarWidth);
            reachedBarColor = arr.getColor(1, 0xffe14a4d);
            arr.recycle();
        }

        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // Progress is treated as a percentage.
        setMax(100);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec,
                                          int heightMeasureSpec) {
        // Set the inner Radius dynamic
        maxStrokeWidth = Math.max(reachedBarWidth, unreachedBarWidth);
        // Example at density 2 with no padding: 16 + 82*2*2 = 344 px.
        int size = maxStrokeWidth + radius * 2 + getPaddingLeft()
                + getPaddingRight();
        int width = resolveSize(size, widthMeasureSpec);
        int height = resolveSize(size, heightMeasureSpec);
        int widthDimen = Math.min(width, height);
        // The radius is refitted to the final square and overwrites the attribute value. Example:
        // 300 px square, no padding, 16 px stroke gives radius 142.
        radius = (widthDimen - getPaddingLeft() - getPaddingRight() - maxStrokeWidth) / 2;
        setMeasuredDimension(widthDimen, widthDimen);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Offset by the padding and half the stroke width
        canvas.save();
        // Shifting by half the stroke keeps the outer edge of the stroke inside the view.
        canvas.translate(getPaddingLeft() + maxStrokeWidth / 2, getPaddingTop()
                + maxStrokeWidth / 2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(unreachedBarColor);
        paint.setStrokeWidth(unreachedBarWidth);
        // Draw bg circle
        canvas.drawCircle(radius, radius, radius, paint);

        paint.setColor(reachedBarColor);
        paint.setStrokeWidth(reachedBarWidth);

        // Example: progress 25 of 100 gives a 90° sweep.
        float sweepAngle = (1f * getProgress() / getMax()) * 360;
        arcRect.set(0, 0, radius * 2, radius * 2);
        // Draw arc
        canvas.drawArc(arcRect, -90, -sweepAngle, false, paint);

        canvas.restore();
    }

    protected int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    /**
     * Takes a color resource id, not a color value. The new color appears on the next redraw.
     */
    public void setUnreachedBarColor(@ColorRes int id) {
        unreachedBarColor = getResources().getColor(id);
    }

    public void setReachedBarColor(@ColorRes int id) {
        reachedBarColor = getResources().getColor(id);
    }
}
