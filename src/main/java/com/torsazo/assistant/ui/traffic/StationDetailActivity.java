/*
 * Shows one station parsed from the "data" JSON: its name as the title, and its distance, content
 * and the "web_url" extra as the text.
 */
package com.torsazo.assistant.ui.traffic;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * One station of a station list ("data"): its name, distance and lines, and its route page
 * ("web_url").
 */
public class StationDetailActivity extends TrafficScreen {
    private JsonObject station() {
        String json = getIntent().getStringExtra("data");
        return json == null ? null : new JsonParser().parse(json).getAsJsonObject();
    }

    @Override
    protected String title() {
        return string(station(), "name");
    }

    @Override
    protected String text() {
        JsonObject station = station();
        String url = getIntent().getStringExtra("web_url");
        // Parts are joined by newlines and then trimmed, so missing parts leave no outer blank
        // lines; with no station at all the text is "".
        return (string(station, "distance") + "\n" + string(station, "content") + "\n" + (url == null ? "" : url)).trim();
    }
}
