// Stand-in for the Baidu map SDK (not served by any registry): where a navigation starts and ends.
package com.baidu.mapapi.navi;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class NaviPara {

    public GeoPoint startPoint;
    public GeoPoint endPoint;
    public String startName;
    public String endName;
}
