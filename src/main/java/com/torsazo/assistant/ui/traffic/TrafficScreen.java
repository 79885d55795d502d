/*
 * Base for the traffic screens. onCreate sets the shared layout, then fills its title and text
 * views from the subclass's title() and text(), calling each once. Subclasses read their JSON with
 * string(), which turns a null object, a missing key or a JSON null into "".
 */
package com.torsazo.assistant.ui.traffic;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.torsazo.baiding.R;

/**
 * The traffic screens the map cards open: a title and the text of what they show.
 */
abstract class TrafficScreen extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voice_activity_traffic);
        ((TextView) findViewById(R.id.voice_traffic_title)).setText(title());
        ((TextView) findViewById(R.id.voice_traffic_text)).setText(text());
    }

    protected abstract String title();

    protected abstract String text();

    static String string(com.google.gson.JsonObject object, String name) {
        return object != null && object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : "";
    }
}
