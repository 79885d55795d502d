/*
 * Asks the API server for the watch face list in the background. It then shows every face in a
 * scrolling view on the main thread, and on failure only logs.
 */
package com.torsazo.companion.watchface;

import android.os.Bundle;
import android.widget.ScrollView;

import com.torsazo.baiding.R;

import java.util.List;

import mms.ApiClient;
import mms.BaseActivity;
import mms.Logger;
import mms.WatchFaceView;
import com.google.gson.reflect.TypeToken;

/** The watch faces offered for the watch, all of them, from the API server. */
public class NewWatchFaceActivity extends BaseActivity {

    private WatchFaceView faceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.cardstream_watch_faces);
        ScrollView scroll = new ScrollView(this);
        setContentView(scroll);
        // The anonymous TypeToken subclass keeps the full List element type, which erasure would
        // otherwise lose when the response is parsed.
        ApiClient.<List<WatchFaceView.Face>>get("watchface/list",
                new TypeToken<List<WatchFaceView.Face>>() { }.getType())
                .subscribeOn(ApiClient.schedulers().io())
                .observeOn(ApiClient.schedulers().mainThread())
                .subscribe(faces -> {
                    faceView = WatchFaceView.newInstance(this, faces, true);
                    // Earlier content is removed before the new view is added, since a ScrollView
                    // holds a single child.
                    scroll.removeAllViews();
                    scroll.addView(faceView);
                    // Shows the whole range, from index 0 up to the number of faces received.
                    faceView.showWatchFaces(0, faceView.getWatchFaceCount());
                }, e -> Logger.error("NewWatchFaceActivity", "faces not loaded", e));
    }
}
