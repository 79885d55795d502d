/*
 * Shows a list of Product entries as coupon cards in a RecyclerView. The list comes in through the
 * constructor or setProducts. Each row is inflated from the coupon item layout and filled in
 * onBindViewHolder. A tap on a row's action button is passed with the row position to the listener
 * set through setListener. The mode chosen at construction applies to every row and decides
 * whether the action button shows and whether the icon is drawn as sold out.
 */
package com.torsazo.assistant.ui.setting.task;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.assistant.community.data.Product;
import com.torsazo.assistant.ui.setting.task.widget.SoldOutMaskImageView;
import com.torsazo.baiding.R;

import java.util.List;

import mms.BaseViewHolder;
import com.bumptech.glide.Glide;

/**
 * Coupon adapter.
 */

public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.CouponViewHolder> {

    private Context context;
    private List<Product> products;
    private TaskAdapter.OnActionClickListener listener;
    /**
     * 0 hides the action button and marks each icon sold out; any other value shows the button
     * with a plain icon.
     */
    private int mode;

    public CouponAdapter(Context context, List<Product> products, int mode) {
        // A null list is not stored, so products stays null and getItemCount reports 0 until
        // setProducts is called.
        if (products != null) {

            setProducts(products);
        }
        this.context = context;
        this.mode = mode;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
        // The whole list is redrawn because the new list may differ at every position.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CouponViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CouponViewHolder(LayoutInflater.from(parent.getContext())
                                                  .inflate(R.layout.layout_card_coupon_item,
                                                          parent, false));

    }

    @Override
    public void onBindViewHolder(@NonNull CouponViewHolder holder, int position) {
        Product product = products.get(position);
        if (product != null) {
            // Glide shows the default coupon drawable until the image at imageUrl has loaded into
            // the icon view.
            Glide.with(context)
                       .load(product.imageUrl)
                       .placeholder(R.drawable.icon_coupon_default)
                       .into(holder.mImgIcon);
            holder.mTvName.setText(product.productName);
            holder.mTvCoins.setText(product.price);
            holder.mTvSurpluse.setText(product.status);
            // For example, mode 0 gives GONE and a sold-out icon, while mode 1 gives VISIBLE and a
            // plain icon.
            holder.mBtnAction.setVisibility(mode == 0 ? View.GONE : View.VISIBLE);
            holder.mImgIcon.setSoldOut(mode == 0);
            holder.mBtnAction.setOnClickListener(view -> {
                onActionClick(holder, position, view);
            });
        }
    }

    /**
     * Without a listener the click is dropped. The listener receives the button and the row
     * position, not the Product, and looks the item up through getProduct.
     */
    private void onActionClick(CouponViewHolder holder, int position, View view) {
        if (listener != null) {
            listener.onActionClick(holder.mBtnAction, position);
        }
    }

    public Product getProduct(int position) {
        // Out-of-range positions, including any position while the list is null, return null
        // instead of throwing.
        if ((position >= 0) && (position < getItemCount())) {
            return products.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return products == null ? 0 : products.size();
    }

    public void setListener(TaskAdapter.OnActionClickListener listener) {
        this.listener = listener;
    }

    /**
     * Fields are matched to views by the ids in their BindView annotations and are read in
     * onBindViewHolder.
     */
    class CouponViewHolder extends BaseViewHolder {

        @BindView(R.id.icon)
        SoldOutMaskImageView mImgIcon;

        @BindView(R.id.tv_name)
        TextView mTvName;

        @BindView(R.id.tv_coins)
        TextView mTvCoins;

        @BindView(R.id.tv_surplus)
        TextView mTvSurpluse;

        @BindView(R.id.btn_action)
        Button mBtnAction;

        public CouponViewHolder(View itemView) {
            super(itemView);
        }
    }
}
