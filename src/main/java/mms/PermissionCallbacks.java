/*
 * A single callback that carries the request code whose rationale was declined.
 */
package mms;

/**
 * Told by PermissionUtils when the user turns down the rationale of a permission request.
 */
public interface PermissionCallbacks {
    void onRationaleDenied(int requestCode);
}
