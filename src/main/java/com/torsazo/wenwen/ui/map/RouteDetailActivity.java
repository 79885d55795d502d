/*
 * Shows one route plan, received as JSON in the "route_detail_data" extra, as a summary of
 * endpoints, time, distance and taxi fare above a list of its route steps. onCreate parses the
 * plan once and keeps it in routeDetailPlan, which onClickNav later reads to hand the start and
 * end points to a third-party navigation map. Without the extra an empty RouteDetailPlan is shown
 * instead. Page timing is reported to MobclickAgent on resume and pause.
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

public class RouteDetailActivity extends WenWenActvitity {
    private static final String TAG = "RouteDetailActivity";

    private ListView routeListView;
    private RouteDetailPlan routeDetailPlan;

    private TextView startEndTextView;
    private TextView timeDistanceTextView;
    private TextView taxiPriceTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_detail);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        routeListView = (ListView) findViewById(R.id.route_listview);

        View headerView = LayoutInflater.from(this).inflate(R.layout.detail_route_header, null);
        View footerView = LayoutInflater.from(this).inflate(R.layout.detail_route_footer, null);
        // Header and footer are added before setAdapter below, which ListView needs on older
        // Android versions.
        routeListView.addHeaderView(headerView);
        routeListView.addFooterView(footerView);

        startEndTextView = (TextView) findViewById(R.id.start_end_textview);
        timeDistanceTextView = (TextView) findViewById(R.id.time_distance_textview);
        taxiPriceTextView = (TextView) findViewById(R.id.taxi_price_textview);

        String routeDetailPlanInfo = getIntent().getStringExtra("route_detail_data");
        routeDetailPlan = null;
        if (routeDetailPlanInfo != null) {
            routeDetailPlan = JSONUtil.objectFromJSONString(
                    routeDetailPlanInfo, RouteDetailPlan.class);
        } else {
            routeDetailPlan = new RouteDetailPlan();
        }

        // Fields are joined with plain concatenation, so start "A" and end "B" show "A-B", and a
        // null field shows as the text "null".
        startEndTextView.setText(routeDetailPlan.start + "-" + routeDetailPlan.end);
        timeDistanceTextView.setText(routeDetailPlan.time + "/" + routeDetailPlan.distance);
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
                finish();
                break;
            // The map item comes from the route menu inflated in onCreateOptionsMenu.
            case R.id.action_map:
                onClickActionMap();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only closes the page without calling setResult, so the caller gets the default cancelled
     * result, unlike the transit screen, which returns 102.
     */
    protected void onClickActionMap() {
        finish();
    }

    /**
     * Splits each point on the comma and passes lat and lng as separate strings, e.g. "39.9,116.4"
     * gives "39.9" and "116.4". A null point, or one with no comma (index 1 out of range), raises
     * an exception that is caught and reported with the failed_to_jump_map toast instead.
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
        // Page start follows the session resume, and onPause ends the page before pausing, so each
        // page view is bracketed by its session.
        MobclickAgent.onPageStart(RouteDetailActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(RouteDetailActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
    }
}
