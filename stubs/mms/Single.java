/*
 * Stand-in for RxJava 1's rx.Single under the name the app's code calls it: create with an
 * OnSubscribe handed an mms.SingleSubscriber, subscribeOn / b, observeOn / a and subscribe / a
 * (hands on to rxjava 1.3.8).
 */
package mms;

import rx.Scheduler;

public final class Single<T> {
    public interface OnSubscribe<T> {
        void call(SingleSubscriber<? super T> subscriber);
    }

    private final rx.Single<T> source;

    private Single(rx.Single<T> source) {
        this.source = source;
    }

    public static <T> Single<T> create(final OnSubscribe<T> onSubscribe) {
        return new Single<>(rx.Single.create(actual -> {
            SingleSubscriber<T> subscriber = new SingleSubscriber<T>() {
                @Override
                public void onSuccess(T value) {
                    actual.onSuccess(value);
                }

                @Override
                public void onError(Throwable error) {
                    actual.onError(error);
                }
            };
            actual.add(subscriber);
            onSubscribe.call(subscriber);
        }));
    }

    public Single<T> subscribeOn(Scheduler scheduler) {
        return new Single<>(source.subscribeOn(scheduler));
    }

    public Single<T> b(Scheduler scheduler) {
        return subscribeOn(scheduler);
    }

    public Single<T> observeOn(Scheduler scheduler) {
        return new Single<>(source.observeOn(scheduler));
    }

    public Single<T> a(Scheduler scheduler) {
        return observeOn(scheduler);
    }

    public Subscription subscribe(rx.functions.Action1<? super T> onSuccess,
            rx.functions.Action1<Throwable> onError) {
        return Subscription.of(source.subscribe(onSuccess, onError));
    }

    public Subscription a(rx.functions.Action1<? super T> onSuccess, rx.functions.Action1<Throwable> onError) {
        return subscribe(onSuccess, onError);
    }
}
