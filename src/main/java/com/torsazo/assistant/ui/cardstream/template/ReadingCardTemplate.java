/*
 * Renders a stream card listing the first two news items of the ReadingData given to
 * setReadingData, plus a pull-driven mask overlay. The host passes the overlay to bindViews, then
 * reports pull distance through onScrolled. The mask fades in with a blurred snapshot of the card
 * and a footer bound to the third news item, and it tracks the card's screen position. Once the
 * pull reaches a third of the card height, the card sends one local action.VIEW_NEWS broadcast.
 * readingTriggered and the blurred bitmap are reset through setMaskActive, resetReadingTriggered
 * and hideMask.
 */
package com.torsazo.assistant.ui.cardstream.template;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.torsazo.assistant.ui.cardstream.bean.NewsInfo;
import com.torsazo.assistant.ui.widget.pulltorefresh.LifeRecyclerView;
import com.torsazo.baiding.R;

import java.util.ArrayList;
import java.util.List;

import mms.BlurUtils;
import mms.DisplayUtils;
import mms.FooterBinder;
import mms.NewsFooterHolder;
import mms.NewsListAdapter;
import mms.ReadingData;
import mms.ScrollCallback;

public class ReadingCardTemplate extends CardStreamBaseTemplate implements ScrollCallback {

    private ReadingData readingData;
    private ViewHolder viewHolder;
    private LinearLayout maskLayout;
    private ImageView readingImage;
    /**
     * Scratch array for screen positions, created by bindViews, which must run before onScrolled.
     */
    private int[] locationBuffer;
    /**
     * Screen Y of the mask when it was first shown; -1 until recorded, then kept as the fixed
     * reference for scrolling the mask content.
     */
    private int maskScreenY = -1;
    private Bitmap blurredBitmap = null;
    private final FooterBinder footerBinder;
    /**
     * Set when the broadcast fires; while it is set, pulls only realign the mask and never
     * broadcast again.
     */
    private boolean readingTriggered;
    private ArrayList<NewsInfo> displayedNews = new ArrayList<>();
    /**
     * Passed to the list adapter as its second list; nothing in this class adds to it.
     */
    private ArrayList<NewsInfo> extraNews = new ArrayList<>();

    public ReadingCardTemplate(Context context, NewsInfo newsInfo) {
        super(context, newsInfo);
        footerBinder = new FooterBinder(context);
    }

    protected ViewHolder setupViewHolder(@NonNull View rootView) {
        rootView.setBackground(context.getResources()
                .getDrawable(R.drawable.common_card_bg_top_corners_white));
        viewHolder = new ViewHolder(rootView);
        viewHolder.mList.setLayoutManager(new LinearLayoutManager(context));
        if (readingData != null && readingData.getNewsList() != null) {
            bindNewsList(viewHolder);
        }
        return viewHolder;
    }

    /**
     * Builds a fresh adapter over displayedNews, borrowing callback and source from the adapter
     * held by readingData; callers first check that getNewsList is non-null.
     */
    private void bindNewsList(ViewHolder vh) {
        NewsListAdapter adapter = readingData.getNewsList();
        displayedNews.clear();
        List<NewsInfo> twoNews = getTopTwoNews();
        displayedNews.addAll(twoNews);
        NewsListAdapter viewPagerAdapter = new NewsListAdapter(context,
                displayedNews,
                extraNews,
                adapter.callback,
                adapter.source,
                false,
                false);
        viewPagerAdapter.setFooterVisible(false);
        vh.mList.setAdapter(viewPagerAdapter);
    }

    /**
     * Needs more than two items, so with exactly two it returns an empty list; item 2 goes to the
     * mask footer in showFooter.
     */
    private List<NewsInfo> getTopTwoNews() {
        ArrayList<NewsInfo> news = new ArrayList<>();
        if (readingData != null && readingData.getNews() != null
                && readingData.getNews().size() > 2) {
            news.add(readingData.getNews().get(0));
            news.add(readingData.getNews().get(1));
        }
        return news;
    }

    public boolean hasEnoughNews() {
        return readingData != null && readingData.getNews() != null && readingData.getNews().size() > 2;
    }

    /**
     * Without news data the card keeps its previous content and skips the header and base binding.
     */
    protected void bindCardContent(@NonNull ViewHolder viewHolder, @NonNull NewsInfo data) {
        if (readingData == null || readingData.getNewsList() == null) {
            return;
        }
        viewHolder.setHeader(R.drawable.ic_card_read,
                R.string.wenwen_reading,
                context.getResources().getColor(R.color.read_toolbar_color));

        refreshNewsList(viewHolder);

        super.onBindStreamViewHolder(viewHolder, data);
    }

    /**
     * Reuses the existing adapter when there is one, refilling displayedNews in place before
     * notifying, so the list follows the latest readingData.
     */
    private void refreshNewsList(@NonNull ViewHolder holder) {
        if (holder.mList.getAdapter() != null) {
            NewsListAdapter viewPagerAdapter = (NewsListAdapter) holder.mList.getAdapter();
            displayedNews.clear();
            displayedNews.addAll(getTopTwoNews());
            viewPagerAdapter.update(displayedNews, extraNews);
            holder.mList.getAdapter().notifyDataSetChanged();
        } else {
            bindNewsList(holder);
        }
    }

    @Override
    protected String getCardName() {
        return "ReadingCard";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.reading_card_layout_template;
    }

    /**
     * Both bind entry points route to bindCardContent, which then calls the base
     * onBindStreamViewHolder.
     */
    @Override
    protected void onBindStreamViewHolder(@NonNull StreamBaseViewHolder holder, @NonNull Object data) {
        bindCardContent((ViewHolder) holder, (NewsInfo) data);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object data) {
        bindCardContent((ViewHolder) holder, (NewsInfo) data);
    }

    @Override
    protected StreamBaseViewHolder createViewHolder(@NonNull View view) {
        return setupViewHolder(view);
    }

    public void setReadingData(ReadingData readingData) {
        this.readingData = readingData;
    }

    public void bindViews(RelativeLayout maskStub) {
        locationBuffer = new int[2];
        maskLayout = maskStub.findViewById(R.id.mask);
        readingImage = maskStub.findViewById(R.id.reading_img);
    }

    /**
     * Fills location with the card's screen position and returns its Y, or -1 before a view holder
     * exists.
     */
    private int getMaskScreenY(int[] location) {
        if (viewHolder == null || viewHolder.itemView == null) {
            return -1;
        }
        viewHolder.itemView.getLocationOnScreen(location);
        return location[1];
    }

    /**
     * A pull of zero or less, or a pull after the broadcast, only realigns a visible mask and
     * hides it once the pull returns to zero. Otherwise the mask is shown, faded and blurred, and
     * its content is scrolled to follow the card.
     */
    private void updateMaskPosition(int cardFullHeight, int topActiveDistance, int[] location) {
        if (viewHolder == null || viewHolder.mList == null) {
            return;
        }
        // Extra pixels of scroll, applied only once the pull exceeds 5.
        int translationOffsetY = 5;
        if (topActiveDistance <= 0 || readingTriggered) {
            if (maskLayout != null && maskLayout.getVisibility() == View.VISIBLE) {
                int maskY = getMaskScreenY(location);
                maskLayout.scrollTo(0,
                        maskScreenY - maskY + (topActiveDistance <= 5 ? 0 : translationOffsetY));
                if (topActiveDistance <= 0) {
                    hideMask();
                }
            }
            return;
        }
        int readingCardY = getMaskScreenY(location);
        if (maskLayout.getVisibility() != View.VISIBLE) {
            maskLayout.setVisibility(View.VISIBLE);
            showFooter();
        }
        // the mask fades in as the card is pulled, from 0 to 100 percent
        maskLayout.getBackground().mutate().setAlpha(255 * Math.min(topActiveDistance, 100) / 100);
        // hideMask recycles the bitmap, so the first pull after each hide captures a new blur.
        if (blurredBitmap == null || blurredBitmap.isRecycled()) {
            captureBlurredBackground();
        }
        if (maskScreenY < 0) {
            recordMaskScreenY();
        }
        // Example: mask recorded at 300, card now at 260, pull 20: the content scrolls by 300 -
        // 260 + 5 = 45.
        int deltaY = maskScreenY - readingCardY + (topActiveDistance <= 5 ? 0 : translationOffsetY);
        maskLayout.scrollTo(0, deltaY);
        readingData.setMaskY(readingCardY);
        // For a 600px card, the broadcast fires at a 200px pull.
        if (topActiveDistance >= cardFullHeight / 3) {
            sendViewNewsBroadcast();
        }
    }

    /**
     * Binds the third news item into the mask footer each time the mask turns visible.
     */
    private void showFooter() {
        if (readingData != null
                && readingData.getNews() != null
                && readingData.getNews().size() > 2) {
            View footerView = maskLayout.findViewById(R.id.reading_footer);
            NewsFooterHolder newsFooterHolder = new NewsFooterHolder(footerView);
            footerBinder.bind(newsFooterHolder, readingData.getNews().get(2));
            newsFooterHolder.itemView.setBackground(context.getResources().getDrawable(
                    R.drawable.life_bottom_corners_white));
        }
    }

    private void recordMaskScreenY() {
        int[] staticLocation = new int[2];
        maskLayout.getLocationOnScreen(staticLocation);
        maskScreenY = staticLocation[1];
    }

    /**
     * The flag is set before sending, so the next onScrolled takes the realign-only path.
     */
    private void sendViewNewsBroadcast() {
        readingTriggered = true;
        Intent intent = new Intent("action.VIEW_NEWS");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private void hideMask() {
        if (maskLayout != null) {
            maskLayout.setVisibility(View.GONE);
        }
        if (blurredBitmap != null && !blurredBitmap.isRecycled()) {
            blurredBitmap.recycle();
        }
    }

    /**
     * Hides the mask once the host list's footer has scrolled out of view.
     */
    private void onListScrolled(LifeRecyclerView recyclerView) {
        if (maskLayout != null && maskLayout.getVisibility() == View.VISIBLE) {
            if (!recyclerView.isFootVisible()) {
                hideMask();
            }
        }
    }

    static class ViewHolder extends StreamBaseViewHolder {

        @BindView(R.id.reading_list)
        RecyclerView mList;

        public ViewHolder(View parent) {
            super(parent);
        }
    }

    /**
     * Snapshots the card, blurs it with a 4dp radius and sizes readingImage to the card's measured
     * height so the blur covers the card; needs bindViews and a view holder first.
     */
    private void captureBlurredBackground() {
        LinearLayout.LayoutParams params =
                (LinearLayout.LayoutParams) readingImage.getLayoutParams();
        Bitmap bitmap = BlurUtils.capture(viewHolder.itemView, 0);
        blurredBitmap = BlurUtils.blur(bitmap, DisplayUtils.dp(context, 4.0F));
        params.height = viewHolder.itemView.getMeasuredHeight();
        readingImage.setLayoutParams(params);
        readingImage.setImageBitmap(blurredBitmap);
    }

    public void resetReadingTriggered() {
        readingTriggered = false;
    }

    /**
     * Activating clears the trigger so the next pull can broadcast again; deactivating hides the
     * mask and frees the blur.
     */
    public void setMaskActive(boolean active) {
        if (active) {
            readingTriggered = false;
            if (viewHolder != null) {
                refreshNewsList(viewHolder);
            }
        } else {
            hideMask();
        }
    }

    @Override
    public void onScrolled(int cardFullHeight, int topActiveDistance) {
        updateMaskPosition(cardFullHeight, topActiveDistance, locationBuffer);
    }

    public void releaseMask() {
        hideMask();
    }

    /**
     * Scroll-state changes, scroll steps and flings all check the footer; onFling returns false so
     * the list still flings normally.
     */
    public void attachScrollListeners(final LifeRecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);
                onListScrolled(recyclerView);
            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                onListScrolled(recyclerView);
            }
        });
        recyclerView.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                onListScrolled(recyclerView);
                return false;
            }
        });
    }
}
