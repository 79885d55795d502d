/*
 * Receives callbacks from SpeechService and forwards them to the client's SpeechClientListener,
 * first updating the recording, cancel and error flags kept on SpeechClient. After a cancel,
 * events are forwarded only if the client's cancel flag is false, which each recognizer start
 * resets. Online and offline recordings are tracked separately, so overlapping recordings give a
 * single start and a single stop event. An error raised during a voice action is held until the
 * voice action result decides whether to report it.
 */
package com.torsazo.streaming;

// The inner interface that be implemented by speech client
// Just forward the related message to the SpeechClient user
class SpeechClientServiceListener implements SpeechService.OnSpeechServiceListener {

    final SpeechClient client;

    SpeechClientServiceListener(SpeechClient spClient) {
        this.client = spClient;
    }

    @Override
    public void onCancel() {
        // Cancel marks recognition finished and sets the cancel flag, so later events are dropped,
        // but the cancel itself is still delivered.
        client.isEnableOnlineRecognize = false;
        client.isOnlineRecording = false;
        client.isRecognizeCanceled = true;
        if (client.clientListener != null) {
            client.clientListener.onCancel();
        }
    }

    @Override
    public void onError(ErrorCode error) {
        // Any error ends online recognition and recording state, whether it is reported now or
        // held.
        client.isEnableOnlineRecognize = false;
        client.isOnlineRecording = false;
        //只有当前VoiceAction模式开启时，才缓存错误
        if (client.isEnableVoiceAction) {
            // Held error is delivered by onVoiceAction only if that result is null; a non-null
            // result discards it.
            client.hasWaitingError = true;
            client.lastErrorCode = error;
        } else if (client.clientListener != null) {
            client.clientListener.onError(error);
        }
    }

    @Override
    public void onPartialResult(String result, boolean isLast, String nsId) {
        // Suppressed once the caller has cancelled, as are result, speech end, record, voice
        // action and volume events.
        if (client.clientListener != null && !client.isRecognizeCanceled) {
            client.clientListener.onPartialResult(result, isLast, nsId);
        }
    }

    @Override
    public void onResult(String result) {
        client.isEnableOnlineRecognize = false;
        client.isOnlineRecording = false;

        if (client.clientListener != null && !client.isRecognizeCanceled) {
            client.clientListener.onResult(result);
        }
    }

    @Override
    public void onSpeechEnd(String pcm) {
        if (client.clientListener != null && !client.isRecognizeCanceled) {
            client.clientListener.onSpeechEnd(pcm);
        }
    }

    @Override
    public void onStartRecord(int type) {
        // 1: online recording, 2: offline recording
        switch (type) {
            // A type other than 1 or 2 changes no flag, but the single-recording check below still
            // runs.
            case 1:
                client.isOnlineRecording = true;
                break;
            case 2:
                client.isOfflineRecording = true;
                break;
        }

        // True when exactly one kind is recording. Example: online starts (true, false), so
        // onStartRecord fires; offline then starts (true, true), so it does not fire again.
        boolean onlyOneRecording = (!client.isOnlineRecording && client.isOfflineRecording)
                || (client.isOnlineRecording && !client.isOfflineRecording);

        if (onlyOneRecording && client.clientListener != null && !client.isRecognizeCanceled) {
            client.clientListener.onStartRecord();
        }
    }

    @Override
    public void onStopRecord(int type) {
        // 1: online recording, 2: offline recording
        switch (type) {
            case 1:
                client.isOnlineRecording = false;
                break;
            case 2:
                client.isOfflineRecording = false;
                break;
        }
        // Stop is reported only when both are idle. Example: online stops while offline still
        // records (false, true), so nothing is sent until offline stops too.
        if (!client.isOnlineRecording && !client.isOfflineRecording) {
            if (client.clientListener != null && !client.isRecognizeCanceled) {
                client.clientListener.onStopRecord();
            }
        }
    }

    @Override
    public void onVoiceAction(String result) {
        // A null result is still forwarded to onVoiceAction before any held error.
        if (client.clientListener != null && !client.isRecognizeCanceled) {
            client.clientListener.onVoiceAction(result);
        }
        // 只有语音识别为空时，才把错误提交给用户处理
        if (result == null && client.hasWaitingError) {
            if (client.clientListener != null && !client.isRecognizeCanceled) {
                client.clientListener.onError(client.lastErrorCode);
            }
        }

        // 识别到语音动作时，onlineasr动作才会被停止
        if (null != result) {
            client.isEnableOnlineRecognize = false;
            client.isOnlineRecording = false;
        }

        // Reset after every voice action result, so a held error never outlives the voice action
        // it was raised in.
        client.isEnableVoiceAction = false;
        client.isOfflineRecording = false;
        client.hasWaitingError = false;
    }

    @Override
    public void onVolumn(double vol) {
        if (client.clientListener != null && !client.isRecognizeCanceled) {
            client.clientListener.onVolumn(vol);
        }
    }

}
