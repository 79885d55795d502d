/*
 * Reuses the first page's fragment and only changes the page index it reports.
 */
package mms;

/** Page 2 of the earbud gesture guide. */
public class SecondGestureFragment extends FirstGestureFragment {
    public static SecondGestureFragment newInstance() {
        return new SecondGestureFragment();
    }

    @Override
    protected int getPage() {
        return 1;
    }
}
