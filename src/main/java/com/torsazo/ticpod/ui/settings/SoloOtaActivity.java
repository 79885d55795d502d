/*
 * Shows an upgrade-check screen. onCreate binds the views, reads a vertical offset, builds two
 * alpha fade-in animator sets and starts a looping Lottie animation with the action button
 * disabled. Two listener fields detach themselves from the animation view when an animation ends
 * and start one of the fade-in sets. When the text set finishes, it starts another looping
 * animation unless the activity is finishing. onDestroy clears the handler callback and cancels
 * any running sets and animation.
 */
package com.torsazo.ticpod.ui.settings;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import mms.AppContextProvider;
import mms.R;
import mms.TicpodBaseActivity;

public class SoloOtaActivity extends TicpodBaseActivity {
  private View animLayout;
  private TextView currentVersionView;
  private TextView newVersionView;
  private TextView statusView;
  private TextView upgradeLogView;
  private Button actionButton;
  private ViewGroup updateStatusLayout;
  /**
   * Pixel value from getDimension, applied as the animation layout's Y translation.
   */
  private float topMargin;

  LottieAnimationView animationView;

  /**
   * The handler comes from a shared provider, so its posted callbacks can outlive this activity
   * unless removed in onDestroy.
   */
  Handler handler = AppContextProvider.getHandler();

  private boolean upgrading = false;

  AnimatorSet textFadeInSet = new AnimatorSet();
  AnimatorSet statusFadeInSet = new AnimatorSet();

  /**
   * Once posted, this reposts itself every 5000 ms until onDestroy removes it.
   */
  private Runnable loopRunnable = new Runnable() {
    @Override
    public void run() {
      handler.postDelayed(this, 5 * 1000);
    }
  };

  // Detaches itself from the animation view, then fades in the new version details.
  private SoloOtaAnimatorListener newVersionAnimListener = new SoloOtaAnimatorListener() {
    @Override
    public void onAnimationEnd(Animator animation) {
      animationView.removeAnimatorListener(this);
      textFadeInSet.start();
    }
  };

  // Detaches itself from the animation view, then fades in the update status.
  private SoloOtaAnimatorListener statusAnimListener = new SoloOtaAnimatorListener() {
    @Override
    public void onAnimationEnd(Animator animation) {
      animationView.removeAnimatorListener(this);
      statusFadeInSet.start();
    }
  };

  public static void start(Context context) {
    context.startActivity(new Intent(context, SoloOtaActivity.class));
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle(R.string.title_ota);

    bindViews();
    // Must be read before showCheckingState, which applies it as the layout's Y translation.
    topMargin = getResources().getDimension(R.dimen.ota_anim_top_margin);

    setupAnimators();
    showCheckingState();
  }

  private void bindViews() {
    animLayout = findViewById(R.id.layout_anim);
    animationView = (LottieAnimationView) findViewById(R.id.anim);
    currentVersionView = (TextView) findViewById(R.id.current_version);
    newVersionView = (TextView) findViewById(R.id.new_version);
    statusView = (TextView) findViewById(R.id.status);
    upgradeLogView = (TextView) findViewById(R.id.upgrade_log);
    actionButton = (Button) findViewById(R.id.action);
    updateStatusLayout = (ViewGroup) findViewById(R.id.update_status);
  }

  private void setupAnimators() {
    // The action button fades in both here and in statusFadeInSet, so it is animated by whichever
    // set runs.
    textFadeInSet.playTogether(
            ObjectAnimator.ofFloat(newVersionView, View.ALPHA, 0.0f, 1.0f),
            ObjectAnimator.ofFloat(upgradeLogView, View.ALPHA, 0.0f, 1.0f),
            ObjectAnimator.ofFloat(actionButton, View.ALPHA, 0.0f, 1.0f));
    textFadeInSet.setDuration(300);
    textFadeInSet.addListener(new SoloOtaAnimatorListener() {
      @Override
      public void onAnimationEnd(Animator animation) {
        // Skips restarting playback once the activity is closing, since the set can end after
        // finish().
        if (isFinishing()) {
          return;
        }
        // Looping is set before the new animation loads and plays, so it repeats instead of
        // stopping after one pass.
        animationView.loop(true);
        animationView.setAnimation("");
        animationView.playAnimation();
      }
    });

    statusFadeInSet.playTogether(
            ObjectAnimator.ofFloat(updateStatusLayout, View.ALPHA, 0.0f, 1.0f),
            ObjectAnimator.ofFloat(actionButton, View.ALPHA, 0.0f, 1.0f));
    statusFadeInSet.setDuration(300);
  }

  @Override
  public int getLayoutId() {
    return R.layout.layout_ota;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Runs after super.onDestroy, removing the self-reposting runnable from the shared handler.
    handler.removeCallbacks(loopRunnable);
    if (statusFadeInSet != null && statusFadeInSet.isRunning()) {
      statusFadeInSet.cancel();
    }
    if (textFadeInSet != null && textFadeInSet.isRunning()) {
      textFadeInSet.cancel();
    }
    if (animationView != null && animationView.isAnimating()) {
      animationView.cancelAnimation();
    }
  }

  private void showCheckingState() {
    statusView.setTextColor(0x80FFFFFF);
    // Shifts the animation block down by the dimension read in onCreate.
    animLayout.setTranslationY(topMargin);
    // Kept disabled while the check animation runs.
    actionButton.setEnabled(false);

    animationView.loop(true);
    animationView.setAnimation("ota_check_upgrade.json");
    animationView.playAnimation();
  }

  @Override
  public String getPageGroup() {
    return "ticpodsettings";
  }

  @Override
  public String getPageName() {
    return "solo_ota";
  }

  /**
   * Supplies empty implementations of all four callbacks, so the listeners above override only
   * onAnimationEnd.
   */
  class SoloOtaAnimatorListener implements Animator.AnimatorListener {
    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
  }
}
