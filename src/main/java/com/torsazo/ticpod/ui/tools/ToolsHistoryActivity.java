/*
 * Shows the recently listened list. The list is fetched through ToolsApi.getHistory each time the
 * activity starts and displayed by a ToolsListAdapter that shares this activity's
 * PlayerController. The adapter is built around the items list, so each load refills that same
 * list in place and then notifies the adapter. The player controller is registered on resume,
 * unregistered with a delay on pause and destroyed with the activity.
 */
package com.torsazo.ticpod.ui.tools;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torsazo.ticpod.data.model.WidgetDataItem;
import com.torsazo.ticpod.ui.player.PlayerController;

import java.util.ArrayList;
import java.util.List;

import mms.BaseActivity;
import mms.Logger;
import mms.R;
import mms.SaveMyListResp;
import mms.SessionInfo;
import mms.ToolsApi;
import mms.ToolsListAdapter;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ToolsHistoryActivity extends BaseActivity {

    private View noDataView;

    private ToolsListAdapter adapter;
    /**
     * The adapter holds this same list, so it must only be changed in place, never swapped for a
     * new list.
     */
    private List<WidgetDataItem> items = new ArrayList<>();
    private PlayerController playerController;

    @Override
    public int getLayoutId() {
        return R.layout.activity_tools_history;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.settings_recently_listen);

        initViews();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Reloading in onStart rather than onCreate refetches the history each time the activity
        // comes back to the foreground.
        loadHistory();
    }

    private void initViews() {
        RecyclerView list = (RecyclerView) findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        playerController = (PlayerController) findViewById(R.id.player_controller);
        playerController.refresh();
        // The adapter receives the list reference itself, which is why loadHistory can refill
        // items and then only call notifyDataSetChanged.
        adapter = new ToolsListAdapter(this, 257, items);
        adapter.setPlayerController(playerController);
        list.setAdapter(adapter);
        noDataView = findViewById(R.id.no_data_container);
        findViewById(R.id.go_listen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        playerController.register();
    }

    @Override
    public void onPause() {
        super.onPause();
        playerController.unregisterDelayed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        playerController.destroy();
    }

    /**
     * Results are delivered on the main thread, so the views and the list are changed there. An
     * error only logs, and nothing on screen changes.
     */
    private void loadHistory() {
        ToolsApi.getInstance().getHistory(SessionInfo.getSessionId())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SaveMyListResp>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.log("ToolsHistoryActivity", "onError: ", e);
                    }

                    @Override
                    public void onNext(SaveMyListResp saveMyListResp) {
                        Logger.log("ToolsHistoryActivity", "onNext: " + saveMyListResp.errCode);
                        // A null or empty response leaves everything as it was, including the
                        // no-data view and any items from an earlier load.
                        if (saveMyListResp.list != null && saveMyListResp.list.size() > 0) {
                            noDataView.setVisibility(View.GONE);
                            items.clear();
                            items.addAll(saveMyListResp.list);
                            // An empty WidgetDataItem is added after the results, so three
                            // returned entries give the adapter four items.
                            items.add(new WidgetDataItem());
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    public String getPageCategory() {
        return "ticpodskill";
    }

    @Override
    public String getPageName() {
        return "tools_ticpod";
    }
}
