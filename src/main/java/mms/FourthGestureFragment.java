package mms;

/** Page 4 of the earbud gesture guide. */
public class FourthGestureFragment extends FirstGestureFragment {
    public static FourthGestureFragment newInstance() {
        return new FourthGestureFragment();
    }

    @Override
    protected int getPage() {
        return 3;
    }
}
