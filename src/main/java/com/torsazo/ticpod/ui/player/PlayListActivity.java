/*
 * Shows the current play list in a vertical RecyclerView next to a PlayerController view. The list
 * is built from the PlayerData array and start index carried in the launching Intent. A local
 * broadcast receiver is registered in onCreate and removed in onDestroy; when the update action
 * arrives, it reloads the adapter from PlayerController's static playList. The embedded
 * controller's own receiver follows the activity lifecycle: it is registered on resume, released
 * after a delay on pause, and destroyed with the activity.
 */
package com.torsazo.ticpod.ui.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import mms.BaseActivity;
import mms.DisplayUtils;
import mms.ListDividerDecoration;
import mms.PlayListAdapter;
import mms.R;

public class PlayListActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private PlayerController playerController;
    private PlayListAdapter adapter;

    /**
     * Reads the static PlayerController.playList rather than anything in the broadcast, so the
     * sender must set that field before sending the action. The highlighted row is reset to the
     * first entry.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.torsazo.ticpod.ui.base.action.UPDATE_PLAY_LIST".equals(intent.getAction())) {
                adapter.setData(PlayerController.playList);
                adapter.setPlayIndex(0);
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * The two extra keys must match the ones initViews reads. PlayerData is Parcelable, so the
     * array travels as a Parcelable array extra.
     */
    public static void start(Context context, PlayerController.PlayerData[] playList, int playIndex) {
        Intent intent = new Intent(context, PlayListActivity.class);
        intent.putExtra("params", playList);
        intent.putExtra("position", playIndex);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews runs before the receiver is registered, so adapter already exists by the time
        // onReceive can use it.
        initViews();
        registerUpdateReceiver();
    }

    private void registerUpdateReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.torsazo.ticpod.ui.base.action.UPDATE_PLAY_LIST");
        LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver, intentFilter);
    }

    private void initViews() {
        setTitle(R.string.list);

        playerController = (PlayerController) findViewById(R.id.player_controller);

        // Becomes -1 when the launcher gave no position; the value goes to the adapter unchanged.
        int index = getIntent().getIntExtra("position", -1);
        // getParcelableArrayExtra returns Parcelable[], which cannot be cast to PlayerData[] as a
        // whole, so the elements are copied and cast one by one.
        Parcelable[] parcelArrays = getIntent().getParcelableArrayExtra("params");
        PlayerController.PlayerData[] playerDatas =
                new PlayerController.PlayerData[parcelArrays.length];
        for (int i = 0; i < playerDatas.length; i++) {
            playerDatas[i] = ((PlayerController.PlayerData) parcelArrays[i]);
        }
        recyclerView = ((RecyclerView) findViewById(R.id.list));
        LinearLayoutManager lm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(lm);
        // Pixel sizes come from dpToPx, so the 1dp and 12dp values scale with screen density.
        recyclerView.addItemDecoration(new ListDividerDecoration(
                0,
                getResources().getColor(R.color.play_list_divider_color),
                DisplayUtils.dpToPx(this, 1),
                DisplayUtils.dpToPx(this, 12),
                0, DisplayUtils.dpToPx(this, 12),
                0));
        adapter = new PlayListAdapter(this, playerController, playerDatas, index);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Lets the controller receive playback broadcasts while this screen is in front.
        playerController.register();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Release is delayed, so the screen that comes forward can register its own controller
        // first.
        playerController.unregisterDelayed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the receiver does not keep this activity
        // reachable after it is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver);
        playerController.destroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_play_list;
    }

    @Override
    public String getSkillName() {
        return "ticpodskill";
    }

    @Override
    public String getPageName() {
        return "play_list";
    }

}
