// Replacement for a type of the bundled location SDK (not served by any registry): hands out the
// current Deferred while it is pending or settled less than cacheExpire milliseconds ago, and a
// new one, with the given listeners on it, after that.
package pdefer;

import android.os.SystemClock;

public class DeferProviderUseCache<D, F> implements DeferProvider<D, F> {

    private final DeferListener<D> done;
    private final DeferListener<F> fail;
    private final long cacheExpire;
    private Deferred<D, F> current;
    private volatile long settledAt;

    public DeferProviderUseCache(DeferListener<D> done, DeferListener<F> fail, long cacheExpire) {
        this.done = done;
        this.fail = fail;
        this.cacheExpire = cacheExpire;
    }

    @Override
    public synchronized Deferred<D, F> refreshDefer() {
        if (current == null || current.isFinished()
                && SystemClock.elapsedRealtime() - settledAt > cacheExpire) {
            current = new Deferred<>();
            current.then(new DeferListener<D>() {
                @Override
                public void onFinish(D result) {
                    settledAt = SystemClock.elapsedRealtime();
                }
            }, new DeferListener<F>() {
                @Override
                public void onFinish(F result) {
                    settledAt = SystemClock.elapsedRealtime();
                }
            });
            current.then(done, fail);
        }
        return current;
    }
}
