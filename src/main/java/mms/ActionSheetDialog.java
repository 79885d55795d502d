/*
 * Wraps an AlertDialog list of strings. A picked row's index goes to the item listener. A back
 * press or an outside touch cancels the dialog and goes to the cancel listener. Picking a row
 * closes the dialog without cancelling it.
 */
package mms;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

/** A sheet of choices; the one picked goes to the item listener, a cancel to the cancel listener. */
public class ActionSheetDialog {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    /**
     * A private copy, filled by setItems, so later changes to the caller's list do not show.
     */
    private final List<String> items = new ArrayList<>();
    private OnItemClickListener itemClickListener;
    private DialogInterface.OnCancelListener cancelListener;
    private AlertDialog dialog;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public void setItems(List<String> items) {
        // Replaces, not appends: a second call drops the earlier items.
        this.items.clear();
        this.items.addAll(items);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        this.cancelListener = listener;
    }

    public void show() {
        dialog = new AlertDialog.Builder(context)
                .setItems(items.toArray(new String[0]), (d, which) -> {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(which);
                    }
                })
                .setOnCancelListener(cancelListener)
                .create();
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
