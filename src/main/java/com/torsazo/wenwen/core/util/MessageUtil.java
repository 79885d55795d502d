/*
 * Shows short messages and formats values for display: plain toasts from text or a resource id, a
 * custom toast inflated from the wenwen_toast layout, a byte count turned into a K or M label, and
 * Chinese titles looked up by subscription type in a static map filled on first use.
 */
package com.torsazo.wenwen.core.util;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.torsazo.wenwen.R;

import java.util.HashMap;
import java.util.Map;

public class MessageUtil {
    public static final Map<String, String> subscriptionTitleMap = new HashMap<String, String>();

    public static final void showToast(Context context, String message, boolean isShort) {
        Toast localToast = Toast.makeText(context, message,
                isShort ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
        localToast.show();
    }

    public static final void showToast(Context context, int resId,
                               boolean isShort) {
        Toast localToast = Toast.makeText(context, resId,
                isShort ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
        localToast.show();
    }

    public static void makeWenwenToast(Activity activity, String title) {
        LayoutInflater inflater = activity.getLayoutInflater();
        // The view is inflated with no parent and handed to the Toast, which appears at the top,
        // centred horizontally, 150 pixels down.
        View layout = inflater.inflate(R.layout.wenwen_toast, null);
        TextView textView = (TextView) layout.findViewById(R.id.content_textview);
        textView.setText(title);
        Toast toast = new Toast(activity.getApplicationContext());
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 150);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public static String getFormatSize(double size) {
        LogUtil.d("cache size", "size = " + size);
        double kiloByte = size / 1024;
        double megaByte = kiloByte / 1024;
        LogUtil.d("cache size", "size = " + megaByte);
        // Values under one megabyte are shown in kilobytes: 512 gives "0.5K", 0 gives "0K", and
        // 2097152 gives "2.0M"; String.format uses the default locale, so the decimal mark may
        // differ.
        if (megaByte < 1f) {
            // kB
            kiloByte = megaByte * 1024;
            if (kiloByte == 0) {
                return "0K";
            } else {
                return String.format("%.1f", kiloByte) + "K";
            }
        } else {
            // MB
            return String.format("%.1f", megaByte) + "M";
        }
    }

    public static String getSubscriptionTitle(String type) {
        // The two entries are added only while the map is empty; any other type, including null,
        // returns an empty string.
        if (subscriptionTitleMap.size() == 0) {
            subscriptionTitleMap.put("public.cinema", "最新电影");
            subscriptionTitleMap.put("public.localevent", "最近活动");
        }
        if (subscriptionTitleMap.containsKey(type)) {
            return subscriptionTitleMap.get(type);
        }
        return "";
    }

}
