/*
 * Gives the watch module's view ids, layouts and one string under the same short names R uses, so
 * code can write WearRes.id.battery_icon where it would write R.id.battery_icon. Each constant is
 * read from R when this class initialises, so it carries the generated value.
 */
package mms;

/** The watch module's resource ids, the same as in {@link R}. */
public final class WearRes {
    /**
     * Private, because only the nested constants are meant to be used.
     */
    private WearRes() {
    }

    public static final class id {
        public static final int battery_icon = R.id.battery_icon;
        public static final int battery_level = R.id.battery_level;
        public static final int cloud_sync_view = R.id.cloud_sync_view;
        public static final int device_name = R.id.device_name;
        public static final int layout_ble_connect = R.id.layout_ble_connect;
        public static final int layout_ble_disconnect = R.id.layout_ble_disconnect;
        public static final int layout_disconnect = R.id.layout_disconnect;
        public static final int toast = R.id.toast;
    }

    public static final class layout {
        public static final int watch_connection_toast = R.layout.watch_connection_toast;
        public static final int wear_connect_status_view = R.layout.wear_connect_status_view;
        public static final int wear_device_card_layout = R.layout.wear_device_card_layout;
    }

    public static final class string {
        public static final int main_battery_level = R.string.main_battery_level;
    }
}
