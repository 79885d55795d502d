/*
 * Fires a view intent for a fixed custom scheme address and waits for the result under the
 * caller's request code.
 */
package mms;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.torsazo.baiding.R;

/**
 * QQ Music's authorisation (a sign-in service of another app): opens QQ Music's authorisation page
 * for a result; without QQ Music on the device, says so.
 */
public final class QqAuthLauncher {
    static final String AUTH_URI = "qqmusic://qq.com/other/auth";

    private QqAuthLauncher() {
    }

    public static void launchAuth(Activity activity, int requestCode) {
        // When no app on the device handles the scheme, the platform throws
        // ActivityNotFoundException, which becomes a short toast instead of a crash.
        try {
            activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(AUTH_URI)),
                    requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.settings_qq_music_missing, Toast.LENGTH_SHORT).show();
        }
    }
}
