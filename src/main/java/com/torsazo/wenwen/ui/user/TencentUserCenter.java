/*
 * Checks through AppInfoManager that QQ is installed, then sends a plain-text ACTION_SEND aimed at
 * QQ's package. Without QQ, a toast shows and nothing is sent.
 */
package com.torsazo.wenwen.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.manager.AppInfoManager;

/**
 * QQ sharing. Without QQ's SDK the link goes to QQ through the system's share intent.
 */
public class TencentUserCenter {
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private final Activity activity;

    public TencentUserCenter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Shares a link, with its title and summary, to QQ; the image url is not sent.
     */
    public void shareToQQ(String linkUrl, String imageUrl, String title, String summary) {
        if (!AppInfoManager.getInstance().isAPPAvilible(activity, QQ_PACKAGE)) {
            Toast.makeText(activity, R.string.wenwen_no_qq, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Setting the package limits the intent to QQ, so no chooser appears.
        intent.setPackage(QQ_PACKAGE);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // Joins title, summary and link with newlines; for example, title "A" and summary "B" give
        // three lines, A, then B, then the link.
        intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + summary + "\n" + linkUrl);
        activity.startActivity(intent);
    }

    /**
     * QQ's answer to a share; the share intent gives none to handle.
     */
    public void activityCallback(int requestCode, int resultCode, Intent data) {
    }
}
