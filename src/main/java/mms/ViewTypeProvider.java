/*
 * Lets a list adapter ask, for each position, for the row kind, the number of kinds and each
 * kind's layout.
 */
package mms;

/**
 * The row kinds of a multi-type list: the kind of each row and the layout of each kind.
 */
public interface ViewTypeProvider<T> {
    int getViewType(int position, T item);

    int getViewTypeCount();

    int getLayoutId(int viewType);
}
