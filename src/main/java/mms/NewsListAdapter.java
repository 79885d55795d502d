/*
 * Lists news rows from one flat list, optionally followed by a footer. update copies the main news
 * and then the extra news into that list, so the extras take positions right after the main ones.
 * getItemCount adds one position when the footer is visible, and getItemViewType treats every
 * position past the news as the footer. Only news rows are filled in onBindViewHolder; the footer
 * row stays as inflated.
 */
package mms;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torsazo.assistant.ui.cardstream.bean.NewsInfo;
import com.torsazo.baiding.R;

import java.util.ArrayList;
import java.util.List;

/**
 * News rows (title, source, thumbnail), then the extra news, then a footer row; a tapped row is
 * handed to the callback.
 */
public class NewsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Returned by getItemViewType and used by onCreateViewHolder to pick the layout.
     */
    static final int TYPE_NEWS = 0;
    static final int TYPE_FOOTER = 1;

    /** Told of a tapped news row. */
    public interface Callback {
        void onNewsClick(NewsInfo news, int position);
    }

    private final Context context;
    private final List<NewsInfo> news = new ArrayList<>();
    /**
     * May be null; taps are then ignored.
     */
    public final Callback callback;
    public final String source;
    private final boolean showThumbnails;
    /**
     * Changes only through setFooterVisible. getItemCount reads it on each call.
     */
    private boolean footerVisible;

    public NewsListAdapter(Context context, List<NewsInfo> news, List<NewsInfo> extraNews,
                           Callback callback, String source, boolean showThumbnails,
                           boolean footerVisible) {
        this.context = context;
        this.callback = callback;
        this.source = source;
        this.showThumbnails = showThumbnails;
        this.footerVisible = footerVisible;
        update(news, extraNews);
    }

    /**
     * Replaces the whole list. Null lists count as empty, so a null plus 2 extras gives 2 rows. No
     * change notification is sent from here.
     */
    public void update(List<NewsInfo> news, List<NewsInfo> extraNews) {
        // Clearing first means repeated calls never duplicate items.
        this.news.clear();
        if (news != null) {
            this.news.addAll(news);
        }
        if (extraNews != null) {
            this.news.addAll(extraNews);
        }
    }

    /**
     * The footer appears or goes the next time the list asks for its count. No notification is
     * sent from here.
     */
    public void setFooterVisible(boolean visible) {
        footerVisible = visible;
    }

    @Override
    public int getItemCount() {
        // For example 3 news items with the footer visible give 4 positions.
        return news.size() + (footerVisible ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 news items, positions 0 to 2 are news and 3 is the footer.
        return position < news.size() ? TYPE_NEWS : TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_FOOTER) {
            // The footer uses its own layout and NewsFooterHolder.
            return new NewsFooterHolder(inflater.inflate(R.layout.cardstream_row_news_footer, parent, false));
        }
        return new NewsHolder(inflater.inflate(R.layout.cardstream_row_reading_news, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders are left as inflated.
        if (!(holder instanceof NewsHolder)) {
            return;
        }
        NewsHolder row = (NewsHolder) holder;
        // Safe only for news positions, which the type check above ensures.
        final NewsInfo item = news.get(position);
        row.title.setText(item.title);
        row.source.setText(item.accountName);
        // A thumbnail needs the flag plus at least one image; otherwise the view is GONE so the
        // row closes up.
        boolean hasImage = showThumbnails && item.images != null && !item.images.isEmpty();
        row.thumbnail.setVisibility(hasImage ? View.VISIBLE : View.GONE);
        if (hasImage) {
            // Only the first image is shown.
            Glide.with(context).load(item.images.get(0)).into(row.thumbnail);
        }
        // The item is fixed at bind time, but the position is read at tap time. It is
        // RecyclerView.NO_POSITION (-1) if the row has left the adapter since.
        row.itemView.setOnClickListener(v -> {
            if (callback != null) {
                callback.onNewsClick(item, row.getAdapterPosition());
            }
        });
    }

    static class NewsHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView source;
        final ImageView thumbnail;

        NewsHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            source = (TextView) itemView.findViewById(R.id.source);
            thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
        }
    }
}
