/*
 * Shows a subway-station answer as a station list plus a small map of the stations. Both bind
 * entry points reach bindStation, which draws a live, non-interactive AMap while no PNG snapshot
 * exists at imagePath, and otherwise loads that PNG with Glide. renderMap places markers, fits the
 * camera to them and, 2 s after the camera settles, saves the snapshot and calls loadMapPicture,
 * which shows the picture and then pauses and destroys the MapView. imagePath comes from the
 * BusLine id and is one field per template, so all holders it binds share one snapshot file.
 * Picture, map and marker clicks open StationMapActivity.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.torsazo.assistant.ui.main.voice.template.adapter.StationListAdapter;
import com.torsazo.assistant.ui.main.voice.template.base.ClientDataTemplate;
import com.torsazo.assistant.ui.main.voice.template.base.OnlineBaseTemplate;
import com.torsazo.assistant.ui.traffic.StationMapActivity;
import com.torsazo.baiding.R;

import java.io.File;
import java.util.concurrent.TimeUnit;

import mms.BusLine;
import mms.Logger;
import mms.MapHelper;
import mms.StationMapData;
import mms.StationResponse;
import mms.BaseListAdapter;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SubwayStationTemplate extends ClientDataTemplate {

    /**
     * Code of the segment's station, handed to StationListAdapter; it stays null when the BusLine
     * has no segment.
     */
    private String stationCode;
    private String imagePath;
    private Subscription subscription;

    public SubwayStationTemplate(@NonNull Context context, @NonNull BusLine data) {
        super(context, data);
        enableHints();
        if (data.getSegment() != null) {
            stationCode = data.getSegment().code;
        }
    }

    @Override
    public DisplayOptions createOptions() {
        DisplayOptions options = super.createOptions();
        options.flushTop = true;
        return options;
    }

    @Override
    public BaseListAdapter createAdapter(@NonNull Object[] data) {
        // The array must really be StationInfo[]; any other element type fails the cast with
        // ClassCastException.
        return createAdapter((StationResponse.StationInfo[]) data);
    }

    protected BaseListAdapter createAdapter(@NonNull StationResponse.StationInfo[] data) {
        return new StationListAdapter(context, data, stationCode);
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.layout_template_bus;
    }

    /**
     * Builds the holder and sets imagePath to <external pictures dir>/<BusLine id>.png, so id 42
     * gives .../42.png; the path depends only on this template's data, not on the holder. When
     * that file already exists, MapHelper.loadPicture is called with the holder's item view type.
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
        // This method and bindOnlineViewHolder both cast data to StationMapData and share
        // bindStation, so offline and online cards render the same way.
        bindStation((ViewHolder) holder, (StationMapData) data);
    }

    @Override
    public void bindOnlineViewHolder(@NonNull OnlineBaseTemplate.OnlineBaseViewHolder holder, @NonNull Object data) {
        bindStation((ViewHolder) holder, (StationMapData) data);
    }

    protected void bindStation(@NonNull ViewHolder holder, @NonNull StationMapData data) {
        // The base-class binding runs first; the map handling below only adds to it.
        super.bindViewHolder(holder, data);
        // Holders not made through createHolder leave imagePath null, so it is derived here with
        // the same formula.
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
        // Set again on each bind so the listener captures this bind's data, not an earlier item's
        // on a reused holder.
        holder.mapPicture.setOnClickListener(v -> onMapPictureClick(data, v));
    }

    private void onMapPictureClick(StationMapData data, View v) {
        openStationMap(data);
    }

    @Override
    public OnlineBaseTemplate.OnlineBaseViewHolder wrapViewHolder(@NonNull View view) {
        return createHolder(view);
    }

    /**
     * Runs only while no snapshot exists. The map is cleared and its controls and gestures are
     * switched off, so the card reacts only to clicks. Markers then go in, and the camera is
     * fitted to all of them.
     */
    private void renderMap(ViewHolder holder, StationMapData data) {
        // The tag marks a MapView whose onCreate has already run, so a reused holder is created
        // once but resumed on every render; the tag holds the adapter position at that moment.
        if (holder.mapView.getTag() == null) {
            holder.mapView.setTag(holder.getAdapterPosition());
            Logger.d("SubwayStationTemplate", holder.getAdapterPosition() + " MapView onCreate");
            holder.mapView.onCreate(null);
        }
        holder.mapView.onResume();
        holder.mapView.setVisibility(View.VISIBLE);
        holder.mapPicture.setVisibility(View.GONE);
        holder.map = holder.mapView.getMap();
        // Removes markers left by an earlier bind of this holder.
        holder.map.clear();
        UiSettings settings = holder.map.getUiSettings();
        settings.setZoomControlsEnabled(false);
        settings.setScaleControlsEnabled(false);
        settings.setAllGesturesEnabled(false);
        settings.setScrollGesturesEnabled(false);
        settings.setZoomGesturesEnabled(false);
        holder.boundsBuilder = new LatLngBounds.Builder();
        // Only the first station's getLocation is used, as the untitled ic_bus_loc marker. It is
        // skipped when the array is null or empty or the location is missing.
        if (data.response.getStations() != null && data.response.getStations().length != 0
                && data.response.getStations()[0].getLocation() != null) {
            LatLng latLng = new LatLng(data.response.getStations()[0].getLocation().latitude,
                    data.response.getStations()[0].getLocation().longitude);
            addBusMarker(latLng, holder.map, R.drawable.ic_bus_loc, null);
            holder.boundsBuilder.include(latLng);
        }
        // A null station array is iterated as empty. Each station with a position gets a titled
        // ic_bus_icon marker; stations without one stay off the map and out of the bounds.
        for (StationResponse.StationInfo info : data.response.getStations() != null
                ? data.response.getStations() : new StationResponse.StationInfo[0]) {
            if (info.getPosition() != null) {
                LatLng latLng = new LatLng(info.getPosition().latitude,
                        info.getPosition().longitude);
                addBusMarker(latLng, holder.map, R.drawable.ic_bus_icon, info.getName());
                holder.boundsBuilder.include(latLng);
            }
        }
        // Once the camera has settled, save a snapshot and show it instead of the map.
        holder.map.animateCamera(CameraUpdateFactory
                        .newLatLngBounds(holder.boundsBuilder.build(), 25)
                , new AMap.CancelableCallback() {
                    // interval keeps emitting every 2 s, so without this handle being unsubscribed
                    // in onMapDelay the snapshot would repeat.
                    private Subscription delaySubscription;

                    @Override
                    public void onFinish() {
                        // Snapshots 2 s after the camera settles. Each timer stores itself in a
                        // field of its own callback and unsubscribes when it fires.
                        delaySubscription = Observable.interval(2L, TimeUnit.SECONDS)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(this::onMapDelay);
                    }

                    // A cancelled animation starts no timer, so no snapshot is taken and the live
                    // map stays shown.
                    @Override
                    public void onCancel() {

                    }

                    // Writes the current map to imagePath. The callback then shows the saved
                    // picture with releaseMap true, so the MapView is torn down.
                    private void onMapDelay(Long delay) {
                        MapHelper.snapshotMap(context, holder.map, imagePath, 0,
                                this::showMapPictureLater);
                        delaySubscription.unsubscribe();
                    }

                    private void showMapPictureLater() {
                        loadMapPicture(holder, true);
                    }
                });

        // These listeners, like the picture's, all lead to openStationMap with the bound data.
        holder.map.setOnMapClickListener(latLng -> onMapClick(data, latLng));
        holder.map.setOnMarkerClickListener(marker -> onMarkerClick(data, marker));
    }

    private void onMapClick(StationMapData data, LatLng latLng) {
        openStationMap(data);
    }

    private boolean onMarkerClick(StationMapData data, Marker marker) {
        openStationMap(data);
        // Returning true marks the marker click as handled, so AMap's own marker handling does not
        // also run.
        return true;
    }

    /**
     * With releaseMap true (right after a snapshot), the MapView is hidden, paused and destroyed
     * 500 ms after the picture is ready. With false (snapshot found at bind), the MapView is just
     * hidden at once. Placeholder and error both use poi_map_placeholder, so a missing or
     * unreadable file shows that drawable.
     */
    private void loadMapPicture(ViewHolder holder, boolean releaseMap) {
        holder.mapPicture.setVisibility(View.VISIBLE);
        Glide.with(context)
                .load(imagePath)
                .placeholder(R.drawable.poi_map_placeholder)
                .error(R.drawable.poi_map_placeholder)
                .into(new GlideDrawableImageViewTarget(holder.mapPicture) {
                    private Subscription releaseSubscription;

                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> transition) {
                        super.onResourceReady(resource, transition);
                        if (releaseMap) {
                            // Releasing only after the image is drawn keeps the card from showing
                            // a gap between map and picture; releaseMapView stops this interval
                            // after its first tick.
                            releaseSubscription = Observable.interval(500L, TimeUnit.MILLISECONDS)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(this::releaseMapView);
                        }
                    }

                    private void releaseMapView(Long delay) {
                        holder.mapView.setVisibility(View.GONE);
                        holder.mapView.onPause();
                        Logger.d("SubwayStationTemplate", holder.getAdapterPosition()
                                + " MapView onDestroy");
                        holder.mapView.onDestroy();
                        releaseSubscription.unsubscribe();
                    }
                });
        if (!releaseMap) {
            holder.mapView.setVisibility(View.GONE);
        }
    }

    /**
     * Titled markers, the stations, get zIndex -1 and a title; the untitled location marker keeps
     * its default z-index.
     */
    private void addBusMarker(LatLng latLng, AMap map, int resId, String title) {
        MarkerOptions options = new MarkerOptions();
        options.position(latLng);
        options.icon(BitmapDescriptorFactory
                .fromResource(resId));
        if (title != null) {
            options.zIndex(-1);
            options.title(title);
        }
        map.addMarker(options);
    }

    private void openStationMap(StationMapData data) {
        Intent detail = new Intent(context, StationMapActivity.class);
        // The whole StationMapData is passed as a Gson-produced extra. "name" is added only when a
        // segment exists.
        detail.putExtra("data", new Gson().toJson(data));
        if (((BusLine) this.data).getSegment() != null) {
            // The "name" extra comes from this template's BusLine segment, not from the clicked
            // data.
            detail.putExtra("name", ((BusLine) this.data).getSegment().detail.getName());
        }
        context.startActivity(detail);
    }

    /**
     * Holder for the card's map area. mapPicture shows the saved PNG and mapView shows the live
     * map. map is fetched again from mapView in each renderMap, and boundsBuilder is replaced on
     * every render.
     */
    public static class ViewHolder extends ClientDataTemplate.ViewHolder {

        @BindView(R.id.map) ImageView mapPicture;
        @BindView(R.id.map_picture) MapView mapView;
        private AMap map;
        LatLngBounds.Builder boundsBuilder;

        public ViewHolder(View view) {
            super(view);
        }

    }

}
