/*
 * get() receives the host Activity along with the answer, so each card it builds is tied to that
 * activity. The lifecycle calls, including onStop, let a card follow its host, with state saved
 * and restored through a Bundle.
 */
package com.torsazo.wenwen.ui.module;

import android.app.Activity;
import android.os.Bundle;

import com.torsazo.wenwen.core.entity.ModuleVew;
import com.torsazo.wenwen.core.entity.be.Answer;

/**
 * An answer card built from one answer: get() builds its view, getType() names the answer type it
 * shows, and the host hands on its lifecycle.
 */
public interface IModuleView {

    ModuleVew get(Activity activity, Answer answer);

    String getType();

    void onActivityCreated(Bundle savedInstanceState);

    void onPause();

    void onResume();

    void onLowMemory();

    void onDestroy();

    void onSaveInstanceState(Bundle outState);

    void onStop();
}
