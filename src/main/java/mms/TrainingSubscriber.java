/*
 * Adds nothing to ContextSubscriber; it passes the context up and leaves the callbacks to
 * subclasses.
 */
package mms;

import android.content.Context;

/** A {@link ContextSubscriber} of the training screens' requests. */
public abstract class TrainingSubscriber<T> extends ContextSubscriber<T> {
    public TrainingSubscriber(Context context) {
        super(context);
    }
}
