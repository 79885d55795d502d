/*
 * Reads the phone's locale to tell mainland Chinese users from the rest, and reads the app's
 * version name through the app-wide context from AppContextProvider. Both methods are static and
 * keep no state.
 */
package mms;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.Locale;

/** Facts about the companion app: the region it serves and its version. */
public class CompanionUtils {
    /** Overseas unless the phone is set to Chinese of the mainland. */
    public static boolean isOversea(Context context) {
        // Both the language test and the country test must pass to count as mainland. Example: zh
        // with no country or with CN gives false, while zh_TW or en_CN gives true.
        Locale locale = context.getResources().getConfiguration().locale;
        return !(Locale.CHINESE.getLanguage().equals(locale.getLanguage())
                && (TextUtils.isEmpty(locale.getCountry()) || "CN".equals(locale.getCountry())));
    }

    /** The app's version name, or "" when it can't be read. */
    public static String getVersionName() {
        Context context = AppContextProvider.getContext();
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
