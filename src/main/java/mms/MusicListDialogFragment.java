/*
 * Shows a speaker's play list in a dialog and keeps it current while open. The factories store the
 * device id and the starting session as arguments. onCreateDialog reads them, builds a
 * MusicPlayAdapter from the session's play list and registers a listener with the app's
 * DeviceMessageManager. Each session report from this device is parsed where it arrives and
 * applied to the adapter on the main thread. onDestroy removes both the listener and any queued
 * update.
 */
package mms;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.torsazo.assistant.AssistantApplication;
import com.torsazo.assistant.ui.main.device.home.adapters.MusicPlayAdapter;
import com.torsazo.assistant.ui.main.device.home.bean.DeviceInfo;
import com.torsazo.baiding.R;
import com.torsazo.tichome.media.MediaSessionInfo;

/**
 * A speaker's play list in a dialog: the session's tracks, the one playing marked; a tap has the
 * speaker play that track. The list follows the session the speaker reports while it is shown.
 */
public class MusicListDialogFragment extends DialogFragment {
    /**
     * Message path of the speaker's session reports. It is used both to register the listener and
     * to filter inside it.
     */
    private static final String MEDIA_SESSION_INFO = "/media/media_session_info";

    private String deviceId;
    private MediaSessionInfo sessionInfo;
    private MusicPlayAdapter adapter;
    private DeviceMessageManager messageManager;
    /**
     * Main-looper handler, so adapter changes always run on the UI thread whatever thread delivers
     * a message.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Registered in onCreateDialog and removed in onDestroy.
     */
    private final DeviceMessageManager.MessageListener listener = (path, data, sourceId) -> {
        // Ignores other paths and other speakers. With no device id in the arguments, nothing is
        // ever applied.
        if (MEDIA_SESSION_INFO.equals(path) && deviceId != null && deviceId.equals(sourceId)) {
            // Parsed on the delivering thread so the main thread only swaps the data in.
            final MediaSessionInfo info = JSON.parseObject(data, MediaSessionInfo.class);
            handler.post(() -> {
                // Drops reports that come before the adapter exists, or that carry no play list.
                if (adapter != null && info != null && info.playList != null) {
                    adapter.setMediaSession(info);
                }
            });
        }
    };

    /**
     * Use this or withArguments rather than the bare constructor, because onCreateDialog reads
     * both arguments unchecked.
     */
    public static MusicListDialogFragment newInstance(String deviceId, MediaSessionInfo info) {
        return withArguments(new MusicListDialogFragment(), deviceId, info);
    }

    /**
     * Generic so subclasses get their own type back with the same argument keys.
     */
    static <T extends MusicListDialogFragment> T withArguments(T dialog, String deviceId,
            MediaSessionInfo info) {
        Bundle args = new Bundle();
        args.putString("device_id", deviceId);
        args.putParcelable("media_session_info", info);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getArguments() must be non-null, which the factory methods guarantee.
        deviceId = getArguments().getString("device_id");
        // The session and its playList must be present; they are read directly when the adapter is
        // built.
        sessionInfo = getArguments().getParcelable("media_session_info");
        messageManager = ((AssistantApplication) AppContextProvider.getAppContext())
                .getService(DeviceMessageManager.class);
        // The speaker may be unknown here, in which case the adapter gets an empty name.
        DeviceInfo device = DeviceManager.getInstance().findSpeaker(deviceId);
        View view = View.inflate(getActivity(), R.layout.devicehome_dialog_music_list, null);
        RecyclerView list = view.findViewById(R.id.listview);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MusicPlayAdapter(sessionInfo.playList, device == null ? "" : device.deviceName,
                getActivity(), sessionInfo.metadataInfo, deviceId, messageManager);
        list.setAdapter(adapter);
        // Registered only after the adapter exists, so listener callbacks always find one.
        messageManager.addMessageListener(MEDIA_SESSION_INFO, listener);
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(view);
        return dialog;
    }

    @Override
    public void onDestroy() {
        // The manager is null if the dialog was never created, so there is nothing to remove.
        if (messageManager != null) {
            messageManager.removeMessageListener(listener);
        }
        // Drops updates already posted but not yet run, so none reach the adapter after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
