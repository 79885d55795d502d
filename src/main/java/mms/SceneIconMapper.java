/*
 * Picks icons for smart-home scenes and devices by matching words in a type or name, and builds
 * full addresses for icon names from the server. Matching ignores case through US-locale
 * lower-casing, and the first matching group wins, so the order of the checks matters.
 */
package mms;

import android.text.TextUtils;
import android.widget.ImageView;

import com.torsazo.baiding.R;

import java.util.Locale;

/**
 * Icons of smart-home scenes and devices: a scene type's icon, a device kind's icon (from words in
 * its name), and the address of a device icon the server names.
 */
public final class SceneIconMapper {

    /** The server's icon folder; icon names that are not addresses are looked up there. */
    public static String iconBaseUrl = "https://iot.example/icons/";

    private SceneIconMapper() {
    }

    public static String getIconUrl(String icon) {
        // A null or empty name, or a full http or https address, comes back unchanged; any other
        // name is added to the end of the base, so "bulb.png" becomes the base followed by
        // "bulb.png".
        if (TextUtils.isEmpty(icon) || icon.startsWith("http://") || icon.startsWith("https://")) {
            return icon;
        }
        return iconBaseUrl + icon;
    }

    /** The scene type's icon, the highlighted one when {@code selected}. */
    public static int getIconRes(String type, boolean selected) {
        // A null type becomes empty and falls through to the custom icon; matching is by
        // substring, so "comeback" maps to home and "checkout" maps to leave.
        String key = type == null ? "" : type.toLowerCase(Locale.US);
        if (key.contains("home") || key.contains("back")) {
            return selected ? R.drawable.shared_ic_scene_home_on : R.drawable.shared_ic_scene_home;
        }
        if (key.contains("leave") || key.contains("away") || key.contains("out")) {
            return selected ? R.drawable.shared_ic_scene_leave_on : R.drawable.shared_ic_scene_leave;
        }
        if (key.contains("sleep") || key.contains("night")) {
            return selected ? R.drawable.shared_ic_scene_sleep_on : R.drawable.shared_ic_scene_sleep;
        }
        return selected ? R.drawable.shared_ic_scene_custom_on : R.drawable.shared_ic_scene_custom;
    }

    /**
     * Gives the same result as getIconRes under another name.
     */
    public static int iconResId(String type, boolean selected) {
        return getIconRes(type, selected);
    }

    /** The icon of a device from words in its name (light, socket, curtain ...). */
    static int deviceIcon(String name) {
        String key = name == null ? "" : name.toLowerCase(Locale.US);
        // Each kind matches English words or the Chinese word for it; anything else gets the
        // common device icon.
        if (key.contains("light") || key.contains("lamp") || key.contains("灯")) {
            return R.drawable.shared_ic_device_light;
        }
        if (key.contains("socket") || key.contains("plug") || key.contains("插座")) {
            return R.drawable.shared_ic_device_socket;
        }
        if (key.contains("curtain") || key.contains("窗帘")) {
            return R.drawable.shared_ic_device_curtain;
        }
        return R.drawable.shared_ic_device_common;
    }

    /** Shows the device's icon in both the animation view and the still icon. */
    public static void bindIcon(String name, ImageView animationView, ImageView iconView) {
        int icon = deviceIcon(name);
        // Either view may be null, and a null view is skipped.
        if (animationView != null) {
            animationView.setImageResource(icon);
        }
        if (iconView != null) {
            iconView.setImageResource(icon);
        }
    }
}
