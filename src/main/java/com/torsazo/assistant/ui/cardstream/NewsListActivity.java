/*
 * Hosts a NewsFragment declared in the layout and fills it from the intent's list, key id and
 * keyword. It turns on refresh, load-more and the per-article more button, and the close button
 * finishes the activity.
 */
package com.torsazo.assistant.ui.cardstream;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.torsazo.assistant.ui.base.BaseActivity;
import com.torsazo.assistant.ui.cardstream.bean.NewsInfo;
import com.torsazo.baiding.R;

import java.util.ArrayList;

public class NewsListActivity extends BaseActivity implements View.OnClickListener {

  private NewsFragment newsFragment;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    @SuppressWarnings("unchecked")
    ArrayList<NewsInfo> list = (ArrayList<NewsInfo>) getIntent().getSerializableExtra("params");
    String keyId = getIntent().getStringExtra("id");
    String keyword = getIntent().getStringExtra("keyword");
    newsFragment = (NewsFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
    // Without a list in the intent, the fragment keeps whatever data it already holds. With one,
    // hasMore is true, so the list can page in more.
    if (list != null) {
      newsFragment.updateNews(keyId, keyword, list, true);
    }
    // These setters store their flags even if the fragment's views do not exist yet.
    newsFragment.setPullRefreshEnabled(true);
    newsFragment.setPullLoadEnabled(true);
    newsFragment.setShowMoreButton(true);
    findViewById(R.id.close).setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.close) {
      finish();
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_news_list;
  }

  @Override
  public String getPageId() {
    return "interest_news";
  }

  @Override
  public String getPageName() {
    return "stream";
  }
}
