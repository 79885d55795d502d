// Stand-in for the AMap 3D map SDK (served, but its map needs native GL code that cannot load
// here): the map's controls, kept as set.
package com.amap.api.maps;

public class UiSettings {

    private boolean zoomControlsEnabled = true;
    private boolean zoomInByScreenCenter;

    public void setZoomControlsEnabled(boolean enabled) {
        // The flag is only stored here; AMap shows or hides its zoom buttons.
        zoomControlsEnabled = enabled;
    }

    public void setZoomInByScreenCenter(boolean byCenter) {
        zoomInByScreenCenter = byCenter;
    }
}
