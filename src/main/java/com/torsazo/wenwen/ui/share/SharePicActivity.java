/*
 * Shows a screenshot received as image bytes and lets the user send it to WeChat or QQ. onCreate
 * decodes the shareContent bytes into a bitmap and saves a copy under a name keyed by a fresh
 * GUID. initView then displays the image and wires the WeChat and QQ buttons according to the
 * installed share apps. WeChat gets the bitmap directly, while QQ gets an explicit send Intent
 * pointing at the saved file, so the save in onCreate must come before any QQ tap. Each button
 * logs through logButton and then closes the activity.
 */
package com.torsazo.wenwen.ui.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.entity.AppInfo;
import com.torsazo.wenwen.core.manager.DeviceManager;
import com.torsazo.wenwen.core.manager.ImageManager;
import com.torsazo.wenwen.core.manager.LogManager;
import com.torsazo.wenwen.core.manager.ShareManager;
import com.torsazo.wenwen.core.manager.SystemManager;
import com.torsazo.wenwen.core.manager.WeChatManager;
import com.torsazo.wenwen.core.util.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class SharePicActivity extends Activity {

    private List<AppInfo> shareAppInfoList = null;
    private Bitmap contentBitmap;
    /**
     * Random for each launch, so each screenshot is saved and read back under its own file name,
     * "screenshotPic" + key.
     */
    private String key = "";
    private String msgId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceManager.generateDeviceId(this);
        SystemManager.startSystem();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_share_pic);
        Intent intent = getIntent();
        msgId = intent.getStringExtra("msgId");
        shareAppInfoList = ShareManager.getInstance().getShareAppList();
        // When neither WeChat nor QQ is available, a short toast tells the user and the activity
        // is closed.
        if (shareAppInfoList.size() == 0) {
            Toast.makeText(this, R.string.no_qq_nor_weixin, Toast.LENGTH_SHORT).show();
            finish();
        }
        byte[] contentBytes = getIntent().getByteArrayExtra("shareContent");
        // decodeByteArray returns null when the bytes are not a decodable image.
        contentBitmap = BitmapFactory.decodeByteArray(contentBytes, 0, contentBytes.length);
        key = StringUtil.newGuid();
        // The saved file is what sharePicToQQ later attaches, using the same "screenshotPic" + key
        // name.
        ImageManager.getInstance().savePic(contentBitmap, "screenshotPic" + key);
        initView();
    }

    private void initView() {
        ImageView contentImageView = (ImageView) findViewById(R.id.content_imageview);
        ImageView qqImageView = (ImageView) findViewById(R.id.qq_imageview);
        View qqView = findViewById(R.id.qq_view);
        ImageView weChatImageView = (ImageView) findViewById(R.id.wechat_imageview);
        View weCharView = findViewById(R.id.wechat_view);
        contentImageView.setImageBitmap(contentBitmap);

        // Uses the same pairing as the share dialog: the entry ending in mm goes to WeChat, and
        // the other list index is passed to sharePicToQQ. So [..mm, ..qq] gives sharePicToQQ(1),
        // and [..qq, ..mm] gives sharePicToQQ(0).
        if (shareAppInfoList.size() == 2) {
            qqView.setVisibility(View.VISIBLE);
            weCharView.setVisibility(View.VISIBLE);
            if (shareAppInfoList.get(0).appPkgName.endsWith("mm")) {
                weChatImageView.setImageDrawable(shareAppInfoList.get(0).appIcon);
                weCharView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        logButton("wechat_answer_share");
                        WeChatManager.getInstance().sharePic(contentBitmap, true);
                        finish();
                    }
                });
                qqImageView.setImageDrawable(shareAppInfoList.get(1).appIcon);
                qqView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        logButton("qq_answer_share");
                        sharePicToQQ(1);
                    }
                });
            } else if (shareAppInfoList.get(0).appPkgName.endsWith("qq")) {
                qqImageView.setImageDrawable(shareAppInfoList.get(0).appIcon);
                qqView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        logButton("qq_answer_share");
                        sharePicToQQ(0);
                    }
                });
                weChatImageView.setImageDrawable(shareAppInfoList.get(1).appIcon);
                weCharView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        logButton("wechat_answer_share");
                        WeChatManager.getInstance().sharePic(contentBitmap, true);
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
                        logButton("wechat_answer_share");
                        WeChatManager.getInstance().sharePic(contentBitmap, true);
                        finish();
                    }
                });
            } else if (shareAppInfoList.get(0).appPkgName.endsWith("qq")) {
                qqView.setVisibility(View.VISIBLE);
                qqImageView.setImageDrawable(shareAppInfoList.get(0).appIcon);
                qqView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        logButton("qq_answer_share");
                        sharePicToQQ(0);
                    }
                });
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page timing is reported under ShareDialogActivity's simple name and is ended under that
        // same name in onPause.
        MobclickAgent.onPageStart(ShareDialogActivity.class.getSimpleName());
        MobclickAgent.onResume(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(ShareDialogActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
    }

    private void sharePicToQQ(int i) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        ComponentName componentName = new ComponentName(shareAppInfoList.get(i).appPkgName,
                shareAppInfoList.get(i).appLauncherClassName);
        intent.setComponent(componentName);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_TEXT, "分享");
        intent.putExtra(Intent.EXTRA_STREAM,
                Uri.fromFile(ImageManager.getInstance().getSavedPic("screenshotPic" + key)));
        startActivity(intent);
        finish();
    }

    private void logButton(String tag) {
        // Unlike the dialog's version, this logs no item position, only the tag, screen name and
        // msgId.
        LogManager.getInstance().logOneboxButton(tag, this.getLocalClassName(), msgId);
    }

    /**
     * 屏蔽菜单键点击
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the menu key; all other keys go to the default handler.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
