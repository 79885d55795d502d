/*
 * Shows a restaurant's reviews in a RecyclerView, one comment holder per row, from its own list
 * that setData replaces.
 */
package mms;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.torsazo.assistant.data.model.RestaurantDetailBean;
import com.torsazo.assistant.ui.restaurant.RestaurantCommentHolder;
import com.torsazo.baiding.R;

import java.util.ArrayList;
import java.util.List;

/** A restaurant's reviews, one row each. */
public class ReviewsAdapter extends RecyclerView.Adapter<RestaurantCommentHolder> {
    /**
     * The adapter keeps its own copy of the rows, so later changes to the detail's list do not
     * reach it until setData runs again.
     */
    private final List<RestaurantDetailBean.Comment> comments = new ArrayList<>();

    public void setData(RestaurantDetailBean detail) {
        // The list is cleared first, so a null detail or a null comment list leaves it empty
        // instead of showing the old reviews.
        comments.clear();
        if (detail != null && detail.comments != null) {
            comments.addAll(detail.comments);
        }
        notifyDataSetChanged();
    }

    @Override
    public RestaurantCommentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RestaurantCommentHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cardstream_row_restaurant_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(RestaurantCommentHolder holder, int position) {
        holder.bind(comments.get(position));
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }
}
