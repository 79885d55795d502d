/*
 * Shows an add-focus card whose logo image and prompt text come from the first body item, with a
 * default image until a URL is loaded. Tapping the logo or text opens the item's android_url as an
 * intent. If that is absent or fails, it falls back to parsing link_url into a call dialog or an
 * in-app web page. The settings icon opens a two-entry dialog whose first entry launches a
 * subscription deep link. The first body item is kept in a field so that onClick, which runs
 * later, can read it.
 */
package com.torsazo.wenwen.ui.module;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.WenwenApplication;
import com.torsazo.wenwen.core.entity.be.AnswerItem;
import com.torsazo.wenwen.core.html.UrlParser;
import com.torsazo.wenwen.core.util.CollectionUtil;
import com.torsazo.wenwen.core.util.IntentUtil;
import com.torsazo.wenwen.core.util.StringUtil;
import com.torsazo.wenwen.core.util.ViewUtil;
import com.torsazo.wenwen.ui.NormalWebActivity;

public class MarketFourModuleView extends AbstractModuleView implements View.OnClickListener{
    private static final String TYPE = "market_four";

    /**
     * Set by constructLayout only when answer has a non-null first body item. Otherwise it stays
     * null, and onClick then ignores logo and text taps.
     */
    private AnswerItem answerItem;

    public MarketFourModuleView(){

    }

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    protected void constructLayout(RelativeLayout relativeLayout) {
        NetworkImageView logoIV = (NetworkImageView) relativeLayout.findViewById(R.id.logo_imageview);
        TextView textTV = (TextView) relativeLayout.findViewById(R.id.add_team_textview);
        ImageView settingIV = (ImageView) relativeLayout.findViewById(R.id.setting_imageview);
        // Shown while no image URL is set or before the network image has loaded.
        logoIV.setDefaultImageResId(R.drawable.world_cup_card_default);

        if (answer != null){
            if (CollectionUtil.isNotEmpty(answer.body)){
                answerItem = answer.body.get(0);
                if (answerItem != null){
                    String hintText = null;
                    // The text keeps the layout's own value unless params holds a non-empty
                    // "prompt" entry.
                    if (CollectionUtil.isNotEmpty(answerItem.params)){
                        hintText = answerItem.params.get("prompt");
                    }
                    if (StringUtil.notNullOrEmpty(hintText)){
                        textTV.setText(hintText);
                    }
                    if (StringUtil.isNotEmpty(answerItem.img_url)) {
                        logoIV.setImageUrl(answerItem.img_url, WenwenApplication.getInstance().getVolleyManager().getImageLoader());
                    }
                }
            }
        }

        // Listeners are attached even when answer is null, which is why onClick checks answerItem
        // for null.
        logoIV.setOnClickListener(this);
        textTV.setOnClickListener(this);
        settingIV.setOnClickListener(this);
    }

    @Override
    protected int getBaseRelativeLayoutRes() {
        return R.layout.smartcard_add_focus;
    }

    @Override
    protected RelativeLayout.LayoutParams getBaseLayoutParams() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        return lp;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.add_team_textview:
            case R.id.logo_imageview:
                if (answerItem == null) {
                    break;
                }
                String link_url = answerItem.link_url;
                String android_url = answerItem.android_url;
                // Any exception while building or starting the android_url intent, such as no
                // matching activity, falls back to link_url.
                if (StringUtil.notNullOrEmpty(android_url)){
                    try {
                        Intent intent = IntentUtil.createDefault(android_url);
                        activity.startActivity(intent);
                    } catch (Exception e){
                        ParserLink_Url(link_url);
                    }
                } else {
                    ParserLink_Url(link_url);
                }
                break;
            case R.id.setting_imageview:
                // Choosing index 0 launches the subscription deep link. Index 1 does nothing
                // beyond the dialog closing after a choice.
                final CharSequence[] items = {"设置", "取消"};
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        if (item == 0) {
                            Intent intent = IntentUtil.createDefault("torsazo://chumenwenwen/subscription/addworldteam");
                            activity.startActivity(intent);
                        }
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
                break;
            default:
                break;
        }
    }

    /**
     * Dispatches on the kind UrlParser reports. Tel opens a call dialog with the "tel:" prefix
     * removed, so "tel:12345" dials "12345". Http opens NormalWebActivity, and Activity, Empty and
     * other kinds do nothing. The returned flag says whether the link was handled; callers here
     * ignore it.
     */
    private boolean ParserLink_Url(String link_url) {
        UrlParser urlParser = new UrlParser(link_url);
        switch (urlParser.parse()) {
            case Tel:
                ViewUtil.showCallDialog(link_url.replace("tel:",""), activity);
                return true;
            case Http:
                OnItemClickWebView(link_url);
                return true;
            case Activity:
                break;
            case Empty:
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Null or empty URLs are ignored. Otherwise the URL is passed to NormalWebActivity as the
     * "webUrl" extra.
     */
    private void OnItemClickWebView(String link_url){
        if (StringUtil.notNullOrEmpty(link_url)) {
            Intent intent = new Intent();
            intent.setClass(activity, NormalWebActivity.class);
            intent.putExtra("webUrl", link_url);
            activity.startActivity(intent);
        }
    }
}
