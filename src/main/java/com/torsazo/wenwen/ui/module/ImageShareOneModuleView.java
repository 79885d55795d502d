/*
 * Renders an answer card of type image_share_one by loading the image at the first body item's
 * link_url through the application's shared Volley ImageLoader. All view work happens inside the
 * image callback. Once a bitmap arrives, the callback shows it scaled to the screen width and
 * wires two click handlers on the inflated layout: the answer area toasts the item's first content
 * string, and the share area is made visible and opens ShareDialogActivity. A share tap also logs
 * analytics through both LogManager and TorsazoLogManager. Until an image loads, the share area
 * keeps whatever visibility the layout gives it.
 */
package com.torsazo.wenwen.ui.module;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.WenwenApplication;
import com.torsazo.wenwen.core.entity.be.AnswerItem;
import com.torsazo.wenwen.core.entity.log.LogEvent;
import com.torsazo.wenwen.core.manager.LogManager;
import com.torsazo.wenwen.core.manager.TorsazoLogManager;
import com.torsazo.wenwen.core.util.DisplayUtil;
import com.torsazo.wenwen.core.util.IntentUtil;
import com.torsazo.wenwen.core.util.JSONUtil;
import com.torsazo.wenwen.core.util.LogUtil;
import com.torsazo.wenwen.core.util.StringUtil;
import com.torsazo.wenwen.ui.share.ShareDialogActivity;

public class ImageShareOneModuleView extends AbstractModuleView {
    private static final String TAG = "ImageShareOneModuleView";

    /**
     * Card type key returned by getType.
     */
    private static final String TYPE = "image_share_one";

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    protected void constructLayout(final RelativeLayout mainLayout) {
        Log.d(TAG, "constructLayout");

        contentImageView = (ImageView) mainLayout.findViewById(R.id.content_imageview);

        // Only the first body item is read, and get(0) throws if the body list is empty.
        final AnswerItem answerItem = answer.body.get(0);
        if (answerItem != null) {
            // Volley may call onResponse twice: first immediately with a null bitmap when the
            // image is not cached, then again with the loaded bitmap.
            WenwenApplication.getInstance().getVolleyManager().getImageLoader().get(
                    answerItem.link_url,
                    new ImageLoader.ImageListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A failed load is only logged, so the image stays empty and no click
                            // handlers are attached.
                            LogUtil.e(TAG, "ImageListener exception", error);
                        }

                        @Override
                        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                            Bitmap bm = response.getBitmap();
                            // Skips the immediate null-bitmap call, so the layout and listeners
                            // are set up only once real pixels exist.
                            if (bm != null) {
                                contentImageView.setImageBitmap(bm);

                                int h = bm.getHeight();
                                int w = bm.getWidth();

                                // Scale the image to the screen width minus the side margins, keeping its aspect ratio
                                WindowManager wm = (WindowManager) activity
                                        .getSystemService(Context.WINDOW_SERVICE);
                                int width = wm.getDefaultDisplay().getWidth();
                                // The dimension is already in pixels; it is doubled to cover both
                                // sides and then passed through dip2px before being subtracted.
                                int padding = (int) (2 * activity
                                        .getResources().getDimension(
                                                R.dimen.distance_micro));
                                padding = DisplayUtil.dip2px(activity,
                                        padding);
                                width = width - padding;
                                // Height follows the bitmap's aspect ratio with integer division.
                                // For example, a 600x400 bitmap at width 1000 gives 1000*400/600 =
                                // 666.
                                int height = width * h / w;
                                // LinearLayout params are used, so they take effect only if the
                                // image view's parent is a LinearLayout.
                                contentImageView
                                        .setLayoutParams(new LinearLayout.LayoutParams(width,
                                                height));

                                View answerContainer = mainLayout.findViewById(R.id.answer_scrollview);
                                answerContainer.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // Reads only the item's first content entry; an empty
                                        // string shows no toast.
                                        String toastContent = answerItem.content.get(0);
                                        if (StringUtil.isNotEmpty(toastContent)) {
                                            Toast.makeText(activity, toastContent, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });

                                View shareLayout = mainLayout.findViewById(R.id.share_layout);
                                shareLayout.setVisibility(View.VISIBLE);
                                shareLayout.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent();
                                        intent.setClass(activity, ShareDialogActivity.class);

                                        // The item's share action is serialized to JSON and passed
                                        // as the shareContent extra for the dialog to read.
                                        String shareOption = JSONUtil.toJSONString(answerItem.action.share);
                                        intent.putExtra("msgId", "");
                                        intent.putExtra("position", 0);
                                        intent.putExtra("shareContent", shareOption);
                                        // Attaches the whole answer to the intent as well,
                                        // alongside the fixed msgId and position extras.
                                        IntentUtil.putIntentExtra(intent,answer);
                                        activity.startActivity(intent);
                                        LogManager.getInstance().logEvent(activity,
                                                "card_chinesevalentine1_click_share", "点击分享七夕卡片");
                                        if (answer != null) {
                                            LogEvent logEvent = LogEvent.getInstance();

                                            // Identifies the click by the header's message id,
                                            // card id and card type plus the first body item's id,
                                            // with fixed source "home", position "0" and action
                                            // "click".
                                            logEvent.setParams(
                                                    answer.header.msg_id,
                                                    answer.header.card_id,
                                                    answer.body.get(0).id,
                                                    "home",
                                                    answer.header.card_type,
                                                    "0",
                                                    "click"
                                            );

                                            TorsazoLogManager.getInstance().logEventGeneralButton(logEvent);
                                        }
                                    }
                                });
                            }
                        }
                    });
        }
    }

    /**
     * Assigned in constructLayout and read later by the asynchronous image callback.
     */
    ImageView contentImageView;

    @Override
    protected int getBaseRelativeLayoutRes() {
        return R.layout.answer_image_share_one;
    }

    @Override
    protected RelativeLayout.LayoutParams getBaseLayoutParams() {
        // Full width, with height wrapping the content so the card grows to fit the scaled image.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        return params;
    }

}
