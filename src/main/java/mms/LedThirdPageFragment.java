/*
 * Shows the guide's third page, index 2 counting from 0.
 */
package mms;

/** Page 3 of the earbud light guide. */
public class LedThirdPageFragment extends LedFirstPageFragment {
    @Override
    protected int getPage() {
        return 2;
    }
}
