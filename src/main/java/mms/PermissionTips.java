/*
 * Picks the camera or the recording title, text and icon, judging only by whether the first denied
 * permission is CAMERA.
 */
package mms;

import android.Manifest;

import com.torsazo.baiding.R;

/** The title and text (and icon) that ask for permissions the user refused. */
public final class PermissionTips {

    private PermissionTips() {
    }

    /** {title, text} for the first refused permission. */
    public static String[] getTexts(String[] denials) {
        android.content.Context context = AppContextProvider.get();
        // An empty array, or any first entry other than CAMERA, falls to the recording texts;
        // later entries are never looked at.
        boolean camera = denials.length > 0 && Manifest.permission.CAMERA.equals(denials[0]);
        return new String[]{
                context.getString(camera ? R.string.community_permission_camera_title : R.string.community_permission_record_title),
                context.getString(camera ? R.string.community_permission_camera_desc : R.string.community_permission_record_desc)};
    }

    public static int getIcon(String[] denials) {
        return denials.length > 0 && Manifest.permission.CAMERA.equals(denials[0])
                ? R.drawable.community_ic_permission_camera : R.drawable.community_ic_permission_record;
    }
}
