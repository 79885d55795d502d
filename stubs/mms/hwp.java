/*
 * Stand-in for RxJava 1's rx.Subscription under its short name: what every subscribe(..) of
 * mms.hwi / mms.Observable returns. It hands on to the served rxjava 1.3.8 subscription and is each
 * of the other names the app's code stores it under.
 */
package mms;

public class hwp implements Subscription, SubscriptionHandle, RxSubscription, StreamSubscription {
    private final rx.Subscription actual;

    hwp(rx.Subscription actual) {
        this.actual = actual;
    }

    @Override
    public void unsubscribe() {
        actual.unsubscribe();
    }

    @Override
    public boolean isUnsubscribed() {
        return actual.isUnsubscribed();
    }
}
