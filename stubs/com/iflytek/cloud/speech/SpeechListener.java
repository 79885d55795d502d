// Stand-in for the iFlytek speech SDK (not served by any registry): the speech cloud's answers
// to a request such as a login.
package com.iflytek.cloud.speech;

import android.os.Bundle;

public interface SpeechListener {

    void onEvent(int eventType, Bundle params);

    void onData(byte[] data);

    void onCompleted(SpeechError error);
}
