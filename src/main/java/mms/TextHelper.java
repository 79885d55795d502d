/*
 * A single check: a null or empty name is replaced by the default user-name string, and any other
 * name is returned unchanged.
 */
package mms;

import android.content.Context;
import android.text.TextUtils;

import com.torsazo.baiding.R;

/**
 * A user name as the guide's sample queries use it; without one, a plain word for the user.
 */
public final class TextHelper {
    private TextHelper() {
    }

    public static String formatUserName(Context context, String userName) {
        return TextUtils.isEmpty(userName) ? context.getString(R.string.devicehome_default_user_name)
                : userName;
    }
}
