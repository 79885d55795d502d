/*
 * Pull-to-refresh layout that also asks for more items when the user scrolls near the end of an
 * attached RecyclerView. setupRecyclerView must run before any scrolling, because the scroll
 * listener reads its adapter and layout manager. The caller toggles the loading flag through
 * setLoadingState, so onLoadMore does not fire again while a page is loading.
 */
package com.torsazo.assistant.community;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.AttributeSet;

import com.torsazo.baiding.R;

import mms.LoadingStateView;

/**
 * 下拉刷新，上拉加载
 */
public class DSwipeRefresh extends android.support.v4.widget.SwipeRefreshLayout implements LoadingStateView {

  private RecyclerView.Adapter adapter;
  private RecyclerView recyclerView;
  private LinearLayoutManager layoutManager;
  private OnLoadingListener loadingListener;
  private Context context;
  private boolean loading = false;

  /**
   * Updated on every scroll and read only when the scroll state changes.
   */
  private int lastVisiblePosition;

  public DSwipeRefresh(Context context) {
    this(context, null);
  }

  public DSwipeRefresh(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    initColors();
  }

  public void setupRecyclerView(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
    this.recyclerView = recyclerView;
    this.adapter = adapter;

    layoutManager = new LinearLayoutManager(getContext());
    this.recyclerView.setLayoutManager(layoutManager);
    ((SimpleItemAnimator) this.recyclerView.getItemAnimator()).setSupportsChangeAnimations(
        false);
    this.recyclerView.setItemAnimator(null);
    this.recyclerView.setAdapter(this.adapter);

    this.recyclerView.addOnScrollListener(scrollListener);
  }

  private void initColors() {
    setColorSchemeResources(R.color.red);
  }

  public void setOnLoadingListener(OnLoadingListener listener) {
    this.loadingListener = listener;
  }

  @Override
  public void setLoadingState(boolean state) {
    loading = state;
  }

  @Override
  public boolean isLoading() {
    return loading;
  }

  private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
      super.onScrollStateChanged(recyclerView, newState);

      // Fires within five items of the end: with 20 items, last visible position 15 gives 20 ≥ 20
      // and triggers a load.
      if (
          lastVisiblePosition + 5 >= adapter.getItemCount()
              && loadingListener != null && !loading) {
        loadingListener.onLoadMore();
      }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
      super.onScrolled(recyclerView, dx, dy);

      lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
    }
  };

  public interface OnLoadingListener {
    void onLoadMore();
  }
}
