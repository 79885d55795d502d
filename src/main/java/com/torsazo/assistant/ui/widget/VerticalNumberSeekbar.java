/*
 * A seek bar that is measured and drawn as vertical by swapping width and height, rotating the
 * canvas, and mapping touch Y to progress, with a bitmap bubble showing the value beside the
 * thumb. Touches are handled entirely here: a press shows the bubble and notifies the
 * SeekbarListener, a move sets progress from the touch position, and a release hides the bubble
 * one second later through the Handler. The bubbleReady flag blocks new presses during that delay,
 * so a touch down within a second of lifting is ignored.
 */
package com.torsazo.assistant.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.torsazo.baiding.R;

public class VerticalNumberSeekbar extends AppCompatSeekBar {

    private int textSize;
    private int bubbleOffset;
    private Handler handler;
    private Drawable thumb;
    private String progressText;
    private float bitmapWidth;
    private float textWidth;
    private float bitmapHeight;
    private Bitmap bubble;
    private boolean showBubble;
    private Paint paint;
    private SeekbarListener listener;
    private boolean bubbleReady;

    public VerticalNumberSeekbar(Context context) {
        super(context, null);
        textSize = dpToPx(12);
        bubbleOffset = dpToPx(4);
        handler = new Handler();
        init();
    }

    public VerticalNumberSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = dpToPx(12);
        bubbleOffset = dpToPx(4);
        handler = new Handler();
        init();
    }

    public VerticalNumberSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textSize = dpToPx(12);
        bubbleOffset = dpToPx(4);
        handler = new Handler();
        init();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Width and height are passed swapped so the superclass lays out its track along the
        // view's height, matching the rotated canvas in onDraw.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures as a horizontal bar with the specs exchanged, then swaps the result back, so a
        // bar measured 300 wide by 40 tall ends up 40 wide by 300 tall.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);

        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    public void setListener(SeekbarListener listener) {
        this.listener = listener;
    }

    private void init() {
        bubbleReady = true;
        loadBitmap();
        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(Typeface.DEFAULT);
        paint.setTextSize(textSize);
        paint.setColor(Color.WHITE);
    }

    protected void loadBitmap() {
        bubble = BitmapFactory.decodeResource(getResources(), R.drawable.seekbar_number_bg);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        // A missing or undecodable resource leaves both sizes at 0.
        if (bubble != null) {
            bitmapWidth = bubble.getScaledWidth(displayMetrics);
            bitmapHeight = bubble.getScaledHeight(displayMetrics);
        } else {
            bitmapWidth = 0;
            bitmapHeight = 0;
        }
    }

    public void setTextSize(int textSize) {
        if (this.textSize != textSize) {
            this.textSize = textSize;
            paint.setTextSize(textSize);
            postInvalidate();
        }
    }

    public void setTextColor(int textColor) {
        paint.setColor(textColor);
        postInvalidate();
    }

    private int getBitmapWidth() {
        return (int) Math.ceil(bitmapWidth);
    }

    private int getBitmapHeigh() {
        return (int) Math.ceil(bitmapHeight);
    }

    private float getTextHeight() {
        final Paint.FontMetrics fm = paint.getFontMetrics();
        return (float) Math.ceil(fm.descent - fm.top) + 2;
    }

    public int getTextsize() {
        return textSize;
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        canvas.save();
        // Rotating by -90 and then shifting by -height maps the superclass's horizontal drawing
        // onto the vertical view, with the start of the track at the bottom.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);

        super.onDraw(canvas);

        if (showBubble) {
            progressText = formatProgress(getProgress());
            textWidth = paint.measureText(progressText);

            // In the rotated coordinates x runs along the track, so the bubble sits bubbleOffset
            // past the thumb's far edge, with its top at the top padding.
            int left = getThumb().getBounds().right + bubbleOffset;
            int top = getPaddingTop();

            canvas.drawBitmap(bubble, left, top, paint);
            // Moves the origin to the bubble's centre and rotates back 90 degrees so the text
            // reads upright; an x of -textWidth/2 centres it over that point.
            canvas.translate(left + (int) bitmapWidth / 2, top + (int) bitmapHeight / 2);
            canvas.rotate(90);
            canvas.drawText(progressText, -textWidth / 2, 0, paint);
        }

        canvas.restore();
    }

    public static String formatProgress(int progress) {
        // The shown value is the progress minus 6, so progress 0 shows "-6" and progress 10 shows
        // "4".
        return String.valueOf(progress - 6);
    }

    void onStartTracking() {
        if (listener != null) {
            listener.onStartTrackingTouch(this);
        }
    }

    void onStopTracking() {
        if (listener != null) {
            listener.onStopTrackingTouch(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar neither tracks nor consumes the touch.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                if (!bubbleReady) {
                    return false;
                }
                showBubble = true;
                setPressed(true);
                onStartTracking();
                postInvalidate();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                showBubble = true;
                setProgressInternal(event);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                bubbleReady = false;
                setPressed(false);
                onStopTracking();
                handler.postDelayed(hideBubbleRunnable, 1000);
                break;
            }
        }
        // Returning true for every action, listed or not, keeps the whole gesture in this view.
        return true;
    }

    private Runnable hideBubbleRunnable = new Runnable() {
        @Override
        public void run() {
            bubbleReady = true;
            showBubble = false;
            postInvalidate();
        }
    };

    private void setProgressInternal(MotionEvent event) {
        // Y grows downward, so the top edge maps to max and the bottom to 0; with max 100 and
        // height 500, a touch at y 125 gives 100 - 25 = 75.
        int progress = getMax() - (int) (getMax() * event.getY() / getHeight());
        setProgress(progress);
        if (listener != null) {
            listener.onProgressChanged(this, progress);
        }
    }

    @Override
    public void setThumb(Drawable thumb) {
        this.thumb = thumb;
        super.setThumb(thumb);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Re-running the size callback with the current size makes the superclass reposition thumb
        // and track for the new progress in the swapped geometry.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    protected int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public interface SeekbarListener {
        void onStartTrackingTouch(SeekBar seekBar);

        void onProgressChanged(SeekBar seekBar, int progress);

        void onStopTrackingTouch(SeekBar seekBar);
    }
}
