package mms;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/** The list of group names beside a grouped list; one is highlighted, a tap chooses one. */
public class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.Holder> {
    /** A group was tapped: option is unused (0), index the group's. */
    public interface OnGroupClickListener {
        void onGroupClick(int option, int index);
    }

    private final Context context;
    private final List<String> groups;
    private final OnGroupClickListener listener;
    /**
     * Index of the highlighted row; it is 0 at the start, so the first group is highlighted before
     * any tap.
     */
    private int highlighted;

    public GroupAdapter(Context context, List<String> groups, OnGroupClickListener listener) {
        this.context = context;
        this.groups = groups;
        this.listener = listener;
    }

    public void highlightGroup(int index) {
        int old = highlighted;
        highlighted = index;
        // The old row loses its white background and the new one gains it; when the index equals
        // the old one, the same row is simply redrawn twice.
        notifyItemChanged(old);
        notifyItemChanged(index);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        // 12 dp in pixels: on a screen of density 2 this is 24 px.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        TextView view = (TextView) holder.itemView;
        view.setText(groups.get(position));
        view.setSelected(position == highlighted);
        view.setBackgroundColor(position == highlighted ? Color.WHITE : Color.TRANSPARENT);
        view.setOnClickListener(v -> {
            // The position is read at tap time, so a row that moved after binding still reports
            // its current index.
            highlightGroup(holder.getAdapterPosition());
            listener.onGroupClick(0, holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return groups == null ? 0 : groups.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(TextView itemView) {
            super(itemView);
        }
    }
}
