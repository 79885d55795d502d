/*
 * Draws a circular status indicator that moves from a pull arc to an endless spinner, then to an
 * animated success check or failure cross. Public calls set a status that onDraw switches on.
 * setTransYRatio fills an arc in proportion to the pull, and showLoading starts a spinner that
 * keeps redrawing itself. showSuccess and showFailure clear the progress paths and run an animator
 * set that traces the circle, then the mark, and finally notifies the registered listener. Colors,
 * stroke width and radius come from styled attributes, with fallback defaults.
 */
package com.torsazo.assistant.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.torsazo.baiding.R;

public class CustomStatusView extends View {

  /**
   * Share of the pull gesture, capped at 1, drawn as that share of a full circle.
   */
  private float pullProgress;
  private float radius;
  private float strokeWidth;
  /**
   * Loading arc state in degrees. The arc grows while startAngle equals prevStartAngle, then its
   * start advances while it shrinks, and spinAngle adds a steady rotation on top.
   */
  private int startAngle = -90;
  private int prevStartAngle = -90;

  private int sweepAngle = 120;
  private int spinAngle = 0;

  private int defaultColor;
  private int successColor;
  private int failureColor;

  private StatusEnum status;

  private Paint paint;
  private Path circlePath;
  private PathMeasure pathMeasure;
  private Path segmentPath;
  private Path checkPath;
  private Path crossPath1;
  private Path crossPath2;
  private ValueAnimator progressAnimator;
  /**
   * Animated fractions from 0 to 1 for the outer circle, the check and the two cross strokes. Each
   * mark is drawn only once the stroke before it reaches 1.
   */
  private float circleProgress;
  private float checkProgress;
  private float crossProgress1;
  private float crossProgress2;

  private RectF bounds;

  public CustomStatusView(Context context) {
    this(context, null);
  }

  public CustomStatusView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CustomStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Attributes are read by index within the CustomStatusView styleable: indices 0 to 2 are
    // colors, 3 is the radius and 4 is the stroke width, each with a fallback.
    TypedArray typedArray =
        context.getTheme().obtainStyledAttributes(attrs, mms.R.styleable.CustomStatusView, defStyleAttr,
            0);

    defaultColor =
        typedArray.getColor(2,
            ContextCompat.getColor(context, R.color.red));
    successColor =
        typedArray.getColor(1,
            ContextCompat.getColor(context, R.color.sign_success));
    failureColor =
        typedArray.getColor(0,
            ContextCompat.getColor(context, R.color.sing_failure));
    strokeWidth = typedArray.getDimension(4, 6.0f);
    radius = typedArray.getDimension(3, 100.0f);

    typedArray.recycle();

    initPaint();
    initPaths();
    initAnimator();
  }

  private void initPaint() {
    paint = new Paint();
    paint.setColor(defaultColor);
    paint.setStyle(Paint.Style.STROKE);
    paint.setDither(true);
    paint.setAntiAlias(true);
    paint.setStrokeWidth(strokeWidth);
    paint.setStrokeCap(Paint.Cap.ROUND);
  }

  private void initPaths() {
    circlePath = new Path();
    pathMeasure = new PathMeasure();
    segmentPath = new Path();
    checkPath = new Path();
    crossPath2 = new Path();
    crossPath1 = new Path();
  }

  private void initAnimator() {
    progressAnimator = ValueAnimator.ofFloat(0, 1);
    // This one animator traces the circle and is reused as the first step of both the success and
    // the failure animator set.
    progressAnimator.addUpdateListener(animator -> onCircleUpdate(animator));
  }

  private void onCircleUpdate(ValueAnimator animation) {
    circleProgress = (float) animation.getAnimatedValue();
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // Drawing is shifted by the padding, and the arc bounds are a square of side twice the radius,
    // created once on the first draw.
    canvas.translate(getPaddingLeft(), getPaddingTop());
    if (bounds == null) {
      bounds = new RectF(0, 0, radius * 2, radius * 2);
    }
    if (status == StatusEnum.PullLing) {
      canvas.drawArc(bounds, -90, pullProgress * 360, false, paint);
    } else if (status == StatusEnum.Loading) {
      // Starting from start -90 and sweep 120, each frame with equal starts adds 6 to the sweep
      // until it reaches 300. After that the start moves ahead 6 per frame while the sweep drops
      // by 6 until it is no longer above 20. When the start passes prevStartAngle + 300, it wraps
      // modulo 360, becomes the new reference, and the sweep restarts at 20.
      if (startAngle == prevStartAngle) {
        sweepAngle += 6;
      }
      if (sweepAngle >= 300 || startAngle > prevStartAngle) {
        startAngle += 6;
        if (sweepAngle > 20) {
          sweepAngle -= 6;
        }
      }
      if (startAngle > prevStartAngle + 300) {
        startAngle = startAngle % 360;
        prevStartAngle = startAngle;
        sweepAngle = 20;
      }
      paint.setColor(defaultColor);
      spinAngle += 4;
      canvas.rotate(spinAngle, radius, radius);
      canvas.drawArc(bounds, startAngle, sweepAngle, false, paint);
      // Loading has no animator; invalidating from onDraw requests the next frame, so the spinner
      // keeps moving until the status changes.
      invalidate();
    } else if (status == StatusEnum.LoadSuccess) {
      paint.setColor(successColor);
      circlePath.addCircle(getWidth() / 2, getWidth() / 2, radius, Path.Direction.CW);
      pathMeasure.setPath(circlePath, false);
      // getSegment copies the first circleProgress share of the circle's length into segmentPath,
      // so at 0.5 half the circle is shown.
      pathMeasure.getSegment(0, circleProgress * pathMeasure.getLength(), segmentPath, true);
      canvas.drawPath(segmentPath, paint);

      if (circleProgress == 1) {
        // Check vertices are fixed integer fractions of the width; for a 240 px view they are
        // (90,120), (120,144) and (160,96).
        checkPath.moveTo(getWidth() / 8 * 3, getWidth() / 2);
        checkPath.lineTo(getWidth() / 2, getWidth() / 5 * 3);
        checkPath.lineTo(getWidth() / 3 * 2, getWidth() / 5 * 2);
        pathMeasure.nextContour();
        pathMeasure.setPath(checkPath, false);
        pathMeasure.getSegment(0, checkProgress * pathMeasure.getLength(), segmentPath, true);
        canvas.drawPath(segmentPath, paint);
      }
    } else if (status == StatusEnum.LoadFailure) {
      paint.setColor(failureColor);
      circlePath.addCircle(getWidth() / 2, getWidth() / 2, radius, Path.Direction.CW);
      pathMeasure.setPath(circlePath, false);
      pathMeasure.getSegment(0, circleProgress * pathMeasure.getLength(), segmentPath, true);
      canvas.drawPath(segmentPath, paint);
      if (circleProgress == 1) {
        // The first stroke runs from upper right to lower left and the second, drawn once the
        // first is complete, from upper left to lower right. For a 240 px view these are (160,80)
        // to (80,160) and (80,80) to (160,160).
        crossPath1.moveTo(getWidth() / 3 * 2, getWidth() / 3);
        crossPath1.lineTo(getWidth() / 3, getWidth() / 3 * 2);
        pathMeasure.nextContour();
        pathMeasure.setPath(crossPath1, false);
        pathMeasure.getSegment(0, crossProgress1 * pathMeasure.getLength(), segmentPath, true);
        canvas.drawPath(segmentPath, paint);
      }
      if (crossProgress1 == 1) {
        crossPath2.moveTo(getWidth() / 3, getWidth() / 3);
        crossPath2.lineTo(getWidth() / 3 * 2, getWidth() / 3 * 2);
        pathMeasure.nextContour();
        pathMeasure.setPath(crossPath2, false);
        pathMeasure.getSegment(0, crossProgress2 * pathMeasure.getLength(), segmentPath, true);
        canvas.drawPath(segmentPath, paint);
      }
    }
    super.onDraw(canvas);
  }

  /**
   * Zeroes every fraction and empties every path, so a new success or failure animation starts
   * tracing from nothing.
   */
  private void resetProgress() {
    checkProgress = 0;
    circleProgress = 0;
    crossProgress2 = 0;
    crossProgress1 = 0;
    circlePath.reset();
    segmentPath.reset();
    crossPath2.reset();
    crossPath1.reset();
    checkPath.reset();
  }

  private void setStatus(StatusEnum status) {
    this.status = status;
  }

  /** 下拉loading刷新时调用 */
  public void setTransYRatio(float transyPercentHeight) {
    // Ignored while loading, so the pull arc never replaces the spinner. Ratios above 1 are
    // clamped, so 1.4 draws a full circle.
    if (status != StatusEnum.Loading) {
      setStatus(StatusEnum.PullLing);
      pullProgress = transyPercentHeight > 1.0 ? 1.0f : transyPercentHeight;
      invalidate();
    }
  }

  public void showLoading() {
    // Clears the pull fraction; onDraw's self-invalidation then keeps the spinner running.
    setStatus(StatusEnum.Loading);
    pullProgress = 0.0f;
    invalidate();
  }

  public void showSuccess() {
    resetProgress();
    setStatus(StatusEnum.LoadSuccess);
    animateSuccess();
  }

  public void showFailure() {
    resetProgress();
    setStatus(StatusEnum.LoadFailure);
    animateFailure();
  }

  public void reset() {
    resetProgress();
    setStatus(StatusEnum.DEFAULT);
  }

  /**
   * Runs the shared circle animator, then the check animator, each lasting 500 ms because the set
   * duration applies to every child. onLoadSuccess is called when the whole set ends.
   */
  private void animateSuccess() {
    ValueAnimator checkAnimator = ValueAnimator.ofFloat(0, 1);
    checkAnimator.addUpdateListener(animation -> onCheckUpdate(animation));

    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        if (listener != null) {
          listener.onLoadSuccess();
        }
        super.onAnimationEnd(animation);
      }
    });

    animatorSet.play(checkAnimator).after(progressAnimator);
    animatorSet.setDuration(500);
    animatorSet.start();
  }

  private void onCheckUpdate(ValueAnimator animation) {
    checkProgress = (float) animation.getAnimatedValue();
    invalidate();
  }

  public void onAnimationsDone() {
  }

  /**
   * Sequence is circle, first cross stroke, then second stroke, 500 ms each, with onLoadFailure
   * called at the end.
   */
  private void animateFailure() {
    ValueAnimator crossAnimator1 = ValueAnimator.ofFloat(0, 1);
    crossAnimator1.addUpdateListener(animation -> onCrossUpdate(animation));

    ValueAnimator crossAnimator2 = ValueAnimator.ofFloat(0, 1);
    crossAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        crossProgress2 = (float) animation.getAnimatedValue();
        invalidate();
      }
    });
    AnimatorSet animatorSet = new AnimatorSet();

    animatorSet.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        if (listener != null) {
          listener.onLoadFailure();
        }
        super.onAnimationEnd(animation);
      }
    });
    animatorSet.play(crossAnimator1).after(progressAnimator).before(crossAnimator2);
    animatorSet.setDuration(500);
    animatorSet.start();
  }

  private void onCrossUpdate(ValueAnimator animation) {
    crossProgress1 = (float) animation.getAnimatedValue();
    invalidate();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    int widthSize = MeasureSpec.getSize(widthMeasureSpec);

    int width;

    if (widthMode == MeasureSpec.EXACTLY) {
      width = widthSize;
    } else {
      width = (int) (radius * 2 + strokeWidth + getPaddingLeft() + getPaddingRight());
    }

    int heightMode = MeasureSpec.getMode(heightMeasureSpec);
    int heightSize = MeasureSpec.getSize(heightMeasureSpec);

    int height;

    if (heightMode == MeasureSpec.EXACTLY) {
      height = heightSize;
    } else {
      height = (int) (radius * 2 + strokeWidth + getPaddingTop() + getPaddingBottom());
    }

    setMeasuredDimension(width, height);
  }

  /**
   * When no listener is set, the end-of-animation callbacks are skipped.
   */
  private StatusListener listener;

  public void setListener(StatusListener listener) {
    this.listener = listener;
  }

  public interface StatusListener {
    void onLoadSuccess();

    void onLoadFailure();
  }
}
