/*
 * Draws a row of filled balls that rise and fall in a wave. init reads the count, colour, radius,
 * spacing and duration from attributes and builds one repeating animator per ball, each writing a
 * height into scales. The animators play together in an AnimatorSet that starts on attach and is
 * cancelled on detach. onMeasure sizes the view to fit the row, and onDraw places each ball higher
 * in proportion to its current scale.
 */
package com.torsazo.assistant.ui.widget;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import mms.ResourceIds;

public class BallPulseLoadingView extends View {

    private Paint paint;
    private AnimatorSet animatorSet;
    private int ballRadius;
    private int ballSpacing;
    /**
     * One lift value per ball, from 0 to 1, written by that ball's animator and read in onDraw.
     */
    private float[] scales;
    private int ballCount;

    public BallPulseLoadingView(Context context) {
        super(context);
        init(context, null);
    }

    public BallPulseLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BallPulseLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Row width is all the diameters plus the gaps between them: with the default 3 balls, a
        // 10 px radius and 15 px spacing, this is 60 + 30 = 90 px. Height is four radii, which
        // leaves room for a ball to rise one diameter above its resting place.
        int width = ballRadius * 2 * ballCount + ballSpacing * (ballCount - 1);
        int height = ballRadius * 4;

        height = resolveMeasure(height, heightMeasureSpec);

        setMeasuredDimension(
                resolveSizeAndState(width, widthMeasureSpec, 0),
                resolveSizeAndState(height, heightMeasureSpec, 0));
    }

    private int resolveMeasure(int defaultSize, int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        // An exact height larger than the default is honoured; any other spec, including a smaller
        // exact one, falls back to the default.
        if (specMode == MeasureSpec.EXACTLY && specSize > defaultSize) {
            result = specSize;
        } else {
            result = defaultSize;
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = canvas.getHeight();

        float x = getPaddingLeft() + ballRadius;
        for (int i = 0; i < ballCount; i++) {
            // A scale of 0 rests the ball on the bottom edge and a scale of 1 lifts it by one
            // diameter; with a 40 px canvas and a 10 px radius, that gives y = 30 and y = 10.
            float y = height - ballRadius - scales[i] * 2 * ballRadius;
            // Each ball's centre steps right from the first by one diameter plus the spacing.
            canvas.drawCircle(i * ballRadius * 2 + x + i * ballSpacing, y, ballRadius, paint);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        animatorSet.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        animatorSet.cancel();
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, ResourceIds.styleable.BallPulseLoadingView);
        // Attribute indices are 0 colour, 1 count, 2 duration, 3 spacing and 4 radius, each with
        // the default shown.
        ballCount = array.getInteger(1, 3);
        int color = array.getColor(0, 0xFF686868);
        ballRadius = array.getDimensionPixelSize(4, 10);
        ballSpacing = array.getDimensionPixelSize(3, 15);
        int animDuration = array.getInteger(2, 600);
        array.recycle();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);

        animatorSet = new AnimatorSet();
        // The set's duration applies to every child animator, so each ball's full cycle takes this
        // long.
        animatorSet.setDuration(animDuration);
        animatorSet.setInterpolator(new LinearInterpolator());

        ValueAnimator[] animators = new ValueAnimator[ballCount];
        scales = new float[ballCount];

        for (int i = 0; i < ballCount; i++) {
            ValueAnimator animator = ValueAnimator.ofFloat(buildKeyframes(i));

            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.setRepeatCount(ValueAnimator.INFINITE);

            final int ballIndex = i;
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    scales[ballIndex] = (Float) animation.getAnimatedValue();
                    postInvalidate();
                }
            });
            animators[i] = animator;
        }

        animatorSet.playTogether(animators);
    }

    /**
     * Builds an all-zero track of ballCount + 5 keyframes with a 0.5, 1, 0.5 bump starting at
     * index i + 1, so each ball peaks one keyframe later than the ball before it. With 3 balls,
     * ball 0 gets 0, .5, 1, .5, 0, 0, 0, 0 and ball 2 gets 0, 0, 0, .5, 1, .5, 0, 0.
     */
    private float[] buildKeyframes(int i) {
        int totalNum = ballCount + 5;
        float[] keyframes = new float[totalNum];

        for (int j = 0; j < totalNum; j++) {
            keyframes[j] = 0f;
        }

        keyframes[i + 1] = .5f;
        keyframes[i + 2] = 1f;
        keyframes[i + 3] = .5f;

        return keyframes;
    }
}
