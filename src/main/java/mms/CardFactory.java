/*
 * Builds a CardItem with the application context. It returns null for a null item or one with an
 * empty title or query, so callers must skip nulls.
 */
package mms;

import android.text.TextUtils;

/**
 * Turns a recommend card from the server into a card to show; a card without a title or a query is
 * not shown.
 */
public final class CardFactory {
    private CardFactory() {
    }

    public static CardItem create(RecommendItem item) {
        if (item == null || TextUtils.isEmpty(item.title) || TextUtils.isEmpty(item.query)) {
            return null;
        }
        return new CardItem(AppContextProvider.getContext(), item);
    }
}
