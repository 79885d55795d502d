/*
 * Same arrays as step one; only the page index differs, 1 here.
 */
package mms;

/** Step 2 of the earbud quick start guide. */
public class QuickStartStepTwoFragment extends QuickStartStepOneFragment {
    public static QuickStartStepTwoFragment newInstance() {
        return new QuickStartStepTwoFragment();
    }

    @Override
    protected int getPage() {
        return 1;
    }
}
