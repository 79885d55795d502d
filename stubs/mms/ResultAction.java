/*
 * Stand-in for RxJava 1's rx.functions.Action1 under another name (QQVipTipTextView.kt).
 */
package mms;

public interface ResultAction<T> extends rx.functions.Action1<T> {
}
