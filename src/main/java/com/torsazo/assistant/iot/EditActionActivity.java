/*
 * Lets the user pick a device and an on or off action for it, then returns the choice to the
 * caller. It starts from the device in "extra_param_device_info" and fills a two-row list (open,
 * close), marking the row that matches the device's first trait. Tapping the device opens
 * SelectDeviceActivity in select-only mode under code 409 to swap devices. Choosing an action row
 * or tapping delete closes the screen. finish always reports RESULT_OK; it includes the device
 * with the chosen action as its only trait, or no extra after delete.
 */
package com.torsazo.assistant.iot;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torsazo.assistant.data.network.model.DeviceListItem;
import com.torsazo.baiding.R;

import mms.BaseActivity2;
import com.bumptech.glide.Glide;
import mms.SceneIconMapper;

public class EditActionActivity extends BaseActivity2 {
    private ActionListAdapter actionAdapter;
    private DeviceListItem deviceItem;
    /**
     * null means the user deleted the action; finish then returns no device.
     */
    private DeviceListItem selectedItem;
    @BindView(R.id.list)
    RecyclerView mRecyclerView;
    @BindView(R.id.device)
    View mDevice;
    @BindView(R.id.name)
    TextView mName;
    @BindView(com.torsazo.log.R.id.icon)
    ImageView mIcon;
    @BindView(R.id.desc)
    TextView mDesc;
    @BindView(R.id.delete)
    View mDelete;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (mToolbar != null) {
            mToolbar.setNavigationIcon(R.drawable.ic_toolbar_back_green);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(
                    ContextCompat.getColor(this, R.color.common_bg_card_white)));
        }

        initViews();
        initActions();
    }

    private void initViews() {
        setTitle(R.string.title_edit_action);

        deviceItem = getIntent().getParcelableExtra("extra_param_device_info");
        // This is the same object as deviceItem, so finish rewrites the traits of the item read
        // from the intent unless another device was picked.
        selectedItem = deviceItem;

        LinearLayoutManager layoutManager = new LinearLayoutManager(
                this, LinearLayoutManager.VERTICAL, false);
        actionAdapter = new ActionListAdapter(mRecyclerView);
        actionAdapter.setOnActionClickListener(new ActionListAdapter.OnActionClickListener() {
            @Override
            public void onActionClick(View view) {
                // Picking an action closes the screen through onBackPressed, the same path delete
                // uses.
                onBackPressed();
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(actionAdapter);

        mDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), SelectDeviceActivity.class);
                intent.putExtra("extra_param_select_only", true);
                // Request code 409 is the one onActivityResult checks for.
                startActivityForResult(intent, 409);
            }
        });

        mName.setText(deviceItem.nameAlias);
        Glide.with(this)
                .load(SceneIconMapper.getIconUrl(deviceItem.icon))
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(mIcon);
        // Example: tag "Bedroom", typeName "Light" and an empty model give "Bedroom - Light"; all
        // three set give "Bedroom - Light - M1".
        String desc = buildDescription(deviceItem.tag, deviceItem.typeName);
        desc = buildDescription(desc, deviceItem.model);
        mDesc.setText(desc);

        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedItem = null;
                onBackPressed();
            }
        });
    }

    /**
     * Adds " - " only when both parts are non-empty. If one part is empty the result is the other
     * part, and if both are empty it is "".
     */
    private String buildDescription(String prefix, String suffix) {
        String description = "";
        if (!TextUtils.isEmpty(prefix)) {
            description = description + prefix;
        }
        if (!TextUtils.isEmpty(suffix)) {
            if (!TextUtils.isEmpty(prefix)) {
                description += " - ";
            }
            description += suffix;
        }
        return description;
    }

    private void initActions() {
        // Only traits[0] is checked. "turn_on" marks the open row (position 0); anything else
        // marks the close row (position 1), matching the mapping finish uses.
        if (TextUtils.equals(deviceItem.traits[0], "turn_on")) {
            actionAdapter.addAction(new ActionListAdapter.ActionItem(getString(R.string.action_open), true));
            actionAdapter.addAction(new ActionListAdapter.ActionItem(getString(R.string.action_close), false));
        } else {
            actionAdapter.addAction(new ActionListAdapter.ActionItem(getString(R.string.action_open), false));
            actionAdapter.addAction(new ActionListAdapter.ActionItem(getString(R.string.action_close), true));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == 409) {
            selectedItem = data.getParcelableExtra("extra_param_selected_item");
            mName.setText(selectedItem.nameAlias);
            String trait = selectedItem.traits[0];
            // Same mapping as initActions: "turn_on" gives row 0, any other first trait gives row
            // 1.
            actionAdapter.updateCheckState(!TextUtils.equals("turn_on", trait) ? 1 : 0);
        }
    }

    @Override
    public void finish() {
        Intent result = new Intent();
        if (selectedItem != null) {
            // Position 0 maps to "turn_on" and any other position to "turn_off".
            String action = actionAdapter.getSelectedPosition() == 0 ?
                    "turn_on" : "turn_off";
            // Replaces the whole traits array, so any other traits the device had are dropped.
            selectedItem.traits = new String[]{action};
            result.putExtra("extra_param_device_info", selectedItem);
        }

        // The result is OK even after delete or a plain back press; the caller tells them apart
        // only by whether the device extra is present.
        setResult(Activity.RESULT_OK, result);
        super.finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_action;
    }

    @Override
    public String getPageName() {
        return "iot_edit_action";
    }

    @Override
    public String getModuleName() {
        return "iot";
    }
}
