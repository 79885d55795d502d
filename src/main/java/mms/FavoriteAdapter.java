/*
 * Binds each FavoriteBean from a list it holds directly rather than a copy, so the owner must
 * notify the adapter after changing that list. Clicks go to one OnItemActionListener with the
 * holder's current adapter position. A tap calls onContentClick; a long press calls
 * onItemLongClick, then onDeleteClick, and consumes the event.
 */
package mms;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.torsazo.assistant.data.model.FavoriteBean;
import com.torsazo.assistant.ui.favorite.FavoriteHolder;
import com.torsazo.baiding.R;

import java.util.List;

/**
 * The favourites' rows: picture, title, artist or source, the day it was kept and, in the "all"
 * list, its category. A tap on the row is a content click, a long press asks to delete.
 */
public class FavoriteAdapter extends RecyclerView.Adapter<FavoriteHolder> {

    public interface OnItemActionListener {
        void onItemClick(int position);

        void onItemLongClick(int position);

        void onContentClick(int position);

        void onDeleteClick(int position);
    }

    private final Context context;
    private final boolean showCategory;
    private final List<FavoriteBean> favorites;
    private OnItemActionListener listener;

    public FavoriteAdapter(Context context, boolean showCategory, List<FavoriteBean> favorites) {
        this.context = context;
        this.showCategory = showCategory;
        this.favorites = favorites;
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public FavoriteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FavoriteHolder(LayoutInflater.from(context).inflate(R.layout.cardstream_row_favorite, parent, false));
    }

    @Override
    public void onBindViewHolder(FavoriteHolder holder, int position) {
        FavoriteBean favorite = favorites.get(position);
        holder.title.setText(favorite.title);
        // Rows without an artist show the source instead.
        holder.artist.setText(TextUtils.isEmpty(favorite.artist) ? favorite.source : favorite.artist);
        // addTime is formatted as a millisecond time; zero or less leaves the date blank.
        holder.time.setText(favorite.addTime > 0 ? DateFormat.format("yyyy-MM-dd", favorite.addTime) : "");
        // Only row layouts that have a category view show it; its text is set even while it is
        // hidden.
        if (holder.category != null) {
            holder.category.setVisibility(showCategory ? View.VISIBLE : View.GONE);
            holder.category.setText(CategoryUtils.getCategoryName(context, favorite.categoryName));
        }
        // The check mark is always hidden in this list.
        holder.mChecked.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(favorite.image)) {
            Glide.with(context).load(favorite.image).into(holder.preview);
        } else {
            // Clearing the pending load stops a recycled row from showing the previous favourite's
            // picture.
            Glide.clear(holder.preview);
            holder.preview.setImageDrawable(null);
        }
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onContentClick(holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (listener != null) {
                listener.onItemLongClick(holder.getAdapterPosition());
                listener.onDeleteClick(holder.getAdapterPosition());
            }
            return true;
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return favorites == null ? 0 : favorites.size();
    }
}
