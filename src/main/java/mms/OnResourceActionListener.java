/*
 * Callback for taps on a row of the offline resource list; all three methods receive the same
 * position, mode and favourite-only arguments.
 */
package mms;

/**
 * Taps on a row of the offline resource list: its menu (delete), its favourite mark, or the row
 * itself; each with the row position, the list mode and whether only favourites are listed.
 */
public interface OnResourceActionListener {
    void onMenuClick(int position, int mode, boolean favouriteOnly);

    void onFavouriteClick(int position, int mode, boolean favouriteOnly);

    void onItemClick(int position, int mode, boolean favouriteOnly);
}
