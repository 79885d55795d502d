/*
 * Lets a caller ask any list to scroll to a row index without knowing the list's type.
 */
package mms;

/** A list that scrolls to a row. */
public interface PositionScrollable {
    void scrollToItemPosition(int position);
}
