/*
 * Shows a product list that can be toggled over the browser fragment. The list is loaded once per
 * created view by a ProductListRequest that runs on an IO thread and delivers its result on the
 * main thread into the adapter. The menu action shows or hides the list container and retitles
 * itself "close" when the list is shown or "all product" when it is hidden. Tapping the mask hides
 * the list. Tapping a product loads its URL into the fragment's own web view when "extra_in_page"
 * is set, or opens it in ShopBrowserActivity. Pending loads are held in a CompositeSubscription
 * that onDestroy cancels.
 */
package com.torsazo.assistant.ui.browser;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torsazo.baiding.R;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;
import mms.DividerItemDecoration2;
import mms.Logger;
import mms.MenuIconTinter;
import mms.ProductListRequest;
import mms.ProductListResponse;
import rx.schedulers.Schedulers;
import rx.Subscription;
import mms.Tracker;

public class ShopFragment extends BrowserFragment {
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.list_container)
    View container;
    /**
     * Remembered from the last menu tap so that onClickMask can retitle the same item.
     */
    public MenuItem selectedMenuItem;
    private boolean inPage;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public int getLayoutId() {
        return R.layout.layout_shop_browser;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must already be set, as newInstance does; this flag decides where a tapped
        // product's URL opens.
        inPage = getArguments().getBoolean("extra_in_page", false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        ProductAdapter adapter = new ProductAdapter(getActivity());
        int color = ContextCompat.getColor(getActivity(), R.color.multi_selection_text);
        int padding = getActivity().getResources().getDimensionPixelOffset(R.dimen.shop_dialog_divider_gap);
        list.addItemDecoration(new DividerItemDecoration2(0, color, 1,
          padding, 0, padding, 0));
        list.setAdapter(adapter);

        // The request runs on the IO scheduler, but its callbacks are delivered on the main thread
        // so that the adapter and RecyclerView can be updated directly.
        Subscription subscription =
          new ProductListRequest()
            .execute()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(response -> {
                // setItems ignores a null product list, so the list keeps its earlier items; the
                // notify call still runs.
                adapter.setItems(response.getProducts());
                adapter.notifyDataSetChanged();
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // A failed load is only logged, and the list stays as it was, which is empty
                    // on a first load.
                    Logger.error("ShopFragment", throwable.toString());
                }
            });
        subscriptions.add(subscription);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribes a load that is still running so that its callback cannot reach the adapter
        // after destruction.
        subscriptions.clear();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.single_text, menu);
        // The action item starts as "all product" because the list container is not yet shown.
        setMenuTitle(menu.findItem(R.id.action), getString(R.string.all_product));
    }

    private void setMenuTitle(MenuItem item, String title) {
        item.setTitle(title);
        MenuIconTinter.tint(item, Color.BLACK);
    }

    /**
     * Packs every option into the fragment's arguments. Of these keys, this class itself reads
     * only "extra_in_page"; the others are stored for readers outside it.
     */
    public static ShopFragment newInstance(@NonNull String url,
                                           @NonNull String title,
                                           boolean canGoBack,
                                           boolean autoPlayMusic,
                                           boolean showMenu,
                                           boolean inPage,
                                           boolean finishSelf) {
        ShopFragment fragment = new ShopFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("title", title);
        args.putBoolean("can_goback", canGoBack);
        args.putBoolean("auto_play_music", autoPlayMusic);
        args.putBoolean("show_menu", showMenu);
        args.putBoolean("extra_in_page", inPage);
        args.putBoolean("call_activity", finishSelf);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the list whenever the fragment stops, so it is closed when the user returns.
        container.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action) {
            // goBackOrFinish is overridden below to toggle the list, so the title chosen next
            // reflects the new state: a list that was hidden is now visible and the item reads
            // "close".
            goBackOrFinish();
            setMenuTitle(item,
              container.getVisibility() == View.VISIBLE ? getString(R.string.close) : getString(R.string.all_product));
            selectedMenuItem = item;
            // Records a tracking event on every tap of the action, whether the tap opens or closes
            // the list.
            Tracker.getInstance().trackEvent("shop", "product_list", "shop", null, null);
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }

    @Override
    public void goBackOrFinish() {
        // Here any call to goBackOrFinish flips the list container between VISIBLE and GONE
        // instead of navigating.
        container.setVisibility(container.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    public boolean openCamera() {
        // Returns only whether the product list container is visible.
        return container.getVisibility() == View.VISIBLE;
    }

    @OnClick
    void onClickMask(View view) {
        container.setVisibility(View.GONE);
        if (selectedMenuItem != null) {
            // The container was just hidden, so openCamera() is false and the title always becomes
            // "all product".
            setMenuTitle(selectedMenuItem, openCamera() ? getString(R.string.close) : getString(R.string.all_product));
        } else if (getActivity() instanceof ShopBrowserActivity) {
            ((ShopBrowserActivity) getActivity()).setMenuText(R.string.all_product);
        }
    }

  /**
   * Holds the products shown in the list; it starts empty so that getItemCount is 0 until a
   * response arrives.
   */
  class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {
        private Context context;
        private List<ProductListResponse.Product> items;

        public ProductAdapter(Context context) {
            this.context = context;
            items = new ArrayList<>();
        }

        public void setItems(List<ProductListResponse.Product> items) {
            // Stores the given list itself instead of copying it, so a later change to that list
            // shows after the next notify.
            if (items != null) {
                this.items = items;
            }
        }

      @Override
      public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProductViewHolder(LayoutInflater.from(context).inflate(R.layout.dialog_shop_selection_item, parent, false));
      }

        @Override
        public void onBindViewHolder(ProductViewHolder holder, int position) {
            holder.nameView.setText(items.get(holder.getAdapterPosition()).getName());
            // A product with no description shows an empty string instead of null.
            holder.descriptionView.setText(items.get(holder.getAdapterPosition()).getDescription() == null ? "" : items.get(position).getDescription());
            // The URL is captured at bind time; a recycled holder gets a new listener with its new
            // product's URL on the next bind.
            String url = items.get(holder.getAdapterPosition()).getUrl();
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When inPage is set, the product opens in this fragment's web view; otherwise
                    // a separate ShopBrowserActivity is started.
                    if (inPage) {
                        webView.loadUrl(url);
                    } else {
                        ShopBrowserActivity.start(getActivity(), url);
                    }
                }
            });
        }

      @Override
      public int getItemCount() {
        return items.size();
      }

      class ProductViewHolder extends RecyclerView.ViewHolder {
          TextView nameView;
          TextView descriptionView;

        ProductViewHolder(View view) {
          super(view);
          // The name and description views are found once per holder and reused on every bind.
          nameView = (TextView) view.findViewById(R.id.name);
          descriptionView = (TextView) view.findViewById(R.id.des);
        }
      }
    }
}
