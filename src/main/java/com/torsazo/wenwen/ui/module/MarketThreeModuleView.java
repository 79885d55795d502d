/*
 * Shows a single image card from the first body item. Tapping the image starts the app's
 * normal_web deep link with the item's link_url as the "webUrl" extra.
 */
package com.torsazo.wenwen.ui.module;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.entity.ImageViewInfo;
import com.torsazo.wenwen.core.entity.be.AnswerItem;
import com.torsazo.wenwen.core.manager.ImageManager;
import com.torsazo.wenwen.core.util.IntentUtil;

public class MarketThreeModuleView extends AbstractModuleView {
    private static final String TYPE = "market_three";

    public MarketThreeModuleView() {
        super();
    }

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    protected void constructLayout(RelativeLayout relativeLayout) {
        // Declared final so the click listener can capture it. body must contain at least one
        // item.
        final AnswerItem answerItem = answer.body.get(0);
        ImageView contentIV = (ImageView) relativeLayout.findViewById(R.id.content_imageview);

        ImageViewInfo imageInfo = new ImageViewInfo(answerItem.img_url, 0);
        contentIV.setTag(imageInfo);
        ImageManager.getInstance().displayImage(answerItem.img_url, activity, contentIV);


        contentIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchToNormalWebActivity(answerItem.link_url);
            }
        });
    }
    /**
     * The intent is built by IntentUtil from the custom-scheme URI instead of naming an activity
     * class. The URL travels as the "webUrl" extra.
     */
    private void launchToNormalWebActivity(String WebUrl){
        Intent intent = IntentUtil.createDefault("torsazo://chumenwenwen/normal_web");
        intent.putExtra("webUrl",WebUrl);
        activity.startActivity(intent);
    }

    @Override
    protected int getBaseRelativeLayoutRes() {
        return R.layout.card_marketthree;
    }

    @Override
    protected RelativeLayout.LayoutParams getBaseLayoutParams() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        return lp;
    }
}
