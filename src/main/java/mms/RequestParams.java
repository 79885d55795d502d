/*
 * Supplies a retryWhen handler that resubscribes after a fixed delay until a retry limit is
 * reached, then lets the error through.
 */
package mms;

import java.util.concurrent.TimeUnit;

import rx.Observable;

/**
 * Retry rule for a request (hand it to {@code retryWhen}): after a failure the request is
 * sent again after {@code delayMs}, at most {@code maxRetries} times; the failure after the last
 * retry goes on to the subscriber.
 */
public class RequestParams implements rx.functions.Func1<Observable<? extends Throwable>, Observable<?>> {
    private final int maxRetries;
    private final long delayMs;

    public RequestParams(int maxRetries, long delayMs) {
        this.maxRetries = maxRetries;
        this.delayMs = delayMs;
    }

    @Override
    public Observable<?> call(Observable<? extends Throwable> errors) {
        // The counter belongs to this call, not to the object. With maxRetries 2, the third
        // failure counts 3 and is emitted as the error; with 0, the first failure passes straight
        // through.
        final int[] retries = {0};
        return errors.flatMap(error -> ++retries[0] > maxRetries
                ? Observable.<Long>error(error)
                : Observable.timer(delayMs, TimeUnit.MILLISECONDS));
    }
}
