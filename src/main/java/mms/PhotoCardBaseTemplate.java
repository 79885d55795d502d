/*
 * Base template for picture cards in the card stream: binding goes to bindItem, and the cover URL
 * comes from the card data's icon.
 */
package mms;

import android.content.Context;
import android.support.annotation.NonNull;

import com.torsazo.assistant.ui.cardstream.template.CardStreamBaseTemplate;

/** Base of the stream's picture cards. */
public abstract class PhotoCardBaseTemplate
        extends CardStreamBaseTemplate<PhotoCardItem, CardStreamBaseTemplate.StreamBaseViewHolder> {

    public PhotoCardBaseTemplate(Context context, PhotoCardItem card) {
        super(context, card);
    }

    /**
     * Casts the general card to PhotoCardItem, so passing any other card type here throws
     * ClassCastException.
     */
    public void bindHolder(@NonNull StreamBaseViewHolder holder, @NonNull CardStreamItem card) {
        bindHolder(holder, (PhotoCardItem) card);
    }

    /** Binds the shared views of the card. */
    public void bindHolder(@NonNull StreamBaseViewHolder holder, @NonNull PhotoCardItem card) {
        bindItem(holder, card);
    }

    /** The picture the card is shared with. */
    public String getCoverUrl() {
        // Null when no card data is set.
        return data == null ? null : data.icon;
    }
}
