/*
 * A single callback that takes an index and a checked flag.
 */
package mms;

/** A list's item (or group) index was chosen, or came into view. */
public interface OnItemCheckListener {
    void onItemCheck(int index, boolean isChecked);
}
