/*
 * Stand-in for RxJava 1's rx.Observable under the name the app's code calls it. It wraps a served
 * rxjava 1.3.8 Observable and answers to its names (subscribeOn, observeOn, map, subscribe ...);
 * every operator returns an mms.Observable and every subscribe an rx.Subscription. The
 * OnSubscribe of create(..) is handed an mms.Subscriber.
 */
package mms;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Scheduler;
import rx.functions.Action0;
import rx.functions.Action2;
import rx.functions.Func0;
import rx.functions.Func2;
import rx.functions.Func3;
import rx.Subscriber;

public class Observable<T> {
    /** rx.Observable.OnSubscribe, handed an rx.Subscriber. */
    public interface OnSubscribe<T> {
        void call(Subscriber<? super T> subscriber);
    }

    final rx.Observable<T> source;

    Observable(rx.Observable<T> source) {
        this.source = source;
    }

    static <T> Observable<T> wrap(rx.Observable<T> source) {
        return new Observable<>(source);
    }

    static <T> rx.Observable<T> unwrap(Observable<T> o) {
        return o == null ? null : o.source;
    }

    /** The served rx.Observable behind this one. */
    public rx.Observable<T> asObservable() {
        return source;
    }

    // ---- creating ----

    public static <T> Observable<T> just(T value) {
        return wrap(rx.Observable.just(value));
    }

    public static <T> Observable<T> from(Iterable<? extends T> values) {
        return wrap(rx.Observable.from(values));
    }

    public static <T> Observable<T> create(final OnSubscribe<T> onSubscribe) {
        return wrap(rx.Observable.create(subscriber -> onSubscribe.call(forward(subscriber))));
    }

    public static <T> Observable<T> empty() {
        return wrap(rx.Observable.<T>empty());
    }

    public static <T> Observable<T> error(Throwable e) {
        return wrap(rx.Observable.<T>error(e));
    }

    public static Observable<Long> interval(long period, TimeUnit unit) {
        return wrap(rx.Observable.interval(period, unit));
    }

    public static Observable<Long> interval(long initialDelay, long period, TimeUnit unit,
            Scheduler scheduler) {
        return wrap(rx.Observable.interval(initialDelay, period, unit, scheduler));
    }

    public static Observable<Long> timer(long delay, TimeUnit unit) {
        return wrap(rx.Observable.timer(delay, unit));
    }

    public static <T> Observable<T> concat(Observable<? extends T> first, Observable<? extends T> second) {
        return wrap(rx.Observable.concat(first.source, second.source));
    }

    public static <T1, T2, R> Observable<R> zip(Observable<? extends T1> o1, Observable<? extends T2> o2,
            Func2<? super T1, ? super T2, ? extends R> zipper) {
        return wrap(rx.Observable.zip(o1.source, o2.source, zipper));
    }

    public static <T1, T2, T3, R> Observable<R> zip(Observable<? extends T1> o1, Observable<? extends T2> o2,
            Observable<? extends T3> o3, Func3<? super T1, ? super T2, ? super T3, ? extends R> zipper) {
        return wrap(rx.Observable.zip(o1.source, o2.source, o3.source, zipper));
    }

    // ---- threads ----

    public final Observable<T> subscribeOn(Scheduler scheduler) {
        return wrap(source.subscribeOn(scheduler));
    }

    public final Observable<T> observeOn(Scheduler scheduler) {
        return wrap(source.observeOn(scheduler));
    }

    // ---- operators ----

    public final <R> Observable<R> map(rx.functions.Func1<? super T, ? extends R> f) {
        return wrap(source.map(f));
    }

    public final <R> Observable<R> flatMap(
            final rx.functions.Func1<? super T, ? extends Observable<? extends R>> f) {
        return wrap(source.flatMap(t -> unwrap(f.call(t))));
    }

    public final Observable<T> filter(rx.functions.Func1<? super T, Boolean> predicate) {
        return wrap(source.filter(predicate));
    }

    public final Observable<T> doOnNext(rx.functions.Action1<? super T> action) {
        return wrap(source.doOnNext(action));
    }

    public final Observable<T> doOnError(rx.functions.Action1<? super Throwable> action) {
        return wrap(source.doOnError(action));
    }

    public final Observable<T> doOnCompleted(Action0 action) {
        return wrap(source.doOnCompleted(action));
    }

    public final Observable<T> delay(long delay, TimeUnit unit) {
        return wrap(source.delay(delay, unit));
    }

    public final Observable<T> onErrorReturn(rx.functions.Func1<? super Throwable, ? extends T> f) {
        return wrap(source.onErrorReturn(f));
    }

    public final Observable<T> onErrorResumeNext(
            final rx.functions.Func1<? super Throwable, ? extends Observable<? extends T>> f) {
        return wrap(source.onErrorResumeNext(e -> unwrap(f.call(e))));
    }

    public final Observable<T> retryWhen(
            final rx.functions.Func1<? super Observable<? extends Throwable>, ? extends Observable<?>> f) {
        return wrap(source.retryWhen(errors -> unwrap(f.call(wrap(errors)))));
    }

    public final Observable<T> retry(Func2<Integer, Throwable, Boolean> predicate) {
        return wrap(source.retry(predicate));
    }

    public final Observable<T> takeUntil(rx.functions.Func1<? super T, Boolean> stopPredicate) {
        return wrap(source.takeUntil(stopPredicate));
    }

    public final Observable<T> take(int count) {
        return wrap(source.take(count));
    }

    public final <R> Observable<R> collect(Func0<R> state, Action2<R, ? super T> collector) {
        return wrap(source.collect(state, collector));
    }

    public final Observable<List<T>> toList() {
        return wrap(source.toList());
    }

    public final BlockingObservable<T> toBlocking() {
        return new BlockingObservable<>(source.toBlocking());
    }

    // ---- subscribing ----

    public final rx.Subscription subscribe() {
        return source.subscribe();
    }

    public final rx.Subscription subscribe(rx.functions.Action1<? super T> onNext) {
        return source.subscribe(onNext);
    }

    public final rx.Subscription subscribe(rx.functions.Action1<? super T> onNext,
            rx.functions.Action1<Throwable> onError) {
        return source.subscribe(onNext, onError);
    }

    public final rx.Subscription subscribe(rx.functions.Action1<? super T> onNext,
            rx.functions.Action1<Throwable> onError, Action0 onCompleted) {
        return source.subscribe(onNext, onError, onCompleted);
    }

    public final rx.Subscription subscribe(rx.Observer<? super T> observer) {
        return source.subscribe(observer);
    }

    public final rx.Subscription subscribe(rx.Subscriber<? super T> subscriber) {
        return source.subscribe(subscriber);
    }

    public final rx.Subscription subscribeWith(rx.Subscriber<? super T> subscriber) {
        return subscribe(subscriber);
    }

    /** The served rx.Completable that completes or fails as this does. */
    public final rx.Completable toCompletable() {
        return source.toCompletable();
    }

    /** An rx.Subscriber that hands every call on to the served subscriber. */
    static <T> Subscriber<T> forward(final rx.Subscriber<? super T> actual) {
        return new Subscriber<T>(actual) {
            @Override
            public void onNext(T t) {
                actual.onNext(t);
            }

            @Override
            public void onError(Throwable e) {
                actual.onError(e);
            }

            @Override
            public void onCompleted() {
                actual.onCompleted();
            }
        };
    }

    /** rx.observables.BlockingObservable. */
    public static final class BlockingObservable<T> {
        private final rx.observables.BlockingObservable<T> source;

        BlockingObservable(rx.observables.BlockingObservable<T> source) {
            this.source = source;
        }

        public T first() {
            return source.first();
        }

        public T single() {
            return source.single();
        }
    }
}
