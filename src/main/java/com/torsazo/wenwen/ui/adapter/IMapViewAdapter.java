/*
 * Declares the lifecycle calls a map-holding answer list must accept from its host, with saving
 * and restoring state passed through a Bundle.
 */
package com.torsazo.wenwen.ui.adapter;

import android.os.Bundle;

/**
 * An answer list that may hold a map view, which follows its host's lifecycle.
 */
public interface IMapViewAdapter {

    void onActivityCreated(Bundle savedInstanceState);

    void onPaurse();

    void onResume();

    void onLowMemory();

    void onDestroy();

    void onSaveInstanceState(Bundle outState);
}
