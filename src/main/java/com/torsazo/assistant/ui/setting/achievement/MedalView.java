/*
 * Shows up to three achievement medals. updateMedals gathers every non-null achievement from every
 * group in the response into one list, sorts it from highest to lowest maxFinished, and loads the
 * pictures of the top ones into three image slots with Glide. The slots are filled in reverse
 * rank, so the highest-ranked achievement lands in the last visible slot. init inflates the
 * layout, binds the slots and calls updateMedals(null), so a new view starts with the placeholder
 * medal.
 */
package com.torsazo.assistant.ui.setting.achievement;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torsazo.assistant.proto.AchievementProto;
import com.torsazo.baiding.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.bumptech.glide.Glide;

public class MedalView extends FrameLayout {

    @BindView(R.id.img_first)
    ImageView mIconFirst;

    @BindView(R.id.img_second)
    ImageView mIconSencond;

    @BindView(R.id.img_third)
    ImageView mIconThird;

    public MedalView(@NonNull Context context) {
        this(context, null);
    }

    public MedalView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MedalView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Order matters here: the image fields exist only after the layout is inflated and bound, and
     * updateMedals uses them straight away.
     */
    private void init() {
        View.inflate(getContext(), R.layout.layout_me_medal, this);
        ButterKnife.bind(this);
        updateMedals(null);
    }

    /**
     * A null response, or one with no groups, skips both collecting and sorting and shows the
     * placeholder. Calling this again replaces whatever medals are shown.
     */
    public void updateMedals(AchievementProto.AchievementListResponse response) {

        List<AchievementProto.Achievement> achievementList = new ArrayList<>();
        if (response != null && response.getGroupList() != null
                && response.getGroupList().size() != 0) {
            for (AchievementProto.AchievementGroup group : response.getGroupList()) {
                if (group != null && group.getAchievementsList() != null) {
                    for (AchievementProto.Achievement achievement : group.getAchievementsList()) {
                        if (achievement != null) {
                            achievementList.add(achievement);
                        }
                    }
                }
            }
            // For example, maxFinished values of 5, 9 and 2 sort to 9, 5, 2.
            Collections.sort(achievementList, ((achievement1, achievement2) ->
                    compareByMaxFinished(achievement1, achievement2)));
        }

        int achievementSize = achievementList.size();
        if (achievementSize == 0) {
            mIconFirst.setVisibility(VISIBLE);
            mIconSencond.setVisibility(GONE);
            mIconThird.setVisibility(GONE);
            mIconFirst.setImageResource(R.drawable.ic_medal_empty);
        } else if (achievementSize == 1) {
            mIconThird.setVisibility(GONE);
            mIconSencond.setVisibility(GONE);
            mIconFirst.setVisibility(VISIBLE);
            Glide.with(getContext()).load(achievementList.get(0).getAchievementPic())
                    .into(mIconFirst);
        } else if (achievementSize == 2) {
            mIconThird.setVisibility(GONE);
            mIconFirst.setVisibility(VISIBLE);
            mIconSencond.setVisibility(VISIBLE);
            // With two achievements, the top one (index 0) goes to the second slot and the
            // runner-up to the first.
            Glide.with(getContext()).load(achievementList.get(1).getAchievementPic())
                    .into(mIconFirst);
            Glide.with(getContext()).load(achievementList.get(0).getAchievementPic())
                    .into(mIconSencond);
        } else {
            mIconFirst.setVisibility(VISIBLE);
            mIconThird.setVisibility(VISIBLE);
            mIconSencond.setVisibility(VISIBLE);
            // With three or more, only indices 0 to 2 are shown, in reverse. For the sorted 9, 5,
            // 2 example, the first slot gets 2, the second 5 and the third 9. Any further
            // achievements are not shown.
            Glide.with(getContext()).load(achievementList.get(2).getAchievementPic())
                    .into(mIconFirst);
            Glide.with(getContext()).load(achievementList.get(1).getAchievementPic())
                    .into(mIconSencond);
            Glide.with(getContext()).load(achievementList.get(0).getAchievementPic())
                    .into(mIconThird);
        }

    }

    /**
     * Orders by maxFinished with the larger value first. A null on either side counts as equal,
     * though updateMedals never adds nulls to the list.
     */
    private static int compareByMaxFinished(AchievementProto.Achievement o1,
            AchievementProto.Achievement o2) {
        if (o1 == null || o2 == null) {
            return 0;
        }
        return o2.getMaxFinished() - o1.getMaxFinished();
    }

}
