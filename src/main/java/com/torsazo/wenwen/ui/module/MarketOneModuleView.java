/*
 * Fills a single push-style card from the first body item. It shows the item's title, three
 * content strings as subtitle, body text and footer, and an image loaded by ImageManager. Tapping
 * anywhere on the card marks the first stored push message read and saves that change. It then
 * calls the inherited OnItemClickWebView for item 0.
 */
package com.torsazo.wenwen.ui.module;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.entity.ImageViewInfo;
import com.torsazo.wenwen.core.entity.be.AnswerItem;
import com.torsazo.wenwen.core.entity.push.PushMessage;
import com.torsazo.wenwen.core.manager.ImageManager;
import com.torsazo.wenwen.core.manager.MessageCenterManager;

import java.util.List;

public class MarketOneModuleView extends AbstractModuleView {
    private static final String TYPE = "market_one";

    public MarketOneModuleView() {
        super();
    }

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    protected void constructLayout(RelativeLayout relativeLayout) {
        TextView titleTV = (TextView) relativeLayout.findViewById(R.id.title_textview);
        TextView subTitleTV = (TextView) relativeLayout.findViewById(R.id.subtitle_textview);
        TextView contentTV = (TextView) relativeLayout.findViewById(R.id.content_textview);
        ImageView contentIV = (ImageView) relativeLayout.findViewById(R.id.content_imageview);
        TextView footerTV = (TextView) relativeLayout.findViewById(R.id.footer_textview);

        // body must hold at least one item and its content list at least three strings, since
        // indexes 0–2 are read without checks.
        AnswerItem answerItem = answer.body.get(0);
        List<String> contents = answerItem.content;
        titleTV.setText(answerItem.title);
        subTitleTV.setText(contents.get(0));
        contentTV.setText(contents.get(1));
        footerTV.setText(contents.get(2));

        // get the net imge and layout
        ImageViewInfo imageInfo = new ImageViewInfo(answerItem.img_url, 0);
        contentIV.setTag(imageInfo);
        ImageManager.getInstance().displayImage(answerItem.img_url, activity, contentIV);

        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads entry 0 of getAllMessage, so the list must be non-empty when the card is
                // tapped. hasRead is set on that object, which is then handed to updateMessage to
                // store the change before navigation.
                List< PushMessage> pushMessages = MessageCenterManager.getInstance().getAllMessage();
                pushMessages.get(0).hasRead = true;
                MessageCenterManager.getInstance().updateMessage(pushMessages.get(0));
                OnItemClickWebView(v, 0);
            }
        });
    }

    @Override
    protected int getBaseRelativeLayoutRes() {
        return R.layout.card_pushone;
    }

    @Override
    protected RelativeLayout.LayoutParams getBaseLayoutParams() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        return lp;
    }
}
