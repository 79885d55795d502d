/*
 * Single-method callback that receives the adapter position of the tapped list item.
 */
package mms;

/** A list's item was tapped. */
public interface ItemListener {
    void onItemClick(int position);
}
