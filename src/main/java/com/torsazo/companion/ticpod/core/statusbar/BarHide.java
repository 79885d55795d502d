/*
 * Names four modes for the system bars: hide the status bar, hide the navigation bar, hide both,
 * or show them again.
 */
package com.torsazo.companion.ticpod.core.statusbar;

public enum BarHide {
    /**
     * 隐藏状态栏
     */
    FLAG_HIDE_STATUS_BAR,
    /**
     * 隐藏导航栏
     */
    FLAG_HIDE_NAVIGATION_BAR,
    /**
     * 隐藏状态栏和导航栏
     */
    FLAG_HIDE_BAR,
    /**
     * 显示
     */
    FLAG_SHOW_BAR
}
