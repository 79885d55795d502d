/*
 * One static call fills a label view with its value or hides it.
 */
package mms;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * Shows a value after its label (the string labelRes formatted with it), or hides the view when
 * there is no value.
 */
public final class SkillTextFormatter {
    private SkillTextFormatter() {
    }

    public static void setFormattedText(Context context, TextView view, String value,
            int labelRes) {
        if (TextUtils.isEmpty(value)) {
            view.setVisibility(View.GONE);
            return;
        }
        // Set back to visible because a reused view may have been hidden by an earlier empty
        // value.
        view.setVisibility(View.VISIBLE);
        // labelRes is a format string: with "%1$s min" and "5" the view reads "5 min".
        view.setText(context.getString(labelRes, value));
    }
}
