/*
 * Shows the user's saved scenes in a vertical list, with an optional third-party section at the
 * bottom, and keeps the list in step with the server. When the view is created, loadScenes fetches
 * the scenes and then the user's auth info in sequence, fills the adapter, and appends the
 * third-party rows if the auth info marks that account bound. Detail screens opened from rows
 * return under request code 256 and use sceneItemPosition to replace or remove the clicked row;
 * request code 257 adds a scene through saveSceneInfo. Server calls are held in one composite
 * subscription that is cleared when the view is destroyed.
 */
package com.torsazo.assistant.iot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.torsazo.assistant.data.network.model.AuthInfoItem;
import com.torsazo.assistant.data.network.model.ScenariosItem;
import com.torsazo.assistant.data.network.model.SceneItem;
import com.torsazo.baiding.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import mms.ApiClient;
import mms.AssistantNames;
import mms.AssistantSettings;
import mms.AuthInfoResponse;
import mms.BaseViewHolder;
import mms.Logger;
import mms.PermissionStore;
import mms.ScenariosResponse;
import mms.ScenariosResult;
import mms.SceneIconMapper;
import mms.SceneResult;
import mms.SessionInfo;
import com.bumptech.glide.Glide;
import timber.log.Timber;
import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class SceneFragment extends Fragment {
    private static final String TAG = "SceneFragment";

    /**
     * Adapter position of the last clicked row, read back in onActivityResult for request code
     * 256; -1 until a row has been clicked.
     */
    private int sceneItemPosition = -1;
    @BindView(R.id.list) RecyclerView mRecyclerView;
    @BindView(R.id.ll_empty_view) View mEmptyView;
    /**
     * Set from auth info. When true, addThirdPartyScenes appends the section and its scene, and
     * scenes added later go in front of those two rows.
     */
    private boolean isBindPhantom;
    private Unbinder unbinder;
    private SceneAdapter sceneAdapter;
    /**
     * Collects the server calls started here so onDestroyView can end them together; clear leaves
     * it usable for calls made after the view is recreated.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scene, container, false);
        // Binding must happen here, before onViewCreated uses mRecyclerView; the returned unbinder
        // is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL,
                false);
        mRecyclerView.setLayoutManager(layoutManager);
        // loadScenes writes into sceneAdapter from its callbacks, so the adapter must exist before
        // that call.
        sceneAdapter = new SceneAdapter();
        mRecyclerView.setAdapter(sceneAdapter);
        loadScenes();
    }

    private void loadScenes() {
        // concat subscribes to the auth-info request only after the scenes request ends, so
        // showScenes, which replaces the list, runs before addThirdPartyScenes appends to it. Each
        // inner error becomes an empty stream, so a failed request skips its doOnNext but
        // doOnCompleted still runs; for example, if scenes fail and auth info says bound, the list
        // holds only the two third-party rows.
        Subscription subscription = Observable.concat(
                ApiClient.getService().getScenarios(getUid())
                        .map(this::getSpecifyScenes)
                        .subscribeOn(ApiClient.getSchedulers().io())
                        .observeOn(ApiClient.getSchedulers().mainThread())
                        .onErrorResumeNext(SceneFragment::handleScenesError)
                        .doOnNext(scenes -> showScenes(scenes)),
                ApiClient.getService().getAuthInfos(getUid())
                        .subscribeOn(ApiClient.getSchedulers().io())
                        .observeOn(ApiClient.getSchedulers().mainThread())
                        .onErrorResumeNext(SceneFragment::handleAuthInfoError)
                        .doOnNext(result -> updateBindState(result)))
                .observeOn(ApiClient.getSchedulers().mainThread())
                .onErrorResumeNext(SceneFragment::handleLoadError)
                .doOnCompleted(this::addThirdPartyScenes)
                .subscribe();

        // Tracked so the whole chain is unsubscribed in onDestroyView.
        mCompositeSubscription.add(subscription);
    }

    // When the user has no scenes yet, the first two default scenes are saved for them.
    private List<ScenariosItem> getSpecifyScenes(ScenariosResult response) {
        // Returns the scene list only when the response succeeds and the list is non-empty; every
        // other case yields null, which showScenes turns into the empty view.
        Timber.tag(TAG).e(response.getCode());
        if (response.isSuccess()) {
            ScenariosResponse sceneResponse = response.getData();
            List<ScenariosItem> scenes = sceneResponse.getScenarios();
            if (scenes == null || scenes.size() <= 0) {
                // The first-load flag is cleared before the default list is fetched, so seeding is
                // attempted at most once even if that fetch fails.
                if (PermissionStore.isFirstSceneLoad()) {
                    PermissionStore.setFirstSceneLoad(false);
                    // Fetched synchronously inside map, so the scenes stream does not emit until
                    // this call returns.
                    SceneResult listSceneResponse = ApiClient.getService().getSceneList(getUid()).toBlocking().single();
                    if (listSceneResponse.isSuccess()) {
                        List<SceneItem> defaultScenarios = listSceneResponse.getData().getScenes();
                        // Copies the first two default scenes field by field into new metas and
                        // saves each with isAdd false, so each is appended when its save response
                        // arrives, after the empty view was already shown.
                        for (int i = 0; i < 2; i++) {
                            SceneItem scenarioItem = defaultScenarios.get(i);
                            ScenariosItem s = new ScenariosItem();
                            s.scenarioMeta = new ScenariosItem.Meta(scenarioItem.getDesc(), scenarioItem.getName(),
                                    scenarioItem.getType(),
                                    scenarioItem.getIcon(), scenarioItem.getVoiceCommand());
                            saveSceneInfo(getContext(), s, false);
                        }
                    }
                }
            } else {
                return scenes;
            }
        }
        return null;
    }

    /**
     * Logs and ends the scenes stream without emitting, so showScenes is skipped and concat moves
     * on to the auth-info request.
     */
    private static <T> Observable<T> handleScenesError(Throwable throwable) {
        Timber.tag(TAG).e(throwable);
        return Observable.empty();
    }

    private void showScenes(List<ScenariosItem> scenes) {
        // Null comes from getSpecifyScenes; the current items stay and only the empty-view state
        // is recomputed.
        if (scenes != null) {
            sceneAdapter.setItems(scenes);
        } else {
            sceneAdapter.updateEmptyView();
        }
    }

    /**
     * Same recovery for auth info: isBindPhantom keeps its current value and the outer stream
     * still completes.
     */
    private static <T> Observable<T> handleAuthInfoError(Throwable throwable) {
        Timber.tag(TAG).e(throwable);
        return Observable.empty();
    }

    private void updateBindState(AuthInfoResponse result) {
        if (result.isSuccess()) {
            // Only items of type huanteng matter; if several match, the last one decides
            // isBindPhantom.
            for (AuthInfoItem item : result.authInfos) {
                if (TextUtils.equals("huanteng", item.type)) {
                    isBindPhantom = item.isBind;
                }
            }
        }
    }

    /**
     * An error thrown in showScenes or updateBindState lands here, and the empty stream still
     * completes, so addThirdPartyScenes runs.
     */
    private static <T> Observable<T> handleLoadError(Throwable throwable) {
        Timber.tag(TAG).e(throwable);
        return Observable.empty();
    }

    private void addThirdPartyScenes() {
        // The section row uses type section so it gets view type 1; the scene row uses type
        // huanteng and carries the section title as its single voice command, which
        // onBindViewHolder shows as its description.
        if (isBindPhantom) {
            ScenariosItem sectionItem = new ScenariosItem();
            sectionItem.scenarioMeta = new ScenariosItem.Meta("", getString(R.string.third_party_scene),
                    "section", "", null);
            sceneAdapter.addItem(sectionItem);
            ScenariosItem wpaScene = new ScenariosItem();
            wpaScene.scenarioMeta = new ScenariosItem.Meta("", "\u5e7b\u817e Phantom", "huanteng", "", new String[]{
                    getString(R.string.third_party_scene)});
            sceneAdapter.addItem(wpaScene);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and unknown request codes are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // A detail screen returned: a scene extra replaces the row at sceneItemPosition,
                // and a missing extra removes that row.
                case 256:
                    ScenariosItem itemScene = (ScenariosItem) data.getSerializableExtra("extra_params_scene_info");
                    if (itemScene != null) {
                        sceneAdapter.replaceItem(sceneItemPosition, itemScene);
                    } else {
                        sceneAdapter.removeItem(sceneItemPosition);
                    }
                    break;
                case 257:
                    // A newly chosen scene: custom scenes trigger a full reload, any other type is
                    // rebuilt as a ScenariosItem and saved with isAdd true.
                    SceneItem sceneItem = (SceneItem) data.getSerializableExtra("extra_param_scene_item");
                    if (TextUtils.equals(sceneItem.getType(), "custom")) {
                        loadScenes();
                    } else {
                        ScenariosItem s = new ScenariosItem();
                        s.scenarioMeta = new ScenariosItem.Meta(sceneItem.getDesc(), sceneItem.getName(), sceneItem
                                .getType(), sceneItem.getIcon(), sceneItem.getVoiceCommand());
                        saveSceneInfo(getContext(), s, true);
                        Logger.log("SceneFragment", "REQUEST_CODE_ADD_SCENE: " + s.scenarioMeta.name);
                    }
                    break;
            }
        }
    }

    /**
     * Saves one scene; on success it sends the local action.IOT_SCENE_CHANGED broadcast and puts
     * the item returned by the server into the list, not the item passed in. A failed response and
     * a request error both show the failure toast.
     */
    private void saveSceneInfo(final Context context, ScenariosItem item, final boolean isAdd) {
        Subscription subscription = ApiClient.getService().saveScene(getUid(), item)
                .subscribeOn(ApiClient.getSchedulers().io())
                .observeOn(ApiClient.getSchedulers().mainThread())
                .subscribe(response -> {
                    Timber.tag(TAG).e(response.getCode() + " " + response.getMessage());
                    if (response.isSuccess()) {
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(
                                "action.IOT_SCENE_CHANGED"));
                        // Only additions with isAdd go in front of the third-party rows; the
                        // default scenes seeded on first load are appended.
                        if (isAdd && isBindPhantom) {
                            sceneAdapter.insertBeforeThirdPartyScenes(response.getData());
                        } else {
                            sceneAdapter.addItem(response.getData());
                        }
                        Toast.makeText(context, R.string.save_scene_successful, Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        Toast.makeText(context, R.string.save_scene_failure, Toast.LENGTH_SHORT)
                                .show();
                    }
                }, throwable -> {
                    Timber.tag(TAG).e(throwable);
                    Toast.makeText(context, R.string.save_scene_failure, Toast.LENGTH_SHORT)
                            .show();
                });
        mCompositeSubscription.add(subscription);
    }

    public String[] getSceneNames() {
        // Names come in list order, including the section title and the third-party scene name
        // when those rows are present; an empty list gives an empty array.
        String[] sceneNames = new String[sceneAdapter.getItems().size()];
        for (int i = 0; i < sceneAdapter.getItems().size(); i++) {
            sceneNames[i] = sceneAdapter.getItems().get(i).scenarioMeta.name;
        }
        return sceneNames;
    }

    private String getUid() {
        return SessionInfo.getUserId();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends pending calls so their callbacks no longer reach the adapter or the views that
        // unbind is about to null.
        mCompositeSubscription.clear();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }


    class SceneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Backing list for the rows; each mutator below reapplies the empty-view state and
         * refreshes the whole list.
         */
        private List<ScenariosItem> items = new ArrayList<>();

        public List<ScenariosItem> getItems() {
            return items;
        }

        /**
         * Hides the list and shows the empty view when there are no items, and the reverse
         * otherwise; INVISIBLE keeps the list's layout space.
         */
        public void updateEmptyView() {
            if (items.size() == 0) {
                mRecyclerView.setVisibility(View.INVISIBLE);
                mEmptyView.setVisibility(View.VISIBLE);
            } else {
                mRecyclerView.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.INVISIBLE);
            }
        }

        public void removeItem(int position) {
            // position must be a valid index, here the sceneItemPosition recorded on click.
            items.remove(position);
            updateEmptyView();
            notifyDataSetChanged();
        }

        void replaceItem(int index, ScenariosItem item) {
            // Removing then adding at the same index leaves every other row in place.
            items.remove(index);
            items.add(index, item);
            updateEmptyView();
            notifyDataSetChanged();
        }

        public void addItem(ScenariosItem item) {
            items.add(item);
            updateEmptyView();
            notifyDataSetChanged();
        }

        // The third-party section and its scene stay as the last two items.
        void insertBeforeThirdPartyScenes(ScenariosItem item) {
            // With scenes A and B followed by the section and the third-party scene, size is 4, so
            // the item goes in at index 2, right after B. Callers check isBindPhantom so the last
            // two rows are those third-party rows.
            items.add(items.size() - 2, item);
            updateEmptyView();
            notifyDataSetChanged();
        }

        public void setItems(Collection<? extends ScenariosItem> newItems) {
            // Replaces the whole list, which drops any third-party rows; loadScenes appends them
            // again once auth info is in.
            items.clear();
            items.addAll(newItems);
            updateEmptyView();
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Only rows typed section use view type 1; every other row, including the third-party
            // scene, is type 0.
            if (TextUtils.equals(items.get(position).scenarioMeta.type, "section")) {
                return 1;
            }
            return 0;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView;
            // Type 0 rows use the scene item layout with its bound fields; any other type is a
            // section header with no bound fields.
            if (viewType == 0) {
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_third_party_scene_item,
                        parent, false);
                return new ViewHolder(itemView);
            }
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_third_party_scene_section_item,
                    parent, false);
            return new SectionViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Context context = holder.itemView.getContext();
            ScenariosItem sceneItem = items.get(position);
            int type = getItemViewType(position);
            // Section headers keep their inflated layout and get no binding.
            if (type == 0) {
                final ViewHolder h = (ViewHolder) holder;
                Logger.logFormat(TAG, "icon: %s", sceneItem.scenarioMeta.icon);
                h.sceneIcon.setVisibility(View.VISIBLE);
                h.sceneName.setText(sceneItem.scenarioMeta.name);
                String[] commands = sceneItem.scenarioMeta.voiceCommands;
                // The third-party scene shows its first voice command as description and a fixed
                // icon, and opens the third-party list on click.
                if (TextUtils.equals(sceneItem.scenarioMeta.type, "huanteng")) {
                    h.sceneDesc.setText(sceneItem.scenarioMeta.voiceCommands[0]);
                    h.sceneIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_scene_huanteng));
                    holder.itemView.setOnClickListener(v -> openThirdPartyScene(holder, sceneItem, v));
                } else if (commands != null && commands.length > 0) {
                    String assistantName = AssistantNames.getName(context, AssistantSettings.getAssistant());
                    h.sceneDesc.setText(getString(R.string.voice_cmd, assistantName, commands[0]));
                    Glide.with(context).load((Integer) SceneIconMapper.getIconRes(sceneItem.scenarioMeta.type, false)).crossFade()
                            .placeholder(R.drawable.ic_scene_custom).into(h.sceneIcon);
                    holder.itemView.setOnClickListener(v -> openSceneDetail(holder, sceneItem, v));
                } else {
                    h.sceneDesc.setText("");
                    h.sceneIcon.setImageDrawable(null);
                    holder.itemView.setOnClickListener(null);
                }
            }

        }

        class SectionViewHolder extends BaseViewHolder {
            SectionViewHolder(View itemView) {
                super(itemView);
            }
        }

        private void openThirdPartyScene(RecyclerView.ViewHolder holder, ScenariosItem scenarioItem, View v) {
            // Recorded as in the detail path, but this screen is started without a request code,
            // so onActivityResult is not reached for it.
            sceneItemPosition = holder.getAdapterPosition();
            Intent intent = new Intent(v.getContext(), ThirdPartySceneListActivity.class);
            intent.putExtra("third_party_name", scenarioItem.scenarioMeta.name);
            intent.putExtra("third_party_type", scenarioItem.scenarioMeta.type);
            startActivity(intent);
        }

        private void openSceneDetail(RecyclerView.ViewHolder holder, ScenariosItem scenarioItem, View v) {
            // Remembered for onActivityResult; the adapter position gives the row's current place
            // even after earlier inserts or removals.
            sceneItemPosition = holder.getAdapterPosition();
            Intent intent;
            // Custom scenes open the custom editor and others the info screen; both receive the
            // scene and return under request code 256.
            if (TextUtils.equals(scenarioItem.scenarioMeta.type, "custom")) {
                intent = new Intent(v.getContext(), CustomSceneActivity.class);
            } else {
                intent = new Intent(v.getContext(), SceneInfoActivity.class);
            }
            intent.putExtra("extra_params_scene_info", (Serializable) scenarioItem);
            startActivityForResult(intent, 256);
        }

        class ViewHolder extends BaseViewHolder {
            @BindView(R.id.scene_icon) ImageView sceneIcon;
            @BindView(R.id.scene_name) TextView sceneName;
            @BindView(R.id.scene_commands) TextView sceneDesc;
            @BindView(R.id.container_scene) ConstraintLayout container;

            public ViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
