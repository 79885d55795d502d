/*
 * Stand-in for RxJava 1's rx.functions.Func1 under its short name (hands on to rxjava 1.3.8).
 */
package mms;

public interface hxc<T, R> extends rx.functions.Func1<T, R> {
}
