/*
 * Stand-in for cn.jzvd.R (the JiaoZi video player's resources): id and string, with the values of
 * this app's resources (ids_libs.xml, strings_libs.xml).
 */
package cn.jzvd;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int start = mms.R.id.jz_start;
        public static final int jz_fullscreen_id = mms.R.id.jz_fullscreen_id;

        private id() {
        }
    }

    public static final class string {
        public static final int tips_not_wifi = mms.R.string.tips_not_wifi;
        public static final int tips_not_wifi_confirm = mms.R.string.tips_not_wifi_confirm;
        public static final int tips_not_wifi_cancel = mms.R.string.tips_not_wifi_cancel;

        private string() {
        }
    }
}
