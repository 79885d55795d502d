/*
 * Shows a bus-line card with a route map. When no snapshot file exists yet, a live AMap view is
 * bound, the line is searched by name in the device's current city, drawn and framed, then the map
 * is snapshotted to a PNG under the external pictures directory and the live view is swapped for
 * that image through Glide. When the PNG already exists, only the cached picture is loaded.
 * imagePath, busLineQuery, busLines and subscription are shared by these asynchronous steps, and
 * tapping the picture, the map or a marker opens TrafficMapActivity with the first segment's name.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.overlay.BusLineOverlay;
import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusLineQuery;
import com.amap.api.services.core.LatLonPoint;
import com.torsazo.assistant.ui.main.voice.template.adapter.CityTransportListAdapter;
import com.torsazo.assistant.ui.main.voice.template.base.ClientDataTemplate;
import com.torsazo.assistant.ui.traffic.TrafficMapActivity;
import com.torsazo.baiding.R;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import mms.BusLineData;
import com.amap.api.services.busline.BusLineResult;
import mms.BusLineSearcher;
import mms.CityTransportData;
import mms.CurrentLocation;
import mms.CustomBusLineOverlay;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import mms.BaseListAdapter;
import mms.LocationManager;
import mms.Logger;
import mms.MapHelper;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import mms.StringUtils;
import rx.Subscription;
import mms.BusLine;
import com.bumptech.glide.request.animation.GlideAnimation;

public class BusTemplate
    extends ClientDataTemplate<CityTransportData.Entry, CityTransportData, BusLineData, BusTemplate.ViewHolder> {

  /**
   * The most recent line query; onBusLineResult drops any result whose query is not equal to it.
   */
  private BusLineQuery busLineQuery;
  private List<BusLineItem> busLines = null;
  /**
   * Absolute path of the cached map snapshot, built as the external pictures directory, a
   * separator, busLine's id and ".png"; createViewHolder and bindData derive it the same way.
   */
  private String imagePath;
  /**
   * The pending delayed task, if any; every task stored here unsubscribes itself on its first
   * tick, so each acts as a one-shot timer.
   */
  private Subscription subscription;

  @Override
  public ClientDataTemplate.DisplayOptions createOptions() {
    ClientDataTemplate.DisplayOptions options = super.createOptions();
    options.flushTop = true;
    return options;
  }

  @Override
  protected ViewHolder createViewHolder(@NonNull View itemView) {
    ViewHolder holder = new ViewHolder(itemView);
    // For example, an id of 42 gives a path ending in "/42.png" inside the pictures directory.
    imagePath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        + File.separator + busLine.getId() + ".png";
    if (new File(imagePath).exists()) {
      MapHelper.loadPicture(context, holder.getItemViewType(), false);
    }
    return holder;
  }

  @Override
  protected BaseListAdapter createAdapter(@NonNull CityTransportData.Entry[] data) {
    return new CityTransportListAdapter(context, data);
  }

  @Override
  protected void bindData(@NonNull ViewHolder holder,
      @NonNull BusLineData data) {
    super.bindData(holder, data);
    // Rebuilt here when createViewHolder has not set it for this template instance.
    if (imagePath == null) {
      imagePath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
          + File.separator + busLine.getId() + ".png";
    }
    // Draw the live map only when no cached snapshot of it exists yet
    if (!new File(imagePath).exists()) {
      showMap(holder, data);
    } else {
      loadMapPicture(holder, false);
    }
    // Whichever branch ran, tapping the picture opens the traffic map for this line.
    holder.mapPicture.setOnClickListener((v) -> onMapPictureClick(data, v));
  }

  private void onMapPictureClick(BusLineData data, View v) {
    // Uses the first segment's name only, so data.line must hold at least one segment.
    String lineName = data.line.getSegments()[0].getName();
    openTrafficMap(lineName);
  }

  private void openTrafficMap(String lineName) {
    Intent intent = new Intent(context, TrafficMapActivity.class);
    intent.putExtra("name", lineName);
    context.startActivity(intent);
  }

  private void showMap(ViewHolder holder, BusLineData data) {
    // The tag marks a MapView whose onCreate has already run, so a rebound holder skips it; the
    // stored value is the adapter position at first creation.
    Object tag = holder.mapView.getTag();
    if (tag == null) {
      holder.mapView.setTag(holder.getAdapterPosition());
      Logger.debug("BusTemplate", holder.getAdapterPosition() + " MapView onCreate");
      holder.mapView.onCreate(null);
    }
    // onResume and the visibility swap run on every call, showing the live map while the picture
    // is hidden.
    holder.mapView.onResume();
    holder.mapView.setVisibility(View.VISIBLE);
    holder.mapPicture.setVisibility(View.GONE);
    holder.aMap = holder.mapView.getMap();
    // clear drops markers and overlays from whatever line this map showed before.
    holder.aMap.clear();
    // All controls and gestures are turned off, leaving the map as a fixed preview; taps are
    // handled by the click listeners set at the end.
    UiSettings uiSettings = holder.aMap.getUiSettings();
    uiSettings.setZoomControlsEnabled(false);
    uiSettings.setScaleControlsEnabled(false);
    uiSettings.setAllGesturesEnabled(false);
    uiSettings.setScrollGesturesEnabled(false);
    uiSettings.setZoomGesturesEnabled(false);
    uiSettings.setCompassEnabled(false);
    String currentCity = null;
    CurrentLocation currentLocation = LocationManager.getInstance().getCurrentLocation();
    if (currentLocation != null) {
      currentCity = currentLocation.city;
    }
    // With no city known no line search is made: the plain map is snapshotted to imagePath at once
    // and the picture then replaces it.
    if (StringUtils.isEmpty(currentCity)) {
      MapHelper.snapshotMap(context, holder.aMap, imagePath, 0, () -> showMapPicture(holder));
      return;
    }
    String lineName = data.line.getSegments()[0].getName();
    String query = MapHelper.resolveLineName(context, lineName, true);
    busLineQuery = new BusLineQuery(query, BusLineQuery.SearchType.BY_LINE_NAME, currentCity);
    BusLineSearcher busLineSearcher = new BusLineSearcher(context, busLineQuery);
    // The search answers asynchronously; the callback carries this holder so the overlay is drawn
    // on this card's map.
    busLineSearcher.setListener((result, resultCode) -> onBusLineResult(holder, result, resultCode));
    busLineSearcher.search();
    holder.aMap.setOnMapClickListener((latlng) -> onMapClick(data, latlng));
    holder.aMap.setOnMarkerClickListener((marker) -> onMarkerClick(data, marker));
  }

  private void showMapPicture(ViewHolder holder) {
    loadMapPicture(holder, true);
  }

  /**
   * Accepts a result only if the code is 1000, its query equals busLineQuery, it was a by-name
   * search and it holds at least one page and one line; then the first line is drawn and framed.
   * Any other result shows a toast and, two seconds later, snapshots the map as it stands.
   */
  private void onBusLineResult(ViewHolder holder, BusLineResult result, int rCode) {
    // 1000 is the search success code
    if (rCode == 1000 && result != null && result.getQuery() != null
        && result.getQuery().equals(busLineQuery)
        && result.getQuery().getCategory() == BusLineQuery.SearchType.BY_LINE_NAME
        && result.getPageCount() > 0 && result.getBusLines() != null
        && result.getBusLines().size() > 0) {
      // All returned lines are kept in busLines, but only the first is drawn and framed.
      busLines = result.getBusLines();
      BusLineOverlay busLineOverlay =
          new CustomBusLineOverlay(context, holder.aMap, busLines.get(0));
      busLineOverlay.removeFromMap();
      busLineOverlay.addToMap();
      // The bounds include every direction coordinate of the first line, and the camera fits them
      // with 25 as the padding argument.
      holder.boundsBuilder = new LatLngBounds.Builder();
      for (LatLonPoint busStations : busLines.get(0).getDirectionsCoordinates()) {
        LatLng latLng = new LatLng(busStations.getLatitude(), busStations.getLongitude());
        holder.boundsBuilder.include(latLng);
      }
      holder.aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(
          holder.boundsBuilder.build(), 25), new AMap.CancelableCallback() {
        @Override
        public void onFinish() {
          // The snapshot is taken on the first tick, two seconds after the camera animation ends,
          // on the main thread; the subscriber then unsubscribes, so it fires once.
          subscription = Observable.interval(2L, TimeUnit.SECONDS)
              .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
              .subscribe((l) -> {
            MapHelper.snapshotMap(context, holder.aMap, imagePath, 0, () -> reloadPicture(holder));
            subscription.unsubscribe();
          });
        }

        private void reloadPicture(ViewHolder holder) {
          loadMapPicture(holder, true);
        }

        // If the animation is cancelled no snapshot is taken and the live map stays on screen.
        @Override public void onCancel() {
        }
      });
    } else {
      Toast.makeText(context, R.string.traffic_no_map, Toast.LENGTH_SHORT).show();
      subscription = Observable.interval(2L, TimeUnit.SECONDS)
          .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
          .subscribe((l) -> {
            MapHelper.snapshotMap(context, holder.aMap, imagePath, 0, () -> showPicture(holder));
            subscription.unsubscribe();
          });
    }
  }

  private void showPicture(ViewHolder holder) {
    loadMapPicture(holder, true);
  }

  private void onMapClick(BusLineData data, LatLng latLng) {
    String lineName = data.line.getSegments()[0].getName();
    openTrafficMap(lineName);
  }

  private boolean onMarkerClick(BusLineData data, Marker marker) {
    String lineName = data.line.getSegments()[0].getName();
    openTrafficMap(lineName);
    return true;
  }

  /**
   * Shows the cached PNG in mapPicture through Glide, with the placeholder drawable while loading
   * and on failure. With showLater false the live map is hidden at once and not paused or
   * destroyed here; with true it stays visible until Glide delivers the image, then is hidden,
   * paused and destroyed 500 ms later.
   */
  private void loadMapPicture(ViewHolder holder, boolean showLater) {
    holder.mapPicture.setVisibility(View.VISIBLE);
    Glide.with(context).load(imagePath)
        .placeholder(R.drawable.poi_map_placeholder)
        .error(R.drawable.poi_map_placeholder)
        .into(new GlideDrawableImageViewTarget(holder.mapPicture) {
          @Override public void onResourceReady(GlideDrawable resource,
              GlideAnimation<? super GlideDrawable> transition) {
            super.onResourceReady(resource, transition);
            if (showLater) {
              // Release the live map shortly after the snapshot is shown
              subscription = Observable.interval(500L, TimeUnit.MILLISECONDS)
                  .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                  .subscribe((l) -> {
                    holder.mapView.setVisibility(View.GONE);
                    holder.mapView.onPause();
                    Logger.debug("BusTemplate", holder.getAdapterPosition() + " MapView onDestroy");
                    holder.mapView.onDestroy();
                    subscription.unsubscribe();
                  });
            }
          }
    });
    if (!showLater) {
      holder.mapView.setVisibility(View.GONE);
    }
  }

  /**
   * aMap is reassigned on every showMap call, and boundsBuilder is rebuilt for each accepted
   * search result.
   */
  public static class ViewHolder extends ClientDataTemplate.ViewHolder {

    @BindView(R.id.map)
    ImageView mapPicture;

    @BindView(R.id.map_picture)
    MapView mapView;

    AMap aMap;

    LatLngBounds.Builder boundsBuilder;

    public ViewHolder(View itemView) {
      super(itemView);
    }
  }

  public BusTemplate(@NonNull Context context, @NonNull BusLine item) {
    super(context, item);
    enableHints();
  }

  @Override
  public int getContentLayoutRes() {
    return R.layout.layout_template_bus;
  }
}
