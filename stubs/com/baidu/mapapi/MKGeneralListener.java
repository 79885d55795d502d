// Stand-in for the Baidu map SDK (not served by any registry): the map engine's network and key
// reports.
package com.baidu.mapapi;

public interface MKGeneralListener {

    void onGetNetworkState(int error);

    void onGetPermissionState(int error);
}
