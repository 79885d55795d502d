/*
 * Shows one restaurant comment in a list row. RestaurantCommentHolder_ViewBinding fills in the
 * four view fields, and bind copies the comment's name, time, text and rating into them each time
 * the row is reused.
 */
package com.torsazo.assistant.ui.restaurant;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.baiding.R;

import com.torsazo.assistant.data.model.RestaurantDetailBean;

import mms.BaseViewHolder;

public class RestaurantCommentHolder extends BaseViewHolder {

    @BindView(R.id.name)
    public TextView mNameView;

    @BindView(com.torsazo.log.R.id.time)
    TextView mTimeView;

    @BindView(R.id.score)
    public RatingBar mScoreBar;

    @BindView(R.id.content)
    public TextView mContentView;

    public RestaurantCommentHolder(View itemView) {
        super(itemView);
    }

    /**
     * Every view is overwritten on each call, so a recycled row never keeps the previous comment's
     * values.
     */
    public void bind(@NonNull RestaurantDetailBean.Comment comment) {
        mNameView.setText(comment.name);
        mTimeView.setText(comment.time);
        mContentView.setText(comment.content);
        mScoreBar.setRating(comment.rating);
    }
}
