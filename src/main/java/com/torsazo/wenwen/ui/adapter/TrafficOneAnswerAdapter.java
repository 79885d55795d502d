/*
 * Renders each body item as a trip row whose fields come from fixed indexes of the item's content
 * list. Index 0 fills the start location, 1 the end location, 2 the leaving time, 3 the arrival
 * time, 5 the duration, 6 the type and 7 the number. Rows are recycled through a holder in the
 * view tag and rebound on every call. A missing index is printed, and the row is returned partly
 * filled. A tap logs the click and opens TrainOldDetailActivity with the tapped item serialised to
 * JSON.
 */
package com.torsazo.wenwen.ui.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.entity.be.AnswerItem;
import com.torsazo.wenwen.core.manager.LogManager;
import com.torsazo.wenwen.core.util.JSONUtil;
import com.torsazo.wenwen.core.util.LogUtil;
import com.torsazo.wenwen.core.util.ViewUtil;
import com.torsazo.wenwen.ui.detail.TrainOldDetailActivity;

import java.util.List;

public class TrafficOneAnswerAdapter extends BaseAnswerAdapter {

    public static final String TYPE = "traffic_one";

    /**
     * Log tag for the duration debug output.
     */
    private static final String TAG = "TrafficOneAnswerAdapter";

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = currentActivity.getLayoutInflater()
                    .inflate(R.layout.answer_item_trafficone, null);
            holder.typeTextView = (TextView) convertView.findViewById(R.id.type_textview);
            holder.numTextView = (TextView) convertView.findViewById(R.id.num_textview);
            holder.leavingTextView = (TextView) convertView.findViewById(R.id.leaving_time_textview);
            holder.startLocationTextView = (TextView) convertView
                    .findViewById(R.id.start_location_textview);
            holder.arriveTimeTextView = (TextView) convertView
                    .findViewById(R.id.arrive_time_textview);
            holder.endLocationTextView = (TextView) convertView
                    .findViewById(R.id.end_location_textview);
            holder.hourTextView = (TextView) convertView.findViewById(R.id.hour_textview);
            holder.minuteTextView = (TextView) convertView.findViewById(R.id.minute_textview);
            holder.dividerView = convertView.findViewById(R.id.divider_view);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
            // Recycled views are bound below in the same way as freshly inflated views.
        }

        AnswerItem item;
        try {
            item = answer.body.get(position);

            List<String> contents = item.content;
            holder.typeTextView.setText(contents.get(6));

            // Only the part before the first slash is shown; for example, "G12/G13" displays
            // "G12".
            String num = contents.get(7);

            if (num.contains("/")) {
                num = num.split("/")[0];
            }
            holder.numTextView.setText(num);
            holder.leavingTextView.setText(contents.get(2));
            holder.startLocationTextView.setText(contents.get(0));
            holder.arriveTimeTextView.setText(contents.get(3));
            holder.endLocationTextView.setText(contents.get(1));


            // A duration of "2小时30分" becomes "2,30", giving hour "2" and minute "30". Without "小时"
            // the split gives a single element, which is taken as the minutes with hour "0".
            String time = contents.get(5).replace("小时", ",").replace("分", "");
            LogUtil.d(TAG, time);
            // The limit of -1 keeps trailing empty strings. An hours-only duration that becomes
            // "2," therefore still yields two parts: hour "2" and an empty minute.
            String[] timeParts = time.split(",", -1);
            String hour = timeParts.length > 1 ? timeParts[0] : "0";
            String minute = timeParts[timeParts.length - 1];
            holder.hourTextView.setText(hour);
            holder.minuteTextView.setText(minute);

            // The last row of a finished card hides its divider and uses the footer background;
            // every other row keeps the divider.
            if (!hasMore() && showAsCard && position == answer.body.size() - 1) {
                ViewUtil.setViewVisibility(holder.dividerView, false);
                convertView.setBackgroundResource(R.drawable.foot_bg);
            } else {
                ViewUtil.setViewVisibility(holder.dividerView, true);
                convertView.setBackgroundResource(R.drawable.item_bg);
            }
            setItemBackground(convertView);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Holds the cached subviews of a row. It records no position, so every call rebinds the row.
     */
    private class ViewHolder {
        TextView typeTextView;
        TextView numTextView;
        TextView leavingTextView;
        TextView startLocationTextView;
        TextView arriveTimeTextView;
        TextView endLocationTextView;
        TextView hourTextView;
        TextView minuteTextView;
        View dividerView;
    }


    /**
     * Logs the tap with the activity's class name, the answer's msg_id and the position. It then
     * passes the whole item as a JSON string, and the detail screen gets it only under the
     * "itemObj" extra.
     */
    @Override
    public void onClickItem(AdapterView<?> parent,  View view, int position, long id) {
        LogManager.getInstance()
                .logOneboxButton("answer_item", currentActivity.getLocalClassName(),
                        answer.header.msg_id, position);
        Intent intent = new Intent();
        intent.setClass(currentActivity, TrainOldDetailActivity.class);
        String content = JSONUtil.toJSONString(answer.body.get(position));
        intent.putExtra("itemObj", content);
        currentActivity.startActivity(intent);
    }

}
