/*
 * Shows today's activity on a fitness card. fillHealthCard reads the step goal and the current
 * steps, distance and calories. It picks a random tip from one of three sets according to progress
 * and writes everything into the holder. Tapping the card goes through onBindBase to
 * openHealthCenter, which starts an activity by intent action. The tip arrays are loaded from
 * string resources once, in the constructor.
 */
package com.torsazo.assistant.ui.cardstream.template;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.baiding.R;

import java.util.Locale;
import java.util.Random;

import mms.BaseCard;
import mms.FitnessCard;
import mms.HealthDataManager;
import mms.HealthPreferences;

public class FitnessCardTemplate extends CardStreamBaseTemplate {

    /**
     * Tip sets for three cases: no steps yet, steps below the goal, and goal reached. Each set
     * holds three strings.
     */
    private String[] tipsSet1;
    private String[] tipsSet2;
    private String[] tipsSet3;


    @Override
    public void bindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object object) {
        fillHealthCard((ViewHolder) holder, (FitnessCard) object);
    }

    @Override
    protected void bindBaseHolder(@NonNull StreamBaseViewHolder holder, @NonNull BaseCard card) {
        fillHealthCard((ViewHolder) holder, ((FitnessCard) card));
    }

    @Override
    protected void onBindBase(@NonNull BaseCard card) {
        openHealthCenter((FitnessCard) card);
    }

    @Override
    protected StreamBaseViewHolder createHolder(@NonNull View itemView) {
        return newViewHolder(itemView);
    }

    static class ViewHolder extends StreamBaseViewHolder {
        @BindView(R.id.text)
        TextView text;
        @BindView(com.torsazo.baiding.R.id.step)
        TextView step;
        @BindView(com.torsazo.baiding.R.id.distance)
        TextView distance;
        @BindView(com.torsazo.baiding.R.id.calorie)
        TextView calorie;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }


    public FitnessCardTemplate(Context context, FitnessCard data) {
        super(context, data);
        tipsSet1 = new String[]{
                context.getString(R.string.health_card_tips1_1),
                context.getString(R.string.health_card_tips1_2),
                context.getString(R.string.health_card_tips1_3)
        };
        tipsSet2 = new String[]{
                context.getString(R.string.health_card_tips2_1),
                context.getString(R.string.health_card_tips2_2),
                context.getString(R.string.health_card_tips2_3)
        };
        tipsSet3 = new String[]{
                context.getString(R.string.health_card_tips3_1),
                context.getString(R.string.health_card_tips3_2),
                context.getString(R.string.health_card_tips3_3)
        };
    }

    protected ViewHolder newViewHolder(@NonNull View itemView) {
        return new ViewHolder(itemView);
    }

    /**
     * Runs the parent's click handling first, then launches the health center by action.
     * startActivity throws if no activity matches the intent.
     */
    protected void openHealthCenter(@NonNull FitnessCard card) {
        super.onBindBase(card);
        Intent intent = new Intent("com.torsazo.companion.action.HEALTH_CENTER");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        context.startActivity(intent);
    }

    protected void fillHealthCard(@NonNull ViewHolder holder, @NonNull FitnessCard card) {
        super.bindBaseHolder(holder, card);
        holder.bindTitle(R.drawable.ic_card_health, R.string.title_card_health, 0xFF000000, card);
        int target = HealthPreferences.getInstance(context).getStepGoal();
        int calorie = 0;
        int distance = 0;
        int step = 0;
        // The three reads share one try block. A failure leaves that value and every later read at
        // zero, while earlier reads keep what they got. The goal is read outside the block.
        try {
            calorie = HealthDataManager.getInstance().getCalories();
            distance = HealthDataManager.getInstance().getDistance();
            step = HealthDataManager.getInstance().getSteps();
        } catch (Exception e) {
            // values that could not be read stay at zero
        }
        String tips;

        // Set 1 strings are formatted with the goal and set 2 strings with the remaining steps, so
        // each needs a placeholder that takes an int. Set 3 is shown unformatted. For example,
        // with a goal of 8000 and 5000 steps, set 2 is used with 3000. At exactly 8000 steps, set
        // 3 is used.
        if (step == 0) {
            tips = tipsSet1[new Random().nextInt(tipsSet1.length)];

            tips = String.format(Locale.getDefault(), tips, target);
        } else if (step < target) {
            tips = tipsSet2[new Random().nextInt(tipsSet2.length)];
            tips = String.format(Locale.getDefault(), tips, target - step);
        } else {
            tips = tipsSet3[new Random().nextInt(tipsSet3.length)];
        }

        holder.text.setText(tips);
        holder.step.setText(String.valueOf(step));
        // Distance is divided by 1000 and shown with two decimals, so 1234 becomes 1.23, with the
        // decimal separator of the default locale.
        holder.distance.setText(String.format(Locale.getDefault(), "%1$.2f", (distance / 1000F)));
        holder.calorie.setText(String.valueOf(calorie));
        holder.footerMore.setVisibility(View.VISIBLE);
    }


    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_card_template_fitness;
    }

    @Override
    public String getTemplateName() {
        return "fitness";
    }
}
