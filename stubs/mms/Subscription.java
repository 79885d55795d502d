/*
 * Stand-in for RxJava 1's rx.Subscription under the name the app's code calls it; every
 * subscribe(..) of mms.Observable, mms.Single and mms.TimedStream returns one of these (of(..)),
 * which is each of the app's other names for a subscription too.
 */
package mms;

public interface Subscription extends SubscriptionHandle, RxSubscription {
    /** The served rxjava 1.3.8 subscription under the app's names for it. */
    static Subscription of(final rx.Subscription actual) {
        return new Subscription() {
            @Override
            public void unsubscribe() {
                actual.unsubscribe();
            }

            @Override
            public boolean isUnsubscribed() {
                return actual.isUnsubscribed();
            }
        };
    }
}
