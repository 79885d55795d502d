/*
 * Fragment that bridges the training fragment base to the training pages. Its title and
 * message-icon hooks feed the base's getTitleRes and shouldShowMessageIcon, and onAttach keeps the
 * host. callback forwards count changes and deletions to the host when the host implements
 * TrainingPage.Callback. Selecting the tab reloads the page through refresh.
 */
package mms;

import android.content.Context;


/**
 * A page of the training screen (square, mine, an FAQ list) on the training pages' base: its
 * title ({@link #getTitleId()}), message icon ({@link #showMessageIcon()}), toolbar
 * ({@link #initToolbar()}), its host as {@link #context}, and {@link #callback} to tell the host
 * of changes.
 */
public abstract class BaseTrainingFragment extends
        com.torsazo.assistant.ui.training.base.BaseTrainingFragment implements TrainingPage {

    /** What a page tells the training screen. */
    public interface Listener {
        void onTotalChanged(int total);

        void onItemDeleted();
    }

    protected BaseTrainingActivity context;
    protected Context mContext;
    /**
     * Created once per fragment; every call checks the host again, so nothing happens before
     * onAttach or when the host is not a TrainingPage.Callback.
     */
    protected final Listener callback = new Listener() {
        @Override
        public void onTotalChanged(int total) {
            if (context instanceof TrainingPage.Callback) {
                ((TrainingPage.Callback) context).onFaqCountChanged(total);
            }
        }

        @Override
        public void onItemDeleted() {
            if (context instanceof TrainingPage.Callback) {
                ((TrainingPage.Callback) context).onFaqRemoved();
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // context takes the base class's activity field, while mContext keeps the Context passed
        // in.
        this.context = activity;
        this.mContext = context;
    }

    public int getTitleId() {
        return 0;
    }

    @Override
    protected int getTitleRes() {
        return getTitleId();
    }

    public boolean showMessageIcon() {
        return false;
    }

    @Override
    protected boolean shouldShowMessageIcon() {
        return showMessageIcon();
    }

    /** Sets the page's toolbar as the screen's; the message icon opens the messages. */
    public void initToolbar() {
        // Calls the base version directly, because refreshToolbar is overridden here to call
        // initToolbar and would otherwise loop.
        super.refreshToolbar();
        if (mImageViewMessage != null) {
            mImageViewMessage.setOnClickListener(v -> {
                // context is null before onAttach, so a tap then does nothing.
                if (context != null) {
                    context.openMessages();
                }
            });
        }
    }

    @Override
    protected void refreshToolbar() {
        initToolbar();
    }

    /** Marks the message icon as having unread messages, or not. */
    public void setUnreadMessage(boolean unread) {
        if (mImageViewMessage != null) {
            // The selected state carries the unread mark; the icon's drawable decides how that
            // looks.
            mImageViewMessage.setSelected(unread);
        }
    }

    /** Loads the page's data again. */
    public void refresh() {
    }

    @Override
    public void onTabSelected() {
        refresh();
    }

    public void showLoading() {
    }

    public void hideLoading() {
    }
}
