/*
 * Base for the stream's card templates, building each card from a shared frame with title, action
 * and footer buttons plus a template-specific content layout. createViewHolder inflates the frame,
 * nests the content layout and asks the subclass for a holder. bind and bindWithPayloads cast the
 * holder and card and go to bindItem or bindPartial. bindItem wires the shared buttons, rebuilds
 * the menu entries and sets the follow button, then calls bindCardHolder for the subclass. Several
 * hooks only forward to one another, so a template may override whichever name it uses.
 */
package com.torsazo.assistant.ui.cardstream.template;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.CallSuper;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.assistant.proto.LaboratoryProto;
import com.torsazo.assistant.ui.setting.cardconfig.CardDetailConfigActivity;
import com.torsazo.baiding.R;

import java.util.Arrays;
import java.util.List;

import mms.BaseCard;
import mms.BaseTemplate;
import mms.BaseViewHolder;
import mms.Card;
import mms.Logger;
import mms.SessionInfo;
import mms.Tracker;
import com.bumptech.glide.Glide;

/**
 * 首页Stream卡片模板基类，为卡片提供统一的title定制及actionMenu支持
 */
public abstract class CardStreamBaseTemplate<T extends Card, VH extends CardStreamBaseTemplate.StreamBaseViewHolder>
        extends BaseTemplate<T, RecyclerView.ViewHolder> {

    public CardStreamBaseTemplate(@NonNull Context ctx, @Nullable T card) {
        super(ctx, card);
    }

    /**
     * The listener goes on btnAction, the follow button, which updateFocusButton shows only for
     * the recommend group.
     */
    public void setActionClickListener(@NonNull VH holder, View.OnClickListener listener) {
        holder.btnAction.setOnClickListener(listener);
    }

    @CallSuper
    @Override
    public void bind(@NonNull RecyclerView.ViewHolder holder, @NonNull Object data) {
        // The casts are checked only against the erased bounds, StreamBaseViewHolder and Card; a
        // narrower mismatch fails later inside the template.
        bindItem((VH) holder, (T) data);
    }

    @Override
    public void bindWithPayloads(@NonNull RecyclerView.ViewHolder holder, @NonNull Object data, @NonNull List<Object> payloads) {
        bindPartial((VH) holder, (T) data, payloads);
    }

    /**
     * 通过配置 {@see StreamBaseViewHolder#titleMore} 实现对头部更多按钮的支持。
     */
    @CallSuper
    protected void bindItem(@NonNull VH holder, @NonNull T card) {
        // Lets BaseTemplate do its own binding before the shared buttons are wired.
        super.onBind(holder, card);

        holder.titleMore.setOnClickListener(view -> onTitleMoreClick(holder, view));
        holder.footerMore.setOnClickListener(view -> onFooterMoreClick(card, view));
        // menuItems is rebuilt from the share entries on every bind, so the settings entry
        // appended below never piles up across rebinds.
        menuItems = context.getResources().getStringArray(R.array.card_stream_share_dialog);
        // The settings entry and its click handler are added only for cards with a cardKey,
        // because the settings screen is opened by that key.
        if (!TextUtils.isEmpty(card.cardKey)) {
            menuItems = Arrays.copyOf(menuItems, menuItems.length + 1);
            menuItems[menuItems.length - 1] = context.getString(R.string.menu_settings);
            setOnMenuItemClickListener((dialog, which, action) -> {
                this.onMenuItemClick(card, dialog, which, action);
            });
        }
        // card.status is the followed state, which bindPartial can change without a full rebind.
        updateFocusButton(holder.btnAction, card.status);
        // Runs last, so template views are bound after the shared views.
        bindCardHolder(holder, card);
    }

    private void onTitleMoreClick(StreamBaseViewHolder holder, View view) {
        // The title more button acts as a click on the whole card.
        onItemClick(holder.itemView);
    }

    private void onFooterMoreClick(Card card, View view) {
        // Records the footer click with the template name as category, then hands the card to
        // onPrepare.
        Tracker.getInstance()
                .event("stream")
                .click()
                .button("now_cards_more")
                .page("stream_now")
                .category(getTemplateName())
                .track();
        onPrepare((T) card);
    }

    private void onMenuItemClick(Card card, Dialog dialog, int which, String action) {
        // Only the settings entry is handled here; the share entries open no settings.
        if (!context.getString(R.string.menu_settings).equals(action)) {
            return;
        }
        // An empty account id means no one is signed in, so login is requested instead of opening
        // the card settings.
        if (TextUtils.isEmpty(SessionInfo.getAccountId())) {
            requireLogin();
        } else {
            CardDetailConfigActivity.startWithKey(context, card.cardKey, card.displayName);
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Returns the frame built by inflateLayout; subclasses supply the holder through
        // createHolder.
        return inflateLayout(inflater, parent);
    }

    protected void bindPartial(@NonNull VH holder, @NonNull T card, @NonNull List<Object> payloads) {
        // An empty payload list means a full rebind through the subclass's bindItem. Otherwise
        // only the follow button is redrawn. A Boolean first payload, such as true after a follow,
        // is stored in card.status first. Any other payload just redraws from the current status.
        if (payloads.isEmpty()) {
            bindItem(holder, card);
        } else {
            if (payloads.get(0) instanceof Boolean) {
                card.status = (boolean) payloads.get(0);
            }
            updateFocusButton(holder.btnAction, card.status);
        }
    }

    /**
     * 设置关注按钮状态
     */
    private void updateFocusButton(TextView actionBtn, boolean focused) {
        // Outside the recommend group the button is hidden and its text is left as it was.
        if (getGroupType() != LaboratoryProto.GroupType.RECOMMEND) {
            actionBtn.setVisibility(View.GONE);
            return;
        } else {
            actionBtn.setVisibility(View.VISIBLE);
        }

        // Unfollowed shows the follow text in blue with no background. Followed shows the
        // already-followed text in dark grey on a grey background.
        if (!focused) {
            actionBtn.setText(R.string.card_focus);
            actionBtn.setBackground(null);
            actionBtn.setTextColor(context.getResources().getColor(R.color.bg_blue_color));

        } else {
            actionBtn.setText(R.string.card_focus_already);
            actionBtn.setBackgroundColor(context.getResources().getColor(R.color.grey_btn_bg));
            actionBtn.setTextColor(context.getResources().getColor(R.color.grey_dark_color));

        }
    }

    @NonNull
    protected final VH inflateLayout(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false for both inflations: the RecyclerView attaches the frame, and the
        // content view goes into the frame through addView.
        View view = inflater.inflate(R.layout.layout_template_card_stream_base, parent, false);
        FrameLayout frameLayout = view.findViewById(R.id.content_layout);
        @LayoutRes final int layoutId = getContentLayoutId();
        // A layout id of 0, the default from getLayoutId, hides the content frame and leaves only
        // the shared title and footer.
        if (layoutId > 0) {
            frameLayout.setVisibility(View.VISIBLE);
            View templateView = inflater.inflate(layoutId, parent, false);
            // Every content view gets the same id, template_view, whatever layout it came from.
            templateView.setId(R.id.template_view);
            frameLayout.addView(templateView);
        } else {
            frameLayout.setVisibility(View.GONE);
        }

        // The holder wraps the whole frame, so it can find both the shared views and the content
        // views.
        return createHolder(view);
    }

    protected VH createHolder(@NonNull View view) {
        // Forwards to createViewHolder(View), not the inflater overload, which in turn forwards to
        // newViewHolder.
        return createViewHolder(view);
    }

    @LayoutRes
    protected int getContentLayoutId() {
        return getLayoutId();
    }

    /**
     * Called when the footer "more" button is clicked; does nothing by default.
     *
     * @param data 当前card
     */
    protected void onPrepare(@NonNull T data) {
        onCardClicked(data);
    }

    // The hooks below are the same steps under the names the templates override.

    /** Makes the holder of the whole card view; the templates override one of these three. */
    protected VH createViewHolder(@NonNull View view) {
        return newViewHolder(view);
    }

    protected VH newViewHolder(@NonNull View view) {
        // Reached only when a template overrides none of createHolder, createViewHolder and
        // newViewHolder.
        throw new IllegalStateException(getClass().getName() + " makes no view holder");
    }

    /** The content layout, for templates that name it so. */
    @LayoutRes
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object data) {
        // The chain ends in bind. A holder that is not a StreamBaseViewHolder fails at the cast in
        // bindViewHolder.
        bindViewHolder(holder, data);
    }

    public void bindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object data) {
        onBindStreamViewHolder((StreamBaseViewHolder) holder, data);
    }

    protected void onBindStreamViewHolder(@NonNull StreamBaseViewHolder holder, @NonNull Object data) {
        bind(holder, data);
    }

    /** Binds the shared views, as {@link #bindItem} does. */
    protected void bindBaseHolder(@NonNull StreamBaseViewHolder holder, @NonNull BaseCard card) {
        bindItem((VH) holder, (T) card);
    }

    /** Called once the shared views are bound, for the template's own views. */
    protected void bindCardHolder(@NonNull VH holder, @NonNull T card) {
        bindCard(holder, card);
    }

    protected void bindCard(@NonNull VH holder, @NonNull T card) {
    }

    /** The footer "more" button was clicked. */
    protected void onCardClicked(@NonNull T card) {
        // The chain onPrepare, onCardClicked, onBindBase ends in an empty method. So the footer
        // click only records its tracking event unless a template overrides one of these hooks.
        onBindBase(card);
    }

    protected void onBindBase(@NonNull BaseCard card) {
    }

    /** Whether the card is a small one. */
    public boolean isCompact() {
        return false;
    }

    @Override
    public String getTemplateName() {
        // Each step forwards to the next and ends in the class's simple name. A template class
        // named FooTemplate with no overrides reports FooTemplate, and overriding any step changes
        // every name above it.
        return getTemplateType();
    }

    public String getTemplateType() {
        return getCardType();
    }

    public String getCardType() {
        return getCardName();
    }

    protected String getCardName() {
        return getTemplateKey();
    }

    public String getTemplateKey() {
        return getClass().getSimpleName();
    }


    /**
     * Holder for the shared frame views. Its fields are set and cleared by
     * CardStreamBaseTemplate$StreamBaseViewHolder_ViewBinding.
     */
    public static class StreamBaseViewHolder extends BaseViewHolder {
        @BindView(R.id.title_icon)
        ImageView titleIcon;
        @BindView(R.id.title_name)
        TextView titleName;
        @BindView(R.id.title_refresh)
        public ImageButton titleRefresh;
        @BindView(R.id.tv_action)
        TextView btnAction;
        @BindView(R.id.title_more)
        ImageButton titleMore;
        @BindView(R.id.footer_more)
        public TextView footerMore;

        protected StreamBaseViewHolder(View view) {
            super(view);
        }

        public void clear() {
        }

        public void setHeader(@DrawableRes int icon, @StringRes int title, int color) {
            // Passes no card, so the default icon and title are always used.
            bindTitle(icon, title, color, null);
        }

        public void bindTitle(@DrawableRes int defaultId, @StringRes int titleRes, int color, Card card) {
            // A card with an icon URL replaces both the default icon and the title resource with
            // its own name and icon.
            if (card != null && !TextUtils.isEmpty(card.icon)) {
                bindTitleCard(defaultId, card);
            } else {
                titleIcon.setImageResource(defaultId);
                titleName.setText(titleRes);
                // -1 means keep the current title color. As a consequence, opaque white, whose int
                // value is -1, is never set here.
                if (color != -1) {
                    titleName.setTextColor(color);
                }
            }
        }

        public void bindTitle(@DrawableRes int defaultId, String title, int color, Card card) {
            bindTitleText(defaultId, title, color, card);
        }

        void bindTitleText(@DrawableRes int defaultId, String textRes, int color, Card card) {
            // Same choice as the resource version, with the title given as a String.
            if (card != null && !TextUtils.isEmpty(card.icon)) {
                bindTitleCard(defaultId, card);
            } else {
                titleIcon.setImageResource(defaultId);
                titleName.setText(textRes);
                if (color != -1) {
                    titleName.setTextColor(color);
                }
            }
        }

        void bindTitleCard(@DrawableRes int defaultId, Card card) {
            titleName.setText(card.displayName);
            // The first two characters of displayNameColor are dropped, so 0xff4a8cf0 becomes
            // #ff4a8cf0. A value of two characters or fewer, or one that Color.parseColor rejects,
            // leaves the color opaque black, and rejected values are also logged.
            if (!TextUtils.isEmpty(card.displayNameColor)) {
                int color = 0xff000000;
                try {
                    if (card.displayNameColor.length() > 2) {
                        color = Color.parseColor("#" + card.displayNameColor.
                                substring(2, card.displayNameColor.length()));
                    }
                } catch (IllegalArgumentException e) {
                    Logger.e("CardStreamBaseT", "parse card title color error string=" + card.displayNameColor);
                }
                titleName.setTextColor(color);
            }
            // Glide shows defaultId while the icon URL loads. The load is skipped when the holder
            // has no view or context.
            if (itemView != null && itemView.getContext() != null) {
                Glide.with(itemView.getContext())
                        .load(card.icon)
                        .placeholder(defaultId)
                        .into(titleIcon);
            }
        }
    }

}
