/*
 * Draws an animated two-line sine wave on a surface. On each frame, draw rebuilds point lists from
 * the elapsed time and then strokes them as short line segments. buildLines fills the shared lines
 * map and centerY, and drawWaves and computeY read them, so the build must come before the draw in
 * every frame. The wave scrolls as elapsed time grows, tapers to zero at its left end through a
 * triangular envelope, and takes its height from the last value passed to setVolume. The recording
 * flag lets pauseWave and startWave stop and resume drawing without losing whether a recording is
 * under way.
 */
package com.torsazo.assistant.ui.widget.soundwave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import mms.AnimatedSurfaceView;

public class RecordViewLine extends AnimatedSurfaceView {

    private Paint paint;
    private float centerY;

    /**
     * Point lists keyed by wave index 0..n-1, rebuilt from scratch every frame.
     */
    SparseArray<List<Point2>> lines = new SparseArray<>();

    /**
     * Only the paint's starting colour; drawWaves sets each wave's own colour before stroking it.
     */
    private int lineColor = Color.parseColor("#ff18cdb0");
    /**
     * Samples per wave across the full width. The envelope peaks at pointCount / 2, so 200 points
     * give a maximum of 100.
     */
    private int pointCount = 200;
    /**
     * Raw level from setVolume, turned into a height factor by getCalculateVolume.
     */
    private float volume = 1;
    private boolean recording;
    /**
     * Turns elapsed milliseconds into a phase shift: 1000 ms / 100 * 0.8 moves the sine by 8
     * radians.
     */
    private float scale = 0.8f;

    /**
     * Height multiplier per wave. Its length sets how many waves are built, so wavePhases,
     * waveColors and waveAlphas need at least as many entries.
     */
    private float[] waveFactors = {1, 1};
    /**
     * 每条线的相位偏移
     */
    private float[] wavePhases = {0, 1.5f};
    private int[] waveColors = {0xff18cdb0, 0xff18cdb0};
    /**
     * Alpha per wave: the second wave is drawn at 102 of 255, about 40% opaque, behind the
     * full-strength first.
     */
    private int[] waveAlphas = {255, 102};

    public RecordViewLine(Context context) {
        this(context, null);
    }

    public RecordViewLine(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordViewLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        parseAttributes(attrs);
        initPaint();
    }

    private void parseAttributes(AttributeSet attrs) {

    }

    /**
     * Round caps and joins hide the seams where the short segments of each wave meet.
     */
    private void initPaint() {
        paint = new Paint();
        paint.setColor(lineColor);
        paint.setStrokeWidth(4);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void draw(Canvas canvas, long elapsedTimeMillis) {
        buildLines(canvas, elapsedTimeMillis);
        drawWaves(canvas);
    }

    /**
     * Recomputes every wave for this frame. centerY uses integer division, so a height of 1001
     * gives 500. step places the first sample at x 0 and the last at the right edge, e.g. 1080 /
     * 199 ≈ 5.43 px.
     */
    private void buildLines(Canvas canvas, long elapsedTimeMillis) {
        lines.clear();
        float amplitude = elapsedTimeMillis / 100.0f * scale;
        float w = canvas.getWidth();
        centerY = canvas.getHeight() / 2;
        float step = w / (pointCount - 1);

        for (int i = 0; i < waveFactors.length; i++) {
            List<Point2> points = new ArrayList<>();
            addWavePoints(amplitude, step, waveFactors[i], points, wavePhases[i]);
            lines.put(i, points);
        }
    }

    private void addWavePoints(float amplitude, float step, float waveFactor, List<Point2> points, float wavePhase) {
        for (int x = 0; x < pointCount; x++) {
            float xCoord = x * step;
            float e = computeEnvelope(x);
            float y = computeY(xCoord, amplitude, e, waveFactor, wavePhase);
            points.add(new Point2(xCoord, y));
        }
    }

    /**
     * Triangular taper that rises as x for the first half and falls as pointCount - x after it.
     * With 200 points, sample 0 gives 0, sample 100 gives the peak of 100 and sample 199 gives 1.
     */
    private float computeEnvelope(int x) {
        return x < pointCount / 2 ? (float) x : pointCount - x;
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    private void drawWaves(Canvas canvas) {
        // Wipes the previous frame to transparent before stroking; without it, old waves would
        // stay on the surface.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        for (int i = 0; i < lines.size(); i++) {
            paint.setColor(waveColors[i]);
            paint.setAlpha(waveAlphas[i]);
            List<Point2> line = lines.get(i);
            // Joins consecutive samples, drawing pointCount - 1 segments per wave.
            for (int x = 1; x < pointCount; x++) {
                Point2 p1 = line.get(x - 1);
                Point2 p2 = line.get(x);
                canvas.drawLine(p1.xCoord, p1.yCoord, p2.xCoord, p2.yCoord, paint);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        recording = false;
        clearCanvas();
    }

    /** Starts the wave for a recording that has begun. */
    public void startRecording() {
        onStart();
        recording = true;
    }

    /** Draws the wave again when the screen returns during a recording. */
    public void startWave() {
        if (recording) {
            onStart();
        }
    }

    /** Stops drawing while the screen is away, keeping the recording's state. */
    public void pauseWave() {
        // onStop resets recording, so the value is saved and put back, which lets startWave resume
        // later.
        boolean wasRecording = recording;
        onStop();
        recording = wasRecording;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    /**
     * Locks the whole surface, paints it transparent and posts it. An exception while locking or
     * clearing is ignored, and the canvas is posted only if a lock was obtained.
     */
    public void clearCanvas() {
        Canvas canvas = null;
        try {
            canvas = getHolder().lockCanvas(null);
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        } catch (Exception e) {

        } finally {
            if (canvas != null) {
                getHolder().unlockCanvasAndPost(canvas);
            }
        }

    }

    class Point2 {
        float xCoord;
        float yCoord;

        Point2(float xCoord, float yCoord) {
            this.xCoord = xCoord;
            this.yCoord = yCoord;
        }

        @Override public String toString() {
            return "Point{"
                    + "x="
                    + xCoord
                    + ", y="
                    + yCoord
                    + '}';
        }
    }

    /**
     * The pixel x doubled is read as degrees, so the sine repeats every 180 px (six cycles across
     * 1080 px); subtracting the time-driven amplitude scrolls it. The height is sine times
     * envelope times factor times volume scale, subtracted from centerY because canvas y grows
     * downward.
     */
    private float computeY(float xCoord, float amplitude, float e, float waveFactor, float wavePhase) {
        double multiple = Math.toRadians(xCoord * 2);
        float sinValue = (float) Math.sin((multiple + wavePhase - amplitude));
        float yCoord = sinValue * e * waveFactor * getCalculateVolume();
        return centerY - yCoord;
    }

    /**
     * Maps volume linearly: 0 gives 0.5, 10 gives 1.0, 30 gives 2.0.
     */
    private float getCalculateVolume() {
        return (volume + 10) / 20;
    }
}
