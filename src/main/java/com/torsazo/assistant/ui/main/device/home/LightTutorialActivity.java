/*
 * Shows a paged tutorial whose content depends on the "params" mode and the inherited deviceType.
 * onCreate picks a title from the mode and builds the pager adapter through LightTutorialPagers.
 * It then attaches the circle indicator to the pager so the dots follow page changes.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.torsazo.android.common.ui.widget.CirclePageIndicator;
import com.torsazo.baiding.R;

import mms.BaseActivity2;
import mms.LightTutorialPagers;

public class LightTutorialActivity extends BaseActivity2 {
    // tutorial mode from the "params" extra: 1 light, 2 key, 3 default
    int mode;
    @BindView(R.id.pager)
    ViewPager mPager;
    @BindView(R.id.indicator)
    CirclePageIndicator mIndicator;

    @SuppressLint("InflateParams")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Defaults to 3 when the extra is absent. HelpCenterActivity sends 1 for light and 2 for
        // key.
        mode = getIntent().getIntExtra("params", 3);
        if (mode == 1) {
            setTitle(R.string.light_des);
        } else if (mode == 2) {
            setTitle(R.string.key_des);
        } else if (mode == 3) {
            // Any other mode value leaves the title unchanged but is still passed to the adapter
            // factory.
            setTitle(R.string.tichome_light_description);
        }

        mPager.setAdapter(LightTutorialPagers.create(this, deviceType, mode));
        // The adapter has to be set before the indicator is attached, because the indicator reads
        // pages from the pager.
        mIndicator.setViewPager(mPager);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_light_tutorial;
    }

    @Override
    public String getPageName() {
        return "tichome_light_tutorial";
    }

    @Override
    public String getPageCategory() {
        return "tichome";
    }
}
