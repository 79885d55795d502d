/*
 * Lists a station card's stations, one "name distance" line each, from the items under "response"
 * in the "data" JSON, titled with the "name" extra.
 */
package com.torsazo.assistant.ui.traffic;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The stations of a station card (its answer data in "data"), under the name asked about ("name").
 */
public class StationMapActivity extends TrafficScreen {
    @Override
    protected String title() {
        String name = getIntent().getStringExtra("name");
        return name == null ? "" : name;
    }

    @Override
    protected String text() {
        String json = getIntent().getStringExtra("data");
        StringBuilder text = new StringBuilder();
        if (json != null) {
            // getAsJsonObject gives null when "response" is absent, and the next check covers that
            // case.
            JsonObject response = new JsonParser().parse(json).getAsJsonObject().getAsJsonObject("response");
            if (response != null && response.has("items")) {
                for (JsonElement station : response.getAsJsonArray("items")) {
                    // For example, an item with name A and distance 300 adds the line "A 300"; the
                    // final trim drops the last newline.
                    text.append(string(station.getAsJsonObject(), "name")).append(' ')
                            .append(string(station.getAsJsonObject(), "distance")).append('\n');
                }
            }
        }
        return text.toString().trim();
    }
}
