/*
 * Shows a device's chat messages and lets the user record voice messages, once the record-audio
 * permission is held. The chat view is built only after that permission is confirmed, either
 * straight from onCreate or from the permission result, so the handler, presenters, adapter and
 * list stay null until then. Recording callbacks become numbered messages posted to
 * MessageHandler, which forwards each to voicePresenter and appends recognized and answer texts to
 * the list. That list is shared by the adapter and ChatPresenter, so the presenter's view
 * callbacks here only notify the adapter and scroll.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.torsazo.assistant.ui.base.BaseActivity;
import com.torsazo.assistant.ui.main.device.home.adapters.ChatAdapter;
import com.torsazo.assistant.ui.main.device.home.bean.DeviceInfo;
import com.torsazo.assistant.ui.widget.RecordingButtonView;
import com.torsazo.baiding.R;

import java.util.ArrayList;
import java.util.List;

import mms.Logger;
import mms.SessionInfo;
import mms.ChatMessage;
import mms.ChatContract;
import mms.ChatPresenter;
import mms.VoicePresenter;
import mms.TipDialog;
import mms.DisplayUtils;

/**
 * 接听电话
 */

public class AnsweringActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener, ChatContract.RecordingListener, ChatContract.RecordingStatusListener,
        ChatContract.View {
    /**
     * The permission checks and the request all iterate this array, and the request code 1024
     * links each requestPermissions call with the check in onRequestPermissionsResult.
     */
    private static final String[] recordPermissions = new String[]{Manifest.permission.RECORD_AUDIO};
    @BindView(R.id.record_button)
    RecordingButtonView mRecordButton;
    @BindView(R.id.chat_list)
    RecyclerView chatList;
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout swipeLayout;
    /**
     * Created in setupChatView, and every recording callback posts through it; that holds because
     * setupRecordButton registers those listeners only after the handler exists.
     */
    Handler handler;
    VoicePresenter voicePresenter;
    ChatContract.Presenter chatController;

    /**
     * One list instance is passed to both ChatPresenter and ChatAdapter, so additions made here or
     * by the presenter are seen by both, and every position in a notify call is an index into it.
     */
    private List<ChatMessage> messages;
    private ChatAdapter chatAdapter;

    /**
     * Stays null when the intent carries no "devices" extra; null is then passed to ChatPresenter
     * and to each ChatMessage.create.
     */
    private String deviceId;
    private DeviceInfo deviceInfo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.answering_machine);
        // Without the permission, either a cancel/OK rationale dialog comes first (cancel closes
        // the screen) or the request goes out directly; on a grant setupChatView runs from
        // onRequestPermissionsResult.
        if (!hasRecordPermission()) {
            if (shouldShowPermissionRationale()) {
                TipDialog tipDialog = new TipDialog(this);
                tipDialog.setButtons(getString(R.string.cancel), getString(R.string.ok));
                tipDialog.setMessage(getString(R.string.record_audio_rationale));
                tipDialog.setListener(new TipDialog.Listener() {
                    @Override
                    public void onConfirm() {
                        ActivityCompat.requestPermissions(AnsweringActivity.this, recordPermissions, 1024);
                    }

                    @Override
                    public void onCancel() {
                        AnsweringActivity.this.finish();
                    }
                });
                tipDialog.show();
            } else {
                ActivityCompat.requestPermissions(this, recordPermissions, 1024);
            }
        } else {
            setupChatView();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // chatController is null if the chat view was never built. Playback is stopped on pause,
        // and the full adapter refresh rebinds the rows after the playing state changed.
        if (chatController != null && chatController.isPlaying()) {
            chatController.stopPlaying();
            chatAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_answering;
    }

    @Override
    public String getPageName() {
        return "tichome";
    }

    @Override
    public String getPageId() {
        return "tichome_answering";
    }


    private void setupChatView() {
        handler = new MessageHandler();
        deviceInfo = getIntent().getParcelableExtra("devices");
        if (deviceInfo != null) {
            deviceId = deviceInfo.deviceId;
        }
        voicePresenter = new VoicePresenter(this);
        messages = new ArrayList<>();
        swipeLayout.setOnRefreshListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        chatList.setLayoutManager(layoutManager);
        chatList.setHasFixedSize(true);
        // 12 dp is converted to pixels once and captured by the decoration, which puts that gap
        // above every row.
        final int padding = DisplayUtils.dpToPx(this, 12.0F);
        chatList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.top = padding;
            }
        });
        // The presenter is created and started before chatAdapter exists, which is why
        // onMessagesChanged and onMessagesInserted check the adapter for null.
        chatController = new ChatPresenter(this, this, deviceId, messages);
        chatController.start();
        chatAdapter = new ChatAdapter(this, chatController, deviceInfo != null ? deviceInfo.deviceName : null);
        chatAdapter.setMessages(messages);
        chatList.setAdapter(chatAdapter);
        setupRecordButton();
        // The loading indicator is cleared by onMessagesLoaded or onMessagesLoadFailed.
        showLoading();
        chatController.loadMessages();
    }

    private boolean hasRecordPermission() {
        // Turns false as soon as any entry is not granted; with the single entry this is just the
        // RECORD_AUDIO check.
        boolean result = true;
        for (String permission : recordPermissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                result = false;
            }
        }
        return result;
    }

    private boolean shouldShowPermissionRationale() {
        // True if any entry calls for a rationale.
        boolean showRationale = false;
        for (String permission : recordPermissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                showRationale = true;
            }
        }
        return showRationale;
    }

    private void setupRecordButton() {
        // Passed true unconditionally because this runs only after the permission was found or
        // granted.
        mRecordButton.setmHasRecordPermission(true);
        mRecordButton.setRecordingListener(this);
        mRecordButton.setRecordingStatusListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request code used above is handled. An empty grantResults, as when the request
        // is interrupted, counts as a denial just like a refusal of the first and only permission;
        // the dialog's single button closes the screen.
        if (requestCode == 1024) {
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                TipDialog tipDialog = new TipDialog(this);
                tipDialog.setMessage(getString(R.string.record_audio_rationale_text));
                tipDialog.setButton(getString(R.string.i_known));
                tipDialog.setListener(new TipDialog.Listener() {
                    @Override
                    public void onConfirm() {
                        AnsweringActivity.this.finish();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                tipDialog.show();
            } else {
                setupChatView();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Each resource is null-checked because setupChatView may never have run. Removing every
        // queued message (null token) keeps handleMessage from reaching the presenters after they
        // are destroyed.
        if (chatController != null) {
            chatController.destroy();
        }
        if (mRecordButton != null) {
            mRecordButton.releaseRecorder();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void onRecordStart() {
        // Codes 0 to 9 sent by these callbacks are the cases of MessageHandler.handleMessage, so
        // the work runs on the handler's thread rather than in the callback.
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onRecordStop() {
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onAsrResult(String audio, int recordId) {
        // The recognized text travels in obj and the record id in arg1; case 2 reads them back in
        // that layout.
        Message message = handler.obtainMessage();
        message.what = 2;
        message.obj = audio;
        message.arg1 = recordId;
        handler.sendMessage(message);
    }

    @Override
    public void onAsrEnd() {
        handler.sendEmptyMessage(3);
    }

    @Override
    public void onSdsStart() {
        handler.sendEmptyMessage(4);
    }

    @Override
    public void onLocalRecordStop() {
        handler.sendEmptyMessage(5);
    }

    @Override
    public void onRecordCancel() {
        handler.sendEmptyMessage(6);
    }

    @Override
    public void onAnswerResult(String audio, int recordId) {

        // Same layout as onAsrResult, under code 7.
        Message message = handler.obtainMessage();
        message.what = 7;
        message.obj = audio;
        message.arg1 = recordId;
        handler.sendMessage(message);
    }

    @Override
    public void onAnswerEnd() {
        handler.sendEmptyMessage(8);
    }

    @Override
    public void onWearStatusChanged(int status) {
        Message message = handler.obtainMessage();
        message.what = 9;
        // The status travels in arg1 and is read back by case 9.
        message.arg1 = status;
        handler.sendMessage(message);
    }

    @Override
    public void onError() {
        // Unlike the recording callbacks, this acts directly instead of posting to the handler.
        Toast.makeText(this, "could not get voice message", Toast.LENGTH_SHORT)
                .show();
        Logger.e("AnsweringActivity", "onError");
    }

    @Override
    public void onMessagesLoaded() {
        chatAdapter.notifyDataSetChanged();
        // Jumps to the newest, last entry once the initial load has filled the shared list.
        chatList.scrollToPosition(messages.size() - 1);
        dismissLoading();
    }

    @Override
    public void onMessagesLoadFailed() {
        dismissLoading();
    }

    @Override
    public void onMessagePreview(ChatMessage message) {
        // The row is found by equality in the shared list; onMessageUpdated does the same.
        chatAdapter.notifyItemChanged(messages.indexOf(message));
    }

    @Override
    public void onMessageUpdated(ChatMessage message) {
        chatAdapter.notifyItemChanged(messages.indexOf(message));
    }

    @Override
    public void onMessagesChanged() {
        if (chatAdapter != null) {
            chatAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onMessagesInserted(int postition, int itemCount) {
        if (chatAdapter != null) {
            chatAdapter.notifyItemRangeInserted(postition, itemCount);
            // Keeps the newly inserted items in view by moving to the last entry.
            chatList.scrollToPosition(messages.size() - 1);
        }
    }

    @Override
    public void onHistoryLoaded() {
        // Both history outcomes stop the swipe spinner started in onRefresh.
        swipeLayout.setRefreshing(false);
        chatAdapter.notifyDataSetChanged();
        if (!messages.isEmpty()) {
            // Moves to index 0, the top of the list; skipped when the list is empty.
            chatList.scrollToPosition(0);
        }
    }

    @Override
    public void onHistoryLoadFailed() {
        swipeLayout.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        swipeLayout.setRefreshing(true);
        // The result arrives through onHistoryLoaded or onHistoryLoadFailed.
        chatController.loadHistory();
    }

    /**
     * Left empty since the presenter is constructed directly in setupChatView.
     */
    @Override
    public void setPresenter(ChatContract.Presenter presenter) {

    }


    /**
     * Handles the recording callbacks on the main thread.
     */
    class MessageHandler extends Handler {

        private MessageHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // A new recording first stops any playback and refreshes the rows, so playing and
                // recording do not overlap.
                case 0:
                    if (chatController.isPlaying()) {
                        chatController.stopPlaying();
                        chatAdapter.notifyDataSetChanged();
                    }
                    voicePresenter.onRecordStart();
                    break;
                case 1:
                    voicePresenter.onRecordStop();
                    break;
                case 2:
                    // The recognized text becomes a chat message appended at the end. Example:
                    // with three messages, add(3, ...) puts it at index 3, notifyItemInserted(3)
                    // and a scroll to 3 follow, and only then is it handed to chatController.
                    String recognizeText = (String) msg.obj;
                    int messageId = msg.arg1;
                    voicePresenter.onAsrResult(recognizeText, messageId);
                    ChatMessage rosAsrMessageBo = ChatMessage.create(AnsweringActivity.this, SessionInfo.getSessionId(), recognizeText, messageId, deviceId);
                    messages.add(messages.size(), rosAsrMessageBo);
                    chatAdapter.notifyItemInserted(messages.size() - 1);
                    chatList.scrollToPosition(messages.size() - 1);
                    chatController.addMessage(rosAsrMessageBo);
                    break;

                case 3:
                    voicePresenter.onAsrEnd();
                    break;
                case 4:
                    voicePresenter.onSdsStart();
                    break;
                case 5:
                    voicePresenter.onLocalRecordStop();
                    break;
                case 6:
                    voicePresenter.onRecordCancel();
                    break;
                case 7:
                    // The record button is reset first, then the answer text is appended exactly
                    // as in case 2.
                    mRecordButton.resetState();
                    String queryResult = (String) msg.obj;
                    int messageId2 = msg.arg1;
                    voicePresenter.onAnswerResult(queryResult, messageId2);
                    ChatMessage rosViewMessageBo = ChatMessage.create(AnsweringActivity.this, SessionInfo.getSessionId(), queryResult, messageId2, deviceId);
                    messages.add(messages.size(), rosViewMessageBo);
                    chatAdapter.notifyItemInserted(messages.size() - 1);
                    chatList.scrollToPosition(messages.size() - 1);
                    chatController.addMessage(rosViewMessageBo);
                    break;
                case 8:
                    voicePresenter.onAnswerEnd();
                    break;
                case 9:
                    int status = msg.arg1;
                    voicePresenter.onWearStatusChanged(status);
                    break;
                case 10:
                    voicePresenter.onError();
                    break;
            }
        }
    }
}
