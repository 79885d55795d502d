/*
 * DialogFragment that shows a spinner layout, with an optional message taken from its arguments.
 * newInstance stores the message, while the two-argument constructor stores the host activity and
 * a theme; onCreate applies that theme with no title, and onCreateView fills in the message.
 * showIn and cancel run the pending fragment transactions at once, so isAdded already reflects the
 * change when they return.
 */
package mms;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.torsazo.baiding.R;

/**
 * A progress spinner with a message, shown as a dialog fragment so it survives rotation. Made with
 * {@link #newInstance(String)} and shown in an activity with {@link #showIn}, or made for one host
 * with {@code new LoadingDialog(activity, theme)} and shown with {@link #show()}.
 */
public class LoadingDialog extends DialogFragment {

    static final String ARG_MESSAGE = "message";
    static final String ARG_THEME = "theme";

    /**
     * Set by the theme constructor or by showIn; show() reads it, so an instance made by
     * newInstance has to be shown with showIn first.
     */
    private FragmentActivity host;

    /**
     * Empty constructor the framework uses to recreate the fragment; the arguments survive
     * recreation, but the host field does not.
     */
    public LoadingDialog() {
    }

    public LoadingDialog(Context host, int themeResId) {
        this.host = (FragmentActivity) host;
        Bundle args = new Bundle();
        args.putInt(ARG_THEME, themeResId);
        setArguments(args);
    }

    public static LoadingDialog newInstance(String message) {
        LoadingDialog dialog = new LoadingDialog();
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments or a theme entry the theme is 0, and DialogFragment then uses its
        // default theme.
        int theme = getArguments() == null ? 0 : getArguments().getInt(ARG_THEME);
        setStyle(STYLE_NO_TITLE, theme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shared_dialog_loading, container, false);
        // Instances made by the theme constructor carry no message, so the layout's own text
        // stays.
        String message = getArguments() == null ? null : getArguments().getString(ARG_MESSAGE);
        if (message != null) {
            ((TextView) view.findViewById(R.id.shared_dialog_message)).setText(message);
        }
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touches outside the dialog do not dismiss it, but back still can, because cancelable is
        // left as it was.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /** Shows the dialog in the activity under the tag, at once. */
    public void showIn(FragmentActivity activity, String tag) {
        host = activity;
        FragmentManager manager = activity.getSupportFragmentManager();
        // Skips a second show, and an activity whose fragment manager has already been destroyed.
        if (isAdded() || manager.isDestroyed()) {
            return;
        }
        show(manager, tag);
        // Runs the add transaction now instead of on a later main-loop pass, so a cancel that
        // follows at once still finds the fragment added.
        manager.executePendingTransactions();
    }

    /** Shows the dialog in the activity it was made for. */
    public void show() {
        showIn(host, getClass().getSimpleName());
    }

    public boolean isShowing() {
        return isAdded() && getDialog() != null && getDialog().isShowing();
    }

    public void cancel() {
        if (isAdded()) {
            // Kept in a local variable so the pending removal can be run through the same manager.
            FragmentManager manager = getFragmentManager();
            // Allowing state loss lets cancel run after the activity has saved its state, where a
            // plain dismiss would throw.
            dismissAllowingStateLoss();
            manager.executePendingTransactions();
        }
    }
}
