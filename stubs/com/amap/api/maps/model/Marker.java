// Stand-in for the AMap 3D map SDK (served, but its map needs native GL code that cannot load
// here): a marker on the map. Showing its info window asks the map to show it.
package com.amap.api.maps.model;

public class Marker {

    /** The map side of a marker: shows its info window, takes it off the map. */
    public interface Host {
        void showInfoWindow(Marker marker);

        void removeMarker(Marker marker);
    }

    private final Host host;
    private final MarkerOptions options;

    public Marker(Host host, MarkerOptions options) {
        this.host = host;
        this.options = options;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public String getTitle() {
        return options.title;
    }

    public String getSnippet() {
        return options.snippet;
    }

    public void showInfoWindow() {
        host.showInfoWindow(this);
    }

    public void remove() {
        host.removeMarker(this);
    }
}
