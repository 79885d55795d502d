/*
 * Shows a route between two places on an embedded Baidu map, driven by a JSON answer passed in the
 * fragment arguments. onActivityCreated parses that answer, finds the views, builds the map and
 * search objects, then starts a walking, driving or transit search chosen by the answer's type
 * field. Search callbacks draw the route, fill the duration, distance and price labels, or list
 * transit plans in a ListView. Choosing a plan opens a detail screen, and that screen's result
 * puts the chosen plan on the map. A 500 ms handler loop and an orientation sensor keep the "my
 * location" marker's position and heading current while the fragment is resumed.
 */
package com.torsazo.wenwen.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MKMapTouchListener;
import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.map.TransitOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKRoute;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRoutePlan;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.torsazo.streaming.location.Location;
import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.entity.be.Answer;
import com.torsazo.wenwen.core.entity.be.BEResponse;
import com.torsazo.wenwen.core.entity.map.RouteDetailPlan;
import com.torsazo.wenwen.core.manager.BaiduLocationManager;
import com.torsazo.wenwen.core.manager.BaiduMapManager;
import com.torsazo.wenwen.core.manager.Callback;
import com.torsazo.wenwen.core.manager.CallbackResult;
import com.torsazo.wenwen.core.util.BaiduUtil;
import com.torsazo.wenwen.core.util.IntentUtil;
import com.torsazo.wenwen.core.util.JSONUtil;
import com.torsazo.wenwen.core.util.LogUtil;
import com.torsazo.wenwen.core.util.StringUtil;
import com.torsazo.wenwen.core.util.ViewUtil;
import com.torsazo.wenwen.ui.widget.ZoomControlView;

import java.util.List;

/**
 * Most state lives in fields that the search callbacks, click listeners and lifecycle methods all
 * share. Views come from the host activity, so the activity layout must hold every id used in
 * initView and initMap.
 */
public class NavigationFragment extends Fragment {

    private static final String TAG = "NavigationFragment";

    /**
     * Parsed once in onActivityCreated; body.get(0).content is a positional string list that the
     * whole class reads by index (names, coordinates, cities, type, price, display mode).
     */
    private Answer answer;

    private MapView mapView;
    private MyLocationOverlay myLocationOverlay;
    /**
     * Created at the end of initMap and used by both beginRouteSearch overloads, so initMap must
     * run before any search starts.
     */
    private MKSearch mkSearch;

    /**
     * Created in createPaopao; the only other use is hiding it on a long press of the map.
     */
    private PopupOverlay popupOverlay;
    /**
     * Built in initMap from this fragment and the name of locationChange; onPause removes it from
     * the location manager, and locationChange and the GPS button add it again.
     */
    private Callback callback;
    private Activity currentActivity;
    /**
     * Looked up in the activity, not in the fragment's own view, and bound to mapView so its
     * buttons can follow the map's zoom level.
     */
    private ZoomControlView mZoomControlView;

    private TextView titleTextView;
    private TextView busRouteTextView;

    private ImageView walkImageView;
    private ImageView busImageView;
    private ImageView driveImageView;

    private LinearLayout gpsButton;
    private TextView eavOneTextView;
    private TextView eavTwoTextView;
    
    private TextView routeDetailTextView;

    private MKRoute route = null; // 表示搜索到的路线

    private TransitOverlay transitOverlay = null;    // 显示公交路线地图的overlay
    /**
     * Used for walking and driving results; transit plans go through transitOverlay instead.
     */
    private RouteOverlay routeOverlay = null; // 显示步行、驾车地图的overlay

    /**
     * Kept so showBusPlane and onActivityResult can reuse the last transit result without
     * searching again.
     */
    private MKTransitRouteResult mkTransitRouteResult = null;    // 公交路线的搜索结果

    /**
     * 0 walking, 1 transit, 2 driving, -1 not yet set. initView sets it from the answer type, and
     * each successful search callback overwrites it. goBackRoutePlane and goToRouteDetailActivity
     * branch on it.
     */
    private int searchType = -1;

    /**
     * Taken from content index 18; showEavString compares it with "distance", "duration" and
     * "price" to choose which value gets the highlight colour.
     */
    private String eavType;
    private String taxiPrice;
    
    private ProgressBar loadingBar;
    
    private ListView busRouteplanListview;
    private BusRoutesAdapter adapter;
    
    /**
     * Built by the walking/driving callbacks or by a transit list click. goToRouteDetailActivity
     * does nothing while it is null.
     */
    private RouteDetailPlan routeDetailPlan = null;

    /**
     * Set by the GPS button so the next markMyLocation call zooms to 16, centres on the user and
     * hides the loading bar, then clears it.
     */
    private boolean isForceUpdate = false;
    
    /**
     * Optional "lat,lng" strings from the arguments. When non-empty they override the answer's own
     * coordinates in the no-argument beginRouteSearch only.
     */
    private String fromGeoPoint;
    private String toGeoPoint;

    // 用户的方向
    private float direction = 0.0f;
    private SensorManager sensorManager;
    private Sensor sensor;
    /**
     * Set in onPause so updateDirection stops posting itself. onResume clears it and starts the
     * loop again.
     */
    private boolean isStopUpdateDirection = false;

    /**
     * Created when the fragment is constructed. It runs the marker updates from locationChange and
     * the updateDirection loop.
     */
    private Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent. The widgets are looked up later through the activity, so this
        // layout must be in the activity's hierarchy by the time onActivityCreated runs.
        return inflater.inflate(R.layout.fragment_navigation, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Requires a "result" argument holding a BEResponse JSON with at least one content entry.
        // A missing argument or empty list throws here, before any view is set up.
        answer = JSONUtil.objectFromJSONString(getArguments().getString("result"), BEResponse.class).content.get(0).direct;
        fromGeoPoint = getArguments().getString("fromGeoPoint");
        toGeoPoint = getArguments().getString("toGeoPoint");
        
        currentActivity = getActivity();
        // The orientation sensor is fetched now but registered only in onResume and unregistered
        // in onPause.
        sensorManager = (SensorManager) currentActivity.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        // Order matters: initView assigns the views and searchType, initMap creates mapView and
        // mkSearch, and only then can beginRouteSearch use both.
        initView();
        initMap();
        beginRouteSearch();
        LogUtil.e(TAG, "View Created At " + System.currentTimeMillis());
    }
    
    /**
     * Re-runs a search when the user taps a mode icon, passed as currentButton. Unlike the
     * no-argument overload, it takes the start name from index 2 and the end name from index 3,
     * and uses only the answer's coordinates at indices 5 and 6. It ignores fromGeoPoint and
     * toGeoPoint.
     */
    private void beginRouteSearch(View currentButton) {
        // 清除掉已有的规则
        route = null;
        // Dropping the old route objects means a stale overlay cannot be reused if the new search
        // fails. The callbacks rebuild them on success.
        routeOverlay = null;
        transitOverlay = null;

        // Indices read here: 2 and 3 place names, 5 and 6 "lat,lng" strings, 10 and 11 start and
        // end cities. The list must have at least 12 entries.
        List<String> contents = answer.body.get(0).content;
        MKPlanNode start = new MKPlanNode();
        start.name = contents.get(2);
        // A node with no point is sent by name only. The search then relies on the name and city
        // to locate it.
        if (StringUtil.notNullOrEmpty(contents.get(5))) {
            start.pt = parseGeoPointFromString(contents.get(5));
        }

        // dest geopoint
        MKPlanNode end = new MKPlanNode();
        end.name = contents.get(3);
        if (StringUtil.notNullOrEmpty(contents.get(6))) {
            end.pt = parseGeoPointFromString(contents.get(6));
        }

        String startCity = contents.get(10);
        String endCity = contents.get(11);

        // All three icons are reset first, so only the tapped one ends up highlighted.
        walkImageView.setImageResource(R.drawable.navi_walk);
        driveImageView.setImageResource(R.drawable.navi_drive);
        busImageView.setImageResource(R.drawable.navi_bus);
        
        // 设置是步行规则还是驾车规则
        routeDetailTextView.setVisibility(View.VISIBLE);
        // A view that is none of the three icons starts no search. The loading bar shown by the
        // click listener then stays visible, because only the search callbacks hide it.
        if (walkImageView.equals(currentButton)) {
            mkSearch.walkingSearch(startCity, start, endCity, end);
            walkImageView.setImageResource(R.drawable.navi_walk_highlight);
        } else if (driveImageView.equals(currentButton)) {
            mkSearch.drivingSearch(startCity, start, endCity, end);
            driveImageView.setImageResource(R.drawable.navi_drive_highlight);
        } else if (busImageView.equals(currentButton)) {
            // The detail link is hidden for transit because a transit route's detail opens from a
            // row in the plan list.
            routeDetailTextView.setVisibility(View.GONE);
            // transitSearch takes a single city, so the start city is used and endCity is ignored
            // for this mode.
            mkSearch.transitSearch(startCity, start, end);
            busImageView.setImageResource(R.drawable.navi_bus_highlight);
        }
        
    }

    /**
     * First search, run once from onActivityCreated. The mode comes from the answer type at index
     * 7, and the loading bar stays on until a search callback hides it.
     */
    private void beginRouteSearch() {
        setLoadingBarvisibility(true);
        
        // 清除掉已有的规则
        route = null;
        routeOverlay = null;
        transitOverlay = null;

        List<String> contents = answer.body.get(0).content;

        // These display settings are read only here, so showEavString depends on this overload
        // having run at least once.
        eavType = contents.get(18);
        taxiPrice = contents.get(17);
        MKPlanNode start = new MKPlanNode();
        start.name = contents.get(1);
        // Coordinate precedence: a non-empty fromGeoPoint argument wins, then content index 5;
        // with neither, the node keeps only its name.
        if (!TextUtils.isEmpty(fromGeoPoint)) {
            start.pt = parseGeoPointFromString(fromGeoPoint);
        } else if (StringUtil.notNullOrEmpty(contents.get(5))) {
            start.pt = parseGeoPointFromString(contents.get(5));
        }
        if (start.pt != null) {
            LogUtil.d(TAG, "startNode.pt.getLatitudeE6() --> " + start.pt.getLatitudeE6() + " startNode.pt.getLongitudeE6() --> " +
                    start.pt.getLongitudeE6());
        }

        // dest geopoint
        MKPlanNode end = new MKPlanNode();
        end.name = contents.get(2);
        if (!TextUtils.isEmpty(toGeoPoint)) {
            end.pt = parseGeoPointFromString(toGeoPoint);
        } else if (StringUtil.notNullOrEmpty(contents.get(6))) {
            end.pt = parseGeoPointFromString(contents.get(6));
        }
        if (end.pt != null) {
            LogUtil.d(TAG, "endNode.pt.getLatitudeE6() --> " + end.pt.getLatitudeE6() + " endNode.pt.getLongitudeE6() --> " +
                end.pt.getLongitudeE6());
        }
        String startCity = contents.get(10);
        String endCity = contents.get(11);

        // 设置是步行规则还是驾车规则
        // 按照json来设置默认值
        String typeString = contents.get(7);
        routeDetailTextView.setVisibility(View.VISIBLE);
        if (typeString.equals("步行")) {
            mkSearch.walkingSearch(startCity, start, endCity, end);
        } else if (typeString.equals("驾车")) {
            mkSearch.drivingSearch(startCity, start, endCity, end);
        } else if (typeString.equals("公交")) {
            routeDetailTextView.setVisibility(View.GONE);
            mkSearch.transitSearch(startCity, start, end);
        }
    }

    // 将"纬度,经度"格式的字符串转换为GeoPoint
    private GeoPoint parseGeoPointFromString(String geoPoint) {
        // Expects exactly "latitude,longitude" in decimal degrees. A string with no comma throws
        // ArrayIndexOutOfBoundsException, and non-numeric parts throw NumberFormatException.
        String[] args = geoPoint.split(",");
        // Converts degrees to the integer microdegrees GeoPoint uses, truncating toward zero. For
        // example, "31.5,121.25" gives lat 31500000 and lng 121250000.
        int lat = (int) (Double.parseDouble(args[0]) * 1e6);
        int lng = (int) (Double.parseDouble(args[1]) * 1e6);
        return new GeoPoint(lat, lng);
    }

    /**
     * Reached through the Callback built in initMap from this method's name, so the method name
     * and that string must stay in step.
     */
    public void locationChange(CallbackResult result) {
        LogUtil.i(TAG, "location change callback");
        
        // Posted rather than run inline, so the marker update runs on the thread that owns
        // handler.
        handler.post(new Runnable() {
            @Override
            public void run() {
                markMyLocation();
            }
        });
        // Re-adds the same callback after every delivery, so location updates keep coming while
        // resumed.
        BaiduLocationManager.getInstance().addCallBack(callback);
    }

    /**
     * Called from initMap, locationChange, and every 500 ms by updateDirection, so the heading
     * shown tracks the sensor even without a new fix. It requires the location manager to hold a
     * last location; it dereferences that location without a null check.
     */
    private void markMyLocation() {
        myLocationOverlay.enableCompass();
        Location location = BaiduLocationManager.getInstance()
                .getBaiduLastUpdateLocation();
        LocationData locationData = new LocationData();
        locationData.latitude = location.getGeoPoint().getLat();
        locationData.longitude = location.getGeoPoint().getLng();
        locationData.direction = direction;
        myLocationOverlay.setData(locationData);
        // isForceUpdate is consumed by whichever call comes first after the GPS tap, loop or
        // callback. Centring multiplies the degree values by 1e6 because animateTo needs
        // microdegrees.
        if (isForceUpdate) {
            setLoadingBarvisibility(false);
            isForceUpdate = false;
            mapView.getController().setZoom(16);
            mapView.getController().animateTo(
                    new GeoPoint((int) (locationData.latitude * 1e6),
                            (int) (locationData.longitude * 1e6)));
        }
    }

    /**
     * Sets up the shared map, its controls, the location marker, the popup, the touch and view
     * listeners, and finally the route search with its result callbacks. The loading bar turned on
     * here is turned off by markMyLocation only when isForceUpdate is set, or by a search
     * callback.
     */
    private void initMap() {
        setLoadingBarvisibility(true);
        
        callback = new Callback(this, "locationChange");
        BaiduLocationManager.getInstance().addCallBack(callback);

        // The manager object is fetched before the MapView and passed again to regMapViewListener
        // and mkSearch.init. Those calls all depend on it.
        BaiduMapManager.getInstance().getBMapManager();

        mapView = BaiduMapManager.getInstance().getMapView(currentActivity);
        mZoomControlView = (ZoomControlView) currentActivity.findViewById(R.id.ZoomControlView);
        mZoomControlView.setMapView(mapView);
        mapView.showScaleControl(false);
        mapView.setBuiltInZoomControls(false);
        // Zoom 12 is only the starting view. Route callbacks re-zoom to fit the route, and the GPS
        // button zooms to 16.
        mapView.getController().setZoom(12);
        mapView.getController().enableClick(true);
        // Traffic display comes straight from the answer header's map_option flag.
        mapView.setTraffic(answer.header.map_option.enable_traffic);
        refreshScaleAndZoomControl();
        // my location
        myLocationOverlay = new MyLocationOverlay(mapView);
        Bitmap markerBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.map_arrow);
        BitmapDrawable bd = new BitmapDrawable(getResources(), markerBitmap);
        myLocationOverlay.setMarker(bd);
        // Added here for the first view. Each route result clears all overlays and adds this one
        // back after the route overlay, so the marker survives a route change.
        mapView.getOverlays().add(myLocationOverlay);

        // Run once at once so the marker has data before the first location callback or handler
        // tick.
        markMyLocation();
        createPaopao();
        // Only long press does anything: it hides the popup bubble. Single and double taps are
        // ignored.
        mapView.regMapTouchListner(new MKMapTouchListener() {
            @Override
            public void onMapDoubleClick(GeoPoint point) {
            }

            @Override
            public void onMapClick(GeoPoint point) {

            }

            /**
             * 在此处理底图长按事件
             */
            @Override
            public void onMapLongClick(GeoPoint point) {
                if (popupOverlay != null) {
                    popupOverlay.hidePop();
                }
            }
        });

        // Both move-finish and animation-finish refresh the zoom buttons, so they follow pinch
        // zooms as well as programmatic animateTo and zoomToSpan calls.
        mapView.regMapViewListener(BaiduMapManager.getInstance().getBMapManager(), new MKMapViewListener() {
            // 地图移动到某个位置的时候被调用
            @Override
            public void onMapMoveFinish() {
                refreshScaleAndZoomControl();
            }

            @Override
            public void onMapLoadFinish() {
            }

            @Override
            public void onMapAnimationFinish() {
                refreshScaleAndZoomControl();
            }

            @Override
            public void onGetCurrentMap(Bitmap bitmap) {
            }

            /**
             * 点击底图标注后，会回调此接口
             *
             * @param mapPoiInfo
             *            标注信息
             */
            @Override
            public void onClickMapPoi(MapPoi mapPoiInfo) {
            }

        });

        // Every route search in both beginRouteSearch overloads reports back through this
        // listener. Only the driving, transit and walking callbacks have bodies.
        mkSearch = new MKSearch();
        mkSearch.init(BaiduMapManager.getInstance().getBMapManager(),
                new MKSearchListener() {
                    @Override
                    public void onGetDrivingRouteResult(MKDrivingRouteResult result,
                                                        int error) {
                        // Hidden before the error check so the spinner stops on failure as well as
                        // on success.
                        setLoadingBarvisibility(false);
                        LogUtil.e(TAG,
                                "baidu result error =" + error);
                        // A non-zero error or null result restores the icons of the last good mode
                        // and shows the "no route" toast. The map keeps its previous overlays.
                        if (error != 0 || result == null) {
                            goBackRoutePlane();
                            Toast.makeText(currentActivity,
                                    R.string.bmap_no_route, Toast.LENGTH_SHORT)
                                    .show();
                            return;
                        }
                        // Set only after success, so a failed driving search leaves searchType at
                        // the previous mode for goBackRoutePlane to restore.
                        searchType = 2;
                        if (mapView != null) {
                            // RouteOverlay add routeOverlay
                            routeOverlay = new RouteOverlay(currentActivity,
                                    mapView);
                            // Only the first plan's first route is drawn. Any other driving plans
                            // in the result are not shown.
                            routeOverlay.setData(result.getPlan(0).getRoute(0));
                            if (mapView.getOverlays() != null) {
                                // Clearing removes the previous route and the location marker,
                                // which is why myLocationOverlay is added back on the next line
                                // but one.
                                mapView.getOverlays().clear();
                            }
                            mapView.getOverlays().add(routeOverlay);
                            mapView.getOverlays().add(myLocationOverlay);
                            // 更新地图
                            mapView.refresh();

                            // 使用zoomToSpan()绽放地图，使路线能完全显示在地图上
                            mapView.getController().zoomToSpan(
                                    routeOverlay.getLatSpanE6(),
                                    routeOverlay.getLonSpanE6());
                            // zoomToSpan fits the route's latitude and longitude extent; animateTo
                            // then centres on the point BaiduUtil derives from the start and end
                            // nodes.
                            mapView.getController()
                                    .animateTo(
                                            BaiduUtil.getRouteCenterPoint(result
                                                    .getStart().pt, result
                                                    .getEnd().pt));
                            // get Route
                            route = result.getPlan(0).getRoute(0);
                            List<String> destinationDetail = answer.body.get(0).content;
                            // The detail plan joins the route with the answer's content list;
                            // goToRouteDetailActivity later serialises it as JSON.
                            routeDetailPlan = BaiduUtil.getRouteDetailPlan(route, destinationDetail);
                            // 显示距离
                            eavTwoTextView.setVisibility(View.VISIBLE);
                            eavOneTextView.setVisibility(View.VISIBLE);
                            String distanceStr = BaiduUtil
                                    .getDistance(result.getPlan(0)
                                            .getDistance());
                            String durationStr = BaiduUtil
                                    .getTime(result.getPlan(0).getTime());
                            // Text layout depends on eavType; see showEavString.
                            showEavString(durationStr, distanceStr);
                        }
                    }

                    @Override
                    public void onGetTransitRouteResult(MKTransitRouteResult result,
                                                        int error) {
                        // error 检错

                        setLoadingBarvisibility(false);
                        LogUtil.e(TAG,
                                "baidu result error =" + error);
                        if (error != 0 || result == null) {
                            goBackRoutePlane();
                            Toast.makeText(currentActivity,
                                    R.string.bmap_no_route, Toast.LENGTH_SHORT)
                                    .show();
                            return;
                        }

                        // Saved before the UI update so showBusPlane and the detail-screen return
                        // in onActivityResult can reuse it.
                        mkTransitRouteResult = result;
                        searchType = 1;
                        // A fresh overlay with no data yet. Nothing is drawn until a list row is
                        // tapped and onActivityResult receives result 102.
                        transitOverlay = new TransitOverlay(currentActivity,
                                mapView);
                        // 将路线显示到列表当中

                        busRouteplanListview.setVisibility(View.VISIBLE);
                        // Handing the result to the adapter refreshes the list; one row per plan,
                        // plus the footer.
                        adapter.setTransitRouteResult(result);
                        eavTwoTextView.setVisibility(View.INVISIBLE);
                        eavOneTextView.setVisibility(View.VISIBLE);
                        // The summary label shows the number of transit plans in place of duration
                        // and distance; the second label is kept INVISIBLE, so it still takes up
                        // its space.
                        eavOneTextView.setText(ViewUtil.getColorfulString("#4683ff", "共" + result.getNumPlan() + "个公交方案"));
                    }

                    @Override
                    public void onGetWalkingRouteResult(MKWalkingRouteResult result,
                                                        int error) {
                        setLoadingBarvisibility(false);
                        LogUtil.e(TAG,
                                "baidu result error = " + error);
                        // Same failure handling as driving: icons return to the last good mode and
                        // a toast appears. Unlike driving, the success path below has no mapView
                        // null check.
                        if (error != 0 || result == null) {
                            goBackRoutePlane();
                            Toast.makeText(currentActivity, R.string.bmap_no_route,
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Walking is mode 0; the code from here to the end mirrors the driving
                        // branch.
                        searchType = 0;

                        // RouteOverlay add routeOverlay
                        routeOverlay = new RouteOverlay(currentActivity, mapView);

                        routeOverlay.setData(result.getPlan(0).getRoute(0));
                        mapView.getOverlays().clear();
                        mapView.getOverlays().add(routeOverlay);
                        mapView.getOverlays().add(myLocationOverlay);
                        // 更新地图
                        mapView.refresh();

                        // 使用zoomToSpan()绽放地图，使路线能完全显示在地图上
                        mapView.getController().zoomToSpan(
                                routeOverlay.getLatSpanE6(),
                                routeOverlay.getLonSpanE6());
                        mapView.getController().animateTo(
                                BaiduUtil.getRouteCenterPoint(result.getStart().pt,
                                        result.getEnd().pt));

                        route = result.getPlan(0).getRoute(0);

                        List<String> destinationDetail = answer.body.get(0).content;
                        routeDetailPlan = BaiduUtil.getRouteDetailPlan(route, destinationDetail);
                        // 显示距离
                        eavTwoTextView.setVisibility(View.VISIBLE);
                        eavOneTextView.setVisibility(View.VISIBLE);
                        String distanceStr = BaiduUtil
                                .getDistance(result.getPlan(0).getDistance());
                        String durationStr = BaiduUtil.getTime(result.getPlan(0)
                                .getTime());
                        
                        LogUtil.d(TAG, "routeResult.getPlan(0).getDistance() --> " + result.getPlan(0).getDistance()
                                + " routeResult.getPlan(0).getTime() --> " + result.getPlan(0).getTime());
                        showEavString(durationStr, distanceStr);
                    }

                    @Override
                    public void onGetAddrResult(MKAddrInfo arg0, int arg1) {
                    }

                    @Override
                    public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {
                    }

                    @Override
                    public void onGetPoiDetailSearchResult(int arg0, int arg1) {
                    }

                    @Override
                    public void onGetPoiResult(MKPoiResult arg0, int arg1, int arg2) {
                    }

                    @Override
                    public void onGetShareUrlResult(MKShareUrlResult arg0,
                                                    int arg1, int arg2) {
                    }

                    @Override
                    public void onGetSuggestionResult(MKSuggestionResult arg0,
                                                      int arg1) {
                    }

                }
        );

    }

    // 显示公车路线列表
    public boolean showBusPlane() {
        if (busRouteplanListview == null
                || busRouteplanListview.getVisibility() == View.VISIBLE
                || mkTransitRouteResult == null) {
            return false;
        }
        // Sets the same state as a fresh transit result, including a new empty TransitOverlay, so
        // a row tap afterwards works as it did the first time.
        searchType = 1;
        transitOverlay = new TransitOverlay(currentActivity,
                mapView);
        // 将路线显示到列表当中

        busRouteplanListview.setVisibility(View.VISIBLE);
        adapter.setTransitRouteResult(mkTransitRouteResult);
        eavTwoTextView.setVisibility(View.INVISIBLE);
        eavOneTextView.setVisibility(View.VISIBLE);
        eavOneTextView.setText(ViewUtil.getColorfulString("#4683ff", "共" + mkTransitRouteResult.getNumPlan() + "个公交方案"));
        return true;
    }

    // 更改图标的状态
    private void goBackRoutePlane() {

        walkImageView.setImageResource(R.drawable.navi_walk);
        busImageView.setImageResource(R.drawable.navi_bus);
        driveImageView.setImageResource(R.drawable.navi_drive);

        switch (searchType) {
            case 0:
                eavOneTextView.setVisibility(View.VISIBLE);
                eavTwoTextView.setVisibility(View.VISIBLE);
                routeDetailTextView.setVisibility(View.VISIBLE);
                walkImageView.setImageResource(R.drawable.navi_walk_highlight);
                break;
            case 1:
                eavOneTextView.setVisibility(View.VISIBLE);
                eavTwoTextView.setVisibility(View.VISIBLE);
                busImageView.setImageResource(R.drawable.navi_bus_highlight);
                break;
            case 2:
                eavOneTextView.setVisibility(View.VISIBLE);
                eavTwoTextView.setVisibility(View.VISIBLE);
                routeDetailTextView.setVisibility(View.VISIBLE);
                driveImageView.setImageResource(R.drawable.navi_drive_highlight);
                break;
            default:
                break;
        }
    }
    
    /**
     * Needs both strings to be non-empty; otherwise both labels are cleared. With eavType
     * "duration", for example, the first label shows the duration in colour with "/" plus the
     * distance after it, and the second shows taxiPrice. With "price" the price is coloured
     * instead. Any other eavType shows plain text.
     */
    private void showEavString(String durationStr, String distanceStr) {
        if (StringUtil.notNullOrEmpty(durationStr) && StringUtil.notNullOrEmpty(distanceStr)) {
            // eavType and taxiPrice are set only in the no-argument beginRouteSearch, which
            // onActivityCreated always runs before any search result can arrive.
            if (eavType.equals("distance")) {
                eavOneTextView.setText(ViewUtil.getColorfulString("#4683ff", distanceStr, durationStr + "/", ""));
                eavTwoTextView.setText(taxiPrice);
            } else if (eavType.equals("duration")) {
                eavOneTextView.setText(ViewUtil.getColorfulString("#4683ff", durationStr, "", "/" + distanceStr));
                eavTwoTextView.setText(taxiPrice);
            } else if (eavType.equals("price")) {
                eavOneTextView.setText(durationStr + "/" + distanceStr);
                eavTwoTextView.setText(ViewUtil.getColorfulString("#4683ff", taxiPrice));
            } else {
                eavOneTextView.setText(durationStr + "/" + distanceStr);
                eavTwoTextView.setText(taxiPrice);
            }
        } else {
            eavOneTextView.setText("");
            eavTwoTextView.setText("");
        }
    }
    
    @Override
    public void onResume() {
        // The MapView is resumed before super.onResume. Location listening, the sensor and the 500
        // ms direction loop all restart here and are stopped again in onPause.
        mapView.onResume();
        super.onResume();
        BaiduLocationManager.getInstance().startToListenLocation();
        // SENSOR_DELAY_GAME delivers frequent readings; the 10-degree threshold in
        // sensorEventListener keeps small jitter out of direction.
        sensorManager.registerListener(sensorEventListener, sensor, SensorManager.SENSOR_DELAY_GAME);
        isStopUpdateDirection = false;
        // Starts the updateDirection loop. Clearing isStopUpdateDirection first lets the loop keep
        // posting itself.
        handler.post(updateDirection);
    }

    @Override
    public void onPause() {
        mapView.onPause();
        // The callback is removed before listening stops, so no locationChange arrives while
        // paused. onResume does not add it back; locationChange or the GPS button does.
        BaiduLocationManager.getInstance().removeCallBack(callback);
        BaiduLocationManager.getInstance().stopToListenLocation();
        sensorManager.unregisterListener(sensorEventListener);
        // Stops the direction loop after its next run, since updateDirection checks this flag
        // before posting again.
        isStopUpdateDirection = true;
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Both native-backed objects are released here. The fragment cannot show a map or search
        // again after this.
        mapView.destroy();
        mkSearch.destory();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Map state is saved into the same Bundle as the fragment's and read back in
        // onViewStateRestored.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        mapView.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Creates the popup overlay used on the map. Its click handler only writes a verbose log line,
     * and a long press on the map hides it.
     */
    private void createPaopao() {
        // 创建弹出泡泡图片
        PopupClickListener popListener = new PopupClickListener() {
            // 在此处理弹出泡泡点击事件
            @Override
            public void onClickedPopup(int index) {
                Log.v("click", "clickapoapo");
            }
        };
        popupOverlay = new PopupOverlay(mapView, popListener);
    }

    /**
     * Finds every widget through the activity, wires the click listeners and the transit list, and
     * highlights the starting mode icon. Needs answer to be parsed already, because the title and
     * mode come from its content list.
     */
    private void initView() {
        titleTextView = (TextView) currentActivity.findViewById(R.id.title_textview);
        routeDetailTextView = (TextView) currentActivity.findViewById(R.id.route_detail_textview);
        eavOneTextView = (TextView) currentActivity.findViewById(R.id.eav_one_textview);
        eavTwoTextView = (TextView) currentActivity.findViewById(R.id.eav_two_textview);
        walkImageView = (ImageView) currentActivity.findViewById(R.id.walk_button);
        busImageView = (ImageView) currentActivity.findViewById(R.id.bus_button);
        driveImageView = (ImageView) currentActivity.findViewById(R.id.drive_button);
        busRouteTextView = (TextView)currentActivity.findViewById(R.id.bus_route_textview);
        gpsButton = (LinearLayout) currentActivity.findViewById(R.id.gps_button);
        View titleContaner = currentActivity.findViewById(R.id.title_container);
        titleContaner.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The title area opens route detail only while the detail link is visible, which
                // excludes a plain transit plan list.
                if (routeDetailTextView.getVisibility() == View.VISIBLE) {
                    goToRouteDetailActivity();
                }
            }
        });
        gpsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setLoadingBarvisibility(true);
                // Requests a fresh fix for the shared callback; isForceUpdate makes the next
                // markMyLocation zoom to 16 and centre on it.
                BaiduLocationManager.getInstance().startLocationUpdate(callback);
                isForceUpdate = true;
            }
        });
        
        loadingBar = (ProgressBar)currentActivity.findViewById(R.id.loading_bar);
        busRouteplanListview = (ListView)currentActivity.findViewById(R.id.bus_routeplan_listview);
        View footer = LayoutInflater.from(currentActivity).inflate(R.layout.bus_plan_list_footer, null);
        // The footer adds one row after the plans, so the click listener must ignore a position
        // equal to getCount().
        busRouteplanListview.addFooterView(footer);
        adapter = new BusRoutesAdapter();
        busRouteplanListview.setAdapter(adapter);
        busRouteplanListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                // Filters out clicks on the footer. For example, with 3 plans the footer sits at
                // position 3 and returns here.
                if (position >= adapter.getCount()) {
                    return;
                }
                List<String> destinationDetail = answer.body.get(0).content;
                // The overlay built for the tapped plan is kept in transitOverlay.
                // onActivityResult adds it to the map when the detail screen returns 102.
                transitOverlay = new TransitOverlay(currentActivity, mapView);
                transitOverlay.setData(mkTransitRouteResult.getPlan(position));
                routeDetailPlan = BaiduUtil.getRouteDetailPlan(adapter.transitRouteResult.getPlan(position)
                        , transitOverlay, destinationDetail, position);
                // plan_index records which plan was opened; onActivityResult uses it to fetch that
                // plan's distance, time and step text.
                routeDetailPlan.plan_index = position;
                goToRouteDetailActivity();
            }
            
        });
        
        // Shared by the three mode icons. It clears the transit list and labels, shows the
        // spinner, and passes the tapped icon to beginRouteSearch(View), which picks the search
        // from it.
        View.OnClickListener changRouteClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setLoadingBarvisibility(true);
                busRouteplanListview.setVisibility(View.GONE);
                eavOneTextView.setVisibility(View.INVISIBLE);
                eavTwoTextView.setVisibility(View.INVISIBLE);
                busRouteTextView.setVisibility(View.GONE);
                beginRouteSearch(v);
            }
        };
        walkImageView.setOnClickListener(changRouteClickListener);
        busImageView.setOnClickListener(changRouteClickListener);
        driveImageView.setOnClickListener(changRouteClickListener);

        List<String> destinationDetail = answer.body.get(0).content;
        // Title is content index 2, then " - ", then index 3, the same names
        // beginRouteSearch(View) uses for its nodes.
        titleTextView.setText(destinationDetail.get(2) + " - " + destinationDetail.get(3));
        // Sets searchType and highlights an icon before any result arrives, so a failed first
        // search still lets goBackRoutePlane restore the right icon. Index 7 is the same type
        // string the first search uses.
        String type = destinationDetail.get(7);
        if (type.equals("步行")) {
            searchType = 0;
            walkImageView.setImageResource(R.drawable.navi_walk_highlight);
        } else if (type.equals("驾车")) {
            searchType = 2;
            driveImageView.setImageResource(R.drawable.navi_drive_highlight);
        } else if (type.equals("公交")) {
            searchType = 1;
            busImageView.setImageResource(R.drawable.navi_bus_highlight);
        }
        
        routeDetailTextView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
               goToRouteDetailActivity();
            }
        });
        
        
    }

    /**
     * Does nothing until routeDetailPlan exists. Otherwise it builds a route URI whose path
     * depends on searchType and starts it for a result with request code 99, passing the plan as
     * JSON under "route_detail_data".
     */
    private void goToRouteDetailActivity() {
        if (routeDetailPlan != null) {

            String routeUri = "torsazo://chumenwenwen/route";
            // Walking, transit and driving each append their own "/…/detail" path; any other value
            // appends the path in the default branch.
            switch (searchType) {
                case 0:
                    routeUri += "/walking/detail";
                    break;
                case 1:
                    routeUri += "/transit/detail";
                    break;
                case 2:
                    routeUri += "/driving/detail";
                    break;
                default:
                    routeUri += "/drving/detail";
                    break;
            }

            Intent intent = IntentUtil.createDefault(routeUri);
            intent.putExtra("route_detail_data", JSONUtil.toJSONString(routeDetailPlan));
            startActivityForResult(intent, 99);
        }
    }

    /**
     * Refreshes the marker every 500 ms so heading changes show without a new location fix. It
     * posts itself again only while isStopUpdateDirection is false, so onPause ends the chain
     * after at most one more run.
     */
    private Runnable updateDirection = new Runnable() {
        @Override
        public void run() {
            markMyLocation();
            if (!isStopUpdateDirection) {
                handler.postDelayed(updateDirection, 500);
            }
        }
    };

    /**
     * Keeps direction from following small changes. A reading is taken only when it differs from
     * the stored heading by 10 to 350 degrees. For example, with direction 5, a reading of 20
     * (difference 15) is taken, while 358 (difference 353) is ignored.
     */
    private SensorEventListener sensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float curDirection = Math.abs(event.values[0] - direction);
            if (curDirection >= 10f && curDirection <= 350f) {
                direction = event.values[0];
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    /**
     * Null-safe or not, all spinner changes go through ViewUtil with loadingBar, which initView
     * assigns before initMap first calls this.
     */
    private void setLoadingBarvisibility(boolean shouldVisible) {
        ViewUtil.setViewVisibility(loadingBar, shouldVisible);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        
        // Only request 99 from goToRouteDetailActivity with result 102 changes the map. Other
        // result codes, or a walking/driving detail returning, leave it as it is.
        if (requestCode == 99) {
            switch (resultCode) {
                case 102:
                    // Needs a stored transit result, plus transitOverlay and routeDetailPlan set
                    // by a list row tap. The map is cleared and the chosen plan is drawn with the
                    // location marker added back.
                    if (mkTransitRouteResult != null) {
                        mapView.getOverlays().clear();
                        mapView.getOverlays().add(transitOverlay);
                        mapView.getOverlays().add(myLocationOverlay);
                        // 更新地图
                        mapView.refresh();
                        // 使用zoomToSpan()绽放地图，使路线能完全显示在地图上
                        mapView.getController().zoomToSpan(transitOverlay.getLatSpanE6(),
                                transitOverlay.getLonSpanE6());
                        mapView.getController().animateTo(
                        BaiduUtil.getRouteCenterPoint(mkTransitRouteResult.getStart().pt,
                                mkTransitRouteResult.getEnd().pt));
                        mapView.refresh();
                        // Distance and time come from the plan at routeDetailPlan.plan_index, the
                        // row tapped before the detail screen opened.
                        String distanceStr = BaiduUtil
                                .getDistance(mkTransitRouteResult.getPlan(routeDetailPlan.plan_index)
                                        .getDistance());
                        String durationStr = BaiduUtil
                                .getTime(mkTransitRouteResult.getPlan(routeDetailPlan.plan_index).getTime());
                        eavOneTextView.setVisibility(View.VISIBLE);
                        eavTwoTextView.setVisibility(View.VISIBLE);
                        showEavString(durationStr, distanceStr);
                        // The plan list gives way to a one-line summary of the chosen plan, and
                        // the detail link comes back so it can be reopened.
                        busRouteplanListview.setVisibility(View.GONE);
                        busRouteTextView.setVisibility(View.VISIBLE);
                        String busRouteShowText = mkTransitRouteResult
                                .getPlan(routeDetailPlan.plan_index).getContent();
                        // Underscores in the plan text become arrows, so "A_B_C" is shown as
                        // "A→B→C"; the adapter rows use the same rule.
                        if (busRouteShowText.contains("_")) {
                            busRouteShowText = busRouteShowText.replace("_", "→");
                        }
                        busRouteTextView.setText(busRouteShowText);
                        routeDetailTextView.setVisibility(View.VISIBLE);
                    }
                    break;
    
                default:
                    break;
            }
        }
        
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * getZoomLevel returns a float and the zoom buttons take whole levels, so it is rounded; for
     * example 12.6 becomes 13. Needs mZoomControlView, found early in initMap before the first
     * call.
     */
    private void refreshScaleAndZoomControl() {
        // 每次缩放动画结束或者地图动画结束的时候更新Scale和Zoom比例尺.
        mZoomControlView.refreshZoomButtonStatus(Math.round(mapView.getZoomLevel()));
    }

    /**
     * Lists the plans of one transit result; each row shows the step text with underscores made
     * into arrows, the time, the distance and the walking distance.
     */
    private class BusRoutesAdapter extends BaseAdapter {
        
        /**
         * Replaces the result and redraws the list. The item click listener reads plans back
         * through this field and through mkTransitRouteResult, which hold the same object after a
         * search.
         */
        public void setTransitRouteResult(MKTransitRouteResult result) {
            transitRouteResult = result;
            notifyDataSetChanged();
        }

        /**
         * Starts with a newly constructed result, so getCount and getItem never hit a null field
         * before the first transit search.
         */
        public MKTransitRouteResult transitRouteResult = new  MKTransitRouteResult();
        @Override
        public int getCount() {
            return transitRouteResult.getNumPlan();
        }

        @Override
        public Object getItem(int position) {
            return transitRouteResult.getPlan(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so only position tells rows apart in the click listener.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // Rows are recycled: a new row inflates the layout and caches its four TextViews in a
            // ViewHolder tag; a reused row takes them from the tag.
            if (convertView == null) {
                convertView = currentActivity.getLayoutInflater().inflate(R.layout.bus_routeplan_item, null);
                holder = new ViewHolder();
                holder.titleTextView = (TextView) convertView.findViewById(R.id.title_textview);
                holder.timeTextView = (TextView) convertView.findViewById(R.id.time_textview);
                holder.distanceTextView = (TextView) convertView.findViewById(R.id.distance_textview);
                holder.walkTextView = (TextView) convertView.findViewById(R.id.walk_textview);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            
            MKTransitRoutePlan plan = transitRouteResult.getPlan(position);
            String titleStr = plan.getContent();
            if (titleStr.contains("_")) {
                titleStr = titleStr.replace("_", "→");
            }
            holder.titleTextView.setText(titleStr);
            holder.timeTextView.setText(BaiduUtil.getTime(plan.getTime()));
            holder.distanceTextView.setText(BaiduUtil.getDistance(plan.getDistance()));
            holder.walkTextView.setText(BaiduUtil.getWalkingDistance(plan));

            return convertView;
        }
        
        /**
         * Holds one row's four labels so getView skips findViewById on reused rows.
         */
        private class ViewHolder {
            private TextView titleTextView;
            private TextView timeTextView;
            private TextView distanceTextView;
            private TextView walkTextView;
        }
        
    }
}
