/*
 * Gives subscribers a screen context and default handlers. Completion does nothing and errors are
 * logged under the subclass's simple name, so subclasses need only override onNext and, if they
 * wish, onError.
 */
package mms;

import android.content.Context;
import android.util.Log;

/**
 * A subscriber of a training request on behalf of a screen ({@link #context}): callers handle
 * {@link #onNext}; an error they do not handle is logged.
 */
public abstract class ContextSubscriber<T> extends rx.Subscriber<T> {
    protected final Context context;

    public ContextSubscriber(Context context) {
        this.context = context;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Log.e(getClass().getSimpleName(), "request failed", e);
    }
}
