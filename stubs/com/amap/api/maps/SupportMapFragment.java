// Stand-in for the AMap 3D map SDK's support map fragment (served, but its map needs native GL
// code that cannot load here): a support fragment whose view is the stand-in MapView. getMap is
// null until the view exists.
package com.amap.api.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {

    private MapView mapView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mapView = new MapView(inflater.getContext());
        mapView.onCreate(savedInstanceState);
        return mapView;
    }

    /**
     * Only state saving reaches the MapView; AMap's fragment also forwards resume, pause and
     * destroy to its map.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    public AMap getMap() {
        return mapView == null ? null : mapView.getMap();
    }
}
