/*
 * Shows a road-condition answer as a card with location, city, a description with highlighted
 * labels, and a traffic-status badge. The badge's text, colour and icon all come from one
 * evaluation code. The base template builds the holder through createViewHolder, using the layout
 * named by getContentLayoutRes, and passes each item to bindData. Every field is read from the
 * item's content cast to RoadConditionData.Detail. Tapping the open-map view launches a map app at
 * converted coordinates, or opens the item's URL in the in-app browser when no map app is found.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.assistant.ui.browser.BrowserActivity;
import com.torsazo.assistant.ui.main.voice.template.base.OnlineBaseTemplate;
import com.torsazo.baiding.R;
import com.torsazo.wear.util.GeoPoint;
import com.torsazo.wear.util.GeoUtil;

import java.net.URISyntaxException;

import mms.BusLine;
import mms.Logger;
import mms.MapUtil;
import mms.RoadConditionData;

public class RoadConditionTemplate extends OnlineBaseTemplate<RoadConditionData, RoadConditionTemplate.ViewHolder> {

    public RoadConditionTemplate(@NonNull Context context, @NonNull BusLine busLine) {
        super(context, busLine);
    }

    @Override
    protected ViewHolder createViewHolder(@NonNull View itemView) {
        return new ViewHolder(itemView);
    }

    /**
     * Splits desc on full-width semicolons and rebuilds it, painting each label up to its
     * full-width colon white. Example: "A：b；C：d。" splits into "A：b" and "C：d。". The first piece
     * has no "。", so it becomes "A：b；" with "A：" white. The second keeps its "。" and gets no
     * separator, giving "A：b；C：d。". An empty or null desc yields an empty builder.
     */
    private SpannableStringBuilder isFaq(String desc) {
        if (TextUtils.isEmpty(desc)) {
            return new SpannableStringBuilder("");
        }

        Logger.debug("RoadConditionTemplate", "desc: " + desc);
        // String.split drops trailing empty pieces, so "A；" yields only "A". The separator is
        // restored in the loop below.
        String[] sesentences = desc.split("；");
        SpannableStringBuilder builder = new SpannableStringBuilder();

        for (String sesentence : sesentences) {
            SpannableString spannableString;
            // A piece containing "。" is treated as the end and gets no "；". Every other piece gets
            // back the separator that split removed.
            if (!sesentence.contains("。")) {
                spannableString = new SpannableString(sesentence + "；");
            } else {
                spannableString = new SpannableString(sesentence);
            }


            int start = sesentence.indexOf("：");
            if (start != -1) {
                ForegroundColorSpan span = new ForegroundColorSpan(Color.WHITE);
                // The span runs from 0 through the colon inclusive. Indexes found in sesentence
                // also fit spannableString, because only a suffix was appended.
                spannableString.setSpan(span, 0, start + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }

            builder.append(spannableString);
        }


        return builder;
    }

    @Override
    protected void bindData(@NonNull ViewHolder holder, @NonNull RoadConditionData busLine) {
        holder.location.setText(((RoadConditionData.Detail) busLine.content).location);
        holder.city.setText(((RoadConditionData.Detail) busLine.content).city);
        holder.desc.setText(isFaq(((RoadConditionData.Detail) busLine.content).desc));
        // All three badge lookups use the same code, so label, colour and icon stay consistent.
        // evaluation must not be null, because switching on a null String throws
        // NullPointerException.
        holder.evaluation.setText(getLogoRes(((RoadConditionData.Detail) busLine.content).evaluation));
        holder.evaluation.setTextColor(getEvaluationColor(((RoadConditionData.Detail) busLine.content).evaluation));
        holder.evaluation.setCompoundDrawablesWithIntrinsicBounds(getEvaluationBackground(((RoadConditionData.Detail) busLine.content).evaluation), 0, 0, 0);
        // Binding again replaces the listener, so the tap always uses the most recently bound
        // item.
        holder.openMap.setOnClickListener(v -> openMap(busLine, v));
    }

    /**
     * Parsing, conversion and URI building run only when a map app is installed. Without one, the
     * item's URL is the only fallback.
     */
    private static void openMap(RoadConditionData busLine, View v) {
        if (MapUtil.isMapInstalled()) {
            try {
                // 数据中是百度坐标，因此需要转换成高德坐标。
                GeoPoint point = GeoUtil.convertBaiduToGCJ(new GeoPoint(Double.parseDouble(((RoadConditionData.Detail) busLine.content).lat),
                        Double.parseDouble(((RoadConditionData.Detail) busLine.content).lng)));
                Intent intent = Intent.parseUri(MapUtil.buildMapUri(v.getContext().getPackageName(), ((RoadConditionData.Detail) busLine.content).location, String.valueOf(point.getLat()), String.valueOf(point.getLng())), 0);
                v.getContext().startActivity(intent);
            } catch (URISyntaxException | NullPointerException | NumberFormatException e) {
               Logger.debug("RoadConditionTemplate", "openMap: ", e);
            }
        } else {
            // An invalid or missing URL is skipped silently, with no message to the user.
            if (URLUtil.isValidUrl(((RoadConditionData.Detail) busLine.content).url)) {
                BrowserActivity.start(v.getContext(), ((RoadConditionData.Detail) busLine.content).url);
            }
        }
    }

    @StringRes
    private int getLogoRes(String evaluation) {
        // Any code other than "1", "2" or "3", including "0", keeps the unknown label.
        int id = R.string.road_status_unknown;
        switch (evaluation) {
            case "0":
                id = R.string.road_status_unknown;
                break;
            case "1":
                id = R.string.road_status_unblocked;
                break;
            case "2":
                id = R.string.road_status_slow;
                break;
            case "3":
                id = R.string.road_status_blocked;
                break;
        }
        return id;
    }

    private int getEvaluationColor(String evaluation) {
        // These are ARGB values for setTextColor. Unrecognised codes get the same colour as "0".
        int id = 0xff707070;
        switch (evaluation) {
            case "0":
                id = 0xff707070;
                break;
            case "1":
                id = 0xff5bc652;
                break;
            case "2":
                id = 0xfff7c030;
                break;
            case "3":
                id = 0xffb90707;
                break;
        }
        return id;
    }

    @DrawableRes
    private int getEvaluationBackground(String evaluation) {
        // Case "0" just breaks, keeping this default background, which unrecognised codes also
        // get.
        int id = R.drawable.bg_evaluation_none;
        switch (evaluation) {
            case "0":
                break;
            case "1":
                id = R.drawable.bg_evaluation_unblocked;
                break;
            case "2":
                id = R.drawable.bg_evaluation_slow;
                break;
            case "3":
                id = R.drawable.bg_evaluation_blocked;
                break;
        }
        return id;
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.layout_template_roadcondition;
    }

    /**
     * The package-private fields are filled by the matching ViewBinding class and are read in
     * bindData.
     */
    public static class ViewHolder extends OnlineBaseViewHolder {

        @BindView(R.id.location)
        TextView location;

        @BindView(R.id.city)
        TextView city;

        @BindView(R.id.desc)
        TextView desc;

        @BindView(R.id.evaluation)
        AppCompatTextView evaluation;

        @BindView(R.id.open_map)
        TextView openMap;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
