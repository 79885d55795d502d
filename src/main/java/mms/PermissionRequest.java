/*
 * Holds one runtime permission request: its code, permissions, flags and callback object.
 */
package mms;

/** A request for runtime permissions: its code, the permissions, flags and who is called back. */
public class PermissionRequest {
    public int requestCode;
    public String[] permissions;
    public int flags;
    public Object callbacks;
}
