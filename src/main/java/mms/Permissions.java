/*
 * Array-argument shortcuts that pass straight to PermissionUtils, so the denied list,
 * hasPermissions and the empty-result rule are exactly those of PermissionUtils.
 */
package mms;

import android.content.Context;

/** Which of some permissions the app holds (see {@link PermissionUtils}). */
public final class Permissions {
    private Permissions() {
    }

    public static String[] findDenied(Context context, String[] permissions) {
        return PermissionUtils.getDeniedPermissions(context, permissions);
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        return PermissionUtils.hasPermissions(context, permissions);
    }

    public static boolean isAllGranted(int[] grantResults) {
        return PermissionUtils.isAllGranted(grantResults);
    }
}
