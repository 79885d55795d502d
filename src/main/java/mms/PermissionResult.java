/*
 * Pairs one permission name with whether the user granted it, both fixed when it is built.
 */
package mms;

/** The user's answer to a runtime permission request. */
public class PermissionResult {
    public final String permission;
    public final boolean granted;

    public PermissionResult(String permission, boolean granted) {
        this.permission = permission;
        this.granted = granted;
    }
}
