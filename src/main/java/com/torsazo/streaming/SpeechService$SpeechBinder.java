package com.torsazo.streaming;

import android.app.Service;
import android.os.Binder;

public class SpeechService$SpeechBinder extends Binder {
   final SpeechService service;

   public SpeechService$SpeechBinder(SpeechService service) {
      this.service = service;
   }

   /**
    * Returns the owning SpeechService; cast it to reach the public methods.
    */
   public Service getService() {
      return this.service;
   }
}
