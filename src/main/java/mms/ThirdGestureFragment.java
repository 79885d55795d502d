/*
 * Reuses FirstGestureFragment entirely and only changes the page number it reports, 2.
 */
package mms;

/** Page 3 of the earbud gesture guide. */
public class ThirdGestureFragment extends FirstGestureFragment {
    public static ThirdGestureFragment newInstance() {
        return new ThirdGestureFragment();
    }

    @Override
    protected int getPage() {
        return 2;
    }
}
