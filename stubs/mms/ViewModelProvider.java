/*
 * Stand-in for android.arch.lifecycle.ViewModelProvider under the mms name: its Factory makes the
 * app's view models (mms.ViewModel); ViewModelProviders.of(activity, factory) hands it on to
 * lifecycle 1.1.1.
 */
package mms;

public final class ViewModelProvider {
    private ViewModelProvider() {
    }

    public interface Factory {
        <T extends ViewModel> T create(Class<T> modelClass);
    }
}
