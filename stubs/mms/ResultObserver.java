/*
 * Stand-in for RxJava 1's rx.Observer under another name.
 */
package mms;

public interface ResultObserver<T> extends rx.Observer<T> {
}
