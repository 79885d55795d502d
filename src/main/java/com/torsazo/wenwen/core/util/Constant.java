package com.torsazo.wenwen.core.util;

import com.torsazo.wenwen.R;

public class Constant {

    public static class ResArray {
        /**
         * The drawer's icons, in the order of R.array.setting_array: subscription, history, help,
         * setting.
         */
        public static final int[] DRAW_ICON_RES = {R.drawable.wenwen_drawer_subscription,
                R.drawable.wenwen_drawer_history, R.drawable.wenwen_drawer_help,
                R.drawable.wenwen_drawer_setting};
    }
}
