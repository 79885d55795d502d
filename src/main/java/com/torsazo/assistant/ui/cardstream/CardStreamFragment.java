/*
 * Hosts a single-page pager, with scrolling turned off, that holds a card list fragment. A welcome
 * layout takes its place until StreamConfig reports that the build is done or the user taps
 * explore. When the fragment is visible and resumed, it asks once for any location or calendar
 * permission that has not been granted. If one is refused, a dialog offers the app settings, and a
 * later resume closes that dialog once all three are granted. Becoming visible refreshes the
 * cards, and an OK result for request 1000 opens the card manager and reloads them. The voice
 * button starts VoiceActivity at its own center point.
 */
package com.torsazo.assistant.ui.cardstream;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;

import butterknife.OnClick;

import com.torsazo.assistant.ui.main.voice.VoiceActivity;
import com.torsazo.assistant.ui.setting.CardManagerActivity;
import com.torsazo.assistant.ui.widget.NonScrollViewPager;
import com.torsazo.baiding.R;

import mms.BaseFragment;
import mms.CardListFragment;
import mms.Logger;
import mms.PermissionDialog;
import mms.PermissionRequest;
import mms.PermissionTexts;
import mms.PermissionUtils;
import mms.StreamConfig;
import mms.Tracker;

public class CardStreamFragment extends BaseFragment {

    /**
     * The permissions are checked as a group: the dialog is dismissed only when all three are
     * granted.
     */
    private static final String[] PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_CALENDAR};

    /**
     * A single instance is created with this fragment, and the pager adapter returns it for every
     * page.
     */
    private CardListFragment streamFragment = new CardListFragment();
    private NonScrollViewPager pager;

    private View streamView;
    private View welcomeView;

    /**
     * Starts true and goes false when the first permission request is sent, so neither onResume
     * nor setUserVisibleHint asks again during this fragment's life, even after a refusal.
     */
    private boolean shouldLoad = true;
    private PermissionDialog permissionDialog;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_card_stream;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter();
        filter.addAction("action.VIEW_NEWS");
        filter.addAction("action.VIEW_LIFE");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same check runs in setUserVisibleHint; this one covers a fragment that is already
        // visible when it resumes, such as after returning from the settings screen.
        if (getUserVisibleHint() && shouldLoad) {
            checkAndRequestPermissions();
        }
        if (permissionDialog != null && PermissionUtils.hasPermissions(getActivity(), PERMISSIONS)) {
            permissionDialog.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1 is the request code that checkAndRequestPermissions passes in.
        if (requestCode == 1) {
            String[] notGrants = PermissionUtils.getDeniedResults(this, permissions, grantResults);
            if (notGrants.length > 0) {
                // The first text becomes the dialog title and the second its body, in the order
                // showPermissionDialog takes them.
                String[] content = PermissionTexts.getTexts(notGrants);
                int resId = PermissionTexts.getIconRes(notGrants);
                showPermissionDialog(content[0], content[1], resId);
            }
        }
    }

    private void showPermissionDialog(String title, String content, int drawableRes) {
        // The dialog is built once. A later refusal only updates its title and content, so the
        // icon stays the one from the first refusal.
        if (permissionDialog == null) {
            permissionDialog = new PermissionDialog.Builder(getActivity())
                    .setTitle(title)
                    .setContent(content)
                    .setIcon(drawableRes)
                    .setCancelListener((di, id) -> dismissDialog(di, id))
                    .setSettingsListener((di, id) -> openAppSettings(di, id))
                    .build();
        } else {
            permissionDialog.setTitle(title);
            permissionDialog.setContent(content);
        }
        permissionDialog.show();
    }

    private static void dismissDialog(DialogInterface di, int id) {
        di.dismiss();
    }

    private void openAppSettings(DialogInterface di, int which) {
        PermissionUtils.openAppSettings(getActivity());
    }

    /**
     * Requests those of {@link #PERMISSIONS} that are not granted yet.
     */
    private void checkAndRequestPermissions() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        String[] deniedPermissions = PermissionUtils.getDeniedPermissions(activity, PERMISSIONS);
        // If nothing is denied, this returns without clearing shouldLoad, so the check runs again
        // on the next resume or on visibility.
        if (deniedPermissions.length <= 0) {
            return;
        }

        shouldLoad = false;
        PermissionUtils.requestPermissions(this, buildRequest(deniedPermissions, 1));
    }

    private PermissionRequest buildRequest(String[] permissions, int requestCode) {
        PermissionRequest request = new PermissionRequest();
        request.requestCode = requestCode;
        request.permissions = permissions;
        return request;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pager = (NonScrollViewPager) view.findViewById(R.id.pager);
        // The page count of 1 means that only index 0 exists.
        CardPagerAdapter adapter = new CardPagerAdapter(getChildFragmentManager(), 1);
        pager.setScrollingEnabled(false);
        pager.setAdapter(adapter);

        welcomeView = view.findViewById(R.id.layout_welcome);
        streamView = view.findViewById(R.id.layout_stream);
        // The build state decides which layout shows, and exactly one of the welcome and stream
        // layouts is visible.
        boolean buildDone = StreamConfig.isBuildDone();
        welcomeView.setVisibility(buildDone ? View.GONE : View.VISIBLE);
        streamView.setVisibility(buildDone ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The cards are refreshed every time this fragment becomes visible, before any
            // permission check.
            streamFragment.refreshCards();
        }

        if (isVisibleToUser && shouldLoad) {
            checkAndRequestPermissions();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1000 with RESULT_OK opens the card manager and reloads the card list.
        if (requestCode == 1000
                && resultCode == Activity.RESULT_OK) {
            CardManagerActivity.launch(getActivity(), true);
            streamFragment.reloadCards();
        }
    }

    @OnClick
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.voice:
                Tracker.getInstance().trackEvent("stream", "voice", "stream_now", null, null);
                startVoice(v);
                break;
            case R.id.explore:
                // Tapping explore swaps the layouts for this view only; nothing here records it,
                // so a recreated view again follows StreamConfig.
                welcomeView.setVisibility(View.GONE);
                streamView.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void startVoice(View iv) {
        FragmentActivity activity = getActivity();
        if (activity == null) return;

        int[] location = new int[2];
        iv.getLocationOnScreen(location);
        // This is the center of the tapped view on screen; for example, a view at (100, 400) with
        // size 80 by 60 gives x = 140 and y = 430, which go to VoiceActivity as extras.
        int x = location[0] + iv.getWidth() / 2;
        int y = location[1] + iv.getHeight() / 2;
        Intent intent = new Intent(activity, VoiceActivity.class);
        intent.putExtra("x", x);
        intent.putExtra("y", y);
        startActivity(intent);
    }

    public void setCurrentPage(int pageIndex) {
        // Before onViewCreated the pager is null and the call is ignored.
        if (pager != null) {
            Logger.debug("CardStreamFragment", "setCurrentItem index=" + pageIndex);
            pager.setCurrentItem(pageIndex, false);
        }
    }

    class CardPagerAdapter extends FragmentStatePagerAdapter {
        int pageCount;

        CardPagerAdapter(FragmentManager fragmentManager, int pageCount) {
            super(fragmentManager);
            this.pageCount = pageCount;
        }

        @Override
        public Fragment getItem(int position) {
            // Every position gets the same streamFragment instance.
            return streamFragment;
        }

        @Override
        public int getCount() {
            return pageCount;
        }
    }
}
