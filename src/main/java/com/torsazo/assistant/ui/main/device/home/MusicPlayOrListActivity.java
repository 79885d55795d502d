/*
 * Shows the media session passed in the launching intent as a player page. A list page is added
 * when the session's playlist is non-empty, and each page has a matching tab. onCreate reads the
 * session and device parcelables and sets the equalizer button's visibility from the device type.
 * It then fills the shared fragments and titles lists through refreshTabs and only after that
 * attaches PagesAdapter, which reads those same lists by index. onResume rebuilds the lists, and
 * the equalizer button opens EqualizerActivity for the device id.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.torsazo.assistant.ui.main.device.home.bean.DeviceInfo;
import com.torsazo.assistant.ui.main.device.home.fragments.MusicPlayFragment;
import com.torsazo.assistant.ui.main.device.home.fragments.MusicPlayListFragment;
import com.torsazo.baiding.R;
import com.torsazo.tichome.media.MediaSessionInfo;

import java.util.ArrayList;
import java.util.List;

import mms.BaseActivity2;
import mms.DeviceTypeHelper;
import mms.TabLayoutHelper;

public class MusicPlayOrListActivity extends BaseActivity2 {

    @BindView(R.id.tab)
    TabLayout tab;
    @BindView(R.id.pager)
    ViewPager pager;

    @BindView(R.id.ib_music_menu)
    ImageButton ibMusicMenu;
    /**
     * Both are read once from the intent in onCreate and put into the Bundle that every page
     * fragment receives.
     */
    private MediaSessionInfo sessionInfo;
    private DeviceInfo deviceInfo;

    /**
     * Shared with PagesAdapter, which serves pages and titles from these lists by position, so the
     * two lists must stay the same length.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_layout_music_play_list;
    }

    @Override
    public String getPageName() {
        return "tichome_music_fm";
    }

    @Override
    public String getCategory() {
        return "tichome";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            // The keys "params" and "device_info" must match whatever the launching code puts in
            // the intent; a missing key leaves the field null.
            sessionInfo = intent.getParcelableExtra("params");
            deviceInfo = intent.getParcelableExtra("device_info");
        }

        // Requires device_info to be present, since deviceType is read from it with no null check.
        if (DeviceTypeHelper.isEqualizerUnsupported(deviceInfo.deviceType)) {
            // Hide the equalizer button for device types that do not support it
            ibMusicMenu.setVisibility(View.INVISIBLE);
        } else {
            ibMusicMenu.setVisibility(View.VISIBLE);
        }

        // The lists are filled before the adapter is set, so getCount already returns 1 or 2 when
        // the pager first asks for pages.
        refreshTabs();
        MusicPlayOrListActivity.PagesAdapter adapter = new MusicPlayOrListActivity.PagesAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        tab.setupWithViewPager(pager);
        TabLayoutHelper.setUpTabs(tab);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one straight after onCreate.
        refreshTabs();
    }


    /**
     * Does nothing while sessionInfo is null. titles and fragments get one entry each, and a
     * second for the list when the playlist is non-empty, so the page count is 1 or 2.
     */
    private void refreshTabs() {
        if (null != sessionInfo) {
            // Clearing first stops repeated calls from onCreate and onResume from stacking
            // duplicate pages and titles.
            fragments.clear();
            titles.clear();
            titles.add(getString(R.string.music_player));

            Bundle bd = new Bundle();
            bd.putParcelable("media_session_info", sessionInfo);
            bd.putParcelable("device_info", deviceInfo);
            // Both page fragments are built from this one Bundle instance.
            fragments.add(0, MusicPlayFragment.newInstance(bd));

            // For example, a playlist of 3 items gives 2 pages (player, list), while a null or
            // empty playlist gives only the player page.
            if (null != sessionInfo.playList && sessionInfo.playList.size() > 0) {
                fragments.add(1, MusicPlayListFragment.newInstance(bd));
                titles.add(getString(R.string.music_list));
            }

            // Old tabs are dropped before TabLayoutHelper adds one per entry in titles.
            tab.removeAllTabs();
            TabLayoutHelper.addTabs(titles, tab, this, 0);

        }
    }

    /**
     * FragmentPagerAdapter keeps the fragments it has created in the FragmentManager, so getItem
     * is asked only for positions the manager does not already hold.
     */
    class PagesAdapter extends FragmentPagerAdapter {

        public PagesAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }


    /**
     * back_img finishes the activity, and ib_music_menu opens the equalizer.
     */
    @OnClick({R.id.ib_music_menu, R.id.back_img, R.id.ib_tichome_menu})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                this.finish();
                break;
            case R.id.ib_music_menu:
                openEqualizer();
            default:
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void openEqualizer() {
        // Logs the visit, then passes only the device id, under "device_id", to the equalizer
        // screen.
        trackEvent("enter_equalizer");
        Intent intent = new Intent(this, EqualizerActivity.class);
        intent.putExtra("device_id", deviceInfo.deviceId);
        startActivity(intent);
    }
}
