/*
 * Stand-in for RxJava 1's rx.Subscription under the name the app's code calls it; every
 * subscribe(..) of mms.hwi / mms.Observable returns an mms.hwp, which is one of these.
 */
package mms;

public interface Subscription extends rx.Subscription {
}
