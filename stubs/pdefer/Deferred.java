// Replacement for a type of the bundled location SDK (not served by any registry): a result to
// come, settled once by resolve (with a done value) or reject (with a fail value); later settles
// are ignored. Listeners added after it settled are told at once. Thread-safe; listeners run on
// the thread that settles it.
package pdefer;

import java.util.ArrayList;
import java.util.List;

public class Deferred<D, F> {

    private static final int PENDING = 0;
    private static final int RESOLVED = 1;
    private static final int REJECTED = 2;

    private final List<DeferListener<D>> doneListeners = new ArrayList<>();
    private final List<DeferListener<F>> failListeners = new ArrayList<>();
    private int state = PENDING;
    private D doneObj;
    private F failObj;

    public void resolve(D result) {
        List<DeferListener<D>> listeners;
        synchronized (this) {
            if (state != PENDING) {
                return;
            }
            state = RESOLVED;
            doneObj = result;
            listeners = new ArrayList<>(doneListeners);
        }
        for (DeferListener<D> listener : listeners) {
            listener.onFinish(result);
        }
    }

    public void reject(F failure) {
        List<DeferListener<F>> listeners;
        synchronized (this) {
            if (state != PENDING) {
                return;
            }
            state = REJECTED;
            failObj = failure;
            listeners = new ArrayList<>(failListeners);
        }
        for (DeferListener<F> listener : listeners) {
            listener.onFinish(failure);
        }
    }

    /** Adds a listener for each outcome (either may be null) and returns this. */
    public Deferred<D, F> then(DeferListener<D> done, DeferListener<F> fail) {
        int settled;
        synchronized (this) {
            settled = state;
            if (state == PENDING) {
                if (done != null) {
                    doneListeners.add(done);
                }
                if (fail != null) {
                    failListeners.add(fail);
                }
            }
        }
        if (settled == RESOLVED && done != null) {
            done.onFinish(doneObj);
        } else if (settled == REJECTED && fail != null) {
            fail.onFinish(failObj);
        }
        return this;
    }

    public Deferred<D, F> done(DeferListener<D> done) {
        return then(done, null);
    }

    public synchronized boolean isFinished() {
        return state != PENDING;
    }

    public synchronized boolean isResolved() {
        return state == RESOLVED;
    }

    public synchronized boolean isRejected() {
        return state == REJECTED;
    }

    public synchronized F getFailObj() {
        return failObj;
    }
}
