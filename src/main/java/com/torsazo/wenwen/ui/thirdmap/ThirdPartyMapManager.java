/*
 * Opens a route or a single place in an installed third-party map app by building an Intent in
 * that app's format. getInstallMaps detects the three supported packages by checking for their
 * data directories. The launch methods then start the only installed app directly, or the one
 * saved under defaultPOIMap in the "setting" preferences if it is still installed, or else hand
 * the request to ThirdPartyMapChooseActivity. getThirdPartyMapNaviIntent and
 * getThirdPartyMapPOIIntent turn coordinates, addresses and a travel mode into each app's URI. The
 * Wear variants differ only in adding FLAG_ACTIVITY_NEW_TASK before starting an activity.
 */
package com.torsazo.wenwen.ui.thirdmap;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Toast;

import com.torsazo.streaming.location.GeoPoint;
import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.util.GeoUtil;
import com.torsazo.wenwen.core.util.LogUtil;
import com.torsazo.wenwen.core.util.StringUtil;
import com.torsazo.wenwen.ui.ThirdPartyMapChooseActivity;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;

public class ThirdPartyMapManager {
    private final static String TAG = "ThirdPartyMapManager";

    /**
     * get Third Party Map navigate intent
     */
    public static Intent getThirdPartyMapNaviIntent(String start, String longitude, String startAddress, String endAddress, String endlatitude, String endLongtitude, String mapPackageName, String mode, String startCity, String endCity) throws ThirdPartyMapException, URISyntaxException {
        // Both point pairs are converted with GeoUtil.convertBaiduToGCJ; the com.autonavi.minimap
        // branch uses the converted points, the com.baidu.BaiduMap branch puts the unconverted
        // start strings into its URI, and the Google branch uses only the address names.
        Intent intent = null;
        GeoPoint stratGeoPoint = GeoPoint.parseFromString(start,longitude);
        stratGeoPoint = GeoUtil.convertBaiduToGCJ(stratGeoPoint);
        GeoPoint endGeoPoint = GeoPoint.parseFromString(endlatitude, endLongtitude);
        endGeoPoint = GeoUtil.convertBaiduToGCJ(endGeoPoint);
        // mode arrives as one of the Chinese labels for driving, walking or public transport; each
        // branch maps it to that app's code, and any other value is passed through unchanged.
        if (mapPackageName.equals("com.baidu.BaiduMap")) {
            if (mode.equals("驾车")) {
                mode = "driving";
            } else if (mode.equals("步行")) {
                mode = "walking";
            } else if (mode.equals("公交")) {
                mode = "transit";
            }
            // Transit routes take a single region, the start city, while driving and walking
            // routes pass separate origin and destination regions; the destination is given by
            // name only. Intent.getIntent parses the intent: URI and throws URISyntaxException if
            // it is malformed.
            if (mode.equals("transit")) {
                intent = Intent
                        .getIntent("intent://map/direction?"
                                + "origin=latlng:" + start + "," + longitude + "|name:" + startAddress // 起点名称
                                + "&destination=" + endAddress
                                + "&mode=" + mode // 导航路线方式
                                + "&region=" + startCity //第一个城市
                                + "&referer=Torsazo|出门问问#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
            } else {
                intent = Intent
                        .getIntent("intent://map/direction?"
                                + "origin=latlng:" + start + "," + longitude + "|name:" + startAddress // 起点名称
                                + "&destination=" + endAddress
                                + "&mode=" + mode // 导航路线方式
                                + "&origin_region=" + startCity //第一个城市
                                + "&destination_region=" + endCity //第二个城市
                                + "&referer=Torsazo|出门问问#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
            }
        } else if (mapPackageName.equals("com.autonavi.minimap")) {
            // The t parameter selects the route type: driving 2, walking 4, transit 1.
            if (mode.equals("驾车")) {
                mode = "2";
            } else if (mode.equals("步行")) {
                mode = "4";
            } else if (mode.equals("公交")) {
                mode = "1";
            }
            // Uses the GCJ-converted start and end coordinates together with both names.
            intent = new Intent("android.intent.action.VIEW", Uri.parse("androidamap://route?sourceApplication=出门问问" + "&slat="
                    + stratGeoPoint.getLat() + "&slon=" + stratGeoPoint.getLng() + "&sname=" + startAddress
                    + "&dlat=" + endGeoPoint.getLat() + "&dlon=" + endGeoPoint.getLng() + "&dname=" + endAddress
                    + "&dev=0&m=2&t=" + mode + "&showType=1"));
            // setPackage restricts resolution to this app, so no other handler of androidamap URIs
            // is offered.
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setPackage("com.autonavi.minimap");
        } else if (mapPackageName.equals("com.google.android.apps.maps")) {
            LogUtil.d("DEBUG", startAddress);
            // dirflg takes d, w or r for driving, walking or transit; the route is found from the
            // two address strings alone.
            if (mode.equals("驾车")) {
                mode = "d";
            } else if (mode.equals("步行")) {
                mode = "w";
            } else if (mode.equals("公交")) {
                mode = "r";
            }
            intent = new Intent("android.intent.action.VIEW", Uri
                    .parse("http://ditu.google.cn/maps?f=d&source=s_d"
                            + "&saddr=" + startAddress
                            + "&daddr=" + endAddress
                            + "&dirflg=" + mode + "&hl=zh"));
            intent.addFlags(0);
            // The explicit component sends the http URL to the maps app instead of a browser.
            intent.setClassName("com.google.android.apps.maps",
                    "com.google.android.maps.MapsActivity");
        } else {
            // Caught by the start methods, which only log it.
            throw new ThirdPartyMapException("No third party map install");
        }
        return intent;
    }

    /**
     * get Third Party Map POI intent
     */
    public static Intent getThirdPartyMapPOIIntent(String centerAddress, String mapPackageName,
                                                   String latitude, String longtitude, String name) throws ThirdPartyMapException,
            URISyntaxException {
        // Builds an intent that shows one named place; as with navigation, the com.baidu.BaiduMap
        // URI uses the raw coordinate strings and the other two apps use the GCJ-converted point.
        Intent intent = null;
        LogUtil.d("DEBUG", centerAddress);
        GeoPoint geoPoint = GeoPoint.parseFromString(latitude, longtitude);
        geoPoint = GeoUtil.convertBaiduToGCJ(geoPoint);
        if (mapPackageName.equals("com.baidu.BaiduMap")) {
            // The title is the place name and the content is the address; elsewhere in this method
            // centerAddress is only logged.
            String intentStr = "intent://map/marker?" + "location=" + latitude + "," + longtitude
                    + "&title=" + name
                    + "&content=" + centerAddress
                    + "&src=Torsazo|chumenwenwen"
                    + "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";
            LogUtil.d(TAG, intentStr);
            intent = Intent
                    .getIntent(intentStr);

        } else if (mapPackageName.equals("com.autonavi.minimap")) {
            intent = new Intent(
                    "android.intent.action.VIEW",
                    Uri.parse("androidamap://viewMap?" + "sourceApplication=出门问问"
                            + "&poiname=" + name + "&lat="
                            + geoPoint.getLat() + "&lon=" + geoPoint.getLng()
                            + "&dev=0"));
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setPackage("com.autonavi.minimap");
        } else if (mapPackageName.equals("com.google.android.apps.maps")) {
            // The q value is name@lat,lng, so the label and the converted position arrive
            // together.
            intent = new Intent("android.intent.action.VIEW", Uri
                    .parse("http://ditu.google.cn/maps?" + "hl=zh&mrt=loc"
                            + "&q=" + name + "@"
                            + geoPoint.getLat() + ","
                            + geoPoint.getLng()));
            intent.addFlags(0);
            intent.setClassName("com.google.android.apps.maps",
                    "com.google.android.maps.MapsActivity");
        } else {
            throw new ThirdPartyMapException("No third party map install");
        }
        return intent;
    }

    /**
     * read package is install this phone
     */
    @SuppressLint("SdCardPath")
    private static boolean isInstallByread(String packageName) {
        // Detection checks whether /data/data/<packageName> exists; any exception is logged and
        // reported as not installed.
        boolean ret = false;
        try {
            ret = (new File("/data/data/" + packageName).exists());
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage(), e);
        }
        return ret;
    }

    /**
     * get Third Party Install map in this phone
     */
    public static ArrayList<String> getInstallMaps() {
        // The order is fixed: com.baidu.BaiduMap, then com.autonavi.minimap, then
        // com.google.android.apps.maps, so when one map is installed, index 0 is that map. Each
        // call checks the file system again and returns a new list.
        ArrayList<String> mapList = new ArrayList<String>();
        if (isInstallByread("com.baidu.BaiduMap")) {
            mapList.add("com.baidu.BaiduMap");
        }
        if (isInstallByread("com.autonavi.minimap")) {
            mapList.add("com.autonavi.minimap");
        }
        if (isInstallByread("com.google.android.apps.maps")) {
            mapList.add("com.google.android.apps.maps");
        }
        return mapList;
    }

    /**
     * jump to other map for navigate
     */
    public static void launchToThirdPartyNavigateMap(Context context, String centerAddress,
                                                     String endAddress, String longitude, String latitude, String endlatitude, String endLongtitude, String mode, String startCity, String endCity) {
        // getInstallMaps is evaluated again for each check. Zero maps shows the failed_to_jump_map
        // toast; a single map is launched directly without reading the saved default.
        if (getInstallMaps().size() == 0) {
            Toast.makeText(context, R.string.failed_to_jump_map, Toast.LENGTH_SHORT).show();
        } else if (getInstallMaps().size() == 1) {
            startThirdPartyNavigateMap(centerAddress, longitude, latitude, endAddress, getInstallMaps().get(0), context, mode, endlatitude, endLongtitude, startCity, endCity);
        } else {
            // With two or more maps a saved default is used only if it is non-empty and still
            // installed; otherwise ThirdPartyMapChooseActivity receives all the arguments as
            // extras so the user can pick a map.
            SharedPreferences sharedPreferences = context.getSharedPreferences("setting",
                    Context.MODE_PRIVATE);
            String defaultMap = sharedPreferences.getString("defaultPOIMap", "");
            if ((!StringUtil.isNullOrEmpty(defaultMap))
                    && getInstallMaps().contains(defaultMap)) {
                startThirdPartyNavigateMap(centerAddress, longitude, latitude, endAddress,
                        defaultMap, context, mode, endlatitude, endLongtitude, startCity, endCity);
            } else {
                Intent intent = new Intent();
                intent.setClass(context, ThirdPartyMapChooseActivity.class);
                intent.putExtra("centerAddress", centerAddress);
                intent.putExtra("endAddress", endAddress);
                intent.putExtra("lat", longitude);
                intent.putExtra("lng", latitude);
                intent.putExtra("endLat", endlatitude);
                intent.putExtra("endLng", endLongtitude);
                intent.putExtra("mode", mode);
                intent.putExtra("startCity", startCity);
                intent.putExtra("endCity", endCity);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Same selection as launchToThirdPartyNavigateMap, but every activity started here carries
     * FLAG_ACTIVITY_NEW_TASK, which Android requires when the context is not an Activity.
     */
    public static void launchToThirdPartyNavigateMapWear(Context context, String centerAddress,
                                                         String endAddress, String longitude, String latitude, String endlatitude, String endLongtitude, String mode, String startCity, String endCity) {
        if (getInstallMaps().size() == 0) {
            Toast.makeText(context, R.string.failed_to_jump_map, Toast.LENGTH_SHORT).show();
        } else if (getInstallMaps().size() == 1) {
            startThirdPartyNavigateMapWear(centerAddress, longitude, latitude, endAddress, getInstallMaps().get(0), context, mode, endlatitude, endLongtitude, startCity, endCity);
        } else {
            SharedPreferences sharedPreferences = context.getSharedPreferences("setting",
                    Context.MODE_PRIVATE);
            String defaultMap = sharedPreferences.getString("defaultPOIMap", "");
            if ((!StringUtil.isNullOrEmpty(defaultMap))
                    && getInstallMaps().contains(defaultMap)) {
                startThirdPartyNavigateMapWear(centerAddress, longitude, latitude, endAddress,
                        defaultMap, context, mode, endlatitude, endLongtitude, startCity, endCity);
            } else {
                Intent intent = new Intent();
                intent.setClass(context, ThirdPartyMapChooseActivity.class);
                intent.putExtra("centerAddress", centerAddress);
                intent.putExtra("endAddress", endAddress);
                intent.putExtra("lat", longitude);
                intent.putExtra("lng", latitude);
                intent.putExtra("endLat", endlatitude);
                intent.putExtra("endLng", endLongtitude);
                intent.putExtra("mode", mode);
                intent.putExtra("startCity", startCity);
                intent.putExtra("endCity", endCity);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Builds and starts the navigation intent for one chosen package. Build failures, such as an
     * unsupported package or a malformed intent URI, are only logged; any other exception, such as
     * no activity found at start, shows the failed_to_jump_map toast.
     */
    private static void startThirdPartyNavigateMap(String centerAddress, String longitude,
                                                   String latitude, String endAddress, String mapPackageName, Context context, String mode, String endlatitude, String endLongtitude, String startCity, String endCity) {
        try {
            // Arguments are passed on by position: the second and third parameters become the
            // origin pair, and centerAddress becomes the start name.
            Intent mapintent = getThirdPartyMapNaviIntent(longitude, latitude, centerAddress,
                    endAddress, endlatitude, endLongtitude, mapPackageName, mode, startCity, endCity);
            context.startActivity(mapintent);
        } catch (ThirdPartyMapException e) {
            LogUtil.e(TAG, e.getMessage(), e);
        } catch (URISyntaxException e) {
            LogUtil.e(TAG, e.getMessage(), e);
        } catch (Exception e) {
            Toast.makeText(context, R.string.failed_to_jump_map,
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Works like startThirdPartyNavigateMap apart from the flag set below.
     */
    private static void startThirdPartyNavigateMapWear(String centerAddress, String longitude,
                                                       String latitude, String endAddress, String mapPackageName, Context context, String mode, String endlatitude, String endLongtitude, String startCity, String endCity) {
        try {
            Intent mapintent = getThirdPartyMapNaviIntent(longitude, latitude, centerAddress,
                    endAddress, endlatitude, endLongtitude, mapPackageName, mode, startCity, endCity);
            // setFlags replaces, rather than adds to, any flags the built intent already had,
            // leaving only FLAG_ACTIVITY_NEW_TASK so it can start from a non-Activity context.
            mapintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mapintent);
        } catch (ThirdPartyMapException e) {
            LogUtil.e(TAG, e.getMessage(), e);
        } catch (URISyntaxException e) {
            LogUtil.e(TAG, e.getMessage(), e);
        } catch (Exception e) {
            Toast.makeText(context, R.string.failed_to_jump_map,
                    Toast.LENGTH_SHORT).show();
        }
    }
}
