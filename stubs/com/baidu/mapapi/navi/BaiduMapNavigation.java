// Stand-in for the Baidu map SDK's navigation launcher (not served by any registry). It hands the
// route to the Baidu Maps app with a view intent naming both ends; without that app,
// startActivity throws ActivityNotFoundException to the caller.
package com.baidu.mapapi.navi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class BaiduMapNavigation {

    private static final String MAP_PACKAGE = "com.baidu.BaiduMap";

    public static void openBaiduMapNavi(NaviPara para, Context context) {
        Uri uri = new Uri.Builder().scheme("baidumap").authority("map").path("direction")
                .appendQueryParameter("origin", place(para.startPoint, para.startName))
                .appendQueryParameter("destination", place(para.endPoint, para.endName))
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(MAP_PACKAGE);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static String place(GeoPoint point, String name) {
        return "latlng:" + point.getLatitudeE6() / 1e6 + "," + point.getLongitudeE6() / 1e6
                + "|name:" + (name == null ? "" : name);
    }
}
