/*
 * Renders bus station results as a station list plus a map area. The list comes from
 * StationListAdapter and receives the query text of the header line's segment. The map is cached
 * as a PNG named after the bus line id in the app's external pictures directory. If that file
 * exists, it is shown as an image. Otherwise a gesture-free MapView draws markers and zooms to fit
 * them, and two seconds after the camera animation it is snapshotted to the file, swapped for the
 * picture and destroyed. Clicks on the picture, the map or a marker all open StationMapActivity
 * with the data as JSON.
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
import com.torsazo.assistant.ui.traffic.StationMapActivity;
import com.torsazo.baiding.R;

import java.io.File;
import java.util.concurrent.TimeUnit;

import mms.BusLine;
import mms.BusStationData;
import mms.BaseListAdapter;
import com.google.gson.Gson;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import mms.Logger;
import rx.android.schedulers.AndroidSchedulers;
import mms.MapHelper;
import com.bumptech.glide.request.animation.GlideAnimation;
import mms.StationResponse;
import rx.Subscription;
import rx.Observable;
import rx.schedulers.Schedulers;

public class BusStationTemplate extends ClientDataTemplate<StationResponse.StationInfo, StationResponse, BusStationData, BusStationTemplate.ViewHolder> {

    /**
     * Set from the segment's queryText and null when the header line has no segment; it is passed
     * to the list adapter.
     */
    private String stationName;
    /**
     * One path per template instance, shared by all of its holders. It is set in newViewHolder or,
     * failing that, in bindData.
     */
    private String picturePath;

    public BusStationTemplate(@NonNull Context context, @NonNull BusLine headerLine) {
        super(context, headerLine);
        enableHints();
        if (headerLine.getSegment() != null) {
            stationName = headerLine.getSegment().queryText;
        }
    }

    @Override
    public DisplayOptions createOptions() {
        final DisplayOptions options = super.createOptions();
        options.flushTop = true;
        return options;
    }

    @Override
    protected BaseListAdapter createAdapter(@NonNull StationResponse.StationInfo[] listItems) {
        return new StationListAdapter(context, listItems, stationName);
    }

    @Override
    protected ViewHolder newViewHolder(@NonNull View contentView) {
        ViewHolder viewHolder = new ViewHolder(contentView);
        // For example, a bus line id of 42 gives the pictures directory, then the separator, then
        // 42.png.
        picturePath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                + File.separator + this.busLine.getId() + ".png";
        if (new File(picturePath).exists()) {
            MapHelper.loadPicture(context, viewHolder.getItemViewType(),false);
        }
        return viewHolder;
    }

    @Override
    protected void bindData(@NonNull ViewHolder holder, @NonNull BusStationData dataItem) {
        super.bindData(holder, dataItem);
        // Fills the path when bindData runs before newViewHolder has set it on this instance.
        if (picturePath == null) {
            picturePath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                    + File.separator + this.busLine.getId() + ".png";
        }
        // With no cached snapshot the live map is built and later snapshotted; otherwise the saved
        // file is shown straight away, without the delayed MapView teardown.
        if (!new File(picturePath).exists()) {
            showMapView(holder, dataItem);
        } else {
            loadPicture(holder,false);
        }
        holder.mapPicture.setOnClickListener(v -> onMapPictureClick(dataItem, v));
    }

    private void onMapPictureClick(BusStationData dataItem, View v) {
        openStationMap(dataItem);
    }

    private void showMapView(final ViewHolder holder, final BusStationData dataItem) {
        // The tag marks a MapView whose onCreate has already run, so onCreate happens once per
        // view while onResume runs on every bind.
        if (holder.mapView.getTag() == null) {
            holder.mapView.setTag(holder.getAdapterPosition());
            Logger.log("BusStationTemplate", holder.getAdapterPosition() + " MapView onCreate");
            holder.mapView.onCreate(null);
        }
        holder.mapView.onResume();
        holder.mapView.setVisibility(View.VISIBLE);
        holder.mapPicture.setVisibility(View.GONE);

        holder.aMap = holder.mapView.getMap();

        // Clears markers left from a previous bind of a reused holder.
        holder.aMap.clear();
        // 所有手势禁用
        UiSettings uiSettings = holder.aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setScaleControlsEnabled(false);
        uiSettings.setAllGesturesEnabled(false);
        uiSettings.setScrollGesturesEnabled(false);
        uiSettings.setZoomGesturesEnabled(false);

        // A fresh builder on each bind keeps the bounds limited to this item's points.
        holder.boundsBuilder = new LatLngBounds.Builder();
        if (dataItem.response.getStations() != null && dataItem.response.getStations().length != 0) {
            // Only the first station's current location gets the ic_bus_loc marker, and it is
            // included in the bounds.
            if (dataItem.response.getStations()[0].getCurrentLocation() != null) {
                LatLng startGeoPoint = new LatLng(dataItem.response.getStations()[0].getCurrentLocation().latitude, dataItem.response.getStations()[0].getCurrentLocation().longitude);
                addMarker(startGeoPoint, holder.aMap, R.drawable.ic_bus_loc, null);
                holder.boundsBuilder.include(startGeoPoint);
            }
        }

        // A null station array is treated as empty, and stations without a location are skipped.
        StationResponse.StationInfo[] stations = dataItem.response.getStations() != null
                ? dataItem.response.getStations() : new StationResponse.StationInfo[0];
        for (StationResponse.StationInfo station : stations) {
            if (station.getLocation() != null) {
                LatLng latLng = new LatLng(station.getLocation().latitude, station.getLocation().longitude);
                addMarker(latLng, holder.aMap, R.drawable.ic_bus_icon, station.getName());
                holder.boundsBuilder.include(latLng);
            }
        }

        // The camera fits all included points with 25 pixels of padding.
        holder.aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(holder.boundsBuilder.build(), 25), new AMap.CancelableCallback() {
            private Subscription subscription;

            @Override
            public void onFinish() {
                // The timer runs on the io scheduler and delivers on the main thread. The snapshot
                // is therefore taken on the UI thread two seconds after the camera finishes, and
                // the subscription cancels itself after its single tick.
                subscription = Observable.timer(2, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aLong -> {
                            // The snapshot is written to picturePath, and its callback swaps to
                            // the picture with the delayed MapView teardown.
                            MapHelper.snapshotMap(context, holder.aMap, picturePath,
                                    0, () -> showPicture(holder));
                            subscription.unsubscribe();
                        });
            }

            @Override
            public void onCancel() {

            }
        });
        holder.aMap.setOnMapClickListener(latLng -> onMapClick(dataItem, latLng));
        holder.aMap.setOnMarkerClickListener(marker -> onMarkerClick(dataItem, marker));
    }

    private boolean onMarkerClick(BusStationData dataItem, Marker marker) {
        openStationMap(dataItem);
        return true;
    }

    private void onMapClick(BusStationData dataItem, LatLng latLng) {
        openStationMap(dataItem);
    }

    private void showPicture(final ViewHolder holder) {
        loadPicture(holder,true);
    }

    /**
     * When withAnim is true, the MapView stays under the image until 500 ms after the image is
     * ready, and is then hidden, paused and destroyed. When it is false, the MapView is only
     * hidden.
     */
    private void loadPicture(ViewHolder holder, boolean withAnim) {
        holder.mapPicture.setVisibility(View.VISIBLE);
        Glide.with(context).load(picturePath)
                .placeholder(R.drawable.poi_map_placeholder)
                .error(R.drawable.poi_map_placeholder)
                .into(new GlideDrawableImageViewTarget(holder.mapPicture) {
                    private Subscription subscription;

                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        super.onResourceReady(resource, glideAnimation);

                        if (withAnim) {
                            subscription = Observable.timer(500, TimeUnit.MILLISECONDS)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(aLong -> {
                                        holder.mapView.setVisibility(View.GONE);
                                        holder.mapView.onPause();
                                        Logger.log("BusStationTemplate", holder.getAdapterPosition() + " MapView onDestroy");
                                        holder.mapView.onDestroy();
                                        subscription.unsubscribe();
                                    });
                        }
                    }
                });
        // Runs right after the load starts, without waiting for the image to arrive.
        if (!withAnim) {
            holder.mapView.setVisibility(View.GONE);
        }
    }

    private void addMarker(LatLng point, AMap aMap, int iconId, String sn) {
        MarkerOptions options = new MarkerOptions();
        options.position(point);
        options.icon(BitmapDescriptorFactory.fromResource(iconId));
        // Station markers carry their name as the title and have a zIndex of -1. The
        // current-location marker has a null name and keeps the default z, so it draws above the
        // stations.
        if (sn != null) {
            options.zIndex(-1);
            options.title(sn);
        }
        //在地图上添加marker
        aMap.addMarker(options);
    }

    private void openStationMap(BusStationData dataItem) {
        Intent intent = new Intent(context, StationMapActivity.class);
        // The whole data item is serialized to JSON as the data extra. The name extra is added
        // only when the bus line has a segment.
        Gson converter = new Gson();
        intent.putExtra("data", converter.toJson(dataItem));
        if (busLine.getSegment() != null) {
            intent.putExtra("name", busLine.getSegment().detail.getName());
        }
        context.startActivity(intent);
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.layout_template_bus;
    }

    public static class ViewHolder extends ClientDataTemplate.ViewHolder {

        @BindView(R.id.map_picture)
        MapView mapView;

        @BindView(R.id.map)
        ImageView mapPicture;

        /**
         * Replaced on every showMapView, so it holds only the points of the last bind.
         */
        LatLngBounds.Builder boundsBuilder;

        /**
         * Taken from mapView.getMap on each showMapView, and used later by the snapshot callback.
         */
        private AMap aMap;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
