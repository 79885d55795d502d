/*
 * Shows a list of points of interest, passed in as JSON under the POI_LIST extra, as markers on an
 * AMap map, plus one marker for the last location held by BaiduLocationManager. onCreate parses
 * the list and sets the marker, info-window and map-loaded listeners. Only once the map reports it
 * has loaded does initMarkers place the markers, move the camera and hide the cover view. Each
 * marker's snippet holds its PoiGeoPoint as JSON, which the info-window adapter and click listener
 * parse back to build the popup and open the point's link. The map view's lifecycle is driven from
 * the activity's own callbacks, and page timing goes to MobclickAgent.
 */
package com.torsazo.wenwen.ui.map;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.torsazo.streaming.location.GeoPoint;
import com.torsazo.streaming.location.Location;
import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.entity.PoiGeoPoint;
import com.torsazo.wenwen.core.entity.PoiPointList;
import com.torsazo.wenwen.core.manager.BaiduLocationManager;
import com.torsazo.wenwen.core.util.GeoUtil;
import com.torsazo.wenwen.core.util.IntentUtil;
import com.torsazo.wenwen.core.util.JSONUtil;
import com.torsazo.wenwen.core.util.LogUtil;
import com.torsazo.wenwen.core.util.StringUtil;
import com.torsazo.wenwen.core.util.ViewUtil;
import com.torsazo.wenwen.ui.WenWenActvitity;
import com.umeng.analytics.MobclickAgent;

public class PoiMapActivity extends WenWenActvitity {
    /**
     * Intent extra key; its value must be the JSON of a PoiPointList, which onCreate parses.
     */
    public static final String POI_LIST = "poi_list";
    private static final String TAG = "PoiMapFragment";
    private MapView mapView;
    private AMap amap;
    private static final int DEFAULT_ZOOM = 15;
    private RelativeLayout relativeLayout;
    /**
     * Set at the end of initMarkers; the info-window adapter compares each marker with it so the
     * location marker gets no custom popup.
     */
    private com.amap.api.maps.model.Marker myLocationMarker;

    private AMap.OnInfoWindowClickListener onInfoWindowClickListener =
            new AMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(com.amap.api.maps.model.Marker marker) {
                    // The snippet is the JSON written by addMarker, so this decodes the same point
                    // that created the marker; the web page is opened only when link_url is
                    // non-empty, otherwise the tap does nothing.
                    PoiGeoPoint poiGeoPoint =
                            JSONUtil.objectFromJSONString(marker.getSnippet(), PoiGeoPoint.class);
                    if (StringUtil.notNullOrEmpty(poiGeoPoint.link_url)) {
                        Intent intent = IntentUtil.createDefault("torsazo://chumenwenwen/normal_web");
                        intent.putExtra("webUrl", poiGeoPoint.link_url);
                        startActivity(intent);
                    }
                }
            };

    private AMap.OnMarkerClickListener onMarkerClickListener =
            new AMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(com.amap.api.maps.model.Marker marker) {
                    // Returning true below tells the map the click is handled here: the popup is
                    // shown and the camera pans to the marker over 1000 ms, keeping the current
                    // zoom.
                    marker.showInfoWindow();
                    amap.animateCamera(
                            CameraUpdateFactory
                                    .newLatLngZoom(marker.getPosition(),
                                            amap.getCameraPosition().zoom), 1000, null);
                    return true;
                }
            };

    private AMap.InfoWindowAdapter infoWindowAdapter = new AMap.InfoWindowAdapter() {
        @Override
        public View getInfoWindow(com.amap.api.maps.model.Marker marker) {
            View view;
            // Both adapter methods build no view for the location marker; every other marker gets
            // the layout from getView, filled from its decoded snippet.
            if (marker.equals(myLocationMarker)) {
                view = null;
            } else {
                PoiGeoPoint poiGeoPoint =
                        JSONUtil.objectFromJSONString(marker.getSnippet(), PoiGeoPoint.class);
                view = getView(poiGeoPoint);
            }
            return view;
        }

        @Override
        public View getInfoContents(com.amap.api.maps.model.Marker marker) {
            View view;
            if (marker.equals(myLocationMarker)) {
                view = null;
            } else {
                PoiGeoPoint poiGeoPoint =
                        JSONUtil.objectFromJSONString(marker.getSnippet(), PoiGeoPoint.class);
                view = getView(poiGeoPoint);
            }
            return view;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.poi_map);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The parsed list is captured by the map-loaded listener below, so it is only turned into
        // markers once the map is ready.
        String poiListContent = getIntent().getStringExtra(POI_LIST);
        LogUtil.d(TAG, poiListContent);
        final PoiPointList pointList =
                JSONUtil.objectFromJSONString(poiListContent, PoiPointList.class);

        relativeLayout = (RelativeLayout) findViewById(R.id.cover);

        mapView = (MapView) findViewById(R.id.map);
        // The MapView needs savedInstanceState here; its pause, resume, destroy and low-memory
        // calls are forwarded from the matching activity callbacks below.
        mapView.onCreate(savedInstanceState);
        amap = mapView.getMap();

        // If getMap returns null, no listener is set, initMarkers never runs and the cover stays
        // visible.
        if (amap != null) {
            amap.setOnMarkerClickListener(onMarkerClickListener);
            amap.setInfoWindowAdapter(infoWindowAdapter);
            amap.setOnInfoWindowClickListener(onInfoWindowClickListener);

            amap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
                @Override
                public void onMapLoaded() {
                    initMarkers(pointList);
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
        // Page end is reported before the session pause, mirroring onResume, which starts the
        // session before the page.
        MobclickAgent.onPageEnd(PoiMapActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
        MobclickAgent.onPageStart(PoiMapActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
        MobclickAgent.onPause(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapView != null) {
            mapView.onLowMemory();
        }
    }

    /**
     * Picks the camera by point count: two or more points fit the camera to their bounds; exactly
     * one centres on it at DEFAULT_ZOOM; zero adds no POI markers and leaves the camera and cover
     * as they are. The last-location marker is added in every case, after the POI markers.
     */
    public void initMarkers(final PoiPointList pointList) {
        if (pointList.points.size() >= 2) {
            // Bounds used to center and scale the map over all points.
            LatLngBounds.Builder builder = new LatLngBounds.Builder();

            for (PoiGeoPoint poiGeoPoint : pointList.points) {
                GeoPoint geoPoint =
                        GeoPoint.parseFromDouble(poiGeoPoint.lat, poiGeoPoint.lng);
                // Points whose type is not exactly "GCJ", including a null type, are converted
                // with GeoUtil.convertBaiduToGCJ; a "GCJ" point is used as given.
                if (!"GCJ".equals(poiGeoPoint.type)) {
                    geoPoint = GeoUtil.convertBaiduToGCJ(geoPoint);
                }
                LatLng latLng =
                        new LatLng(geoPoint.getLat(), geoPoint.getLng());
                builder = builder.include(latLng);
                addMarker(latLng, poiGeoPoint);
            }
            LatLngBounds latLngBounds = builder.build();
            // Padding of 20 keeps edge markers off the screen border; the cover is hidden only
            // when the animation finishes, and since onCancel does nothing, a cancelled animation
            // leaves it shown.
            amap.animateCamera(CameraUpdateFactory
                            .newLatLngBounds(latLngBounds, 20),
                    new AMap.CancelableCallback() {
                        @Override
                        public void onFinish() {
                            relativeLayout.setVisibility(View.GONE);
                        }

                        @Override
                        public void onCancel() {
                        }
                    }
            );
        } else if (pointList.points.size() == 1) {
            // Same conversion rule as the loop above, for the single point.
            PoiGeoPoint poiGeoPoint = pointList.points.get(0);
            GeoPoint geoPoint =
                    GeoPoint.parseFromDouble(poiGeoPoint.lat, poiGeoPoint.lng);
            if (!"GCJ".equals(poiGeoPoint.type)) {
                geoPoint = GeoUtil.convertBaiduToGCJ(geoPoint);
            }
            LatLng latLng =
                    new LatLng(geoPoint.getLat(), geoPoint.getLng());
            addMarker(latLng, poiGeoPoint);
            animateMove(latLng);
            // Unlike the bounds case, the cover hides at once, while animateMove is still running.
            relativeLayout.setVisibility(View.GONE);
        }

        // The user's location is used as stored, with no type check or conversion.
        Location location = BaiduLocationManager.getInstance().getLastUpdateLocation();
        LatLng latLng = new LatLng(
                location.getGeoPoint().getLat(), location.getGeoPoint().getLng());
        myLocationMarker = amap.addMarker(new MarkerOptions().position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.my_location_indicator)));
    }

    /**
     * Centres on latLng at zoom 15 with bearing 0 (north up), animating over 1000 ms without a
     * callback.
     */
    private void animateMove(LatLng latLng) {
        amap.animateCamera(CameraUpdateFactory
                        .newCameraPosition(
                                new CameraPosition.Builder().target(latLng)
                                        .zoom(DEFAULT_ZOOM).bearing(0).build()
                        ),
                1000, null);
    }

    private void addMarker(LatLng latLng, final PoiGeoPoint poiGeoPoint) {
        // The snippet carries the whole point as JSON, not display text; the click listener and
        // info-window adapter depend on that to recover the point.
        amap.addMarker(new MarkerOptions().position(latLng)
                .snippet(JSONUtil.toJSONString(poiGeoPoint))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.where)));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.poi_map_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // Home goes back through onBackPressed; every item still reaches the superclass,
                // whose result is returned.
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Inflates map_pop_view with no parent; title and field are shown as given, an empty rating
     * hides the rating image, and any other rating is mapped to an image by
     * ViewUtil.getRatingPicRes.
     */
    public View getView(PoiGeoPoint poiGeoPoint) {
        final View view = getLayoutInflater().inflate(R.layout.map_pop_view, null);
        final TextView titleTextView = (TextView) view.findViewById(R.id.title);
        final ImageView ratingImageView = (ImageView) view.findViewById(R.id.rating);
        final TextView fieldTextView = (TextView) view.findViewById(R.id.field);
        titleTextView.setText(poiGeoPoint.title);
        if (poiGeoPoint.rating.equals("")) {
            ratingImageView.setVisibility(View.GONE);
        } else {
            ratingImageView.setImageResource(ViewUtil.getRatingPicRes(poiGeoPoint.rating));
        }
        fieldTextView.setText(poiGeoPoint.field);
        return view;
    }

    public Bitmap getViewBitmap(View view) {
        // Measuring with UNSPECIFIED specs in both directions lets the view take its natural size,
        // which layout then applies at the origin.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        //利用layout函数呈现view的大小
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // The drawing cache is built from that size and returned as the bitmap.
        view.buildDrawingCache();
        final Bitmap bitmap = view.getDrawingCache();
        return bitmap;
    }
}
