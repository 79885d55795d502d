/*
 * Callbacks through which a list row reacts to its own drag state, one when it is picked up and
 * one when it is let go.
 */
package mms;

/** A row that is told when it is picked up for dragging and when it is let go. */
public interface ItemDragListener {
    void onItemSelected();

    void onItemClear();
}
