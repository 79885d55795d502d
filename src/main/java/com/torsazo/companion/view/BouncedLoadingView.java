/*
 * Draws four white dots that light up in a wave. Each dot grows to 35/30 of its scale and turns
 * blue in order; after a pause the dots shrink and turn white, from the last dot back to the
 * first. initDots builds one grow set and one shrink set per dot. startAnimation chains all eight
 * sets into a sequential set, and the end of that set posts a delayed message to delayHandler,
 * which calls startAnimation again one second later. Attaching to a window starts the loop.
 * Detaching cancels it, drops the queued restart, nulls the sets and sets needsInit so the next
 * start rebuilds them.
 */
package com.torsazo.companion.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;

import com.torsazo.companion.R;

import mms.DebugLog;

/**
 * The bounced loading view with four dots.<p/>
 * The animation starts when the view is attached to a window and stops when it is detached.
 */
public class BouncedLoadingView extends LinearLayout {
  public static final String TAG = "BouncedLoadingView";

  /**
   * The only message delayHandler handles; it restarts the cycle.
   */
  private static final int MSG_WHAT_START_ANIMATION = 0;

  private CircleView dot1;
  private CircleView dot2;
  private CircleView dot3;
  private CircleView dot4;

  /**
   * Built by initDots and reused by each new sequenceAnimator until stopAnimation nulls them.
   */
  private AnimatorSet firstDotGrow;
  private AnimatorSet secondDotGrow;
  private AnimatorSet thirdDotGrow;
  private AnimatorSet fourthDotGrow;

  /**
   * Declared in the order they play, last dot first.
   */
  private AnimatorSet fourthDotShrink;
  private AnimatorSet thirdDotShrink;
  private AnimatorSet secondDotShrink;
  private AnimatorSet firstDotShrink;

  private Context context;

  /**
   * A new instance for every cycle; null after stopAnimation.
   */
  private AnimatorSet sequenceAnimator;

  /**
   * False at first because the constructors already ran initDots. stopAnimation sets it, and
   * startAnimation clears it after rebuilding.
   */
  private boolean needsInit = false;

  /**
   * A no-argument Handler binds to the looper of the thread that constructs the view, so the
   * restart runs on that thread.
   */
  private Handler delayHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      if (msg.what == MSG_WHAT_START_ANIMATION) {
        startAnimation();
      }
    }
  };

  public BouncedLoadingView(Context context) {
    super(context);
    this.context = context;
    initDots();
  }

  public BouncedLoadingView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    initDots();
  }

  private void initDots() {
    // On a rebuild the dots already exist, so they are looked up in this view instead of inflating
    // a second copy of the layout.
    View rootView = dot1 != null ? this : inflate(context, R.layout.layout_bounced_loading, this);
    dot1 = (CircleView) rootView.findViewById(R.id.point1);
    dot2 = (CircleView) rootView.findViewById(R.id.point2);
    dot3 = (CircleView) rootView.findViewById(R.id.point3);
    dot4 = (CircleView) rootView.findViewById(R.id.point4);

    // Every build, including a rebuild after detach, returns all dots to white at radius 30.
    dot1.setCircleColor(getResources().getColor(R.color.white));
    dot2.setCircleColor(getResources().getColor(R.color.white));
    dot3.setCircleColor(getResources().getColor(R.color.white));
    dot4.setCircleColor(getResources().getColor(R.color.white));

    dot1.setCircleRadius(30);
    dot2.setCircleRadius(30);
    dot3.setCircleRadius(30);
    dot4.setCircleRadius(30);

    /********************** grow dots **********************/
    firstDotGrow = new AnimatorSet();
    // With one value, each animator runs from the dot's current scale to 35/30, about 1.167. From
    // scale 1 at radius 30, the dot ends at the size of radius 35.
    firstDotGrow.playTogether(
        ObjectAnimator.ofFloat(dot1, "scaleX", 35 / 30F),
        ObjectAnimator.ofFloat(dot1, "scaleY", 35 / 30F)
    );
    // 160 ms per dot; a tension of 5.0 makes the dot pass its target size and settle back.
    firstDotGrow.setDuration(160);
    firstDotGrow.setInterpolator(new OvershootInterpolator(5.0f));
    firstDotGrow.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {
      }

      // The colour changes only when the grow finishes, so each dot turns blue after reaching full
      // size.
      @Override
      public void onAnimationEnd(Animator animation) {
        // change white to blue
        dot1.setCircleColor(getResources().getColor(R.color.blue_text_color));
      }

      @Override
      public void onAnimationCancel(Animator animation) {
      }

      @Override
      public void onAnimationRepeat(Animator animation) {
      }
    });

    secondDotGrow = new AnimatorSet();
    secondDotGrow.playTogether(
        ObjectAnimator.ofFloat(dot2, "scaleX", 35 / 30F),
        ObjectAnimator.ofFloat(dot2, "scaleY", 35 / 30F)
    );
    secondDotGrow.setDuration(160);
    // Adds a 120 ms gap after the previous animation in the chain ends, which gives the wave its
    // stagger; the first grow has no gap.
    secondDotGrow.setStartDelay(120);
    secondDotGrow.setInterpolator(new OvershootInterpolator(5.0f));
    secondDotGrow.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        // change white to blue
        dot2.setCircleColor(getResources().getColor(R.color.blue_text_color));
      }

      @Override
      public void onAnimationCancel(Animator animation) {
      }

      @Override
      public void onAnimationRepeat(Animator animation) {
      }
    });

    thirdDotGrow = new AnimatorSet();
    thirdDotGrow.playTogether(
        ObjectAnimator.ofFloat(dot3, "scaleX", 35 / 30F),
        ObjectAnimator.ofFloat(dot3, "scaleY", 35 / 30F)
    );
    thirdDotGrow.setDuration(160);
    thirdDotGrow.setStartDelay(120);
    thirdDotGrow.setInterpolator(new OvershootInterpolator(5.0f));
    thirdDotGrow.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        // change white to blue
        dot3.setCircleColor(getResources().getColor(R.color.blue_text_color));
      }

      @Override
      public void onAnimationCancel(Animator animation) {
      }

      @Override
      public void onAnimationRepeat(Animator animation) {
      }
    });

    fourthDotGrow = new AnimatorSet();
    fourthDotGrow.playTogether(
        ObjectAnimator.ofFloat(dot4, "scaleX", 35 / 30F),
        ObjectAnimator.ofFloat(dot4, "scaleY", 35 / 30F)
    );
    fourthDotGrow.setDuration(160);
    fourthDotGrow.setStartDelay(120);
    fourthDotGrow.setInterpolator(new OvershootInterpolator(5.0f));
    fourthDotGrow.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        // change white to blue
        dot4.setCircleColor(getResources().getColor(R.color.blue_text_color));
      }

      @Override
      public void onAnimationCancel(Animator animation) {
      }

      @Override
      public void onAnimationRepeat(Animator animation) {
      }
    });

    /********************** shrink dots **********************/
    fourthDotShrink = new AnimatorSet();
    // Target 30/35, about 0.857, is an absolute scale. From 1.167 the dot ends at about 0.857, and
    // the next cycle's grow starts from there.
    fourthDotShrink.playTogether(
        ObjectAnimator.ofFloat(dot4, "scaleX", 30 / 35F),
        ObjectAnimator.ofFloat(dot4, "scaleY", 30 / 35F)
    );
    fourthDotShrink.setDuration(160);
    // Holds all four dots blue for 600 ms before the shrink wave starts.
    fourthDotShrink.setStartDelay(600);
    fourthDotShrink.setInterpolator(new OvershootInterpolator(5.0f));
    fourthDotShrink.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        // change blue back to white
        dot4.setCircleColor(getResources().getColor(R.color.white));
      }

      @Override
      public void onAnimationCancel(Animator animation) {
      }

      @Override
      public void onAnimationRepeat(Animator animation) {
      }
    });

    thirdDotShrink = new AnimatorSet();
    thirdDotShrink.playTogether(
        ObjectAnimator.ofFloat(dot3, "scaleX", 30 / 35F),
        ObjectAnimator.ofFloat(dot3, "scaleY", 30 / 35F)
    );
    thirdDotShrink.setDuration(160);
    thirdDotShrink.setStartDelay(120);
    thirdDotShrink.setInterpolator(new OvershootInterpolator(5.0f));
    thirdDotShrink.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        // change blue back to white
        dot3.setCircleColor(getResources().getColor(R.color.white));
      }

      @Override
      public void onAnimationCancel(Animator animation) {
      }

      @Override
      public void onAnimationRepeat(Animator animation) {
      }
    });

    secondDotShrink = new AnimatorSet();
    secondDotShrink.playTogether(
        ObjectAnimator.ofFloat(dot2, "scaleX", 30 / 35F),
        ObjectAnimator.ofFloat(dot2, "scaleY", 30 / 35F)
    );
    secondDotShrink.setDuration(160);
    secondDotShrink.setStartDelay(120);
    secondDotShrink.setInterpolator(new OvershootInterpolator(5.0f));
    secondDotShrink.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        // change blue back to white
        dot2.setCircleColor(getResources().getColor(R.color.white));
      }

      @Override
      public void onAnimationCancel(Animator animation) {
      }

      @Override
      public void onAnimationRepeat(Animator animation) {
      }
    });

    firstDotShrink = new AnimatorSet();
    firstDotShrink.playTogether(
        ObjectAnimator.ofFloat(dot1, "scaleX", 30 / 35F),
        ObjectAnimator.ofFloat(dot1, "scaleY", 30 / 35F)
    );
    firstDotShrink.setDuration(160);
    firstDotShrink.setStartDelay(120);
    firstDotShrink.setInterpolator(new OvershootInterpolator(5.0f));
    firstDotShrink.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        // change blue back to white
        dot1.setCircleColor(getResources().getColor(R.color.white));
      }

      @Override
      public void onAnimationCancel(Animator animation) {
      }

      @Override
      public void onAnimationRepeat(Animator animation) {
      }
    });
  }

  /**
   * Starts a cycle every time the view is attached, so a reattached view animates again.
   */
  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    DebugLog.log(TAG, "onAttachedToWindow");
    startAnimation();
  }

  /**
   * Stops on detach so that no animation or queued restart continues after the view leaves its
   * window.
   */
  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    DebugLog.log(TAG, "onDetachedFromWindow");
    stopAnimation();
  }

  /**
   * Rebuilds the per-dot sets first if stopAnimation cleared them, then chains them into a new
   * set.
   */
  private void startAnimation() {
    if (needsInit) {
      initDots();
      needsInit = false;
    }

    // playSequentially starts each set after the previous one ends and honours its start delay.
    // Grows start at 0, 280, 560 and 840 ms, and shrinks at 1600, 1880, 2160 and 2440 ms, so a
    // cycle lasts 2600 ms.
    sequenceAnimator = new AnimatorSet();
    sequenceAnimator.playSequentially(firstDotGrow,
        secondDotGrow,
        thirdDotGrow,
        fourthDotGrow,
        fourthDotShrink,
        thirdDotShrink,
        secondDotShrink,
        firstDotShrink);

    sequenceAnimator.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        // Queues the next cycle one second after this one ends, so a full loop takes about 3600
        // ms.
        delayHandler.sendEmptyMessageDelayed(MSG_WHAT_START_ANIMATION, 1000);
      }

      @Override
      public void onAnimationCancel(Animator animation) {
      }

      @Override
      public void onAnimationRepeat(Animator animation) {
      }
    });
    sequenceAnimator.start();
  }

  private void stopAnimation() {
    // Between cycles nothing is running, so only the queued message needs removing.
    if (sequenceAnimator != null && sequenceAnimator.isRunning()) {
      sequenceAnimator.cancel();
    }

    // Nulled so that startAnimation has to rebuild them through needsInit.
    sequenceAnimator = null;
    firstDotGrow = null;
    secondDotGrow = null;
    thirdDotGrow = null;
    fourthDotGrow = null;
    fourthDotShrink = null;
    thirdDotShrink = null;
    secondDotShrink = null;
    firstDotShrink = null;
    needsInit = true;

    // Must come after cancel. Cancelling also calls onAnimationEnd, which queues a restart, and
    // this call removes it.
    delayHandler.removeCallbacksAndMessages(null);
  }
}
