/*
 * Points the gesture fragment it extends at the quick start title and text arrays, whatever type
 * is passed; the page shown is left to the inherited getPage.
 */
package mms;

/** One step of the earbud quick start guide. */
public class QuickStartStepOneFragment extends FirstGestureFragment {
    public static QuickStartStepOneFragment newInstance() {
        return new QuickStartStepOneFragment();
    }

    @Override
    protected int getTitles(int type) {
        return R.array.ticpodcompanion_quick_start_titles;
    }

    @Override
    protected int getTexts(int type) {
        return R.array.ticpodcompanion_quick_start_texts;
    }
}
