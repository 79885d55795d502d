/*
 * Maps the generic row callbacks onto delete and favourite handlers: the default methods pass
 * position, mode and the favourite-only flag through unchanged, so implementers write
 * onItemDelete, onItemFavourite and onItemClick.
 */
package mms;

/**
 * The offline resource screen's names for the row taps: a menu tap deletes, a favourite tap
 * toggles the favourite.
 */
public interface OfflineResourceListener extends OnResourceActionListener {
    void onItemDelete(int position, int action, boolean isSpecial);

    void onItemFavourite(int position, int action, boolean isSpecial);

    @Override
    default void onMenuClick(int position, int mode, boolean favouriteOnly) {
        onItemDelete(position, mode, favouriteOnly);
    }

    @Override
    default void onFavouriteClick(int position, int mode, boolean favouriteOnly) {
        onItemFavourite(position, mode, favouriteOnly);
    }
}
