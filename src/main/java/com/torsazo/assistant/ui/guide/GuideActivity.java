/*
 * Shows a full-screen, swipeable guide whose pages come from two string arrays, kept in step with
 * a Lottie animation. While the animation plays, its progress moves the pager forward at fixed
 * windows. Each page change seeks the animation to that page's entry in progressStops, so the two
 * stay matched in both directions. When a page is selected, the step button is made visible on the
 * last page and hidden on the others, and a click on it advances or leaves. A launch with the
 * about action only closes the guide; a normal launch records that the guide was shown and hands
 * over to the main or permission screen.
 */
package com.torsazo.assistant.ui.guide;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.torsazo.assistant.ui.PermissionActivity;
import com.torsazo.assistant.ui.base.BaseActivity;
import com.torsazo.assistant.ui.main.MainActivity;
import com.torsazo.baiding.R;

import mms.AppState;
import mms.BaseFragment;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
    View.OnClickListener {
  /**
   * Animation progress for each page index, so page 0 starts at 0 and page 1 at 0.21.
   * onPageSelected seeks to these values, and syncPageToProgress uses windows around the middle
   * three.
   */
  private static final float progressStops[] = {0.0f, 0.21f, 0.46f, 0.76f, 1.0f};
  private String[] titles;
  private String[] hints;
  private int pageCount;
  /**
   * True when launched with the about action; finishing then only closes this screen.
   */
  private boolean aboutMode;

  @BindView(R.id.pager)
  ViewPager mViewPager;
  @BindView(R.id.step)
  TextView mStep;
  @BindView(R.id.graph)
  LottieAnimationView graph;

  class GuidePagerAdapter extends FragmentPagerAdapter {

    GuidePagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public Fragment getItem(int position) {
      return GuideFragment.newInstance(titles[position], hints[position]);
    }

    @Override
    public int getCount() {
      return pageCount;
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    // Window features must be requested before content is added, so these calls come before
    // super.onCreate; the bound views are used only after it.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    super.onCreate(savedInstanceState);
    // A normal launch records that the guide was shown, while the about action leaves that state
    // untouched.
    if (TextUtils.equals("com.torsazo.baiding.about.GUIDE", getIntent().getAction())) {
      aboutMode = true;
    } else {
      AppState.markGuideShown();
    }

    titles = getResources().getStringArray(R.array.guide_title);
    hints = getResources().getStringArray(R.array.guide_hint);
    // Using the shorter length keeps getItem from indexing past either array; 5 titles and 4 hints
    // give 4 pages.
    pageCount = Math.min(titles.length, hints.length);
    mViewPager.addOnPageChangeListener(this);
    GuidePagerAdapter adapter = new GuidePagerAdapter(getSupportFragmentManager());
    mViewPager.setAdapter(adapter);
    mStep.setOnClickListener(this);

    graph.addAnimatorUpdateListener(animator -> syncPageToProgress(animator));
    graph.playAnimation();
  }

  /**
   * Maps animation progress to a page by truncating the fraction to a whole percent; 0.468 gives
   * 46, which is in 45..47 and selects page 2. Outside the three windows nothing changes. The page
   * is set only when it differs, so repeated frames in one window cause a single smooth scroll,
   * and page 0 is never chosen here.
   */
  private void syncPageToProgress(ValueAnimator animator) {
    float fraction = animator.getAnimatedFraction();
    int progress = (int)(fraction * 100);
    int index;
    if (progress >= 20 && progress <= 22) {
      index = 1;
    } else if (progress >= 45 && progress <=47) {
      index = 2;
    } else if (progress >= 75 && progress <= 77) {
      index = 3;
    } else {
      return;
    }
    int pageIndex = mViewPager.getCurrentItem();
    if (pageIndex != index) {
      mViewPager.setCurrentItem(index, true);
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_guide;
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  /**
   * After a swipe to page 3 the animation seeks to 0.76 and resumes; 76 lies in the 75..77 window,
   * so the sync listener keeps page 3 instead of jumping.
   */
  @Override
  public void onPageSelected(int position) {
    if (position == titles.length - 1) {
      mStep.setVisibility(View.VISIBLE);
    } else {
      mStep.setVisibility(View.GONE);
    }
    // The animation is paused, moved and resumed so playback continues from the new stop.
    if (graph.isAnimating()) {
      graph.pauseAnimation();
    }
    graph.setProgress(progressStops[position]);
    graph.resumeAnimation();
  }

  @Override
  public void onPageScrollStateChanged(int state) {
    // Restarts a stopped animation once scrolling settles.
    if (state == ViewPager.SCROLL_STATE_IDLE && !graph.isAnimating()) {
      graph.resumeAnimation();
    }
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.step) {
      int currentIndex = mViewPager.getCurrentItem();
      if (currentIndex < pageCount - 1) {
        mViewPager.setCurrentItem(++currentIndex);
      } else {
        finishGuide(aboutMode);
      }
    }
  }

  @Override
  public String getPageName() {
    return "splash";
  }

  @Override
  public String getPageId() {
    return "guide";
  }

  /**
   * In about mode the guide just closes back to its caller. Otherwise it opens the main screen
   * when AppState reports permissions, or else the permission screen, and then closes.
   */
  private void finishGuide(boolean fromAbout) {
    if (!fromAbout) {
      Intent intent;
      // check if permissions are granted.
      if (AppState.hasPermissions()) {
        intent = new Intent(this, MainActivity.class);
        startActivity(intent);
      } else {
        intent = new Intent(this, PermissionActivity.class);
        startActivity(intent);
      }
    }
    finish();
  }


  /**
   * One guide page; its slogan and hint travel in the arguments bundle under the keys title and
   * hint and are applied once the view exists.
   */
  public static class GuideFragment extends BaseFragment {
    @BindView(R.id.slogan)
    TextView sloganTv;
    @BindView(R.id.hint)
    TextView hintTv;

    public static GuideFragment newInstance(String slogan, String hint) {
      GuideFragment fragment = new GuideFragment();
      Bundle args = new Bundle();
      args.putString("title", slogan);
      args.putString("hint", hint);
      fragment.setArguments(args);
      return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      Bundle args = getArguments();
      if (args != null) {
        String slogan = args.getString("title");
        String hint = args.getString("hint");
        // A null or empty value leaves the layout's own text in place.
        if (!TextUtils.isEmpty(slogan)) {
          sloganTv.setText(slogan);
        }
        if (!TextUtils.isEmpty(hint)) {
          hintTv.setText(hint);
        }
      }
    }

    @Override
    public int getLayoutId() {
      return R.layout.fragment_guide_page;
    }
  }

  /**
   * Setting the about action makes onCreate enter about mode; without it the launch counts as a
   * normal guide run.
   */
  public static void start(Context context, boolean showInAbout) {
    Intent intent = new Intent(context, GuideActivity.class);
    if (showInAbout) {
      intent.setAction("com.torsazo.baiding.about.GUIDE");
    }
    context.startActivity(intent);
  }
}
