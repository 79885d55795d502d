/*
 * Stand-in for RxJava 1's rx.Subscription under another name; every subscribe(..) of
 * mms.Observable returns an mms.Subscription, which is one of these.
 */
package mms;

public interface StreamSubscription extends rx.Subscription {
}
