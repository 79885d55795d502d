package mms;

/** A page of the training screen's pager, and what the pages tell the screen ({@link Callback}). */
public interface TrainingPage {
    /** What the training pages tell their screen. */
    interface Callback {
        /** One of the user's taught FAQs was deleted. */
        void onFaqRemoved();

        /** The user has taught count FAQs. */
        void onFaqCountChanged(int count);

        /** The user asked for the training messages. */
        void openMessages();
    }

    /** The page's tab was chosen in the bottom bar. */
    void onTabSelected();
}
