/*
 * Stand-in for RxJava 1's rx.functions.Action1 under its short name (hands on to rxjava 1.3.8).
 */
package mms;

public interface hwx<T> extends rx.functions.Action1<T> {
}
