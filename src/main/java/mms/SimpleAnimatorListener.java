/*
 * Subclasses override only the callbacks they need; the class is abstract so it is always
 * subclassed, though none of its methods is.
 */
package mms;

import android.animation.Animator;

/**
 * An animator listener whose callbacks do nothing until overridden.
 */
public abstract class SimpleAnimatorListener implements Animator.AnimatorListener {
    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
