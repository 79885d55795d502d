/*
 * Stand-in for the app's wrapper of the Alipay payment SDK, which no registry serves. A billing
 * service is not rebuilt: every payment answers unpaid (payFailure).
 */
package mms;

import android.app.Activity;

public class AliPay {
    private final PayListener listener;

    public AliPay(Activity activity, PayListener listener) {
        this.listener = listener;
    }

    public void pay(int payWay, String orderInfo) {
        listener.payFailure();
    }
}
