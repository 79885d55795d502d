/*
 * Stand-in for android.animation.AnimatorListenerAdapter under the mms name: the framework's adapter.
 */
package mms;

public abstract class AnimatorListenerAdapter extends android.animation.AnimatorListenerAdapter {
}
