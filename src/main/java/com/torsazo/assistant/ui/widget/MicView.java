/*
 * Draws a circular button whose fill colour and outer decoration follow a State set through
 * show(), which stores it and repaints. While RECORDING, setVolume sizes a ring around the button
 * and reports a percentage to the listener. While LOADING, onDraw keeps scheduling frames to spin
 * an arc. Taps reach the view's own onClick, which forwards them to the mic listener.
 */
package com.torsazo.assistant.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The round microphone button of the voice panel. It shows its state (ready, recording with a
 * ring that follows the voice volume, loading, paused, error, retry, ended) and reports taps, and
 * the volume in percent while recording, to its {@link OnMicClickListener}.
 */
public class MicView extends View implements View.OnClickListener {

    enum State { START, RECORDING, LOADING, PAUSE, ERROR, RETRY, END }

    /** Told of taps on the button and of the recording volume (0..100). */
    public interface OnMicClickListener {
        void onClick();

        void onProgress(int progress);
    }

    public interface OnUserClickListener extends OnMicClickListener {
    }

    static final int COLOR_IDLE = 0xFF43A047;
    static final int COLOR_RECORDING = 0xFF1E88E5;
    static final int COLOR_ERROR = 0xFFE53935;
    static final int COLOR_WAIT = 0xFF9E9E9E;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arc = new RectF();
    /**
     * START until a show or recording method changes it; both color and onDraw read it.
     */
    private State state = State.START;
    /**
     * Kept in 0..1. Nonzero only while recording, because show() zeroes it on entering any other
     * state.
     */
    private float volume;
    private OnMicClickListener listener;

    public MicView(Context context) {
        this(context, null);
    }

    public MicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setMicOnClickListener(OnMicClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onClick();
        }
    }

    private void show(State state) {
        this.state = state;
        if (state != State.RECORDING) {
            // Resetting here means the next recording starts with the smallest ring.
            volume = 0;
        }
        invalidate();
    }

    public void startRecording() {
        show(State.RECORDING);
    }

    public void stopRecording() {
        show(State.LOADING);
    }

    public void cancelRecording() {
        show(State.START);
    }

    /** The voice level while recording, 0..1 (clamped); ignored in other states. */
    public void setVolume(float level) {
        // Outside recording, levels are dropped entirely: no listener call, no redraw.
        if (state != State.RECORDING) {
            return;
        }
        // Clamped before use. For example, 1.7 becomes 1 and reports 100, and 0.456 reports 46.
        volume = Math.max(0f, Math.min(1f, level));
        if (listener != null) {
            listener.onProgress(Math.round(volume * 100));
        }
        invalidate();
    }

    public void showStart() {
        show(State.START);
    }

    public void showLoading() {
        show(State.LOADING);
    }

    public void showPause() {
        show(State.PAUSE);
    }

    public void showError() {
        show(State.ERROR);
    }

    public void showRetry() {
        show(State.RETRY);
    }

    public void showEnd() {
        show(State.END);
    }

    private int color() {
        // ERROR and RETRY share the error colour, and LOADING, PAUSE and END the waiting colour.
        // START falls to the default idle colour.
        switch (state) {
            case RECORDING:
                return COLOR_RECORDING;
            case ERROR:
            case RETRY:
                return COLOR_ERROR;
            case LOADING:
            case PAUSE:
            case END:
                return COLOR_WAIT;
            default:
                return COLOR_IDLE;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // For a 100×80 view, the centre is (50, 40) and the radius is 0.7 × 40 = 28, with a 2.8 px
        // stroke.
        float radius = Math.min(cx, cy) * 0.7f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color());
        // Slightly transparent only when idle in START and not selected; every other case is fully
        // opaque.
        paint.setAlpha(isSelected() || state != State.START ? 255 : 200);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(radius * 0.1f);
        if (state == State.RECORDING) {
            // The ring radius grows from 1.05r when silent to 1.35r at full volume; with r 28 and
            // volume 0.5 it is 33.6.
            canvas.drawCircle(cx, cy, radius * (1.05f + 0.3f * volume), paint);
        } else if (state == State.LOADING) {
            arc.set(cx - radius * 1.15f, cy - radius * 1.15f, cx + radius * 1.15f, cy + radius * 1.15f);
            // The start angle advances one degree every 3 ms, a full turn every 1080 ms, with a
            // quarter-circle sweep. postInvalidateOnAnimation asks for the next frame, so the spin
            // continues until the state leaves LOADING.
            canvas.drawArc(arc, (System.currentTimeMillis() / 3) % 360, 90, false, paint);
            postInvalidateOnAnimation();
        }
        paint.setColor(0xFFFFFFFF);
        paint.setStyle(Paint.Style.FILL);
        // A white rounded bar 0.4r wide, from 0.5r above the centre to 0.25r below it: 11.2 by 21
        // px when r is 28.
        arc.set(cx - radius * 0.2f, cy - radius * 0.5f, cx + radius * 0.2f, cy + radius * 0.25f);
        canvas.drawRoundRect(arc, radius * 0.2f, radius * 0.2f, paint);
    }
}
