/*
 * Shows one swipeable page per achievement, starting at the index passed in the intent, and shares
 * the page currently in view. start packs the results list and index into the intent, and onCreate
 * reads them back, sets up the action bar and hands the list to a PagerAdapter. The adapter
 * records the result of the primary page, which the share menu item reads to build a share view
 * with its logo and gradient-coloured short name. Views of pages the pager removes are kept and
 * rebound for later pages, with their child views cached in a tag.
 */
package com.torsazo.assistant.ui.setting.achievement;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.assistant.proto.AchievementProto;
import com.torsazo.assistant.ui.base.BaseActivity;
import com.torsazo.baiding.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;

import mms.EventTracker;
import com.bumptech.glide.Glide;
import mms.LogUtils;
import mms.ShareDialogHelper;

public class AchievementDetailActivity extends BaseActivity {

  @BindView(R.id.viewpager)
  ViewPager mViewPager;
  private AchievementDetailPagerAdapter pagerAdapter;

  private ArrayList<AchievementProto.AchievementResult> achievements;
  private int initialIndex;

  /**
   * The list is sent as a Serializable extra under "params" and the position under "index";
   * readIntentExtras reads the same keys.
   */
  public static void start(Context context,
                           ArrayList<AchievementProto.AchievementResult> results,
                           int selectedPos) {
    Intent intent = new Intent(context, AchievementDetailActivity.class);
    intent.putExtra("params", results);
    intent.putExtra("index", selectedPos);
    context.startActivity(intent);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_achievement_detail;
  }

  @Override
  protected String getPageName() {
    return "honor_detail";
  }

  @Override
  protected String getPageId() {
    return "tcoinhonor";
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    readIntentExtras();
    if (mTitleTv != null) {
      mTitleTv.setTextColor(Color.BLACK);
    }
    setTitle(getString(R.string.my_achievement));
    ActionBar ab = getSupportActionBar();
    if (ab != null) {
      ab.setHomeButtonEnabled(true);
      ab.setDisplayHomeAsUpEnabled(true);
      ab.setHomeAsUpIndicator(R.drawable.ic_back_light_green);
      ab.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }
    // finish() does not end onCreate: the adapter below is still set, and getCount returns 0 for a
    // null list.
    if (achievements == null) {
      LogUtils.logError("achievedetail", "no achievementResult data");
      finish();
    }
    pagerAdapter = new AchievementDetailPagerAdapter();
    mViewPager.setAdapter(pagerAdapter);
    mViewPager.setCurrentItem(initialIndex);
  }

  @SuppressWarnings("unchecked")
  private void readIntentExtras() {
    Intent intent = getIntent();
    if (intent != null) {
      Serializable achievementData = intent.getSerializableExtra("params");
      // Any value under "params" that is not an ArrayList leaves achievements null.
      if (achievementData instanceof ArrayList) {
        achievements = (ArrayList) achievementData;
      }
      // When "index" is absent, the pager is asked to start at position 1.
      initialIndex = intent.getIntExtra("index", 1);
    }
  }


  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.honor_menu, menu);
    MenuItem item = menu.findItem(R.id.share);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The share event is logged before the share view is built. The item is still passed to super,
    // and super's result is returned.
    if (item.getItemId() == R.id.share) {
      EventTracker.getInstance().onEvent(
          getPageId(), "content_share", getPageName(), null, null
      );
      shareCurrentAchievement();
    }
    return super.onOptionsItemSelected(item);
  }

  private void shareCurrentAchievement() {
    AchievementProto.AchievementResult currentResult = pagerAdapter.getCurrentResult();
    // currentResult stays null until the pager has set a primary item; in that case sharing is
    // skipped.
    if (currentResult == null) return;
    // Inflated against the decor view only to get layout parameters; attachToRoot is false, so the
    // view is not added to the window.
    View shareView = LayoutInflater.from(this)
        .inflate(R.layout.layout_dialog_honor_share, (ViewGroup) getWindow().getDecorView(), false);
    View view = shareView.findViewById(R.id.content_view);
    Glide.with(this).load(currentResult.getPictureUrl())
        .into((ImageView) view.findViewById(R.id.logo));
    TextView titleView = (TextView) view.findViewById(com.torsazo.log.R.id.title);
    // Vertical gradient over the title text height.
    LinearGradient linearGradient = new LinearGradient(0, 0, 0, titleView.getTextSize(),
        getResources().getColor(R.color.achevement_title_start_color),
        getResources().getColor(R.color.achevement_title_end_color), Shader.TileMode.CLAMP);
    // The colours run from the start colour at y = 0 to the end colour at y = text size, and CLAMP
    // keeps the end colours beyond that span.
    titleView.getPaint().setShader(linearGradient);
    titleView.setText(currentResult.getShortName());
    ShareDialogHelper.showShareDialog(this, shareView, view.findViewById(R.id.content_view));
  }

  class AchievementDetailPagerAdapter extends PagerAdapter {

    /**
     * Result of the page the pager last reported as primary; read by shareCurrentAchievement.
     */
    private AchievementProto.AchievementResult currentResult;
    /**
     * Views removed in destroyItem; instantiateItem reuses them first-in first-out before it
     * inflates any new one.
     */
    private LinkedList<View> recycledViews = new LinkedList<>();

    @Override
    public int getCount() {
      return achievements == null ? 0 : achievements.size();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
      // Runs on each primary-item change, so it follows the page in view as the user swipes.
      currentResult = achievements.get(position);
    }

    public AchievementProto.AchievementResult getCurrentResult() {
      return currentResult;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
      View itemView;
      if (recycledViews == null || recycledViews.size() <= 0) {
        itemView = LayoutInflater.from(AchievementDetailActivity.this)
            .inflate(R.layout.item_achievement_layout, container, false);
      } else {
        itemView = recycledViews.getFirst();
        recycledViews.removeFirst();
      }
      container.addView(itemView);
      bindItem(itemView, achievements.get(position));
      // The page view itself is the key object, and isViewFromObject compares it by identity.
      return itemView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
      View view = (View) object;
      container.removeView(view);
      // Queued for reuse; bindItem sets each of the six child views again, so the next page
      // replaces this page's content.
      recycledViews.addLast(view);
    }

    private void bindItem(View contentView, AchievementProto.AchievementResult result) {
      try {
        // The tag caches an AchievementDetailViews, so a reused view skips the findViewById
        // lookups.
        Object tag = contentView.getTag();
        AchievementDetailViews detailViews;
        if (tag == null || !(tag instanceof AchievementDetailViews)) {
          detailViews = new AchievementDetailViews(contentView);
          contentView.setTag(detailViews);
        } else {
          detailViews = (AchievementDetailViews) tag;
        }
        Glide.with(AchievementDetailActivity.this)
            .load(result.getPictureUrl()).into(detailViews.getLogoView());
        detailViews.getTitleView().setText(result.getName());
        detailViews.getTipsView().setText(result.getWayToGet());
        detailViews.getStatusView().setImageResource(
            result.getIsAchieved() ? R.drawable.have_get : R.drawable
                .not_get);
        StringBuilder functionBuilder = new StringBuilder();
        // Each special function becomes one line: the black_spot string, a space and the name,
        // then a newline, so ["A", "B"] gives two lines. With no functions, a single spot is
        // followed by the empty string resource.
        if (result.getSpecialFunctionList() != null && result.getSpecialFunctionCount() != 0) {
          for (String function : result.getSpecialFunctionList()) {
            functionBuilder.append(getString(R.string.black_spot));
            functionBuilder.append(" ");
            functionBuilder.append(function);
            functionBuilder.append("\n");
          }
        } else {
          functionBuilder.append(getString(R.string.black_spot));
          functionBuilder.append(" ");
          functionBuilder.append(getResources().getString(R.string.empty));
        }
        detailViews.getFunctionView().setText(functionBuilder.toString());

        // Progress is hidden for achieved items. Otherwise it shows the progress and threshold,
        // formatted by the achievement_progress string.
        if (result.getIsAchieved()) {
          detailViews.getProgressView().setVisibility(View.GONE);
        } else {
          detailViews.getProgressView().setVisibility(View.VISIBLE);
          detailViews.getProgressView().setText(
              getString(R.string.achievement_progress, result.getProgress(), result
                  .getThreshold()));
        }
      } catch (Exception e) {
        // Any exception while binding is logged and swallowed, which leaves the page with whatever
        // was set before it.
        LogUtils.logError("achievedetail", "init data with error msg= " + e.getMessage());
      }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
      return view == o;
    }
  }

  /**
   * Holds a page's six child views, found once under rootView.
   */
  class AchievementDetailViews {

    private ImageView logoView;
    private TextView titleView;
    private TextView tipsView;
    private ImageView statusView;
    private TextView functionView;
    private TextView progressView;
    View rootView;

    public AchievementDetailViews(View rootView) {
      this.rootView = rootView;
      logoView = (ImageView) rootView.findViewById(R.id.logo);
      titleView = (TextView) rootView.findViewById(com.torsazo.log.R.id.title);
      tipsView = (TextView) rootView.findViewById(R.id.tips);
      statusView = (ImageView) rootView.findViewById(R.id.status_img);
      functionView = (TextView) rootView.findViewById(R.id.function_tv);
      progressView = (TextView) rootView.findViewById(R.id.progress_tv);
    }

    /**
     * Each getter falls back to a fresh findViewById on rootView when its cached field is null.
     */
    public ImageView getLogoView() {
      return logoView == null ? (ImageView) rootView.findViewById(R.id.logo) : logoView;
    }

    public TextView getTitleView() {
      return titleView == null ? (TextView) rootView.findViewById(com.torsazo.log.R.id.title) : titleView;
    }

    public TextView getTipsView() {
      return tipsView == null ? (TextView) rootView.findViewById(R.id.tips) : tipsView;
    }

    public ImageView getStatusView() {
      return statusView == null ? (ImageView) rootView.findViewById(R.id.status_img) : statusView;
    }

    public TextView getFunctionView() {
      return functionView == null ? (TextView) rootView.findViewById(R.id.function_tv) : functionView;
    }

    public TextView getProgressView() {
      return progressView == null ? (TextView) rootView.findViewById(R.id.progress_tv) : progressView;
    }
  }
}
