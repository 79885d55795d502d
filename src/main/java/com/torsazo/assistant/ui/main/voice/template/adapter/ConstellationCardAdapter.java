/*
 * Shows constellation cards, one per ConstellationData.Item, each with text fields and a five-axis
 * SpiderNetGraph of scores. The constructor fills a map from sign names to drawables, which
 * bindItem uses to pick each card's icon. bindItem copies the item's text into the views and sends
 * the chart five scores with matching labels; the health score arrives as a percentage string and
 * is converted through parseScore. getItemCount and both bind entry points read the same array
 * held by BaseListAdapter.
 */
package com.torsazo.assistant.ui.main.voice.template.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.assistant.ui.widget.SpiderNetGraph;
import com.torsazo.baiding.R;

import java.util.HashMap;
import java.util.Map;

import mms.BaseListAdapter;
import mms.BaseViewHolder;
import mms.ConstellationData;

public class ConstellationCardAdapter extends BaseListAdapter {
    /**
     * Keys are compared with item.getName() exactly, so only a name spelled like one of these keys
     * gets an icon.
     */
    private Map<String, Integer> iconIds = new HashMap<>();

    public ConstellationCardAdapter(@NonNull Context context, @NonNull ConstellationData.Item[] data) {
        super(context, data);
        // Twelve entries, one drawable per sign, all registered before any row can be bound.
        iconIds.put("白羊座", R.drawable.ic_aries);
        iconIds.put("金牛座", R.drawable.ic_taurus);
        iconIds.put("双子座", R.drawable.ic_gemini);
        iconIds.put("巨蟹座", R.drawable.ic_cancer);
        iconIds.put("狮子座", R.drawable.ic_leo);
        iconIds.put("处女座", R.drawable.ic_virgo);
        iconIds.put("天秤座", R.drawable.ic_libra);
        iconIds.put("天蝎座", R.drawable.ic_scorpio);
        iconIds.put("射手座", R.drawable.ic_sagittarius);
        iconIds.put("摩羯座", R.drawable.ic_capricorn);
        iconIds.put("水瓶座", R.drawable.ic_aquarius);
        iconIds.put("双鱼座", R.drawable.ic_pisces);
    }

    public ConstellationViewHodler inflateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_template_constellation_item, parent, false);
        return new ConstellationViewHodler(view);
    }

    // Converts a percentage such as "80%" to a score out of 5
    private float parseScore(String score) {
        // Anything else, such as null, "80" without a percent sign, or "high%", falls back to 0.
        if (!TextUtils.isEmpty(score) && score.endsWith("%")) {
            String intScore = score.replace("%", "");
            if (TextUtils.isDigitsOnly(intScore)) {
                // For example, "80%" gives 80 * 5 / 100 = 4.0, and "100%" gives 5.0.
                return Float.valueOf(intScore) * 5f / 100;
            }
        }
        return 0;
    }

    public void bindItem(ConstellationViewHodler holder, int position) {
        final ConstellationData.Item item = ((ConstellationData.Item[]) data)[position];
        // The lookup is skipped for an empty name; when no icon is found the image view is left
        // untouched and keeps its previous image.
        if (!TextUtils.isEmpty(item.getName())) {
            Integer iconId = iconIds.get(item.getName());
            if (iconId != null) {
                holder.icon.setImageResource(iconId);
            }
        }
        // The date line is the start and end dates joined by a spaced dash.
        holder.date.setText(item.getStartDate() + " - " + item.getEndDate());
        holder.name.setText(item.getName());
        holder.comments.setText(item.getComments());
        holder.luckNumber.setText(item.getLuckNumber());
        holder.luckColor.setText(item.getLuckColor());
        holder.businessLuckScore.setText(item.getBusinessLuckScore());
        holder.match.setText(item.getMatch());
        holder.fullLuck.setText(item.getFullLuck());
        holder.loveLuck.setText(item.getLoveLuck());
        holder.careerLuck.setText(item.getCareerLuck());
        holder.ventureLuck.setText(item.getVentureLuck());
        holder.healthLuck.setText(item.getHealthLuck());
        float overallScore = item.getOverallScore();
        float wealthScore = item.getWealthScore();
        float workScore = item.getWorkScore();
        float healthScore = parseScore(item.getHealthScore());
        float loveScore = item.getLoveScore();
        // The five scores go in a fixed order, overall, wealth, work, health, love, and setLabels
        // below uses the same order so each label sits on its own axis.
        holder.graph.setScores(new float[] { overallScore, wealthScore, workScore, healthScore, loveScore });
        // Each label is a localized title followed by the score; health is parsed again here, so
        // its label shows the converted value such as 4.0, not the original percentage.
        holder.graph.setLabels(new String[] {
                context.getString(R.string.overal_score) + " " + item.getOverallScore(),
                context.getString(R.string.wealth_score) + " " + item.getWealthScore(),
                context.getString(R.string.work_score) + " " + item.getWorkScore(),
                context.getString(R.string.health_score) + " " + parseScore(item.getHealthScore()),
                context.getString(R.string.love_score) + " " + item.getLoveScore() });
    }

    @Override
    public int getItemCount() {
        // The count is the length of the item array cast back from data.
        return ((ConstellationData.Item[]) data).length;
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        bindItem((ConstellationViewHodler) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates ConstellationViewHodler rows.
        bindItem((ConstellationViewHodler) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    static class ConstellationViewHodler extends BaseViewHolder {
        @BindView(R.id.icon) ImageView icon;
        @BindView(R.id.name) TextView name;
        @BindView(R.id.date) TextView date;
        @BindView(R.id.comments) TextView comments;
        @BindView(R.id.luck_color) TextView luckColor;
        @BindView(R.id.luck_number) TextView luckNumber;
        @BindView(R.id.business_luck_score) TextView businessLuckScore;
        @BindView(R.id.match) TextView match;
        @BindView(R.id.full_luck) TextView fullLuck;
        @BindView(R.id.love_luck) TextView loveLuck;
        @BindView(R.id.venture_luck) TextView ventureLuck;
        @BindView(R.id.health_luck) TextView healthLuck;
        @BindView(R.id.career_luck) TextView careerLuck;
        @BindView(R.id.graph) SpiderNetGraph graph;

        ConstellationViewHodler(View itemView) {
            super(itemView);
        }
    }
}
