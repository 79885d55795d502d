package mms;

import java.util.concurrent.TimeUnit;

/**
 * Retry rule for a request (hand it to {@code retryWhen}/{@code g}): after a failure the request is
 * sent again after {@code delayMs}, at most {@code maxRetries} times; the failure after the last
 * retry goes on to the subscriber.
 */
public class RequestParams implements rx.functions.Func1<Observable<? extends Throwable>, hwi<?>> {
    private final int maxRetries;
    private final long delayMs;

    public RequestParams(int maxRetries, long delayMs) {
        this.maxRetries = maxRetries;
        this.delayMs = delayMs;
    }

    @Override
    public hwi<?> call(Observable<? extends Throwable> errors) {
        final int[] retries = {0};
        return errors.c((rx.functions.Func1<Throwable, hwi<Long>>) error -> ++retries[0] > maxRetries
                ? hwi.wrap(rx.Observable.<Long>error(error))
                : hwi.b(delayMs, TimeUnit.MILLISECONDS));
    }
}
