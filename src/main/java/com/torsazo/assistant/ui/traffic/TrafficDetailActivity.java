/*
 * Shows the chosen line from a list handed over as numbered extras: its title, its start and end
 * stops and times, and its price.
 */
package com.torsazo.assistant.ui.traffic;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * One line of a line list: the lines come as "data0".."data(size-1)", the chosen one at "position".
 */
public class TrafficDetailActivity extends TrafficScreen {
    private JsonObject line() {
        // The key is built from position, so 2 reads "data2", and a missing position reads
        // "data0". A missing key gives a null line: an empty title and a text of separators only.
        String json = getIntent().getStringExtra("data" + getIntent().getIntExtra("position", 0));
        return json == null ? null : new JsonParser().parse(json).getAsJsonObject();
    }

    @Override
    protected String title() {
        return string(line(), "title");
    }

    @Override
    protected String text() {
        JsonObject line = line();
        return (string(line, "start") + " - " + string(line, "end") + "\n" + string(line, "startTime") + " - "
                + string(line, "endTime") + "\n" + string(line, "price")).trim();
    }
}
