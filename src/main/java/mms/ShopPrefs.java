/*
 * Writes one boolean into the "shop" preferences file; no reader is defined here, and apply()
 * saves it in the background.
 */
package mms;

import android.content.Context;

/** Whether the "me" page still shows its tip about the shop. */
public final class ShopPrefs {
    static final String NAME = "shop";
    static final String KEY_TIP_VISIBLE = "shop_tip_visible";

    private ShopPrefs() {
    }

    public static void setShopTipVisible(boolean visible) {
        ApiClient.context().getSharedPreferences(NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_TIP_VISIBLE, visible).apply();
    }
}
