/*
 * Shows a fixed screen whose title and guide text come from string resources; it reads no extras
 * and keeps no state.
 */
package com.torsazo.assistant.mirror;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.torsazo.baiding.R;

/**
 * How to bind a mirror: the steps, shown when no mirror is bound yet.
 */
public class BindGuideActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before findViewById below can find the text view.
        setContentView(R.layout.devicehome_activity_guide);
        setTitle(R.string.devicehome_mirror_guide_title);
        ((TextView) findViewById(R.id.devicehome_guide_text)).setText(R.string.devicehome_mirror_guide);
    }
}
