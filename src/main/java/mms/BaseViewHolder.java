/*
 * Row holder that binds Butter Knife fields in its constructor and looks up other views by id
 * through a per-holder cache. setText and setImageResource return the holder, so calls can be
 * chained.
 */
package mms;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * A list row holder that binds its Butter Knife fields to the row on creation (subclasses only
 * declare the fields), and finds other views of the row by id, keeping them for the next bind.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Keyed by view id. Only views that were found are stored, so a missing id is searched again
     * on every call.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /** The view of the row with this id, or null. */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            if (view != null) {
                views.put(id, view);
            }
        }
        // This is an unchecked cast: asking for the wrong view type fails with ClassCastException
        // at the caller's assignment.
        return (T) view;
    }

    public BaseViewHolder setText(int id, CharSequence text) {
        // getView gives null for an id that is not in the row, so the id must exist for this call
        // to work.
        TextView view = getView(id);
        view.setText(text);
        return this;
    }

    public BaseViewHolder setImageResource(int id, int resId) {
        ImageView view = getView(id);
        view.setImageResource(resId);
        return this;
    }
}
