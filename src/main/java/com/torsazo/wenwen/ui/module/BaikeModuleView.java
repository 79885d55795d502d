/*
 * Renders an encyclopedia-style card from the first answer item: the title and content entries 0
 * to 3 fill fixed text views. An HTML-formatted detail line and an image appear only when present,
 * and a divider appears when either of them is shown. The detail area, story text, "more" text and
 * image all use this class as their click listener. A click opens the item's link_url in
 * NormalWebActivity, or shows a toast when there is no link. baikeItem and content are kept as
 * fields so onClick can read the link after layout.
 */
package com.torsazo.wenwen.ui.module;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.entity.ImageViewInfo;
import com.torsazo.wenwen.core.entity.be.AnswerItem;
import com.torsazo.wenwen.core.manager.ImageManager;
import com.torsazo.wenwen.core.util.StringUtil;
import com.torsazo.wenwen.ui.NormalWebActivity;

import java.util.List;

public class BaikeModuleView extends AbstractModuleView implements View.OnClickListener{
    private final static String TYPE = "baike_one";
    private List<String> content;
    private AnswerItem baikeItem;
    private String linkUrl;

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    protected void constructLayout(RelativeLayout baseLayout) {
        TextView author_name_cn_textview = (TextView) baseLayout.findViewById(R.id.author_name_cn_textview);
        TextView author_name_usa_textview = (TextView) baseLayout.findViewById(R.id.author_name_usa_textview);
        TextView author_detailed_textview = (TextView) baseLayout.findViewById(R.id.author_detailed_textview);
        TextView author_story_textview = (TextView) baseLayout.findViewById(R.id.author_story_textview);
        TextView author_mores_textview = (TextView) baseLayout.findViewById(R.id.author_mores_textview);
        ImageView author_imageview = (ImageView) baseLayout.findViewById(R.id.author_imageview);
        View divider_view = (View) baseLayout.findViewById(R.id.divider_view);
        RelativeLayout rl_detail = (RelativeLayout) baseLayout.findViewById(R.id.rl_detail);
        
        rl_detail.setOnClickListener(this);
        author_story_textview.setOnClickListener(this);
        author_imageview.setOnClickListener(this);
        // Only the first body item is shown; its content list must have at least four entries,
        // indices 0 to 3.
        baikeItem = answer.body.get(0);
        content = baikeItem.content;

        author_name_cn_textview.setText(baikeItem.title);
        author_name_usa_textview.setText(content.get(0));
        // The detail line becomes visible only for non-empty content[1], which is parsed with
        // Html.fromHtml so markup in the text renders as styled spans; otherwise the view keeps
        // its layout-defined visibility.
        if(StringUtil.notNullOrEmpty(content.get(1))){
            author_detailed_textview.setVisibility(View.VISIBLE);
            author_detailed_textview.setText(Html.fromHtml(content.get(1)));
        }

        author_story_textview.setText(content.get(2));
        author_mores_textview.setText(content.get(3));

        String url = baikeItem.img_url;
        // The image is shown and loaded only when img_url is non-empty.
        if (StringUtil.notNullOrEmpty(url)) {
            author_imageview.setVisibility(View.VISIBLE);

            ImageViewInfo info = new ImageViewInfo(url, 0);
            author_imageview.setTag(info);
            ImageManager.getInstance().displayImage(url, activity,
                    author_imageview);
        }
        // The divider follows the same two conditions as the detail line and the image, so it
        // appears when at least one of them is visible.
        if (StringUtil.notNullOrEmpty(content.get(1))
                || (StringUtil.notNullOrEmpty(url)))
            divider_view.setVisibility(View.VISIBLE);
        
        author_mores_textview.setOnClickListener(this);
    }

    @Override
    protected int getBaseRelativeLayoutRes() {
        return R.layout.answer_item_baike;
    }

    @Override
    protected RelativeLayout.LayoutParams getBaseLayoutParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        return params;
    }

    @Override
    public void onClick(View v) {
        int vid  = v.getId();
        // All four views that register this listener are in this list, so every click copies the
        // item's link_url into linkUrl before it is checked.
        if(vid == R.id.rl_detail || vid == R.id.author_story_textview || vid == R.id.author_mores_textview 
                || vid == R.id.author_imageview){
            linkUrl = baikeItem.link_url;
        }
        Intent intent = new Intent();
        intent.setClass(activity, NormalWebActivity.class);
        // A null or empty link shows a short toast instead of opening the web page.
        if(StringUtil.notNullOrEmpty(linkUrl)){
            intent.putExtra("webUrl", linkUrl);
            activity.startActivity(intent);
        }else{
            Toast.makeText(activity, "O(∩_∩)O~,没有更多资料了", Toast.LENGTH_SHORT).show();
        }
        
    }
}
