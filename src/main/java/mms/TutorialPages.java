/*
 * Gives the offline tutorial a page factory and the Listener that a host implements; its pages are
 * the same TutorialPageFragment the voice tutorial uses.
 */
package mms;

/**
 * The offline tutorial's pages (TutorialPageFragment).
 */
public final class TutorialPages {
    private TutorialPages() {
    }

    public interface Listener {
        void onNextClicked(int index);
    }

    public static TutorialPageFragment createPage(int layoutId, int position, int tutorial) {
        return TutorialPageFragment.newInstance(layoutId, position, tutorial);
    }
}
