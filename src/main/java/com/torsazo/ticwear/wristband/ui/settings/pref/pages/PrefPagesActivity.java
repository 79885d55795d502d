/*
 * Screen that shows a device's band pages in a reorderable list and saves the order when the
 * screen is destroyed. onCreate builds the list with an empty backing list. The asynchronous load
 * then fills that same list on the main thread and sets pagesLoaded, which onDestroy checks before
 * it calls savePages with the list as the adapter left it.
 */
package com.torsazo.ticwear.wristband.ui.settings.pref.pages;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import mms.BandBaseActivity;
import mms.BandPage;
import mms.DeviceCallback;
import mms.PagesAdapter;
import mms.R;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Allows user to set pages in the watch.
 */

public class PrefPagesActivity extends BandBaseActivity<PagesViewModel>
    implements PagesAdapter.OnStartDragListener {
  private List<BandPage> pages = new ArrayList<>();
  private RecyclerView pagesList;
  /**
   * Stays false until the first load result arrives, so a screen closed before loading ends never
   * overwrites the band's pages with an empty list.
   */
  private boolean pagesLoaded;

  /**
   * The address travels in the intent through putAddress; this screen reads it back as the
   * inherited address field.
   */
  public static void start(Context context, String address) {
    Intent intent = new Intent(context, PrefPagesActivity.class);
    putAddress(intent, address);
    context.startActivity(intent);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_pref_pages);
    initViews();
    initList();
  }

  @NonNull
  @Override
  public Class<PagesViewModel> getViewModelClass() {
    return PagesViewModel.class;
  }

  private void initViews() {
    setTitle(R.string.band_pages);
    pagesList = (RecyclerView) findViewById(R.id.pages_list_rlv);
  }

  private void initList() {
    // The adapter gets the pages field itself, which is still empty here, and addPages later fills
    // that same list object in place instead of replacing the field.
    PagesAdapter adapter = new PagesAdapter(pages, this);
    pagesList.setLayoutManager(new LinearLayoutManager(this));
    pagesList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    pagesList.setAdapter(adapter);
    // The adapter's ItemTouchHelper is attached to the RecyclerView so rows can be dragged to
    // reorder them.
    adapter.getItemTouchHelper().attachToRecyclerView(pagesList);

    // Results are moved to the main thread because addPages changes the adapter. The subscription
    // is registered with the view model so it is tied to the view model's lifetime.
    viewModel.addSubscription(viewModel.loadPages(address).observeOn(AndroidSchedulers.mainThread())
        .subscribe(pages -> addPages(adapter, pages)));
  }

  private void addPages(PagesAdapter adapter, List<BandPage> pages) {
    // Each emission is appended to the existing list, and pagesLoaded is set after
    // notifyDataSetChanged.
    this.pages.addAll(pages);
    adapter.notifyDataSetChanged();
    pagesLoaded = true;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Saves on every destroy, sending the list in whatever order the adapter left it. If loading
    // never finished, nothing is sent.
    if (!pagesLoaded) {
      return;
    }
    viewModel.savePages(address, pages, new DeviceCallback() {
      @Override
      public void onSuccess(String address) {
        super.onSuccess(address);
      }
    });
  }

  @Override
  public void onStartDrag() {
  }
}
