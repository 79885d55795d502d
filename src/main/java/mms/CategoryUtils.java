/*
 * Maps a category key to its display string from the app's resources.
 */
package mms;

import android.content.Context;

import com.torsazo.baiding.R;

/** The names of the favourites' categories, as the tabs and reports show them. */
public final class CategoryUtils {
    private CategoryUtils() {
    }

    public static String getCategoryName(Context context, String category) {
        if (category == null) {
            return "";
        }
        // Matching ignores case, so "Music" and "music" give the same name. A null category gives
        // an empty string, and an unknown one is returned unchanged; for example, "video" stays
        // "video".
        switch (category.toLowerCase()) {
            case "all":
                return context.getString(R.string.cardstream_category_all);
            case "article":
                return context.getString(R.string.cardstream_category_article);
            case "music":
                return context.getString(R.string.cardstream_category_music);
            case "podcast":
                return context.getString(R.string.cardstream_category_podcast);
            case "xiaoshuimian":
                return context.getString(R.string.cardstream_category_sleep);
            default:
                return category;
        }
    }
}
