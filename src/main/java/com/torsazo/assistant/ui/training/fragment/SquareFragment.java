/*
 * Shows a square screen with a header pager of banners fetched from the network and two tabs, each
 * holding a FaqListFragment. onViewCreated starts the banner request, whose JSON is parsed on the
 * main thread into the banner list and a fresh pager adapter, then wires the tab layout to a
 * fragment pager. The fragments array is filled by that pager and read by refresh and the tab
 * listener to reload the selected list. Page show, hide and destroy events go to a tracker
 * obtained in onCreate.
 */
package com.torsazo.assistant.ui.training.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.torsazo.assistant.ui.browser.BrowserActivity;
import com.torsazo.assistant.ui.training.list.FaqListFragment;
import com.torsazo.baiding.R;
import com.torsazo.log.page.PageTracker;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.Glide;
import mms.SchedulerProvider;
import mms.Tracker;
import mms.BaseTrainingFragment;
import mms.TrainingRequests;
import mms.RoundCornerTransformation;
import mms.DisplayUtils;
import okhttp3.ResponseBody;
import rx.Subscriber;
import timber.log.Timber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SquareFragment extends BaseTrainingFragment {

  private PageTracker pageTracker;

  public static SquareFragment newInstance() {
    return new SquareFragment();
  }

  @BindView(R.id.content_tab_layout)
  TabLayout mTabLayout;

  @BindView(R.id.header_viewpager)
  ViewPager mHeaderViewPager;

  @BindView(R.id.content_viewpager)
  ViewPager mContentViewPager;

  private String[] titles;
  /**
   * Filled by parseBanners; the header adapter reads this list directly, so clearing it before
   * refilling keeps the count and positions in step.
   */
  private List<Banner> banners = new ArrayList<>();

  /**
   * Holds the banner request so onDestroy can cancel it before its callbacks reach released views.
   */
  private CompositeSubscription subscriptions = new CompositeSubscription();
  /**
   * One slot per tab, index 0 for the first title and 1 for the second; a slot stays null until
   * the pager creates or restores that page.
   */
  FaqListFragment[] fragments = new FaqListFragment[2];

  @Override public int getLayoutId() {
    return R.layout.fragment_square;
  }

  @Override public int getTitleId() {
    return R.string.ai_training_titlebar_square;
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    pageTracker = Tracker.getInstance().getPageTracker("aitrainplan");
    pageTracker.onCreate("ai_square");
  }

  @Override public void refresh() {
    // Reloads only the visible tab's list; the null check covers a tab whose page the pager has
    // not built yet.
    int position = mTabLayout.getSelectedTabPosition();
    if (fragments[position] != null) {
      fragments[position].loadFaqs(false);
    }
  }

  @Override public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // This hint can arrive before onCreate has assigned the tracker, so visibility events are
    // dropped until then.
    if (pageTracker != null) {
      if (isVisibleToUser) {
        pageTracker.onShow("ai_square");
      } else {
        pageTracker.onHide("ai_square");
      }
    }
  }

  @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    loadBanners();
    setupTabs();
  }

  // banners
  private void loadBanners() {
    // The request runs on the IO scheduler and results arrive on the main scheduler, because
    // parseBanners sets an adapter on a view.
    Subscription subscription = TrainingRequests.getInstance().getBanners()
        .subscribeOn(SchedulerProvider.getInstance().ioScheduler())
        .observeOn(SchedulerProvider.getInstance().mainScheduler())
        .subscribe(new Subscriber<ResponseBody>() {
          @Override public void onNext(ResponseBody response) {
            // Failures while reading the body or parsing the JSON are printed here and never reach
            // onError.
            try {
              parseBanners(response.string());
            } catch (Exception e) {
              e.printStackTrace();
            }
          }

          @Override public void onCompleted() {

          }

          @Override public void onError(Throwable e) {
            Timber.tag("SquareFragment").e("onError: %s", e.getMessage());
          }
        });
    subscriptions.add(subscription);
  }

  private void parseBanners(String response) throws JSONException {
    JSONObject jsonObject = new JSONObject(response);
    JSONArray array = jsonObject.optJSONArray("banners");
    banners.clear();
    for (int i = 0; i < array.length(); i++) {
      JSONObject obj = array.optJSONObject(i);
      Banner banner = new Banner();
      banner.imageUrl = obj.optString("image_url");
      banner.drilldownUrl = obj.optString("drilldown_url");
      banners.add(banner);
    }
    // A new adapter is set on every parse so the pager rebuilds all pages from the refreshed list.
    mHeaderViewPager.setAdapter(new PagerAdapter() {
      @Override public int getCount() {
        return banners.size();
      }

      @NonNull @Override public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View itemView =
            LayoutInflater.from(mContext).inflate(R.layout.item_ai_banner, container, false);
        ImageView imageView = itemView.findViewById(R.id.iv_ai_banner);

        Banner banner = banners.get(position);
        // Corner radius of 4 dp converted to pixels for the screen density, for example 8 px at
        // density 2.0.
        int size = DisplayUtils.dp2px(mContext, 4.0F);

        Glide.with(mContext).load(banner.imageUrl).asBitmap()
            .transform(new RoundCornerTransformation(mContext, size)).placeholder(R.drawable.ai_training_square_banner)
            .into(imageView);
        imageView.setOnClickListener(view -> onBannerClick(banner, view));
        // The pager expects instantiateItem to attach the page itself; the returned view is the
        // key later matched in isViewFromObject and removed in destroyItem.
        container.addView(itemView);
        return itemView;
      }

      private void onBannerClick(Banner banner, View view) {
        openBanner(banner.drilldownUrl);
      }

      @Override public void destroyItem(@NonNull ViewGroup container, int position,
          @NonNull Object object) {
        container.removeView((View) object);
      }

      @Override public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
      }
    });
  }

  private void setupTabs() {
    // Two titles fix the tab count at two, matching the size of the fragments array, so adding a
    // tab means changing both.
    titles = new String[] { getString(R.string.ai_training_hot), getString(R.string.ai_training_new) };

    mTabLayout.setupWithViewPager(mContentViewPager);
    DisplayUtils.setTabIndicatorMargin(mTabLayout, 50);
    mContentViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
      @Override public Fragment getItem(int position) {
        // Creates the list lazily for the requested tab, passing the tab position to newInstance.
        if (fragments[position] == null) {
          if (position == 0) {
            fragments[0] = FaqListFragment.newInstance(0);
          } else {
            fragments[1] = FaqListFragment.newInstance(1);
          }
        }

        return fragments[position];
      }

      @NonNull @Override public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // After recreation the FragmentManager can hand back a restored fragment without calling
        // getItem, so the array is updated here to point at the instance actually shown.
        FaqListFragment fragment = (FaqListFragment) super.instantiateItem(container, position);
        fragments[position] = fragment;
        return fragment;
      }

      @Override public int getCount() {
        return titles.length;
      }

      @Nullable @Override public CharSequence getPageTitle(int position) {
        return titles[position];
      }
    });

    mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override public void onTabSelected(TabLayout.Tab tab) {
        // Switching tabs reloads the newly selected list, then logs a click event naming "new" for
        // the second tab and "hot" otherwise.
        fragments[tab.getPosition()].loadFaqs(false);
        String pageName;
        if (tab.getPosition() == 1) {
          pageName = "new";
        } else {
          pageName = "hot";
        }
        Tracker.getInstance().newEvent("aitrainplan").click().button(pageName).page("ai_square").track();
      }

      @Override public void onTabUnselected(TabLayout.Tab tab) {

      }

      @Override public void onTabReselected(TabLayout.Tab tab) {

      }
    });
  }

  private void openBanner(String url) {
    // Null or empty links are ignored, so tapping a banner without one does nothing.
    if (!TextUtils.isEmpty(url)) {
      BrowserActivity.start(mContext, url);
    }
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // clear unsubscribes the pending banner request while leaving the container usable.
    subscriptions.clear();
    pageTracker.onDestroy("ai_square");
  }

  /**
   * Holder for one parsed banner; the private constructor still lets SquareFragment create
   * instances, since an outer class can reach its nested class's private members.
   */
  static class Banner {
    public String imageUrl;
    public String drilldownUrl;

    private Banner() {
    }
  }
}
