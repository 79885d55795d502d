/*
 * Lists pairing choices in a vertical RecyclerView: two cards from createCards, followed by an
 * empty DeviceCard whose row shows fixed text instead of card data. TicPodTypeAdapter sorts rows
 * by position through its ViewTypeProvider, where the last row is type 1 and the others type 0,
 * and binds each type with its own layout. A click on a card row starts OpenBoxActivity with an
 * integer type extra chosen from card.type and records a Tracker event. A click on the last row
 * opens TicpodsDeviceInfoActivity.
 */
package com.torsazo.assistant.ui.main.device;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.torsazo.baiding.R;
import com.torsazo.ticpod.ui.pair.OpenBoxActivity;

import java.util.ArrayList;
import java.util.List;

import mms.BaseMultiTypeAdapter;
import mms.BaseToolbarActivity;
import mms.BaseViewHolder;
import mms.DisplayUtils;
import mms.Tracker;
import mms.ViewTypeProvider;

// TicPod选择类型界面
public class SelectTicPodTypeActivity extends BaseToolbarActivity {
    private TicPodTypeAdapter adapter;
    private View parentView;

    @Override public int getLayoutId() {
        return R.layout.activity_select_ticpod_type;
    }

    /**
     * Starts this screen with no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SelectTicPodTypeActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_select_ticpod_type);
        initViews();
        initToolbar(toolbarMode);
    }

    private void initViews() {
        parentView = findViewById(R.id.parent);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        List<DeviceTypeView.DeviceCard> cards = createCards();
        adapter = new TicPodTypeAdapter(this, cards, null);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Both real cards share the same image and itemsRes and differ in type, text and
     * extraItemsRes. The third entry keeps only default fields; getViewType gives the last
     * position type 1, whose binding ignores the card's fields.
     */
    private List<DeviceTypeView.DeviceCard> createCards() {
        List<DeviceTypeView.DeviceCard> cards = new ArrayList<>();
        DeviceTypeView.DeviceCard cardSolo = new DeviceTypeView.DeviceCard();
        cardSolo.type = 0;
        cardSolo.imageRes = R.drawable.ic_device_ticpod;
        cardSolo.summaryRes = R.string.card_ticpod_summary;
        cardSolo.tipsRes = R.string.card_ticpods_free_info;
        cardSolo.titleRes = R.string.ticpod_title;
        cardSolo.newProduct = true;
        cardSolo.itemsRes = R.array.device_card_ticpod_0;
        cardSolo.extraItemsRes = R.array.device_card_ticpod_1;

        DeviceTypeView.DeviceCard cardPro = new DeviceTypeView.DeviceCard();
        cardPro.type = 11;
        cardPro.imageRes = R.drawable.ic_device_ticpod;
        cardPro.summaryRes = R.string.card_ticpod_pro_summary;
        cardPro.tipsRes = R.string.card_ticpods_free_pro_info;
        cardPro.titleRes = R.string.ticpod_pro_title;
        cardPro.newProduct = true;
        cardPro.itemsRes = R.array.device_card_ticpod_0;
        cardPro.extraItemsRes = R.array.device_card_ticpod_pro_1;

        cards.add(cardSolo);
        cards.add(cardPro);
        cards.add(new DeviceTypeView.DeviceCard());
        return cards;
    }

    class TicPodTypeAdapter extends BaseMultiTypeAdapter<DeviceTypeView.DeviceCard> {

        public TicPodTypeAdapter(Context context, List<DeviceTypeView.DeviceCard> data, ViewTypeProvider<DeviceTypeView.DeviceCard> typeProvider) {
            super(context, data, typeProvider);
            setup();
            setSelectable(false);
            setOnItemClickListener((view, type, position) -> {
                onItemClick(view, type, position);
            });
        }

        /**
         * A type 0 row looks up its card and starts OpenBoxActivity with extra type 1 for
         * card.type 0 and extra type 3 for card.type 11; any other card.type starts nothing but is
         * still tracked. A type 1 row opens TicpodsDeviceInfoActivity. FLAG_ACTIVITY_NEW_TASK lets
         * startActivity work even when getContext() is not an Activity context.
         */
        private void onItemClick(View v, int type, int position) {
            if (type == 0) {
                DeviceTypeView.DeviceCard card = (DeviceTypeView.DeviceCard) getData().get(position);
                switch (card.type) {
                    case 0:
                        Intent intent = new Intent(getContext(), OpenBoxActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("type", 1);
                        getContext().startActivity(intent);
                        break;
                    case 11:
                        intent = new Intent(getContext(), OpenBoxActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("type", 3);
                        getContext().startActivity(intent);
                        break;
                    default:
                        break;
                }
                // The category comes from DisplayUtils.deviceCategory applied to the clicked
                // card's type.
                Tracker.getInstance()
                    .module("device")
                    .click()
                    .button("select_device")
                    .page("device_type_select")
                    .category(DisplayUtils.deviceCategory(card.type))
                    .track();
            } else if (type == 1) {
                Intent intent = new Intent(getContext(), TicpodsDeviceInfoActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
        }

        @Override
        public void bindItem(BaseViewHolder holder, int viewType, int position, DeviceTypeView.DeviceCard card) {
            // Card rows show title, tips text and image; the title id is taken from
            // com.torsazo.log.R, while the other ids come from this app's R.
            if (viewType == 0) {
                holder.setText(com.torsazo.log.R.id.title, SelectTicPodTypeActivity.this.getText(card.titleRes));
                holder.setText(R.id.desc, SelectTicPodTypeActivity.this.getText(card.tipsRes));
                holder.setImageResource(R.id.image, card.imageRes);
            } else if (viewType == 1) {
                // android.R.id.text1 is the TextView inside the platform layout that getLayoutId
                // picks for type 1. That row gets fixed text, a colour, a 16 sp size and centred
                // gravity.
                TextView diffDeviceView = (TextView) holder.getView(android.R.id.text1);
                diffDeviceView.setText(R.string.ticpod_diff_device_type);
                diffDeviceView.setTextColor(ContextCompat.getColor(getContext(), R.color.state_connected));
                diffDeviceView.setTextSize(16);
                diffDeviceView.setGravity(Gravity.CENTER);
            }
        }

        @Override
        public ViewTypeProvider<DeviceTypeView.DeviceCard> createViewTypeProvider() {
            // Types depend on position, not on the card. With 3 items, positions 0 and 1 get type
            // 0 and position 2 gets type 1. A one-item list is all type 0, so its only row is a
            // card rather than the text row.
            return new ViewTypeProvider<DeviceTypeView.DeviceCard>() {
                @Override
                public int getViewType(int position, DeviceTypeView.DeviceCard deviceCard) {
                    if (TicPodTypeAdapter.this.getData().size() == 1) {
                        return 0;
                    }

                    if (position == TicPodTypeAdapter.this.getData().size() - 1) {
                        return 1;
                    }

                    return 0;
                }

                @Override
                public int getViewTypeCount() {
                    // Must match the two values getViewType can return.
                    return 2;
                }

                @Override
                public int getLayoutId(int viewType) {
                    if (viewType == 0) {
                        return R.layout.layout_item_ticpod_type;
                    } else if (viewType == 1) {
                        return android.R.layout.simple_list_item_activated_1;
                    }
                    // getViewType only yields 0 or 1, so this fallback is not reached through it.
                    return -1;
                }
            };
        }
    }

    @Override
    public String getPageModule() {
        return "ticpodsolopairing";
    }

    @Override
    public String getPageName() {
        return "pair_ticpods";
    }
}
