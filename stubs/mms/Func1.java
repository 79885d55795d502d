/*
 * Stand-in for RxJava 1's rx.functions.Func1 under the name the app's code calls it.
 */
package mms;

public interface Func1<T, R> extends rx.functions.Func1<T, R> {
}
