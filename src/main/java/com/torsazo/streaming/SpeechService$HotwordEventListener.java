package com.torsazo.streaming;

import android.content.Intent;

import com.torsazo.be.speech.hotword.jni.HotwordEventInterface;

class SpeechService$HotwordEventListener extends HotwordEventInterface {
   final SpeechService service;

   SpeechService$HotwordEventListener(SpeechService service) {
      this.service = service;
   }

   /**
    * Without a listener from startHotwordDetector, every detection is sent as the
    * ONHOTWORD_BROADCAST intent; hotwordId is not used.
    */
   public void OnHotwordDetected(int hotwordId) {
      if(this.service.onHotwordListener != null) {
         this.service.onHotwordListener.onHotwordDetected();
      } else {
         Intent intent = new Intent("com.torsazo.broadcast.hotword");
         this.service.sendBroadcast(intent);
      }

   }
}
