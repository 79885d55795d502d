/*
 * Non-instantiable holder whose Permission.LOCATION_COARSE names Android's coarse location
 * permission.
 */
package mms;

import android.Manifest;

/** The permissions the earbud pages ask for. */
public final class PermissionCheckConstant {

    private PermissionCheckConstant() {
    }

    public static final class Permission {
        public static final String LOCATION_COARSE = Manifest.permission.ACCESS_COARSE_LOCATION;

        private Permission() {
        }
    }
}
