/*
 * Shows a destination taken from a parsed answer on a Baidu map and lets the user plan walking,
 * driving or transit routes to it. onActivityCreated parses the "result" argument into an Answer
 * whose first body's content list supplies names, "lat,lng" coordinate strings, cities, a display
 * mode and a price, each at a fixed index. initView wires the views, initMap builds the map,
 * overlays and the MKSearch listener, and the no-argument beginRouteSearch centers on the
 * destination with a bubble. Tapping a mode image calls beginRouteSearch(View), whose asynchronous
 * callbacks redraw overlays, set searchType and fill the summary text. Location callbacks, the
 * orientation sensor and a 500 ms handler loop keep the own-location arrow current between
 * onResume and onPause, and detail screens open with request code 99.
 */
package com.torsazo.wenwen.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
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

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MKMapTouchListener;
import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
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
import com.torsazo.wenwen.core.util.DisplayUtil;
import com.torsazo.wenwen.core.util.IntentUtil;
import com.torsazo.wenwen.core.util.JSONUtil;
import com.torsazo.wenwen.core.util.LogUtil;
import com.torsazo.wenwen.core.util.StringUtil;
import com.torsazo.wenwen.core.util.ViewUtil;
import com.torsazo.wenwen.ui.widget.ZoomControlView;

import java.util.List;

public class LocationMapFragment extends Fragment{

    private static final String TAG = "NavigationFragment";
    private Activity currentActivity;
    /**
     * Parsed in onActivityCreated; its body.get(0).content list is read by fixed index everywhere,
     * so every method that reads it needs onActivityCreated to have run first.
     */
    private Answer answer;
    /**
     * Read from content index 18 in the no-argument beginRouteSearch; showEavString compares it
     * with "distance", "duration" and "price" to choose which summary value is colored.
     */
    private String eavType;
    /**
     * Read from content index 17; shown as the second summary line beside the route time and
     * distance.
     */
    private String taxiPrice;
    private TextView titleTextView;
    private TextView routeDetailTextView;
    private TextView eavOneTextView;
    private TextView eavTwoTextView;
    private LinearLayout gpsButton;
    private ImageView walkImageView;
    private ImageView driveImageView;
    private ImageView busImageView;

    private MapView mapView;
    private MKSearch mkSearch;
    private ProgressBar loadingBar;
    //语义数据 用来切换菜单
    private List<String> contents;
    // 地图路线搜索结果
    private MKRoute route = null;
    /**
     * Cleared at the start of each search; rebuilt for a transit result or a tapped plan, and
     * drawn by onActivityResult when the detail screen returns 102.
     */
    private TransitOverlay transitOverlay = null;
    private RouteOverlay routeOverlay = null;
    //百度
    private MyLocationOverlay myLocationOverlay;

    /**
     * 公交路线规划的路线列表
     */
    private ListView busRouteplanListview;
    private TextView busRouteTextView;
    /**
     * Feeds the transit plan list; receives each new transit result through setTransitRouteResult.
     */
    private BusRoutesAdapter adapter;

    //地图控件
    private ZoomControlView mZoomControlView;

    /**
     * 保留信息的变量
     */
    private MKTransitRouteResult mkTransitRouteResult = null;
    /**
     * -1 until a search succeeds, then 0 for walking, 1 for transit, 2 for driving; it picks the
     * button restored by goBackRoutePlane and the URI path in goToRouteDetailActivity.
     */
    private int searchType = -1;

    /**
     * Built from the last walking or driving route or from the tapped transit plan;
     * goToRouteDetailActivity does nothing while it is null.
     */
    private RouteDetailPlan routeDetailPlan = null;
    /**
     * When true, the next markMyLocation hides the loading bar, zooms to level 16, centers on the
     * user's position and clears this flag, so that happens once.
     */
    private boolean isForceUpdate = false;

    /**
     * sensor
     */
    private SensorManager sensorManager;
    /**
     * Orientation sensor; the listener reads values[0] from its events as the heading in degrees.
     */
    private Sensor sensor;

    /**
     * direction
     */
    private float direction = 0f;
    /**
     * Once set, updateDirection stops rescheduling itself; onResume clears it and onPause sets it.
     */
    private boolean isStopUpdateDirection = false;
    /**
     * Created at construction with no Looper argument, so it posts to the looper of the thread
     * that builds the fragment; markMyLocation runs there.
     */
    private Handler handler = new Handler();

    /**
     * Created in createPaopao; shows the button TextView as a bubble over the destination point.
     */
    private PopupOverlay popupOverlay;
    /**
     * Built in the no-argument beginRouteSearch and reused by showTextOverlay, so that call must
     * come before any bubble is shown again.
     */
    private TextView button;
    /**
     * Pairs this fragment with the method name "locationChange"; that public method is reached
     * only through this name string, which is why it carries the unused-warning suppression.
     */
    private Callback callback;

    /**
     * update direction
     */
    private Runnable updateDirection = new Runnable() {
        @Override
        public void run() {
            markMyLocation();

            // A run already queued when onPause sets the flag still executes once, but it does not
            // schedule another.
            if (!isStopUpdateDirection) {
                handler.postDelayed(updateDirection, 500);
            }
        }
    };


    private SensorEventListener sensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // A new heading is accepted only when it differs by 10 to 350 degrees, which ignores
            // jitter on both sides of north. Example: with direction 0, a reading of 5 gives gap 5
            // and is ignored, 40 is accepted, and 355 gives gap 355 and is ignored because it is
            // only 5 degrees away across north.
            float gap = Math.abs(event.values[0] - direction);
            if (gap >= 10 && gap <= 350) {
                direction = event.values[0];
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with no parent; the views are later looked up through the activity's
        // findViewById, which finds them only once this view is attached to the activity.
        return inflater.inflate(R.layout.fragment_navigation,null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //传入过来的参数
        answer = JSONUtil.objectFromJSONString(getArguments().getString("result"),BEResponse.class).content.get(0).direct;
        contents = answer.body.get(0).content;
        currentActivity = getActivity();
        // The sensor is resolved here so onResume can register the listener; initView must run
        // before initMap, which uses loadingBar and the text views, and initMap must run before
        // beginRouteSearch, which needs mapView, popupOverlay and myCustomOverlay.
        sensorManager = (SensorManager) currentActivity.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        initView();
        initMap();
        beginRouteSearch();
        LogUtil.e(TAG,"View Created At " + System.currentTimeMillis());
    }

    /**
     * 发起路线规划搜索示例
     *
     */
    private void beginRouteSearch(View view) {
        route = null;
        routeOverlay = null;
        transitOverlay = null;
        List<String> contents = answer.body.get(0).content;

        MKPlanNode stNode = new MKPlanNode();
        //城市语义信息
        stNode.name = contents.get(2);
        // The coordinate is set only when its string is non-empty; otherwise the node is described
        // by its name alone.
        if (StringUtil.notNullOrEmpty(contents.get(5))) {
            stNode.pt = parseGeoPointFromString(contents.get(5));
        }

        MKPlanNode enNode = new MKPlanNode();
        enNode.name = contents.get(3);
        if (StringUtil.notNullOrEmpty(contents.get(6))) {
            enNode.pt = parseGeoPointFromString(contents.get(6));
        }

        String startCity = contents.get(10);
        String endCity = contents.get(11);
        // All three icons are reset first, so only the tapped mode ends up highlighted.
        walkImageView.setImageResource(R.drawable.navi_walk);
        driveImageView.setImageResource(R.drawable.navi_drive);
        busImageView.setImageResource(R.drawable.navi_bus);
        routeDetailTextView.setVisibility(View.VISIBLE);
        if (walkImageView.equals(view)) {
            mkSearch.walkingSearch(startCity, stNode, endCity, enNode);
            walkImageView.setImageResource(R.drawable.navi_walk_highlight);
        } else if (driveImageView.equals(view)) {
            mkSearch.drivingSearch(startCity, stNode, endCity, enNode);
            driveImageView.setImageResource(R.drawable.navi_drive_highlight);
        } else if (busImageView.equals(view)) {
            // Transit hides the route detail text until a plan is chosen, and this search takes
            // only the start city.
            routeDetailTextView.setVisibility(View.GONE);
            mkSearch.transitSearch(startCity, stNode, enNode);
            busImageView.setImageResource(R.drawable.navi_bus_highlight);
        }
    }

    /**
     * 重置地图并显示终点位置
     *
     */
    private void beginRouteSearch() {
        //正在查询提示
        setLoadingBarvisibility(true);
        route = null;
        routeOverlay = null;
        transitOverlay = null;
        List<String> contents =  answer.body.get(0).content;

        eavType = contents.get(18);
        taxiPrice = contents.get(17);

        MKPlanNode stNode = new MKPlanNode();
        //城市语义信息
        stNode.name = contents.get(1);
        if (StringUtil.notNullOrEmpty(contents.get(5))) {
            stNode.pt = parseGeoPointFromString(contents.get(5));
        }

        MKPlanNode enNode = new MKPlanNode();
        enNode.name = contents.get(2);
        if (StringUtil.notNullOrEmpty(contents.get(6))) {
            enNode.pt = parseGeoPointFromString(contents.get(6));
        }

        routeDetailTextView.setVisibility(View.VISIBLE);
        setLoadingBarvisibility(false);

        //每次重置地图
        mapView.getOverlays().clear();
        mapView.getOverlays().add(myCustomOverlay);
        mapView.refresh();
        //设置地图的中心点和级别。
        mapView.getController().setZoom(17);
        mapView.getController().animateTo(enNode.pt);

        //气泡的文字布局
        button = new TextView(getActivity());
        button.setBackgroundResource(R.drawable.map_tip_bg);
        button.setGravity(Gravity.CENTER);
        // 20 dp of horizontal padding and 5 dp of vertical padding, converted to pixels for the
        // current display.
        button.setPadding(DisplayUtil.dip2px(getActivity(),20), DisplayUtil.dip2px(getActivity(),5), DisplayUtil.dip2px(getActivity(),20), DisplayUtil.dip2px(getActivity(),5));
        button.setTextSize(15);
        // The bubble appears only when content index 1 is non-empty; it is placed 47 dp above the
        // end point.
        if (StringUtil.notNullOrEmpty(contents.get(1))) {
            button.setText(contents.get(1));
            popupOverlay.showPopup(button, enNode.pt, DisplayUtil.dip2px(getActivity(),47));
        }
    }

    /**
     * 从给定的字符串提取地理坐标点
     *
     * @param str
     * @return
     */
    private GeoPoint parseGeoPointFromString(String str) {
        String[] emp = str.split(",");
        int lat = (int)(Double.parseDouble(emp[0]) * 1E6);
        int lon = (int)(Double.parseDouble(emp[1]) * 1E6);
        return new GeoPoint(lat, lon);
    }

    /**
     * Location更新
     * @param callbackResult
     */
    @SuppressWarnings("unused")
    public void locationChange(CallbackResult callbackResult) {
        LogUtil.i(TAG, "location change callback");

        handler.post(new Runnable() {
            @Override
            public void run() {
                markMyLocation();
            }
        });
        BaiduLocationManager.getInstance().addCallBack(callback);
    }

    /**
     * Builds LocationData from the manager's last location in degrees plus the filtered sensor
     * heading and hands it to the own-location overlay.
     */
    private void markMyLocation() {
        myLocationOverlay.enableCompass();
        Location location = BaiduLocationManager.getInstance().getBaiduLastUpdateLocation();

        LocationData locationData = new LocationData();
        locationData.latitude = location.getGeoPoint().getLat();
        locationData.longitude = location.getGeoPoint().getLng();
        locationData.direction = direction;
        myLocationOverlay.setData(locationData);

        // 强制更新后 停止Loading并且居中地图
        if (isForceUpdate) {
            setLoadingBarvisibility(false);
            isForceUpdate = false;
            mapView.getController().setZoom(16);
            // The degrees are converted back to microdegrees for GeoPoint, the same scaling that
            // parseGeoPointFromString uses.
            mapView.getController().animateTo(new GeoPoint((int)(locationData.latitude * 1e6), (int)(locationData.longitude * 1e6)));
        }
    }

    /**
     * 初始化Map
     */
    private void initMap() {
        setLoadingBarvisibility(true);
        // Location updates are registered here; onPause removes the same callback object.
        callback = new Callback(this, "locationChange");
        BaiduLocationManager.getInstance().addCallBack(callback);

        if (BaiduMapManager.getInstance().getBMapManager() == null) {
        }
        mapView = BaiduMapManager.getInstance().getMapView(currentActivity);
        // The zoom control lives in the activity's layout and is bound to this map so its buttons
        // act on it.
        mZoomControlView = (ZoomControlView) currentActivity.findViewById(R.id.ZoomControlView);
        mZoomControlView.setMapView(mapView);

        // 设置地图缩放级别
        mapView.getController().setZoom(12);
        // 开启交互事件
        mapView.getController().enableClick(true);
        // 刷新地图缩放控制器状态
        refreshScaleAndZoomControl();

        // 设置路况显示状态
        mapView.setTraffic(answer.header.map_option.enable_traffic);
        mapView.setBuiltInZoomControls(false); // 不启用内置的缩放控件
        mapView.showScaleControl(false); // 隐藏比例尺

        // 刷新地图缩放控制器状态
        refreshScaleAndZoomControl();
        // Own-location overlay with the map_arrow marker; markMyLocation feeds it position and
        // heading.
        myLocationOverlay = new MyLocationOverlay(mapView);
        // 获取定位图标
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.map_arrow);
        BitmapDrawable bd = new BitmapDrawable(getResources(), bitmap);
        myLocationOverlay.setMarker(bd);
        mapView.getOverlays().add(myLocationOverlay);
        //添加自定义的marker

        Bitmap tempBMP = changeBitmapSize();
        BitmapDrawable mark = new BitmapDrawable(tempBMP);
        myCustomOverlay = new MyCustomOverlay(mark, mapView);
        if (StringUtil.notNullOrEmpty(contents.get(6))) {
            GeoPoint p1 = parseGeoPointFromString(contents.get(6));
            OverlayItem locationOverLayItem = new OverlayItem(p1, "item1", "item1");
            locationOverLayItem.setMarker(mark);
            myCustomOverlay.addItem(locationOverLayItem);
        }
        // The popup overlay must exist before beginRouteSearch and the tap handlers use it.
        createPaopao();
        // Only a long press does anything here: it hides the bubble.
        mapView.regMapTouchListner(new MKMapTouchListener()
        {
            public void onMapLongClick(GeoPoint geoPt_p)
            {
                if (popupOverlay != null){
                    popupOverlay.hidePop();
                }
            }

            @Override
            public void onMapDoubleClick(GeoPoint arg0) {

            }

            @Override
            public void onMapClick(GeoPoint arg0) {

            }
        });

        // Moves and animations can change the zoom level, so both resync the zoom buttons.
        mapView.regMapViewListener(BaiduMapManager.getInstance().getBMapManager(),new MKMapViewListener() {

            @Override
            public void onMapMoveFinish() {
                refreshScaleAndZoomControl();
            }

            @Override
            public void onMapLoadFinish() {}

            @Override
            public void onMapAnimationFinish() {
                refreshScaleAndZoomControl();
            }

            @Override
            public void onGetCurrentMap(Bitmap bitmap) {}

            @Override
            public void onClickMapPoi(MapPoi mapPoi) {}
        });

        //路线规划
        mkSearch = new MKSearch();
        // Each route callback treats error 0 with a non-null result as success; every other case
        // restores the previous mode's state through goBackRoutePlane and shows a toast.
        mkSearch.init(BaiduMapManager.getInstance().getBMapManager(), new MKSearchListener() {
            @Override
            public void onGetAddrResult(MKAddrInfo result, int iError) {
            }

            @Override
            public void onGetPoiResult(MKPoiResult res, int arg1, int iError) {
            }

            // Draws the first route of the first plan, replaces all overlays with that route and
            // the own-location overlay, fits the route span and centers on the midpoint of start
            // and end, then builds routeDetailPlan and fills the time and distance summary.
            @Override
            public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {
                setLoadingBarvisibility(false);
                LogUtil.e("NavigationFragment", "baidu result error = " + error);
                if (error == 0 && res != null) {
                    titleTextView.setText(contents.get(2) + " - " + contents.get(3));
                    searchType = 0;
                    routeOverlay = new RouteOverlay(currentActivity, mapView);
                    routeOverlay.setData(res.getPlan(0).getRoute(0));
                    mapView.getOverlays().clear();
                    mapView.getOverlays().add(routeOverlay);
                    mapView.getOverlays().add(myLocationOverlay);
                    mapView.refresh();
                    // 使用zoomToSpan()绽放地图，使路线能完全显示在地图上
                    mapView.getController().zoomToSpan(routeOverlay.getLatSpanE6(), routeOverlay.getLonSpanE6());
                    // 移动地图到起点和终点的中点
                    mapView.getController().animateTo(getRouteCenterPoint(res.getStart().pt, res.getEnd().pt));
                    route = res.getPlan(0).getRoute(0);
                    List<String> contents = answer.body.get(0).content;
                    routeDetailPlan = BaiduUtil.getRouteDetailPlan(route, contents);
                    eavTwoTextView.setVisibility(View.VISIBLE);
                    eavOneTextView.setVisibility(View.VISIBLE);
                    String distance = BaiduUtil.getDistance(res.getPlan(0)
                            .getDistance());
                    String minute = BaiduUtil.getTime(res.getPlan(0).getTime());
                    showEavString(minute, distance);
                } else {
                    goBackRoutePlane();
                    Toast.makeText(currentActivity, R.string.bmap_no_route, Toast.LENGTH_SHORT).show();
                }
            }

            // Transit results are not drawn here; the result is kept for showBusPlane, the plan
            // list and onActivityResult, and only the plan count "共N个公交方案" is shown.
            @Override
            public void onGetTransitRouteResult(MKTransitRouteResult res,
                                                int error) {
                setLoadingBarvisibility(false);
                LogUtil.e("NavigationFragment", "baidu result error =" + error);
                if (error == 0 && res != null) {
                    titleTextView.setText(contents.get(2) + " - " + contents.get(3));
                    mkTransitRouteResult = res;
                    searchType = 1;
                    transitOverlay = new TransitOverlay(currentActivity, mapView);
                    busRouteplanListview.setVisibility(View.VISIBLE);
                    adapter.setTransitRouteResult(res);
                    eavTwoTextView.setVisibility(View.INVISIBLE);
                    eavOneTextView.setVisibility(View.VISIBLE);
                    eavOneTextView.setText(ViewUtil.getColorfulString("#4683ff", "共" + res.getNumPlan() + "个公交方案"));

                } else {
                    goBackRoutePlane();
                    Toast.makeText(currentActivity, R.string.bmap_no_route, Toast.LENGTH_SHORT).show();
                }
            }

            // Same drawing as walking, skipped when there is no map; searchType 2 selects the
            // driving detail URI.
            @Override
            public void onGetDrivingRouteResult(MKDrivingRouteResult res,
                                                int error) {
                setLoadingBarvisibility(false);
                LogUtil.e("NavigationFragment", "baidu result error =" + error);
                if (error == 0 && res != null) {
                    titleTextView.setText(contents.get(2) + " - " + contents.get(3));
                    searchType = 2;
                    if (mapView != null) {
                        routeOverlay = new RouteOverlay(currentActivity, mapView);
                        routeOverlay.setData(res.getPlan(0).getRoute(0));
                        if (mapView.getOverlays() != null) {
                            mapView.getOverlays().clear();
                        }
                        mapView.getOverlays().add(routeOverlay);
                        mapView.getOverlays().add(myLocationOverlay);
                        mapView.refresh();
                        // 使用zoomToSpan()绽放地图，使路线能完全显示在地图上
                        mapView.getController().zoomToSpan(routeOverlay.getLatSpanE6(), routeOverlay.getLonSpanE6());
                        // 移动地图到起点和终点的中点
                        mapView.getController().animateTo(getRouteCenterPoint(res.getStart().pt, res.getEnd().pt));
                        route = res.getPlan(0).getRoute(0);
                        eavTwoTextView.setVisibility(View.VISIBLE);
                        eavOneTextView.setVisibility(View.VISIBLE);
                        List<String> contents = answer.body.get(0).content;
                        routeDetailPlan = BaiduUtil.getRouteDetailPlan(route, contents);
                        String distance = BaiduUtil.getDistance(res.getPlan(0)
                                .getDistance());
                        String minute = BaiduUtil.getTime(res.getPlan(0).getTime());
                        showEavString(minute, distance);
                    }

                } else {
                    goBackRoutePlane();
                    Toast.makeText(currentActivity, R.string.bmap_no_route, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onGetBusDetailResult(MKBusLineResult busLineResult,
                                             int i) {

            }

            @Override
            public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {
            }

            @Override
            public void onGetShareUrlResult(MKShareUrlResult arg0,int arg1, int arg2) {
            }

            @Override
            public void onGetPoiDetailSearchResult(int type, int error) {
            }

        });

    }

    /**
     * 改变bitmap大小然后返回一个新的bitmap
     * */
    private Bitmap changeBitmapSize(){
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.where);
        // 获得图片的宽高
        Matrix matrix = new Matrix();
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        matrix.postScale((float) 0.8, (float) 0.8);
// 得到新的图片
        Bitmap newbm = Bitmap.createBitmap(bmp, 0, 0, width, height, matrix,
                true);
        return newbm;
    }

    /**
     * 重新显示公交方案
     */
    public boolean showBusPlane() {
        // 如果准备数据没准备好
        if (busRouteplanListview == null
                || busRouteplanListview.getVisibility() == View.VISIBLE) {
            return false;
        } else {
            // 如果路线规划结果为空
            if (mkTransitRouteResult == null) {
                return false;
            }
            searchType = 1;
            transitOverlay = new TransitOverlay(currentActivity, mapView);
            busRouteplanListview.setVisibility(View.VISIBLE);
            adapter.setTransitRouteResult(mkTransitRouteResult);
            eavTwoTextView.setVisibility(View.INVISIBLE);
            eavOneTextView.setVisibility(View.VISIBLE);
            eavOneTextView.setText(ViewUtil.getColorfulString("#4683ff", "共" + mkTransitRouteResult.getNumPlan() + "个公交方案"));

            return true;
        }
    }

    /**
     * 恢复当前路线方式的按钮和文字状态
     */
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
     * 获取起点和终点的中间中点
     * @return
     */
    private GeoPoint getRouteCenterPoint(GeoPoint st, GeoPoint en) {
        return new GeoPoint((st.getLatitudeE6() + en.getLatitudeE6()) / 2, (st
                .getLongitudeE6() + en.getLongitudeE6()) / 2);
    }

    private MyCustomOverlay myCustomOverlay = null;
    /**
     * Destination marker layer: tapping an item shows the name bubble for the index 6 coordinate
     * whatever item was hit, and tapping elsewhere hides it.
     */
    public class MyCustomOverlay extends ItemizedOverlay {
        public MyCustomOverlay(Drawable marker, MapView mapView) {
            super(marker, mapView);
        }

        @Override
        public boolean onTap(int i) {
            getItem(i);
            showTextOverlay();
            return true;
        }

        @Override
        public boolean onTap(GeoPoint pt, MapView mMapView) {
            if (popupOverlay != null){
                popupOverlay.hidePop();
                if (mapView != null) {
                    mapView.removeView(button);
                }
            }
            // Returns false so the tap is not consumed and still reaches other handlers.
            return false;
        }
    }


    /**
     * Fills both summary lines: depending on the display mode it colors the distance, the time or
     * the price, and any other mode shows plain "minute/distance" and the price. If either value
     * is empty, both lines are cleared.
     */
    private void showEavString(String minute, String distance) {
        if (StringUtil.notNullOrEmpty(minute) && StringUtil.notNullOrEmpty(distance)) {
            if (eavType.equals("distance")) {
                eavOneTextView.setText(ViewUtil.getColorfulString("#4683ff", distance, minute + "/", ""));
                eavTwoTextView.setText(taxiPrice);
            } else if (eavType.equals("duration")) {
                eavOneTextView.setText(ViewUtil.getColorfulString("#4683ff", minute, "", "/" + distance));
                eavTwoTextView.setText(taxiPrice);
            } else if (eavType.equals("price")) {
                eavOneTextView.setText(minute + "/" + distance);
                eavTwoTextView.setText(ViewUtil.getColorfulString("#4683ff", taxiPrice));
            } else {
                eavOneTextView.setText(minute + "/" + distance);
                eavTwoTextView.setText(taxiPrice);
            }
        } else {
            eavOneTextView.setText("");
            eavTwoTextView.setText("");
        }
    }

    @Override
    public void onResume() {
        // Resumes the map, restarts location listening, registers the sensor at game rate and
        // restarts the heading loop; each step has a counterpart in onPause.
        mapView.onResume();
        super.onResume();
        BaiduLocationManager.getInstance().startToListenLocation();
        sensorManager.registerListener(sensorEventListener, sensor, SensorManager.SENSOR_DELAY_GAME);
        isStopUpdateDirection = false;
        handler.post(updateDirection);
    }

    @Override
    public void onPause() {
        // The bubble view is removed from the map before pausing so it is not left attached.
        if (popupOverlay != null) {
            popupOverlay.hidePop();
            if (mapView != null) {
                mapView.removeView(button);
            }
        }
        mapView.onPause();
        BaiduLocationManager.getInstance().removeCallBack(callback);
        BaiduLocationManager.getInstance().stopToListenLocation();
        sensorManager.unregisterListener(sensorEventListener);
        isStopUpdateDirection = true;
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Releases the map and the route search created in initMap.
        mapView.destroy();
        mkSearch.destory();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Map state is saved and restored through the same bundle the fragment uses.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        mapView.onRestoreInstanceState(savedInstanceState);
    }

    private void createPaopao() {
        // Clicks on the bubble only log.
        PopupClickListener popListener = new PopupClickListener() {
            public void onClickedPopup(int index) {
                Log.v("click", "clickapoapo");
            }
        };

        // 创建 弹出泡泡图层
        popupOverlay = new PopupOverlay(mapView, popListener);
    }

    /**
     * Resets the header to "<content index 3>的位置", clears the summary lines and plan text, and
     * unhighlights all modes; searchType and routeDetailPlan are left as they were.
     */
    public void restoreLocationView() {
        List<String> contents = answer.body.get(0).content;
        titleTextView.setText(contents.get(3) + "的位置");
        eavOneTextView.setText("");
        eavTwoTextView.setText("");
        busRouteTextView.setText("");
        walkImageView.setImageResource(R.drawable.navi_walk);
        driveImageView.setImageResource(R.drawable.navi_drive);
        busImageView.setImageResource(R.drawable.navi_bus);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        titleTextView = (TextView) currentActivity.findViewById(R.id.title_textview);
        routeDetailTextView = (TextView) currentActivity.findViewById(R.id.route_detail_textview);
        eavOneTextView = (TextView) currentActivity.findViewById(R.id.eav_one_textview);
        eavTwoTextView = (TextView) currentActivity.findViewById(R.id.eav_two_textview);
        walkImageView = (ImageView) currentActivity.findViewById(R.id.walk_button);
        busImageView = (ImageView) currentActivity.findViewById(R.id.bus_button);
        driveImageView = (ImageView) currentActivity.findViewById(R.id.drive_button);
        busRouteTextView = (TextView) currentActivity.findViewById(R.id.bus_route_textview);
        gpsButton = (LinearLayout) currentActivity.findViewById(R.id.gps_button);
        View titleContainer = currentActivity.findViewById(R.id.title_container);
        if (contents.get(5) != null && contents.get(6) != null && contents.get(5).equals(contents.get(6))) {
            titleContainer.setVisibility(View.GONE);
            oneGeoPoint = true;
        }

        titleContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen opens only while the route detail line is visible, which is
                // after a walking or driving route or a chosen transit plan.
                if (routeDetailTextView.getVisibility() == View.VISIBLE) {
                    goToRouteDetailActivity();
                }
            }
        });

        // Recenters on the destination: clears route overlays, keeps only the destination marker,
        // zooms to level 17 and shows the bubble; nothing happens when index 6 is empty.
        gpsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> contents = answer.body.get(0).content;
                if (StringUtil.notNullOrEmpty(contents.get(6))) {
                    restoreLocationView();
                    GeoPoint p2 = parseGeoPointFromString(contents.get(6));
                    setLoadingBarvisibility(false);
                    //每次重置地图
                    mapView.getOverlays().clear();
                    mapView.getOverlays().add(myCustomOverlay);
                    mapView.refresh();
                    //设置地图的中心点和级别。
                    mapView.getController().setZoom(17);
                    mapView.getController().animateTo(p2);
                    showTextOverlay();
                }
            }
        });


        loadingBar = (ProgressBar) currentActivity.findViewById(R.id.loading_bar);
        busRouteplanListview = (ListView) currentActivity.findViewById(R.id.bus_routeplan_listview);
        View footerView = LayoutInflater.from(currentActivity).inflate(R.layout.bus_plan_list_footer, null);
        // The footer counts as a list row, so positions at or past adapter.getCount() belong to it
        // and are ignored in the click handler.
        busRouteplanListview.addFooterView(footerView);

        adapter = new BusRoutesAdapter();
        busRouteplanListview.setAdapter(adapter);
        busRouteplanListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position >= adapter.getCount()) {
                    return;
                }
                List<String> contents = answer.body.get(0).content;
                // The overlay built for the tapped plan is kept so onActivityResult can draw it
                // when the detail screen returns 102; plan_index records which plan that is.
                transitOverlay = new TransitOverlay(currentActivity, mapView);
                transitOverlay.setData(mkTransitRouteResult.getPlan(position));
                routeDetailPlan = BaiduUtil.getRouteDetailPlan(adapter.transitRouteResult.getPlan(position), transitOverlay, contents, position);
                routeDetailPlan.plan_index = position;
                goToRouteDetailActivity();
            }
        });

        // Shared by all three mode images: shows loading, hides the plan list, summary and bubble,
        // then starts the search for whichever image was clicked.
        View.OnClickListener changRouteClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLoadingBarvisibility(true);
                busRouteplanListview.setVisibility(View.GONE);
                eavOneTextView.setVisibility(View.INVISIBLE);
                eavTwoTextView.setVisibility(View.INVISIBLE);
                busRouteTextView.setVisibility(View.GONE);
                if (popupOverlay != null){
                    popupOverlay.hidePop();
                    if (mapView != null) {
                        mapView.removeView(button);
                    }
                }
                beginRouteSearch(v);
            }
        };

        walkImageView.setOnClickListener(changRouteClickListener);
        busImageView.setOnClickListener(changRouteClickListener);
        driveImageView.setOnClickListener(changRouteClickListener);
        List<String> contents = answer.body.get(0).content;
        titleTextView.setText(contents.get(3) + "的位置");
        if (StringUtil.notNullOrEmpty(contents.get(1))) {
            eavOneTextView.setText(contents.get(1));
        }
        routeDetailTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToRouteDetailActivity();
            }
        });
    }

    private boolean oneGeoPoint = false;

    /**
     * Chooses the detail URI path from searchType, passes routeDetailPlan as JSON under
     * "route_detail_data" and waits for a result with request code 99.
     */
    private void goToRouteDetailActivity() {
        if (routeDetailPlan != null) {
            String prefix = "torsazo://chumenwenwen/route";
            switch (searchType) {
                case 0:
                    prefix += "/walking/detail";
                    break;
                case 1:
                    prefix += "/transit/detail";
                    break;
                case 2:
                    prefix += "/driving/detail";
                    break;
                default:
                    prefix += "/drving/detail";
                    break;
            }
            Intent intent = IntentUtil.createDefault(prefix);
            intent.putExtra("route_detail_data", JSONUtil.toJSONString(routeDetailPlan));
            startActivityForResult(intent, 99);
        }
    }

    private void setLoadingBarvisibility(boolean isShow) {
        ViewUtil.setViewVisibility(loadingBar, isShow);
    }

    /**
     * Result code 102 from the detail screen draws the chosen transit plan, fits it, shows its
     * time, distance and route text, and hides the plan list; it relies on transitOverlay and
     * plan_index set when the plan was tapped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 从路线详情页返回公交方案
        if (requestCode == 99) {
            switch (resultCode) {
                case 102:
                    if (mkTransitRouteResult != null) {
                        mapView.getOverlays().clear();
                        mapView.getOverlays().add(transitOverlay);
                        mapView.getOverlays().add(myLocationOverlay);
                        mapView.refresh();
                        mapView.getController().zoomToSpan(transitOverlay.getLatSpanE6(), transitOverlay.getLonSpanE6());
                        mapView.getController().animateTo(getRouteCenterPoint(mkTransitRouteResult.getStart().pt, mkTransitRouteResult.getEnd().pt));
                        mapView.refresh();
                        String distance = BaiduUtil.getDistance(mkTransitRouteResult.getPlan(routeDetailPlan.plan_index).getDistance());
                        String minute = BaiduUtil.getTime(mkTransitRouteResult.getPlan(routeDetailPlan.plan_index).getTime());
                        eavOneTextView.setVisibility(View.VISIBLE);
                        eavTwoTextView.setVisibility(View.VISIBLE);
                        showEavString(minute, distance);
                        busRouteplanListview.setVisibility(View.GONE);
                        busRouteTextView.setVisibility(View.VISIBLE);
                        String content = mkTransitRouteResult.getPlan(routeDetailPlan.plan_index).getContent();
                        // Underscores in the plan text are shown as arrows, the same as in the
                        // list rows.
                        if (content.contains("_")) {
                            content = content.replace("_", "→");
                        }
                        busRouteTextView.setText(content);
                        routeDetailTextView.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
        // super is called for every request code, including 99.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows the name bubble at the index 6 coordinate; it reuses the TextView built by
     * beginRouteSearch.
     */
    private void showTextOverlay() {
        if (StringUtil.notNullOrEmpty(contents.get(1))) {
            button.setText(contents.get(1));
            GeoPoint p2 = parseGeoPointFromString(contents.get(6));
            popupOverlay.showPopup(button, p2, DisplayUtil.dip2px(getActivity(), 47));
        }
    }

    /**
     * 公交方案list adapter
     */
    private class BusRoutesAdapter extends BaseAdapter {

        public MKTransitRouteResult transitRouteResult;

        public BusRoutesAdapter() {
            transitRouteResult = new MKTransitRouteResult();
        }

        public void setTransitRouteResult(MKTransitRouteResult transitRouteResult) {
            this.transitRouteResult = transitRouteResult;
            notifyDataSetChanged();
        }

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
            // Every row reports id 0; the click handler uses the position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are inflated only when no recycled view is given, and the holder is stored in
            // the tag so later binds skip findViewById.
            if (convertView == null) {
                convertView = currentActivity.getLayoutInflater().inflate(R.layout.bus_routeplan_item, null);
                ViewHolder holder = new ViewHolder();
                holder.titleTextView = (TextView) convertView.findViewById(R.id.title_textview);
                holder.timeTextView = (TextView) convertView.findViewById(R.id.time_textview);
                holder.distanceTextView = (TextView) convertView.findViewById(R.id.distance_textview);
                holder.walkTextView = (TextView) convertView.findViewById(R.id.walk_textview);
                convertView.setTag(holder);
            }
            final ViewHolder holder = (ViewHolder) convertView.getTag();
            MKTransitRoutePlan plan = transitRouteResult.getPlan(position);
            String content = plan.getContent();
            if (content.contains("_")) {
                content = content.replace("_", "→");
            }
            holder.titleTextView.setText(content);
            holder.timeTextView.setText(BaiduUtil.getTime(plan.getTime()));
            holder.distanceTextView.setText(BaiduUtil.getDistance(plan.getDistance()));
            holder.walkTextView.setText(BaiduUtil.getWalkingDistance(plan));
            return convertView;
        }

        private class ViewHolder {
            private TextView titleTextView;
            private TextView timeTextView;
            private TextView distanceTextView;
            private TextView walkTextView;
        }
    }

    /**
     * Rounds the map's zoom level to the nearest whole number before updating the buttons, e.g.
     * 16.6 becomes 17.
     */
    private void refreshScaleAndZoomControl() {
        // 刷新地图缩放控制器状态
        mZoomControlView.refreshZoomButtonStatus(Math.round(mapView.getZoomLevel()));
    }

}
