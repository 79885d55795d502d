/*
 * Stand-in for android.arch.lifecycle.ViewModel under the mms name: the app's view models extend it,
 * and so are lifecycle 1.1.1 ViewModels that ViewModelProviders keeps per activity.
 */
package mms;

public abstract class ViewModel extends android.arch.lifecycle.ViewModel {
}
