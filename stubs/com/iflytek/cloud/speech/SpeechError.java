// Stand-in for the iFlytek speech SDK (not served by any registry): an error of the speech cloud.
package com.iflytek.cloud.speech;

public class SpeechError extends Exception {

    public SpeechError(String message) {
        super(message);
    }
}
