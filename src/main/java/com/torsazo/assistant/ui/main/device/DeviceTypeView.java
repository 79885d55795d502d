/*
 * Shows a fixed catalogue of device cards in a two-column grid with a full-width text footer below
 * them. Every constructor leads into init, which builds the card list, hands that same list to a
 * DeviceAdapter and sets up a GridLayoutManager whose span lookup asks the adapter which position
 * is the footer. Tapping a card opens a DeviceCardPopupWindow at the bottom of this view and dims
 * the host window until the popup is dismissed. Tapping the footer opens a browser page. Both taps
 * record a Tracker click event.
 */
package com.torsazo.assistant.ui.main.device;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.ArrayRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torsazo.assistant.ui.browser.BrowserActivity;
import com.torsazo.baiding.R;

import java.util.ArrayList;
import java.util.List;

import mms.DisplayUtils;
import mms.DividerItemDecoration2;
import mms.Tracker;

public class DeviceTypeView extends RecyclerView {
    /**
     * The same context is passed to the adapter, which casts it to Activity when showing a popup,
     * so this view must be created with an Activity context.
     */
    private Context context;
    /**
     * The adapter stores this same list object through setCards rather than a copy, so both read
     * one list.
     */
    private List<DeviceCard> cards = new ArrayList<>();

    public DeviceTypeView(Context context) {
        this(context, null);
    }

    public DeviceTypeView(Context context, AttributeSet attrs) {
        // Passes -1 as defStyleAttr; every constructor ends in the three-argument one, so init
        // runs once per instance.
        this(context, attrs, -1);
    }

    public DeviceTypeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        buildCards();
        // The footer view is created once here and becomes the adapter's footer.
        DeviceAdapter adapter = new DeviceAdapter(context, createMoreView(context));
        // This has to happen before setAdapter below: getItemCount and isFooterPosition
        // dereference cards, which stays null until setCards is called.
        adapter.setCards(cards);
        final GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        // The footer takes the whole row and each card takes one column. With the ten cards built
        // below, positions 0 to 9 fill five rows of two, and position 10, the footer, spans both
        // columns on a sixth row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override public int getSpanSize(int position) {
                return adapter.isFooterPosition(position) ? layoutManager.getSpanCount() : 1;
            }
        });
        setLayoutManager(layoutManager);
        setAdapter(adapter);
        int gridPadding =
                this.context.getResources().getDimensionPixelSize(R.dimen.device_grid_padding);
        setPadding(gridPadding, gridPadding, gridPadding, gridPadding);
        // With clipping off, items can scroll through the padded area instead of being cut off at
        // the padded edge.
        setClipToPadding(false);
        // Spacing between grid cells: a span count of 2, a transparent colour, and 7 dp converted
        // to pixels for each of the two gap arguments.
        addItemDecoration(
                new DividerItemDecoration2(2, this.getResources().getColor(R.color.transparent),
                        DisplayUtils.dpToPx(context, 7.0f), DisplayUtils.dpToPx(context, 7.0f)));
    }

    /**
     * Builds the ten cards in display order; list order is adapter position, so reordering these
     * blocks reorders the grid. imageRes, titleRes and tipsRes fill the grid cell, type becomes
     * the item id and the tracker category input, and the whole card is handed to
     * DeviceCardPopupWindow on tap.
     */
    private void buildCards() {
        DeviceCard watch = new DeviceCard();
        watch.type = 2;
        watch.imageRes = R.drawable.ic_device_ticwatch_pros;
        watch.summaryRes = R.string.card_ticwear_summary;
        watch.tipsRes = R.string.card_ticwear_summary1;
        watch.titleRes = R.string.device_watch_ticwear_title;
        watch.itemsRes = R.array.device_card_ticwear_0;
        watch.extraItemsRes = R.array.device_card_ticwear_1;
        // Only the first three cards set newProduct, so only they show the new-product tag; the
        // others keep the default false.
        watch.newProduct = true;
        cards.add(watch);

        DeviceCard ticpodSolo = new DeviceCard();
        ticpodSolo.type = 1;
        ticpodSolo.imageRes = R.drawable.ic_device_ticpod_solo;
        ticpodSolo.summaryRes = R.string.card_ticpod_solo_summary;
        ticpodSolo.tipsRes = R.string.card_ticpod_solo_summary1;
        ticpodSolo.titleRes = R.string.ticpod_solo_title;
        ticpodSolo.newProduct = true;
        ticpodSolo.itemsRes = R.array.device_card_ticpod_0;
        ticpodSolo.extraItemsRes = R.array.device_card_ticpod_solo_1;
        cards.add(ticpodSolo);

        DeviceCard ticPodBinaural = new DeviceCard();
        ticPodBinaural.type = 12;
        ticPodBinaural.imageRes = R.drawable.ic_device_ticpod;
        ticPodBinaural.summaryRes = R.string.card_ticpod_summary_binaural;
        ticPodBinaural.tipsRes = R.string.card_ticpod_summary1;
        ticPodBinaural.titleRes = R.string.ticpod_title_binaural;
        ticPodBinaural.newProduct = true;
        ticPodBinaural.itemsRes = R.array.device_card_ticpod_binaural_0;
        ticPodBinaural.extraItemsRes = R.array.device_card_ticpod_binaural_1;
        cards.add(ticPodBinaural);

        DeviceCard ticHome = new DeviceCard();
        ticHome.type = 3;
        ticHome.imageRes = R.drawable.ic_tic_home_device;
        ticHome.summaryRes = R.string.card_tichome_summary;
        ticHome.tipsRes = R.string.card_tichome_summary1;
        ticHome.titleRes = R.string.tic_home;
        ticHome.itemsRes = R.array.device_card_tichome_0;
        ticHome.extraItemsRes = R.array.device_card_tichome_1;
        cards.add(ticHome);

        DeviceCard ticHomeMini = new DeviceCard();
        ticHomeMini.type = 4;
        ticHomeMini.imageRes = R.drawable.ic_tichome_mini;
        ticHomeMini.summaryRes = R.string.card_tichome_mini_summary;
        ticHomeMini.tipsRes = R.string.card_tichome_mini_summary1;
        ticHomeMini.titleRes = R.string.tichome_mini_name;
        ticHomeMini.itemsRes = R.array.device_card_tichome_mini_0;
        ticHomeMini.extraItemsRes = R.array.device_card_tichome_mini_1;
        cards.add(ticHomeMini);

        DeviceCard ticHomeMini2 = new DeviceCard();
        ticHomeMini2.type = 8;
        ticHomeMini2.imageRes = R.drawable.ic_tichome_device_mini2;
        ticHomeMini2.summaryRes = R.string.tic_home_mini2_tips;
        ticHomeMini2.titleRes = R.string.tichome_mini2_name;
        ticHomeMini2.tipsRes = R.string.card_tichome_mini2_summary1;
        ticHomeMini2.itemsRes = R.array.device_card_tichome_mini2_0;
        ticHomeMini2.extraItemsRes = R.array.device_card_tichome_mini2_1;
        cards.add(ticHomeMini2);

        DeviceCard ticFox = new DeviceCard();
        ticFox.type = 9;
        ticFox.imageRes = R.drawable.ic_tichome_device_fox;
        ticFox.summaryRes = R.string.tichome_fox_tips;
        ticFox.titleRes = R.string.tichome_fox_name;
        ticFox.tipsRes = R.string.card_tichome_fox_summary1;
        ticFox.itemsRes = R.array.device_card_tichome_fox_0;
        ticFox.extraItemsRes = R.array.device_card_tichome_fox_1;
        cards.add(ticFox);

        DeviceCard smartDevice = new DeviceCard();
        smartDevice.type = 6;
        smartDevice.imageRes = R.drawable.ic_smarthome;
        smartDevice.summaryRes = R.string.card_smarthome_summary;
        smartDevice.tipsRes = R.string.card_smarthome_summary1;
        smartDevice.titleRes = R.string.smart_home;
        smartDevice.itemsRes = R.array.device_card_smarthome_0;
        smartDevice.extraItemsRes = R.array.device_card_smarthome_1;
        cards.add(smartDevice);

        DeviceCard mirror = new DeviceCard();
        mirror.type = 5;
        mirror.imageRes = R.drawable.ic_tic_mirror;
        mirror.summaryRes = R.string.card_mirror_summary;
        mirror.tipsRes = R.string.card_mirror_summary1;
        mirror.titleRes = R.string.tic_mirror;
        mirror.itemsRes = R.array.device_card_mirror_0;
        mirror.extraItemsRes = R.array.device_card_mirror_1;
        cards.add(mirror);

        DeviceCard band = new DeviceCard();
        band.type = 7;
        band.imageRes = R.drawable.ic_device_band;
        band.summaryRes = R.string.card_band_summary;
        band.tipsRes = R.string.tic_band_tips;
        band.titleRes = R.string.tic_band;
        band.itemsRes = R.array.device_card_band_0;
        band.extraItemsRes = R.array.device_card_band_1;
        cards.add(band);
    }

    /**
     * Builds the footer as a centred, full-width text link whose click calls openMall. Text size
     * 16 is in sp, setTextSize's default unit, while the vertical padding of 20 is in raw pixels.
     */
    private View createMoreView(Context context) {
        TextView textView = new TextView(context);
        textView.setTextSize(16);
        textView.setTextColor(context.getResources().getColor(R.color.light_green));
        textView.setText(R.string.info_more_device);
        textView.setOnClickListener(v -> openMall(context, v));
        textView.setPadding(0, 20, 0, 20);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        return textView;
    }

    class DeviceAdapter extends Adapter {
        /**
         * View types returned by getItemViewType; onCreateViewHolder inflates a card cell for any
         * type other than TYPE_FOOTER.
         */
        private final static int TYPE_FOOTER = 2;
        private final static int TYPE_ITEM = 1;
        private Context context;
        private List<DeviceCard> cards;
        private View footerView;

        public DeviceAdapter(@NonNull Context context, @Nullable View footerView) {
            this.context = context;
            this.footerView = footerView;
        }

        @Override
        public int getItemCount() {
            // One extra slot for the footer, which always follows the last card; with an empty
            // list the footer alone sits at position 0.
            return cards.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (isFooterPosition(position)) {
                return TYPE_FOOTER;
            }
            return TYPE_ITEM;
        }

        @Override
        public long getItemId(int position) {
            // Ids come from card.type, so they differ only as long as no two cards share a type
            // value.
            return cards.get(position).type;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The card layout is inflated with attachToRoot false because the RecyclerView
            // attaches holder views itself.
            if (viewType != TYPE_FOOTER) {
                View itemView =
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_device_item,
                                parent, false);
                return new ItemVH(itemView);
            }
            // Wraps the footerView built in init as is.
            return new FooterViewHolder(footerView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Footer holders need no binding, since their text and click handler were set in
            // createMoreView.
            if (isFooterPosition(position)) {
                return;
            }
            final DeviceCard card = cards.get(position);
            // A null entry returns early, leaving the holder's views and click listener as they
            // were.
            if (card == null) {
                return;
            }
            ItemVH vh = (ItemVH) holder;
            vh.img.setImageResource(card.imageRes);
            vh.name.setText(card.titleRes);
            vh.tips.setText(card.tipsRes);
            // INVISIBLE rather than GONE keeps the tag's space, so the cell lays out the same with
            // or without the tag.
            vh.newProductTag.setVisibility(card.newProduct ? VISIBLE : INVISIBLE);
            // The listener captures this card, so rebinding a recycled holder replaces it with the
            // new position's card.
            vh.itemView.setOnClickListener(v -> showCardPopup(card, v));
        }

        /**
         * Shows the card's popup at full width and device_card_height tall, anchored to the bottom
         * of this view. The background drawable together with setOutsideTouchable(true) lets a tap
         * outside close it. The host window is dimmed to half alpha, which requires context to be
         * an Activity.
         */
        private void showCardPopup(DeviceCard card, View v) {
            DeviceCardPopupWindow window = new DeviceCardPopupWindow(context, card);
            window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            window.setHeight(context.getResources().getDimensionPixelSize(R.dimen.device_card_height));
            window.setBackgroundDrawable(new BitmapDrawable());
            window.setOutsideTouchable(true);
            window.showAtLocation(DeviceTypeView.this, Gravity.BOTTOM, 0, 0);
            // The window's attributes object is changed and reapplied, and the dismiss listener
            // captures this same lp instance, so restoring changes only alpha.
            WindowManager.LayoutParams lp = ((Activity)context).getWindow().getAttributes();
            lp.alpha = 0.5f;
            ((Activity)context).getWindow().setAttributes(lp);
            window.setOnDismissListener(() -> restoreWindowAlpha(lp));

            // Records the selection, with the card's type mapped through
            // DisplayUtils.deviceCategory as the category.
            Tracker.getInstance()
                    .module("device")
                    .click()
                    .button("select_device")
                    .page("device_type_select")
                    .category(DisplayUtils.deviceCategory(card.type))
                    .track();
        }

        /**
         * Sets alpha back to 1 on the captured attributes and reapplies them, undoing the dimming
         * from showCardPopup.
         */
        private void restoreWindowAlpha(WindowManager.LayoutParams lp) {
            lp.alpha = 1f;
            ((Activity)context).getWindow().setAttributes(lp);
        }

        public void setCards(List<DeviceCard> cards) {
            this.cards = cards;
        }

        /**
         * The footer's position equals the card count, one past the last card index; getSpanSize
         * and getItemViewType both rely on this.
         */
        public boolean isFooterPosition(int position) {
            return position == cards.size();
        }

        /**
         * Holder for one card cell; ButterKnife.bind fills these fields through
         * DeviceTypeView$DeviceAdapter$ItemVH_ViewBinding.
         */
        class ItemVH extends ViewHolder {
            @BindView(R.id.imag) ImageView img;
            @BindView(R.id.name) TextView name;
            @BindView(R.id.tips) TextView tips;
            @BindView(R.id.new_product_tag) View newProductTag;

            public ItemVH(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        /**
         * Plain holder around the footer view, with no fields to bind.
         */
        class FooterViewHolder extends ViewHolder {
            public FooterViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * Opens the fixed store address in BrowserActivity, then records a go_to_mall click with a
     * null category.
     */
    private static void openMall(Context context, View view) {
        final String redirectUrl =
                "https://store.shop.example/?utm_source=vpa&utm_medium=android&vpa_version=android_80703517";
        BrowserActivity.start(context, redirectUrl);
        Tracker.getInstance()
                .module("device")
                .click()
                .button("go_to_mall")
                .page("device_type_select")
                .category(null)
                .track();
    }

    /**
     * Plain data holder for one device entry. Fields default to 0 and false, so a card with no
     * assignments, like the last one SelectTicPodTypeActivity adds, has type 0 and resource ids of
     * 0.
     */
    public static class DeviceCard {
        /**
         * Numeric device kind: used as the adapter item id, passed to DisplayUtils.deviceCategory
         * for tracking, and switched on by SelectTicPodTypeActivity to pick which OpenBoxActivity
         * extra to send.
         */
        int type;
        @StringRes int titleRes;
        @StringRes int summaryRes;
        @DrawableRes int imageRes;
        boolean newProduct;
        @StringRes int tipsRes;
        /**
         * Array resources that go with the card into DeviceCardPopupWindow; the grid cell does not
         * read them.
         */
        @ArrayRes int itemsRes;
        @ArrayRes int extraItemsRes;

        public DeviceCard() {
        }
    }
}
