/*
 * Shows one public-transit route plan, received as JSON in the "route_detail_data" extra, as line,
 * total time, total distance, walking distance and taxi fare above a list of its steps. onCreate
 * parses the plan once into routeDetailPlan, which onClickNav later reads to launch a third-party
 * navigation map. Choosing the map menu item returns result code 102 to the caller before closing,
 * while the home button closes with no result. Without the extra an empty RouteDetailPlan is
 * shown.
 */
package com.torsazo.wenwen.ui.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.entity.map.RouteDetailPlan;
import com.torsazo.wenwen.core.util.JSONUtil;
import com.torsazo.wenwen.ui.WenWenActvitity;
import com.torsazo.wenwen.ui.adapter.RouteListViewAdapter;
import com.torsazo.wenwen.ui.thirdmap.ThirdPartyMapManager;
import com.umeng.analytics.MobclickAgent;

public class TransitRouteDetailActivity extends WenWenActvitity {
    private static final String TAG = "TransitRouteDetailActivity";

    private ListView routeListView;
    private RouteDetailPlan routeDetailPlan;

    private TextView busLineTextView;
    private TextView totalTimeTextView;
    private TextView totalDistanceTextView;
    private TextView walkingDistanceTextView;
    private TextView taxiPriceTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transit_route_detail);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        routeListView = (ListView) findViewById(R.id.route_listview);

        View headerView = LayoutInflater.from(this).inflate(R.layout.detail_route_header, null);
        View footerView = LayoutInflater.from(this).inflate(R.layout.detail_route_footer, null);
        // Both extra views are added before setAdapter, which ListView needs on older Android
        // versions.
        routeListView.addHeaderView(headerView);
        routeListView.addFooterView(footerView);

        busLineTextView = (TextView) findViewById(R.id.bus_line_textview);
        totalTimeTextView = (TextView) findViewById(R.id.total_time_textview);
        totalDistanceTextView = (TextView) findViewById(R.id.total_distance_textview);
        walkingDistanceTextView = (TextView) findViewById(R.id.walking_distance_textview);
        taxiPriceTextView = (TextView) findViewById(R.id.taxi_price_textview);

        // The same extra key as the driving route screen, parsed into the same RouteDetailPlan
        // type; only the fields read differ.
        String routeDetailPlanInfo = getIntent().getStringExtra("route_detail_data");
        routeDetailPlan = null;
        if (routeDetailPlanInfo != null) {
            routeDetailPlan = JSONUtil.objectFromJSONString(
                    routeDetailPlanInfo, RouteDetailPlan.class);
        } else {
            routeDetailPlan = new RouteDetailPlan();
        }

        // Each summary field goes to its own view as the plan gives it, with nothing concatenated,
        // unlike the driving screen's "start-end" and "time/distance".
        busLineTextView.setText(routeDetailPlan.line);
        totalTimeTextView.setText(routeDetailPlan.time);
        totalDistanceTextView.setText(routeDetailPlan.distance);
        walkingDistanceTextView.setText(routeDetailPlan.walking_distance);
        taxiPriceTextView.setText(routeDetailPlan.taxi);


        // The adapter receives the plan's routes list directly.
        RouteListViewAdapter adapter = new RouteListViewAdapter(this, routeDetailPlan.routes);
        routeListView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.route, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // Home closes without setting a result, so only the map item sends 102 back.
                finish();
                break;
            case R.id.action_map:
                onClickActionMap();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void onClickActionMap() {
        // Result code the caller checks to show the route on the map.
        setResult(102);
        // finish comes after setResult so the code is delivered to the activity that started this
        // one.
        finish();
    }

    /**
     * Same hand-off as the driving screen: each stored point is split on the comma and lat and lng
     * are passed as strings with the addresses, nav_type and cities. A null point or one without a
     * comma throws, and the catch turns any such exception into the failed_to_jump_map toast.
     */
    public void onClickNav(View view) {
        try {
            // Points are stored as "lat,lng" strings.
            String[] startPoints = routeDetailPlan.start_point.split(",");
            String[] endPoints = routeDetailPlan.end_point.split(",");
            ThirdPartyMapManager.launchToThirdPartyNavigateMap(
                    this,
                    routeDetailPlan.start_address, routeDetailPlan.end_address,
                    startPoints[0], startPoints[1],
                    endPoints[0], endPoints[1],
                    routeDetailPlan.nav_type,
                    routeDetailPlan.start_city, routeDetailPlan.end_city);
        } catch (Exception e) {
            Toast.makeText(this, R.string.failed_to_jump_map, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start follows the session resume, and onPause ends the page before pausing, keeping
        // the two reports paired.
        MobclickAgent.onPageStart(TransitRouteDetailActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TransitRouteDetailActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
    }
}
