/*
 * Keeps its own copy of the FAQ list and shows one row per item. When paging is on and a load-more
 * layout is set, a footer follows at position items.size(). Binding the footer inflates the
 * load-more or load-end layout into a bare FrameLayout and, until showLoadEnd, asks the listener
 * for the next page; the caller answers with addAll or showLoadEnd. Row and child-view listeners
 * are set at bind time and look up the item from the holder's current position when tapped.
 */
package mms;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torsazo.assistant.ui.training.list.FaqBean;
import com.torsazo.baiding.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of FAQs (first question, first answer, author, likes and collections, and for the user's
 * own taught list a delete button), ending in a footer: the load-more layout, which asks for the
 * next page when it comes into view, or the load-end layout once there is no more.
 */
public class FaqAdapter extends RecyclerView.Adapter<FaqViewHolder> {
    static final int TYPE_FAQ = 0;
    static final int TYPE_FOOTER = 1;

    /** A row, or one of its views, was tapped. */
    public interface OnFaqClickListener {
        void onClick(FaqViewHolder holder, FaqBean item, int position);
    }

    /** The footer came into view: the next page is wanted (postedByMe: the taught list). */
    public interface OnLoadMoreListener {
        void onLoadMore(boolean postedByMe);
    }

    private final Context context;
    private final List<FaqBean> items;
    private final boolean loadMoreEnabled;
    private final boolean mine;
    /**
     * Keyed by the view id inside a row; rows bound before a key is added get the listener on
     * their next bind.
     */
    private final SparseArray<OnFaqClickListener> childListeners = new SparseArray<>();
    private OnFaqClickListener itemListener;
    private OnLoadMoreListener loadMoreListener;
    private int loadMoreLayout;
    private int loadEndLayout;
    /**
     * Once true, the footer stays on the end layout and stops asking for pages.
     */
    private boolean loadEnded;

    public FaqAdapter(Context context, List<FaqBean> items, boolean loadMoreEnabled, boolean mine) {
        this.context = context;
        // Copied, so later changes to the caller's list are not seen; edits go through addAll and
        // removeAt.
        this.items = items == null ? new ArrayList<>() : new ArrayList<>(items);
        this.loadMoreEnabled = loadMoreEnabled;
        this.mine = mine;
    }

    public void setLoadMoreLayout(int layout) {
        loadMoreLayout = layout;
    }

    public void setLoadEndLayout(int layout) {
        loadEndLayout = layout;
    }

    public void setLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setOnItemClickListener(OnFaqClickListener listener) {
        itemListener = listener;
    }

    public void setChildClickListener(int viewId, OnFaqClickListener listener) {
        childListeners.put(viewId, listener);
    }

    public FaqBean getItem(int position) {
        return items.get(position);
    }

    public int getDataCount() {
        return items.size();
    }

    public void addAll(List<FaqBean> more) {
        int start = items.size();
        items.addAll(more);
        // Rows are inserted before the footer, which moves down by more.size().
        notifyItemRangeInserted(start, more.size());
    }

    public void removeAt(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    /** The first row went: the new first row is drawn again. */
    public void onFirstRemoved() {
        if (!items.isEmpty()) {
            // Rebinds position 0 after the former first row was removed; an empty list has nothing
            // to rebind.
            notifyItemChanged(0);
        }
    }

    /** There is no next page: the footer shows the load-end layout. */
    public void showLoadEnd() {
        loadEnded = true;
        // items.size() is the footer's position, for example 10 for ten FAQs; the rebind swaps in
        // the end layout.
        notifyItemChanged(items.size());
    }

    private boolean hasFooter() {
        // A zero load-more layout means no footer even when paging is on, so onLoadMore is never
        // called.
        return loadMoreEnabled && loadMoreLayout != 0;
    }

    @Override
    public int getItemCount() {
        return items.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // With 10 FAQs and a footer, getItemCount is 11 and only position 10 is TYPE_FOOTER.
        return position < items.size() ? TYPE_FAQ : TYPE_FOOTER;
    }

    @Override
    public FaqViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            // A bare FrameLayout, so bindFooter can swap the footer's content without a new
            // holder.
            return new FaqViewHolder(new android.widget.FrameLayout(context));
        }
        return new FaqViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.settings_item_faq, parent, false));
    }

    @Override
    public void onBindViewHolder(final FaqViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            bindFooter((ViewGroup) holder.itemView);
            return;
        }
        FaqBean item = items.get(position);
        holder.question.setText(first(item.questions));
        holder.answer.setText(first(item.answers));
        holder.author.setText(item.subtitle);
        // The like counter shows sortOrder and its selected state follows enabled; the collect
        // counter shows type and follows visible.
        holder.like.setText(String.valueOf(item.sortOrder));
        holder.like.setSelected(item.enabled);
        holder.collect.setText(String.valueOf(item.type));
        holder.collect.setSelected(item.visible);
        holder.delete.setVisibility(mine ? View.VISIBLE : View.GONE);
        // Listeners are set again on every bind, replacing those left from the holder's previous
        // item.
        holder.itemView.setOnClickListener(v -> click(itemListener, holder));
        for (int i = 0; i < childListeners.size(); i++) {
            final OnFaqClickListener listener = childListeners.valueAt(i);
            View child = holder.itemView.findViewById(childListeners.keyAt(i));
            if (child != null) {
                child.setOnClickListener(v -> click(listener, holder));
            }
        }
    }

    private void click(OnFaqClickListener listener, FaqViewHolder holder) {
        // Read at tap time, so moved rows report their current position. NO_POSITION and the
        // footer position fail the range check and are ignored.
        int position = holder.getAdapterPosition();
        if (listener != null && position >= 0 && position < items.size()) {
            listener.onClick(holder, items.get(position), position);
        }
    }

    private void bindFooter(ViewGroup footer) {
        // Cleared first because the same footer holder may be bound again after showLoadEnd.
        footer.removeAllViews();
        int layout = loadEnded ? loadEndLayout : loadMoreLayout;
        if (layout != 0) {
            LayoutInflater.from(context).inflate(layout, footer, true);
        }
        // Called on every bind of the footer until the end is reached, so a rebind while a page is
        // still loading asks again.
        if (!loadEnded && loadMoreListener != null) {
            loadMoreListener.onLoadMore(mine);
        }
    }

    private static String first(List<String> lines) {
        // A null or empty list shows an empty text.
        return lines == null || lines.isEmpty() ? "" : lines.get(0);
    }
}
