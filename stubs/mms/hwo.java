/*
 * Stand-in for RxJava 1's rx.Subscriber under its short name (hands on to rxjava 1.3.8).
 */
package mms;

public abstract class hwo<T> extends rx.Subscriber<T> {
    protected hwo() {
    }

    /** Shares the subscriptions and backpressure of the given subscriber, as rx.Subscriber does. */
    protected hwo(rx.Subscriber<?> subscriber) {
        super(subscriber);
    }
}
