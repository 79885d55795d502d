/*
 * Stand-in for an RxJava 1 timer under the names BusStationTemplate calls: delay(n, unit) emits 0L
 * once after the delay, runOn = subscribeOn, deliverOn = observeOn (hands on to rxjava 1.3.8).
 */
package mms;

import java.util.concurrent.TimeUnit;

import rx.Scheduler;

public final class TimedStream {
    private final rx.Observable<Long> source;

    private TimedStream(rx.Observable<Long> source) {
        this.source = source;
    }

    public static TimedStream delay(long delay, TimeUnit unit) {
        return new TimedStream(rx.Observable.timer(delay, unit));
    }

    public TimedStream runOn(Scheduler scheduler) {
        return new TimedStream(source.subscribeOn(scheduler));
    }

    public TimedStream deliverOn(Scheduler scheduler) {
        return new TimedStream(source.observeOn(scheduler));
    }

    public Subscription subscribe(rx.functions.Action1<? super Long> onNext) {
        return Subscription.of(source.subscribe(onNext));
    }
}
