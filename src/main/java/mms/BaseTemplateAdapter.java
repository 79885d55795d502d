/*
 * A TemplateAdapter that may keep the card template it belongs to and asks that card whether it is
 * selectable.
 */
package mms;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.torsazo.assistant.ui.main.voice.template.base.OnlineBaseTemplate;

/**
 * Base of the answer lists whose rows are bound from data[position]; a list made for a card lets
 * its rows be edited while the card is selectable.
 */
public abstract class BaseTemplateAdapter<T, VH extends RecyclerView.ViewHolder> extends TemplateAdapter<T, VH> {
    /**
     * Null for lists made with the two-argument constructor.
     */
    private final OnlineBaseTemplate template;

    public BaseTemplateAdapter(Context context, T[] data) {
        this(null, context, data);
    }

    public BaseTemplateAdapter(OnlineBaseTemplate template, Context context, T[] data) {
        super(context, data);
        this.template = template;
    }

    /** Whether the card of this list is selectable; a list made without a card is not. */
    public boolean isSelectable() {
        // The null check comes first, so lists made without a card answer false instead of
        // throwing.
        return template != null && template.isSelectable();
    }
}
