/*
 * Shows the resources of one device playlist, received as the "detail" intent extra, and lets the
 * user play them on the device and favourite or delete them, either one item at a time or as a
 * batch selection. onCreate reads the extras and builds the list and adapter. The menu action and
 * setMode switch between normal mode (0) and batch mode (1), and both the bottom bars and the
 * adapter follow that mode. Clicks and adapter callbacks pass resources to the request* methods.
 * Each of these calls the API on the io scheduler, then updates the adapter and mode on the main
 * thread. needRefresh builds up across all of this and is returned to the caller when the screen
 * closes.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.torsazo.assistant.AssistantApplication;
import com.torsazo.assistant.data.network.model.LocalPlayListResponse;
import com.torsazo.assistant.ui.main.device.home.adapters.OfflineResourceAdapter;
import com.torsazo.assistant.ui.widget.SwipeMenuRecyclerView;
import com.torsazo.baiding.R;

import java.util.ArrayList;
import java.util.List;

import mms.AlertDialogBuilder;
import mms.ApiClient;
import mms.ApiResponse;
import mms.BaseActivity2;
import mms.DeviceMessageManager;
import mms.DisplayUtils;
import mms.DividerItemDecoration2;
import com.google.gson.Gson;
import mms.Logger;
import mms.OfflineResourceListener;
import mms.PlayRequest;
import mms.SessionInfo;
import rx.Subscriber;

public class OfflineResourceDetailActivity extends BaseActivity2 implements OfflineResourceListener {
    @BindView(R.id.list_view)
    SwipeMenuRecyclerView listView;

    @BindView(R.id.play_all)
    View mPlayAll;
    @BindView(R.id.batch_control)
    View mBatchControl;
    @BindView(R.id.add_favourite)
    View mAddFavourite;
    @BindView(R.id.add_favourite_tv)
    View mAddFavouriteTv;

    /**
     * The same list is handed to the adapter in onCreate, and the item callbacks look up resources
     * here by the position the adapter reports.
     */
    List<LocalPlayListResponse.UserDetailListBean.UserResourceListBean> resourceList;
    OfflineResourceAdapter adapter;
    LocalPlayListResponse.UserDetailListBean playlistBean;
    private String deviceId;
    private String model;
    /**
     * True only for the favourites playlist. It decides whether delete means "remove favourite" or
     * "delete resource", hides the add-favourite buttons in batch mode, and is passed to the
     * adapter.
     */
    private boolean isSpecialPlaylist;
    // 0: normal mode, 1: batch edit mode
    private int mode;
    /**
     * Set as soon as a change request is made, even before it succeeds, and returned to the caller
     * as "need_refresh" when the screen closes. A request that fails still leaves it true.
     */
    private boolean needRefresh;
    private DeviceMessageManager deviceService;
    /**
     * Int extra, defaulting to 0, forwarded unchanged to every favourite and delete API call.
     */
    private int params;

    @Override
    public int getLayoutId() {
        return R.layout.activity_offline_detail;
    }

    @Override
    public String getPageName() {
        return "tichome_offline_detail";
    }

    @Override
    public String getPageCategory() {
        return "tichome";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required extra; if it is missing the check below ends onCreate with an exception.
        playlistBean = getIntent().getParcelableExtra("detail");
        params = getIntent().getIntExtra("params", 0);
        deviceId = getIntent().getStringExtra("device_id");
        model = getIntent().getStringExtra("model");
        // This check has to guard the read because the null throw only comes after it.
        if (playlistBean != null) {
            // playlist type 6 is the favourites list
            isSpecialPlaylist = playlistBean.userPlaylist.playlistType == 6;
        }

        // Every later step reads playlistBean.userPlaylist, so the screen cannot work without it.
        if (playlistBean == null) {
            throw new RuntimeException("could not get list item");
        }

        setupToolbar(getString(R.string.offline_detail_title, playlistBean.userPlaylist.playlistName), R.drawable.ic_back_light_green);
        // Used by playOnDevice both to check that the device is online and to send the play
        // message.
        deviceService = ((AssistantApplication) getApplication()).getService(DeviceMessageManager.class);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        listView.setLayoutManager(manager);
        int color = ContextCompat.getColor(this, R.color.card_stream_agenda_line_50);
        // The divider is 1dp, converted to pixels for this screen's density.
        listView.addItemDecoration(new DividerItemDecoration2(0, color, DisplayUtils.dpToPx(this, 1.0F), 0));
        resourceList = playlistBean.userResourceList;
        // A null list is replaced with an empty one, so onCreateOptionsMenu's isEmpty check and
        // the position lookups never see null. The empty list is not written back into
        // playlistBean.
        if (resourceList == null) {
            resourceList = new ArrayList<>();
        }
        // The adapter starts in mode 0, which matches the default value of the mode field.
        adapter = new OfflineResourceAdapter(0, isSpecialPlaylist, this);
        adapter.setClickListener(this);
        adapter.setUserResources(resourceList);
        listView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.single_text, menu);
        MenuItem action = menu.findItem(R.id.action);
        // This runs again after every invalidateOptionsMenu in setMode, so the title follows the
        // mode: "finish" in batch mode and "edit" otherwise.
        action.setTitle(mode == 1 ? R.string.finish : R.string.edit);
        // With no resources the action is hidden, so batch mode cannot be entered on an empty
        // list.
        action.setVisible(!resourceList.isEmpty());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action) {
            // Toggles between 0 and 1. Any other value goes to 0.
            setMode(mode == 0 ? 1 : 0);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_favourite:
            case R.id.add_favourite_tv:
                List<LocalPlayListResponse.UserDetailListBean.UserResourceListBean> selectedResources = adapter.getSelectedResources();
                // needRefresh is set only when something is selected. An empty selection makes
                // requestAddFavourites return without calling the API.
                if (selectedResources != null && selectedResources.size() > 0) {
                    needRefresh = true;
                }

                // The batch path passes refresh=true, so a successful call also returns the screen
                // to normal mode.
                addFavourites(selectedResources);
                break;
            case R.id.delete:
            case R.id.delete_img:
                // Deletion needs confirmation. The selection is read only when the user confirms.
                showDeleteConfirmDialog();
                break;
            case R.id.play_all:
                // type 2 plays the whole playlist
                playOnDevice(2, null, null);
                break;
        }
    }

    private void showDeleteConfirmDialog() {
        AlertDialogBuilder.Builder builder = new AlertDialogBuilder.Builder(this);
        builder.setMessage(R.string.dialog_del_confirm);
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The selection is read at confirm time, so it reflects any changes made while the
                // dialog was open.
                List<LocalPlayListResponse.UserDetailListBean.UserResourceListBean> selectedResources = adapter.getSelectedResources();
                if (selectedResources != null && selectedResources.size() > 0) {
                    needRefresh = true;
                }

                // In the favourites playlist, "delete" only removes the favourite mark and goes to
                // a different API call.
                if (isSpecialPlaylist) {
                    removeFavourites(selectedResources);
                } else {
                    deleteResources(selectedResources);
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * If the device is offline, this shows a toast and sends nothing. Otherwise it shows a "to be
     * played" toast and sends the JSON request over the device message channel, with no wait for
     * any reply.
     */
    private void playOnDevice(int type, String resourceId, String url) {
        if (!deviceService.isDeviceOnline(deviceId, 2)) {
            Toast.makeText(this, R.string.device_offline, Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(this, R.string.tobe_play, Toast.LENGTH_SHORT).show();
        String request = buildPlayRequest(type, resourceId, url);
        // String.getBytes() encodes with the platform default charset, which is UTF-8 on Android.
        deviceService.sendMessage("/local_play/play_media", request.getBytes(), deviceId, 2);
    }

    /**
     * Always fills in type, playlistId and playlistType. Only for type 1 does it add one-element
     * resourceIds and resourceUrls arrays. For example, type 1 with id "a" and url "u" gives
     * resourceIds ["a"] and resourceUrls ["u"], while type 2 leaves both fields untouched.
     */
    private String buildPlayRequest(int type, String id, String url) {
        PlayRequest request = new PlayRequest();
        request.type = type;
        request.playlistId = playlistBean.userPlaylist.playlistId;
        request.playlistType = playlistBean.userPlaylist.playlistType;
        // type 1 plays a single resource
        if (1 == type) {
            request.resourceIds = new String[]{id};
            request.resourceUrls = new String[]{url};
        }

        Gson converter = new Gson();
        return converter.toJson(request);
    }

    /**
     * Single-item path: refresh=false, so on success the adapter is told it was not a batch, and
     * the mode stays as it is.
     */
    private void addFavourite(LocalPlayListResponse.UserDetailListBean.UserResourceListBean userResource) {
        if (userResource == null) {
            return;
        }
        List<LocalPlayListResponse.UserDetailListBean.UserResourceListBean> resources = new ArrayList<>();
        resources.add(userResource);
        requestAddFavourites(resources, false);
    }

    private void addFavourites(List<LocalPlayListResponse.UserDetailListBean.UserResourceListBean> resources) {
        requestAddFavourites(resources, true);
    }

    /**
     * A null or empty list returns before showing loading, so no loading indicator is left
     * hanging. Resource ids are sent in list order.
     */
    private void requestAddFavourites(final List<LocalPlayListResponse.UserDetailListBean.UserResourceListBean> resources, final boolean refresh) {
        if (resources == null || resources.isEmpty()) {
            return;
        }
        showLoading();
        String idToken = SessionInfo.getToken();
        List<String> resourceIds = new ArrayList<>();
        for (LocalPlayListResponse.UserDetailListBean.UserResourceListBean ids : resources) {
            resourceIds.add(ids.resourceId);
        }
        // The request runs on the io scheduler, and the callbacks are delivered on the main
        // scheduler because they touch the adapter and views.
        ApiClient.getApi()
                .addFavourites(idToken, playlistBean.userPlaylist.playlistId, deviceId, params, model, resourceIds)
                .subscribeOn(ApiClient.getSchedulers().ioScheduler())
                .observeOn(ApiClient.getSchedulers().mainScheduler())
                .subscribe(new Subscriber<ApiResponse>() {
                    @Override
                    public void onCompleted() {
                        Logger.debug("OfflineDetail", "complete add all to favourite");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.debug("OfflineDetail", "error add all to favourite");
                        // On failure each resource's isFavorite is reset to its oldFavourite
                        // value, then the list is redrawn.
                        for (LocalPlayListResponse.UserDetailListBean.UserResourceListBean resource : resources) {
                            resource.isFavorite = resource.oldFavourite;
                        }
                        adapter.notifyDataSetChanged();
                        hideLoading();
                        Toast.makeText(OfflineResourceDetailActivity.this, R.string.add_favourite_fail, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(ApiResponse o) {
                        // onNext does the success work. onCompleted only logs, so loading is
                        // hidden in onNext or onError.
                        onSuccess(o);
                    }

                    public void onSuccess(ApiResponse voidApiResponse) {
                        hideLoading();
                        Logger.debug("OfflineDetail", "success add all to favourite");
                        // The refresh flag tells the adapter whether this was a batch operation
                        // (true) or a single item (false).
                        adapter.favouriteSelected(refresh);
                        if (refresh) {
                            setMode(0);
                        }
                    }
                });
    }

    /**
     * Wraps one resource in a list and sends it with refresh=false, so the current mode is kept.
     */
    private void deleteResource(LocalPlayListResponse.UserDetailListBean.UserResourceListBean userResource) {
        if (userResource == null) {
            return;
        }
        List<LocalPlayListResponse.UserDetailListBean.UserResourceListBean> resources = new ArrayList<>();
        resources.add(userResource);
        requestDeleteResources(resources, false);
    }

    private void deleteResources(List<LocalPlayListResponse.UserDetailListBean.UserResourceListBean> resources) {
        requestDeleteResources(resources, true);
    }

    /**
     * Same flow as requestAddFavourites, except that a failure only hides loading and shows a
     * toast. No resource state is restored.
     */
    private void requestDeleteResources(List<LocalPlayListResponse.UserDetailListBean.UserResourceListBean> resources, final boolean refresh) {
        if (resources == null || resources.isEmpty()) {
            return;
        }
        showLoading();
        String idToken = SessionInfo.getToken();
        List<String> resourceIds = new ArrayList<>();
        for (LocalPlayListResponse.UserDetailListBean.UserResourceListBean item : resources) {
            resourceIds.add(item.resourceId);
        }
        // Unlike the two favourite calls, this call does not send deviceId.
        ApiClient.getApi().deleteResources(idToken, playlistBean.userPlaylist.playlistId, params, model, resourceIds)
                .subscribeOn(ApiClient.getSchedulers().ioScheduler())
                .observeOn(ApiClient.getSchedulers().mainScheduler())
                .subscribe(new Subscriber<ApiResponse>() {

                    @Override
                    public void onCompleted() {
                        Logger.debug("OfflineDetail", "delete success");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.debug("OfflineDetail", "delete error");
                        hideLoading();
                        Toast.makeText(OfflineResourceDetailActivity.this, R.string.add_resource_fail, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(ApiResponse o) {
                        onSuccess(o);
                    }

                    public void onSuccess(ApiResponse voidApiResponse) {
                        hideLoading();
                        Logger.debug("OfflineDetail", "success delete");
                        // On success the adapter drops the deleted resources. A batch delete also
                        // returns to normal mode below.
                        adapter.removeSelectedResources(refresh);
                        if (refresh) {
                            setMode(0);
                        }
                    }
                });
    }

    private void removeFavourite(LocalPlayListResponse.UserDetailListBean.UserResourceListBean userResource) {
        if (userResource == null) {
            return;
        }
        List<LocalPlayListResponse.UserDetailListBean.UserResourceListBean> resources = new ArrayList<>();
        resources.add(userResource);
        requestRemoveFavourites(resources, false);
    }

    private void removeFavourites(List<LocalPlayListResponse.UserDetailListBean.UserResourceListBean> resources) {
        requestRemoveFavourites(resources, true);
    }

    /**
     * Same flow as requestRemoveFavourites' counterparts above. A failure hides loading and shows
     * the same toast as a failed delete.
     */
    private void requestRemoveFavourites(List<LocalPlayListResponse.UserDetailListBean.UserResourceListBean> resources, final boolean refresh) {
        if (resources == null || resources.isEmpty()) {
            return;
        }
        showLoading();
        String idToken = SessionInfo.getToken();
        List<String> resourceIds = new ArrayList<>();
        for (LocalPlayListResponse.UserDetailListBean.UserResourceListBean item : resources) {
            resourceIds.add(item.resourceId);
        }
        ApiClient.getApi().removeFavourites(idToken, playlistBean.userPlaylist.playlistId, deviceId, params, model, resourceIds)
                .subscribeOn(ApiClient.getSchedulers().ioScheduler())
                .observeOn(ApiClient.getSchedulers().mainScheduler())
                .subscribe(new Subscriber<ApiResponse>() {

                    @Override
                    public void onCompleted() {
                        Logger.debug("OfflineDetail", "delete success");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.debug("OfflineDetail", "delete error");
                        hideLoading();
                        Toast.makeText(OfflineResourceDetailActivity.this, R.string.add_resource_fail, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(ApiResponse o) {
                        onSuccess(o);
                    }

                    public void onSuccess(ApiResponse voidApiResponse) {
                        hideLoading();
                        Logger.debug("OfflineDetail", "success delete");
                        // Removing favourites calls removeSelectedItems, not the
                        // removeSelectedResources used by delete.
                        adapter.removeSelectedItems(refresh);
                        if (refresh) {
                            setMode(0);
                        }
                    }
                });
    }

    /**
     * Stores the mode, rebuilds the menu so its title matches, swaps the play-all bar for the
     * batch bar, and tells the adapter last. Values other than 0 and 1 change no visibility but
     * are still stored and passed on.
     */
    private void setMode(int newMode) {
        mode = newMode;
        invalidateOptionsMenu();

        if (mode == 0) {
            mPlayAll.setVisibility(View.VISIBLE);
            mBatchControl.setVisibility(View.GONE);
        } else if (mode == 1) {
            mPlayAll.setVisibility(View.GONE);
            mBatchControl.setVisibility(View.VISIBLE);
            // The favourites playlist cannot be favourited again, so its add buttons are hidden in
            // batch mode.
            if (isSpecialPlaylist) {
                mAddFavourite.setVisibility(View.GONE);
                mAddFavouriteTv.setVisibility(View.GONE);
            } else {
                mAddFavourite.setVisibility(View.VISIBLE);
                mAddFavouriteTv.setVisibility(View.VISIBLE);
            }
        }
        adapter.setMode(mode);
    }

    @Override
    public void onItemDelete(int position, int action, boolean isSpecial) {
        needRefresh = true;
        final LocalPlayListResponse.UserDetailListBean.UserResourceListBean item = resourceList.get(position);
        if (isSpecial) {
            removeFavourite(item);
        } else {
            deleteResource(item);
        }
    }

    @Override
    public void onItemFavourite(int position, int action, boolean isSpecial) {
        needRefresh = true;
        final LocalPlayListResponse.UserDetailListBean.UserResourceListBean item = resourceList.get(position);
        // Toggles the item: a favourite is removed, and anything else is added.
        if (item.isFavorite) {
            removeFavourite(item);
        } else {
            addFavourite(item);
        }
    }

    @Override
    public void onItemClick(int position, int action, boolean isSpecial) {
        final LocalPlayListResponse.UserDetailListBean.UserResourceListBean item = resourceList.get(position);
        // Only action 0 is handled. It plays just this resource, using type 1 with its id and URL.
        // Other actions do nothing.
        switch (action) {
            case 0:
                playOnDevice(1, item.resourceId, item.resourceUrl);
                return;
        }
    }

    @Override
    public void onBackPressed() {
        // In batch mode, back leaves batch mode instead of closing the screen.
        if (mode == 1) {
            mode = 0;
            setMode(mode);
        } else {
            Intent intent = new Intent();
            // The result is always RESULT_OK, and the caller reads need_refresh to decide whether
            // to reload.
            intent.putExtra("need_refresh", needRefresh);
            setResult(RESULT_OK, intent);
            super.onBackPressed();
        }
    }
}
