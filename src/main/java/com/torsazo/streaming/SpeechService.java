/*
 * Runs an Android service that shares one microphone recording task among three internal sample
 * queues: a hotword queue, an offline voice-action queue and an online speech queue. startQueue
 * and stopQueue attach and detach these queues. They swap the hotword queue out while another
 * queue records and back in when it is the last one left, and they stop the recording once no
 * queue remains. Offline voice actions come from a grammar compiled from the contact, app and
 * voice-action lists handed in through onStartCommand, while online results come from the
 * recognizers kept in recognzierMap. Both paths report to one OnSpeechServiceListener, mostly by
 * posting to the main looper, and hasOfflineFinished with onlineResult hold back an online result
 * until offline recognition has ended, so a recognized voice action can take precedence.
 */
package com.torsazo.streaming;

import android.app.Service;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.torsazo.be.speech.hotword.HotwordDetectorThread;
import com.torsazo.be.speech.hotword.jni.HotwordEventInterface;
import com.torsazo.be.speech.recognizer.RecognizerSetup;
import com.torsazo.be.speech.recognizer.RecognizerThread;
import com.torsazo.be.speech.recognizer.jni.ACTION_CODE;
import com.torsazo.be.speech.recognizer.jni.GrammarCompiler;
import com.torsazo.be.speech.recognizer.jni.StrVector;
import com.torsazo.streaming.b.AsrRecognizer;
import com.torsazo.streaming.b.OneboxRecognizer;
import com.torsazo.streaming.b.SemanticRecognizer;
import com.torsazo.streaming.b.OnlineRecognizerListener;
import com.torsazo.streaming.c.AudioRecordTask;
import com.torsazo.streaming.c.AudioStatusListener;
import com.torsazo.streaming.location.Location;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeechService extends Service {
  public static final String TAG = "SpeechService";
  public static final String PARAMS_KEY_CONTACT_LIST = "params_key_contact_list";
  public static final String PARAMS_KEY_APP_LIST = "params_key_app_list";
  public static final String PARAMS_KEY_VOICEACTION_LIST = "params_key_voiceaction_list";
  public static final String PARAMS_KEY_LOCATION = "params_key_location";
  public static final String PARAMS_KEY_USERID = "params_key_userid";
  public static final String PARAMS_KEY_CHANNEL = "params_key_channel";
  public static final String PARAMS_KEY_OUTPUT = "params_key_output";
  public static final String PARAMS_KEY_VERSIONCODE = "params_key_versioncode";
  public static final String PARAMS_KEY_WORK_FOLDER = "params_key_work_folder";
  public static final String PARAMS_KEY_BOOT_STARTHOTWORD = "params_key_boot_starthotword";
  public static final String ONHOTWORD_BROADCAST = "com.torsazo.broadcast.hotword";
  /**
   * Read by VoiceactionEventListener: a CALL action whose data word is one of these entries is
   * reported as CALL_NUM instead of CALL.
   */
  public static final HashSet<String> COMMON_PHONES = new HashSet<String>() {
    {
      add("110");
      add("119");
      add("120");
      add("122");
      add("10086");
      add("10010");
      add("10000");
    }
  };

  /**
   * Passed to Location.fromFormAddress as the starting location of each recognizer built in
   * initOnlineRecognizer, before setLocation applies a stored location.
   */
  public static final String LOCATION_NULL = ",,,,,,0,0";
  /**
   * This field is static, so onStartCommand overwrites it for every instance. It always ends with
   * a separator because MODEL_FOLDER is appended directly: WORK_DIR + MODEL_FOLDER gives
   * ".../wenwen/torsazo_recognizer".
   */
  public static String WORK_DIR = "" + Environment.getExternalStorageDirectory()
    + File.separatorChar + "wenwen" + File.separatorChar;
  /**
   * Names both the asset folder that copyAssets reads and the folder under WORK_DIR that receives
   * the model files, so init compiles the grammar in WORK_DIR + MODEL_FOLDER.
   */
  public static String MODEL_FOLDER = "torsazo_recognizer";
  public static String RECORDER_FOLDER = "recorder";
  public static String ONLINE_FOLDER = "online";
  /**
   * Maps each action-code string from GrammarCompiler.GetActionCodeString to its ACTION_CODE. It
   * is filled on every initOfflineRecongizer call and read by VoiceactionEventListener to spot
   * action words, so it stays empty until offline init has run.
   */
  static Map<String, ACTION_CODE> stringToActioinCodeMap = new HashMap<>();
  private String mLocation;
  private String mChannel;
  private String mUserid;
  private String mOutput;
  private String mVersionCode;
  /**
   * Feeds HotwordDetectorThread; it is attached to the recorder only while no other queue is
   * recording, as managed by startQueue and stopQueue.
   */
  private BlockingQueue<short[]> hotwordRawQueue = new LinkedBlockingDeque<>();
  private boolean hotwordDetectorInitialized = false;
  /**
   * Microphone queue for offline recognition, used when startVoiceActionRecognize is given no
   * queue of its own.
   */
  BlockingQueue<short[]> actionsRawQueue = new LinkedBlockingDeque<>();
  private GrammarCompiler compiler = null;
  private boolean recognizerInitialized = false;
  /**
   * Digest of the lists last seen, loaded once from md5sum.txt and compared in
   * initOfflineRecongizer to decide whether the grammar must be recompiled.
   */
  private byte[] prevMd5Digest = null;
  private String[] contacts;
  private String[] apps;
  private String[] voiceActions;
  private HotwordEventInterface internalHotwordEventListener;
  private com.torsazo.be.speech.recognizer.RecognizerListener voiceactionListener;
  private com.torsazo.be.speech.vad.SilenceListener silenceListener;
  OnHotwordListener onHotwordListener;
  /**
   * Keyed by RecognizerType, and each value is cast to com.torsazo.streaming.b.OnlineRecognizer
   * where it is used. initOnlineRecognizer creates at most one recognizer per type.
   */
  @SuppressWarnings("rawtypes")
  private Map recognzierMap = new HashMap<>();
  /**
   * Microphone queue for online speech; a wearable RECORDING_ONLY session only fills it, so the
   * caller reads it through getSpeechQueue.
   */
  BlockingQueue<short[]> speechRawQueue = new LinkedBlockingDeque<>();
  private RecognizerType mRecognizerType;
  OnSpeechServiceListener speechServiceListener;
  private DeviceType mDeviceType;
  private boolean mEnableOnline;
  private boolean mEnableOffline;
  /**
   * False while an offline recognizer thread runs; onResult checks it to decide whether to deliver
   * an online result now or park it in onlineResult for VoiceactionEventListener.
   */
  boolean hasOfflineFinished = true;
  String onlineResult;
  AudioRecordTask audioRecordTask;
  private HotwordDetectorThread detectorThread;
  RecognizerThread recognizerThread;
  private volatile boolean hotwordDetectorStarted = false;
  /**
   * Callbacks arrive on recorder and recognizer threads, and most are posted through this handler
   * so that listeners run on the main thread.
   */
  Handler mHandler = new Handler(Looper.getMainLooper());

  /**
   * Shared by all three online recognizers. Every terminal event detaches speechRawQueue; onError
   * leaves any offline recognition running, while the other terminal events also stop it.
   * onSpeechEnd and onPartialResult call the listener directly on the calling thread instead of
   * posting.
   */
  private OnlineRecognizerListener mSpeechListener = new OnlineRecognizerListener() {

    @Override
    public void onSpeechEnd(final String content) {
      stopQueue(speechRawQueue);
      stopVoiceActionRecognize();
      if (speechServiceListener != null) {
        speechServiceListener.onSpeechEnd(content);
      }
    }

    @Override
    public void onCancel() {
      stopQueue(speechRawQueue);
      stopVoiceActionRecognize();
      mHandler.post(new Runnable() {
        public void run() {
          if (speechServiceListener != null) {
            speechServiceListener.onCancel();
          }
        }
      });
    }

    @Override
    public void onPartialResult(String content, boolean isFinal,
                                String type) {
      if (speechServiceListener != null) {
        speechServiceListener.onPartialResult(content, isFinal, type);
      }
    }

    @Override
    public void onResult(String content) {
      stopQueue(speechRawQueue);
      stopVoiceActionRecognize();
      // online and offline race: hold the online result until offline has finished
      if (hasOfflineFinished) {
        if (speechServiceListener != null) {
          speechServiceListener.onResult(content);
          // reset the listener. online has finished
          speechServiceListener = null;
        }
      } else {
        // Picked up by VoiceactionEventListener.onSilenceDetected, which delivers it only when no
        // voice action was recognized.
        onlineResult = content;
      }
    }

    @Override
    public void onError(final ErrorCode error) {
      stopQueue(speechRawQueue);
      mHandler.post(new Runnable() {
        public void run() {
          if (speechServiceListener != null) {
            speechServiceListener.onError(error);
          }
        }
      });
    }

    @Override
    public void onSilence() {
      stopQueue(speechRawQueue);
      stopVoiceActionRecognize();
      mHandler.post(new Runnable() {
        public void run() {
          if (speechServiceListener != null) {
            // The argument 1 marks the end of online recording; 2 is used for offline voice-action
            // recording.
            speechServiceListener.onStopRecord(1);
          }
        }
      });
    }

  };

  /**
   * Attached by startQueue only when a non-hotword queue starts, and cleared in stopQueue once the
   * hotword queue is the only one left, so hotword listening produces no volume updates.
   */
  private com.torsazo.streaming.c.VolumeListener audioVolumnListener = new com.torsazo.streaming.c.VolumeListener() {
    public void onVolumn(final double volumn) {
      mHandler.post(new Runnable() {
        public void run() {
          if (speechServiceListener != null) {
            speechServiceListener.onVolumn(volumn);
          }
        }
      });
    }
  };

  private AudioStatusListener audioStatusListener = new AudioStatusListener() {
    public void onStartRecord() {
    }

    public void onStopRecord() {
    }

    // Runs the whole teardown on the main thread: hotword, voice action and online speech are
    // stopped. The task reference is then dropped, so the next startQueue builds a new recording
    // task.
    public void onAudioError(final ErrorCode ec) {
      mHandler.post(new Runnable() {
        public void run() {
          stopHotwordDetector();
          stopVoiceActionRecognize();
          cancelSpeech();
          audioRecordTask = null;
          if (speechServiceListener != null) {
            speechServiceListener.onError(ec);
          }
        }
      });
    }
  };


  @Override
  public IBinder onBind(Intent intent) {
    // Each bind gets a new binder that hands out this service instance.
    return new SpeechBinder(this);
  }

  @Override
  public void onCreate() {
  }

  @Override
  public boolean onUnbind(Intent intent) {
    return super.onUnbind(intent);
  }

  @Override
  public void onDestroy() {
    // Hotword and voice-action recognition are stopped before the recorder so their queues are
    // detached first; stopAudioRecordTask then ends any recording still running.
    stopHotwordDetector();
    stopVoiceActionRecognize();
    stopAudioRecordTask();
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // Defaults to true, so a start with a null intent or without the boot flag still starts the
    // hotword detector.
    boolean bootstartHotword = true;
    if (intent != null) {
      if (intent.hasExtra(PARAMS_KEY_WORK_FOLDER)) {
        // A separator is appended so that WORK_DIR + MODEL_FOLDER still forms a child path, e.g.
        // "a/b" becomes "a/b/".
        WORK_DIR = intent.getStringExtra(PARAMS_KEY_WORK_FOLDER);
        if (!WORK_DIR.endsWith(File.separator)) {
          WORK_DIR = WORK_DIR + File.separatorChar;
        }
      }
      // Runs on every start that has an intent, after WORK_DIR is settled, so the model files land
      // in the folder the extra chose.
      copyAssets();
      if (intent.hasExtra(PARAMS_KEY_BOOT_STARTHOTWORD)) {
        bootstartHotword = intent.getBooleanExtra(PARAMS_KEY_BOOT_STARTHOTWORD, false);
      }
      String[] contactlist = null;
      String[] applist = null;
      String[] voiceactionlist = null;
      if (intent.hasExtra(PARAMS_KEY_CONTACT_LIST)) {
        contactlist = intent.getStringArrayExtra(PARAMS_KEY_CONTACT_LIST);
      }
      if (intent.hasExtra(PARAMS_KEY_APP_LIST)) {
        applist = intent.getStringArrayExtra(PARAMS_KEY_APP_LIST);
      }
      if (intent.hasExtra(PARAMS_KEY_VOICEACTION_LIST)) {
        voiceactionlist = intent.getStringArrayExtra(PARAMS_KEY_VOICEACTION_LIST);
      }
      // Each list replaces the stored one only when its extra is present, so a later start without
      // it keeps the lists from an earlier start; they take effect at the next offline init.
      if (contactlist != null) {
        contacts = contactlist;
      }
      if (applist != null) {
        apps = applist;
      }
      if (voiceactionlist != null) {
        voiceActions = voiceactionlist;
      }
      // These values are only stored here and are not pushed into recognizers that already exist;
      // initOnlineRecognizer applies them through the setters.
      if (intent.hasExtra(PARAMS_KEY_LOCATION)) {
        mLocation = intent.getStringExtra(PARAMS_KEY_LOCATION);
      }
      if (intent.hasExtra(PARAMS_KEY_USERID)) {
        mUserid = intent.getStringExtra(PARAMS_KEY_USERID);
      }
      if (intent.hasExtra(PARAMS_KEY_CHANNEL)) {
        mChannel = intent.getStringExtra(PARAMS_KEY_CHANNEL);
      }
      if (intent.hasExtra(PARAMS_KEY_OUTPUT)) {
        mOutput = intent.getStringExtra(PARAMS_KEY_OUTPUT);
      }
      if (intent.hasExtra(PARAMS_KEY_VERSIONCODE)) {
        mVersionCode = intent.getStringExtra(PARAMS_KEY_VERSIONCODE);
      }
    }
    if (bootstartHotword) {
      startHotwordDetector(null);
    }
    // With START_NOT_STICKY, the system does not recreate the service with a null intent after the
    // process is killed.
    return START_NOT_STICKY;
  }

  /**
   * Checks that the model inputs exist in workingDir, then compiles the contact, app and
   * voice-action lists into HCLG.fst and words.txt in that folder and returns the compiler's
   * result. final.mdl, grammar.fst, base_words.txt, g2p.fst, dict, phones.txt, Ha.fst, ilabels and
   * tree are required, and any one missing returns false before compiling. garbage.fst is optional
   * and is passed as an empty name when absent. The GrammarCompiler is built on the first call and
   * reused afterwards, keeping the model paths of that first call even if a later workingDir
   * differs.
   */
  private boolean compileGrammar(String workingDir, String[] contacts, String[] apps,
                                 String[] voiceActions) {
    if (!workingDir.endsWith(System.getProperty("file.separator"))) {
      workingDir += System.getProperty("file.separator");
    }

    String referenceMdlFileName = workingDir + "final.mdl";
    if (!(new File(referenceMdlFileName).exists())) {
      return false;
    }

    String templateWFstFileName = workingDir + "grammar.fst";
    if (!(new File(templateWFstFileName)).exists()) {
      return false;
    }

    String baseWordsFileName = workingDir + "base_words.txt";
    if (!(new File(baseWordsFileName)).exists()) {
      return false;
    }

    String garbageFstFileName = workingDir + "garbage.fst";
    if (!(new File(garbageFstFileName)).exists()) {
      // Unlike the other inputs, a missing garbage.fst is not an error; Compile receives an empty
      // name instead.
      garbageFstFileName = "";
    }

    String g2pFstFileName = workingDir + "g2p.fst";
    if (!(new File(g2pFstFileName)).exists()) {
      Log.e(TAG, g2pFstFileName + " doesn't exist!");
      return false;
    }

    String dictFileName = workingDir + "dict";
    if (!(new File(dictFileName)).exists()) {
      Log.e(TAG, dictFileName + " doesn't exist!");
      return false;
    }

    String phonesFileName = workingDir + "phones.txt";
    if (!(new File(phonesFileName)).exists()) {
      Log.e(TAG, phonesFileName + " doesn't exist!");
      return false;
    }

    String haFstFileName = workingDir + "Ha.fst";
    if (!(new File(haFstFileName)).exists()) {
      Log.e(TAG, haFstFileName + " doesn't exist!");
      return false;
    }

    String ilabelsFileName = workingDir + "ilabels";
    if (!(new File(ilabelsFileName)).exists()) {
      Log.e(TAG, ilabelsFileName + " doesn't exist!");
      return false;
    }

    String treeFileName = workingDir + "tree";
    if (!(new File(treeFileName)).exists()) {
      Log.e(TAG, treeFileName + " doesn't exist!");
      return false;
    }

    String HClFstFileName = workingDir + "HCLG.fst";
    String wordsFileName = workingDir + "words.txt";
    // HCLG.fst, words.txt and w2p.cache are outputs, so their existence is not checked; w2p.cache
    // is given both to the constructor and to Compile.
    String w2pcacheFilename = workingDir + "w2p.cache";

    // Entries containing a Latin letter are dropped during this conversion.
    StrVector strVoiceActions = convertStringListToVectorStr(voiceActions);
    StrVector strContacts = convertStringListToVectorStr(contacts);
    StrVector strapps = convertStringListToVectorStr(apps);
    boolean compiled = false;
    if (compiler == null) {
      compiler = new GrammarCompiler(dictFileName, g2pFstFileName, phonesFileName,
          haFstFileName, referenceMdlFileName,
          treeFileName, ilabelsFileName,
          w2pcacheFilename,
          0.1f, 0);
    }
    long t0 = System.currentTimeMillis();


    compiled = compiler.Compile(strContacts, strapps, strVoiceActions,
        garbageFstFileName, templateWFstFileName,
        baseWordsFileName, HClFstFileName, wordsFileName, w2pcacheFilename);

    return compiled;
  }

  /**
   * Concatenates the three lists in order, skipping null arrays, and hashes the result with MD5
   * using the platform default charset. It returns null when MD5 is unavailable, which
   * initOfflineRecongizer treats as a change.
   */
  private byte[] computeMd5(String[] contacts, String[] apps, String[] voiceActions) {
    StringBuilder sb = new StringBuilder();
    if (contacts != null) {
      for (String contact : contacts) {
        sb.append(contact);
      }
    }
    if (apps != null) {
      for (String app : apps) {
        sb.append(app);
      }
    }
    if (voiceActions != null) {
      for (String action : voiceActions) {
        sb.append(action);
      }
    }

    MessageDigest md5 = null;
    byte[] digest = null;
    try {
      md5 = MessageDigest.getInstance("MD5");
      digest = md5.digest(sb.toString().getBytes());
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    }
    return digest;
  }

  /**
   * Keeps only strings with no ASCII letter. Pattern.matches needs the whole string to match, and
   * ".*[a-zA-Z]+.*" matches any string containing at least one of a–z or A–Z. For example, {"123",
   * "a1", "4b5"} yields just "123". A null array gives an empty vector.
   */
  private static StrVector convertStringListToVectorStr(String[] strings) {
    StrVector sv = new StrVector();
    if (strings != null) {
      for (String s : strings) {
        if (!Pattern.matches(".*[a-zA-Z]+.*", s)) {
          sv.add(s);
        }
      }
    }
    return sv;
  }

  /**
   * Copies each file of the MODEL_FOLDER asset folder to WORK_DIR + MODEL_FOLDER, skipping files
   * whose on-disk length equals the asset's available() count. Names containing ".txt" or "config"
   * are copied line by line, which rewrites line endings through BufferedWriter.newLine; all other
   * files are copied byte for byte. An IOException on one file is logged, and the loop moves on to
   * the next file.
   */
  private void copyAssets() {
    String[] files = null;
    AssetManager am = this.getAssets();
    try {
      files = am.list(MODEL_FOLDER);
    } catch (IOException e1) {
      e1.printStackTrace();
    }
    File targetPath = new File(WORK_DIR + MODEL_FOLDER);
    if (!targetPath.exists()) {
      targetPath.mkdirs();
    }
    for (String filename : files) {
      try {
        // available() is taken as the asset's full length for the comparison below.
        long length = am.open(MODEL_FOLDER + File.separatorChar + filename).available();
        File fileCacheTarget = new File(WORK_DIR + MODEL_FOLDER, filename);
        // A target that exists but is a directory is left alone. A missing file, or a file of a
        // different length, is recopied; for example, a 2048-byte asset replaces a 1024-byte
        // leftover.
        if (!fileCacheTarget.exists() || (fileCacheTarget.isFile()
            && length != fileCacheTarget.length())) {
          if (fileCacheTarget.exists()) {
            fileCacheTarget.delete();
          }
          InputStream is;
          OutputStream os;
          if (filename.contains(".txt") || filename.contains("config")) {
            BufferedReader br = new BufferedReader(new InputStreamReader(
                am.open(MODEL_FOLDER + File.separatorChar + filename)));
            File target = new File(WORK_DIR + MODEL_FOLDER, filename);
            BufferedWriter bw = new BufferedWriter(new FileWriter(target));
            copyTextFile(br, bw);
            br.close();
            bw.flush();
            bw.close();
          } else {
            is = am.open(MODEL_FOLDER + File.separatorChar + filename);
            File target = new File(WORK_DIR + MODEL_FOLDER, filename);
            os = new FileOutputStream(target);
            copyBinaryFile(is, os);
            is.close();
            os.flush();
            os.close();
          }

        }

      } catch (IOException e) {
        e.printStackTrace();
        Log.e("Error when copying assets " + filename, e.toString());
      }
    }
  }

  /**
   * Copies in 1024-byte chunks until read returns -1; neither stream is closed here, so callers
   * close them.
   */
  private void copyBinaryFile(InputStream in, OutputStream out) throws IOException {
    byte[] buffer = new byte[1024];
    int read;
    while ((read = in.read(buffer, 0, buffer.length)) != -1) {
      out.write(buffer, 0, read);
    }
  }

  /**
   * readLine drops each terminator and newLine writes the platform one, so every line, the last
   * included, ends with that separator.
   */
  private void copyTextFile(BufferedReader in, BufferedWriter out) throws IOException {
    String line;
    while ((line = in.readLine()) != null) {
      out.write(line);
      out.newLine();
    }
  }

  /**
   * Loads the native engine, refreshes stringToActioinCodeMap, then compiles the grammar when
   * forced, when HCLG.fst or words.txt is missing, or when the digest of the lists differs from
   * the stored one. When compilation is skipped or succeeds, RecognizerSetup.load reads workingDir
   * and the voice-action listener is created. A failed compile returns false and leaves
   * recognizerInitialized unchanged. The new digest is written to md5sum.txt before compiling,
   * whether or not the compile then succeeds.
   */
  public boolean initOfflineRecongizer(String workingDir, String[] contacts, String[] apps,
                                       String[] voiceActions, boolean forceCompile) {
    boolean isInitialized = false;
    System.loadLibrary("engine");
    ACTION_CODE[] actioncodes = ACTION_CODE.class.getEnumConstants();
    for (int i = 0; i < actioncodes.length; ++i) {
      stringToActioinCodeMap.put(GrammarCompiler.GetActionCodeString(actioncodes[i]),
          actioncodes[i]);
    }
    if (!workingDir.endsWith(System.getProperty("file.separator"))) {
      workingDir += System.getProperty("file.separator");
    }
    String HClFstFileName = workingDir + "HCLG.fst";
    String wordsFileName = workingDir + "words.txt";
    String md5FileName = workingDir + "md5sum.txt";

    if (prevMd5Digest == null) {
      prevMd5Digest = com.torsazo.be.b.DigestFile.read(md5FileName);
    }
    byte[] currDigest = computeMd5(contacts, apps, voiceActions);
    boolean isChanged = false;
    // A null digest on either side, or a length mismatch, counts as a change, so a run without
    // md5sum.txt always compiles; otherwise every byte is compared.
    if (prevMd5Digest != null && currDigest != null && currDigest.length == prevMd5Digest.length) {
      for (int i = 0; i < currDigest.length; ++i) {
        if (currDigest[i] != prevMd5Digest[i]) {
          isChanged = true;
        }
      }
    } else {
      isChanged = true;
    }
    if (isChanged) {
      com.torsazo.be.b.DigestFile.write(currDigest, md5FileName);
    }
    // The && short-circuits, so compileGrammar runs only when one of the four triggers holds; the
    // else branch is taken both when the compile succeeds and when no compile was needed.
    if (((forceCompile || !(new File(HClFstFileName).exists()) || !(new File(wordsFileName)
        .exists()) || isChanged) && !compileGrammar(workingDir, contacts, apps, voiceActions))) {
      Log.i(TAG, "Failed to compile grammar! No recognizer is initialized");
    } else {
      RecognizerSetup.load(workingDir);
      voiceactionListener = new VoiceactionEventListener(this);
      recognizerInitialized = true;
      isInitialized = true;
    }
    return isInitialized;
  }

  public boolean initOnlineRecognizer(String oneboxUrl, String wsUrl, String appKey) {
    // Timeouts, diarization, grammar inference and version are the same for all three recognizers;
    // setVersionCode later overwrites the version with mVersionCode when one is stored.
    int connectTimeout = 10000;
    int readTimeout = 10000;
    boolean enableDiarization = true;
    boolean enableGrammarInference = true;
    String major = "11500";

    // Each type is created only when absent, so repeated calls keep existing recognizers and their
    // settings, while clearOnLineData empties the map so the next call builds fresh ones. ASR and
    // SEMANTIC connect to wsUrl, ONEBOX connects to oneboxUrl, and all three report to
    // mSpeechListener.
    if (recognzierMap.get(RecognizerType.ASR) == null) {
      AsrRecognizer asr_recognizer = new AsrRecognizer(this, wsUrl, mSpeechListener, appKey);
      asr_recognizer.setLocation(Location.fromFormAddress(LOCATION_NULL));
      asr_recognizer.setConnectTimeout(connectTimeout);
      asr_recognizer.setReadTimeout(readTimeout);
      asr_recognizer.setDiarization(enableDiarization);
      asr_recognizer.setGrammarInference(enableGrammarInference);
      asr_recognizer.setVersion(major);
      recognzierMap.put(RecognizerType.ASR, asr_recognizer);
    }
    if (recognzierMap.get(RecognizerType.SEMANTIC) == null) {
      SemanticRecognizer semantic_recognizer = new SemanticRecognizer(this, wsUrl, mSpeechListener, appKey);
      semantic_recognizer.setLocation(Location.fromFormAddress(LOCATION_NULL));
      semantic_recognizer.setConnectTimeout(connectTimeout);
      semantic_recognizer.setReadTimeout(readTimeout);
      semantic_recognizer.setDiarization(enableDiarization);
      semantic_recognizer.setGrammarInference(enableGrammarInference);
      semantic_recognizer.setVersion(major);
      recognzierMap.put(RecognizerType.SEMANTIC, semantic_recognizer);
    }
    if (recognzierMap.get(RecognizerType.ONEBOX) == null) {
      OneboxRecognizer onebox_recognizer = new OneboxRecognizer(this, oneboxUrl, mSpeechListener, appKey);
      onebox_recognizer.setLocation(Location.fromFormAddress(LOCATION_NULL));
      onebox_recognizer.setConnectTimeout(connectTimeout);
      onebox_recognizer.setReadTimeout(readTimeout);
      onebox_recognizer.setDiarization(enableDiarization);
      onebox_recognizer.setGrammarInference(enableGrammarInference);
      onebox_recognizer.setVersion(major);
      recognzierMap.put(RecognizerType.ONEBOX, onebox_recognizer);
    }
    // Apply the stored parameters to the recognizers
    setLocation(mLocation);
    setChannel(mChannel);
    setOutput(mOutput);
    setUserId(mUserid);
    setVersionCode(mVersionCode);
    // Returns true whether or not any recognizer was created on this call.
    return true;
  }

  /**
   * Records which engines are enabled, since the start methods check these flags, and then
   * initializes them. With both enabled, offline goes first, and a false result skips the online
   * init. Offline init here always forces a grammar compile with the lists stored by
   * onStartCommand. With neither enabled, it returns false.
   */
  public boolean init(String oneboxUrl, String asrWebsocketUrl, String appKey,
                      boolean enable_offline, boolean enable_online) {

    mEnableOffline = enable_offline;
    mEnableOnline = enable_online;
    if (enable_offline && enable_online) {
      return initOfflineRecongizer(WORK_DIR + MODEL_FOLDER, contacts, apps, voiceActions, true) &&
          initOnlineRecognizer(oneboxUrl, asrWebsocketUrl, appKey);
    } else {
      if (enable_offline) {
        return initOfflineRecongizer(WORK_DIR + MODEL_FOLDER, contacts, apps, voiceActions, true);
      }
      if (enable_online) {
        return initOnlineRecognizer(oneboxUrl, asrWebsocketUrl, appKey);
      }
    }
    return false;
  }

  /**
   * Lets a caller read the microphone samples of a wearable RECORDING_ONLY session, or of any
   * speech session that uses speechRawQueue.
   */
  public BlockingQueue<short[]> getSpeechQueue() {
    return this.speechRawQueue;
  }

  /**
   * Null or empty values are ignored and keep the stored value. A value is stored even when no
   * recognizer exists yet, so initOnlineRecognizer can apply it later; setUserId and
   * setVersionCode follow the same rule.
   */
  public void setLocation(String location) {
    if (!TextUtils.isEmpty(location)) {
      mLocation = location;
      for (Map.Entry<RecognizerType, com.torsazo.streaming.b.OnlineRecognizer> entry :
          ((Map<RecognizerType, com.torsazo.streaming.b.OnlineRecognizer>) recognzierMap).entrySet()) {
        com.torsazo.streaming.b.OnlineRecognizer recognizer = entry.getValue();
        recognizer.setLocation(Location.fromFormAddress(location));
      }
    }
  }

  /**
   * Channel and output go only to the ONEBOX recognizer; the other types never receive them.
   */
  public void setChannel(String channel) {
    if (!TextUtils.isEmpty(channel)) {
      this.mChannel = channel;
      OneboxRecognizer recog =
          (OneboxRecognizer) recognzierMap.get(RecognizerType.ONEBOX);
      if (recog != null) {
        recog.setChannel(channel);
      }
    }
  }

  public void setOutput(String output) {
    if (!TextUtils.isEmpty(output)) {
      this.mOutput = output;
      OneboxRecognizer recog =
          (OneboxRecognizer) recognzierMap.get(RecognizerType.ONEBOX);
      if (recog != null) {
        recog.setOutput(output);
      }
    }
  }

  public void setUserId(String userid) {
    if (!TextUtils.isEmpty(userid)) {
      this.mUserid = userid;
      for (Map.Entry<RecognizerType, com.torsazo.streaming.b.OnlineRecognizer> entry :
          ((Map<RecognizerType, com.torsazo.streaming.b.OnlineRecognizer>) recognzierMap).entrySet()) {
        com.torsazo.streaming.b.OnlineRecognizer recognizer = entry.getValue();
        recognizer.setUserId(userid);
      }
    }
  }

  public void setVersionCode(String versionCode) {
    if (!TextUtils.isEmpty(versionCode)) {
      this.mVersionCode = versionCode;
      for (Map.Entry<RecognizerType, com.torsazo.streaming.b.OnlineRecognizer> entry :
          ((Map<RecognizerType, com.torsazo.streaming.b.OnlineRecognizer>) recognzierMap).entrySet()) {
        com.torsazo.streaming.b.OnlineRecognizer recognizer = entry.getValue();
        recognizer.setVersion(versionCode);
      }
    }
  }

  /**
   * Created once and handed to each new AudioRecordTask. When that task detects silence, offline
   * recognition is stopped and online speech is stopped with allowAbandon false.
   */
  private void initSilenceDetector() {
    if (silenceListener == null) {
      silenceListener = new com.torsazo.be.speech.vad.SilenceListener() {
        @Override
        public void onSilenceDetected() {
          stopVoiceActionRecognize();
          stopSpeech(false);
        }
      };
    }
  }

  /**
   * Loads the hotword library and runs HotwordSetup.init once. If init throws IOException, the
   * flag stays false so the next call tries again.
   */
  private void initializeHotwordDetector() {
    if (!hotwordDetectorInitialized) {
      System.loadLibrary("hotword");
      try {
        com.torsazo.be.speech.hotword.HotwordSetup.init();
      } catch (IOException e) {
        return;
      }
      internalHotwordEventListener = new HotwordEventListener(this);
      hotwordDetectorInitialized = true;
    }
  }

  /**
   * The task is created only when none exists; stopAudioRecordTask and onAudioError drop the
   * reference so that a later call builds a new one.
   */
  private void startAudioRecordTask() {
    if (audioRecordTask == null) {
      initSilenceDetector();
      audioRecordTask = new AudioRecordTask(this, 320, silenceListener);
      audioRecordTask.setStatusListener(audioStatusListener);
      audioRecordTask.start();
    }
  }

  /**
   * Clears the queue so old samples are not read, then attaches it, starting the recorder if
   * needed. When a non-hotword queue starts while the hotword detector exists, the hotword queue
   * is detached and silence detection is turned on, so hotword detection pauses during speech or
   * voice-action recording.
   */
  private void startQueue(BlockingQueue<short[]> queue) {
    if (audioRecordTask == null) {
      startAudioRecordTask();
    }
    if (audioRecordTask == null) {
      return;
    }
    if (queue == null) {
      return;
    }
    queue.clear();
    audioRecordTask.addQueue(queue);
    // if current queue is not the hotword queue, detach the hotword queue
    // while the other queue is recording
    if (!queue.equals(hotwordRawQueue) &&
        detectorThread != null && audioRecordTask.hasQueue(hotwordRawQueue)) {
      hotwordRawQueue.clear();
      audioRecordTask.removeQueue(hotwordRawQueue);
      audioRecordTask.startSilenceDetection();
    }
    // volume updates are only reported for queues other than the hotword queue
    if (!queue.equals(hotwordRawQueue)) {
      audioRecordTask.setVolumeListener(audioVolumnListener);
    }
  }

  /**
   * The reference is dropped only when the task reports it is running; a task that is not running
   * stays in audioRecordTask.
   */
  private void stopAudioRecordTask() {
    if (audioRecordTask != null) {
      if (audioRecordTask.isRunning()) {
        audioRecordTask.stopRecording();
        audioRecordTask = null;
      }
    }
  }

  /**
   * Does nothing when no recorder exists or the queue is not attached. When the last non-hotword
   * queue leaves and the detector thread exists, the hotword queue is reattached and silence
   * detection is turned off. If the recorder then has no queue at all, it is stopped. Example:
   * with hotword paused and the speech queue alone, removing speech reattaches hotword, the count
   * becomes 1, the volume listener is cleared and the recorder keeps running.
   */
  final void stopQueue(BlockingQueue<short[]> queue) {
    if (audioRecordTask == null) {
      return;
    }
    if (queue == null) {
      return;
    }
    if (!audioRecordTask.hasQueue(queue)) {
      return;
    }
    audioRecordTask.removeQueue(queue);

    // if current queue is not the hotword queue, reattach the hotword queue
    if (!queue.equals(hotwordRawQueue) &&
        audioRecordTask.hasNoQueue() && detectorThread != null  && !audioRecordTask.hasQueue(hotwordRawQueue)) {
      hotwordRawQueue.clear();
      audioRecordTask.addQueue(hotwordRawQueue);
      audioRecordTask.stopSilenceDetection();
    }
    if (audioRecordTask.hasQueue(hotwordRawQueue)) {
      // if hotword queue is the only queue
      if (audioRecordTask.queueCount() == 1) {
        audioRecordTask.setVolumeListener(null);
      }
    }
    if (audioRecordTask.hasNoQueue()) {
      stopAudioRecordTask();
    }
  }

  /**
   * Starts offline voice-action recognition only when offline is enabled, initializing it on first
   * use. It acts only when no recognizer thread exists, so a second call is ignored. With a null
   * queue, the thread reads the microphone through actionsRawQueue; otherwise it reads the
   * caller's queue, which is never attached to the recorder here. hasOfflineFinished is cleared so
   * that an online result arriving meanwhile is held back, and the given listener replaces any
   * earlier one and receives onStartRecord(2).
   */
  public void startVoiceActionRecognize(final OnSpeechServiceListener listener,
                                        BlockingQueue<short[]> queue) {
    if (!mEnableOffline) {
      return;
    }
    if (!recognizerInitialized) {
      if (!initOfflineRecongizer(WORK_DIR + MODEL_FOLDER, contacts, apps, voiceActions, true)) {
        return;
      }
    }
    if (recognizerThread == null) {
      hasOfflineFinished = false;
      if (queue == null) {
        startQueue(actionsRawQueue);
        recognizerThread = new RecognizerThread(actionsRawQueue, voiceactionListener);
      } else {
        recognizerThread = new RecognizerThread(queue, voiceactionListener);
      }
      speechServiceListener = listener;
      recognizerThread.start();
      mHandler.post(new Runnable() {
        public void run() {
          if (speechServiceListener != null) {
            speechServiceListener.onStartRecord(2);
          }
        }
      });
    }
  }

  /**
   * Detaches actionsRawQueue even when the thread was started on a caller's queue, and posts
   * onStopRecord(2) only when a thread was running.
   */
  public synchronized void stopVoiceActionRecognize() {
    stopQueue(actionsRawQueue);
    if (recognizerThread != null) {
      recognizerThread.end();
      recognizerThread = null;
      mHandler.post(new Runnable() {
        public void run() {
          if (speechServiceListener != null) {
            speechServiceListener.onStopRecord(2);
          }
        }
      });
    }
  }

  /**
   * Deletes the compiled HCLG.fst and words.txt and clears recognizerInitialized, so the next
   * startVoiceActionRecognize reinitializes. It returns true when both files are gone afterwards,
   * including when they never existed.
   */
  public boolean clearOfflineData(String workingDir) {
    if (!workingDir.endsWith(System.getProperty("file.separator"))) {
      workingDir += System.getProperty("file.separator");
    }
    String HClFstFileName = workingDir + "HCLG.fst";
    String wordsFileName = workingDir + "words.txt";
    File hclgFile = new File(HClFstFileName);
    if (hclgFile.exists()) {
      hclgFile.delete();
    }
    File wordsFile = new File(wordsFileName);
    if (wordsFile.exists()) {
      wordsFile.delete();
    }
    recognizerInitialized = false;
    return (!wordsFile.exists() && !hclgFile.exists());
  }

  /**
   * Drops all online recognizers; speech start, stop and cancel calls find none until
   * initOnlineRecognizer runs again.
   */
  public boolean clearOnLineData() {
    recognzierMap.clear();
    return true;
  }

  /**
   * Returns at once if the detector is already started or its library cannot be initialized. The
   * hotword queue is attached with silence detection off. A null listener, as passed by
   * onStartCommand, makes HotwordEventListener broadcast an intent instead of calling back. If
   * detectorThread already exists, only the started flag is set and the listener is left
   * unchanged.
   */
  public synchronized void startHotwordDetector(OnHotwordListener listener) {
    if (hotwordDetectorStarted) {
      return;
    }
    if (!hotwordDetectorInitialized) {
      initializeHotwordDetector();
    }
    if (!hotwordDetectorInitialized) {
      Log.e(TAG, "Hotword detector could not be initialized");
      return;
    }

    if (detectorThread == null) {
      startQueue(hotwordRawQueue);
      audioRecordTask.stopSilenceDetection();
      onHotwordListener = listener;
      detectorThread = new HotwordDetectorThread(hotwordRawQueue, internalHotwordEventListener);
      detectorThread.arm();
      detectorThread.start();
    }
    hotwordDetectorStarted = true;
  }

  /**
   * Detaches the hotword queue, which stops the recorder if nothing else uses it, then ends the
   * thread and drops the listener.
   */
  public synchronized void stopHotwordDetector() {
    if (!hotwordDetectorStarted) {
      return;
    }
    stopQueue(hotwordRawQueue);
    if (detectorThread != null) {
      onHotwordListener = null;
      detectorThread.end();
      detectorThread = null;
    }
    hotwordDetectorStarted = false;
  }


  /**
   * Runs only with online enabled. It sets the device type, recognizer type and listener that
   * stopSpeech and cancelSpeech use later, and clears any parked online result. PHONE feeds
   * speechRawQueue from the microphone to the recognizer. WEARABLE gives the recognizer the
   * caller's onRecordQueue without touching the microphone, except for RECORDING_ONLY, which only
   * records into speechRawQueue. onStartRecord(1) is posted even when no recognizer of that type
   * exists.
   */
  public synchronized void startSpeech(DeviceType type,
                                       RecognizerType recognizerType,
                                       final OnSpeechServiceListener listener,
                                       String params,
                                       BlockingQueue<short[]> onRecordQueue) {
    if (!mEnableOnline) {
      return;
    }
    onlineResult = null;
    mDeviceType = type;
    mRecognizerType = recognizerType;
    speechServiceListener = listener;
    if (mDeviceType == DeviceType.PHONE) {
      @SuppressWarnings("rawtypes")
      com.torsazo.streaming.b.OnlineRecognizer recognizer =
          (com.torsazo.streaming.b.OnlineRecognizer) recognzierMap.get(
              recognizerType);
      if (recognizer != null) {
        startQueue(speechRawQueue);
        recognizer.start(speechRawQueue, params);
      }
    } else if (mDeviceType == DeviceType.WEARABLE) {
      if (mRecognizerType == RecognizerType.RECORDING_ONLY) {
        startQueue(speechRawQueue);
      } else {
        com.torsazo.streaming.b.OnlineRecognizer recognizer =
            (com.torsazo.streaming.b.OnlineRecognizer) recognzierMap.get(recognizerType);
        if (recognizer != null) {
          recognizer.start(onRecordQueue, params);
        }
      }
    }
    mHandler.post(new Runnable() {
      public void run() {
        if (speechServiceListener != null) {
          speechServiceListener.onStartRecord(1);
        }
      }
    });
  }

  /**
   * Ends the current session according to the types stored by startSpeech, passing allowAbandon to
   * the recognizer unchanged. For WEARABLE with a recognizer, no queue is detached, because the
   * caller owns onRecordQueue. Before any startSpeech, mDeviceType is null, so only
   * onStopRecord(1) is posted.
   */
  public synchronized void stopSpeech(boolean allowAbandon) {
    if (mDeviceType == DeviceType.PHONE) {
      @SuppressWarnings("rawtypes")
      com.torsazo.streaming.b.OnlineRecognizer recognizer =
          (com.torsazo.streaming.b.OnlineRecognizer) recognzierMap.get(
              mRecognizerType);
      if (recognizer != null) {
        stopQueue(speechRawQueue);
        recognizer.stop(allowAbandon);
      }
    } else if (mDeviceType == DeviceType.WEARABLE) {
      if (mRecognizerType == RecognizerType.RECORDING_ONLY) {
        stopQueue(speechRawQueue);
      } else {
        com.torsazo.streaming.b.OnlineRecognizer recognizer =
            (com.torsazo.streaming.b.OnlineRecognizer) recognzierMap.get(mRecognizerType);
        if (recognizer != null) {
          recognizer.stop(allowAbandon);
        }
      }
    }

    mHandler.post(new Runnable() {
      public void run() {
        if (speechServiceListener != null) {
          speechServiceListener.onStopRecord(1);
        }
      }
    });
  }

  /**
   * Detaches speechRawQueue first for every device type. A RECORDING_ONLY session has no
   * recognizer, so onCancel is posted from here.
   */
  public synchronized void cancelSpeech() {

    stopQueue(speechRawQueue);

    if (mDeviceType == DeviceType.PHONE) {
      @SuppressWarnings("rawtypes")
      com.torsazo.streaming.b.OnlineRecognizer recognizer =
          (com.torsazo.streaming.b.OnlineRecognizer) recognzierMap.get(
              mRecognizerType);
      if (recognizer != null) {
        recognizer.cancel();
      }
    } else if (mDeviceType == DeviceType.WEARABLE) {
      if (mRecognizerType == RecognizerType.RECORDING_ONLY) {
        mHandler.post(new Runnable() {
          public void run() {
            if (speechServiceListener != null) {
              speechServiceListener.onCancel();
            }
          }
        });
      } else {
        com.torsazo.streaming.b.OnlineRecognizer recognizer =
            (com.torsazo.streaming.b.OnlineRecognizer) recognzierMap.get(
                mRecognizerType);
        if (recognizer != null) {
          recognizer.cancel();
        }
      }
    }
  }

/**
 * Which online recognizer a speech session uses; RECORDING_ONLY records without one.
 */
public enum RecognizerType {
   ASR, SEMANTIC, ONEBOX, RECORDING_ONLY
}

/**
 * PHONE records with this device's microphone; WEARABLE gets its audio from the caller's queue.
 */
public enum DeviceType {
   PHONE, WEARABLE
}

/**
 * Receives events from both engines. onStartRecord and onStopRecord get 1 for online speech and 2
 * for offline voice actions. onVoiceAction carries the JSON built by VoiceactionEventListener, or
 * null when offline found no action and no online result was waiting.
 */
interface OnSpeechServiceListener {
   void onCancel();

   void onError(ErrorCode errorCode);

   void onPartialResult(String result, boolean isLast, String type);

   void onResult(String result);

   void onSpeechEnd(String result);

   void onStartRecord(int type);

   void onStopRecord(int type);

   void onVoiceAction(String actionJson);

   void onVolumn(double volume);
}


/**
 * getService returns the plain Service type, so a bound client casts it to SpeechService before
 * calling init or startSpeech.
 */
public static class SpeechBinder extends Binder {
   final SpeechService service;

   public SpeechBinder(SpeechService service) {
      this.service = service;
   }

   public Service getService() {
      return this.service;
   }
}


/**
 * Reports a detection to the listener given to startHotwordDetector and ignores the hotword id;
 * without a listener, it broadcasts an intent whose action equals ONHOTWORD_BROADCAST.
 */
static class HotwordEventListener extends HotwordEventInterface {
   final SpeechService service;

   HotwordEventListener(SpeechService service) {
      this.service = service;
   }

   public void OnHotwordDetected(int hotwordId) {
      if(this.service.onHotwordListener != null) {
         this.service.onHotwordListener.onHotwordDetected();
      } else {
         Intent intent = new Intent("com.torsazo.broadcast.hotword");
         this.service.sendBroadcast(intent);
      }

   }
}


/**
 * Turns the offline recognizer's final result into a voice action and settles the race against the
 * online result.
 */
static class VoiceactionEventListener implements com.torsazo.be.speech.recognizer.RecognizerListener {
   final SpeechService service;

   VoiceactionEventListener(SpeechService service) {
      this.service = service;
   }

   // Builds {"code", "data"} from the first action word and the word following it
   private String transferPartialResultToJson(com.torsazo.be.speech.recognizer.RecognizerResult partialResult) {
      // If "w1" maps to code X and "w2" is unmapped, "w1 w2" yields code X with data "w2". "w2 w1"
      // finds X on the last word, has no data and falls back to GARBAGE. A word mapped to GARBAGE
      // sets the code but lets the scan continue.
      String content = partialResult.getContent().trim();
      String[] words = content.split(" ");
      ACTION_CODE code = ACTION_CODE.GARBAGE;
      String data = "";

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

      if(data.isEmpty()) {
         code = ACTION_CODE.GARBAGE;
      }

      // put stores the enum itself, and the "GARBAGE" check in onSilenceDetected relies on the
      // serialized code matching that text.
      JSONObject jsonObject = new JSONObject();

      try {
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
    * Partial results are ignored; only the result passed to onSilenceDetected is acted on.
    */
   public void onPartialResult(com.torsazo.be.speech.recognizer.RecognizerResult partialResult) {
   }

   /**
    * Marks offline as finished and detaches actionsRawQueue before deciding. A real action, with a
    * code other than GARBAGE and non-empty data, is delivered through onVoiceAction; the listener
    * is then cleared and online speech cancelled, so later online callbacks reach no listener.
    * Otherwise a parked online result is delivered, or onVoiceAction(null) if online has not
    * answered yet; in that case the listener stays set for the later online onResult.
    */
   public void onSilenceDetected(final com.torsazo.be.speech.recognizer.RecognizerResult partialResult) {
      this.service.stopQueue(this.service.actionsRawQueue);
      // Clearing the reference lets the null check in startVoiceActionRecognize begin a new
      // session.
      this.service.recognizerThread = null;
      this.service.hasOfflineFinished = true;
      this.service.mHandler.post(new Runnable() {
         public void run() {
            if(service.speechServiceListener != null) {
               service.speechServiceListener.onStopRecord(2);
            }

         }
      });
      // With a null result, only onStopRecord(2) is posted.
      if(partialResult != null) {
         try {
            final String voiceJsonString = this.transferPartialResultToJson(partialResult);
            JSONObject voiceActionResult = new JSONObject(voiceJsonString);
            String actionCode = voiceActionResult.getString("code");
            String data = voiceActionResult.getString("data");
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
}
