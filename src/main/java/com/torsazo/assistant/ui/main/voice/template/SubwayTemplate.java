/*
 * Shows a transport-line answer as a list from CityTransportListAdapter plus a route map, using a
 * snapshot scheme. A live AMap is drawn only while no PNG exists at imagePath; otherwise Glide
 * shows the PNG. renderMap needs the current city. Without one it snapshots the bare map at once.
 * With one it searches the line named after the first station, and onBusLineResult draws the first
 * matching line, fits the camera to it and snapshots 2 s later. On failure it shows a toast and
 * snapshots after 2 s. One subscription field serves every timer. All clicks open
 * TrafficMapActivity.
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
import com.torsazo.assistant.ui.main.voice.template.base.OnlineBaseTemplate;
import com.torsazo.assistant.ui.traffic.TrafficMapActivity;
import com.torsazo.baiding.R;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import mms.BusLine;
import mms.BusMapData;
import mms.LocationManager;
import mms.Logger;
import mms.MapHelper;
import mms.StringUtils;
import mms.BaseListAdapter;
import mms.TrafficBusLineOverlay;
import mms.TransportResponse;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.amap.api.services.busline.BusLineResult;
import mms.BusLineSearcher;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SubwayTemplate extends ClientDataTemplate {

    /**
     * Query of the latest search; onBusLineResult drops any result whose query is not equal to it.
     */
    private BusLineQuery busLineQuery;
    /**
     * Lines from the last accepted result; only the first one is drawn.
     */
    private List<BusLineItem> busLines = null;
    /**
     * One handle for all three timers here (camera settle, failed search, map release); each
     * handler unsubscribes whatever this field holds when it fires.
     */
    private Subscription subscription;
    private String imagePath;

    /**
     * No segment code is kept; the adapter receives only the data array.
     */
    public SubwayTemplate(@NonNull Context context, @NonNull BusLine data) {
        super(context, data);
        enableHints();
    }

    @Override
    public DisplayOptions createOptions() {
        DisplayOptions options = super.createOptions();
        options.flushTop = true;
        return options;
    }

    @Override
    public BaseListAdapter createAdapter(@NonNull Object[] data) {
        // The array must really be TransportInfo[]; any other element type fails the cast with
        // ClassCastException.
        return createAdapter((TransportResponse.TransportInfo[]) data);
    }

    protected BaseListAdapter createAdapter(@NonNull TransportResponse.TransportInfo[] data) {
        return new CityTransportListAdapter(context, data);
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.layout_template_bus;
    }

    /**
     * Sets imagePath to <external pictures dir>/<BusLine id>.png, so id 7 gives .../7.png, shared
     * by every holder of this template. An existing file triggers MapHelper.loadPicture with the
     * item view type.
     */
    protected ViewHolder createHolder(@NonNull View view) {
        ViewHolder holder = new ViewHolder(view);
        imagePath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                + File.separator + ((BusLine) data).getId() + ".png";
        if (new File(imagePath).exists()) {
            MapHelper.loadPicture(context, holder.getItemViewType(), false);
        }
        return holder;
    }

    @Override
    public void bindViewHolder(@NonNull ClientDataTemplate.ViewHolder holder, @NonNull BusLine.BusLineSegment data) {
        // This method and bindOnlineViewHolder both cast data to BusMapData and share bindBus.
        bindBus((ViewHolder) holder, (BusMapData) data);
    }

    @Override
    public void bindOnlineViewHolder(@NonNull OnlineBaseTemplate.OnlineBaseViewHolder holder, @NonNull Object data) {
        bindBus((ViewHolder) holder, (BusMapData) data);
    }

    protected void bindBus(@NonNull ViewHolder holder, @NonNull BusMapData data) {
        super.bindViewHolder(holder, data);
        // Derived here when the holder did not come through createHolder, using the same formula.
        if (imagePath == null) {
            imagePath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                    + File.separator + ((BusLine) this.data).getId() + ".png";
        }
        // Draw the live map only until a snapshot of it has been saved.
        if (!new File(imagePath).exists()) {
            renderMap(holder, data);
        } else {
            loadMapPicture(holder, false);
        }
        // Set again on each bind so the click uses this bind's data.
        holder.mapPicture.setOnClickListener(v -> onMapPictureClick(data, v));
    }

    private void onMapPictureClick(BusMapData data, View v) {
        // Uses the first station's name, so the station array must be non-null and non-empty or
        // this throws.
        isFaq(data.response.getStations()[0].getName());
    }

    /**
     * Starts TrafficMapActivity with the name as the "name" extra; the map, marker and picture
     * clicks all end here.
     */
    private void isFaq(String name) {
        Intent detail = new Intent(context, TrafficMapActivity.class);
        detail.putExtra("name", name);
        context.startActivity(detail);
    }

    @Override
    public OnlineBaseTemplate.OnlineBaseViewHolder wrapViewHolder(@NonNull View view) {
        return createHolder(view);
    }

    /**
     * Creates the MapView once per holder, using the tag as the marker. It then resumes and clears
     * the map, and turns off controls, gestures and the compass so the card stays static.
     */
    private void renderMap(ViewHolder holder, BusMapData data) {
        if (holder.mapView.getTag() == null) {
            holder.mapView.setTag(holder.getAdapterPosition());
            Logger.d("SubwayTemplate", holder.getAdapterPosition() + " MapView onCreate");
            holder.mapView.onCreate(null);
        }
        holder.mapView.onResume();
        holder.mapView.setVisibility(View.VISIBLE);
        holder.mapPicture.setVisibility(View.GONE);
        holder.map = holder.mapView.getMap();
        holder.map.clear();
        UiSettings settings = holder.map.getUiSettings();
        settings.setZoomControlsEnabled(false);
        settings.setScaleControlsEnabled(false);
        settings.setAllGesturesEnabled(false);
        settings.setScrollGesturesEnabled(false);
        settings.setZoomGesturesEnabled(false);
        settings.setCompassEnabled(false);
        String city = LocationManager.getInstance().getLocation().city;
        // The line search needs a city; without one the bare map is snapshotted.
        if (StringUtils.isEmpty(city)) {
            // Snapshots right after clearing, so the saved picture is a map without a route. The
            // click listeners are not set on this path.
            MapHelper.snapshotMap(context, holder.map, imagePath, 0,
                    () -> showMapPicture(holder));
        } else {
            // MapHelper.resolveLineName turns the first station's name into the line name searched
            // within the city.
            String info = data.response.getStations()[0].getName();
            String lineName = MapHelper.resolveLineName(context, info, false);
            busLineQuery = new BusLineQuery(lineName,
                    BusLineQuery.SearchType.BY_LINE_NAME, city);
            BusLineSearcher search = new BusLineSearcher(context, busLineQuery);
            // The listener is set before search() starts the search, so the result always reaches
            // onBusLineResult.
            search.setListener((bus, code) -> onBusLineResult(holder, bus, code));
            search.search();
            // Set only on the search path; they open the same screen as the picture click.
            holder.map.setOnMapClickListener(latLng -> onMapClick(data, latLng));
            holder.map.setOnMarkerClickListener(marker -> onMarkerClick(data, marker));
        }
    }

    private void showMapPicture(ViewHolder holder) {
        loadMapPicture(holder, true);
    }

    /**
     * Accepts the result only when code is 1000 and its query equals busLineQuery, so a reply to
     * an earlier search from a reused holder is dropped. The search type must also be
     * BY_LINE_NAME, and at least one page and one line must come back; anything else takes the
     * failure branch.
     */
    private void onBusLineResult(ViewHolder holder, BusLineResult result, int code) {
        if (code == 1000 && result != null && result.getQuery() != null
                && result.getQuery().equals(busLineQuery)
                && result.getQuery().getCategory()
                == BusLineQuery.SearchType.BY_LINE_NAME && result.getPageCount() > 0
                && result.getBusLines() != null && result.getBusLines().size() > 0) {
            busLines = result.getBusLines();
            BusLineOverlay busLineOverlay = new TrafficBusLineOverlay(context,
                    holder.map, busLines.get(0));
            busLineOverlay.removeFromMap();
            busLineOverlay.addToMap();
            // New bounds for each result, so points from an earlier line cannot widen the camera.
            holder.boundsBuilder = new LatLngBounds.Builder();
            // Bounds cover every point of the first line. getLatitude() is passed as latitude and
            // getLongitude() as longitude.
            for (LatLonPoint latlngPoint : busLines.get(0).getDirectionsCoordinates()) {
                LatLng latLng = new LatLng(latlngPoint.getLatitude(), latlngPoint.getLongitude());
                holder.boundsBuilder.include(latLng);
            }
            // Once the camera has settled, save a snapshot and show it instead of the map.
            holder.map.animateCamera(CameraUpdateFactory
                            .newLatLngBounds(holder.boundsBuilder.build(), 25)
                    , new AMap.CancelableCallback() {
                        @Override
                        public void onFinish() {
                            // Stored in the shared field; onMapDelay unsubscribes it after the
                            // first tick, so only one snapshot is taken.
                            subscription = Observable.interval(2L, TimeUnit.SECONDS)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(this::onMapDelay);
                        }

                        // A cancelled animation starts no timer, so no snapshot is taken and the
                        // live map stays shown.
                        @Override
                        public void onCancel() {

                        }

                        private void onMapDelay(Long delay) {
                            MapHelper.snapshotMap(context, holder.map, imagePath, 0,
                                    this::showMapPictureLater);
                            subscription.unsubscribe();
                        }

                        private void showMapPictureLater() {
                            loadMapPicture(holder, true);
                        }
                    });
        } else {
            // The map was cleared and holds no route. Two seconds later it is snapshotted as it
            // is, so later binds show that picture instead of searching again.
            Toast.makeText(context, R.string.traffic_no_map, Toast.LENGTH_SHORT).show();
            subscription = Observable.interval(2L, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(delay -> onMapDelay(holder, delay));
        }
    }

    /**
     * Saves the map to imagePath, then shows it and releases the map; unsubscribing stops the 2 s
     * interval after its first tick.
     */
    private void onMapDelay(ViewHolder holder, Long delay) {
        MapHelper.snapshotMap(context, holder.map, imagePath, 0,
                () -> showMapPictureLater(holder));
        subscription.unsubscribe();
    }

    private void showMapPictureLater(ViewHolder holder) {
        loadMapPicture(holder, true);
    }

    private void onMapClick(BusMapData data, LatLng latLng) {
        isFaq(data.response.getStations()[0].getName());
    }

    private boolean onMarkerClick(BusMapData data, Marker marker) {
        isFaq(data.response.getStations()[0].getName());
        // Returning true marks the marker click as handled, so AMap's own marker handling does not
        // also run.
        return true;
    }

    /**
     * With releaseMap true, the MapView is hidden, paused and destroyed 500 ms after the picture
     * is ready; that timer goes into the shared subscription field, replacing any handle stored
     * there. With false, the MapView is hidden at once. A missing file shows poi_map_placeholder.
     */
    private void loadMapPicture(ViewHolder holder, boolean releaseMap) {
        holder.mapPicture.setVisibility(View.VISIBLE);
        Glide.with(context)
                .load(imagePath)
                .placeholder(R.drawable.poi_map_placeholder)
                .error(R.drawable.poi_map_placeholder)
                .into(new GlideDrawableImageViewTarget(holder.mapPicture) {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> transition) {
                        super.onResourceReady(resource, transition);
                        if (releaseMap) {
                            subscription = Observable.interval(500L, TimeUnit.MILLISECONDS)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(this::releaseMapView);
                        }
                    }

                    private void releaseMapView(Long delay) {
                        holder.mapView.setVisibility(View.GONE);
                        holder.mapView.onPause();
                        Logger.d("SubwayTemplate", holder.getAdapterPosition()
                                + " MapView onDestroy");
                        holder.mapView.onDestroy();
                        subscription.unsubscribe();
                    }
                });
        if (!releaseMap) {
            holder.mapView.setVisibility(View.GONE);
        }
    }

    /**
     * Holder for the card's map area. mapPicture shows the saved PNG and mapView shows the live
     * map. map is fetched in renderMap, and boundsBuilder is rebuilt for each accepted search
     * result.
     */
    public static class ViewHolder extends ClientDataTemplate.ViewHolder {

        @BindView(R.id.map) ImageView mapPicture;
        @BindView(R.id.map_picture) MapView mapView;
        AMap map;
        LatLngBounds.Builder boundsBuilder;

        public ViewHolder(View view) {
            super(view);
        }

    }

}
