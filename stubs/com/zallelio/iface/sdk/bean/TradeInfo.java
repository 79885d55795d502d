// Stand-in for the card SDK (not served by any registry): one trade record read from a card.
package com.zallelio.iface.sdk.bean;

public class TradeInfo {

    private String tradeDate;
    private String tradeTime;

    public String getTradeDate() {
        return tradeDate;
    }

    public void setTradeDate(String tradeDate) {
        this.tradeDate = tradeDate;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }
}
