/*
 * Shows the guide's second page, index 1 counting from 0.
 */
package mms;

/** Page 2 of the earbud light guide. */
public class LedSecondPageFragment extends LedFirstPageFragment {
    @Override
    protected int getPage() {
        return 1;
    }
}
