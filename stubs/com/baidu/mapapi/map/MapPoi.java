// Stand-in for the Baidu map SDK (not served by any registry): a point of interest clicked on the
// map. The stand-in map never reports one.
package com.baidu.mapapi.map;

public class MapPoi {
}
