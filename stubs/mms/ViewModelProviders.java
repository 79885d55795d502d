/*
 * Stand-in for android.arch.lifecycle.ViewModelProviders under the mms name: hands on to lifecycle
 * 1.1.1's, which keeps the view models of an activity (through a retained fragment) for get(..).
 */
package mms;

import android.support.v4.app.FragmentActivity;

public final class ViewModelProviders {
    private ViewModelProviders() {
    }

    public static android.arch.lifecycle.ViewModelProvider of(FragmentActivity activity) {
        return android.arch.lifecycle.ViewModelProviders.of(activity);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static android.arch.lifecycle.ViewModelProvider of(FragmentActivity activity,
            final ViewModelProvider.Factory factory) {
        return android.arch.lifecycle.ViewModelProviders.of(activity,
                new android.arch.lifecycle.ViewModelProvider.Factory() {
                    @Override
                    public <T extends android.arch.lifecycle.ViewModel> T create(Class<T> modelClass) {
                        return (T) factory.create((Class) modelClass);
                    }
                });
    }
}
