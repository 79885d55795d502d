/*
 * Binds an answer's source to a name view and a logo view. No name hides both views, no logo hides
 * only the logo, and Glide loads the logo from its url.
 */
package mms;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * Shows where an answer comes from: the source's name and logo, both opening the source's page.
 */
public class SourceBinder {
    public static void bindSource(TextView nameView, ImageView logoView, String name, String logoUrl,
                                  final String url) {
        if (TextUtils.isEmpty(name)) {
            nameView.setVisibility(View.GONE);
            logoView.setVisibility(View.GONE);
            return;
        }
        nameView.setVisibility(View.VISIBLE);
        nameView.setText(name);
        if (TextUtils.isEmpty(logoUrl)) {
            logoView.setVisibility(View.GONE);
        } else {
            logoView.setVisibility(View.VISIBLE);
            Glide.with(logoView.getContext()).load(logoUrl).into(logoView);
        }
        // With no url the listener is null, which also clears one left from an earlier bind.
        // NEW_TASK lets the view start an activity even when its context is not an activity.
        View.OnClickListener open = TextUtils.isEmpty(url) ? null
                : v -> v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        nameView.setOnClickListener(open);
        logoView.setOnClickListener(open);
    }
}
