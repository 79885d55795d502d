/*
 * Shows the guide's fourth page; pages are counted from 0, so it returns 3.
 */
package mms;

/** Page 4 of the earbud light guide. */
public class LedFourthPageFragment extends LedFirstPageFragment {
    @Override
    protected int getPage() {
        return 3;
    }
}
