/*
 * Shows a fixed guide text with the steps for pairing a watch; start opens it from a given
 * context.
 */
package com.torsazo.companion.device;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.torsazo.baiding.R;

/**
 * Where the watches are paired: the watch pairing steps.
 */
public class WatchListActivity extends AppCompatActivity {

    public static void start(Context context) {
        // No task flag is added, so the context passed in is expected to be an Activity.
        context.startActivity(new Intent(context, WatchListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.devicehome_activity_guide);
        setTitle(R.string.devicehome_watch_guide_title);
        ((TextView) findViewById(R.id.devicehome_guide_text)).setText(R.string.devicehome_watch_guide);
    }
}
