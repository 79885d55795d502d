/*
 * Shows the favorites of one category in a list and lets the user replay or delete them. The list
 * comes from the fragment arguments and is shared with FavoriteAdapter, so each removal is
 * followed by notifyDataSetChanged and an empty-state update. Tapping an article opens it in the
 * browser. Other items open a dialog that sends a text query either to this app by local broadcast
 * or to a cached device through DeviceMessageManager. Deletion calls the server, removes the item
 * on success, and broadcasts it so the activity and other fragments drop it too.
 */
package com.torsazo.assistant.ui.favorite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.torsazo.assistant.AssistantApplication;
import com.torsazo.assistant.data.model.FavoriteBean;
import com.torsazo.assistant.proto.Collect;
import com.torsazo.assistant.ui.browser.BrowserActivity;
import com.torsazo.assistant.ui.main.device.home.bean.DeviceInfo;
import com.torsazo.baiding.R;

import java.util.ArrayList;
import java.util.List;

import mms.AccountSession;
import mms.ActionDialog;
import mms.ApiClient;
import mms.BaseFragment;
import mms.CategoryUtils;
import mms.Database;
import mms.DeviceCache;
import mms.DeviceMessageManager;
import mms.DividerDecoration;
import mms.EditDialog;
import mms.FavoriteAdapter;
import mms.Logger;
import mms.StringUtils;
import rx.subscriptions.CompositeSubscription;
import rx.Subscription;
import mms.Tracker;

public class MyFavoriteFragment extends BaseFragment {
  @BindView(R.id.list) RecyclerView mRecyclerView;
  @BindView(R.id.empty) View mEmptyView;

  private FavoriteAdapter adapter;
  private List<FavoriteBean> favorites;
  private String categoryName;
  private Database favoriteApi;
  private CompositeSubscription subscriptions = new CompositeSubscription();
  /**
   * Read once in onCreate; each device becomes a target in the replay dialog.
   */
  private List<DeviceInfo> devices;

  /**
   * Handles deletions broadcast by any fragment, including the one this fragment sends from
   * onDeleteResponse. removeAll depends on FavoriteBean equality, and the view refreshes only when
   * something was removed.
   */
  private BroadcastReceiver deleteReceiver = new BroadcastReceiver() {
    @Override public void onReceive(Context context, Intent intent) {
      if ("action.DELETE_FAVORITE".equals(intent.getAction())) {
        List<FavoriteBean> deleteList = intent.getParcelableArrayListExtra("params");

        if (deleteList == null || deleteList.isEmpty()) {
          return;
        }

        if (favorites != null && favorites.removeAll(deleteList)) {
          adapter.notifyDataSetChanged();
          updateEmptyState();
        }
      }
    }
  };

  /**
   * items is cast to ArrayList for the bundle, so callers must pass an ArrayList or the cast
   * throws ClassCastException; the activity's pager adapter passes one.
   */
  public static MyFavoriteFragment newInstance(String name, List<FavoriteBean> items) {
    Bundle args = new Bundle();
    args.putString("name", name);
    args.putParcelableArrayList("params", (ArrayList) items);

    MyFavoriteFragment fragment = new MyFavoriteFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Without arguments, categoryName and favorites stay null, and isAllCategory and
    // updateEmptyState then throw, so the fragment must be created through newInstance.
    Bundle args = getArguments();
    if (args != null) {
      categoryName = args.getString("name", "");
      favorites = args.getParcelableArrayList("params");
    }

    devices = DeviceCache.getDevices();
    setHasOptionsMenu(true);

    IntentFilter deleteFilter = new IntentFilter("action.DELETE_FAVORITE");
    LocalBroadcastManager.getInstance(getActivity()).registerReceiver(deleteReceiver, deleteFilter);

    favoriteApi = ApiClient.getInstance();
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // unsubscribe, unlike clear, also makes the composite unsubscribe anything added later.
    subscriptions.unsubscribe();
    LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(deleteReceiver);
  }

  @Override
  public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
    mRecyclerView.setLayoutManager(layoutManager);

    int dividerHeight = view.getContext().getResources()
        .getDimensionPixelSize(R.dimen.common_list_divider);
    int actionBarHeight = view.getContext().getResources()
        .getDimensionPixelSize(R.dimen.actionbar_size);
    mRecyclerView.addItemDecoration(new DividerDecoration(view.getContext(),
        1, android.R.color.transparent, dividerHeight,
        actionBarHeight));

    // The adapter receives this same list object, so a removal from favorites shows in the list
    // once the adapter is notified.
    adapter = new FavoriteAdapter(getActivity(), isAllCategory(), favorites);
    mRecyclerView.setAdapter(adapter);

    adapter.setOnItemActionListener(new FavoriteAdapter.OnItemActionListener() {
      @Override public void onItemClick(int position) {

      }

      @Override public void onItemLongClick(int position) {
      }

      // Articles open directly. Any other category offers this device first, followed by each
      // cached device.
      @Override public void onContentClick(int position) {
        List<ActionDialog.Item> items = new ArrayList<>();
        FavoriteBean favorite = favorites.get(position);

        if (TextUtils.equals("article", favorite.categoryName)) {
          openArticle(position);
          return;
        }

        items.add(new ActionDialog.Item(getString(R.string.current_device),
            "com.torsazo.assistant", null));

        if (devices != null && !devices.isEmpty()) {
          for (DeviceInfo device : devices) {
            items.add(new ActionDialog.Item(device.deviceName, "com.torsazo.home", device.deviceId));
          }
        }

        String query = "";
        // A stored query wins. Otherwise a query is built from title and artist for music, podcast
        // and xiaoshuimian, and any other category leaves it empty.
        if (TextUtils.isEmpty(favorite.query)) {
          // Cut the title at the first half-width or full-width opening bracket.
          int bracketIndex = favorite.title.indexOf('(');
          if (bracketIndex == -1) {
            bracketIndex = favorite.title.indexOf('（');
          }
          String title, artist;
          // Example: "Song (Live)" has its bracket at index 5 and is cut to "Song " before
          // StringUtils.normalize. Only this branch normalizes title and artist; without a bracket
          // both are used as stored.
          if (bracketIndex != -1) {
            title = StringUtils.normalize(favorite.title.substring(0, bracketIndex));
            artist = StringUtils.normalize(favorite.artist);
          } else {
            title = favorite.title;
            artist = favorite.artist;
          }

          if ("music".equals(favorite.categoryName)) {
            query = getActivity().getResources().getString(R.string.play_music_by_name, artist, title);
          } else if ("podcast".equals(favorite.categoryName)) {
            query = getActivity().getResources().getString(R.string.play_podcast_by_name, artist, title);
          } else if ("xiaoshuimian".equals(favorite.categoryName)) {
            // This format takes the full stored title, not the cut one.
            query = getActivity().getResources().getString(R.string.play_xiaoshuimian_by_name, favorite.title);
          }
        }
        Logger.d("collect", "s query=" + favorite.query + "c query=" + query);
        if (!TextUtils.isEmpty(favorite.query)) {
          query = favorite.query;
        }
        // The query is copied into an effectively final local so the lambda below can use it.
        String finalQuery = query;
        ActionDialog dialog = new ActionDialog(getActivity(), items);
        dialog.setOnSelectListener(item -> {
          String packageName = item.packageName;

          // The package names match the items built above: this app's item broadcasts the query
          // locally as action.QUERY, and a device item forwards it to that device's deviceId.
          switch (packageName) {
            case "com.torsazo.assistant":
              Intent shareIntent = new Intent("action.QUERY");
              shareIntent.putExtra("params", finalQuery);
              LocalBroadcastManager.getInstance(MyFavoriteFragment.this.getActivity())
                  .sendBroadcast(shareIntent);
              break;
            case "com.torsazo.home":
              sendVoiceQuery(item.deviceId, finalQuery);
              break;
            default:
              break;
          }
        });
        dialog.show();

        // Reached only for items that are not articles, because articles return early.
        Tracker.getInstance().track("user",
            "favorite_content_click",
            "favorite_list",
            CategoryUtils.getCategoryName(getActivity(), categoryName), null);
      }

      @Override public void onDeleteClick(int position) {
        List<ActionDialog.Item> items = new ArrayList<>();
        items.add(new ActionDialog.Item(getString(R.string.delete),
            "delete_tag", null));

        ActionDialog dialog = new ActionDialog(getActivity(), items);
        // The dialog cannot be cancelled; choosing delete starts the request and then dismisses
        // the dialog.
        dialog.setCancelEnabled(false);

        dialog.setOnSelectListener(item -> {
          String packageName = item.packageName;
          switch (packageName) {
            case "delete_tag":
              deleteFavorite(position);
              dialog.dismiss();
              break;
            default:
              break;
          }
        });

        dialog.show();
      }
    });
    updateEmptyState();
  }

  /**
   * onDeleteResponse removes the item at its index in the list when the response arrives.
   */
  private void deleteFavorite(int position) {
    // favorites.get throws for an out-of-range position; a null entry is ignored.
    FavoriteBean item = favorites.get(position);
    if (item == null) {
      return;
    }

    String token = AccountSession.getToken();
    // indexOf runs only when the response arrives, so the position accounts for removals made in
    // the meantime. If the item is already gone it yields -1, which onDeleteResponse ignores.
    Subscription subscription = favoriteApi.deleteFavorite(token, item.categoryName, item.id)
        .subscribeOn(ApiClient.getSchedulers().subscribeScheduler())
        .observeOn(ApiClient.getSchedulers().observeScheduler())
        .subscribe(response -> MyFavoriteFragment.this.onDeleteResponse(favorites.indexOf(item), response), error -> MyFavoriteFragment.this.onDeleteError(error));

    subscriptions.add(subscription);
    // Tracked when the request is sent, whatever the outcome.
    Tracker.getInstance().track("user",
        "favorite_delete",
        "favorite_list",
        null, null);
  }

  private void onDeleteResponse(int position, Collect.CollectResponse response) {
    // Only errCode 1 counts as success; any other code, a null response or a missing item leaves
    // the list unchanged.
    if (response == null || response.getErrCode() != 1 || position < 0) {
      return;
    }

    FavoriteBean item = favorites.remove(position);
    ArrayList<FavoriteBean> deleteList = new ArrayList<>();
    deleteList.add(item);
    updateEmptyState();
    adapter.notifyDataSetChanged();

    // The one-item list lets the activity and the other category fragments remove the same
    // favorite.
    Intent intent = new Intent("action.DELETE_FAVORITE");
    intent.putParcelableArrayListExtra("params", deleteList);
    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
  }

  /**
   * On failure the list stays unchanged and only a toast is shown.
   */
  private void onDeleteError(Throwable throwable) {
    Toast.makeText(getActivity(), getString(R.string.delete_favorite_error), Toast.LENGTH_SHORT)
        .show();
  }

  private void openArticle(int position) {
    String url = favorites.get(position).linkUrl;
    if (!TextUtils.isEmpty(url)) {
      BrowserActivity
          .start(getActivity(), url, true, "user", "favorite_content");
    }
  }

  @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.single_text, menu);
    MenuItem action = menu.findItem(R.id.action);
    // The single action item is inflated hidden.
    action.setVisible(false);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.action) {
      // EditDialog gets a copy of the list, so adding or removing entries there does not change
      // this list.
      new EditDialog(getActivity(), isAllCategory(), new ArrayList<>(favorites)).show();
      Tracker.getInstance().track("user",
          "favorite_edit",
          "favorite_list",
          null, null);

      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override public int getLayoutId() {
    return R.layout.fragment_my_favorite;
  }

  /**
   * Needs a non-null favorites and bound views, so it can run only from onViewCreated onward.
   */
  private void updateEmptyState() {
    if (favorites.isEmpty()) {
      mRecyclerView.setVisibility(View.GONE);
      mEmptyView.setVisibility(View.VISIBLE);
    } else {
      mRecyclerView.setVisibility(View.VISIBLE);
      mEmptyView.setVisibility(View.GONE);
    }
  }

  private boolean isAllCategory() {
    // Case-insensitive match on "all"; this throws if categoryName is null.
    return categoryName.equalsIgnoreCase("all");
  }

  /**
   * Does nothing for a missing device id or an empty query, which covers the categories that build
   * no query. Otherwise the query is sent as bytes in the platform default charset to that
   * device's /voice/query path.
   */
  private void sendVoiceQuery(String deviceId, String query) {
    if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(query)) {
      return;
    }

    AssistantApplication app = (AssistantApplication) getActivity().getApplication();
    DeviceMessageManager messageManager = app.getService(DeviceMessageManager.class);
    messageManager.sendMessage("/voice/query", query.getBytes(), deviceId);
  }
}
