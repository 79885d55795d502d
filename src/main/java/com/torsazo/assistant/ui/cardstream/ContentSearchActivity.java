/*
 * Searches content by keyword and shows the results on three tabs: articles, accounts and news.
 * Typing is debounced through a shared handler so one search runs 600 ms after the last change,
 * while Enter searches at once. Each search sends the session's wwid and the keyword off the UI
 * thread. A response is applied only if the box still holds its keyword, and it is split into
 * three lists, one per tab fragment. The pager adapter resets the fragment fields to the instances
 * it actually shows, so results reach the visible pages.
 */
package com.torsazo.assistant.ui.cardstream;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.torsazo.assistant.proto.ContentRecProto;
import com.torsazo.assistant.ui.base.BaseActivity;
import com.torsazo.assistant.ui.cardstream.bean.NewsInfo;
import com.torsazo.assistant.ui.cardstream.bean.WxAccountInfo;
import com.torsazo.baiding.R;

import java.util.ArrayList;
import java.util.List;

import mms.AccountSession;
import mms.ApiClient2;
import mms.AppContextProvider;
import mms.Logger;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ContentSearchActivity extends BaseActivity implements View.OnClickListener {
  private EditText searchInput;
  private View clearButton;
  private View resultsLayout;
  private ViewPager viewPager;
  private InputMethodManager inputMethodManager;
  private NewsFragment newsFragment;
  private WxAccountFragment wxAccountFragment;
  private NewsFragment accountArticleFragment;
  private ApiClient2 searchRepo = new ApiClient2();
  private Handler handler = AppContextProvider.getHandler();
  /**
   * Reads the box when it runs, not when it is posted, so it searches the latest text.
   */
  private Runnable searchRunnable = () -> searchCurrentText();
  private TextWatcher textWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      // Dropping the pending search on every change is what debounces input: typing "abc" quickly
      // posts three times, but only the last post survives and runs 600 ms later.
      handler.removeCallbacks(searchRunnable);
      if (TextUtils.isEmpty(s)) {
        // Fragments are cleared only after results have been shown, and the results layout itself
        // stays visible.
        if (resultsLayout.getVisibility() == View.VISIBLE) {
          accountArticleFragment.setNewsList(null);
          newsFragment.setNewsList(null);
          wxAccountFragment.setAccounts(null);
        }
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        clearButton.setVisibility(View.INVISIBLE);
      } else {
        clearButton.setVisibility(View.VISIBLE);
        handler.postDelayed(searchRunnable, 600);
      }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
  };

  private void searchCurrentText() {
    String query = searchInput.getText().toString();
    search(query);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    resultsLayout = findViewById(R.id.layout_list);
    setStatusBarWhite();
    inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    // Created here so the watcher and the result handler never find a null field;
    // instantiateItem() may later replace them with restored instances.
    accountArticleFragment = NewsFragment.newInstance(false, true);
    newsFragment = NewsFragment.newInstance(false, true);
    wxAccountFragment = WxAccountFragment.newInstance(true);
    searchInput = (EditText) findViewById(R.id.content);
    searchInput.setHint(R.string.hint_content_search);
    searchInput.setOnKeyListener((View view, int keyCode, KeyEvent keyEvent)
        -> handleEnterKey(view, keyCode, keyEvent));
    searchInput.addTextChangedListener(textWatcher);
    viewPager = (ViewPager) findViewById(R.id.pager);
    // With three pages, a limit of 3 keeps every page alive while results are pushed to it.
    viewPager.setOffscreenPageLimit(3);
    clearButton = findViewById(R.id.clear);
    clearButton.setOnClickListener(this);
    clearButton.setVisibility(View.INVISIBLE);
    findViewById(R.id.cancel).setOnClickListener(this);
    TabLayout tabLayout = (TabLayout) findViewById(R.id.tab);
    tabLayout.addTab(tabLayout.newTab().setText(R.string.article));
    tabLayout.addTab(tabLayout.newTab().setText(R.string.wx_accounts));
    tabLayout.addTab(tabLayout.newTab().setText(R.string.news));
    // The page count comes from the tab count, so a new tab also needs a branch in getItem().
    ContentPagerAdapter pagerAdapter = new ContentPagerAdapter(getSupportFragmentManager(),
        tabLayout.getTabCount());
    viewPager.setAdapter(pagerAdapter);
    // These two listeners keep the tabs and pages in step in both directions.
    viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        int pos = tab.getPosition();
        viewPager.setCurrentItem(pos);
      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {

      }

      @Override
      public void onTabReselected(TabLayout.Tab tab) {
      }
    });
    // Results stay hidden until the first non-null response arrives.
    resultsLayout.setVisibility(View.GONE);
  }

  private boolean handleEnterKey(View view, int keyCode, KeyEvent keyEvent) {
    // Enter hides the keyboard, searches at once and returns true; other keys are left to the box.
    if (keyCode == KeyEvent.KEYCODE_ENTER) {// 处理回车的事件
      View view1 = getCurrentFocus();
      if (view1 != null) {
        inputMethodManager.hideSoftInputFromWindow(view1.getWindowToken(),
            InputMethodManager.HIDE_NOT_ALWAYS);
      }
      String query = searchInput.getText().toString();
      search(query);
      return true;
    }
    return false;
  }

  private void search(String query) {
    ContentRecProto.SearchRequest.Builder req = ContentRecProto.SearchRequest.newBuilder();
    req.setWwid(AccountSession.getWwid());
    req.setKeyword(query);
    searchRepo.searchContent(req.build())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(resp -> {
          // A response is shown only if the box still holds the text it was searched for.
          if (query.equals(searchInput.getText().toString())) {
            showSearchResults(query, resp);
          }
        }, error -> logSearchError(error));
  }

  private void showSearchResults(String query, ContentRecProto.SearchResp resp) {
    // A null response is only logged, and earlier results stay on screen.
    if (resp == null) {
      Logger.logFormatted("ContentSearchActivity", "search fail %s", query);
      return;
    }
    resultsLayout.setVisibility(View.VISIBLE);
    List<NewsInfo> newsInfos = new ArrayList<>();
    // News content fills the news tab, account content the article tab, and account info the
    // accounts tab; an empty list in the response clears that tab.
    for (ContentRecProto.TencentNewsContent newsContent : resp.getNewsContentList()) {
      newsInfos.add(NewsInfo.from(newsContent));
    }
    newsFragment.setNewsList(newsInfos);
    List<NewsInfo> articleInfos = new ArrayList<>();
    for (ContentRecProto.WeChatAccountContent accountContent : resp.getAccountContentList()) {
      articleInfos.add(NewsInfo.from(accountContent));
    }
    accountArticleFragment.setNewsList(articleInfos);
    List<WxAccountInfo> accountInfos = new ArrayList<>();
    for (ContentRecProto.WeChatAccountInfo pb : resp.getAccountInfoList()) {
      // Each account is copied field by field, and getAttention() becomes isFollow.
      WxAccountInfo wxAccountInfo = new WxAccountInfo();
      wxAccountInfo.id = pb.getAccountId();
      wxAccountInfo.name = pb.getAccountName();
      wxAccountInfo.keyword = pb.getKeyword();
      wxAccountInfo.introduction = pb.getIntroduction();
      wxAccountInfo.image = pb.getImage();
      wxAccountInfo.kid = pb.getKeyid();
      wxAccountInfo.isFollow = pb.getAttention();
      accountInfos.add(wxAccountInfo);
    }
    wxAccountFragment.setAccounts(accountInfos);
  }

  /**
   * Errors are only logged, so the screen keeps what it already showed.
   */
  private static void logSearchError(Throwable throwable) {
    Logger.log("ContentSearchActivity", "error search content.", throwable);
  }

  @Override
  public void onClick(View view) {
    int id = view.getId();
    switch (id) {
      case R.id.clear:
        // Emptying the box goes through the text watcher, which cancels any pending search and
        // clears results that are shown.
        searchInput.setText("");
        break;
      case R.id.cancel:
        finish();
        break;
      default:
        break;
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_content_search;
  }

  @Override
  public String getPageId() {
    return "content_search";
  }

  @Override
  public String getPageName() {
    return "stream";
  }

  /**
   * Serves the tab fragments by position: 0 is articles, 1 is accounts, and any other position is
   * news.
   */
  class ContentPagerAdapter extends FragmentStatePagerAdapter {
    int pageCount;

    ContentPagerAdapter(FragmentManager fm, int pageCount) {
      super(fm);
      this.pageCount = pageCount;

    }


    @Override
    public Fragment getItem(int position) {
      if (position == 0) {
        return accountArticleFragment;
      } else if (position == 1) {
        return wxAccountFragment;
      } else {
        return newsFragment;
      }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      // The state adapter may return a fragment restored from saved state instead of one from
      // getItem(). The fields are reset to the instance really on the page; otherwise results
      // would go to fragments that are not displayed.
      Fragment fragment = (Fragment) super.instantiateItem(container, position);
      if (position == 0) {
        accountArticleFragment = (NewsFragment) fragment;
      } else if (position == 1) {
        wxAccountFragment = (WxAccountFragment) fragment;
      } else {
        newsFragment = (NewsFragment) fragment;
      }
      return fragment;
    }

    @Override
    public int getCount() {
      return pageCount;
    }
  }

}
