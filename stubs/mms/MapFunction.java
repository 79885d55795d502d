/*
 * Stand-in for RxJava 1's rx.functions.Func1 under another name.
 */
package mms;

public interface MapFunction<T, R> extends rx.functions.Func1<T, R> {
}
