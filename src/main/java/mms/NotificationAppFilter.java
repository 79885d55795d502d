/*
 * Adds or removes a package in the added set it shares with NotificationConfig, then writes both
 * stored sets back through save.
 */
package mms;

/** The apps the user added to the read-out list besides WeChat, calendar and mail. */
public class NotificationAppFilter extends NotificationConfig {
    public static synchronized void addPackage(String packageName) {
        addedPackages.add(packageName);
        save();
    }

    public static synchronized void removePackage(String packageName) {
        addedPackages.remove(packageName);
        save();
    }
}
