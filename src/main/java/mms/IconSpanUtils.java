/*
 * Builds a text led by an icon image drawn over its first character.
 */
package mms;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

/** A text led by an icon. */
public final class IconSpanUtils {

    private IconSpanUtils() {
    }

    public static CharSequence buildIconText(Context context, int iconRes, int textRes) {
        // The icon covers only the first space and the second stays as a gap, so "Hi" becomes "
        // Hi" with the span on index 0 to 1.
        SpannableString text = new SpannableString("  " + context.getString(textRes));
        Drawable icon = context.getResources().getDrawable(iconRes);
        // ImageSpan sizes and draws by the bounds, so they are set to the drawable's intrinsic
        // size.
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        text.setSpan(new ImageSpan(icon), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }
}
