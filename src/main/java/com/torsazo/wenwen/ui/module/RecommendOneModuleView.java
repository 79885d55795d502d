/*
 * Shows a single weather-style card from the first answer body item. Its title becomes the
 * location, its content strings become the date and the low and high temperatures, and its img_url
 * becomes the weather icon.
 */
package com.torsazo.wenwen.ui.module;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.entity.ImageViewInfo;
import com.torsazo.wenwen.core.manager.ImageManager;

import java.util.List;

class RecommendOneModuleView extends AbstractModuleView {
    public static final String TYPE = "recommend_one";

    protected void constructLayout(RelativeLayout baseRL) {
        // Needs content indexes 1, 2 and 5: 5 is the date, 2 the low and 1 the high. Each
        // temperature passes through the R.string.temperature format string.
        List<String> contents = this.answer.body.get(0).content;

        View container = baseRL.findViewById(R.id.container_relativelayout);
        //set layout resources
        TextView contentTextView = (TextView)baseRL.findViewById(R.id.location_textview);
        TextView dateTextView = (TextView)baseRL.findViewById(R.id.date_textview);
        TextView lowTextView = (TextView)baseRL.findViewById(R.id.low_textview);
        TextView highTextView = (TextView)baseRL.findViewById(R.id.high_textview);

        ImageView weatherImageView = (ImageView)baseRL.findViewById(R.id.weather_imageview);

        contentTextView.setText(this.answer.body.get(0).title);
        dateTextView.setText(contents.get(5));
        lowTextView.setText(this.activity.getResources().getString(R.string.temperature,new Object[]{contents.get(2)}));
        highTextView.setText(this.activity.getResources().getString(R.string.temperature,new Object[]{contents.get(1)}));

        // Tags the icon with its URL and position 0 before ImageManager.displayImage is asked to
        // load it.
        ImageViewInfo imageViewInfo = new ImageViewInfo(this.answer.body.get(0).img_url,0);
        weatherImageView.setTag(imageViewInfo);
        ImageManager.getInstance().displayImage(this.answer.body.get(0).img_url, this.activity, weatherImageView);

        container.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
    }

    protected int getBaseRelativeLayoutRes() {
        return R.layout.weather_module;
    }

    protected RelativeLayout.LayoutParams getBaseLayoutParams() {
        // -1 is the value of MATCH_PARENT, so the card fills the width and wraps its height.
        RelativeLayout.LayoutParams rl_params = new RelativeLayout.LayoutParams(-1, RelativeLayout.LayoutParams.WRAP_CONTENT);
        return rl_params;
    }

    public String getType() {
        return TYPE;
    }
}
