/*
 * Accessibility service that, on API levels below 19, reads each event's parcelable data as a
 * Notification; onInterrupt does no work.
 */
package com.torsazo.ticpod.service;

import android.accessibilityservice.AccessibilityService;
import android.app.Notification;
import android.os.Build;
import android.view.accessibility.AccessibilityEvent;

public class NotificationAccessibilityService extends AccessibilityService {
    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (Build.VERSION.SDK_INT < 19) {
            Notification notification = (Notification) event.getParcelableData();
        }
    }

    @Override
    public void onInterrupt() {
    }

}
