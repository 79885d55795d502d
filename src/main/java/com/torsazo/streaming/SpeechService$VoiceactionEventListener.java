package com.torsazo.streaming;

import android.text.TextUtils;

import com.torsazo.be.speech.recognizer.a_2;
import com.torsazo.be.speech.recognizer.c;
import com.torsazo.be.speech.recognizer.jni.ACTION_CODE;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives offline voice action results and decides whether the offline action or a held online
 * result reaches the listener.
 */
class SpeechService$VoiceactionEventListener implements a_2 {
   final SpeechService service;

   SpeechService$VoiceactionEventListener(SpeechService service) {
      this.service = service;
   }

   // Builds {"code", "data"} from the first action word and the word following it
   private String transferPartialResultToJson(c partialResult) {
      String content = partialResult.b().trim();
      String[] words = content.split(" ");
      ACTION_CODE code = ACTION_CODE.GARBAGE;
      String data = "";

      // The first word that maps to a code other than GARBAGE and has a next word supplies the
      // action, and that next word becomes the data. For "x y z" with only y mapped, data is "z".
      // If the mapped word is last, data stays empty.
      for(int i = 0; i < words.length; ++i) {
         ACTION_CODE wordCode = (ACTION_CODE)SpeechService.stringToActioinCodeMap.get(words[i]);
         if(wordCode != null) {
            code = wordCode;
            if(wordCode != ACTION_CODE.GARBAGE && i + 1 < words.length) {
               data = words[i + 1];
               break;
            }
         }
      }

      // An action without data is reported as GARBAGE.
      if(data.isEmpty()) {
         code = ACTION_CODE.GARBAGE;
      }

      JSONObject jsonObject = new JSONObject();

      try {
         // A CALL whose data is in COMMON_PHONES is reported as CALL_NUM.
         if(code.equals(ACTION_CODE.CALL) && SpeechService.COMMON_PHONES.contains(data)) {
            jsonObject.put("code", ACTION_CODE.CALL_NUM);
         } else {
            jsonObject.put("code", code);
         }

         jsonObject.put("data", data);
      } catch (JSONException e) {
         e.printStackTrace();
      }

      String json = jsonObject.toString();
      return json;
   }

   /**
    * Partial results are ignored; only the result passed at silence is used.
    */
   public void onPartialResult(c partialResult) {
   }

   /**
    * Ends the offline pass by detaching the actions queue and setting hasOfflineFinished, so later
    * online results are delivered directly.
    */
   public void onSilenceDetected(final c partialResult) {
      this.service.stopQueue(this.service.actionsRawQueue);
      this.service.recognizerThread = null;
      this.service.hasOfflineFinished = true;
      this.service.mHandler.post(new Runnable() {
         public void run() {
            if(service.speechServiceListener != null) {
               service.speechServiceListener.onStopRecord(2);
            }

         }
      });
      if(partialResult != null) {
         try {
            final String voiceJsonString = this.transferPartialResultToJson(partialResult);
            JSONObject voiceActionResult = new JSONObject(voiceJsonString);
            String actionCode = voiceActionResult.getString("code");
            String data = voiceActionResult.getString("data");
            // An action with data wins: it is delivered, the listener is cleared so no online
            // result follows, and online speech is cancelled.
            if(!"GARBAGE".equals(actionCode) && !TextUtils.isEmpty(data)) {
               this.service.mHandler.post(new Runnable() {
                  public void run() {
                     if(service.speechServiceListener != null) {
                        service.speechServiceListener.onVoiceAction(voiceJsonString);
                        service.speechServiceListener = null;
                     }

                  }
               });
               this.service.cancelSpeech();
            } else {
               this.service.mHandler.post(new Runnable() {
                  public void run() {
                     if(service.speechServiceListener != null) {
                        // an online result that arrived first is delivered now
                        if(service.onlineResult != null) {
                           service.speechServiceListener.onResult(service.onlineResult);
                           service.speechServiceListener = null;
                        } else {
                           // With no action and no online result yet, null tells the listener the
                           // offline pass found nothing.
                           service.speechServiceListener.onVoiceAction((String)null);
                        }
                     }

                  }
               });
            }
         } catch (JSONException e) {
            e.printStackTrace();
         }

      }
   }
}
