/*
 * Draws an on/off switch itself instead of using a button drawable. The checked and enabled state
 * decide the track colour, its opacity and which end the thumb sits at. The listener is stored
 * both here and in the superclass. That way the no-event setters can detach it for one state
 * change and then attach it again.
 */
package com.torsazo.assistant.ui.widget.switchbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * An on/off switch drawn as a rounded track with a round thumb. Its state can be set without
 * telling the listener ({@link #setCheckedNoEvent}), for showing a stored value.
 */
public class SwitchButton extends CompoundButton {

    /**
     * Track colour while checked; both track colours are drawn at full opacity when enabled and at
     * alpha 110 when disabled.
     */
    static final int TRACK_ON = 0xFF43A047;
    static final int TRACK_OFF = 0xFFBDBDBD;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    /**
     * The listener given to setOnCheckedChangeListener, kept here so setCheckedNoEvent can attach
     * it again after its silent change.
     */
    private OnCheckedChangeListener listener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setFocusable(true);
        // Removes the default check mark drawable, so only what onDraw paints shows; clicks toggle
        // the state through CompoundButton.
        setButtonDrawable(null);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    /** Sets the state without calling the listener. */
    public void setCheckedNoEvent(boolean checked) {
        // The listener must be detached before setChecked, because CompoundButton calls it from
        // inside setChecked when the state changes, and must be restored afterwards or later
        // clicks would go unreported.
        super.setOnCheckedChangeListener(null);
        setChecked(checked);
        super.setOnCheckedChangeListener(listener);
    }

    /** Sets the state at once (there is no animation to skip), telling the listener. */
    public void setCheckedImmediately(boolean checked) {
        setChecked(checked);
    }

    public void setCheckedImmediatelyNoEvent(boolean checked) {
        setCheckedNoEvent(checked);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 48 by 28 dp plus padding, e.g. at density 2 a 96 by 56 pixel area plus padding;
        // resolveSize lets an exact or smaller parent size win.
        float density = getResources().getDisplayMetrics().density;
        int width = resolveSize((int) (48 * density) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize((int) (28 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        track.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        // Half the height rounds the ends into a pill, e.g. a 56 pixel track gives radius 28 and a
        // thumb of radius 22.4.
        float radius = track.height() / 2;
        paint.setColor(isChecked() ? TRACK_ON : TRACK_OFF);
        paint.setAlpha(isEnabled() ? 255 : 110);
        canvas.drawRoundRect(track, radius, radius, paint);
        float cx = isChecked() ? track.right - radius : track.left + radius;
        paint.setColor(Color.WHITE);
        // The paint is shared with the track, so its alpha is reset or a disabled track's
        // transparency would carry over to the thumb.
        paint.setAlpha(255);
        canvas.drawCircle(cx, track.centerY(), radius * 0.8f, paint);
    }
}
