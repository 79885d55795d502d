/*
 * Runs a frame loop on its own thread for a translucent SurfaceView placed above its window.
 * surfaceCreated calls onStart, which records the start time and launches drawFrames.
 * surfaceDestroyed calls onStop, which clears the flag, then interrupts and joins the thread. Each
 * frame locks the canvas, passes it to the subclass's draw, posts it and sleeps. onStart and
 * onStop are synchronized so they never interleave.
 */
package mms;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * A transparent surface redrawn about 60 times a second on its own thread while the surface
 * exists. Subclasses draw each frame in {@link #draw(Canvas, long)}, given the time since the
 * animation started.
 */
public abstract class AnimatedSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Drawing time adds to this sleep, so frames come at most about 62 times a second (1000 / 16).
     */
    private static final long FRAME_MILLIS = 16;

    private Thread drawThread;
    /**
     * Volatile so the draw thread sees onStop's false at its next loop check.
     */
    private volatile boolean running;
    private long startTime;

    public AnimatedSurfaceView(Context context) {
        this(context, null);
    }

    public AnimatedSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimatedSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        getHolder().addCallback(this);
    }

    public abstract void draw(Canvas canvas, long elapsedTimeMillis);

    /** Starts drawing frames; a running animation is left as it is. */
    public synchronized void onStart() {
        if (running) {
            return;
        }
        running = true;
        // Set before start(), so the new thread sees it; elapsed time restarts at 0 on every
        // start.
        startTime = System.currentTimeMillis();
        drawThread = new Thread(this::drawFrames, "AnimatedSurfaceView");
        drawThread.start();
    }

    /** Stops drawing frames. */
    public synchronized void onStop() {
        running = false;
        if (drawThread != null) {
            drawThread.interrupt();
            // Join is skipped when the draw thread itself calls onStop, since it would wait on
            // itself forever.
            if (drawThread != Thread.currentThread()) {
                try {
                    drawThread.join();
                } catch (InterruptedException e) {
                    // Restores the caller's interrupt flag instead of swallowing it.
                    Thread.currentThread().interrupt();
                }
            }
            drawThread = null;
        }
    }

    public boolean isRunning() {
        return running;
    }

    private void drawFrames() {
        while (running) {
            Canvas canvas = null;
            try {
                // lockCanvas can return null when the surface is not ready; that frame is skipped
                // and the loop goes on.
                canvas = getHolder().lockCanvas();
                if (canvas != null) {
                    draw(canvas, System.currentTimeMillis() - startTime);
                }
            } finally {
                if (canvas != null) {
                    getHolder().unlockCanvasAndPost(canvas);
                }
            }
            try {
                // onStop's interrupt lands here, or makes the next sleep throw at once, and the
                // thread ends.
                Thread.sleep(FRAME_MILLIS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        onStart();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        onStop();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{running=" + running + "}";
    }
}
