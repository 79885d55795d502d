/*
 * Renders the daily wiki card in the card stream: a title and subtitle taken from the card's title
 * and festival text, an introduction, a list of name entries and an optional rounded preview
 * image. The base template creates the holder through newViewHolder, uses getContentLayoutId for
 * the layout and calls bindCardHolder whenever a card is shown. A tap on the card opens its link
 * in BrowserActivity. The two image transforms are built once per template in the constructor and
 * reused on every bind.
 */
package com.torsazo.assistant.ui.cardstream.template;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.assistant.ui.browser.BrowserActivity;
import com.torsazo.baiding.R;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import mms.DividerItemDecoration2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import mms.ImageTransforms;
import mms.WikiCard;

public class TodayWikiTemplate extends CardStreamBaseTemplate<WikiCard, TodayWikiTemplate.ViewHolder> {

    private CenterCrop cropTransform;
    private RoundedCornersTransformation cornerTransform;

    public TodayWikiTemplate(Context context, WikiCard card) {
        super(context, card);

        // The corner radius comes from a dimension resource in pixels, so it follows screen
        // density.
        cornerTransform = ImageTransforms
                .roundedCorners(context, context
                        .getResources()
                        .getDimensionPixelSize(R.dimen.common_card_image_radius));
        // Uses Glide's shared bitmap pool for this context, so cropped bitmaps can reuse pooled
        // memory.
        cropTransform = new CenterCrop(Glide.get(context).getBitmapPool());
    }

    @Override
    protected ViewHolder newViewHolder(@NonNull View rootView) {
        return new ViewHolder(rootView);
    }

    @Override
    protected void onCardClicked(@NonNull WikiCard wikiCard) {
        BrowserActivity.start(context, wikiCard.linkUrl);
    }

    @Override
    protected void bindCardHolder(@NonNull ViewHolder holder, @NonNull WikiCard wikiCard) {
        super.bindCardHolder(holder, wikiCard);

        holder.bindTitle(R.drawable.ic_card_wiki,
                R.string.title_card_wiki,
                0xff4a8cf0,
                wikiCard);

        // The more footer is shown only when there is a link for onCardClicked to open.
        if (TextUtils.isEmpty(wikiCard.linkUrl)) {
            holder.footerMore.setVisibility(View.GONE);
        } else {
            holder.footerMore.setVisibility(View.VISIBLE);
        }
        // When the title is empty, the festival moves up into the title slot so no blank title
        // sits above a subtitle. For example, title "" with festival " Spring Day " gives title
        // "Spring Day" and an empty subtitle. Title "Moon" with festival "Fair" gives title "Moon"
        // and subtitle "Fair".
        if (TextUtils.isEmpty(wikiCard.title)) {
            // Every branch sets both text views, which replaces any text left by a recycled
            // holder.
            holder.subTitleView.setText("");
            if (!TextUtils.isEmpty(wikiCard.festival)) {
                holder.titleView.setText(wikiCard.festival.trim());
            } else {
                holder.titleView.setText("");
            }
        } else {
            holder.titleView.setText(wikiCard.title.trim());
            if (!TextUtils.isEmpty(wikiCard.festival)) {
                holder.subTitleView.setText(wikiCard.festival.trim());
            } else {
                holder.subTitleView.setText("");
            }
        }

        holder.introductionView.setText(wikiCard.introduction);

        // The adapter is created on a holder's first bind; later binds only pass in the new names,
        // so the list keeps the same adapter instance.
        if (holder.mList.getAdapter() == null) {
            TodayWikiNameCardAdapter adapter = new TodayWikiNameCardAdapter(context,
                    wikiCard.nameCard);
            holder.mList.setAdapter(adapter);
        } else {
            ((TodayWikiNameCardAdapter) holder.mList.getAdapter()).setNames(wikiCard.nameCard);
        }
        //Load image
        if (TextUtils.isEmpty(wikiCard.backgroundUrl)) {
            // Hidden so a recycled holder does not show a previous card's image.
            holder.previewImg.setVisibility(View.GONE);
        } else {
            holder.previewImg.setVisibility(View.VISIBLE);
            // A failed load shows the same drawable as the placeholder. Both transforms are passed
            // together: centre crop first, then rounded corners.
            Glide.with(context)
                    .load(wikiCard.backgroundUrl)
                    .asBitmap()
                    .placeholder(R.drawable.baike_preview_default)
                    .error(R.drawable.baike_preview_default)
                    .transform(
                            cropTransform,
                            cornerTransform
                    )
                    .into(holder.previewImg);
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_template_wiki_card;
    }

    @Override
    public String getTemplateName() {
        return "todaybaike";
    }

    /**
     * The constructor uses mList right after super returns, so the bound fields must already be
     * set by then.
     */
    static class ViewHolder extends CardStreamBaseTemplate.StreamBaseViewHolder {
        @BindView(R.id.title)
        TextView titleView;
        @BindView(com.torsazo.baiding.R.id.subtitle)
        TextView subTitleView;
        @BindView(com.torsazo.baiding.R.id.introduction)
        TextView introductionView;
        @BindView(com.torsazo.baiding.R.id.preview)
        ImageView previewImg;
        @BindView(com.torsazo.baiding.R.id.list)
        RecyclerView mList;

        public ViewHolder(View itemView) {
            super(itemView);

            Context context = itemView.getContext();

            // Density is truncated to an int, so 2.75 becomes 2 and 1.5 becomes 1; the result goes
            // to the divider decoration.
            int scale = (int) (context.getResources().getDisplayMetrics().density);

            final RecyclerView.LayoutManager layoutManager =
                    new LinearLayoutManager(context);
            // No orientation is given, so LinearLayoutManager lays the names out vertically.
            mList.setLayoutManager(layoutManager);

            DividerItemDecoration2 itemDecoration = new DividerItemDecoration2(
                    0,
                    0x192C2D36,
                    scale,
                    0
            );
            mList.addItemDecoration(itemDecoration);
        }
    }
}
