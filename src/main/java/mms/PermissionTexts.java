/*
 * Builds the texts and picture for asking again for denied permissions. getTexts maps each denied
 * permission to a group label, drops repeats, joins the labels with a separator string and formats
 * both the title and the text with that joined list. getIconRes picks the location picture when
 * any location permission is denied.
 */
package mms;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;

import com.torsazo.baiding.R;

import java.util.LinkedHashSet;
import java.util.Set;

/** The title, text and picture of the dialog that asks again for permissions the user denied. */
public final class PermissionTexts {
    private PermissionTexts() {
    }

    /** The dialog's title and text, in that order, naming each denied permission's group once. */
    public static String[] getTexts(String[] denied) {
        Context context = AppContextProvider.get();
        // Keeps first-seen order and one entry per label, so fine and coarse location together
        // yield a single location name.
        Set<String> labels = new LinkedHashSet<>();
        for (String permission : denied) {
            // Calendar gets its own string here because getPermissionLabel has no calendar case
            // and would return the raw permission name.
            labels.add(Manifest.permission.READ_CALENDAR.equals(permission)
                    ? context.getString(R.string.cardstream_perm_calendar)
                    : PermissionUtils.getPermissionLabel(permission));
        }
        String names = TextUtils.join(context.getString(R.string.cardstream_perm_separator), labels);
        return new String[]{
                context.getString(R.string.cardstream_perm_title, names),
                context.getString(R.string.cardstream_perm_content, names)};
    }

    /** The location picture when location is among the denied, else the calendar's. */
    public static int getIconRes(String[] denied) {
        for (String permission : denied) {
            if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)
                    || Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)) {
                return R.drawable.cardstream_perm_location;
            }
        }
        return R.drawable.cardstream_perm_calendar;
    }
}
