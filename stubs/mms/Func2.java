/*
 * Stand-in for RxJava 1's rx.functions.Func2 under the name the app's code calls it.
 */
package mms;

public interface Func2<T1, T2, R> extends rx.functions.Func2<T1, T2, R> {
}
