package com.torsazo.streaming;

interface SpeechService$OnSpeechServiceListener {
   void onCancel();

   void onError(ErrorCode errorCode);

   void onPartialResult(String result, boolean isLast, String type);

   void onResult(String result);

   void onSpeechEnd(String result);

   /**
    * The type is 1 for online speech and 2 for offline voice actions.
    */
   void onStartRecord(int type);

   void onStopRecord(int type);

   void onVoiceAction(String actionJson);

   void onVolumn(double volume);
}
