// Stand-in for the card SDK (not served by any registry): what is read from a transit card.
package com.zallelio.iface.sdk.bean;

import com.zallelio.iface.sdk.enums.EnumCardAppStatus;

public class CardInfo {

    private String cardNum;
    private int cardBalance;
    private EnumCardAppStatus cardStatus;

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public int getCardBalance() {
        return cardBalance;
    }

    public void setCardBalance(int cardBalance) {
        this.cardBalance = cardBalance;
    }

    public EnumCardAppStatus getCardStatus() {
        return cardStatus;
    }

    public void setCardStatus(EnumCardAppStatus cardStatus) {
        this.cardStatus = cardStatus;
    }
}
