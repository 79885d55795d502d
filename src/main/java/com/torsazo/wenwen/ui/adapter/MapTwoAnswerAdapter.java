/*
 * Shows each answer row as a start-to-end route card with a live AMap view, then replaces the map
 * with a screenshot once a route is drawn. getView binds the texts and calls initMapView, whose
 * map-loaded listener runs searchRouteResult. searchRouteResult converts the two stored
 * coordinates and hands getRoute to TaskManager as a background task, with onGetRouteDone as its
 * callback. onGetRouteDone fits the camera to the route and adds the route overlay, then swaps the
 * map for its printed image after the camera animation and a two-second delay; on failure it shows
 * firstItem's image instead. Tapping a row opens third-party navigation with the row's stored
 * addresses, coordinates, mode and cities.
 */
package com.torsazo.wenwen.ui.adapter;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.search.core.LatLonPoint;
import com.amap.api.search.route.Route;
import com.torsazo.streaming.location.GeoPoint;
import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.entity.ImageViewInfo;
import com.torsazo.wenwen.core.entity.be.AnswerItem;
import com.torsazo.wenwen.core.manager.Callback;
import com.torsazo.wenwen.core.manager.CallbackResult;
import com.torsazo.wenwen.core.manager.ImageManager;
import com.torsazo.wenwen.core.manager.TaskManager;
import com.torsazo.wenwen.core.util.GeoUtil;
import com.torsazo.wenwen.core.util.LogUtil;
import com.torsazo.wenwen.core.util.StringUtil;
import com.torsazo.wenwen.core.util.ViewUtil;
import com.torsazo.wenwen.ui.map.RouteOverlay;
import com.torsazo.wenwen.ui.thirdmap.ThirdPartyMapManager;

import java.util.List;

/**
 * 地图类型结果Adapter.
 * 
 */
public class MapTwoAnswerAdapter extends BaseAnswerAdapter {
    /**
     * Each row's route search carries the row along, so the route callback draws on, snapshots and
     * stops the loading view of the row that asked.
     */
    private static final String TAG = "MapTwoAnswerAdapter";
    /**
     * Value that getType returns for this adapter.
     */
    public static final String TYPE = "map_two";
    /**
     * Set to the first body item whenever a row is newly inflated; onGetRouteDone shows its
     * img_url when a route search fails.
     */
    private AnswerItem firstItem;
    /**
     * Copied from the answer header's map_option on every bind, and applied to the map that
     * initMapView sets up next.
     */
    private boolean enableTraffic = false;

    @Override
    public String getType() {
        return TYPE;
    }

    /**
     * Reads the row's content list by fixed index, so it needs at least twelve entries: 2 and 3
     * are the addresses, 5 and 6 are "lat,lng" pairs, 7 is the mode, and 10 and 11 are the cities.
     * Each pair is split on its comma, so "39.9,116.4" gives lat "39.9" and lng "116.4"; a pair
     * with no comma throws ArrayIndexOutOfBoundsException out of this method.
     */
    @Override
    protected void onClickItem(AdapterView<?> parent, View view,
            int position, long id) {
        List<String> contents = answer.body.get(position).content;
        String centerAddress = contents.get(2);
        String endAddress = contents.get(3);
        String lat = contents.get(5).split(",")[0];
        String lng = contents.get(5).split(",")[1];
        String endLat = contents.get(6).split(",")[0];
        String endLng = contents.get(6).split(",")[1];
        String mode = contents.get(7);
        String startCity = contents.get(10);
        String endCity = contents.get(11);
        ThirdPartyMapManager.launchToThirdPartyNavigateMap(currentActivity, centerAddress, endAddress, lat, lng, endLat, endLng, mode, startCity, endCity);
    }

    /**
     * Recycled rows reuse the holder stored in the view's tag; only a fresh inflate looks up the
     * child views and updates firstItem.
     */
    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = currentActivity.getLayoutInflater().inflate(R.layout.answer_item_maptwo, null);
            holder.startTextView = (TextView) convertView.findViewById(R.id.start);
            holder.endTextView = (TextView) convertView.findViewById(R.id.end);
            holder.descTextView = (TextView) convertView.findViewById(R.id.desc);
            holder.mapSnapShotImageView = (ImageView) convertView.findViewById(R.id.map_snapshot);
            holder.mapView = (MapView) convertView.findViewById(R.id.mapview);
            holder.mapViewContainer = convertView.findViewById(R.id.mapview_container);
            holder.dividerView = convertView.findViewById(R.id.divider_view);
            holder.loadView = convertView.findViewById(R.id.loading_view);
            holder.schemeTextview = (TextView) convertView.findViewById(R.id.public_scheme_textview);
            holder.footerTextview = (TextView) convertView.findViewById(R.id.footer);

            convertView.setTag(holder);
            firstItem = answer.body.get(0);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // All binding runs in one try block, so an exception such as a short content list is
        // printed and the row is returned with whatever was bound before it.
        try {
            enableTraffic = answer.header.map_option.enable_traffic;
            final AnswerItem item = answer.body.get(position);
            holder.startTextView.setText(item.content.get(2));
            holder.endTextView.setText(item.content.get(3));
            holder.descTextView.setText(item.content.get(4));

            // The footer (index 8) and the scheme (index 9) are set only when the content has ten
            // or more entries, and the scheme line is hidden when its text is empty.
            if (item.content.size() >= 10) {
                holder.footerTextview.setText(item.content.get(8));
                String scheme = item.content.get(9);

                if (StringUtil.notNullOrEmpty(scheme)) {
                    holder.schemeTextview.setVisibility(View.VISIBLE);
                    holder.schemeTextview.setText(scheme);
                } else {
                    holder.schemeTextview.setVisibility(View.GONE);
                }
            }

            // Every bind, including the rebind of a recycled row, restarts the map and starts a
            // fresh route search for this item.
            initMapView(holder.mapViewContainer, holder.mapView, holder, item);

            // A lone answer row gets the selectable bubble with no divider, the last row of a card
            // with nothing more to load gets the footer shape with no divider, and every other row
            // gets item_bg with a divider. For example, with three rows in card mode and hasMore()
            // false, only position 2 takes the footer branch.
            if (answer.body.size() == 1) {
                convertView.setBackgroundResource(R.drawable.selector_answer_bg);
                ViewUtil.setViewVisibility(holder.dividerView, false);
            } else if (!hasMore() && showAsCard && position == answer.body.size() - 1) {
                ViewUtil.setViewVisibility(holder.dividerView, false);
                convertView.setBackgroundResource(R.drawable.foot_bg);
            } else {
                ViewUtil.setViewVisibility(holder.dividerView, true);
                convertView.setBackgroundResource(R.drawable.item_bg);
            }

            //set answer popo background
            setItemBackground(convertView);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Child views of one inflated row, kept in the row's tag; it also travels with the route
     * request so the callback can reach this row's loading view, map and snapshot.
     */
    private class ViewHolder {
        TextView startTextView;
        TextView endTextView;
        TextView descTextView;
        ImageView mapSnapShotImageView;
        MapView mapView;
        View mapViewContainer;
        View dividerView;
        View loadView;
        TextView footerTextview;
        TextView schemeTextview;
    }

    /**
     * Shows the container and the map, clears the map view's children and calls onCreate with the
     * adapter's saved state before asking for the AMap. The route search waits for the map-loaded
     * callback, then passes content entries 5, 6 and 7 (start pair, end pair, mode) together with
     * the row.
     */
    private void initMapView(View containerLinearLayout, MapView mapView, final ViewHolder row, final AnswerItem item) {
        containerLinearLayout.setVisibility(View.VISIBLE);
        setMapView(mapView);
        mapView.setVisibility(View.VISIBLE);
        mapView.removeAllViews();
        mapView.onCreate(getSavedInstanceState());
        AMap aMap = mapView.getMap();
        aMap.setTrafficEnabled(enableTraffic);
        if (aMap != null) {
            aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {

                @Override
                public void onMapLoaded() {
                    searchRouteResult(item.content.get(5),item.content.get(6),item.content.get(7), row);

                }
            });
        } else {
            mapView.setVisibility(View.GONE);
        }
    }

    /**
     * Parses each "lat,lng" string with GeoPoint.parseFromStringComma, runs it through
     * GeoUtil.convertBaiduToGCJ and wraps it as a LatLonPoint for the route query.
     */
    private void searchRouteResult(String startPointString, String endPointString, String mode, ViewHolder row) {
        GeoPoint startGeoPoint = GeoPoint.parseFromStringComma(startPointString);
        startGeoPoint = GeoUtil.convertBaiduToGCJ(startGeoPoint);

        GeoPoint endGeoPoint = GeoPoint.parseFromStringComma(endPointString);
        endGeoPoint = GeoUtil.convertBaiduToGCJ(endGeoPoint);

        LatLonPoint startPoint = new LatLonPoint(startGeoPoint.getLat(), startGeoPoint.getLng());

        LatLonPoint endPoint = new LatLonPoint(endGeoPoint.getLat(), endGeoPoint.getLng());

        Route.FromAndTo fromAndTo = new Route.FromAndTo(startPoint, endPoint);
        // getRoute and onGetRouteDone are named by string, so renaming either one breaks the
        // lookup. The argument order fromAndTo, mode, row must match getRoute's parameters,
        // because onGetRouteDone reads the row back as request parameter 2.
        Callback callback = new Callback(this, "onGetRouteDone");
        TaskManager.getInstance().startAsynTask("route", false, callback, this, "getRoute", fromAndTo, mode, row);
    }

    /**
     * Mode mapping: 驾车 gives 10, 步行 gives 23, 公交 gives 0, and any other text keeps 10. Only the
     * first calculated route is used. A null or empty result throws instead of returning null.
     * row is not read here: it goes back to onGetRouteDone with the request's parameters.
     */
    public Route getRoute(Route.FromAndTo fromAndTo, String mode, ViewHolder row) throws Exception {
        int modeInGD = 10;
        if (mode.equals("驾车")) {
            modeInGD = 10;
        } else if (mode.equals("步行")) {
            modeInGD = 23;
        } else if (mode.equals("公交")) {
            modeInGD = 0;
        }
        Route route = null;
        if (Route.calculateRoute(currentActivity, fromAndTo, modeInGD) != null && Route.calculateRoute(currentActivity, fromAndTo, modeInGD).size() > 0) {
            route = (Route) Route.calculateRoute(currentActivity, fromAndTo, modeInGD).get(0);
        }
        if (route == null) {
            throw new Exception("not found the routes");
        }
        return route;
    }

    /**
     * Runs when the background getRoute finishes. The row comes from the request parameters rather
     * than from a field, so each result goes to the holder that was passed with its own request.
     */
    public void onGetRouteDone(CallbackResult callbackResult) {
        // The row that asked for this route, the third parameter of its request.
        final ViewHolder row = (ViewHolder) callbackResult.getRequestParameters()[2];
        final AMap aMap = row.mapView.getMap();
        if (callbackResult.getStatus() == CallbackResult.Status.SUCCESS) {
            Route route = (Route) callbackResult.getResult();
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            LatLonPoint startPoint = route.getStartPos();
            LatLonPoint endPoint = route.getTargetPos();

            // When the start and end coincide, the end is moved 0.001 degrees south so the bounds
            // built below do not collapse to a single point.
            if (startPoint.getLatitude() == endPoint.getLatitude() && startPoint.getLongitude() == endPoint.getLongitude()) {
                endPoint.setLatitude(endPoint.getLatitude() - 0.001);
            }

            // The bounds cover the start, the end and the route's lower-left and upper-right
            // corners, all as map LatLng values.
            builder = builder.include(RouteOverlay.SearchPointConvert(startPoint));
            builder = builder.include(RouteOverlay.SearchPointConvert(endPoint));

            LatLng latLng1 = new LatLng(route.getLowerLeftPoint().getLatitude(), route.getLowerLeftPoint().getLongitude());
            builder = builder.include(latLng1);

            LatLng latLng2 = new LatLng(route.getUpperRightPoint().getLatitude(), route.getUpperRightPoint().getLongitude());
            LatLngBounds latLngBounds = builder.include(latLng2).build();

            // Uses 20 pixels of padding around the bounds. The snapshot is taken only from
            // onFinish, two seconds after the camera stops; onCancel is empty, so a cancelled
            // animation leaves the live map and the loading view as they are.
            aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 20), new AMap.CancelableCallback() {

                @Override
                public void onFinish() {
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            aMap.getMapPrintScreen(new AMap.onMapPrintScreenListener() {

                                @Override
                                public void onMapPrint(Drawable drawable) {
                                    // Hides the loading view and the live map, and shows the
                                    // printed map image in their place.
                                    row.loadView.setVisibility(View.GONE);
                                    row.mapSnapShotImageView.setVisibility(View.VISIBLE);
                                    row.mapSnapShotImageView.setImageDrawable(drawable);
                                    row.mapView.setVisibility(View.GONE);
                                }
                            });

                        }
                    }, 2000);

                }

                @Override
                public void onCancel() {

                }
            });

            // The overlay is added right after the animation starts, so it is already on the map
            // when the delayed snapshot runs.
            RouteOverlay routeOverlay = new RouteOverlay(currentActivity, aMap, route);
            routeOverlay.removeFormMap();
            routeOverlay.addMarkerLine();
        } else {
            // Any status other than SUCCESS, including the "not found" exception thrown by
            // getRoute, ends the loading view and shows firstItem's image in the snapshot view,
            // tagged with position 0.
            LogUtil.i(TAG, "back off image view");
            row.loadView.setVisibility(View.GONE);
            ImageViewInfo info = new ImageViewInfo(firstItem.img_url, 0);
            row.mapSnapShotImageView.setTag(info);
            ImageManager.getInstance().displayImage(firstItem.img_url, currentActivity, row.mapSnapShotImageView);
        }
    }
}
