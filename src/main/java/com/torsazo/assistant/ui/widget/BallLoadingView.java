/*
 * Draws three outlined circles in a row and, while animating, pulses their sizes in a staggered
 * loop. startAnimation creates one repeating animator per circle, which writes a scale into
 * ballScales and triggers a redraw. onDraw then draws each circle at its offset from the centre,
 * with the radius multiplied by its scale. stopAnimation cancels the animators, which also happens
 * on detach, and setTransXRatio changes how far the outer circles sit from the centre.
 */
package com.torsazo.assistant.ui.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

import mms.DisplayUtils;
import mms.ResourceIds;

public class BallLoadingView extends View {

    private int measuredHeight;
    private int measuredWidth;
    private int centerX;

    private float ballRadius;
    private float ballSpacing;
    /**
     * Fraction of ballSpacing used as the outer circles' distance from the centre; with 12 dp
     * spacing and the default 0.5, they sit 6 dp either side.
     */
    private float transXRatio = 0.5f;

    /**
     * Per-circle radius multipliers: the middle circle starts at full size and the outer ones at
     * 0.4, so a 4 dp radius draws as 1.6 dp.
     */
    private float[] ballScales = {0.4f, 1.0f, 0.4f};
    private ArrayList<Animator> animators = new ArrayList<>();

    private Paint paint;

    public BallLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, ResourceIds.styleable.BallLoadingView, defStyleAttr, 0);
        // Index 0 of the styleable array supplies the colour, which is opaque blue when the
        // attribute is absent.
        int color = array.getColor(0, 0xFF0000FF);
        array.recycle();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        // STROKE makes the circles rings with a 2 dp outline rather than filled discs.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DisplayUtils.dpToPx(context, 2.0f));
        ballRadius = DisplayUtils.dpToPx(context, 4.0f);
        ballSpacing = DisplayUtils.dpToPx(context, 12.0f);
    }

    public BallLoadingView(Context context) {
        this(context, null);
    }

    public BallLoadingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Width and centre are read on the first draw and reused after that.
        if (measuredHeight == 0) {
            measuredHeight = getMeasuredHeight();
            measuredWidth = getMeasuredWidth();
            centerX = measuredWidth / 2;
        }

        float centerY = getHeight() / 2;
        for (int i = 0; i < 3; i++) {
            canvas.save();
            float translateX = i == 0 ? centerX - ballSpacing * transXRatio : 0;
            translateX = i == 1 ? centerX : translateX;
            translateX = i == 2 ? centerX + ballSpacing * transXRatio : translateX;
            canvas.translate(translateX, centerY);
            canvas.drawCircle(0, 0, ballRadius * ballScales[i], paint);
            canvas.restore();
        }
        super.onDraw(canvas);
    }

    public void startAnimation() {
        // Per-circle start delays in ms: the middle circle starts first at 120, then the right one
        // at 240, then the left one at 480.
        int[] delays = {480, 120, 240};
        // Cancelling first keeps a restart from leaving old animators running alongside the new
        // ones.
        stopAnimation();
        resetScales();
        animators.clear();
        for (int i = 0; i < 3; i++) {
            // The middle circle shrinks and regrows while the outer ones grow and shrink; each
            // cycle lasts 750 ms and repeats from the start.
            ValueAnimator valueAnimator = (i == 1) ? (ValueAnimator.ofFloat(1.0f, 0.4f, 1.0f)) : (ValueAnimator.ofFloat(0.4f, 1.0f, 0.4f));
            valueAnimator.setDuration(750);
            valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
            valueAnimator.setRepeatMode(ValueAnimator.RESTART);
            valueAnimator.setStartDelay(delays[i]);
            // A copy of the loop index is captured for the lambda, which needs an effectively
            // final value.
            int ballIndex = i;
            valueAnimator.addUpdateListener(animation -> onBallUpdate(ballIndex, animation));
            valueAnimator.start();
            animators.add(valueAnimator);
        }
    }

    private void onBallUpdate(int index, ValueAnimator animation) {
        ballScales[index] = (Float) animation.getAnimatedValue();
        invalidate();
    }

    private void resetScales() {
        ballScales[0] = 0.4f;
        ballScales[1] = 1.0f;
        ballScales[2] = 0.4f;
    }

    public void stopAnimation() {
        if (animators != null && animators.size() > 0) {
            for (Animator animator : animators) {
                animator.cancel();
            }
        }
    }

    public void setTransXRatio(float ratio) {
        // Values above 1 are cut to 1, and the scales are reset so the circles redraw at their
        // resting sizes.
        ratio = ratio > 1 ? 1 : ratio;
        resetScales();
        transXRatio = ratio;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }
}
