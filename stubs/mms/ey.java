/*
 * Stand-in for cn.jzvd.R (the JiaoZi video player's resources) under its short name: c is R.id, e
 * is R.string, with the values of this app's resources (ids_libs.xml, strings_libs.xml).
 */
package mms;

public final class ey {
    private ey() {
    }

    public static final class c {
        public static final int start = R.id.jz_start;
        public static final int jz_fullscreen_id = R.id.jz_fullscreen_id;

        private c() {
        }
    }

    public static final class e {
        public static final int tips_not_wifi = R.string.tips_not_wifi;
        public static final int tips_not_wifi_confirm = R.string.tips_not_wifi_confirm;
        public static final int tips_not_wifi_cancel = R.string.tips_not_wifi_cancel;

        private e() {
        }
    }
}
