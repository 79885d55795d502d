/*
 * Hosts the tools screen. The static starter puts a WidgetTypeDataResp and a tab position into the
 * launching intent, and ToolsFragment reads them back from that intent in its own onCreate. The
 * activity then gives its PlayerController and toolbar to that fragment. It calls the controller's
 * register, delayed unregister and destroy from onResume, onPause and onDestroy.
 */
package com.torsazo.ticpod.ui.tools;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.torsazo.ticpod.data.model.WidgetTypeDataResp;
import com.torsazo.ticpod.ui.player.PlayerController;

import mms.BaseActivity;
import mms.R;

public class ToolsActivity extends BaseActivity {

    private PlayerController playerController;

    /**
     * The extras are keyed "params" and "position", and ToolsFragment falls back to -1 when no
     * position is given. NO_ANIMATION here and the zero transition in onPause turn off both the
     * entering and the leaving animation.
     */
    public static void start(Context context, WidgetTypeDataResp data, int position) {
        Intent intent = new Intent(context, ToolsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("params", data);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tools;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.tools_title1);

        playerController = (PlayerController) findViewById(R.id.player_controller);
        playerController.refresh();
        // The fragment is declared in the layout, so it is looked up by id instead of being added
        // here. It needs the toolbar because animateToolbarAndTabs skips all its work while its
        // toolbar field is null.
        ToolsFragment fragment = (ToolsFragment) getSupportFragmentManager().findFragmentById(R.id.tools_fragment);
        Bundle params = new Bundle();
        params.putSerializable("params", getIntent().getSerializableExtra("params"));
        params.putInt("position", getIntent().getIntExtra("position", -1));
        fragment.setPlayerController(playerController);
        fragment.setClassifyVisible(false);
        fragment.setToolbar(toolbar);
    }

    @Override
    public void onResume() {
        super.onResume();
        playerController.refresh();
        playerController.register();
    }

    @Override
    public void onPause() {
        super.onPause();
        overridePendingTransition(0, 0);
        playerController.unregisterDelayed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        playerController.destroy();
    }

    @Override
    public String getPageCategory() {
        initPage();
        return "ticpodsettings";
    }

    @Override
    public String getPageName() {
        return "tools_ticpod";
    }
}
