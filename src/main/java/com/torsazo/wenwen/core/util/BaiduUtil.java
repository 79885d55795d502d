/*
 * Turns Baidu map search results (driving routes, transit plans and their overlays), plus a
 * positional list of extra strings, into RouteDetailPlan objects for a route-detail view. Each
 * getRouteDetailPlan overload formats time and distance through getTime and getDistance, then
 * calls the matching addRoutesItem to build an ordered list: a start entry, numbered step entries,
 * then an end entry. The list-based overloads call setCommonInfo first, because addRoutesItem
 * reads the start and end names it sets. Other helpers turn "lat,lng" strings or SDK points into
 * microdegree GeoPoints and give great-circle distances in metres; no state is kept between calls.
 */
package com.torsazo.wenwen.core.util;

import com.baidu.mapapi.map.TransitOverlay;
import com.baidu.mapapi.search.MKRoute;
import com.baidu.mapapi.search.MKStep;
import com.baidu.mapapi.search.MKTransitRoutePlan;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.entity.map.RouteDetailPlan;
import com.torsazo.wenwen.core.entity.map.RouteItem;

import java.util.List;
import java.util.Locale;

/**
 * 百度地图工具类
 */
public class BaiduUtil {

    /**
     * 公交
     */
    public static final String NAVI_BUS = "公交";

    /**
     * 驾车
     */
    public static final String NAVI_DRIVE = "驾车";

    /**
     * 步行
     */
    public static final String NAVI_WALK = "步行";

    /**
     * 根据起点和终点坐标获取中点（将两个点的经纬度分别相加除二）
     *
     * @param startKey 起点坐标
     * @param endKey   终点坐标
     * @return 中点坐标
     */
    public static GeoPoint getRouteCenterPoint(GeoPoint startKey, GeoPoint endKey) {
        // Averages the E6 integers separately, and integer division truncates, e.g. latitudes
        // 39900000 and 39910001 give 39905000.
        return new GeoPoint((startKey.getLatitudeE6() + endKey.getLatitudeE6()) / 2, (startKey.getLongitudeE6() + endKey.getLongitudeE6()) / 2);
    }

    /**
     * 百度地图SDK的GeoPoint(纬度, 经度)
     */
    public static GeoPoint parseGeoPointFromString(String pointPair) {
        if (StringUtil.isNotEmpty(pointPair)) {
            // Only the first two comma parts are read; a part that is not a number makes
            // parseDouble throw NumberFormatException.
            String[] point = pointPair.split(",");
            if (point != null && point.length > 1) {
                // Casting truncates toward zero, e.g. "39.9,116.4" gives latitude 39900000 and
                // longitude 116400000.
                int lat = (int) (Double.parseDouble(point[0]) * 1E6);
                int lng = (int) (Double.parseDouble(point[1]) * 1E6);
                return new GeoPoint(lat, lng);
            }
        }
        // Reached for a null or empty string, or one without a comma.
        return null;
    }

    /**
     * wenwensdk的GeoPoint(纬度, 经度)
     */
    public static GeoPoint parseGeoPointFromString(com.torsazo.streaming.location.GeoPoint startPoint) {
        // A null SDK point gives a null result instead of throwing.
        GeoPoint geoPoint = null;
        if (startPoint != null) {
            int lat = (int) (startPoint.getLat() * 1E6);
            int lng = (int) (startPoint.getLng() * 1E6);
            geoPoint = new GeoPoint(lat, lng);
        }
        return geoPoint;
    }

    /**
     * 车行路线 RouteDetailPlan
     *
     * @param routePlan  routePlan
     * @param taxiPrice 打车价格
     * @return RouteDetailPlan
     */
    public static RouteDetailPlan getRouteDetailPlan(MKRoute routePlan, String taxiPrice) {
        RouteDetailPlan routeDetailPlan = new RouteDetailPlan();
        routeDetailPlan.time = getTime(routePlan.getTime());
        routeDetailPlan.distance = getDistance(routePlan.getDistance());
        routeDetailPlan.taxi = taxiPrice;
        // This overload never calls setCommonInfo, so the start and end names passed here are
        // whatever a new RouteDetailPlan holds.
        addRoutesItem(routeDetailPlan, routePlan, routeDetailPlan.start, routeDetailPlan.end);
        return routeDetailPlan;
    }

    /**
     * 车行路线 RouteDetailPlan
     *
     * @param routePlan  routePlan
     * @param extraInfo contents 详情
     * @return RouteDetailPlan
     */
    public static RouteDetailPlan getRouteDetailPlan(MKRoute routePlan, List<String> extraInfo) {
        RouteDetailPlan routeDetailPlan = new RouteDetailPlan();
        setCommonInfo(routeDetailPlan, extraInfo);
        routeDetailPlan.time = getTime(routePlan.getTime());
        routeDetailPlan.distance = getDistance(routePlan.getDistance());
        // Index 17 carries the taxi text, so extraInfo needs at least 18 entries or get throws
        // IndexOutOfBoundsException.
        routeDetailPlan.taxi = extraInfo.get(17);
        addRoutesItem(routeDetailPlan, routePlan, routeDetailPlan.start, routeDetailPlan.end);
        return routeDetailPlan;
    }

    /**
     * 公车路线 RouteDetailPlan
     *
     * @param transitRoutePlan transitRoutePlan
     * @param transitOverlay   transitOverlay
     * @param extraInfo         contents 详情
     * @param planIndex         下标
     * @return RouteDetailPlan
     */
    public static RouteDetailPlan getRouteDetailPlan(MKTransitRoutePlan transitRoutePlan, TransitOverlay transitOverlay, List<String> extraInfo, int planIndex) {
        RouteDetailPlan routeDetailPlan = new RouteDetailPlan();
        setCommonInfo(routeDetailPlan, extraInfo);
        routeDetailPlan.plan_index = planIndex;
        routeDetailPlan.time = getTime(transitRoutePlan.getTime());
        routeDetailPlan.distance = getDistance(transitRoutePlan.getDistance());
        routeDetailPlan.taxi = extraInfo.get(17);
        routeDetailPlan.walking_distance = getWalkingDistance(transitRoutePlan);
        // Segments joined by underscores become arrows, e.g. "A_B" becomes "A → B".
        routeDetailPlan.line = transitRoutePlan.getContent().replace("_", " → ");
        addRoutesItem(routeDetailPlan, transitOverlay, routeDetailPlan.start, routeDetailPlan.end);
        return routeDetailPlan;
    }

    public static String getWalkingDistance(MKTransitRoutePlan transitRoutePlan) {
        int walkingDistance = 0;
        for (int i = 0; i < transitRoutePlan.getNumRoute(); i++) {
            // Adds up the distance of every walking route in the plan; if the total is 0,
            // getDistance returns "" and the result is just the prefix.
            walkingDistance += transitRoutePlan.getRoute(i).getDistance();
        }
        return "步行" + getDistance(walkingDistance);
    }

    /**
     * 车行路线详细
     *
     * @param routePlan          routePlan
     * @param startNameForRoute 起点名字
     * @param endNameForRoute   终点名字
     */
    public static void addRoutesItem(RouteDetailPlan routeDetailPlan, MKRoute routePlan, String startNameForRoute, String endNameForRoute) {
        RouteItem startItem = new RouteItem();
        startItem.icon = R.drawable.route_detail_start_icon;
        startItem.desc = startNameForRoute;
        routeDetailPlan.routes.add(startItem);
        // The loop stops one short of the step count, so the last step is not listed and the end
        // entry follows the others; with zero or one step only start and end are added.
        for (int i = 0; i < routePlan.getNumSteps() - 1; i++) {
            MKStep stop = routePlan.getStep(i);
            RouteItem routeItem = new RouteItem();
            routeItem.index = i + 1;
            routeItem.desc = stop.getContent();
            routeDetailPlan.routes.add(routeItem);
        }
        RouteItem endItem = new RouteItem();
        endItem.icon = R.drawable.route_detail_end_icon;
        endItem.desc = endNameForRoute;
        routeDetailPlan.routes.add(endItem);
    }

    /**
     * 公车路线详细
     *
     * @param routeDetailPlan  详细  routePlan
     * @param transitOverlay   transitOverlay
     * @param startNameForRoute 起点名字
     * @param endNameForRoute   终点名字
     */
    public static void addRoutesItem(RouteDetailPlan routeDetailPlan, TransitOverlay transitOverlay, String startNameForRoute, String endNameForRoute) {
        RouteItem startItem = new RouteItem();
        startItem.icon = R.drawable.route_detail_start_icon;
        startItem.desc = startNameForRoute;
        routeDetailPlan.routes.add(startItem);

        // Starts at 1, so overlay item 0 is never listed; index keeps the overlay position, so
        // skipped null titles leave gaps in the numbering.
        for (int i = 1; i < transitOverlay.size(); i++) {
            String tip = transitOverlay.getItem(i).getTitle();
            if (tip != null) {
                RouteItem routeItem = new RouteItem();
                routeItem.index = i;
                routeItem.desc = tip;
                routeDetailPlan.routes.add(routeItem);
            }
        }
        RouteItem endItem = new RouteItem();
        endItem.icon = R.drawable.route_detail_end_icon;
        endItem.desc = endNameForRoute;
        routeDetailPlan.routes.add(endItem);
    }

    /**
     * 路线详细公用数据
     *
     * @param routeDetailPlan 公用数据
     * @param extraInfo 起点、终点
     */
    public static void setCommonInfo(RouteDetailPlan routeDetailPlan, List<String> extraInfo) {
        // Fixed positions: 0 and 1 are addresses, 2 and 3 names, 5 and 6 point strings, 7 the
        // travel type, 10 and 11 cities; the list must have at least 12 entries.
        routeDetailPlan.start = extraInfo.get(2);
        routeDetailPlan.end = extraInfo.get(3);
        routeDetailPlan.start_address = extraInfo.get(0);
        routeDetailPlan.end_address = extraInfo.get(1);
        routeDetailPlan.start_point = extraInfo.get(5);
        routeDetailPlan.end_point = extraInfo.get(6);
        routeDetailPlan.nav_type = extraInfo.get(7);
        routeDetailPlan.start_city = extraInfo.get(10);
        routeDetailPlan.end_city = extraInfo.get(11);
    }

    /**
     * 将秒转换成最小单位为分钟的时长
     *
     * @param time 秒
     */
    public static String getTime(int time) {
        // Leftover seconds are dropped, e.g. 90061 gives day 1, hour 1, minute 1, so "1天1小时1分钟";
        // anything under 60 seconds gives an empty string.
        int minute = time / 60 % 60;
        int hour = time / 60 / 60 % 24;
        int day = time / 60 / 60 / 24;
        StringBuffer buffer = new StringBuffer();
        if (day > 0) {
            buffer.append(day).append("天");
        }
        if (hour > 0) {
            buffer.append(hour).append("小时");
        }
        if (minute > 0) {
            buffer.append(minute).append("分钟");
        }
        return buffer.toString();
    }

    /**
     * 将米转换成较大单位为公里的距离
     *
     * @param distanceMmeters 米
     */
    public static String getDistance(int distanceMmeters) {
        // 1500 gives "1.50公里" and 999 gives "999米"; the decimal mark follows the default locale.
        if (distanceMmeters >= 1000) {
            return String.format(Locale.getDefault(), "%.2f公里", distanceMmeters / 1000.0f);
        } else if (distanceMmeters == 0) {
            // An empty string lets callers such as getWalkingDistance show nothing for zero
            // metres.
            return "";
        } else {
            return String.format(Locale.getDefault(), "%d米", distanceMmeters);
        }
    }

    /**
     * 打车的费用信息
     *
     * @param amount 价格
     */
    public static String getTaxiPrice(int amount) {
        // Zero or a negative amount gives null rather than text.
        if (amount > 0) {
            return "打车约" + amount + "元";
        }
        return null;
    }

    /**
     * Haversine formula on a sphere; longitude comes before latitude in each pair, and the result
     * is in metres.
     */
    public static double calculateDistance(double lon1, double lat1, double lon2, double lat2) {
        double Lat1 = rad(lat1); // 纬度
        double Lat2 = rad(lat2);
        double a = Lat1 - Lat2; // 两点纬度之差
        double b = rad(lon2) - rad(lon1); // 经度之差
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(Lat1) * Math.cos(Lat2) *
                Math.pow(Math.sin(b / 2), 2))); // 计算两点距离的公式
        s = s * EARTH_RADIUS; // 弧长乘地球半径（半径为公里）
        s = s * 1000; // 转换为米
        return s;
    }

    /**
     * Kilometres, so calculateDistance multiplies by 1000 afterwards.
     */
    private static final double EARTH_RADIUS = 6378.137;

    /**
     * Degrees to radians, e.g. 180 gives π.
     */
    private static double rad(double d) {
        return d * Math.PI / 180.0;
    }

}
