/*
 * Shows one device's play list in a RecyclerView with a MusicBarFragment in a child container. The
 * play list and device come from arguments; each session update from the device either replaces
 * the adapter's session, when the new play list is non-empty, or opens MusicPlayOrListActivity
 * with the session and device. The bar fragment is looked up by tag before being added, so a
 * recreated fragment reuses the bar restored by its child FragmentManager.
 */
package com.torsazo.assistant.ui.main.device.home.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.torsazo.assistant.AssistantApplication;
import com.torsazo.assistant.ui.main.device.home.MusicPlayOrListActivity;
import com.torsazo.assistant.ui.main.device.home.adapters.MusicPlayAdapter;
import com.torsazo.assistant.ui.main.device.home.bean.DeviceInfo;
import com.torsazo.baiding.R;
import com.torsazo.tichome.media.MediaSessionInfo;

import mms.AppContextProvider;
import mms.BaseFragment;
import mms.DeviceMessageManager;

public class MusicPlayListFragment extends BaseFragment {
    @BindView(R.id.listview)
    RecyclerView mListView;
    @BindView(R.id.music_bar_container)
    FrameLayout musicBarContainer;
    private DeviceMessageManager messageManager;
    private DeviceInfo deviceInfo;
    private MediaSessionInfo mediaSessionInfo;
    /**
     * Created in onViewCreated from the argument session; later updates are handed to it by the
     * message listener.
     */
    private MusicPlayAdapter playAdapter;
    /**
     * Created in onCreate, so it exists before the listener is added in onViewCreated.
     */
    private Handler handler;
    private MusicBarFragment musicBarFragment;
    /**
     * Saved in onAttach and used for the layout manager and the adapter.
     */
    private Context context;

    /**
     * Only session info from this fragment's device is handled; the parsed object is posted so the
     * adapter or navigation work runs on the handler's thread.
     */
    DeviceMessageManager.MessageListener messageListener = new DeviceMessageManager.MessageListener() {
        @Override
        public void onMessageReceived(String path, byte[] bytes, String sourceDeviceId) {
            if ("/media/media_session_info".equals(path)) {
                if (sourceDeviceId.equals(deviceInfo.deviceId)) {
                    final MediaSessionInfo mediaSessionInfo = JSON.parseObject(bytes, MediaSessionInfo.class);
                    if (handler == null) {
                        return;
                    }
                    handler.post(() -> updateSessionInfo(mediaSessionInfo));
                }
            }
        }

        private void updateSessionInfo(MediaSessionInfo mediaSessionInfo) {
            MusicPlayListFragment.this.mediaSessionInfo = mediaSessionInfo;

            // A non-empty play list updates the list in place; a null or empty list, or no adapter
            // yet, hands off to MusicPlayOrListActivity with the session under "params" and the
            // device under "device_info".
            if (playAdapter != null && MusicPlayListFragment.this.mediaSessionInfo.playList != null && MusicPlayListFragment.this.mediaSessionInfo.playList.size() > 0) {
                playAdapter.setMediaSession(MusicPlayListFragment.this.mediaSessionInfo);
            } else {
                //跳转到播放界面
                Intent intent = new Intent(getActivity(), MusicPlayOrListActivity.class);
                intent.putExtra("params", MusicPlayListFragment.this.mediaSessionInfo);
                intent.putExtra("device_info", deviceInfo);
                startActivity(intent);
            }
        }
    };

    public static MusicPlayListFragment newInstance(Bundle args) {
        MusicPlayListFragment musicPlayListFragment = new MusicPlayListFragment();
        musicPlayListFragment.setArguments(args);

        return musicPlayListFragment;
    }

    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        mediaSessionInfo = bundle.getParcelable("media_session_info");
        deviceInfo = bundle.getParcelable("device_info");

        // A fragment recreated with restored children reuses the existing bar rather than adding a
        // second one under the same tag.
        musicBarFragment = (MusicBarFragment) getChildFragmentManager().findFragmentByTag("music_bar");
        if (musicBarFragment == null) {
            // The bar gets the same arguments bundle, so it sees the same device and session.
            musicBarFragment = MusicBarFragment.newInstance(bundle);
            getChildFragmentManager().beginTransaction().add(R.id.music_bar_container, musicBarFragment, "music_bar").commit();
        }
        handler = new Handler();
        messageManager = ((AssistantApplication) AppContextProvider.getContext()).getService(DeviceMessageManager.class);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered only once the view exists, since updates go to the adapter created below.
        messageManager.addMessageListener("/media/media_session_info", messageListener);
        mListView.setLayoutManager(new LinearLayoutManager(context));
        // Reads playList and metadataInfo straight from the argument session, so a
        // "media_session_info" argument is required here.
        playAdapter = new MusicPlayAdapter(mediaSessionInfo.playList, deviceInfo.deviceName, context, mediaSessionInfo.metadataInfo, deviceInfo.deviceId, messageManager);
        mListView.setAdapter(playAdapter);
    }

    @Override
    public void onDestroyView() {
        // Mirrors onViewCreated and drops posted updates so none run after the view is gone.
        messageManager.removeMessageListener(messageListener);
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_music_list;
    }
}
