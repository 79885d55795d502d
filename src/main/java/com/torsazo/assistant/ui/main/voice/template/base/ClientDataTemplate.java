/*
 * Base card that renders a segment's response items in a `RecyclerView`, an optional more button,
 * a source line and a rounded background, steered by a `DisplayOptions` object. `bindData` does
 * the shared work in a fixed order: list, more button, background, source, and finally the
 * subclass hook `bindHolder`. Subclasses supply the list adapter and may override `createOptions`
 * to change layout and button behaviour. Tapping a list item builds share content for the
 * recognised item types and then requests a share.
 */
package com.torsazo.assistant.ui.main.voice.template.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.assistant.share.ShareContent;
import com.torsazo.assistant.ui.browser.BrowserActivity;
import com.torsazo.baiding.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import mms.BaseListAdapter;
import mms.BusLine;
import mms.DataResponse;
import mms.DateUtils2;
import mms.DisplayUtils;
import mms.FlightData;
import mms.HotelData;
import mms.MovieData;
import mms.NewsData;
import mms.RestaurantData;
import mms.SourceBinder;
import mms.Tracker;
import mms.TrainData;
import mms.VideoData;

/**
 * <p>A base one-box template with an optional list and an optional more button.
 * Intended to display data from client.
 *
 */

public abstract class ClientDataTemplate
        <Entry, Params extends DataResponse<Entry>, Data extends BusLine.BusLineSegment<Entry, Params>, VH extends ClientDataTemplate.ViewHolder>
        extends OnlineBaseTemplate<Data, VH> {

    /**
     * Built once in the constructor and read on every bind; subclasses may change its fields.
     */
    protected DisplayOptions options;

    public ClientDataTemplate(@NonNull Context context, @NonNull BusLine busLine) {
        super(context, busLine);
        // Called from the base constructor, so an overriding `createOptions` runs before the
        // subclass's own field initializers.
        options = createOptions();
    }

    protected DisplayOptions createOptions() {
        return new DisplayOptions();
    }

    /**
     * Called only on the first bind of a holder whose list has no adapter yet; later binds reuse
     * it via `updateData`.
     */
    protected abstract BaseListAdapter createAdapter(@NonNull Entry[] entries);

    @Override
    @SuppressWarnings("unchecked")
    protected void bindData(@NonNull final VH holder, @NonNull final Data data) {
        final Entry[] entries = data.response.getItems();
        bindList(holder, entries);

        // The button shows when forced by `showMore` or when the entries exceed a positive
        // `itemLimit`. For example, limit 3 with 5 entries shows it, while limit 0 never triggers
        // on count.
        if ((options.showMore || (entries != null && options.itemLimit > 0 && entries.length > options.itemLimit)) && holder.moreBtn != null) {
            holder.moreBtn.setVisibility(View.VISIBLE);
            holder.moreBtn.setText(options.moreTextRes);
            // An explicit listener wins over the response's more URL. With neither, the button is
            // shown without a listener being set here.
            if (options.moreClickListener != null) {
                holder.moreBtn.setOnClickListener(options.moreClickListener);
            } else if (!TextUtils.isEmpty(data.response.getMoreUrl())) {
                holder.moreBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BrowserActivity.start(context, data.response.getMoreUrl());
                        Tracker.getInstance().trackEvent("onebox", "one_box_show_more", "main", oneboxId, null);
                    }
                });
            }
        } else if (holder.moreBtn != null) {
            holder.moreBtn.setVisibility(View.GONE);
        }

        // Resolves to the private overload because `data.response` is a `DataResponse`.
        applyCardBackground(holder, data.response);

        if (holder.sourceText != null && holder.sourceLogo != null) {
            SourceBinder.bindSource(holder.sourceText, holder.sourceLogo, data.sourceName, data.sourceLogoUrl, data.sourceUrl);
        }
        // Subclass content is bound last, after every shared view is set up.
        bindHolder(holder, data);
    }

    /** Shows the entries in the card's list (hidden when there are none). */
    @SuppressWarnings("unchecked")
    protected void bindList(@NonNull final VH holder, final Entry[] entries) {
        BaseListAdapter adapter = null;
        // Null or empty entries, or a layout without a list, hide the list instead.
        if (entries != null && entries.length > 0 && holder.listView != null) {
            holder.listView.setVisibility(View.VISIBLE);
            adapter = (BaseListAdapter) holder.listView.getAdapter();

            // Layout manager and decoration are set only together with the first adapter, so they
            // are not added again on rebinds. Vertical lists honour `withDivider`, while
            // horizontal ones use the default setup.
            if (adapter == null) {
                adapter = createAdapter(entries);
                holder.listView.setAdapter(adapter);
                if (options.vertical) {
                    holder.listView.setLayoutManager(new LinearLayoutManager(context));
                    DisplayUtils.setupRecyclerView(context, holder.listView, options.withDivider);
                } else {
                    holder.listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                    DisplayUtils.setupRecyclerView(context, holder.listView);
                }
            } else {
                adapter.updateData(entries, this);
            }

            final BaseListAdapter clickedAdapter = adapter;
            // The listener is replaced on every bind and reads from the adapter's current data, so
            // positions match the latest entries.
            adapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Object itemObject = clickedAdapter.data[position];
                    buildShareContent(itemObject);
                    // Share content is built immediately before the share request; for
                    // unrecognised item types `shareContent` keeps its previous value.
                    ClientDataTemplate.this.shareQuery(2);
                }

            });
        } else if (holder.listView != null) {
            holder.listView.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the list, more button, background and source of a card from its answer data.
     */
    @SuppressWarnings("unchecked")
    public void bindViewHolder(@NonNull ViewHolder holder, @NonNull BusLine.BusLineSegment data) {
        // Unchecked casts, so the caller must pass a holder and segment of this template's types.
        bindData((VH) holder, (Data) data);
    }

    /** Rounds the card's corners as its options say, for a card that binds its own content. */
    public void applyCardBackground(@NonNull ViewHolder holder, @NonNull BusLine.Segment segment) {
        // No response is passed; the private overload reads only the options.
        applyCardBackground(holder, (DataResponse) null);
    }

    public void applyCardBackground(@NonNull ViewHolder holder, @NonNull BusLine.BusLineSegment segment) {
        applyCardBackground(holder, segment.response);
    }

    /**
     * Picks fields by the item's runtime type; any other type leaves `shareContent` unchanged.
     */
    private void buildShareContent(Object itemObject) {

        // A new formatter per call with a fixed locale, so the date digits parse the same way on
        // any device locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        if (itemObject instanceof TrainData.TrainItem) {
            shareContent = new ShareContent();
            TrainData.TrainItem item = (TrainData.TrainItem) itemObject;
            Date date = null;
            try {
                // If parsing fails, the date stays null and is still passed to `formatDate`.
                date = sdf.parse(item.getDate());
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
            shareContent.setURL(item.getUrl());
            shareContent.setTitle(context.getString(R.string.share_train_item_title, DateUtils2.formatDate(context, date), item.getDeparture(), item.getArrival(), item.getTrainNumber()));
            shareContent.setDesc(context.getString(R.string.share_train_desc));

        } else if (itemObject instanceof FlightData.FlightItem) {
            shareContent = new ShareContent();
            FlightData.FlightItem item = (FlightData.FlightItem) itemObject;
            Date date = null;
            try {
                date = sdf.parse(item.getDate());
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
            shareContent.setURL(item.getUrl());
            shareContent.setTitle(context.getString(R.string.share_airplane_item_title, DateUtils2.formatDate(context, date), item.getDeparture(), item.getArrival(), item.getFlightNumber()));
            shareContent.setDesc(context.getString(R.string.share_airplane_desc));

        } else if (itemObject instanceof HotelData.HotelItem) {
            shareContent = new ShareContent();
            HotelData.HotelItem item = (HotelData.HotelItem) itemObject;
            shareContent.setURL(item.getUrl());
            shareContent.setTitle(item.getTitle());
            float score = item.getRating();
            // A zero rating is passed as an empty string rather than "0.0".
            shareContent.setDesc(context.getString(R.string.share_hotel_item_desc, score == 0f ? "" : score, item.getPrice(), item.getAddress(), item.getDistrict()));
            shareContent.setBitmapUrl(item.getImageUrl());

        } else if (itemObject instanceof RestaurantData.RestaurantItem) {
            shareContent = new ShareContent();
            RestaurantData.RestaurantItem item = (RestaurantData.RestaurantItem) itemObject;
            shareContent.setURL(item.getUrl());
            shareContent.setTitle(item.getTitle());
            shareContent.setDesc(context.getString(R.string.share_rest_item_desc, item.getRating() == 0f ? "" : item.getRating(), item.getCategory(), item.getArea()));
            shareContent.setBitmapUrl(item.getImageUrl());

        } else if (itemObject instanceof MovieData.MovieItem) {
            shareContent = new ShareContent();
            MovieData.MovieItem item = (MovieData.MovieItem) itemObject;
            shareContent.setURL(item.getUrl());
            shareContent.setTitle(item.getTitle());
            shareContent.setDesc(context.getString(R.string.share_movie_item_desc, item.getGenre(), item.getActors()));
            shareContent.setBitmapUrl(item.getImageUrl());

        } else if (itemObject instanceof NewsData.NewsItem) {
            shareContent = new ShareContent();
            NewsData.NewsItem item = (NewsData.NewsItem) itemObject;
            shareContent.setURL(item.getUrl());
            shareContent.setTitle(item.getTitle());
            shareContent.setDesc(item.getDesc());
            // Only the first image is used, and only when the array is non-empty.
            if (item.getImages() != null && item.getImages().length > 0) {
                shareContent.setBitmapUrl(item.getImages()[0]);
            }

        } else if (itemObject instanceof VideoData.VideoItem) {
            shareContent = new ShareContent();
            VideoData.VideoItem item = (VideoData.VideoItem) itemObject;
            shareContent.setURL(item.getUrl());
            shareContent.setTitle(item.getTitle());
            shareContent.setDesc(context.getString(R.string.share_video_desc));
            shareContent.setBitmapUrl(item.getImageUrl());
        }
    }

    /**
     * Picks which corners of the list background are rounded from `flushTop` and `showMore`. For
     * example, `flushTop` alone keeps only the bottom corners, `showMore` alone only the top
     * corners, both give none, and neither gives all four.
     */
    private void applyCardBackground(ViewHolder holder, DataResponse response) {
        boolean style1 = options.flushTop;
        boolean style2 = options.showMore;

        if (holder.listView != null) {
            if (style1 && style2) {
                holder.listView.setBackgroundResource(R.drawable.common_card_bg_no_corners);
            } else if (style1) {
                holder.listView.setBackgroundResource(R.drawable.common_card_bg_bottom_corners);
            } else if (style2) {
                holder.listView.setBackgroundResource(R.drawable.common_card_bg_top_corners);
            } else {
                holder.listView.setBackgroundResource(R.drawable.common_card_bg_all_corners);
            }
        }
    }

    @Override
    public int getShareMode() {
        // Every template of this kind reports share mode 1 unless a subclass overrides it.
        return 1;
    }

    public static class ViewHolder extends OnlineBaseTemplate.OnlineBaseViewHolder {
        @Nullable
        @BindView(R.id.list)
        public RecyclerView listView;

        /**
         * Package-private, unlike the other fields, so only this package can reach it directly.
         */
        @Nullable
        @BindView(R.id.more_btn)
        Button moreBtn;

        @Nullable
        @BindView(R.id.source_text)
        public TextView sourceText;

        @Nullable
        @BindView(R.id.source_logo)
        public ImageView sourceLogo;

        public ViewHolder(View itemView) {
            super(itemView);
        }

    }

    public static class DisplayOptions {
        public boolean vertical = true;
        public boolean flushTop = false;
        public boolean withDivider = false;
        public boolean showMore = false;
        /**
         * Defaults to 0, which turns off the count test for the more button.
         */
        public int itemLimit;
        public View.OnClickListener moreClickListener;
        @StringRes
        public int moreTextRes = R.string.common_get_more;
        public boolean collapsible;

        /**
         * Protected, so only this package and subclasses can create options, for example inside an
         * overridden `createOptions`.
         */
        protected DisplayOptions() {
            collapsible = false;
        }
    }

}
