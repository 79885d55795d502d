/*
 * Stand-in for RxJava 1's rx.subscriptions.CompositeSubscription under the name the app's code
 * calls it: an mms.CompositeSubscription.
 */
package mms;

public class CardSwitchListener extends CompositeSubscription {
}
