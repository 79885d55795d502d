/*
 * Gives the earbud code its own R-like holder. The nested classes drawable, id, layout and string
 * hold the same ints as the R fields of the same names, so TicpodRes.id.toolbar equals
 * R.id.toolbar. Every entry added here needs the matching field in R, or this class does not
 * compile.
 */
package mms;

/** The earbud module's resource ids, the same as in {@link R}. */
public final class TicpodRes {
    private TicpodRes() {
    }

    /**
     * Two drawables, named as in R so either class can be used.
     */
    public static final class drawable {
        public static final int circle_shape = R.drawable.circle_shape;
        public static final int ic_ticpod_circle = R.drawable.ic_ticpod_circle;
    }

    /**
     * View ids, each copied from the R field of the same name.
     */
    public static final class id {
        public static final int changelog = R.id.changelog;
        public static final int lav_success = R.id.lav_success;
        public static final int progressView = R.id.progressView;
        public static final int start_ota = R.id.start_ota;
        public static final int toolbar = R.id.toolbar;
        public static final int tv_current_version = R.id.tv_current_version;
        public static final int tv_toolbar_title = R.id.tv_toolbar_title;
        public static final int tv_version = R.id.tv_version;
    }

    public static final class layout {
        public static final int activity_csr2_gen_ota = R.layout.activity_csr2_gen_ota;
    }

    /**
     * String ids, each copied from the R field of the same name.
     */
    public static final class string {
        public static final int csr_2_gen_dialog_ble_disconnect = R.string.csr_2_gen_dialog_ble_disconnect;
        public static final int csr_2_gen_dialog_cancel = R.string.csr_2_gen_dialog_cancel;
        public static final int csr_2_gen_dialog_low_power = R.string.csr_2_gen_dialog_low_power;
        public static final int csr_2_gen_dialog_ok = R.string.csr_2_gen_dialog_ok;
        public static final int csr_2_gen_prepare_message = R.string.csr_2_gen_prepare_message;
        public static final int note_dialog_positive = R.string.note_dialog_positive;
        public static final int note_dialog_title = R.string.note_dialog_title;
        public static final int ota_name = R.string.ota_name;
        public static final int version_format = R.string.version_format;
    }
}
