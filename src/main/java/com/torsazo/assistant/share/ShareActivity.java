/*
 * Copies the title, desc and url extras into a ShareContent and shows the title and description. A
 * tap on either share view hands the content to ShareManager with the matching scene, then closes
 * the screen. One click listener serves both views and tells them apart by identity.
 */
package com.torsazo.assistant.share;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.torsazo.assistant.ui.base.BaseActivity;
import com.torsazo.baiding.R;

import mms.ShareManager;

/**
 * Shares a link (the "title", "desc" and "url" extras) to a WeChat chat or to the moments; the
 * title and description are shown above the two choices. It closes once a choice is made.
 */
public class ShareActivity extends BaseActivity implements View.OnClickListener {
    TextView shareToWeixin;
    TextView shareToFriends;
    TextView like;
    TextView stamp;

    private final ShareContent content = new ShareContent();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        content.setTitle(intent.getStringExtra("title"));
        content.setDesc(intent.getStringExtra("desc"));
        content.setURL(intent.getStringExtra("url"));
        stamp.setText(content.getTitle());
        like.setText(content.getDesc());
        shareToWeixin.setOnClickListener(this);
        shareToFriends.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // shareToFriends maps to the timeline scene; any other clicked view, which can only be
        // shareToWeixin, maps to the session scene.
        int scene = v == shareToFriends ? ShareManager.SCENE_TIMELINE : ShareManager.SCENE_SESSION;
        ShareManager.getInstance(this).share(scene, content);
        // The screen closes right after handing off, without waiting for any outcome of the share.
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share;
    }

    @Override
    protected String getPageName() {
        return "share";
    }

    @Override
    protected String getPageId() {
        return "share";
    }
}
