/*
 * Shows only the line name from the "name" extra, or "" when it is absent, with no body text.
 */
package com.torsazo.assistant.ui.traffic;

/**
 * The line a line card names ("name").
 */
public class TrafficMapActivity extends TrafficScreen {
    @Override
    protected String title() {
        String name = getIntent().getStringExtra("name");
        return name == null ? "" : name;
    }

    @Override
    protected String text() {
        return "";
    }
}
