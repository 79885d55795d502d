/*
 * Renders one multi-select card property as a RecyclerView row: a title, the user's summary value,
 * a tip, and one inflated child row per chosen MulCheckValue, each with a delete icon. bind fills
 * the views, copies the property's check values into checkValues, and resizes the row to hold the
 * children. Tapping the row opens SelectMultiValueActivity with that list. Tapping a delete icon
 * drops the matching value from checkValues, sends the remaining values to the requester as a new
 * config request, and shrinks the row. The row click and the delete handlers share checkValues, so
 * a click after a deletion passes the reduced list.
 */
package com.torsazo.assistant.ui.setting.cardconfig.viewholder;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.assistant.proto.CardStreamRecProto.CustomCardProperty;
import com.torsazo.assistant.proto.CardStreamRecProto.CustomCardPropertyRequest;
import com.torsazo.assistant.proto.CardStreamRecProto.MulCheckList;
import com.torsazo.assistant.proto.CardStreamRecProto.MulCheckValue;
import com.torsazo.assistant.proto.CardStreamRecProto.PropertyType;
import com.torsazo.assistant.proto.CardStreamRecProto.UserCustomCardConfig;
import com.torsazo.assistant.proto.CardStreamRecProto.UserCustomCardConfigRequest;
import com.torsazo.assistant.ui.setting.cardconfig.SelectMultiValueActivity;
import com.torsazo.baiding.R;
import com.sina.weibo.sdk.utils.UIUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import mms.CardConfigCallback;
import mms.CardConfigRequester;
import mms.CardPropertyViewHolder;
import mms.AccountManager;
import com.bumptech.glide.Glide;

public class MultiSelectViewHolder extends CardPropertyViewHolder {

    @BindView(R.id.layout_multi_select)
    public LinearLayout mLinearLayout;
    @BindView(com.torsazo.log.R.id.title)
    public TextView mTitleTv;
    @BindView(R.id.value)
    public TextView mValueTv;
    @BindView(R.id.tips)
    public TextView mTipsTv;
    @BindView(R.id.list)
    public LinearLayout mMultiValueLl;
    private CardConfigCallback callback;
    private CardConfigRequester requester;
    private Context context;
    private String userStringValue;
    /**
     * Height in pixels of one row, converted from 56 dp once in the constructor; every height set
     * in bind is a whole multiple of it.
     */
    private final int itemHeight;
    /**
     * Working list of selected values for the bound property; bind clears and refills it and
     * delete clicks remove from it, so it lives across rebinds of this holder.
     */
    private ArrayList<MulCheckValue> checkValues = new ArrayList<>();

    public MultiSelectViewHolder(Context context, View view, CardConfigCallback callback, CardConfigRequester
            requester) {
        super(view);
        this.context = context;
        this.callback = callback;
        this.requester = requester;
        itemHeight = UIUtils.dip2px(56, this.context);
    }

    public void bind(UserCustomCardConfig config, CustomCardProperty property) {
        // For any other property type bind returns at once, leaving the click listener, text and
        // child rows from an earlier bind in place.
        if (!checkType(property, PropertyType.TYPE_MUL)) {
            return;
        }
        // checkValues is read when the row is clicked, not when bound, so the activity gets the
        // list after any deletions; a non-Activity context makes the click do nothing.
        itemView.setOnClickListener(v -> {
            if (context instanceof Activity) {
                SelectMultiValueActivity.start(((Activity) context), config.getCardKey(), property, checkValues);
            }
        });
        String value = property.getUserStringValue();
        mTitleTv.setText(property.getName());
        // An empty value and the literal string "null" both show the click_to_add prompt instead
        // of the raw text.
        if (TextUtils.isEmpty(value) || TextUtils.equals(value, "null")) {
            mValueTv.setText(context.getText(R.string.click_to_add));
        } else {
            mValueTv.setText(value);
        }
        userStringValue = value;

        MulCheckList valueList = property.getUserMulValue();
        // Without a multi-value list bind stops here, so checkValues and the child rows from an
        // earlier bind are kept.
        if (valueList == null) {
            return;
        }
        List<MulCheckValue> checkValueList = valueList.getCheckValueList();
        // Clearing first stops values of a previously bound property from piling up when the
        // holder is recycled.
        checkValues.clear();
        checkValues.addAll(checkValueList);

        // Child rows are rebuilt from scratch on every bind.
        mMultiValueLl.removeAllViews();
        // With no values the child count is 0 after removeAllViews, so the row is 2 * itemHeight
        // (112 dp) and the tips text is cleared.
        if (checkValues == null || checkValues.size() <= 0) {
            RecyclerView.LayoutParams emptyParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            emptyParams.height = (mMultiValueLl.getChildCount() + 2) * itemHeight;
            itemView.setLayoutParams(emptyParams);
            mTipsTv.setText(null);
            return;
        }
        for (MulCheckValue item : checkValues) {
            // itemView is passed only so the inflated root gets layout params; attachToRoot is
            // false and the child is added to mMultiValueLl below.
            View childView = LayoutInflater.from(context).inflate(R.layout.item_multi_select_value, (ViewGroup)
                    itemView, false);
            ImageView icon = (ImageView) childView.findViewById(R.id.item_icon);
            // Values without an icon URL hide the icon view; with one, Glide loads it and shows
            // ic_vpa until the image arrives.
            if (TextUtils.isEmpty(item.getIcon())) {
                icon.setVisibility(View.GONE);
            } else {
                icon.setVisibility(View.VISIBLE);
                Glide.with(context).load(item.getIcon())
                        .placeholder(R.drawable.ic_vpa).into(icon);
            }
            TextView title = (TextView) childView.findViewById(R.id.item_title);
            title.setText(item.getName());

            ImageView deleteImg = (ImageView) childView.findViewById(R.id.close);
            // The value is kept as the view's tag so the click handler knows which entry to
            // delete.
            deleteImg.setTag(item);
            deleteImg.setOnClickListener(view -> {
                // Every value whose name differs from the deleted one goes into the builder, and
                // matches are removed from checkValues in the same pass, so all values sharing
                // that name are dropped.
                MulCheckList.Builder builder = MulCheckList.newBuilder();
                MulCheckValue tag = (MulCheckValue) deleteImg.getTag();
                // An explicit iterator is needed to remove while traversing; removing from the
                // list inside a for-each loop would throw ConcurrentModificationException.
                for (Iterator<MulCheckValue> iterator = checkValues.iterator(); iterator.hasNext(); ) {
                    MulCheckValue value1 = iterator.next();
                    if (!value1.getName().equals(tag.getName())) {
                        builder.addCheckValue(value1);
                    } else {
                        iterator.remove();
                    }
                }
                // The request always sets enable to true and carries only this property, with the
                // remaining values as its whole multi-value list.
                UserCustomCardConfigRequest.Builder req = UserCustomCardConfigRequest.newBuilder();
                req.setCardKey(config.getCardKey());
                req.setEnable(true);
                req.setWwid(AccountManager.getWwid());
                CustomCardPropertyRequest.Builder builder1 = CustomCardPropertyRequest.newBuilder();
                builder1.setKey(property.getKey());
                builder1.setUserMulValue(builder.build());
                req.addProperties(builder1.build());
                requester.send(req);

                // The child is removed before getChildCount is read, so the height follows the
                // deletion: 3 values (5 rows) become 2 values (4 rows).
                mMultiValueLl.removeView(childView);
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                layoutParams.height = (mMultiValueLl.getChildCount() + 2) * itemHeight;
                itemView.setLayoutParams(layoutParams);
            });

            // The item grows by one row per selected value, plus two fixed rows
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            // The child is added before getChildCount is read, so the height counts it: after the
            // first value, 1 + 2 = 3 rows, 168 dp.
            mMultiValueLl.addView(childView, ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
            layoutParams.height = (mMultiValueLl.getChildCount() + 2) * itemHeight;
            itemView.setLayoutParams(layoutParams);
        }

        // The description is shown only when at least one value is listed.
        mTipsTv.setText(property.getDesc());
    }
}
