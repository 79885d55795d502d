/*
 * Presents a share panel for one piece of content passed in the launching Intent as a JSON
 * ShareOption, and sends it by SMS, email, WeChat, QQ or the system share sheet. onCreate reads
 * the extras and builds a TencentUserCenter, then initView wires each button. Every click handler
 * first logs an analytics event tagged with the MSG_ID, TASK, QUERY and TYPE extras. SMS and email
 * first request a short link, and the result is taken by onSmsShortLinkCallback or
 * onEmailShortLinkCallback, which build the message, open the target app and close the dialog. The
 * other buttons share at once and finish.
 */
package com.torsazo.wenwen.ui.share;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.entity.AppInfo;
import com.torsazo.wenwen.core.entity.be.ShareOption;
import com.torsazo.wenwen.core.manager.Callback;
import com.torsazo.wenwen.core.manager.CallbackResult;
import com.torsazo.wenwen.core.manager.DeviceManager;
import com.torsazo.wenwen.core.manager.LogManager;
import com.torsazo.wenwen.core.manager.ShareManager;
import com.torsazo.wenwen.core.manager.SystemManager;
import com.torsazo.wenwen.core.manager.WeChatManager;
import com.torsazo.wenwen.core.net.NetService;
import com.torsazo.wenwen.core.util.JSONUtil;
import com.torsazo.wenwen.ui.user.TencentUserCenter;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ShareDialogActivity extends Activity {

    /**
     * Filled in onCreate from ShareManager; its size and order decide which of the WeChat and QQ
     * buttons appear and which icon goes on each.
     */
    private List<AppInfo> shareAppInfoList = null;
    /**
     * Parsed in onCreate from the JSON shareContent extra and read by every share path and by both
     * short-link callbacks.
     */
    private ShareOption shareOption;
    private int itemPosition;
    /**
     * Comes from the msgId extra and is used only by logButton, together with itemPosition; the
     * click events log msg_id instead, which comes from the separate MSG_ID extra.
     */
    private String msgId = "";
    private TencentUserCenter tencentUserCenter;
    /**
     * Created in initView and shared by the SMS and email paths: shown on click, then dismissed in
     * the matching callback before the activity finishes.
     */
    private ProgressDialog progressDialog;
    private String msg_id;
    private String task;
    private String query;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Device and system setup run first, ahead of the ShareManager lookup and the managers
        // used by the click handlers.
        DeviceManager.generateDeviceId(this);
        SystemManager.startSystem();
        // requestWindowFeature must come before setContentView, because Android rejects window
        // features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_share_dialog);
        shareAppInfoList = ShareManager.getInstance().getShareAppList();
        final Intent intent = getIntent();
        shareOption = JSONUtil.objectFromJSONString(intent.getStringExtra("shareContent"),
                ShareOption.class);
        // Defaults to -1 when the launching Intent carries no position.
        itemPosition = intent.getIntExtra("position", -1);
        msgId = intent.getStringExtra("msgId");
        msg_id = intent.getStringExtra("MSG_ID");
        task = intent.getStringExtra("TASK");
        query = intent.getStringExtra("QUERY");
        type = intent.getStringExtra("TYPE");
        // Kept as a field because onActivityResult must forward results to this same instance.
        tencentUserCenter = new TencentUserCenter(this);
        initView();
    }

    private void initView() {
        progressDialog = new ProgressDialog(this);
        View msgView = findViewById(R.id.msg_view);
        msgView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogManager.getInstance().logEvent(ShareDialogActivity.this, "action_share_dialog", "message share",msg_id,task,query,type);
                progressDialog.setTitle("正在分享到短信");
                progressDialog.setMessage("请等待...");
                progressDialog.show();
                // The string names the public callback method below, so keep the two matched when
                // renaming either.
                Callback callback = new Callback(ShareDialogActivity.this,
                        "onSmsShortLinkCallback");
                NetService netService = new NetService(callback);
                // Requests a short form of link_url; onSmsShortLinkCallback then builds the
                // message from whichever URL it gets.
                netService.getShortUrlResponse(shareOption.link_url);
            }
        });
        View emailView = findViewById(R.id.email_view);
        emailView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogManager.getInstance().logEvent(ShareDialogActivity.this, "action_share_dialog", "email",msg_id,task,query,type);
                progressDialog.setTitle("正在分享到邮件");
                progressDialog.setMessage("请等待...");
                progressDialog.show();
                Callback callback = new Callback(ShareDialogActivity.this,
                        "onEmailShortLinkCallback");
                NetService netService = new NetService(callback);
                netService.getShortUrlResponse(shareOption.link_url);
            }
        });

        final View qqView = findViewById(R.id.qq_view);
        final ImageView qqImageView = (ImageView) findViewById(R.id.qq_imageview);
        final View weCharView = findViewById(R.id.wechat_view);
        final ImageView weChatImageView = (ImageView) findViewById(R.id.wechat_imageview);

        // With two apps, list order decides the wiring: the entry whose package name ends in mm
        // gets the WeChat button, and the other entry's icon goes on the QQ button. For example,
        // [..mm, ..qq] puts icon 0 on WeChat and icon 1 on QQ, while [..qq, ..mm] swaps them.
        if (shareAppInfoList.size() == 2) {
            qqView.setVisibility(View.VISIBLE);
            weCharView.setVisibility(View.VISIBLE);
            if (shareAppInfoList.get(0).appPkgName.endsWith("mm")) {
                weChatImageView.setImageDrawable(shareAppInfoList.get(0).appIcon);
                weCharView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        LogManager.getInstance().logEvent(ShareDialogActivity.this, "action_share_dialog", "wechat",msg_id,task,query,type);
                        WeChatManager.getInstance().shareLink(shareOption, true);
                        finish();
                    }
                });
                qqImageView.setImageDrawable(shareAppInfoList.get(1).appIcon);
                qqView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        LogManager.getInstance().logEvent(ShareDialogActivity.this, "action_share_dialog", "qq",msg_id,task,query,type);
                        // QQ receives the link, image, title and text as separate values; any
                        // result comes back through onActivityResult, which forwards it to
                        // tencentUserCenter.
                        tencentUserCenter.shareToQQ(shareOption.link_url, shareOption.img_url,
                                shareOption.title, shareOption.content);
                        finish();
                    }
                });
            } else if (shareAppInfoList.get(0).appPkgName.endsWith("qq")) {
                qqImageView.setImageDrawable(shareAppInfoList.get(0).appIcon);
                qqView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        LogManager.getInstance().logEvent(ShareDialogActivity.this, "action_share_dialog", "qq",msg_id,task,query,type);
                        tencentUserCenter.shareToQQ(shareOption.link_url, shareOption.img_url,
                                shareOption.title, shareOption.content);
                        finish();
                    }
                });
                weChatImageView.setImageDrawable(shareAppInfoList.get(1).appIcon);
                weCharView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        LogManager.getInstance().logEvent(ShareDialogActivity.this, "action_share_dialog", "wechat",msg_id,task,query,type);
                        WeChatManager.getInstance().shareLink(shareOption, true);
                        finish();
                    }
                });
            }
        } else if (shareAppInfoList.size() == 1) {
            if (shareAppInfoList.get(0).appPkgName.endsWith("mm")) {
                weCharView.setVisibility(View.VISIBLE);
                weChatImageView.setImageDrawable(shareAppInfoList.get(0).appIcon);
                weCharView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        LogManager.getInstance().logEvent(ShareDialogActivity.this, "action_share_dialog", "wechat",msg_id,task,query,type);
                        WeChatManager.getInstance().shareLink(shareOption, true);
                        finish();
                    }
                });
            } else if (shareAppInfoList.get(0).appPkgName.endsWith("qq")) {
                qqView.setVisibility(View.VISIBLE);
                qqImageView.setImageDrawable(shareAppInfoList.get(0).appIcon);
                qqView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        LogManager.getInstance().logEvent(ShareDialogActivity.this, "action_share_dialog", "qq",msg_id,task,query,type);
                        tencentUserCenter.shareToQQ(shareOption.link_url, shareOption.img_url,
                                shareOption.title, shareOption.content);
                        finish();
                    }
                });
            }
        }

        View moreView = findViewById(R.id.more_view);
        moreView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogManager.getInstance().logEvent(ShareDialogActivity.this, "action_share_dialog", "more_share",msg_id,task,query,type);
                // Falls back to the system share sheet with plain text. Unlike SMS and email, it
                // sends only the title and content, without link_url or download_url.
                final Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, shareOption.title);
                intent.putExtra(Intent.EXTRA_TEXT, shareOption.content);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * On SUCCESS the shortened URL is used; on any other status it falls back to the full
     * link_url, so the SMS still opens. The body has four lines: title, content, the details label
     * followed by the URL, and a bracketed line ending in download_url.
     */
    public void onSmsShortLinkCallback(CallbackResult result) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // This MIME type with ACTION_VIEW opens the messaging app's compose screen, and the
        // sms_body extra pre-fills its text.
        intent.setType("vnd.android-dir/mms-sms");
        if (result.getStatus() == CallbackResult.Status.SUCCESS) {
            String shortUrl = result.getResult().toString();
            intent.putExtra("sms_body", shareOption.title + "\n" + shareOption.content + "\n"
                    + "更多详情：" + shortUrl + "\n" + "【来自出门问问，"
                    + shareOption.download_url + "】");
        } else {
            intent.putExtra("sms_body", shareOption.title + "\n" + shareOption.content + "\n"
                    + "更多详情：" + shareOption.link_url + "\n" + "【来自出门问问，"
                    + shareOption.download_url + "】");
        }
        startActivity(intent);
        // The progress dialog is dismissed before finish() so that its window does not outlive the
        // activity.
        progressDialog.dismiss();
        finish();
    }

    /**
     * Follows the same fallback rule as the SMS callback, but composes through a mailto: SENDTO so
     * only email apps respond. The title is the subject and the same four-line text is the body.
     */
    public void onEmailShortLinkCallback(CallbackResult result) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, shareOption.title);
        if (result.getStatus() == CallbackResult.Status.SUCCESS) {
            String shortUrl = result.getResult().toString();
            intent.putExtra(Intent.EXTRA_TEXT, shareOption.title + "\n" + shareOption.content
                    + "\n" + "更多详情：" + shortUrl + "\n" + "【来自出门问问，"
                    + shareOption.download_url + "】");
        } else {
            intent.putExtra(Intent.EXTRA_TEXT, shareOption.title + "\n" + shareOption.content
                    + "\n" + "更多详情：" + shareOption.link_url + "\n" + "【来自出门问问，"
                    + shareOption.download_url + "】");
        }
        startActivity(intent);
        progressDialog.dismiss();
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page timing starts here and is closed by the matching onPageEnd in onPause, so
        // the two calls must stay paired.
        MobclickAgent.onPageStart(ShareDialogActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(ShareDialogActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (tencentUserCenter != null) {
            tencentUserCenter.activityCallback(requestCode, resultCode, data);
        }
    }

    /**
     * Logs a button tag with this screen's local class name, msgId and itemPosition through
     * LogManager.
     */
    private void logButton(String tag) {
        LogManager.getInstance().logOneboxButton(tag, this.getLocalClassName(), msgId,
                itemPosition);
    }

    /**
     * 屏蔽菜单键点击
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the menu key stops the default menu from opening; every other key goes to the
        // normal handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
