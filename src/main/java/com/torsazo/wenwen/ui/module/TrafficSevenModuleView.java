/*
 * Renders a "traffic_seven" status card from the first answer body item. It shows a title, an
 * optional remote icon, a subtitle, and a status label whose background is picked from the status
 * text. Two child items then fill the "from" and "arrive" halves, each with a title and three
 * content strings. All data is read by fixed positions. The item therefore needs at least two
 * content entries and two children, and each child needs at least three content entries.
 */
package com.torsazo.wenwen.ui.module;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.entity.ImageViewInfo;
import com.torsazo.wenwen.core.entity.be.AnswerItem;
import com.torsazo.wenwen.core.manager.ImageManager;
import com.torsazo.wenwen.core.util.StringUtil;
import com.torsazo.wenwen.core.util.ViewUtil;

public class TrafficSevenModuleView extends AbstractModuleView {
    private static final String TYPE = "traffic_seven";

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    protected void constructLayout(RelativeLayout relativeLayout) {
        TextView titleTextView = (TextView) relativeLayout.findViewById(R.id.title_textview);
        ImageView iconImageView = (ImageView) relativeLayout.findViewById(R.id.icon_imageview);
        TextView subTitleTextView = (TextView) relativeLayout.findViewById(R.id.subtitle_textview);
        TextView statusTextView = (TextView) relativeLayout.findViewById(R.id.status_textview);
        TextView fromTitleTextView = (TextView) relativeLayout.findViewById(R.id.from_title_textview);
        TextView fromCodeTextView = (TextView) relativeLayout.findViewById(R.id.from_code_textview);
        TextView fromPlanTextView = (TextView) relativeLayout.findViewById(R.id.from_plan_textview);
        TextView fromTrueTextView = (TextView) relativeLayout.findViewById(R.id.from_true_textview);
        TextView arriveTitleTextView = (TextView) relativeLayout.findViewById(R.id.arrive_title_textview);
        TextView arriveCodeTextView = (TextView) relativeLayout.findViewById(R.id.arrive_code_textview);
        TextView arrivePlanTextView = (TextView) relativeLayout.findViewById(R.id.arrive_plan_textview);
        TextView arriveTrueTextView = (TextView) relativeLayout.findViewById(R.id.arrive_true_textview);

        AnswerItem item = answer.body.get(0);

        titleTextView.setText(item.title);

        // The icon's visibility follows whether img_url is non-empty, and the image is requested
        // only in that same case, so displayImage is never called with an empty URL.
        ViewUtil.setViewVisibilityNotGone(iconImageView, StringUtil.notNullOrEmpty(item.img_url));
        if (StringUtil.notNullOrEmpty(item.img_url)) {
            ImageViewInfo info = new ImageViewInfo(item.img_url, 0);
            iconImageView.setTag(info);
            ImageManager.getInstance().displayImage(item.img_url, activity, iconImageView);
        }

        subTitleTextView.setText(item.content.get(0));
        statusTextView.setText(item.content.get(1));
        // The background resource is chosen from the same status string that the text view shows,
        // so label and background always come from one value.
        statusTextView.setBackgroundResource(ViewUtil.getFilghtStatusBgRes(item.content.get(1)));

        // children[0] feeds the "from" views and children[1] the "arrive" views. In each, content
        // 0, 1 and 2 go to the code, plan and true text views respectively.
        AnswerItem fromItem = item.children.get(0);
        fromTitleTextView.setText(fromItem.title);

        fromCodeTextView.setText(fromItem.content.get(0));
        fromPlanTextView.setText(fromItem.content.get(1));
        fromTrueTextView.setText(fromItem.content.get(2));

        AnswerItem arriveItem = item.children.get(1);
        arriveTitleTextView.setText(arriveItem.title);

        arriveCodeTextView.setText(arriveItem.content.get(0));
        arrivePlanTextView.setText(arriveItem.content.get(1));
        arriveTrueTextView.setText(arriveItem.content.get(2));
    }

    @Override
    protected int getBaseRelativeLayoutRes() {
        return R.layout.answer_item_trafficseven;
    }

    @Override
    protected RelativeLayout.LayoutParams getBaseLayoutParams() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        return layoutParams;
    }

}
