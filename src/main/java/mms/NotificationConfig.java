/*
 * Keeps the notification read-out settings in private SharedPreferences. The disabled and added
 * package sets are cached in static sets: init loads them, and save writes both back whole after
 * each change. Before init runs they are empty, so every package counts as enabled. The master
 * switch and the style ints are not cached; every call reads or writes the preferences directly.
 * All writes use apply, so they are committed asynchronously.
 */
package mms;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * What the earbuds read out of the phone's notifications: a master switch, the apps whose
 * notifications are read (all apps are read until one is switched off) and how WeChat, calendar and
 * mail notifications are read (1 in full, 0 as a summary). Kept in the "notification_config"
 * preferences.
 */
public class NotificationConfig {
    static final String PREFS = "notification_config";
    static final String KEY_ENABLED = "key_enabled";
    static final String KEY_DISABLED_PACKAGES = "key_disabled_packages";
    static final String KEY_ADDED_PACKAGES = "key_added_packages";
    static final String KEY_WECHAT_STYLE = "key_wechat_style";
    static final String KEY_CALENDAR_STYLE = "key_calendar_style";
    static final String KEY_EMAIL_STYLE = "key_email_style";

    /**
     * Packages that were switched off; isPackageEnabled checks only membership here, so a package
     * never seen counts as enabled.
     */
    private static final Set<String> disabledPackages = new HashSet<>();
    /**
     * Protected so NotificationAppFilter can change it; save stores it under its own key.
     */
    protected static final Set<String> addedPackages = new HashSet<>();

    /** Loads the stored configuration. */
    public static synchronized void init() {
        SharedPreferences prefs = prefs();
        disabledPackages.clear();
        // Copying into the cached set leaves the set that getStringSet returned unmodified, and
        // the clear before it drops entries from an earlier init.
        disabledPackages.addAll(prefs.getStringSet(KEY_DISABLED_PACKAGES, new HashSet<>()));
        addedPackages.clear();
        addedPackages.addAll(prefs.getStringSet(KEY_ADDED_PACKAGES, new HashSet<>()));
    }

    public static synchronized void enableNotifications() {
        prefs().edit().putBoolean(KEY_ENABLED, true).apply();
    }

    public static synchronized void disableNotifications() {
        prefs().edit().putBoolean(KEY_ENABLED, false).apply();
    }

    public static synchronized void enablePackage(String packageName) {
        disabledPackages.remove(packageName);
        save();
    }

    public static synchronized void disablePackage(String packageName) {
        disabledPackages.add(packageName);
        save();
    }

    public static synchronized boolean isPackageEnabled(String packageName) {
        return !disabledPackages.contains(packageName);
    }

    public static int getWechatStyle() {
        // Falls back to 0, the summary style, when no style was ever stored.
        return prefs().getInt(KEY_WECHAT_STYLE, 0);
    }

    public static void setWechatStyle(int style) {
        prefs().edit().putInt(KEY_WECHAT_STYLE, style).apply();
    }

    public static int getCalendarStyle() {
        return prefs().getInt(KEY_CALENDAR_STYLE, 0);
    }

    public static void setCalendarStyle(int style) {
        prefs().edit().putInt(KEY_CALENDAR_STYLE, style).apply();
    }

    public static int getEmailStyle() {
        return prefs().getInt(KEY_EMAIL_STYLE, 0);
    }

    public static void setEmailStyle(int style) {
        prefs().edit().putInt(KEY_EMAIL_STYLE, style).apply();
    }

    static synchronized void save() {
        // Passes fresh copies, so later edits to the static sets can't change what the editor
        // holds.
        prefs().edit()
                .putStringSet(KEY_DISABLED_PACKAGES, new HashSet<>(disabledPackages))
                .putStringSet(KEY_ADDED_PACKAGES, new HashSet<>(addedPackages))
                .apply();
    }

    static SharedPreferences prefs() {
        return AppContextProvider.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
