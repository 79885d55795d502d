// Stand-in for the iFlytek speech SDK (not served by any registry): the progress of speaking one
// text.
package com.iflytek.cloud.speech;

public interface SynthesizerListener {

    void onSpeakBegin();

    void onBufferProgress(int percent, int beginPos, int endPos, String info);

    void onSpeakPaused();

    void onSpeakResumed();

    void onSpeakProgress(int percent, int beginPos, int endPos);

    void onCompleted(SpeechError error);
}
