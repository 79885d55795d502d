/*
 * Lists the voice labels as single-choice rows, and when a row is tapped keeps the matching entry
 * from the parallel values array. The row position is the shared index, so both arrays need the
 * same order and length. The choice is saved to VoiceSettings, tracked as a tts_effect event
 * carrying the value, and returned as RESULT_OK.
 */
package com.torsazo.assistant.ui.setting;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.torsazo.baiding.R;

import java.util.Arrays;

import mms.BaseActivity;
import mms.VoiceSettings;

/**
 * The voices answers can be spoken in (the arrays settings_tts_effect_values and _labels), the one
 * in use checked; choosing one keeps it and closes the screen with RESULT_OK.
 */
public class TtsEffectSelectActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.settings_activity_list;
    }

    @Override
    protected String getPageName() {
        return "user";
    }

    @Override
    protected String getPageId() {
        return "tts_effect_select";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.settings_tts_effect);
        final String[] values = getResources().getStringArray(R.array.settings_tts_effect_values);
        String[] labels = getResources().getStringArray(R.array.settings_tts_effect_labels);
        ListView list = (ListView) findViewById(R.id.settings_list);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice,
                labels));
        // Checks the row whose value equals the stored effect, since a value's index in values is
        // its row.
        list.setItemChecked(Arrays.asList(values).indexOf(VoiceSettings.getTtsEffect()), true);
        list.setOnItemClickListener((parent, view, position, id) -> {
            VoiceSettings.setTtsEffect(values[position]);
            trackEvent("tts_effect", values[position], null);
            setResult(RESULT_OK);
            finish();
        });
    }
}
