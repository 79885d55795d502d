/*
 * Appends an icon after a text, drawn over the last of two added spaces and sitting on the text's
 * baseline.
 */
package mms;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

/** Text with a small picture after it (e.g. a "new" or "hot" mark after a card's name). */
public final class IconTextUtils {
    private IconTextUtils() {
    }

    public static CharSequence withIcon(Context context, int drawableRes, CharSequence text) {
        // Two spaces are appended: the last carries the icon and the first stays as a gap, so
        // "Top" becomes 5 characters with the span on 4 to 5.
        SpannableStringBuilder builder = new SpannableStringBuilder(text).append("  ");
        Drawable icon = ContextCompat.getDrawable(context, drawableRes);
        if (icon == null) {
            // A missing drawable returns the text with its spaces but no icon.
            return builder;
        }
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        builder.setSpan(new ImageSpan(icon, ImageSpan.ALIGN_BASELINE), builder.length() - 1,
                builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
