/*
 * Reuses step one's quick start arrays and only changes the page index, which is 2.
 */
package mms;

/** Step 3 of the earbud quick start guide. */
public class QuickStartStepThreeFragment extends QuickStartStepOneFragment {
    public static QuickStartStepThreeFragment newInstance() {
        return new QuickStartStepThreeFragment();
    }

    @Override
    protected int getPage() {
        return 2;
    }
}
