/*
 * Maps a stored value to its label by position: entry i of the values array is shown as entry i of
 * the labels array, and unmatched values pass through. The voice overload runs both effect and
 * speaker through that same lookup.
 */
package mms;

import android.content.Context;
import android.text.TextUtils;

import com.torsazo.baiding.R;
import com.torsazo.tichome.device.TtsParam;

/**
 * Texts shown for stored values: a hotword's spoken form for its id (the arrays
 * {@code shared_hotword_values} and {@code shared_hotword_labels}), a voice's effect and speaker;
 * any other value as it is.
 */
public final class TextFormatter {

    private TextFormatter() {
    }

    public static String format(Context context, String value) {
        if (value == null) {
            return "";
        }
        String[] values = context.getResources().getStringArray(R.array.shared_hotword_values);
        String[] labels = context.getResources().getStringArray(R.array.shared_hotword_labels);
        // Pairs entries by index and stops at the shorter array; the first equal value wins, and
        // both arrays are read again on each call.
        for (int i = 0; i < values.length && i < labels.length; i++) {
            if (values[i].equals(value)) {
                return labels[i];
            }
        }
        return value;
    }

    /** A voice as "effect · speaker" (the speaker left out when none is set). */
    public static String format(Context context, TtsParam param) {
        String effect = format(context, param.effect);
        return TextUtils.isEmpty(param.speaker) ? effect : effect + " · " + format(context, param.speaker);
    }
}
