/*
 * Plain data holder for one route plan. Every text field starts as an empty string rather than
 * null, and the step list starts empty, so readers can use them without null checks.
 */
package com.torsazo.wenwen.core.entity.map;

import java.util.ArrayList;
import java.util.List;

/**
 * One route plan between two places, as the route screens show it.
 */
public class RouteDetailPlan {
    public int plan_index;
    public String start = "";
    public String end = "";
    public String start_address = "";
    public String end_address = "";
    public String start_point = "";
    public String end_point = "";
    public String start_city = "";
    public String end_city = "";
    public String nav_type = "";
    public String time = "";
    public String distance = "";
    public String walking_distance = "";
    public String taxi = "";
    public String line = "";
    /**
     * Created empty here and filled by whoever builds the plan.
     */
    public List<RouteItem> routes = new ArrayList<RouteItem>();
}
