/*
 * Stand-in for RxJava 1's rx.Observer under its short name (hands on to rxjava 1.3.8).
 */
package mms;

public interface hwj<T> extends rx.Observer<T> {
}
