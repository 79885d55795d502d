/*
 * Shows an info page with two text blocks built from the same pair of format strings: one filled
 * with ticpod_tips and ticpods_free_name, the other with ticpod_pro_tips and
 * ticpods_free_pro_name.
 */
package com.torsazo.assistant.ui.main.device;

import android.os.Bundle;
import android.widget.TextView;

import com.torsazo.baiding.R;

import mms.BaseToolbarActivity;

// TicPod设备类型介绍页面
public class TicpodsDeviceInfoActivity extends BaseToolbarActivity {
    @Override public int getLayoutId() {
        return R.layout.activity_ticpods_device_info;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar(toolbarMode);
        setTitle(R.string.ticpods_device_instruction);

        TextView freeTitle = (TextView) findViewById(R.id.tv_ticpods_free_info);
        TextView proTitle = (TextView) findViewById(R.id.tv_ticpods_free_pro_info);

        // Nested formatting: ticpods_device_info_bottom is filled with the name string first, and
        // that result becomes the second argument of ticpods_device_info_front, after the tips
        // string.
        freeTitle.setText(getResources().getString(R.string.ticpods_device_info_front,
                getResources().getString(R.string.ticpod_tips),
                getResources().getString(R.string.ticpods_device_info_bottom,
                        getResources().getString(R.string.ticpods_free_name))));
        proTitle.setText(getResources().getString(R.string.ticpods_device_info_front,
                getResources().getString(R.string.ticpod_pro_tips),
                getResources().getString(R.string.ticpods_device_info_bottom,
                        getResources().getString(R.string.ticpods_free_pro_name))));
    }

    @Override public String getPageModule() {
        return "ticpods";
    }

    @Override public String getPageName() {
        return "ticpods_info";
    }
}
