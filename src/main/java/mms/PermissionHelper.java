/*
 * Offers two ways to ask. check, request and requestPermission all go through ask, which reports
 * true at once when nothing is denied. Otherwise ask adds a headless RequestFragment, which
 * requests the denied subset, reports whether all were granted and removes itself. The camera and
 * record checks only return whether everything is held. When asked to, and on API 23 or later,
 * they start a request from the activity itself, and the helper never sees its result.
 */
package mms;

import android.Manifest;
import android.app.Activity;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import rx.Observable;

/**
 * Asks for runtime permissions. {@link #check} calls back once all are granted, and
 * {@link #request} tells whether they were, asking through a small headless fragment of the
 * activity when needed. The camera and recording checks ask the
 * activity itself (request codes {@link #REQUEST_CAMERA} and {@link #REQUEST_RECORD}) and leave
 * the answer to its onRequestPermissionsResult.
 */
public final class PermissionHelper {

    public static final int REQUEST_CAMERA = 1;
    public static final int REQUEST_RECORD = 4;
    /**
     * The camera check also needs storage write; the record check needs camera, audio and storage.
     */
    static final String[] CAMERA = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    static final String[] RECORD = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    static final String FRAGMENT_TAG = "mms.PermissionHelper";

    private PermissionHelper() {
    }

    /** Told when all the permissions asked for are granted. */
    public interface Callback {
        void onGranted();
    }

    /** Told whether all the permissions asked for were granted. */
    interface ResultListener {
        void onResult(boolean granted);
    }

    /** Calls back at once when all are held; else asks and calls back if all get granted. */
    public static void check(FragmentActivity activity, final Callback callback, String... permissions) {
        // Denial is silent: the callback runs only when everything is granted.
        ask(activity, permissions, granted -> {
            if (granted) {
                callback.onGranted();
            }
        });
    }

    /**
     * On subscription: true at once when all are held; else asks, then whether all were granted.
     */
    public static Observable<Boolean> request(final FragmentActivity activity, final String... permissions) {
        // Observable.create runs ask on each subscription, so subscribing twice asks twice; one
        // value is emitted, then completion.
        return Observable.create(subscriber -> ask(activity, permissions, granted -> {
            subscriber.onNext(granted);
            subscriber.onCompleted();
        }));
    }

    /** One permission: on subscription, whether it is held or, else, the user's answer. */
    public static Observable<PermissionResult> requestPermission(final FragmentActivity activity,
            final String permission) {
        return Observable.create(subscriber -> ask(activity, new String[]{permission}, granted -> {
            subscriber.onNext(new PermissionResult(permission, granted));
            subscriber.onCompleted();
        }));
    }

    private static void ask(FragmentActivity activity, String[] permissions, ResultListener listener) {
        // Only the permissions still missing are requested; for example, with the camera already
        // held, [CAMERA, RECORD_AUDIO] asks for RECORD_AUDIO alone.
        String[] denied = PermissionUtils.getDeniedPermissions(activity, permissions);
        if (denied.length == 0) {
            listener.onResult(true);
            return;
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = denied;
        fragment.listener = listener;
        // commitAllowingStateLoss lets the fragment be added even after the activity has saved its
        // state, where commit would throw.
        manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    /** Whether the camera may be used; asks for it with {@code request}. */
    public static boolean checkCameraPermission(Activity activity, boolean request) {
        return checkOrAsk(activity, CAMERA, REQUEST_CAMERA, request);
    }

    /** Whether video may be recorded; asks for it with {@code request}. */
    public static boolean checkRecordPermission(Activity activity, boolean request) {
        return checkOrAsk(activity, RECORD, REQUEST_RECORD, request);
    }

    private static boolean checkOrAsk(Activity activity, String[] permissions, int requestCode, boolean request) {
        String[] denied = PermissionUtils.getDeniedPermissions(activity, permissions);
        if (denied.length == 0) {
            return true;
        }
        // Below API 23 nothing is requested, yet false is still returned when anything is denied.
        if (request && Build.VERSION.SDK_INT >= 23) {
            ActivityCompat.requestPermissions(activity, denied, requestCode);
        }
        return false;
    }

    /** Asks for the permissions once added, then removes itself. */
    public static class RequestFragment extends Fragment {
        /**
         * Only results carrying this code are handled here.
         */
        static final int REQUEST_CODE = 0x5e;
        String[] permissions;
        ResultListener listener;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fragment that the system recreates has no permissions set, so it removes itself
            // without asking.
            if (permissions == null) {
                remove();
                return;
            }
            // Requested from the fragment, so the result comes back to its own
            // onRequestPermissionsResult.
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode == REQUEST_CODE) {
                if (listener != null) {
                    listener.onResult(PermissionUtils.isAllGranted(grantResults));
                }
                // Removed after reporting, so the fragment doesn't stay attached to the activity.
                remove();
            }
        }

        private void remove() {
            // A detached fragment has no manager, and then there is nothing to remove.
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
