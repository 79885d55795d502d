/*
 * Base for the rows of a configuration screen. The constructor keeps the row data and creates a
 * CardRequestSender as its sender. getView builds the row's view on demand through the subclass's
 * createViewHolder and caches the holder's item view. Whether a row has a view therefore depends
 * only on whether the subclass returns a holder or null.
 */
package mms;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.torsazo.assistant.proto.CardStreamRecProto.CustomCardProperty;
import com.torsazo.assistant.proto.CardStreamRecProto.PropertyType;

/**
 * A row of a card's configuration screen (see {@link CardConfigAdapter}): a template whose view
 * ({@link #getView()}) tells that it has a row to show, and the {@link #sender} that saves the
 * row's changes.
 */
public abstract class ViewTemplate<VH, D> extends BaseTemplate<D, VH> {
    /** Saves the row's changes (a {@link CardRequestSender} for the card screens). */
    public Object sender;
    /** The row's data, for the row's lists too. */
    public final D data;
    private View view;

    protected ViewTemplate(Context context, D data) {
        super(context, data);
        this.data = data;
        sender = new CardRequestSender(context);
    }

    /** A view of the row (made the first time), or null when the template makes none. */
    public View getView() {
        // A null holder leaves view null, so each later call asks createViewHolder again.
        if (view == null) {
            VH holder = createViewHolder(LayoutInflater.from(context), null);
            // The holder type is generic, so it is cast to RecyclerView.ViewHolder to reach its
            // item view. A holder of any other type throws ClassCastException here.
            view = holder == null ? null : ((RecyclerView.ViewHolder) holder).itemView;
        }
        return view;
    }

    /**
     * Gives true only for a present property of that type; a null property gives false instead of
     * throwing.
     */
    protected static boolean hasPropertyType(CustomCardProperty property, PropertyType type) {
        return property != null && property.getType() == type;
    }
}
