/*
 * Wraps an AlertDialog list. Labels are copied from the items in order, so a clicked row's index
 * picks the same Item back out of the list. The listener and the cancel flag are read when show()
 * or a click happens.
 */
package mms;

import android.app.AlertDialog;
import android.content.Context;

import java.util.List;

/** A list of actions to pick one from; each names the app (or tag) and the device it goes to. */
public class ActionDialog {

    public static class Item {
        public final String label;
        public final String packageName;
        public final String deviceId;

        public Item(String label, String packageName, String deviceId) {
            this.label = label;
            this.packageName = packageName;
            this.deviceId = deviceId;
        }
    }

    public interface OnSelectListener {
        void onSelect(Item item);
    }

    private final Context context;
    private final List<Item> items;
    private OnSelectListener listener;
    private boolean cancelEnabled = true;
    /**
     * Null until show() runs, so dismiss() before then does nothing.
     */
    private AlertDialog dialog;

    public ActionDialog(Context context, List<Item> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    /** Whether a cancel button is offered under the actions. */
    public void setCancelEnabled(boolean enabled) {
        this.cancelEnabled = enabled;
    }

    /**
     * Each call builds and shows a new dialog and keeps only the latest one for dismiss().
     */
    public void show() {
        // The labels array has the same length and order as items, so the index of the clicked row
        // (which) is the same as the item's index in the list.
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = items.get(i).label;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setItems(labels, (d, which) -> {
                    // The listener is looked up at click time, so one set after show() is still
                    // called. With none set, a click only closes the dialog.
                    if (listener != null) {
                        listener.onSelect(items.get(which));
                    }
                });
        if (cancelEnabled) {
            // A null listener makes the cancel button just close the dialog.
            builder.setNegativeButton(android.R.string.cancel, null);
        }
        dialog = builder.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
