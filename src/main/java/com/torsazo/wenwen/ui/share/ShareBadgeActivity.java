/*
 * Parses a ShareOption from the "keyShareOption" JSON extra and shows its badge, title and
 * content. Two buttons call WeChatManager.shareBadgeLink, with true for the chat button and false
 * for the moments button. The screen closes after either one.
 */
package com.torsazo.wenwen.ui.share;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.entity.be.ShareOption;
import com.torsazo.wenwen.core.manager.WeChatManager;
import com.torsazo.wenwen.core.util.JSONUtil;
import com.torsazo.wenwen.core.util.ViewUtil;
import com.torsazo.wenwen.ui.WenWenActvitity;

/**
 * Shows a badge the user earned (the share option in "keyShareOption", as JSON) and shares it to a
 * WeChat chat or to the WeChat moments.
 */
public class ShareBadgeActivity extends WenWenActvitity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wenwencards_activity_share_badge);
        // Declared final because both click handlers capture it. The extra must be present and
        // must parse, since the lines below read its fields without a null check.
        final ShareOption shareOption = JSONUtil.objectFromJSONString(
                getIntent().getStringExtra("keyShareOption"), ShareOption.class);
        // A result of -1 means no bundled badge matches the url, and logo_26 is shown in its
        // place.
        int badge = ViewUtil.getBadgeRes(shareOption.img_url);
        ImageView badgeView = (ImageView) findViewById(R.id.wenwencards_badge_imageview);
        badgeView.setImageResource(badge != -1 ? badge : R.drawable.logo_26);
        ((TextView) findViewById(R.id.wenwencards_badge_title)).setText(shareOption.title);
        ((TextView) findViewById(R.id.wenwencards_badge_content)).setText(shareOption.content);
        findViewById(R.id.wenwencards_badge_share_session).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // true picks the chat session; the screen closes right after the share is handed
                // off.
                WeChatManager.getInstance().shareBadgeLink(shareOption, true);
                finish();
            }
        });
        findViewById(R.id.wenwencards_badge_share_timeline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeChatManager.getInstance().shareBadgeLink(shareOption, false);
                finish();
            }
        });
    }
}
