/*
 * Fills a match score card from the first answer body entry, whose content list is read by
 * position. The entries are two team image URLs, two scores, home name, time, away name, three
 * link URLs for the left, middle and right buttons, footer text and a footer link. Links open in
 * NormalWebActivity through goToWeb, which skips empty URLs. Before opening its link, the right
 * button checks connectivity and shows a dialog when the device is connected but not on WiFi. The
 * header search query is shown as HTML at the top.
 */
package com.torsazo.wenwen.ui.module;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.Html;
import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.entity.ImageViewInfo;
import com.torsazo.wenwen.core.entity.be.AnswerItem;
import com.torsazo.wenwen.core.manager.ImageManager;
import com.torsazo.wenwen.core.util.StringUtil;
import com.torsazo.wenwen.ui.NormalWebActivity;

import java.util.List;

public class GameScoreTwoModuleView extends AbstractModuleView {
    
    private static final String TYPE = "gamescore_two";

    @Override
    public String getType() {
        return TYPE;
    }

    /**
     * The content list needs at least twelve entries. Indexes 0 to 6 and 10 are read here, while
     * 7, 8, 9 and 11 are read only on a tap, so a shorter list fails either while building or when
     * a button is pressed.
     */
    @Override
    protected void constructLayout(RelativeLayout relativeLayout) {
        TextView titleTextView = (TextView) relativeLayout.findViewById(R.id.title_textview);
        ImageView homeImageView = (ImageView) relativeLayout.findViewById(R.id.home_ImageView);
        TextView homeScoreTextView = (TextView) relativeLayout.findViewById(R.id.home_score_textview);
        TextView homeNameTextView = (TextView) relativeLayout.findViewById(R.id.home_name_textview);
        TextView timeTextView = (TextView) relativeLayout.findViewById(R.id.time_textview);
        ImageView awayImageView = (ImageView) relativeLayout.findViewById(R.id.away_ImageView);
        TextView awayScoreTextView = (TextView) relativeLayout.findViewById(R.id.away_score_textview);
        TextView awayNameTextView = (TextView) relativeLayout.findViewById(R.id.away_name_textview);

        TextView leftTextView = (TextView) relativeLayout.findViewById(R.id.left_textview);
        TextView middleTextView = (TextView) relativeLayout.findViewById(R.id.middle_textview);
        TextView rightTextView = (TextView) relativeLayout.findViewById(R.id.right_textview);

        TextView footerTitleTextView = (TextView) relativeLayout.findViewById(R.id.footer_title_textview);
        TextView footerItemTextView = (TextView) relativeLayout.findViewById(R.id.footer_item_textview);
        View footerItemView = relativeLayout.findViewById(R.id.footer_item_container);

        TextView queryTextView = (TextView) relativeLayout.findViewById(R.id.query_textview);

        final AnswerItem answerItem = answer.body.get(0);
        final List<String> contents = answerItem.content;

        /* 填充数据 */
        queryTextView.setText(Html.fromHtml(answer.header.search_query));

        titleTextView.setText(answerItem.title);
        ImageViewInfo hostImageViewInfo = new ImageViewInfo(contents.get(0), 0);
        homeImageView.setTag(hostImageViewInfo);
        ImageManager.getInstance().displayImage(contents.get(0), activity, homeImageView);

        ImageViewInfo guestImageViewInfo = new ImageViewInfo(contents.get(1), 0);
        awayImageView.setTag(guestImageViewInfo);
        ImageManager.getInstance().displayImage(contents.get(1), activity, awayImageView);

        // An empty or null score shows "0"; for example "" becomes "0" and "2" stays "2".
        homeScoreTextView.setText(StringUtil.notNullOrEmpty(contents.get(2)) ? contents.get(2) : "0");
        awayScoreTextView.setText(StringUtil.notNullOrEmpty(contents.get(3)) ? contents.get(3) : "0");
        homeNameTextView.setText(contents.get(4));
        timeTextView.setText(contents.get(5));
        awayNameTextView.setText(contents.get(6));

        leftTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToWeb(contents.get(7));
            }
        });

        middleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToWeb(contents.get(8));
            }
        });

        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three cases: connected but not on WiFi shows the dialog, connected on WiFi opens
                // the link, and no connection at all also opens the link directly.
                if (isNetConnected()) {
                    if (! isWiFiActive()) {
                        showWifiDialog(contents.get(9));
                    } else {
                        goToWeb(contents.get(9));
                    }
                } else {
                    goToWeb(contents.get(9));
                }
            }

        });

        // Entry 10 falls back to the default label "点击查看" when it is null or empty.
        footerItemTextView.setText(StringUtil.notNullOrEmpty(contents.get(10)) ? contents.get(10) : "点击查看");
        TextPaint footerTitlePaint = footerTitleTextView.getPaint();
        footerTitlePaint.setFakeBoldText(true);

        footerItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                goToWeb(contents.get(11));
            }
        });

    }

    /**
     * A null or empty URL is ignored. Otherwise the URL is passed to the web activity under the
     * extra key "webUrl".
     */
    private void goToWeb(String linkUrl) {
        if (StringUtil.notNullOrEmpty(linkUrl)) {
            Intent intent = new Intent();
            intent.setClass(activity, NormalWebActivity.class);
            intent.putExtra("webUrl", linkUrl);
            activity.startActivity(intent);
        }
    }

    /**
     * Returns true as soon as any network from getAllNetworkInfo is connected, and false when the
     * service or the list is unavailable.
     */
    private boolean isNetConnected() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] infos;
        if (cm != null) {
            infos = cm.getAllNetworkInfo();
            if (infos != null) {
                for (NetworkInfo ni : infos) {
                    if (ni.isConnected()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Checks only the active network, so a WiFi network that is connected but not active gives
     * false.
     */
    private boolean isWiFiActive() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null){
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            }
        }
        return false;
    }

    /**
     * The positive button opens the URL over the current connection. The negative button opens the
     * general system settings screen and does not open the URL; both close the dialog.
     */
    private void showWifiDialog(final String url) {
        AlertDialog.Builder dialAlertDialog = new AlertDialog.Builder(activity);
        Resources resources = activity.getResources();
        dialAlertDialog.setTitle(resources.getString(R.string.tip));
        dialAlertDialog.setMessage(activity.getResources().getString(R.string.wifi_warning));
        dialAlertDialog.setPositiveButton(resources.getString(R.string.positive), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                goToWeb(url);
                dialog.dismiss();
            }
        });
        dialAlertDialog.setNegativeButton(resources.getString(R.string.open_wifi), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                activity.startActivity(intent);
                dialog.dismiss();
            }
        });
        dialAlertDialog.create().show();
    }

    @Override
    protected int getBaseRelativeLayoutRes() {
        return R.layout.card_gamescoretwo;
    }

    @Override
    protected RelativeLayout.LayoutParams getBaseLayoutParams() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        return layoutParams;
    }
}
