/*
 * Builds its view in the constructor and routes both buttons through onLeft and onRight. There are
 * two listener slots: clickListener gets every left or right callback of DialogClickListener, and
 * listener gets only onCancel or onConfirm; both may be set, and both are told. All text and
 * visibility setters act on the same two buttons, so the last call decides which ones show.
 */
package mms;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.torsazo.baiding.R;

/**
 * A message with one or two buttons. The left button is the negative one, the right one the
 * positive one; each tells the listener and closes the dialog unless a listener is set (then the
 * listener decides). With one button only the right one shows.
 */
public class TipDialog extends Dialog {

    /** Told of the button taps (also as a Listener); every method has an empty default. */
    public interface DialogClickListener extends Listener {
        default void onLeftClick() {
        }

        default void onRightClick() {
        }

        default void onNegativeClick() {
        }

        default void onPositiveClick() {
        }

        default void onCancelClick() {
        }

        default void onConfirmClick() {
        }
    }

    /** Told of the button taps: cancel is the left button, confirm the right one. */
    public interface Listener {
        default void onCancel() {
        }

        default void onConfirm() {
        }
    }

    public interface DialogListener extends Listener {
    }

    /**
     * Package-private so code in this package can reach the views directly.
     */
    final TextView messageView;
    final Button leftButton;
    final Button rightButton;
    private DialogClickListener clickListener;
    private Listener listener;

    public TipDialog(Context context) {
        super(context);
        // Must come before setContentView; Android refuses window features once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.shared_dialog_message);
        messageView = (TextView) findViewById(R.id.shared_dialog_message);
        leftButton = (Button) findViewById(R.id.shared_dialog_cancel);
        rightButton = (Button) findViewById(R.id.shared_dialog_confirm);
        leftButton.setOnClickListener(this::onLeft);
        rightButton.setOnClickListener(this::onRight);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getWindow() != null) {
            // Clears the window's default background so only the layout draws one.
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    private void onLeft(View view) {
        // With no listener the tap just closes the dialog; with either listener the dialog stays
        // open until the listener dismisses it.
        if (clickListener == null && listener == null) {
            dismiss();
            return;
        }
        if (clickListener != null) {
            // All four left-side callbacks run in this order, so an implementation overrides just
            // the one it needs; overriding two runs both.
            clickListener.onLeftClick();
            clickListener.onNegativeClick();
            // onCancel is inherited from Listener, so an object set in both slots gets onCancel
            // twice.
            clickListener.onCancel();
            clickListener.onCancelClick();
        }
        if (listener != null) {
            listener.onCancel();
        }
    }

    private void onRight(View view) {
        if (clickListener == null && listener == null) {
            dismiss();
            return;
        }
        if (clickListener != null) {
            // Mirror of onLeft: the four right-side callbacks in order, then listener.onConfirm.
            clickListener.onRightClick();
            clickListener.onPositiveClick();
            clickListener.onConfirm();
            clickListener.onConfirmClick();
        }
        if (listener != null) {
            listener.onConfirm();
        }
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    public void setContent(CharSequence content) {
        setMessage(content);
    }

    /** A message without buttons, e.g. while something is in progress. */
    public void setMessageOnly(int messageRes) {
        // Hides both buttons, leaving nothing to tap until setButtons or setPositiveButton shows
        // one again.
        setMessage(getContext().getText(messageRes));
        leftButton.setVisibility(View.GONE);
        rightButton.setVisibility(View.GONE);
    }

    /** Two buttons with these texts. */
    public void setButtons(CharSequence left, CharSequence right) {
        leftButton.setText(left);
        rightButton.setText(right);
        // Shows both again, undoing setMessageOnly or setPositiveButton.
        leftButton.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.VISIBLE);
    }

    /** The right button alone, with this text. */
    public void setPositiveButton(CharSequence text) {
        rightButton.setText(text);
        rightButton.setVisibility(View.VISIBLE);
        // The left button is hidden, so one-button dialogs show only the right one.
        leftButton.setVisibility(View.GONE);
    }

    /**
     * Aliases of setPositiveButton, from here down to setButton.
     */
    public void setPositiveButtonText(CharSequence text) {
        setPositiveButton(text);
    }

    public void setButtonText(CharSequence text) {
        setPositiveButton(text);
    }

    public void setPositiveText(CharSequence text) {
        setPositiveButton(text);
    }

    public void setButton(CharSequence text) {
        setPositiveButton(text);
    }

    /**
     * Alias of setButtons.
     */
    public void setButtonTexts(CharSequence left, CharSequence right) {
        setButtons(left, right);
    }

    /**
     * Replaces any earlier click listener; passing null clears this slot only.
     */
    public void setClickListener(DialogClickListener listener) {
        clickListener = listener;
    }

    /**
     * Aliases of setClickListener; a DialogClickListener passed to setListener goes here, as the
     * most specific overload.
     */
    public void setListener(DialogClickListener listener) {
        setClickListener(listener);
    }

    public void setDialogClickListener(DialogClickListener listener) {
        setClickListener(listener);
    }

    public void setOnDialogClickListener(DialogClickListener listener) {
        setClickListener(listener);
    }

    /**
     * Sets the other slot, which only gets onCancel and onConfirm.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Same slot as setListener(Listener).
     */
    public void setListener(DialogListener listener) {
        this.listener = listener;
    }
}
