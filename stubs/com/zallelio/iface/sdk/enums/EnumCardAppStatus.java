// Stand-in for the card SDK (not served by any registry): whether the card's transit applet
// answered.
package com.zallelio.iface.sdk.enums;

public enum EnumCardAppStatus {
    CARD_STATUS_OK,
    CARD_STATUS_APPLET_NO_EXIST
}
