/*
 * Lets the user pick a scene to add and returns it to the calling activity. Preset scenes are
 * loaded from the repository, and any whose name is in the caller's already-added list is dropped
 * before it reaches the adapter. Picking a scene puts it in the result under
 * "extra_param_scene_item" and goes back. The custom-scene button opens CustomSceneActivity, and a
 * scene returned from there is converted to a SceneItem and stored in the result under the same
 * key. The load subscription is cancelled in onDestroy.
 */
package com.torsazo.assistant.iot;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.torsazo.assistant.data.network.model.ScenariosItem;
import com.torsazo.assistant.data.network.model.SceneItem;
import com.torsazo.assistant.ui.base.BaseActivity;
import com.torsazo.baiding.R;

import java.util.List;

import mms.ApiClient;
import mms.SceneListResponse;
import mms.SceneResult;
import timber.log.Timber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class AddSceneActivity extends BaseActivity {
    @BindView(R.id.list)
    RecyclerView mRecyclerView;
    @BindView(R.id.add_custom_scene)
    View mAddCustom;
    private SceneAdapter adapter;
    private CompositeSubscription disposables = new CompositeSubscription();
    private String[] addedSceneNames;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_scene;
    }

    @Override
    public String getPageId() {
        return "iot_add_scene";
    }

    @Override
    public String getPageName() {
        return "iot";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mToolbar != null) {
            mToolbar.setNavigationIcon(R.drawable.ic_back_light_green);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(
                    ContextCompat.getColor(this, R.color.common_bg_card_white)));
        }
        initViews();
        loadScenes();
    }

    private void initViews() {
        // The names of scenes the caller has already added; onScenesLoaded filters against them.
        addedSceneNames = getIntent().getStringArrayExtra("extra_param_added_scene_list");
        setTitle(R.string.title_add_scene);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        adapter = new SceneAdapter();
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        adapter.setItemClickListener(this::onSceneSelected);
        mAddCustom.setOnClickListener(this::onAddCustomClick);
    }

    private void onSceneSelected(int position) {
        Intent intent = new Intent();
        // The selected scene is put in the result under "extra_param_scene_item", and
        // onBackPressed then closes this screen, so the caller receives it with RESULT_OK.
        intent.putExtra("extra_param_scene_item", adapter.getScene(position));
        setResult(RESULT_OK, intent);
        onBackPressed();
    }

    private void onAddCustomClick(View view) {
        openCustomScene();
    }

    // Request code 256: custom scene creation
    private void openCustomScene() {
        startActivityForResult(new Intent(this, CustomSceneActivity.class), 256);
    }

    private void loadScenes() {
        // Loads on the io scheduler and reports on the ui scheduler, because onScenesLoaded adds
        // rows to the adapter.
        Subscription subscription = ApiClient.getRepository()
                .getSceneList("")
                .subscribeOn(ApiClient.getSchedulers().io())
                .observeOn(ApiClient.getSchedulers().ui())
                .subscribe(this::onScenesLoaded,
                        AddSceneActivity::logLoadError
                );
        disposables.add(subscription);
    }

    // Adds only the scenes that are not in the already added list
    private void onScenesLoaded(SceneResult result) {
        if (result.isSuccess()) {
            List<SceneItem> items = ((SceneListResponse) result.getData()).getSceneItems();
            // Each loaded scene is compared by name against every added name. For example, with
            // added names ["Home"] and loaded scenes ["Home", "Sleep"], only "Sleep" reaches the
            // adapter.
            for (int i = 0; i < items.size(); i++) {
                boolean added = false;
                for (String name : addedSceneNames) {
                    if (TextUtils.equals(name, items.get(i).getName())) {
                        added = true;
                        break;
                    }
                }
                if (!added) {
                    adapter.addScene(items.get(i));
                }
            }
        } else {
            // A failed result is only logged, so the list stays empty.
            Timber.tag("AddSceneActivity").e(result.getErrorMessage());
        }
    }

    private static void logLoadError(Throwable throwable) {
        Timber.tag("AddSceneActivity").e(throwable);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 256 && resultCode == RESULT_OK) {
            // A missing scene extra returns early and leaves this activity's result unchanged.
            ScenariosItem scene = (ScenariosItem) data.getSerializableExtra(
                    "extra_params_scene_info");
            if (scene == null) {
                return;
            }
            Intent intent = new Intent();
            // Name, desc, icon, type and voice commands are copied from the scenario meta, giving
            // the caller the same SceneItem shape a preset pick would.
            SceneItem item = new SceneItem();
            item.setName(scene.scenarioMeta.name);
            item.setDesc(scene.scenarioMeta.desc);
            item.setIcon(scene.scenarioMeta.icon);
            item.setType(scene.scenarioMeta.type);
            item.setVoiceCommand(scene.scenarioMeta.voiceCommands);
            intent.putExtra("extra_param_scene_item", item);
            // The result is stored but this screen stays open; the caller receives it when this
            // activity finishes.
            setResult(RESULT_OK, intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the scene load if it is still pending, so onScenesLoaded does not run after the
        // screen is gone.
        disposables.clear();
    }
}
