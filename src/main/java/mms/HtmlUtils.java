/*
 * Parses HTML with the one-argument Html.fromHtml into an editable builder; null parses as empty
 * text.
 */
package mms;

import android.text.Html;
import android.text.SpannableStringBuilder;

/** Text from HTML. */
public final class HtmlUtils {

    private HtmlUtils() {
    }

    @SuppressWarnings("deprecation")
    public static SpannableStringBuilder fromHtml(String html) {
        return new SpannableStringBuilder(Html.fromHtml(html == null ? "" : html));
    }
}
