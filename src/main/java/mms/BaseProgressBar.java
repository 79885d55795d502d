/*
 * A view that refreshes viewWidth and viewHeight through getDimension on every draw and then hands
 * the canvas to the subclass's drawProgress. Progress is kept within 0..100, and any change to it
 * or to the track colour asks for a redraw. The start and end fill colours come from resources,
 * and the middle one is blended between them.
 */
package mms;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.torsazo.baiding.R;

/**
 * A horizontal progress bar (0 to 100) whose subclasses draw the track and fill. Each draw first
 * measures the view through {@link #getDimension()}.
 */
public abstract class BaseProgressBar extends View {
    protected Context context;
    protected Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected int progress;
    protected int viewWidth;
    protected int viewHeight;
    protected int backgroundColor = Color.parseColor("#E5E5E5");
    protected int startFillColor;
    protected int middleFillColor;
    protected int endFillColor;

    public BaseProgressBar(Context context) {
        this(context, null);
    }

    public BaseProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        startFillColor = ContextCompat.getColor(context, R.color.daily_task_start_color);
        endFillColor = ContextCompat.getColor(context, R.color.daily_task_end_color);
        // Each channel is averaged with integer division, e.g. red 200 and 101 give 301 / 2 = 150;
        // Color.rgb drops alpha, so the middle colour is always opaque.
        middleFillColor = blend(startFillColor, endFillColor);
    }

    private static int blend(int from, int to) {
        return Color.rgb((Color.red(from) + Color.red(to)) / 2,
                (Color.green(from) + Color.green(to)) / 2,
                (Color.blue(from) + Color.blue(to)) / 2);
    }

    /** Reads the current size; subclasses add what they derive from it. */
    protected void getDimension() {
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    public abstract void drawProgress(Canvas canvas);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Size is read at draw time rather than cached at layout, so drawProgress always sees the
        // current width and height.
        getDimension();
        drawProgress(canvas);
    }

    /** Values outside 0..100 are clamped. */
    public void setProgress(int progress) {
        // For example, 130 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        invalidate();
    }
}
