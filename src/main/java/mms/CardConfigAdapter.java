/*
 * Shows a card's configuration rows in a RecyclerView, where each row is a ViewTemplate that
 * creates and binds its own holder. setTemplates fills the shown rows and also appends them to a
 * registry of view types. A row's view type is the last index of its template in that registry,
 * and onCreateViewHolder asks the registered template at that index for a holder. The caller must
 * notify the adapter after setTemplates.
 */
package mms;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a card's configuration, one template a row. Each template is a view type of its own,
 * so a holder is only ever bound to the template that made it.
 */
public class CardConfigAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<ViewTemplate> templates = new ArrayList<>();
    /**
     * Only ever grows, so an index handed out as a view type stays valid after later setTemplates
     * calls.
     */
    private final List<ViewTemplate> types = new ArrayList<>();

    public CardConfigAdapter(Context context) {
        this.context = context;
    }

    /** Replaces the rows (none for null); the caller notifies. */
    public void setTemplates(List<ViewTemplate> rows) {
        templates.clear();
        if (rows != null) {
            templates.addAll(rows);
            types.addAll(rows);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return types.lastIndexOf(templates.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return types.get(viewType).onCreateViewHolder(LayoutInflater.from(context), parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewTemplate template = templates.get(position);
        template.onBindViewHolder(holder, template.getData());
    }

    @Override
    public int getItemCount() {
        return templates.size();
    }
}
