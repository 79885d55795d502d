/*
 * Shows the user's devices as one tab per device type in a ViewPager, under a header whose
 * background follows the selected tab and, for home and watch tabs, the device model name.
 * refreshDevices is the central path: it reads DeviceManager through loadTabs, hands the rebuilt
 * lists to TabPagerAdapter, caches device details, and then picks the page to show. Local
 * broadcasts, device listener callbacks and onResume all lead to a rebuild, a tab jump or a header
 * or profile icon update. While ScanState is non-zero, the empty view and the select-type title
 * are shown instead of tabs. fragmentDataList and tabTitles are parallel lists, so index i in both
 * describes the same tab.
 */
package com.torsazo.assistant.ui.main.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.assistant.ui.main.device.home.SelectDeviceTypeActivity;
import com.torsazo.assistant.ui.setting.NavigationActivity;
import com.torsazo.baiding.R;
import com.torsazo.vpa.vpacommonlib.FragmentData;
import com.torsazo.wear.common.base.TicwatchModels;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mms.AppContextProvider;
import mms.BaseFragment;
import mms.CircleTransformation;
import mms.DeviceCache;
import mms.DeviceDetail;
import mms.DeviceItem;
import mms.DeviceListener;
import mms.DeviceManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import mms.Logger;
import mms.RefreshableFragment;
import mms.ScanState;
import mms.SessionInfo;
import mms.StatusBarHelper;
import mms.TabLayoutHelper;
import mms.Tracker;

public class DeviceFragment extends BaseFragment implements
        SharedPreferences.OnSharedPreferenceChangeListener, DeviceListener {
    /**
     * Set only by the SHOW_TICPOD_PAGE broadcast and consumed by the next refreshDevices, which
     * jumps to the ticpod tab and clears it; while it is set, loadTabs passes -1 to
     * TabLayoutHelper instead of the pager position.
     */
    private boolean showTicpodPage;
    @BindView(R.id.empty)
    View mEmptyView;
    @BindView(R.id.device_head_view)
    View mDeviceView;
    @BindView(R.id.loading)
    View mLoadingView;
    @BindView(R.id.pager)
    ViewPager mPager;
    @BindView(R.id.tab)
    TabLayout mTabLayout;
    @BindView(R.id.toolbar)
    LinearLayout mToolbar;
    @BindView(com.torsazo.log.R.id.title)
    TextView mTitleTv;
    @BindView(com.torsazo.log.R.id.icon)
    ImageView mProfileIconIv;
    @BindView(R.id.add_action)
    ImageButton mAddIb;
    @BindView(R.id.status_bar)
    LinearLayout mStatusBar;

    /**
     * Created in onViewCreated, so it is null before the view exists; refreshDevices returns early
     * in that case.
     */
    private TabPagerAdapter pagerAdapter;
    /**
     * loadTabs clears and refills these two lists in place, and updateData stores the same list
     * objects in the adapter, so the adapter sees the clear at once.
     */
    private List<FragmentData> fragmentDataList = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();

    /**
     * The last model name stored by updateHeadBackground while the home tab was current; it is
     * reapplied when the home tab is selected again and starts as null, which gives a white
     * header.
     */
    private String deviceTag;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only device items that DeviceManager returns at this moment get the listener; onDestroy
        // removes it from the same five tags.
        registerDeviceListeners(this);
        SessionInfo.registerListener(this);
        getActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterDeviceListeners(this);
        SessionInfo.unregisterListener(this);
        // Clears the scan state so isSelectingDevice reports false once this fragment is gone.
        ScanState.setState(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // During a scan, the tabs are not rebuilt; otherwise every resume rebuilds them from
        // DeviceManager.
        if (isSelectingDevice()) {
            updateTitleBar(true);
            showEmptyOrLoading(0);
        } else {
            refreshDevices();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.LOGIN");
        filter.addAction("action.LOGOUT");
        filter.addAction("action.VIEW_MIRROR");
        filter.addAction("action_device_add");
        filter.addAction("action_device_change");
        filter.addAction("action.SHOW_TICPOD_PAGE");
        // Registered here and unregistered in onDestroyView, so the receiver, which touches views,
        // only lives while the view exists.
        LocalBroadcastManager
                .getInstance(AppContextProvider.getContext())
                .registerReceiver(deviceReceiver, filter);
        // Uses the child fragment manager, so the page fragments are owned by this fragment.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        mPager.setAdapter(pagerAdapter);
        mPager.setOnPageChangeListener(pageChangeListener);
        mTabLayout.setupWithViewPager(mPager);
        mAddIb.setOnClickListener(this::onAddClick);
        mProfileIconIv.setOnClickListener(this::onProfileClick);
        loadProfileIcon();
        StatusBarHelper.apply(getActivity(), mStatusBar);
        // Sets the first header background; each branch checks the page count first so that
        // tabTitles.get is not called on an empty list. Tabs other than home, watch or band get
        // white, home reuses deviceTag, band gets its drawable, and the watch tab keeps the
        // current background.
        if (pagerAdapter.getCount() > 0 && !getString(R.string.device_type_tichome).equals(tabTitles.get(mPager.getCurrentItem()))
                && !getString(R.string.device_type_ticwatch).equals(tabTitles.get(mPager.getCurrentItem()))
                && !getString(R.string.device_type_ticband).equals(tabTitles.get(mPager.getCurrentItem()))) {
            updateHeadBackground("");
        } else if (pagerAdapter.getCount() > 0 && getString(R.string.device_type_tichome).equals(tabTitles.get(mPager.getCurrentItem()))) {
            updateHeadBackground(deviceTag);
        } else if (pagerAdapter.getCount() > 0 && getString(R.string.device_type_ticband).equals(tabTitles.get(mPager.getCurrentItem()))) {
            mDeviceView.setBackgroundResource(R.drawable.bg_head_ticband);
        }
    }

    private void onAddClick(View v) {
        Intent intent = new Intent(getActivity(), SelectDeviceTypeActivity.class);
        // Tells the type selection screen whether a mirror already has device details.
        if (isMirrorBinded()) {
            intent.putExtra("mirror_is_binded", true);
        } else {
            intent.putExtra("mirror_is_binded", false);
        }
        startActivity(intent);
    }

    private void onProfileClick(View v) {
        if (getActivity() != null) {
            startActivity(new Intent(getActivity(), NavigationActivity.class));
            getActivity().overridePendingTransition(
                    R.anim.dialog_slide_up,
                    R.anim.dialog_slide_none);
        }
        // The event is logged even when there is no activity to start from.
        Tracker.getInstance().logEvent("device", "user", "device", null, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager
                .getInstance(AppContextProvider.getContext())
                .unregisterReceiver(deviceReceiver);
    }

    /**
     * A refreshStatus of 0 shows the empty view with the default white header; any other value
     * shows the loading view. The pager is hidden in both cases.
     */
    private void showEmptyOrLoading(int refreshStatus) {
        mPager.setVisibility(View.GONE);
        if (refreshStatus == 0) {
            mLoadingView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            //未连接设备时使用默认headbg
            updateHeadBackground("");
        } else {
            mEmptyView.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }

    private void showContent() {
        mLoadingView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mPager.setVisibility(View.VISIBLE);
    }

    public void updateTitleBar(boolean selectingDevice) {
        // Skipped while the fragment is not visible to the user; setUserVisibleHint repeats the
        // update when it becomes visible.
        if (!getUserVisibleHint()) {
            return;
        }

        mTitleTv.setText(selectingDevice ? R.string.title_select_device_type : R.string.titlebar_device);
        // In select mode, the add button is made INVISIBLE, so it keeps its space, while the tabs
        // are made GONE and the title takes their place.
        mAddIb.setVisibility(selectingDevice ? View.INVISIBLE : View.VISIBLE);
        mTabLayout
                .setVisibility(selectingDevice ? View.GONE : View.VISIBLE);
        mTitleTv.setVisibility(selectingDevice ? View.VISIBLE : View.GONE);
    }

    private void scrollToMirror() {
        // Selects the first tab whose tag is ticmirror; nothing happens during a scan or when
        // there is no such tab.
        if (isSelectingDevice() || fragmentDataList == null) {
            return;
        }

        int index = -1;
        for (int i = 0; i < fragmentDataList.size(); i++) {
            if ("ticmirror".equals(fragmentDataList.get(i).getTag())) {
                index = i;
                break;
            }
        }

        if (index >= 0 && index < fragmentDataList.size()) {
            mPager.setCurrentItem(index);
        }
    }

    private void selectDeviceByTag(String deviceTag) {
        // Same search as scrollToMirror for any tag; the caller passes a non-empty tag. If the new
        // device has no tab yet, the page does not change.
        if (isSelectingDevice() || fragmentDataList == null) {
            return;
        }

        int index = -1;
        for (int i = 0; i < fragmentDataList.size(); i++) {
            if (deviceTag.equals(fragmentDataList.get(i).getTag())) {
                index = i;
                break;
            }
        }

        if (index >= 0 && index < fragmentDataList.size()) {
            mPager.setCurrentItem(index);
        }
    }

    private boolean isMirrorBinded() {
        // Only the first item tagged ticmirror is checked; it counts as bound when its detail list
        // is non-null and non-empty.
        for (DeviceItem deviceItem : DeviceManager.getInstance().getDevices()) {
            if ("ticmirror".equals(deviceItem.getTag())) {
                List<DeviceDetail> details = deviceItem.getDetails();
                return details != null && !details.isEmpty();
            }
        }
        return false;
    }

    private BroadcastReceiver deviceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("action.LOGIN".equals(action)) {
                loadProfileIcon();

            } else if ("action.LOGOUT".equals(action)) {
                loadProfileIcon();

            } else if ("action.VIEW_MIRROR".equals(action)) {
                scrollToMirror();
            } else if ("action.SHOW_TICPOD_PAGE".equals(action)) {
                // Only sets the flag; the jump happens on the next refreshDevices, for example on
                // resume or when a device change is reported.
                showTicpodPage = true;
            } else if ("action_device_add".equals(action)) {
                final String deviceTag = intent.getStringExtra("device_tag");
                if (!TextUtils.isEmpty(deviceTag)) {
                    selectDeviceByTag(deviceTag);
                }
            } else if ("action_device_change".equals(action)) {
                final String deviceTag = intent.getStringExtra("device_tag");
                // The extra may be absent; a null tag makes updateHeadBackground set a white
                // header.
                updateHeadBackground(deviceTag);
            }
        }
    };

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Chooses the header by tab title: home reuses the stored model, band and smart home
            // get fixed drawables, and any other title gets white. In the fourth branch, only the
            // watch title can still match, because home and band are caught earlier, so the watch
            // tab keeps its background.
            String title = tabTitles.get(position);
            if(getString(R.string.device_type_tichome).equals(title)){
                updateHeadBackground(deviceTag);
            }else if(getString(R.string.device_type_ticband).equals(title)){
                mDeviceView.setBackgroundResource(R.drawable.bg_head_ticband);
            }else if(getString(R.string.device_type_smarthome).equals(title)){
                mDeviceView.setBackgroundResource(R.drawable.bg_head_smart_home);
            }else if(getString(R.string.device_type_ticwatch).equals(title) || getString(R.string.device_type_tichome).equals(title)||getString(R.string.device_type_ticband).equals(title)){
                // keep the current background
            }else{
                mDeviceView.setBackgroundColor(Color.parseColor("#ffffff"));

            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // isVisible ensures the views exist; an empty tab list is shown in the same select-type
        // mode as a scan.
        if (isVisibleToUser && isVisible()) {
            updateTitleBar(isSelectingDevice() || fragmentDataList.size() == 0);
        }
    }

    /**
     * A device gets a tab only if it has a fragment class and its tag maps to a title. For
     * example, "ticpod_solo" maps to the ticpod title, while an unknown tag maps to null and is
     * skipped. Several tags share one title, such as house and routine, so two tabs can show the
     * same text while still keeping separate fragments keyed by tag.
     */
    private void loadTabs() {
        fragmentDataList.clear();
        tabTitles.clear();

        List<DeviceItem> devices = DeviceManager.getInstance().getDevices();
        for (DeviceItem deviceItem : devices) {
            Class fragment = deviceItem.getFragmentClass();
            if (fragment != null) {
                String title = getDeviceTypeTitle(deviceItem.getTag());
                if (TextUtils.isEmpty(title)) {
                    continue;
                }

                FragmentData fragmentData = new FragmentData(fragment, deviceItem.getTag());
                fragmentData.putBundle("argument", deviceItem.getArguments());
                fragmentDataList.add(fragmentData);
                tabTitles.add(title);
            }
        }

        // Replaces the adapter's pages, which discards the old page fragments before the tabs are
        // rebuilt.
        pagerAdapter.updateData(fragmentDataList, tabTitles);
        mTabLayout.removeAllTabs();
        if (showTicpodPage) {
            TabLayoutHelper.setupTabs(tabTitles, mTabLayout, getActivity(), -1);
        } else {
            TabLayoutHelper
                    .setupTabs(tabTitles, mTabLayout, getActivity(), mPager.getCurrentItem());
        }
        TabLayoutHelper.refreshTabs(mTabLayout);

        // Caches details for all devices, including those that got no tab.
        cacheDeviceInfo(devices);
    }

    /**
     * Maps each device tag to its details, skipping house and any device whose details are null;
     * empty lists are still stored, and a repeated tag overwrites the earlier entry.
     */
    private void cacheDeviceInfo(List<DeviceItem> devices) {
        Map<String, List<DeviceDetail>> deviceInfoMap = new HashMap<>();
        for (DeviceItem deviceItem : devices) {
            if("house".equals(deviceItem.getTag())){
                continue;
            }
            List<DeviceDetail> deviceDetails = deviceItem.getDetails();
            if (deviceDetails != null) {
                deviceInfoMap.put(deviceItem.getTag(), deviceDetails);
            }
        }
        DeviceCache.save(deviceInfoMap);
    }

    /**
     * Called back by the device items registered in onCreate; it rebuilds the whole tab set.
     */
    @Override
    public void onFragmentDeviceChanged() {
        Logger.d("DeviceFragment", "notify dataset changed from outside");
        refreshDevices();
    }

    private void registerDeviceListeners(DeviceListener listener) {
        DeviceItem tichomeDeviceItem = DeviceManager.getInstance().getDevice("tichome");
        if (tichomeDeviceItem != null) {
            tichomeDeviceItem.addListener(listener);
        }
        DeviceItem houseDeviceItem = DeviceManager.getInstance().getDevice("house");
        if (houseDeviceItem != null) {
            houseDeviceItem.addListener(listener);
        }
        DeviceItem ticpodDeviceItem = DeviceManager.getInstance().getDevice("ticpod");
        if (ticpodDeviceItem != null) {
            ticpodDeviceItem.addListener(listener);
        }
        DeviceItem mirrorDeviceItem = DeviceManager.getInstance().getDevice("ticmirror");
        if (mirrorDeviceItem != null) {
            mirrorDeviceItem.addListener(listener);
        }

        DeviceItem kidsDeviceItem = DeviceManager.getInstance().getDevice("tickids");
        if (kidsDeviceItem != null) {
            kidsDeviceItem.addListener(listener);
        }
    }

    private void unregisterDeviceListeners(DeviceListener listener) {
        DeviceItem tichomeDeviceItem = DeviceManager.getInstance().getDevice("tichome");
        if (tichomeDeviceItem != null) {
            tichomeDeviceItem.removeListener(listener);
        }
        DeviceItem houseDeviceItem = DeviceManager.getInstance().getDevice("house");
        if (houseDeviceItem != null) {
            houseDeviceItem.removeListener(listener);
        }
        DeviceItem ticpodDeviceItem = DeviceManager.getInstance().getDevice("ticpod");
        if (ticpodDeviceItem != null) {
            ticpodDeviceItem.removeListener(listener);
        }
        DeviceItem mirrorDeviceItem = DeviceManager.getInstance().getDevice("ticmirror");
        if (mirrorDeviceItem != null) {
            mirrorDeviceItem.removeListener(listener);
        }
        DeviceItem kidsDeviceItem = DeviceManager.getInstance().getDevice("tickids");
        if (kidsDeviceItem != null) {
            kidsDeviceItem.removeListener(listener);
        }
    }

    private void refreshDevices() {
        if (pagerAdapter == null) {
            return;
        }

        // Shows the loading view while the tabs are rebuilt; showContent or the empty view
        // replaces it below.
        showEmptyOrLoading(1);

        // Remembers the position before the rebuild, because notifyDataSetChanged with
        // POSITION_NONE can move the pager.
        int currentItem = mPager.getCurrentItem();

        loadTabs();

        // No tabs means the select-type title bar.
        updateTitleBar(fragmentDataList.size() == 0);

        if (fragmentDataList.size() > 0) {
            showContent();
            if (showTicpodPage) {
                showTicpodPage = false;
                // The loop does not break, so with several tabs titled ticpod, each is selected in
                // turn and the last one wins. The fragment at that position must be a
                // RefreshableFragment, or the cast throws ClassCastException.
                for (int i = 0; i < tabTitles.size(); i++) {
                    if (tabTitles.get(i).equals(getDeviceTypeTitle("ticpod"))) {
                        mPager.setCurrentItem(i);
                        ((RefreshableFragment) pagerAdapter.getItem(i)).refresh();
                    }
                }
            } else {
                // If the old position no longer exists, the last tab is selected. For example,
                // with a previous position of 3 and two new tabs, the count minus one, 1, is less
                // than 3, so index becomes tab count minus one, 1.
                if (mPager.getCurrentItem() != currentItem) {
                    int index = pagerAdapter.getCount() - 1 < currentItem ? mTabLayout
                            .getTabCount() - 1 : currentItem;
                    mPager.setCurrentItem(index);
                } else {
                    // setCurrentItem to the same position does not fire onPageSelected, so it is
                    // called directly to refresh the header.
                    pageChangeListener.onPageSelected(currentItem);
                }
            }
        } else {
            showEmptyOrLoading(0);
        }
    }

    /**
     * Maps a device tag to its tab title; several tags share a title, and a tag not listed returns
     * null, which makes loadTabs skip that device.
     */
    private String getDeviceTypeTitle(String deviceTag) {
        switch (deviceTag) {
            case "ticwear":
            case "android_wear":
                return getString(R.string.device_type_ticwatch);
            case "tichome":
                return getString(R.string.device_type_tichome);
            case "ticpods_pro":
            case "ticpod":
            case "ticpod_solo":
                return getString(R.string.device_type_ticpod);
            case "ticmirror":
                return getString(R.string.device_type_ticmirror);
            case "house":
            case "routine":
                return getString(R.string.device_type_smarthome);
            case "tic_band":
                return getString(R.string.device_type_ticband);
            case "tickids":
                return getString(R.string.device_type_tickids);
        }
        return null;
    }

    /**
     * True while the set-up flow's device scan runs.
     */
    private boolean isSelectingDevice() {
        // Any non-zero state counts as a scan; onDestroy resets the state to 0.
        return ScanState.getState() != 0;
    }

    private void loadProfileIcon() {
        // Loads the head image URL from SessionInfo, shows a placeholder while it loads, and crops
        // the result to a circle.
        String url = SessionInfo.getHeadUrl();
        Glide.with(DeviceFragment.this).load(url)
                .placeholder(R.drawable.ic_profile_black)
                .transform(new BitmapTransformation[]{new CircleTransformation(getActivity())})
                .into(mProfileIconIv);
    }

    /**
     * Holds the page fragments keyed by device tag. Because getItemPosition always returns
     * POSITION_NONE, each notifyDataSetChanged drops every page and instantiates it again.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        HashMap<String, Fragment> fragmentCache = new HashMap<>();
        FragmentManager fragmentManager;
        List<FragmentData> fragmentDataList = new ArrayList<>();
        List<String> titles = new ArrayList<>();

        TabPagerAdapter(FragmentManager fm) {
            super(fm);
            fragmentManager = fm;
        }

        public void updateData(List<FragmentData> fragmentDataList,
                               List<String> titles) {
            // Does nothing while the host activity is finishing.
            if (getActivity().isFinishing()) {
                return;
            }
            // Removes every cached fragment and executes the removal at once. Otherwise
            // FragmentPagerAdapter, which finds existing fragments by item id, would reattach the
            // old fragment for the same tag instead of calling getItem.
            FragmentTransaction ft = fragmentManager.beginTransaction();
            Collection<Fragment> cacheFragments = fragmentCache.values();
            for (Fragment f : cacheFragments) {
                ft.remove(f);
            }
            // Commits even after the state has been saved, without throwing.
            ft.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
            fragmentCache.clear();

            this.fragmentDataList = fragmentDataList;
            this.titles = titles;
            notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            // The id comes from the tag's hash, so a device type keeps the same fragment name
            // whatever its position.
            return fragmentDataList.get(position).getTag().hashCode();
        }

        /**
         * Returns the cached fragment for the tag or creates and caches one, then applies the
         * "argument" bundle stored by loadTabs on every call. refreshDevices also calls it
         * directly to reach the ticpod fragment.
         */
        @Override
        public Fragment getItem(int position) {
            FragmentData fragmentData = fragmentDataList.get(position);
            Fragment f = fragmentCache.get(fragmentData.getTag());
            if (f == null) {
                f = createFragment(fragmentData);
                fragmentCache.put(fragmentData.getTag(), f);
            }

            Bundle args = fragmentData.getArguments();
            // getArguments is expected to be non-null here.
            Bundle argument = args.getBundle("argument");
            if (argument != null) {
                f.setArguments(argument);
            }
            return f;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // super can reuse a fragment already held by the fragment manager without calling
            // getItem; caching it here makes getItem return that same instance.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            String key = fragmentDataList.get(position).getTag();
            if (fragmentCache.get(key) == null) {
                fragmentCache.put(key, fragment);
            }
            return fragment;

        }

        @Override
        public int getCount() {
            return fragmentDataList.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        private Fragment createFragment(FragmentData data) {
            // A prebuilt instance held by FragmentData is used in preference to reflection.
            if (data.getFragment() != null) {
                return data.getFragment();
            } else {
                return instantiateFragment(data);
            }
        }

        private Fragment instantiateFragment(FragmentData data) {
            Fragment fragment = null;
            try {
                Class clazz = data.getFragmentClass();
                // Needs a public no-argument constructor; any failure, including a missing class,
                // is wrapped in a RuntimeException.
                fragment = (Fragment) data.getFragmentClass().newInstance();
                if (clazz != null) {
                    Bundle args = data.getArguments();
                    // The fragment's class loader is set before the nested bundle is read, so
                    // parcelable arguments can be unmarshalled.
                    args.setClassLoader(fragment.getClass().getClassLoader());
                    Bundle argument = args.getBundle("argument");
                    if (argument != null) {
                        fragment.setArguments(argument);
                    }
                }
            } catch (Exception e) {
                throw new RuntimeException("Error when creating Fragment Class!", e);
            }

            return fragment;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Forces the pager to rebuild every page after each data change.
            return POSITION_NONE;
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Reloads the profile icon when the stored head URL changes.
        if ("key_head_url".equals(key)) {
            loadProfileIcon();
        }
    }

    /**
     * 更新Headbackground
     */
    public void updateHeadBackground(String deviceTag) {
        // A null or empty tag gives a white header and leaves the stored tag unchanged. Otherwise
        // the result depends on the current tab. Only the home tab stores the tag, and a model
        // name not listed leaves the header as it was. With no tabs, a non-empty tag changes nothing.
        if (deviceTag == null || TextUtils.isEmpty(deviceTag)) {
            mDeviceView.setBackgroundColor(Color.parseColor("#ffffff"));
            return;
        }
        if (tabTitles.isEmpty()) {
            return;
        }
        // Reads the title of the current pager position; this index must fall within tabTitles.
        String title = tabTitles.get(mPager.getCurrentItem());
        if (getString(R.string.device_type_tichome).equals(title)) {
            this.deviceTag = deviceTag;
            // Model names are matched exactly and with case, so "tichome" falls into default and
            // keeps the old background.
            switch (deviceTag) {
                case "Tichome":
                    mDeviceView.setBackgroundResource(R.drawable.bg_head_tichome);
                    break;
                case "Tichome Mini":
                    mDeviceView.setBackgroundResource(R.drawable.bg_head_tichome_mini);
                    break;
                case "TicKasa Nano":
                    mDeviceView.setBackgroundResource(R.drawable.bg_head_tichome_mini2);
                    break;
                case "TicKasa Fox":
                    mDeviceView.setBackgroundResource(R.drawable.bg_head_tichome_fox);
                    break;
                default:
                    break;

            }
        } else if (getString(R.string.device_type_ticwatch).equals(title)) {
            // Checks run in order, and the first match wins; the Pro names are compared as literal
            // strings.
            if (TicwatchModels.isTicwatch1(deviceTag)) {
                mDeviceView.setBackgroundResource(R.drawable.bg_ticwatch_1);
            } else if (TicwatchModels.isTicwatch2(deviceTag)) {
                mDeviceView.setBackgroundResource(R.drawable.bg_ticwatch_2);
            } else if (TicwatchModels.isLily(deviceTag)) {
                mDeviceView.setBackgroundResource(R.drawable.bg_ticwatch_s);
            } else if ("TicWatch Pro 4G".equals(deviceTag) || "TicWatch Pro".equals(deviceTag)) {
                mDeviceView.setBackgroundResource(R.drawable.bg_ticwatch_pro);
            } else if (TicwatchModels.isLotus(deviceTag)) {
                mDeviceView.setBackgroundResource(R.drawable.bg_ticwatch_e);
            }
        } else if (getString(R.string.device_type_ticband).equals(title)) {
            // The band header ignores the model name.
            mDeviceView.setBackgroundResource(R.drawable.bg_head_ticband);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.layout_mine_device;
    }

    @Override
    public String getPageName() {
        return "device";
    }

    @Override
    public String getModuleName() {
        return "device_type_select";
    }
}
