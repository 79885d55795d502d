/*
 * Shows the about screen: the app version, a logo chosen by region, and four entries that each
 * open BrowserActivity on a web page. onCreate sets the layout and then wires the entries to
 * onClick. onClick builds the intent for the tapped entry, picks the page by region through
 * CompanionUtils.isOversea where the entry has two versions, and records a StatsTracker event
 * named for it. Every entry except the legal statement also lets the user go back within the
 * browser.
 */
package com.torsazo.companion;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import mms.CompanionBaseActivity;
import mms.CompanionUtils;
import mms.StatsTracker;

public class AboutActivity extends CompanionBaseActivity implements View.OnClickListener {
    /**
     * Forum pages, picked by region in onClick.
     */
    private static final String CHINA_BBS_URL = "http://bbs.companyhome.example/";
    private static final String OVERSEA_BBS_URL = "https://www.facebook.com/examplebrand/";

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_about);
        initUi();
    }

    private void initUi() {
        setTitle(R.string.main_menu_about_us);
        findViewById(R.id.home_web).setOnClickListener(this);
        findViewById(R.id.bbs_web).setOnClickListener(this);
        findViewById(R.id.ticwear_weibo).setOnClickListener(this);
        findViewById(R.id.legal_statement).setOnClickListener(this);
        ((TextView) findViewById(R.id.version_tv)).setText(getAppVersionName());
        ImageView image = (ImageView) findViewById(R.id.img);
        if (CompanionUtils.isOversea(this)) {
            image.setImageResource(R.drawable.oversea_about_ticlogo);
        } else {
            image.setImageResource(R.drawable.about_ticlogo);
        }
    }

    /**
     * Prefixes the version with v, so 3.2 becomes v3.2. An empty version name yields an empty
     * string rather than a bare v.
     */
    public String getAppVersionName() {
        String versionName = CompanionUtils.getVersionName();
        return versionName.isEmpty() ? "" : "v" + versionName;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.home_web) {
            // Each branch passes the page in the url extra and the screen title in key_title.
            Intent intent = new Intent(this, BrowserActivity.class);
            if (CompanionUtils.isOversea(this)) {
                intent.putExtra("url", "https://en.companyhome.example/");
            } else {
                intent.putExtra("url", "http://companyhome.example/");
            }
            intent.putExtra("can_goback", true);
            intent.putExtra("key_title", getString(R.string.home_web));
            this.startActivity(intent);
            StatsTracker.getInstance().onEvent("ticwear_home_page");
        } else if (id == R.id.bbs_web) {
            Intent intent = new Intent(this, BrowserActivity.class);
            if (CompanionUtils.isOversea(getApplicationContext())) {
                intent.putExtra("url", OVERSEA_BBS_URL);
            } else {
                intent.putExtra("url", CHINA_BBS_URL);
            }
            intent.putExtra("can_goback", true);
            intent.putExtra("key_title", getString(R.string.bbs_web));
            this.startActivity(intent);
            StatsTracker.getInstance().onEvent("ticwear_forum");
        } else if (id == R.id.ticwear_weibo) {
            // This entry opens one fixed page whatever the region.
            Intent intent = new Intent(this, BrowserActivity.class);
            intent.putExtra("url", "http://weibo.com/u/1000000000?refer_flag=1001030101_");
            intent.putExtra("can_goback", true);
            intent.putExtra("key_title", this.getString(R.string.ticwear_weibo));
            this.startActivity(intent);
            StatsTracker.getInstance().onEvent("ticwear_sina_weibo");
        } else if (id == R.id.legal_statement) {
            Intent intent = new Intent(this, BrowserActivity.class);
            if (CompanionUtils.isOversea(this)) {
                intent.putExtra("url", "http://companyhome.example/notices-en.html");
            } else {
                intent.putExtra("url", "http://companyhome.example/notices.html");
            }
            // No can_goback extra is set here, unlike the other three entries.
            intent.putExtra("key_title", this.getString(R.string.legal_notices));
            this.startActivity(intent);
            StatsTracker.getInstance().onEvent("user_agreement");
        }

    }
}
