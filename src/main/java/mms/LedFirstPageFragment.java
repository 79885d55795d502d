/*
 * Supplies the light-pattern title and text arrays to FirstGestureFragment whatever type it asks
 * for; the other LED pages inherit these arrays and differ only in getPage.
 */
package mms;

/** One page of the earbud light guide: what each light pattern means. */
public class LedFirstPageFragment extends FirstGestureFragment {
    @Override
    protected int getTitles(int type) {
        return R.array.ticpodcompanion_led_titles;
    }

    @Override
    protected int getTexts(int type) {
        return R.array.ticpodcompanion_led_texts;
    }
}
