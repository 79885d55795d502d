/*
 * Stand-in for RxJava 2's io.reactivex.disposables.Disposable under its short name (hands on to
 * rxjava 2.2.21).
 */
package mms;

import io.reactivex.disposables.Disposable;

public class hjv implements Disposable {
    private final Disposable actual;

    public hjv(Disposable actual) {
        this.actual = actual;
    }

    @Override
    public void dispose() {
        actual.dispose();
    }

    @Override
    public boolean isDisposed() {
        return actual.isDisposed();
    }
}
