/*
 * Gives the voice tutorial a factory for its pages and the StepListener callback that a host
 * implements to hear that a page is done.
 */
package mms;

/**
 * The voice interaction tutorial's pages (TutorialPageFragment).
 */
public final class TutorialFragment {
    private TutorialFragment() {
    }

    public interface StepListener {
        void onStepDone(int step);
    }

    public static TutorialPageFragment newInstance(int layoutId, int position, int tutorial) {
        return TutorialPageFragment.newInstance(layoutId, position, tutorial);
    }
}
