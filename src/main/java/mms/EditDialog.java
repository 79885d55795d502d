/*
 * Builds a multi-choice AlertDialog over the given favourites and, on Delete, sends one delete
 * request per checked row through ApiClient with the session token. Each reply is handled on the
 * main thread. An errCode of 1 counts as deleted and is broadcast locally as a one-item list, so
 * listeners get one broadcast per deleted favourite. Failures are only logged, and nothing is
 * broadcast for them.
 */
package mms;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.torsazo.assistant.data.model.FavoriteBean;
import com.torsazo.baiding.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks favourites to delete; the ones the server deleted are told to the lists with
 * "action.DELETE_FAVORITE" (extra "params").
 */
public class EditDialog {
    private final Context context;
    private final boolean showCategory;
    private final List<FavoriteBean> favorites;

    public EditDialog(Context context, boolean showCategory, List<FavoriteBean> favorites) {
        this.context = context;
        this.showCategory = showCategory;
        this.favorites = favorites;
    }

    public void show() {
        String[] titles = new String[favorites.size()];
        // All rows start unchecked. The choice listener and the Delete button share this array, so
        // it holds the ticks as they are when Delete is pressed.
        final boolean[] checked = new boolean[titles.length];
        for (int i = 0; i < titles.length; i++) {
            FavoriteBean favorite = favorites.get(i);
            // When showCategory is set, each title is prefixed with its category's display name,
            // so rows from different categories can be told apart.
            titles[i] = showCategory
                    ? CategoryUtils.getCategoryName(context, favorite.categoryName) + " · " + favorite.title
                    : favorite.title;
        }
        new AlertDialog.Builder(context)
                .setMultiChoiceItems(titles, checked, (d, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton(R.string.delete, (d, which) -> {
                    // Indexes line up with favorites, so the list must keep its order while the
                    // dialog is open.
                    for (int i = 0; i < checked.length; i++) {
                        if (checked[i]) {
                            delete(favorites.get(i));
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void delete(FavoriteBean favorite) {
        // Requests run on the io scheduler and replies are observed on the main thread, where the
        // broadcast is sent; each favourite's request is independent of the others.
        ApiClient.getInstance().deleteFavorite(AccountSession.getToken(), favorite.categoryName, favorite.id)
                .subscribeOn(ApiClient.getSchedulers().io())
                .observeOn(ApiClient.getSchedulers().mainThread())
                .subscribe(response -> {
                    // Any other error code leaves the lists untouched and is not reported.
                    if (response.getErrCode() == 1) {
                        ArrayList<FavoriteBean> deleted = new ArrayList<>();
                        deleted.add(favorite);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(
                                new Intent("action.DELETE_FAVORITE").putParcelableArrayListExtra("params", deleted));
                    }
                }, e -> Logger.error("EditDialog", "not deleted", e));
    }
}
