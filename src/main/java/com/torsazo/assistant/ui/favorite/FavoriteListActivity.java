/*
 * Screen that loads the user's favorites once and shows them in tabs with a count for each
 * category. onCreate registers for local delete broadcasts, shows the loading view and requests
 * favorites for the category list. On success the list is stored, the content is shown, and the
 * tabs and pager are built; on error the screen closes. Deletions broadcast by the fragments
 * remove items from favorites and refresh the tab counts. Tabs and pages are built separately: tab
 * 0 is the overall tab and the later tabs follow categories, while the pager adapter reports a
 * single page.
 */
package com.torsazo.assistant.ui.favorite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.ArrayMap;
import android.view.View;

import butterknife.BindView;

import com.torsazo.assistant.data.model.FavoriteBean;
import com.torsazo.assistant.ui.base.BaseActivity;
import com.torsazo.baiding.R;

import java.util.ArrayList;
import java.util.List;

import mms.ApiClient;
import mms.AccountSession;
import mms.CategoryUtils;
import mms.Logger;
import rx.subscriptions.CompositeSubscription;
import mms.Tracker;

public class FavoriteListActivity extends BaseActivity {
  @BindView(R.id.tablayout) TabLayout mTabLayout;
  @BindView(R.id.pager) ViewPager mPager;
  @BindView(R.id.loading) View mLoadingLayout;
  @BindView(R.id.layout_content) View mContentLayout;

  private CompositeSubscription subscriptions = new CompositeSubscription();
  /**
   * Category keys sent with the request; when a tab is clicked, tab i (i ≥ 1) is tracked under
   * categories.get(i - 1).
   */
  private List<String> categories = new ArrayList<>();
  /**
   * All loaded favorites across categories; updateTabTitles counts them and the pager adapter
   * filters them for each page.
   */
  private List<FavoriteBean> favorites = new ArrayList<>();

  /**
   * Keeps this list in step with deletions made in MyFavoriteFragment. removeAll relies on
   * FavoriteBean equality, and the titles and options menu are refreshed only when at least one
   * item was actually removed.
   */
  private BroadcastReceiver deleteReceiver = new BroadcastReceiver() {
    @Override public void onReceive(Context context, Intent intent) {
      if ("action.DELETE_FAVORITE".equals(intent.getAction())) {
        List<FavoriteBean> deleteList = intent.getParcelableArrayListExtra("params");
        if (deleteList == null || deleteList.isEmpty()) {
          return;
        }

        if (favorites != null && favorites.removeAll(deleteList)) {
          invalidateOptionsMenu();
          updateTabTitles();
        }
      }
    }
  };

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle(R.string.favorite);

    IntentFilter deleteFilter = new IntentFilter("action.DELETE_FAVORITE");
    LocalBroadcastManager.getInstance(this).registerReceiver(deleteReceiver, deleteFilter);

    // The loading view stays visible until onFavoritesLoaded receives a non-null list; an error
    // finishes the activity instead.
    showLoading();
    loadCategories();
  }

  public void showLoading() {
    mContentLayout.setVisibility(View.GONE);
    mLoadingLayout.setVisibility(View.VISIBLE);
  }

  private void showContent() {
    mContentLayout.setVisibility(View.VISIBLE);
    mLoadingLayout.setVisibility(View.GONE);
  }

  /**
   * Does nothing when categories is empty, so no tabs or adapter are created. updateTabTitles
   * creates the tabs first, so the count passed to the adapter is categories.size() + 1.
   */
  private void setupViewPager() {
    if (categories.isEmpty()) {
      return;
    }
    mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
    updateTabTitles();
    FavoritePagerAdapter adapter = new FavoritePagerAdapter(getSupportFragmentManager(),
        mTabLayout.getTabCount());
    mPager.setAdapter(adapter);
    // Links both directions: swiping a page selects its tab, and tapping a tab sets the page.
    mPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
    mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override public void onTabSelected(TabLayout.Tab tab) {

        int position = tab.getPosition();
        mPager.setCurrentItem(position);
        // The first tab is the "all" tab, the others follow the category list.
        Tracker.getInstance().track("user",
            "favorite_tab_click",
            "favorite_list",
            position == 0 ? CategoryUtils
                .getCategoryName(FavoriteListActivity.this, "all")
                : CategoryUtils.getCategoryName(FavoriteListActivity.this,
                    categories.get(position - 1)), null);
      }

      @Override public void onTabUnselected(TabLayout.Tab tab) {
        // Not used
      }

      @Override public void onTabReselected(TabLayout.Tab tab) {
        // Not used
      }
    });
  }

  /**
   * Counts favorites by categoryName, then sets or creates each tab title. Example: favorites in
   * article, article and music give {article=2, music=1}; with categories = [article] there are
   * two tabs, tab 0 formatted with "3" and tab 1 with "2". On later calls getTabAt finds the
   * existing tabs, so they are retitled rather than added again.
   */
  void updateTabTitles() {
    ArrayMap<String, Integer> map = new ArrayMap<>();
    for (FavoriteBean bean : favorites) {
      int count = 1;
      // The first occurrence of a name finds no entry, so its count starts at 1. A null
      // categoryName is counted under the null key.
      if (map.get(bean.categoryName) != null) {
        count += map.get(bean.categoryName);
      }
      map.put(bean.categoryName, count);
    }

    int tabCount = categories.size() + 1;
    for (int i = 0; i < tabCount; i++) {
      TabLayout.Tab tab = mTabLayout.getTabAt(i);
      String title = "";

      if (i == 0) {
        String count = String.valueOf(favorites.size());
        // An empty list gives the overall title an empty count string instead of 0.
        if (favorites.size() == 0) {
          count = "";
        }

        title = getString(R.string.whole, count);
      } else if (i == 1) {
        // Tabs 1 to 4 each read a fixed category key; a key missing from map gives null, and
        // formatTabTitle turns that into an empty count. Any index above 4 keeps the empty title.
        title = formatTabTitle(R.string.favorite_article, map.get("article"));
      } else if (i == 3) {
        title = formatTabTitle(R.string.favorite_podcast, map.get("podcast"));
      } else if (i == 2) {
        title = formatTabTitle(R.string.favorite_music, map.get("music"));
      } else if (i == 4) {
        title = formatTabTitle(R.string.favorite_xiaoshuimian, map.get("xiaoshuimian"));
      }

      if (tab == null) {
        tab = mTabLayout.newTab().setText(title);
        mTabLayout.addTab(tab);
      } else {
        tab.setText(title);
      }
    }
  }

  /**
   * A category with no favorites gets an empty string, not "null".
   */
  private String formatTabTitle(int resId, Integer count) {
    return count == null ? getString(resId, "") : getString(resId, String.valueOf(count));
  }

  /**
   * Only the article category is requested, so categories has one entry, and the tabs and pager
   * are sized from that.
   */
  private void loadCategories() {
    categories.add("article");
    requestFavorites(categories);
  }

  /**
   * Runs the request on the ApiClient subscribe scheduler and delivers the result or error on its
   * observe scheduler. The subscription is kept so onDestroy can drop it.
   */
  private void requestFavorites(List<String> categories) {
    subscriptions.add(ApiClient.getInstance()
        .getFavorites(AccountSession.getUserId(), AccountSession.getToken(), categories)
        .subscribeOn(ApiClient.getSchedulers().subscribeScheduler())
        .observeOn(ApiClient.getSchedulers().observeScheduler())
        .subscribe(response -> FavoriteListActivity.this.onFavoritesLoaded(response), error -> FavoriteListActivity.this.onLoadError(error)));
  }

  /**
   * A null response returns early and leaves the loading view showing. The raw List is appended to
   * favorites unchecked, so it must hold FavoriteBean items.
   */
  private void onFavoritesLoaded(List params) {
    if (params == null) {
      return;
    }
    favorites.addAll(params);
    onDataReady();
  }

  /**
   * Logs the error and closes the screen rather than showing an error state.
   */
  private void onLoadError(Throwable throwable) {
    Logger.e("FavoriteListActivity", "error load favorite list.", throwable);
    setStatusBarDefault();
    finish();
  }

  private void onDataReady() {
    showContent();
    setupViewPager();
  }

  /**
   * Unregisters the receiver and clears pending subscriptions, so no callback reaches the views
   * after destruction.
   */
  @Override public void onDestroy() {
    super.onDestroy();
    LocalBroadcastManager.getInstance(this).unregisterReceiver(deleteReceiver);
    subscriptions.clear();
  }

  @Override public int getLayoutId() {
    return R.layout.activity_favorite_list;
  }

  @Override public String getPageId() {
    return "favorite_list";
  }

  @Override public String getPageName() {
    return "user";
  }

  /**
   * Builds each page from the activity's categories and favorites at the moment the page is
   * requested. pageCount stores the tab count, but getCount returns 1.
   */
  class FavoritePagerAdapter extends FragmentStatePagerAdapter {
    int pageCount;

    FavoritePagerAdapter(FragmentManager fm, int pageCount) {
      super(fm);
      this.pageCount = pageCount;
    }

    /**
     * Every position builds a page for categories.get(0) from a new list of the favorites whose
     * categoryName equals it; null beans and null names are skipped.
     */
    @Override public Fragment getItem(int position) {
      List<FavoriteBean> items = new ArrayList<>();
      String targetCategory = categories.get(0);
      for (FavoriteBean bean : favorites) {
        if (bean != null && bean.categoryName != null && bean.categoryName.equals(targetCategory)) {
          items.add(bean);
        }
      }
      return MyFavoriteFragment.newInstance(targetCategory, items);
    }

    @Override public int getCount() {
      return 1;
    }
  }
}
