/*
 * Requests the scenes of one third-party type and appends them to the scenes list, which the inner
 * SceneRows adapter reads. The intent's name becomes the title, and its type is sent with the
 * session id. The request is held in a CompositeSubscription released in onDestroy.
 */
package com.torsazo.assistant.iot;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsazo.assistant.data.network.model.ScenariosItem;
import com.torsazo.baiding.R;

import java.util.ArrayList;
import java.util.List;

import mms.ApiClient;
import mms.BaseActivity;
import rx.subscriptions.CompositeSubscription;
import mms.Logger;
import mms.SessionInfo;

/**
 * The scenes a third-party account brings ("third_party_name", "third_party_type"), each with its
 * first voice command.
 */
public class ThirdPartySceneListActivity extends BaseActivity {
    /**
     * Shared by the response callback and SceneRows; it is changed only on the main thread.
     */
    private final List<ScenariosItem> scenes = new ArrayList<>();
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    protected int getLayoutId() {
        return R.layout.alarmiot_activity_device_list;
    }

    @Override
    protected String getPageName() {
        return "iot";
    }

    @Override
    protected String getPageId() {
        return "iot_third_party_scene";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("third_party_name"));
        String type = getIntent().getStringExtra("third_party_type");
        View emptyView = findViewById(R.id.empty);
        RecyclerView list = (RecyclerView) findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new SceneRows();
        list.setAdapter(adapter);
        subscriptions.add(ApiClient.getService().getThirdPartyScenes(SessionInfo.getSessionId(), type)
                .subscribeOn(ApiClient.getSchedulers().io())
                .observeOn(ApiClient.getSchedulers().mainThread())
                .subscribe(response -> {
                    if (response.isSuccess() && response.scenes != null) {
                        // Appended rather than replaced; the list starts empty and is requested
                        // once per onCreate.
                        scenes.addAll(response.scenes);
                        adapter.notifyDataSetChanged();
                    }
                    // After every reply, including one that failed, the empty view shows whether
                    // any scene is listed.
                    emptyView.setVisibility(scenes.isEmpty() ? View.VISIBLE : View.GONE);
                }, error -> {
                    Logger.logError("ThirdPartySceneList", "error get scenes", error);
                    // An error always shows the empty view.
                    emptyView.setVisibility(View.VISIBLE);
                }));
    }

    @Override
    protected void onDestroy() {
        subscriptions.unsubscribe();
        super.onDestroy();
    }

    /**
     * Binds each scene to a row inflated from layout_third_party_scene_item. The holder is an
     * empty anonymous subclass because RecyclerView.ViewHolder is abstract, and the row's views
     * are looked up again on every bind.
     */
    private class SceneRows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_third_party_scene_item, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ScenariosItem.Meta meta = scenes.get(position).scenarioMeta;
            ((ImageView) holder.itemView.findViewById(R.id.scene_icon))
                    .setImageResource(R.drawable.ic_scene_huanteng);
            ((TextView) holder.itemView.findViewById(R.id.scene_name)).setText(meta.name);
            // A scene without voice commands shows empty text; otherwise only the first command is
            // shown.
            String[] commands = meta.voiceCommands;
            ((TextView) holder.itemView.findViewById(R.id.scene_commands))
                    .setText(commands != null && commands.length > 0 ? commands[0] : "");
        }

        @Override
        public int getItemCount() {
            // The count follows scenes, so the notifyDataSetChanged after addAll shows every
            // appended scene.
            return scenes.size();
        }
    }
}
