/*
 * Holds an installed app's name, package, version and launcher class, all starting as empty
 * strings rather than null, plus its icon.
 */
package com.torsazo.wenwen.core.entity;

import android.graphics.drawable.Drawable;

/**
 * An installed app.
 */
public class AppInfo {
    public String appName = "";
    public String appPkgName = "";
    public String appVersion = "";
    public String appLauncherClassName = "";
    public Drawable appIcon;
}
