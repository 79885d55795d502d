/*
 * Gathers the runtime permission helpers that the other classes delegate to. The two
 * getDeniedPermissions overloads are the core: one asks the system about each permission now, the
 * other reads a request result, and hasPermissions, getDeniedResults and the Permissions class
 * build on them. getPermissionLabel turns a permission into a group name for dialogs.
 * requestPermissions starts a request through a fragment, whose onRequestPermissionsResult then
 * receives the answer, and openAppSettings sends the user to the settings page after a refusal.
 */
package mms;

import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.torsazo.baiding.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission checks: which of a set are granted, which a result refused, and their names.
 */
public final class PermissionUtils {

    private PermissionUtils() {
    }

    /** The permissions of the set that the app does not hold. */
    public static String[] getDeniedPermissions(Context context, String... permissions) {
        // Keeps the input order, so denied permissions are listed as they were passed; an empty
        // input gives an empty array.
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied.toArray(new String[0]);
    }

    /** The permissions a request result refused. */
    public static String[] getDeniedPermissions(String[] permissions, int[] grantResults) {
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A permission with no matching result counts as denied: permissions {CAMERA,
            // RECORD_AUDIO} with results {GRANTED} yield {RECORD_AUDIO}.
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        return denied.toArray(new String[0]);
    }

    public static String[] getDeniedResults(Fragment fragment, String[] permissions, int[] grantResults) {
        return getDeniedPermissions(permissions, grantResults);
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        return getDeniedPermissions(context, permissions).length == 0;
    }

    /** True when every result is a grant (and there is at least one). */
    public static boolean isAllGranted(int[] grantResults) {
        // An empty or null result, which Android gives when a request is interrupted, counts as
        // not granted rather than as all granted.
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean isGranted(int[] grantResults) {
        return isAllGranted(grantResults);
    }

    /**
     * The mode of an app op for this app ({@code opName} such as "android:fine_location"), or
     * AppOpsManager.MODE_ALLOWED where app ops cannot be read.
     */
    public static int checkOp(Context context, int op, String opName) {
        // AppOpsManager exists only from API 19, so older systems are reported as allowed.
        if (Build.VERSION.SDK_INT < 19) {
            return AppOpsManager.MODE_ALLOWED;
        }
        AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (manager == null) {
            return AppOpsManager.MODE_ALLOWED;
        }
        try {
            // Outside an incoming binder call, getCallingUid gives this process's own uid. The
            // no-throw check returns an error mode instead of throwing, and any other runtime
            // error still falls back to MODE_ALLOWED.
            return manager.checkOpNoThrow(opName, Binder.getCallingUid(), context.getPackageName());
        } catch (RuntimeException e) {
            return AppOpsManager.MODE_ALLOWED;
        }
    }

    /** The name of the permission's group, for messages; the permission itself when unknown. */
    public static String getPermissionLabel(String permission) {
        int label;
        // Permissions of one group share a label, so READ_SMS and SEND_SMS both read as the SMS
        // name.
        switch (permission) {
            case "android.permission.ACCESS_FINE_LOCATION":
            case "android.permission.ACCESS_COARSE_LOCATION":
                label = R.string.shared_perm_location;
                break;
            case "android.permission.RECORD_AUDIO":
                label = R.string.shared_perm_microphone;
                break;
            case "android.permission.CAMERA":
                label = R.string.shared_perm_camera;
                break;
            case "android.permission.READ_PHONE_STATE":
            case "android.permission.CALL_PHONE":
                label = R.string.shared_perm_phone;
                break;
            case "android.permission.READ_CONTACTS":
                label = R.string.shared_perm_contacts;
                break;
            case "android.permission.READ_EXTERNAL_STORAGE":
            case "android.permission.WRITE_EXTERNAL_STORAGE":
                label = R.string.shared_perm_storage;
                break;
            case "android.permission.RECEIVE_SMS":
            case "android.permission.READ_SMS":
            case "android.permission.SEND_SMS":
                label = R.string.shared_perm_sms;
                break;
            default:
                // Unknown permissions, calendar among them, return the raw name without touching
                // resources.
                return permission;
        }
        return AppContextProvider.getContext().getString(label);
    }

    /** Asks for the request's permissions from the fragment, which gets the answer. */
    public static void requestPermissions(Fragment fragment, PermissionRequest request) {
        // A null or empty list sends no request, so the fragment gets no result callback at all.
        if (request.permissions != null && request.permissions.length > 0) {
            fragment.requestPermissions(request.permissions, request.requestCode);
        }
    }

    public static void request(Fragment fragment, PermissionRequest request) {
        requestPermissions(fragment, request);
    }

    /** Opens this app's page in the system settings. */
    public static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no app details page can be opened, the general settings screen opens with the
            // same flags; if that also fails, the exception reaches the caller.
            context.startActivity(new Intent(Settings.ACTION_SETTINGS).addFlags(intent.getFlags()));
        }
    }

    public static void openSettings(Context context) {
        openAppSettings(context);
    }
}
