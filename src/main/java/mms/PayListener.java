/*
 * Payment callbacks: success, failure, cancel, and the chosen pay way as an int.
 */
package mms;

/**
 * The outcome of a payment.
 */
public interface PayListener {
    void paySuccess();

    void payFailure();

    void payCancel();

    void choosePayWayResult(int payWay);
}
