/*
 * Feeds a RecyclerView with follow entries, each row showing an avatar, a name and a follow
 * button. The type string picks the layout. With "promote", a fixed text header sits at position 0
 * and every bean moves down one row. Any other value maps positions straight onto the list.
 * getItemCount, getItemViewType, getBean and bindItemHolder all apply this same offset, so they
 * must change together. Button taps go to the caller's listener with the adapter position, and
 * status changes from the button are written back into the bean itself.
 */
package com.torsazo.assistant.community.message.adpter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.assistant.community.data.FollowBean;
import com.torsazo.assistant.community.message.presenter.view.FollowActionButton;
import com.torsazo.baiding.R;

import java.util.List;

import mms.AvatarTransformation;
import mms.BaseViewHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import mms.MenuIconTinter;
import mms.SessionInfo;

public class FollowListAdapter extends RecyclerView.Adapter {
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_CARD = 2;
    private static final int TYPE_FOLLOW = 3;
    /**
     * With "promote", a header row comes before the beans and each row also shows its
     * recommendation type.
     */
    private String type;
    private Context context;
    private List<FollowBean> beans;
    private OnItemClickListener clickListener;

    /**
     * Pixel padding read once in the constructor and used to enlarge the follow button's touch
     * area.
     */
    private int cardPadding;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((BaseViewHolder) holder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public FollowListAdapter(Context context, List<FollowBean> beans,
                             OnItemClickListener clickListener, String type) {
        super();
        // A null list leaves beans null, and getItemCount then reports zero until setBeans
        // supplies a list.
        if (beans != null) {
            setBeans(beans);
        }
        this.context = context;
        this.type = type;
        setOnItemClickListener(clickListener);
        // Resources are read through the context here, so a null context fails in the constructor.
        cardPadding = this.context.getResources().getDimensionPixelSize(
                R.dimen.common_card_padding);
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, then redraws every row. Later
     * changes to that list need another notify call.
     */
    public void setBeans(List<FollowBean> beans) {
        this.beans = beans;
        notifyDataSetChanged();
    }

    @NonNull
    public BaseViewHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
        // The header is built in code, not inflated. Every other view type gets the follow row
        // layout.
        if (viewType == TYPE_HEADER) {
            TextView headerView = new TextView(context);
            headerView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    context.getResources().getDimensionPixelSize(R.dimen.tab_height)));
            headerView.setBackgroundResource(R.color.colorLightPrimary);
            headerView.setPadding(context.getResources().getDimensionPixelOffset(R.dimen
                    .common_card_padding), 0, 0, 0);
            headerView.setGravity(Gravity.CENTER_VERTICAL);
            headerView.setTextAppearance(context, R.style.PromoteHeaderTextAppearance);
            headerView.setText(R.string.card_promote_header_des);
            return new BaseViewHolder(headerView);
        } else {
            return new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_follow_item, parent, false));
        }
    }

    public void bindItemHolder(@NonNull BaseViewHolder baseHolder, int position) {
        int itemType = getItemViewType(position);
        FollowBean bean = null;
        // Example with type "promote" and three beans: positions 1 to 3 are cards and read beans 0
        // to 2. Position 0 is the header, so bean stays null and nothing is bound.
        if (itemType == TYPE_FOLLOW) {
            bean = beans.get(position);
        } else if (itemType == TYPE_CARD) {
            bean = beans.get(position - 1);
        }
        if (bean != null) {
            FollowListAdapter.ViewHolder holder = (FollowListAdapter.ViewHolder) baseHolder;
            Glide.with(holder.itemView.getContext())
                    .load(bean.imgUrl)
                    .placeholder(R.drawable.ic_profile_light)
                    .transform(new BitmapTransformation[]{
                            new AvatarTransformation(holder.itemView.getContext())})
                    .into(holder.mIcon);
            holder.mName.setText(bean.nickName);
            holder.mName.setText(TextUtils.isEmpty(bean.nickName) ? context.getString(R.string
                    .empty_nick_name) : bean.nickName);
            // Drops any listener left from an earlier bind of this recycled holder, so status
            // changes cannot reach a previous bean. The listener stays cleared when the button is
            // hidden.
            holder.mBtnAction.setOnFollowStatusChangeListener(null);
            if ("promote".equals(type)) {
                holder.mType.setVisibility(View.VISIBLE);
                holder.mType.setText(bean.recommendType == 1 ? R.string.card_promote_type_city :
                        R.string.card_promote_type_sof);
            }
            final FollowBean fBean = bean;
            // Stores the entry's user id on the button, which is the view handed to the click
            // listener.
            holder.mBtnAction.setTag(bean.wwid);
            // no follow button on the current user's own entry
            if (!TextUtils.isEmpty(bean.wwid)
                    && bean.wwid.equals(SessionInfo.getWwid())) {
                holder.mBtnAction.setVisibility(View.GONE);
            } else {
                holder.mBtnAction.setVisibility(View.VISIBLE);
                // The style is taken from the bean, so a status saved by setFollowingStatus shows
                // again when the row is rebound.
                holder.mBtnAction.setButtonStyle(bean.followingStatus);
                holder.mBtnAction
                        .setOnFollowStatusChangeListener(status -> setFollowingStatus(fBean, status));
                holder.mBtnAction.setOnClickListener(v -> handleItemClick(holder, v));
                MenuIconTinter.expandTouchArea(holder.mBtnAction, cardPadding, cardPadding);
            }
        }
    }

    /**
     * Writes into the bean held in the list, so the new status survives rebinding without
     * notifying the adapter.
     */
    private static void setFollowingStatus(FollowBean bean, int status) {
        bean.followingStatus = status;
    }

    private void handleItemClick(FollowListAdapter.ViewHolder holder, View view) {
        if (clickListener != null) {
            // The position is read at tap time and counts the header in promote mode. Map it
            // through getBean, not directly into the list.
            clickListener.onClick(view, holder.getAdapterPosition());
            MenuIconTinter.onViewClicked(view);
        }
    }

    @Override
    public int getItemCount() {
        if ("promote".equals(type)) {
            // An empty or null list gets no header either. Otherwise one extra row is added for
            // the header, so three beans give four rows.
            return beans == null || beans.size() == 0 ? 0 : beans.size() + 1;
        }
        return beans == null ? 0 : beans.size();
    }

    public FollowBean getBean(int position) {
        if (position >= 0 && position < getItemCount()) {
            int itemType = getItemViewType(position);
            if (itemType == TYPE_FOLLOW) {
                return beans.get(position);
            } else if (itemType == TYPE_CARD) {
                // Guards the header offset; a card is never at position 0, so every card gets its
                // bean.
                return position > 0 ? beans.get(position - 1) : null;
            }
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        if (getItemCount() > 0) {
            if ("promote".equals(type)) {
                return position == 0 ? TYPE_HEADER : TYPE_CARD;
            } else {
                return TYPE_FOLLOW;
            }
        }
        return super.getItemViewType(position);
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnItemClickListener {
        void onClick(View view, int pos);
    }

    static class ViewHolder extends BaseViewHolder {

        @BindView(R.id.img_icon)
        ImageView mIcon;
        @BindView(R.id.tv_name)
        TextView mName;
        @BindView(R.id.tv_type)
        TextView mType;
        @BindView(R.id.btn_action)
        FollowActionButton mBtnAction;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
