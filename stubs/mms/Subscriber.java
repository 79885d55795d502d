/*
 * Stand-in for RxJava 1's rx.Subscriber under the name the app's code calls it (hands on to
 * rxjava 1.3.8). It is an mms.hwo too, so one subscriber serves both OnSubscribe shapes.
 */
package mms;

public abstract class Subscriber<T> extends hwo<T> {
    protected Subscriber() {
    }

    protected Subscriber(rx.Subscriber<?> subscriber) {
        super(subscriber);
    }
}
