/*
 * Provides the shared card, holder and helpers for SMS answers, and leaves bindData to subclasses.
 * The constructor stores the item's timestamp. updateTimestamp advances a stored read marker only
 * forward. sendSms sends directly once permission is held. composeSms instead hands number and
 * text to a messaging app. Both static helpers do nothing but log when the number or content is
 * empty.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.torsazo.assistant.ui.main.voice.template.base.OnlineBaseTemplate;
import com.torsazo.baiding.R;

import mms.BusLine;
import mms.LogBuilder;
import mms.PermissionUtil;
import mms.SmsData;
import mms.SmsPrefs;

public abstract class SmsBaseTemplate extends OnlineBaseTemplate<SmsData, SmsBaseTemplate.ViewHolder> {
    /**
     * Taken from the item when the template is built. Subclasses can pass it to updateTimestamp.
     */
    protected long timestamp;


    protected SmsBaseTemplate(@NonNull Context context, @NonNull BusLine data) {
        super(context, data);
        timestamp = data.getTimestamp();
    }

    @Override
    protected ViewHolder createViewHolder(@NonNull View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.layout_template_sms_send;
    }

    /**
     * Only a newer time changes state. With a stored value of 100, a time of 150 marks messages
     * unread and stores 150. A time of 100 or 90 changes nothing.
     */
    protected void updateTimestamp(long time) {
        if (time > SmsPrefs.getLatestTimestamp()) {
            SmsPrefs.setRead(false);
            SmsPrefs.setLatestTimestamp(time);
        }
    }

    /**
     * Needs a non-empty number and content plus the SEND_SMS permission. Otherwise it logs and,
     * when only the permission is missing, shows a toast.
     */
    public static void sendSms(@NonNull Context context,
                               @NonNull String num,
                               @NonNull String content) {
        if (!TextUtils.isEmpty(num) && !TextUtils.isEmpty(content)) {
            if (PermissionUtil.hasPermission(context, Manifest.permission.SEND_SMS)) {
                SmsManager smsManager = SmsManager.getDefault();
                // divideMessage splits text too long for one SMS into parts, and each part is sent
                // separately. No sent or delivery intents are passed, so the outcome is not
                // reported back.
                for (String msg : smsManager.divideMessage(content)) {
                    smsManager.sendTextMessage(num, null, msg, null, null);
                }
                // The toast appears once the parts are handed to SmsManager, not when they are
                // delivered.
                Toast.makeText(context, R.string.sms_has_send, Toast.LENGTH_SHORT).show();
            } else {
                LogBuilder.tag("SmsBaseTemplate").d("no permission, cannot send SMS");
                Toast.makeText(context, R.string.sms_send_no_permission, Toast.LENGTH_SHORT).show();
            }
        } else {
            LogBuilder.tag("SmsBaseTemplate")
                    .d("no number[%s] or content[%s]", num, content);
        }
    }

    /**
     * Opens a messaging app with the number as an smsto URI and the text as sms_body, so the user
     * confirms and sends. Unlike sendSms, it needs no permission.
     */
    public static void composeSms(@NonNull Context context,
                                  @NonNull String num,
                                  @NonNull String content) {
        if (!TextUtils.isEmpty(num) && !TextUtils.isEmpty(content)) {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("smsto:" + num));
            intent.putExtra("sms_body", content);
            // NEW_TASK allows starting the activity from a non-Activity context such as the
            // application.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            LogBuilder.tag("SmsBaseTemplate").d("no number[%s] or content[%s]", num, content);
        }
    }

    /**
     * Subclasses fill the shared holder from the SMS item. The holder's public fields exist so
     * subclasses in other packages can reach them.
     */
    protected abstract void bindData(@NonNull ViewHolder holder, @NonNull SmsData mms);

    /**
     * The constructor is package-private, so holders are created only through createViewHolder in
     * this package.
     */
    public static class ViewHolder extends OnlineBaseViewHolder {
        @BindView(R.id.content_container)
        public LinearLayout contentContainer;
        @BindView(R.id.name)
        public TextView name;
        @BindView(R.id.content)
        public TextView content;
        @BindView(R.id.number_type)
        public TextView numberType;
        @BindView(R.id.empty_tips)
        public TextView emptyTips;
        @BindView(R.id.number_selecter)
        public ImageView numberSelector;
        @BindView(R.id.cancel)
        public TextView cancel;
        @BindView(R.id.send)
        public TextView send;
        @BindView(R.id.bottom_layout)
        public LinearLayout bottomLayout;
        @BindView(R.id.top_layout)
        public RelativeLayout topLayout;

        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
