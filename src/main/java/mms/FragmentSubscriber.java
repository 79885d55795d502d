package mms;

import android.support.v4.app.Fragment;

/** A {@link ContextSubscriber} on behalf of a fragment (its activity is the context). */
public abstract class FragmentSubscriber<T> extends ContextSubscriber<T> {
    protected final Fragment fragment;

    public FragmentSubscriber(Fragment fragment) {
        super(fragment.getActivity());
        this.fragment = fragment;
    }
}
