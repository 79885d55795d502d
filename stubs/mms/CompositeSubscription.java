/*
 * Stand-in for RxJava 1's rx.subscriptions.CompositeSubscription under the name the app's code
 * calls it: a(s) adds, a() clears (the group stays usable), unsubscribe() ends it. Hands on to
 * rxjava 1.3.8.
 */
package mms;

public class CompositeSubscription implements rx.Subscription {
    private final rx.subscriptions.CompositeSubscription subscriptions =
            new rx.subscriptions.CompositeSubscription();

    public void add(rx.Subscription s) {
        subscriptions.add(s);
    }

    public void a(rx.Subscription s) {
        add(s);
    }

    public void remove(rx.Subscription s) {
        subscriptions.remove(s);
    }

    public void clear() {
        subscriptions.clear();
    }

    public void a() {
        clear();
    }

    public boolean hasSubscriptions() {
        return subscriptions.hasSubscriptions();
    }

    @Override
    public void unsubscribe() {
        subscriptions.unsubscribe();
    }

    @Override
    public boolean isUnsubscribed() {
        return subscriptions.isUnsubscribed();
    }
}
