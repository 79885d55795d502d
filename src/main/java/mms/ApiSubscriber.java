/*
 * Adds only a concrete type name to ContextSubscriber; the context goes straight to the
 * superclass.
 */
package mms;

import android.content.Context;

/** A {@link ContextSubscriber} of the training screens' requests. */
public abstract class ApiSubscriber<T> extends ContextSubscriber<T> {
    public ApiSubscriber(Context context) {
        super(context);
    }
}
