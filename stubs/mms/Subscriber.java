/*
 * Stand-in for RxJava 1's rx.Subscriber under the name the app's code calls it (hands on to
 * rxjava 1.3.8).
 */
package mms;

public abstract class Subscriber<T> extends rx.Subscriber<T> {
    protected Subscriber() {
    }

    protected Subscriber(rx.Subscriber<?> subscriber) {
        super(subscriber);
    }
}
