/*
 * Stand-in for RxJava 1's rx.functions.Action1 under the name the app's code calls it.
 */
package mms;

public interface Action1<T> extends rx.functions.Action1<T> {
}
