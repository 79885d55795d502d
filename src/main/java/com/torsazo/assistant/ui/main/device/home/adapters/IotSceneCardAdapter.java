/*
 * Lists automation scenes as cards and runs a scene on the server when its card is tapped.
 * createHolder inflates one card layout and gives it the press animation, bindHolder fills icon,
 * name and first voice command from the ScenariosItem at that position, and the click handler
 * sends the run request and reports the outcome in a toast. Scene requests are not stored
 * anywhere, so they keep running after the card leaves the screen.
 */
package com.torsazo.assistant.ui.main.device.home.adapters;

import android.animation.AnimatorInflater;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torsazo.assistant.data.network.model.ScenariosItem;
import com.torsazo.baiding.R;

import java.util.List;

import mms.AppContextProvider;
import mms.ApiClient;
import mms.BaseViewHolder;
import com.bumptech.glide.Glide;
import mms.LogBuilder;
import mms.SceneIconMapper;
import mms.SceneResult;
import mms.SessionInfo;
import mms.Tracker;

public class IotSceneCardAdapter extends RecyclerView.Adapter {
    private final List<ScenariosItem> scenarios;

    static class IotSceneHolder extends BaseViewHolder {
        @BindView(R.id.iv_iot_scene_icon)
        ImageView sceneIconIv;
        @BindView(R.id.tv_iot_scene_name)
        TextView sceneNameTv;
        @BindView(R.id.tv_voice_command)
        TextView voiceCommandTv;

        public IotSceneHolder(View view) {
            super(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((IotSceneHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public IotSceneCardAdapter(List<ScenariosItem> scenarios) {
        this.scenarios = scenarios;
    }

    @NonNull
    public IotSceneHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_iot_scene_card, parent, false);
        // State list animators are only available from API 21; older versions get no
        // press animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The animator depends only on the view, so it is set once per inflated card here
            // rather than on every bind.
            itemView.setStateListAnimator(AnimatorInflater.loadStateListAnimator(context, R.animator.card_state_animator));
        }
        return new IotSceneHolder(itemView);
    }

    public void bindHolder(@NonNull IotSceneHolder holder, int position) {
        Context context = holder.itemView.getContext();
        ScenariosItem scenario = scenarios.get(position);
        // The icon comes from the scene type, not its name; Glide shows the common device icon
        // until it loads and keeps the transformed result in its disk cache.
        int sceneIcon = SceneIconMapper.iconResId(scenario.scenarioMeta.type, false);
        Glide.with(context)
                .load(sceneIcon)
                .centerCrop()
                .placeholder(R.drawable.ic_iot_device_common)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(holder.sceneIconIv);
        holder.sceneNameTv.setText(scenario.scenarioMeta.name);
        // Shows only the first voice command wrapped in double quotes, so turn on lights appears
        // as "turn on lights"; the array must hold at least one entry or binding throws.
        holder.voiceCommandTv.setText("\"" + scenario.scenarioMeta.voiceCommands[0] + "\"");
        // The listener captures this position's scenario object, so a rebind replaces it with the
        // new one.
        holder.itemView.setOnClickListener(v -> onSceneClicked(scenario, v));
    }

    private static void onSceneClicked(ScenariosItem scenario, View v) {
        Tracker.instance().logEvent("iot", "operate_iot_scene", "main",
                scenario.scenarioMeta.name, null);
        String userId = SessionInfo.getUserId();
        // The request runs on the io scheduler and replies on the main scheduler; its subscription
        // is not kept.
        ApiClient.instance().runScenario(userId, scenario.scenarioId)
                .subscribeOn(ApiClient.schedulers().io())
                .observeOn(ApiClient.schedulers().main())
                .subscribe(scenarioRunResult -> {
                    showSceneResult(scenarioRunResult);
                }, error -> {
                    logSceneError(error);
                });
    }

    private static void showSceneResult(SceneResult scenarioRunResult) {
        // The toast uses the application context, which stays valid after the tapped card is
        // detached.
        Application appContext = AppContextProvider.get();
        if (scenarioRunResult.isSuccess()) {
            Toast.makeText(appContext, R.string.exec_cmd_success, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(appContext, R.string.exec_cmd_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A failed request is only logged; unlike a refused one, the user sees no toast.
     */
    private static void logSceneError(Throwable error) {
        LogBuilder.forTag("IotSceneCardAdapter").error(error);
    }

    @Override
    public int getItemCount() {
        return scenarios.size();
    }
}
