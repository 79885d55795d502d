/*
 * Stand-in for RxJava 1's rx.SingleSubscriber under the name the app's code calls it (hands on to
 * rxjava 1.3.8).
 */
package mms;

public abstract class SingleSubscriber<T> extends rx.SingleSubscriber<T> {
}
